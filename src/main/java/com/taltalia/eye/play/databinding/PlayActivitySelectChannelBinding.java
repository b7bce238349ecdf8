/*
 * Binds the channel picker layout to typed fields. inflate builds the view tree from the layout
 * resource and hands it to bind, which looks up each required child by id and builds the binding
 * only when all of them are found. The root is not looked up: it is cast and stored both as
 * rootView and as deviceLlSelectChannelParent, so those two fields hold the same LinearLayout. The
 * private constructor leaves bind as the only way to get an instance.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.widget.PageIndicatorView;
import com.taltalia.eye.play.widget.PagedGridView;

/**
 * Binding of play_activity_select_channel (the channel picker). The root is device_ll_select_channel_parent.
 */
public final class PlayActivitySelectChannelBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as deviceLlSelectChannelParent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PageIndicatorView ciChannelsIndicator;

  @NonNull
  public final Button deviceBtToPreview;

  @NonNull
  public final LinearLayout deviceLlSelectChannelParent;

  @NonNull
  public final ImageView ivAddDevice;

  @NonNull
  public final ImageView ivChannelShowMode;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final PagedGridView pgChannelGrid;

  @NonNull
  public final RecyclerView rvChannelList;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final SearchView svDevice;

  @NonNull
  public final TextView tvCurrentDevice;

  /**
   * Only bind calls this, and only after every view was found, so none of the fields is null.
   */
  private PlayActivitySelectChannelBinding(@NonNull LinearLayout rootView, @NonNull PageIndicatorView ciChannelsIndicator, @NonNull Button deviceBtToPreview, @NonNull LinearLayout deviceLlSelectChannelParent, @NonNull ImageView ivAddDevice, @NonNull ImageView ivChannelShowMode, @NonNull ImageView ivClose, @NonNull PagedGridView pgChannelGrid, @NonNull RecyclerView rvChannelList, @NonNull RecyclerView rvDeviceList, @NonNull SearchView svDevice, @NonNull TextView tvCurrentDevice) {
    this.rootView = rootView;
    this.ciChannelsIndicator = ciChannelsIndicator;
    this.deviceBtToPreview = deviceBtToPreview;
    this.deviceLlSelectChannelParent = deviceLlSelectChannelParent;
    this.ivAddDevice = ivAddDevice;
    this.ivChannelShowMode = ivChannelShowMode;
    this.ivClose = ivClose;
    this.pgChannelGrid = pgChannelGrid;
    this.rvChannelList = rvChannelList;
    this.rvDeviceList = rvDeviceList;
    this.svDevice = svDevice;
    this.tvCurrentDevice = tvCurrentDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static PlayActivitySelectChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false even when attaching, so the parent only
   * supplies the root's layout params and is then added by hand. With attachToParent true, parent
   * must be non-null because addView is called on it.
   */
  @NonNull
  public static PlayActivitySelectChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.play_activity_select_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first required view that is missing. */
  @NonNull
  public static PlayActivitySelectChannelBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id at the view that was not
    // found for the code after the block. When every view is found, the method returns from inside
    // the block and the throw is never reached.
    missingId: {
      id = R.id.ci_channels_indicator;
      // findChildViewById searches the views below the root, not the root itself, which is why the
      // root is later taken by a cast.
      PageIndicatorView ciChannelsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ciChannelsIndicator == null) {
        break missingId;
      }
      id = R.id.device_bt_to_preview;
      Button deviceBtToPreview = ViewBindings.findChildViewById(rootView, id);
      if (deviceBtToPreview == null) {
        break missingId;
      }
      // The root serves as the parent LinearLayout; a root of any other type fails here with
      // ClassCastException.
      LinearLayout deviceLlSelectChannelParent = (LinearLayout) rootView;
      id = R.id.iv_add_device;
      ImageView ivAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivAddDevice == null) {
        break missingId;
      }
      id = R.id.iv_channel_show_mode;
      ImageView ivChannelShowMode = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelShowMode == null) {
        break missingId;
      }
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.pg_channel_grid;
      PagedGridView pgChannelGrid = ViewBindings.findChildViewById(rootView, id);
      if (pgChannelGrid == null) {
        break missingId;
      }
      id = R.id.rv_channel_list;
      RecyclerView rvChannelList = ViewBindings.findChildViewById(rootView, id);
      if (rvChannelList == null) {
        break missingId;
      }
      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }
      id = R.id.sv_device;
      SearchView svDevice = ViewBindings.findChildViewById(rootView, id);
      if (svDevice == null) {
        break missingId;
      }
      id = R.id.tv_current_device;
      TextView tvCurrentDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDevice == null) {
        break missingId;
      }
      return new PlayActivitySelectChannelBinding((LinearLayout) rootView, ciChannelsIndicator, deviceBtToPreview, deviceLlSelectChannelParent, ivAddDevice, ivChannelShowMode, ivClose, pgChannelGrid, rvChannelList, rvDeviceList, svDevice, tvCurrentDevice);
    }
    // Java keeps labels and variables in separate namespaces, so this local can share the label's
    // name. getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
