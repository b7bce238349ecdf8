/*
 * Wraps the network-unavailable layout, a LinearLayout holding a required retry button. It is
 * either inflated here or bound to a view already inside a larger layout, as
 * DcActivityDevVerificationCodeModifyBinding does for its overlay.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltalia.eye.device.config.R;

/**
 * Binds the network-unavailable overlay and its retry button.
 */
public final class DcLayoutNetworkUnavailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btRetry1;

  /**
   * Private: bind is the only way in, so btRetry1 is never null.
   */
  private DcLayoutNetworkUnavailableBinding(@NonNull LinearLayout rootView, @NonNull Button btRetry1) {
    this.rootView = rootView;
    this.btRetry1 = btRetry1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcLayoutNetworkUnavailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcLayoutNetworkUnavailableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the explicit addView below does any attaching,
    // and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_layout_network_unavailable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcLayoutNetworkUnavailableBinding bind(@NonNull View rootView) {
    // A missing retry button throws with its resource name instead of leaving a binding with a
    // null field.
    Button btRetry1 = ViewBindings.findChildViewById(rootView, R.id.bt_retry1);
    if (btRetry1 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_retry1));
    }
    return new DcLayoutNetworkUnavailableBinding((LinearLayout) rootView, btRetry1);
  }
}
