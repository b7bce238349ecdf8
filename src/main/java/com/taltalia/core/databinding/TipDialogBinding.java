/*
 * Gives typed access to a dialog layout: title and message text views, a ProhibitCopyEditText
 * inside a RelativeLayout frame, an image view and a yes button. A layout inflated by either
 * inflate method, or a view passed straight to bind, is scanned for each of these IDs in turn. The
 * binding is built only when all six are present; otherwise bind throws, naming the missing ID.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.core.R;
import com.taltalia.eye.publico.widget.dialog.ProhibitCopyEditText;

public final class TipDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  /**
   * Typed as the custom ProhibitCopyEditText, so the layout must declare that class for this ID or
   * the lookup's result will not match the field type.
   */
  @NonNull
  public final ProhibitCopyEditText myDialogEdit;

  @NonNull
  public final RelativeLayout myDialogEditFrame;

  @NonNull
  public final ImageView myDialogShowEdit;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button yes;

  private TipDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull ProhibitCopyEditText myDialogEdit, @NonNull RelativeLayout myDialogEditFrame,
      @NonNull ImageView myDialogShowEdit, @NonNull TextView title, @NonNull Button yes) {
    this.rootView = rootView;
    this.message = message;
    this.myDialogEdit = myDialogEdit;
    this.myDialogEditFrame = myDialogEditFrame;
    this.myDialogShowEdit = myDialogShowEdit;
    this.title = title;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so the root view itself is returned. A true
    // attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as an early exit. The first null lookup skips construction with id
    // set to the missing view's ID.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.my_dialog_edit;
      ProhibitCopyEditText myDialogEdit = ViewBindings.findChildViewById(rootView, id);
      if (myDialogEdit == null) {
        break missingId;
      }

      id = R.id.my_dialog_edit_frame;
      RelativeLayout myDialogEditFrame = ViewBindings.findChildViewById(rootView, id);
      if (myDialogEditFrame == null) {
        break missingId;
      }

      id = R.id.my_dialog_show_edit;
      ImageView myDialogShowEdit = ViewBindings.findChildViewById(rootView, id);
      if (myDialogShowEdit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yes;
      Button yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // The order of the arguments matches the constructor parameters, and the cast fails if the
      // layout's root is not a LinearLayout.
      return new TipDialogBinding((LinearLayout) rootView, message, myDialogEdit,
          myDialogEditFrame, myDialogShowEdit, title, yes);
    }
    // Resolves the missing ID to its resource name, so the exception reads, for example, "Missing
    // required view with ID: com.taltalia.core:id/yes".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
