/*
 * Holds typed references to the views of an IP address input row: four edit fields, three text
 * views between them and a line view. Both inflate methods build the layout and pass its root to
 * bind, which looks up every required child by ID and throws a NullPointerException naming the
 * first one it cannot find. All fields are final and set only by the private constructor, so an
 * instance exists only once every view has been found.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.core.R;

public final class IpInputLayoutBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextIpPart1;

  @NonNull
  public final EditText editTextIpPart2;

  @NonNull
  public final EditText editTextIpPart3;

  @NonNull
  public final EditText editTextIpPart4;

  @NonNull
  public final View llLine;

  @NonNull
  public final TextView tvPoint1;

  @NonNull
  public final TextView tvPoint2;

  @NonNull
  public final TextView tvPoint3;

  private IpInputLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText editTextIpPart1,
      @NonNull EditText editTextIpPart2, @NonNull EditText editTextIpPart3,
      @NonNull EditText editTextIpPart4, @NonNull View llLine, @NonNull TextView tvPoint1,
      @NonNull TextView tvPoint2, @NonNull TextView tvPoint3) {
    this.rootView = rootView;
    this.editTextIpPart1 = editTextIpPart1;
    this.editTextIpPart2 = editTextIpPart2;
    this.editTextIpPart3 = editTextIpPart3;
    this.editTextIpPart4 = editTextIpPart4;
    this.llLine = llLine;
    this.tvPoint1 = tvPoint1;
    this.tvPoint2 = tvPoint2;
    this.tvPoint3 = tvPoint3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root. Attaching is done by hand
    // below, so bind always gets the inflated root rather than the parent. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.ip_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpInputLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the ID just tried. The
    // order of the checks therefore decides which ID is reported when several are absent.
    missingId: {
      id = R.id.editText_ipPart1;
      EditText editTextIpPart1 = ViewBindings.findChildViewById(rootView, id);
      if (editTextIpPart1 == null) {
        break missingId;
      }

      id = R.id.editText_ipPart2;
      EditText editTextIpPart2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextIpPart2 == null) {
        break missingId;
      }

      id = R.id.editText_ipPart3;
      EditText editTextIpPart3 = ViewBindings.findChildViewById(rootView, id);
      if (editTextIpPart3 == null) {
        break missingId;
      }

      id = R.id.editText_ipPart4;
      EditText editTextIpPart4 = ViewBindings.findChildViewById(rootView, id);
      if (editTextIpPart4 == null) {
        break missingId;
      }

      id = R.id.ll_line;
      View llLine = ViewBindings.findChildViewById(rootView, id);
      if (llLine == null) {
        break missingId;
      }

      id = R.id.tv_point1;
      TextView tvPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint1 == null) {
        break missingId;
      }

      id = R.id.tv_point2;
      TextView tvPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint2 == null) {
        break missingId;
      }

      id = R.id.tv_point3;
      TextView tvPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint3 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have passed.
      return new IpInputLayoutBinding((LinearLayout) rootView, editTextIpPart1, editTextIpPart2,
          editTextIpPart3, editTextIpPart4, llLine, tvPoint1, tvPoint2, tvPoint3);
    }
    // Turns the numeric ID into its resource name, for example com.taltalia.core:id/ll_line, so
    // the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
