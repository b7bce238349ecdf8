/*
 * Binds the views of account_activity_user_setting, whose root is a LinearLayout, to typed fields.
 * inflate builds the layout unattached, adds it to the parent when asked, then hands the root to
 * bind. bind looks up the twelve child views by id in field order and builds the binding only if
 * all of them are found. The first miss aborts with a NullPointerException naming that id's
 * resource, so a caller gets either every field filled or no binding at all.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.account.R;

/** View binding of layout account_activity_user_setting. */
public final class AccountActivityUserSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accountLlNickName;

  @NonNull
  public final Button btConfigLogout;

  @NonNull
  public final CheckBox cbConfigPwdProtectBiological;

  @NonNull
  public final TextView configTvAccount;

  @NonNull
  public final TextView configTvNickName;

  @NonNull
  public final LinearLayout llMfaDate;

  @NonNull
  public final RelativeLayout rlMfa;

  @NonNull
  public final TextView tvAccountDelete;

  @NonNull
  public final TextView tvAccountModifyUserPwd;

  @NonNull
  public final TextView tvMfaState;

  @NonNull
  public final TextView tvMfaTime;

  @NonNull
  public final View vCutLine;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private AccountActivityUserSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout accountLlNickName, @NonNull Button btConfigLogout, @NonNull CheckBox cbConfigPwdProtectBiological, @NonNull TextView configTvAccount, @NonNull TextView configTvNickName, @NonNull LinearLayout llMfaDate, @NonNull RelativeLayout rlMfa, @NonNull TextView tvAccountDelete, @NonNull TextView tvAccountModifyUserPwd, @NonNull TextView tvMfaState, @NonNull TextView tvMfaTime, @NonNull View vCutLine) {
    this.rootView = rootView;
    this.accountLlNickName = accountLlNickName;
    this.btConfigLogout = btConfigLogout;
    this.cbConfigPwdProtectBiological = cbConfigPwdProtectBiological;
    this.configTvAccount = configTvAccount;
    this.configTvNickName = configTvNickName;
    this.llMfaDate = llMfaDate;
    this.rlMfa = rlMfa;
    this.tvAccountDelete = tvAccountDelete;
    this.tvAccountModifyUserPwd = tvAccountModifyUserPwd;
    this.tvMfaState = tvMfaState;
    this.tvMfaTime = tvMfaTime;
    this.vCutLine = vCutLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root rather than the parent. The parent only supplies layout params here, and the root
    // is added by hand below.
    View root = inflater.inflate(R.layout.account_activity_user_setting, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the parent must be non-null, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountActivityUserSettingBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up, so after a break it still names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the exception below.
    missingId: {
      id = R.id.account_ll_nick_name;
      // findChildViewById searches only below rootView; null means the layout has no view with
      // this id.
      LinearLayout accountLlNickName = ViewBindings.findChildViewById(rootView, id);
      if (accountLlNickName == null) {
        break missingId;
      }

      id = R.id.bt_config_logout;
      Button btConfigLogout = ViewBindings.findChildViewById(rootView, id);
      if (btConfigLogout == null) {
        break missingId;
      }

      id = R.id.cb_config_pwd_protect_biological;
      CheckBox cbConfigPwdProtectBiological = ViewBindings.findChildViewById(rootView, id);
      if (cbConfigPwdProtectBiological == null) {
        break missingId;
      }

      id = R.id.config_tv_account;
      TextView configTvAccount = ViewBindings.findChildViewById(rootView, id);
      if (configTvAccount == null) {
        break missingId;
      }

      id = R.id.config_tv_nick_name;
      TextView configTvNickName = ViewBindings.findChildViewById(rootView, id);
      if (configTvNickName == null) {
        break missingId;
      }

      id = R.id.ll_mfa_date;
      LinearLayout llMfaDate = ViewBindings.findChildViewById(rootView, id);
      if (llMfaDate == null) {
        break missingId;
      }

      id = R.id.rl_mfa;
      RelativeLayout rlMfa = ViewBindings.findChildViewById(rootView, id);
      if (rlMfa == null) {
        break missingId;
      }

      id = R.id.tv_account_delete;
      TextView tvAccountDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountDelete == null) {
        break missingId;
      }

      id = R.id.tv_account_modify_user_pwd;
      TextView tvAccountModifyUserPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountModifyUserPwd == null) {
        break missingId;
      }

      id = R.id.tv_mfa_state;
      TextView tvMfaState = ViewBindings.findChildViewById(rootView, id);
      if (tvMfaState == null) {
        break missingId;
      }

      id = R.id.tv_mfa_time;
      TextView tvMfaTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMfaTime == null) {
        break missingId;
      }

      id = R.id.v_cut_line;
      View vCutLine = ViewBindings.findChildViewById(rootView, id);
      if (vCutLine == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new AccountActivityUserSettingBinding((LinearLayout) rootView, accountLlNickName, btConfigLogout, cbConfigPwdProtectBiological, configTvAccount, configTvNickName, llMfaDate, rlMfa, tvAccountDelete, tvAccountModifyUserPwd, tvMfaState, tvMfaTime, vCutLine);
    }
    // getResourceName gives the full package:type/entry name, so a missing MFA row yields a
    // message ending in "id/rl_mfa".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
