/*
 * Holds typed references to the views of the password-change layout, so the screen uses them
 * without lookups of its own. inflate builds the layout and passes it to bind, which finds each
 * required view by id. bind also binds the nested overlay through
 * DcLayoutNetworkUnavailableBinding. It throws a NullPointerException naming the first id it
 * cannot find, and the root must be a FrameLayout.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltalia.eye.device.config.R;
import com.taltalia.eye.publico.widget.edit.ClearEditView;

/**
 * Binds the device password page: old, new and confirm fields, hint, confirm button, scroll container and the network-unavailable overlay.
 */
public final class DcActivityDevVerificationCodeModifyBinding implements ViewBinding {
  /**
   * The inflated layout's top view, returned by getRoot for setContentView or for adding to a
   * parent.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final ClearEditView cevConfirm;

  @NonNull
  public final ClearEditView cevNew;

  @NonNull
  public final ClearEditView cevOld;

  /**
   * A nested binding rather than a plain view, so the overlay's own retry button is reached
   * through it.
   */
  @NonNull
  public final DcLayoutNetworkUnavailableBinding clNetworkUnavailable;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final ScrollView svWindow;

  @NonNull
  public final TextView tvHint;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private DcActivityDevVerificationCodeModifyBinding(@NonNull FrameLayout rootView, @NonNull Button btConfirm, @NonNull ClearEditView cevConfirm, @NonNull ClearEditView cevNew, @NonNull ClearEditView cevOld, @NonNull DcLayoutNetworkUnavailableBinding clNetworkUnavailable, @NonNull LinearLayout llBackground, @NonNull ScrollView svWindow, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.cevConfirm = cevConfirm;
    this.cevNew = cevNew;
    this.cevOld = cevOld;
    this.clNetworkUnavailable = clNetworkUnavailable;
    this.llBackground = llBackground;
    this.svWindow = svWindow;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityDevVerificationCodeModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root takes no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityDevVerificationCodeModifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root layout params from it, while passing false
    // leaves attaching to the step below, so the view is added at most once; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_activity_dev_verification_code_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityDevVerificationCodeModifyBinding bind(@NonNull View rootView) {
    // Each lookup searches the views below rootView by id; the first missing one throws with its
    // resource name, and the views after it are not checked.
    Button btConfirm = ViewBindings.findChildViewById(rootView, R.id.bt_confirm);
    if (btConfirm == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_confirm));
    }
    ClearEditView cevConfirm = ViewBindings.findChildViewById(rootView, R.id.cev_confirm);
    if (cevConfirm == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cev_confirm));
    }
    ClearEditView cevNew = ViewBindings.findChildViewById(rootView, R.id.cev_new);
    if (cevNew == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cev_new));
    }
    ClearEditView cevOld = ViewBindings.findChildViewById(rootView, R.id.cev_old);
    if (cevOld == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cev_old));
    }
    View clNetworkUnavailableView = ViewBindings.findChildViewById(rootView, R.id.cl_network_unavailable);
    if (clNetworkUnavailableView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cl_network_unavailable));
    }
    // The overlay's root was found above; its own bind then requires the retry button inside it
    // and throws the same way if that button is absent.
    DcLayoutNetworkUnavailableBinding clNetworkUnavailable = DcLayoutNetworkUnavailableBinding.bind(clNetworkUnavailableView);
    LinearLayout llBackground = ViewBindings.findChildViewById(rootView, R.id.ll_background);
    if (llBackground == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_background));
    }
    ScrollView svWindow = ViewBindings.findChildViewById(rootView, R.id.sv_window);
    if (svWindow == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sv_window));
    }
    TextView tvHint = ViewBindings.findChildViewById(rootView, R.id.tv_hint);
    if (tvHint == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_hint));
    }
    // The cast throws ClassCastException if the layout's top view is not a FrameLayout.
    return new DcActivityDevVerificationCodeModifyBinding((FrameLayout) rootView, btConfirm, cevConfirm, cevNew, cevOld, clNetworkUnavailable, llBackground, svWindow, tvHint);
  }
}
