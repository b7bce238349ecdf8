/*
 * Caches the six child views of a device list item, a check box, three image views, a text view
 * and an inner background layout, on top of its LinearLayout root. Callers create it through
 * inflate, which passes the new root to bind, or call bind directly on an existing view. Bind
 * resolves each child in a fixed order and stops at the first absent one, reporting it by resource
 * name.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.core.R;

public final class ItemChildDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbItemCloseDevice;

  @NonNull
  public final ImageView deviceIvRightArrow;

  @NonNull
  public final ImageView ivDevTypeStatus;

  @NonNull
  public final ImageView ivItemDevice;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final TextView tvItemDevice;

  private ItemChildDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbItemCloseDevice, @NonNull ImageView deviceIvRightArrow,
      @NonNull ImageView ivDevTypeStatus, @NonNull ImageView ivItemDevice,
      @NonNull LinearLayout llBackground, @NonNull TextView tvItemDevice) {
    this.rootView = rootView;
    this.cbItemCloseDevice = cbItemCloseDevice;
    this.deviceIvRightArrow = deviceIvRightArrow;
    this.ivDevTypeStatus = ivDevTypeStatus;
    this.ivItemDevice = ivItemDevice;
    this.llBackground = llBackground;
    this.tvItemDevice = tvItemDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add the returned root to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the item root. The optional addView
    // then attaches it, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_child_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildDeviceBinding bind(@NonNull View rootView) {
    int id;
    // A missing child jumps past the constructor call to the error code below, and id keeps the
    // value of the lookup that failed.
    missingId: {
      id = R.id.cb_item_close_device;
      CheckBox cbItemCloseDevice = ViewBindings.findChildViewById(rootView, id);
      if (cbItemCloseDevice == null) {
        break missingId;
      }

      id = R.id.device_iv_right_arrow;
      ImageView deviceIvRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (deviceIvRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_dev_type_status;
      ImageView ivDevTypeStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDevTypeStatus == null) {
        break missingId;
      }

      id = R.id.iv_item_device;
      ImageView ivItemDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDevice == null) {
        break missingId;
      }

      id = R.id.ll_background;
      LinearLayout llBackground = ViewBindings.findChildViewById(rootView, id);
      if (llBackground == null) {
        break missingId;
      }

      id = R.id.tv_item_device;
      TextView tvItemDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDevice == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views, so every constructor argument is
      // non-null. The root must actually be a LinearLayout for the cast to succeed.
      return new ItemChildDeviceBinding((LinearLayout) rootView, cbItemCloseDevice,
          deviceIvRightArrow, ivDevTypeStatus, ivItemDevice, llBackground, tvItemDevice);
    }
    // Looks up the entry name of the failed ID so the exception text identifies the view by its
    // resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
