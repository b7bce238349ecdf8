/*
 * Holds typed references to the views of the fragment_me layout. inflate builds the layout tree
 * and hands its root to bind, which finds each of the twenty-six required child views by id and
 * passes them, with the root, to the private constructor. bind stops at the first id it cannot
 * find and throws, so a returned binding has every field set. The fields are public and final, so
 * callers read views directly instead of searching by id, and getRoot returns the top of the tree.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.setting.R;

public final class FragmentMeBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed through getRoot; bind casts it to
   * ConstraintLayout, so the layout root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btConfigLogout;

  @NonNull
  public final Button btUpdateVisitor;

  @NonNull
  public final TextView configTvAccount;

  @NonNull
  public final View deviceTransferLine;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Named with ll but resolved as a ConstraintLayout in bind; if the layout's tag for this id
   * changes, this type must change too or the lookup fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llAccount;

  @NonNull
  public final LinearLayout llStartupSettings;

  @NonNull
  public final View managerShareLine;

  @NonNull
  public final ImageView toUpdate;

  /**
   * Despite the tv prefix this is a LinearLayout, so TextView methods are not available on it.
   */
  @NonNull
  public final LinearLayout tvConfigAbout;

  @NonNull
  public final TextView tvConfigFeedback;

  @NonNull
  public final TextView tvConfigHelp;

  @NonNull
  public final TextView tvConfigPwdProtect;

  @NonNull
  public final TextView tvDeviceSetting;

  @NonNull
  public final TextView tvDeviceTransfer;

  @NonNull
  public final TextView tvManager;

  @NonNull
  public final TextView tvManagerShare;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPadMode;

  @NonNull
  public final TextView tvStartUpSetting;

  @NonNull
  public final TextView tvSubName;

  @NonNull
  public final TextView tvUpdateVisitorMessage;

  @NonNull
  public final View vAlarmSettingCutLine;

  @NonNull
  public final View vPadModeCutLine;

  /**
   * Private so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores them.
   */
  private FragmentMeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btConfigLogout,
      @NonNull Button btUpdateVisitor, @NonNull TextView configTvAccount,
      @NonNull View deviceTransferLine, @NonNull ImageView ivArrow, @NonNull ImageView ivError,
      @NonNull ImageView ivIcon, @NonNull ConstraintLayout llAccount,
      @NonNull LinearLayout llStartupSettings, @NonNull View managerShareLine,
      @NonNull ImageView toUpdate, @NonNull LinearLayout tvConfigAbout,
      @NonNull TextView tvConfigFeedback, @NonNull TextView tvConfigHelp,
      @NonNull TextView tvConfigPwdProtect, @NonNull TextView tvDeviceSetting,
      @NonNull TextView tvDeviceTransfer, @NonNull TextView tvManager,
      @NonNull TextView tvManagerShare, @NonNull TextView tvName, @NonNull TextView tvPadMode,
      @NonNull TextView tvStartUpSetting, @NonNull TextView tvSubName,
      @NonNull TextView tvUpdateVisitorMessage, @NonNull View vAlarmSettingCutLine,
      @NonNull View vPadModeCutLine) {
    this.rootView = rootView;
    this.btConfigLogout = btConfigLogout;
    this.btUpdateVisitor = btUpdateVisitor;
    this.configTvAccount = configTvAccount;
    this.deviceTransferLine = deviceTransferLine;
    this.ivArrow = ivArrow;
    this.ivError = ivError;
    this.ivIcon = ivIcon;
    this.llAccount = llAccount;
    this.llStartupSettings = llStartupSettings;
    this.managerShareLine = managerShareLine;
    this.toUpdate = toUpdate;
    this.tvConfigAbout = tvConfigAbout;
    this.tvConfigFeedback = tvConfigFeedback;
    this.tvConfigHelp = tvConfigHelp;
    this.tvConfigPwdProtect = tvConfigPwdProtect;
    this.tvDeviceSetting = tvDeviceSetting;
    this.tvDeviceTransfer = tvDeviceTransfer;
    this.tvManager = tvManager;
    this.tvManagerShare = tvManagerShare;
    this.tvName = tvName;
    this.tvPadMode = tvPadMode;
    this.tvStartUpSetting = tvStartUpSetting;
    this.tvSubName = tvSubName;
    this.tvUpdateVisitorMessage = tvUpdateVisitorMessage;
    this.vAlarmSettingCutLine = vAlarmSettingCutLine;
    this.vPadModeCutLine = vPadModeCutLine;
  }

  /**
   * Returns the same root object that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root gets no parent-derived layout params and is left
   * unattached.
   */
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below, so parent only supplies the
    // root's layout params; when attachToParent is true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown while the root
    // is already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set for the error message.
    int id;
    // Every lookup sets id first, so a break leaves id naming the view that was not found; only
    // that first missing id is reported.
    missingId: {
      id = R.id.bt_config_logout;
      // findChildViewById searches below rootView and returns null on a miss; the declared type of
      // the variable must match the layout's tag, or the assignment throws a ClassCastException.
      Button btConfigLogout = ViewBindings.findChildViewById(rootView, id);
      if (btConfigLogout == null) {
        break missingId;
      }

      id = R.id.bt_update_visitor;
      Button btUpdateVisitor = ViewBindings.findChildViewById(rootView, id);
      if (btUpdateVisitor == null) {
        break missingId;
      }

      id = R.id.config_tv_account;
      TextView configTvAccount = ViewBindings.findChildViewById(rootView, id);
      if (configTvAccount == null) {
        break missingId;
      }

      id = R.id.device_transfer_line;
      View deviceTransferLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceTransferLine == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_account;
      ConstraintLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_startup_settings;
      LinearLayout llStartupSettings = ViewBindings.findChildViewById(rootView, id);
      if (llStartupSettings == null) {
        break missingId;
      }

      id = R.id.manager_share_line;
      View managerShareLine = ViewBindings.findChildViewById(rootView, id);
      if (managerShareLine == null) {
        break missingId;
      }

      id = R.id.to_update;
      ImageView toUpdate = ViewBindings.findChildViewById(rootView, id);
      if (toUpdate == null) {
        break missingId;
      }

      id = R.id.tv_config_about;
      LinearLayout tvConfigAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigAbout == null) {
        break missingId;
      }

      id = R.id.tv_config_feedback;
      TextView tvConfigFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigFeedback == null) {
        break missingId;
      }

      id = R.id.tv_config_help;
      TextView tvConfigHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigHelp == null) {
        break missingId;
      }

      id = R.id.tv_config_pwd_protect;
      TextView tvConfigPwdProtect = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigPwdProtect == null) {
        break missingId;
      }

      id = R.id.tv_device_setting;
      TextView tvDeviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSetting == null) {
        break missingId;
      }

      id = R.id.tv_device_transfer;
      TextView tvDeviceTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTransfer == null) {
        break missingId;
      }

      id = R.id.tv_manager;
      TextView tvManager = ViewBindings.findChildViewById(rootView, id);
      if (tvManager == null) {
        break missingId;
      }

      id = R.id.tv_manager_share;
      TextView tvManagerShare = ViewBindings.findChildViewById(rootView, id);
      if (tvManagerShare == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_pad_mode;
      TextView tvPadMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPadMode == null) {
        break missingId;
      }

      id = R.id.tv_startUp_setting;
      TextView tvStartUpSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvStartUpSetting == null) {
        break missingId;
      }

      id = R.id.tv_sub_name;
      TextView tvSubName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubName == null) {
        break missingId;
      }

      id = R.id.tv_update_visitor_message;
      TextView tvUpdateVisitorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateVisitorMessage == null) {
        break missingId;
      }

      id = R.id.v_alarm_setting_cut_line;
      View vAlarmSettingCutLine = ViewBindings.findChildViewById(rootView, id);
      if (vAlarmSettingCutLine == null) {
        break missingId;
      }

      id = R.id.v_pad_mode_cut_line;
      View vPadModeCutLine = ViewBindings.findChildViewById(rootView, id);
      if (vPadModeCutLine == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded; the cast fails if the layout root is not a
      // ConstraintLayout.
      return new FragmentMeBinding((ConstraintLayout) rootView, btConfigLogout, btUpdateVisitor,
          configTvAccount, deviceTransferLine, ivArrow, ivError, ivIcon, llAccount,
          llStartupSettings, managerShareLine, toUpdate, tvConfigAbout, tvConfigFeedback,
          tvConfigHelp, tvConfigPwdProtect, tvDeviceSetting, tvDeviceTransfer, tvManager,
          tvManagerShare, tvName, tvPadMode, tvStartUpSetting, tvSubName, tvUpdateVisitorMessage,
          vAlarmSettingCutLine, vPadModeCutLine);
    }
    // getResourceName gives the full package:type/entry name; for example, if tv_name is absent,
    // the message ends with id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here at bind time instead of later, on first use
    // of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
