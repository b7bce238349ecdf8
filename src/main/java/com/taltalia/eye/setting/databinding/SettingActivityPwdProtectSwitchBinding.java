/*
 * Binds the views of setting_activity_pwd_protect_switch to typed fields. inflate builds the
 * layout and passes it to bind, which looks up four required children by id and throws as soon as
 * one is absent. bind casts the root, so the layout's root must be a LinearLayout. The private
 * constructor sets each field once, so callers read the public fields after inflate or bind.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.setting.R;

/** View binding of layout setting_activity_pwd_protect_switch. */
public final class SettingActivityPwdProtectSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbConfigPwdProtect;

  @NonNull
  public final CheckBox cbConfigPwdProtectBiological;

  @NonNull
  public final LinearLayout llConfigPwdProtectModify;

  @NonNull
  public final TextView tvConfigModifyPwdProtect;

  private SettingActivityPwdProtectSwitchBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbConfigPwdProtect, @NonNull CheckBox cbConfigPwdProtectBiological, @NonNull LinearLayout llConfigPwdProtectModify, @NonNull TextView tvConfigModifyPwdProtect) {
    this.rootView = rootView;
    this.cbConfigPwdProtect = cbConfigPwdProtect;
    this.cbConfigPwdProtectBiological = cbConfigPwdProtectBiological;
    this.llConfigPwdProtectModify = llConfigPwdProtectModify;
    this.tvConfigModifyPwdProtect = tvConfigModifyPwdProtect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingActivityPwdProtectSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingActivityPwdProtectSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards, so the returned binding wraps the
    // layout root even when attaching. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.setting_activity_pwd_protect_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingActivityPwdProtectSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before checking its view, so a break leaves id naming the first missing
    // view for the error below.
    missingId: {
      id = R.id.cb_config_pwd_protect;
      CheckBox cbConfigPwdProtect = ViewBindings.findChildViewById(rootView, id);
      if (cbConfigPwdProtect == null) {
        break missingId;
      }

      id = R.id.cb_config_pwd_protect_biological;
      CheckBox cbConfigPwdProtectBiological = ViewBindings.findChildViewById(rootView, id);
      if (cbConfigPwdProtectBiological == null) {
        break missingId;
      }

      id = R.id.ll_config_pwd_protect_modify;
      LinearLayout llConfigPwdProtectModify = ViewBindings.findChildViewById(rootView, id);
      if (llConfigPwdProtectModify == null) {
        break missingId;
      }

      id = R.id.tv_config_modify_pwd_protect;
      TextView tvConfigModifyPwdProtect = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigModifyPwdProtect == null) {
        break missingId;
      }

      // Reached only when all four views were found.
      return new SettingActivityPwdProtectSwitchBinding((LinearLayout) rootView, cbConfigPwdProtect, cbConfigPwdProtectBiological, llConfigPwdProtectModify, tvConfigModifyPwdProtect);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
