/*
 * Holds direct references to the views of the da_activity_device_add_status_query layout, so the
 * add-status screen can use them without searching. A caller either inflates that layout and binds
 * it, or binds a view inflated elsewhere; both paths end in bind. bind looks up all fourteen child
 * views by id and fails at once if one is missing. Instances are built only through those static
 * methods, so every field is non-null once the object exists.
 */
package com.taltalia.eye.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.publico.widget.edit.ClearEditView;

/**
 * Binds the add-status page: search animation, status badge and type icon, texts, the bottom and offline-add buttons, and the manual add form.
 */
public final class DaActivityDeviceAddStatusQueryBinding implements ViewBinding {
  /**
   * The layout's top view, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btBottom;

  @NonNull
  public final Button btOfflineAdd;

  /**
   * Three plain EditTexts and one ClearEditView hold the typed-in fields; etPwd is the only one of
   * the custom type.
   */
  @NonNull
  public final EditText deviceEtDevName;

  @NonNull
  public final ClearEditView etPwd;

  @NonNull
  public final EditText etSerial;

  @NonNull
  public final EditText etUname;

  @NonNull
  public final ImageView ivDeviceTypeIcon;

  /**
   * A LottieAnimationView, so it plays an animation, while ivStatusStatus below is a plain
   * ImageView.
   */
  @NonNull
  public final LottieAnimationView ivStatus;

  @NonNull
  public final ImageView ivStatusStatus;

  @NonNull
  public final LinearLayout multipleLayout;

  @NonNull
  public final TextView tvInfoTip;

  @NonNull
  public final TextView tvQuerying;

  @NonNull
  public final TextView tvResetHint;

  @NonNull
  public final TextView tvSerial;

  /**
   * Private, so instances come only from bind, which has already checked each view.
   */
  private DaActivityDeviceAddStatusQueryBinding(@NonNull LinearLayout rootView, @NonNull Button btBottom, @NonNull Button btOfflineAdd, @NonNull EditText deviceEtDevName, @NonNull ClearEditView etPwd, @NonNull EditText etSerial, @NonNull EditText etUname, @NonNull ImageView ivDeviceTypeIcon, @NonNull LottieAnimationView ivStatus, @NonNull ImageView ivStatusStatus, @NonNull LinearLayout multipleLayout, @NonNull TextView tvInfoTip, @NonNull TextView tvQuerying, @NonNull TextView tvResetHint, @NonNull TextView tvSerial) {
    this.rootView = rootView;
    this.btBottom = btBottom;
    this.btOfflineAdd = btOfflineAdd;
    this.deviceEtDevName = deviceEtDevName;
    this.etPwd = etPwd;
    this.etSerial = etSerial;
    this.etUname = etUname;
    this.ivDeviceTypeIcon = ivDeviceTypeIcon;
    this.ivStatus = ivStatus;
    this.ivStatusStatus = ivStatusStatus;
    this.multipleLayout = multipleLayout;
    this.tvInfoTip = tvInfoTip;
    this.tvQuerying = tvQuerying;
    this.tvResetHint = tvResetHint;
    this.tvSerial = tvSerial;
  }

  /**
   * Returns the same LinearLayout that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static DaActivityDeviceAddStatusQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaActivityDeviceAddStatusQueryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params, but attach is false here. Attaching is done by hand
    // just below, so it happens once and only when asked.
    View root = inflater.inflate(R.layout.da_activity_device_add_status_query, parent, false);
    // attachToParent true with a null parent throws a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are searched under rootView by id. The first missing one, in the order below, throws a
   * NullPointerException naming its resource, and the later ones are not checked.
   */
  @NonNull
  public static DaActivityDeviceAddStatusQueryBinding bind(@NonNull View rootView) {
    Button btBottom = ViewBindings.findChildViewById(rootView, R.id.bt_bottom);
    if (btBottom == null) {
      // getResourceName turns the numeric id into its full resource name for the message.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_bottom));
    }
    Button btOfflineAdd = ViewBindings.findChildViewById(rootView, R.id.bt_offline_add);
    if (btOfflineAdd == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_offline_add));
    }
    EditText deviceEtDevName = ViewBindings.findChildViewById(rootView, R.id.device_et_dev_name);
    if (deviceEtDevName == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.device_et_dev_name));
    }
    ClearEditView etPwd = ViewBindings.findChildViewById(rootView, R.id.et_pwd);
    if (etPwd == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.et_pwd));
    }
    EditText etSerial = ViewBindings.findChildViewById(rootView, R.id.et_serial);
    if (etSerial == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.et_serial));
    }
    EditText etUname = ViewBindings.findChildViewById(rootView, R.id.et_uname);
    if (etUname == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.et_uname));
    }
    ImageView ivDeviceTypeIcon = ViewBindings.findChildViewById(rootView, R.id.iv_device_type_icon);
    if (ivDeviceTypeIcon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_device_type_icon));
    }
    // findChildViewById is generic, so a view of another type under this id throws
    // ClassCastException at this assignment.
    LottieAnimationView ivStatus = ViewBindings.findChildViewById(rootView, R.id.iv_status);
    if (ivStatus == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_status));
    }
    ImageView ivStatusStatus = ViewBindings.findChildViewById(rootView, R.id.iv_status_status);
    if (ivStatusStatus == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_status_status));
    }
    LinearLayout multipleLayout = ViewBindings.findChildViewById(rootView, R.id.multiple_layout);
    if (multipleLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.multiple_layout));
    }
    TextView tvInfoTip = ViewBindings.findChildViewById(rootView, R.id.tv_info_tip);
    if (tvInfoTip == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_info_tip));
    }
    TextView tvQuerying = ViewBindings.findChildViewById(rootView, R.id.tv_querying);
    if (tvQuerying == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_querying));
    }
    TextView tvResetHint = ViewBindings.findChildViewById(rootView, R.id.tv_reset_hint);
    if (tvResetHint == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_reset_hint));
    }
    TextView tvSerial = ViewBindings.findChildViewById(rootView, R.id.tv_serial);
    if (tvSerial == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_serial));
    }
    // rootView is cast to LinearLayout here, so a root of another type throws ClassCastException
    // even after every lookup has passed.
    return new DaActivityDeviceAddStatusQueryBinding((LinearLayout) rootView, btBottom, btOfflineAdd, deviceEtDevName, etPwd, etSerial, etUname, ivDeviceTypeIcon, ivStatus, ivStatusStatus, multipleLayout, tvInfoTip, tvQuerying, tvResetHint, tvSerial);
  }
}
