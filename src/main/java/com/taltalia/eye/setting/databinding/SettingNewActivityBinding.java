/*
 * Gives typed access to the nine required views of the setting_new_activity layout. inflate builds
 * the tree and passes its root to bind, which looks each view up by id in field order and passes
 * them, with the root cast to LinearLayout, to the private constructor. A missing view stops bind
 * at once with a NullPointerException naming that id, so no instance is ever built with a null
 * field.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.setting.R;

public final class SettingNewActivityBinding implements ViewBinding {
  /**
   * Layout root; bind's cast requires it to be a LinearLayout, and getRoot returns it as that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llConfigPtzStep;

  /**
   * Uses the same ll_startup_settings id as FragmentMeBinding, but each binding resolves it only
   * below its own root.
   */
  @NonNull
  public final LinearLayout llStartupSettings;

  @NonNull
  public final TextView tvChangeLanguage;

  @NonNull
  public final TextView tvConfigAlarmSetting;

  @NonNull
  public final TextView tvConfigHardDecoding;

  @NonNull
  public final TextView tvConfigPtzStep;

  @NonNull
  public final TextView tvDevicePwdRetrieve;

  @NonNull
  public final TextView tvStartUpSetting;

  @NonNull
  public final View vAlarmSettingCutLine;

  private SettingNewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llConfigPtzStep, @NonNull LinearLayout llStartupSettings,
      @NonNull TextView tvChangeLanguage, @NonNull TextView tvConfigAlarmSetting,
      @NonNull TextView tvConfigHardDecoding, @NonNull TextView tvConfigPtzStep,
      @NonNull TextView tvDevicePwdRetrieve, @NonNull TextView tvStartUpSetting,
      @NonNull View vAlarmSettingCutLine) {
    this.rootView = rootView;
    this.llConfigPtzStep = llConfigPtzStep;
    this.llStartupSettings = llStartupSettings;
    this.tvChangeLanguage = tvChangeLanguage;
    this.tvConfigAlarmSetting = tvConfigAlarmSetting;
    this.tvConfigHardDecoding = tvConfigHardDecoding;
    this.tvConfigPtzStep = tvConfigPtzStep;
    this.tvDevicePwdRetrieve = tvDevicePwdRetrieve;
    this.tvStartUpSetting = tvStartUpSetting;
    this.vAlarmSettingCutLine = vAlarmSettingCutLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingNewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and has no parent-built layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingNewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root below keeps attaching in one place; a true attachToParent
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.setting_new_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root already added to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static SettingNewActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set for the error message.
    int id;
    // Each lookup stores its id before searching, so breaking out leaves id set to the first
    // missing view.
    missingId: {
      id = R.id.ll_config_ptz_step;
      LinearLayout llConfigPtzStep = ViewBindings.findChildViewById(rootView, id);
      if (llConfigPtzStep == null) {
        break missingId;
      }

      id = R.id.ll_startup_settings;
      LinearLayout llStartupSettings = ViewBindings.findChildViewById(rootView, id);
      if (llStartupSettings == null) {
        break missingId;
      }

      id = R.id.tv_change_language;
      TextView tvChangeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeLanguage == null) {
        break missingId;
      }

      id = R.id.tv_config_alarm_setting;
      TextView tvConfigAlarmSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigAlarmSetting == null) {
        break missingId;
      }

      id = R.id.tv_config_hard_decoding;
      TextView tvConfigHardDecoding = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigHardDecoding == null) {
        break missingId;
      }

      id = R.id.tv_config_ptz_step;
      TextView tvConfigPtzStep = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigPtzStep == null) {
        break missingId;
      }

      id = R.id.tv_device_pwd_retrieve;
      TextView tvDevicePwdRetrieve = ViewBindings.findChildViewById(rootView, id);
      if (tvDevicePwdRetrieve == null) {
        break missingId;
      }

      // The id tv_startUp_setting keeps its mixed case, so the layout's id must match it exactly
      // for this lookup to succeed.
      id = R.id.tv_startUp_setting;
      TextView tvStartUpSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvStartUpSetting == null) {
        break missingId;
      }

      id = R.id.v_alarm_setting_cut_line;
      View vAlarmSettingCutLine = ViewBindings.findChildViewById(rootView, id);
      if (vAlarmSettingCutLine == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the cast fails if the root is not a
      // LinearLayout.
      return new SettingNewActivityBinding((LinearLayout) rootView, llConfigPtzStep,
          llStartupSettings, tvChangeLanguage, tvConfigAlarmSetting, tvConfigHardDecoding,
          tvConfigPtzStep, tvDevicePwdRetrieve, tvStartUpSetting, vAlarmSettingCutLine);
    }
    // Turns the numeric id into its resource name; for example, a missing tv_change_language gives
    // a message ending with id/tv_change_language.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
