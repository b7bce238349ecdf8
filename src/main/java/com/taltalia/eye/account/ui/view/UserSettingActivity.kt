/*
 * Account security screen, opened through the /account/userSetting route. It shows the cached
 * user's nickname, account and MFA expiry, and offers nickname editing, password change, account
 * deletion, MFA setup or verification, biometric protection and logout. processLogic fills the
 * rows once from AppVariate.getUser() and hides the account-changing rows in no-login or
 * visitor-login mode, and onResume re-reads the same MFA fields each time the screen comes back to
 * the foreground. MFA screens are started through myActivityLauncher, whose callback patches the
 * cached user and the rows according to the result code. Enabling biometrics goes through
 * SystemUtil's verify flow, with a fallback to a dialog and the device credential screen whose OK
 * result arrives in onActivityResult; the checkbox is reset from the SpUtil preference by
 * showBiometricStatus after these outcomes.
 */
package com.taltalia.eye.account.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.app.KeyguardManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.common.base.logD
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityUserSettingBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.entity.AppInfo
import com.taltalia.eye.publico.event.MessageLoginChangeEvent
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.util.DateUtil
import com.taltalia.eye.publico.util.QvBiometricUtil
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.SystemUtil
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.eye.account.ui.view.mfa.GoogleVerificationActivity
import com.taltalia.eye.account.ui.view.mfa.UserMfaSetupActivity
import com.taltalia.openapi.QvOpenSDK
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

@Route(path = "/account/userSetting")
class UserSettingActivity: TitlebarBaseActivity<AccountActivityUserSettingBinding, IPresenter>() {
    /**
     * Filled from the param_logout_btn extra by ARouter's Autowired injection, which needs a
     * non-private JVM field, hence JvmField. The default of false keeps the logout button hidden
     * when the extra is absent.
     */
    @JvmField
    @Autowired(name = "param_logout_btn")
    var paramLogoutBtn: Boolean = false
    /**
     * Request code for the device credential screen started in showSystemPassWord;
     * onActivityResult matches on it to enable biometric protection.
     */
    private val REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS: Int = 1
    /**
     * Registered as a field initializer because AndroidX only accepts registerForActivityResult
     * before the activity reaches STARTED. Result codes other than 100 and 102 change nothing.
     */
    val myActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode== 100) {
            // Null when the result carries no Intent. Null is not equal to 0, so a data-less 100
            // result takes the else branch rather than clearing MFA.
            val mfastatus = it.data?.getIntExtra("intent_google_mfa_status", 0)
            // A status of 0 clears both TTL and state in the cached user, then shows the account
            // name, the state label and date row.
            if (mfastatus == 0) {
                AppVariate.getUser().mfaTtl=0
                AppVariate.getUser().mfaTtlState=0
                binding.configTvAccount.text=AppVariate.getUser().account
                binding.configTvAccount.setTextColor(resources.getColor(R.color.public_text_light))
                binding.tvMfaState.visibility =View.VISIBLE
                binding.llMfaDate.visibility =View.VISIBLE
            }else{
                // Only the expired case (state 1 with TTL 0) replaces the account text with the
                // red K9472_MFA_CodeInvalidity string; in other cases just the expiry text is
                // refreshed.
                if (AppVariate.getUser().mfaTtlState== 1 && AppVariate.getUser().mfaTtl==0){
                    binding.configTvAccount.text=resources.getString(R.string.K9472_MFA_CodeInvalidity)
                    binding.configTvAccount.setTextColor(resources.getColor(R.color.alarm_bg_message))
                    binding.tvMfaState.visibility =View.GONE
                    binding.llMfaDate.visibility =View.GONE
                }
                binding.tvMfaTime.text= DateUtil.convertSecondToDay(AppVariate.getUser().mfaTtl)
            }

        }else if (it.resultCode==102) {
            // Result 102 restores the normal account text and shows the date row built from
            // whatever mfaTtl the cached user now holds.
            binding.configTvAccount.text=AppVariate.getUser().account
            binding.tvMfaTime.text=DateUtil.convertSecondToDay(AppVariate.getUser().mfaTtl)
            binding.configTvAccount.setTextColor(resources.getColor(R.color.public_text_light))
            binding.tvMfaState.visibility =View.GONE
            binding.llMfaDate.visibility =View.VISIBLE
        }
    }

    override fun getViewBinding(): AccountActivityUserSettingBinding {
        return AccountActivityUserSettingBinding.inflate(layoutInflater)
    }

    override fun createPresenter(): IPresenter {
        // The screen uses the shared SimpleIPresenter; all work is done directly in the activity.
        return SimpleIPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.config_account_security))
    }

    /**
     * Shared by showNoBiometricDialog and showSystemBiometricDialog; each call replaces the
     * reference, and onStop dismisses whichever one is still showing.
     */
    private var biometricDialog: MyDialog2? = null
    /**
     * Assigned in showBiological before the verify flow starts, so the onLockout callback can
     * cancel authentication on it.
     */
    private lateinit var biometricUtil: QvBiometricUtil
     /**
      * Set on the first lockout and cleared by fail, no-biometric and success callbacks, so only a
      * second consecutive lockout leads to the credential dialog.
      */
     var isLockOut: Boolean = false
    private fun showBiometricStatus() {
        // Undoes the CheckBox's own toggle on click, so the box shows the stored preference rather
        // than the user's tap until an outcome changes it.
        binding.cbConfigPwdProtectBiological.isChecked = SpUtil.getInstance().getBiologicalPasswordProtect()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled credential check leaves the preference off; the checkbox is then corrected
        // when onResume calls showBiometricStatus on return.
        if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS && resultCode == RESULT_OK) {
            SpUtil.getInstance().setBiologicalPasswordProtect(true)
            showMessage(resources.getString(R.string.K9954_EnableSuccessfully))
            showBiometricStatus()
        }
    }

    fun showSystemPassWord() {
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Without a secure lock screen, or when no confirm intent is returned, nothing is started
        // and the preference stays unchanged.
        if (keyguardManager.isDeviceSecure) {
            val intent = keyguardManager.createConfirmDeviceCredentialIntent("", "")
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showBiometricStatus()
        // State 1 with TTL 0 is shown as expired, with a red message and no date row; any other
        // TTL under state 1 shows the account, nickname and date row. The tvMfaState label is not
        // touched in this branch.
        if (AppVariate.getUser().mfaTtlState== 1){
            when (AppVariate.getUser().mfaTtl) {
                0 -> {
                    binding.configTvAccount.text=resources.getString(R.string.K9472_MFA_CodeInvalidity)
                    binding.configTvAccount.setTextColor(resources.getColor(R.color.alarm_bg_message))
                    binding.llMfaDate.visibility =View.GONE
                }
                else -> {
                    binding.llMfaDate.visibility =View.VISIBLE
                    binding.configTvAccount.text=AppVariate.getUser().account
                    binding.configTvNickName.text = AppVariate.getUser().nickName
                    binding.configTvAccount.setTextColor(resources.getColor(R.color.public_text_light))
                }
            }
            binding.tvMfaTime.text=DateUtil.convertSecondToDay(AppVariate.getUser().mfaTtl)
        }else{
            // Outside state 1, a zero TTL shows the state label instead of the date row, and a
            // non-zero TTL shows the date row and hides the label.
            if (AppVariate.getUser().mfaTtl == 0){
                binding.tvMfaState.visibility =View.VISIBLE
                binding.llMfaDate.visibility =View.GONE
            }else{
                binding.llMfaDate.visibility =View.VISIBLE
                binding.tvMfaState.visibility =View.GONE
            }
            binding.tvMfaTime.text=DateUtil.convertSecondToDay(AppVariate.getUser().mfaTtl)
        }
        binding.cbConfigPwdProtectBiological.isChecked = SpUtil.getInstance().getBiologicalPasswordProtect()

    }


    override fun onStop() {
        super.onStop()
        // Dismissing here keeps a fallback dialog from staying attached while the activity is not
        // visible.
        if (biometricDialog != null && biometricDialog!!.isShowing) {
            biometricDialog!!.dismiss()
        }
    }

    fun showModifyNickNameDialog(){
        val dialog = MyDialog2(mContext)
        dialog.setMessage(R.string.key_remark_name)
        dialog.setEditHintText(R.string.account_nick_name)
        // The trimmed current text is both the prefilled value and the baseline for detecting an
        // unchanged name.
        val oldNickName = binding.configTvNickName.text.toString().trim()
        dialog.setEtMessage(oldNickName)
        dialog.setLimitEmoji(true)
        // Input is capped at 60 bytes, not characters, and uses the pattern [<>] as its filter
        // regex.
        dialog.setEtInputMaxBytes(60)
        dialog.setEtInputFilterRegex("[<>]")
        dialog.setPositiveClickListener(R.string.key_confirm) {
            val newNickName = dialog.editText.trim()
            // The early return skips dismiss, so the dialog stays open for another attempt after a
            // blank entry.
            if (TextUtils.isEmpty(newNickName)) {
                showMessage(R.string.account_input_nick_name)
                return@setPositiveClickListener
            } else if (oldNickName == newNickName) {
                showMessage(R.string.account_modify_nick_name_success)
            } else {
                showLoading()
                // The dialog is dismissed right after this call, while the request is still
                // pending; the loading indicator is hidden only in the status callback.
                QvOpenSDK.getInstance().accountModifyNickName(newNickName,
                    { status: Int ->
                        hideLoading()
                        // Status 0 is success. The cached user is updated before
                        // MessageLoginChangeEvent is posted on EventBus.
                        if (status == 0) {
                            AppVariate.getUser().nickName = newNickName
                            binding.configTvNickName.text = newNickName
                            EventBus.getDefault().post(MessageLoginChangeEvent())
                            showMessage(R.string.account_modify_nick_name_success)
                        } else {
                            showMessage(R.string.account_modify_nick_name_fail)
                        }
                    })
            }
            dialog.dismiss()
        }
        dialog.setNegativeClickListener(R.string.key_cancel,dialog::dismiss)
        dialog.show()
    }

    override fun processLogic() {
        binding.run {
            // No-login mode labels the account as a visitor and hides password change, deletion,
            // the separator, MFA and biometric rows.
            if (AppVariate.isNoLoginMode()) {
                configTvAccount.text = resources.getString(R.string.key_visitor)
                tvAccountModifyUserPwd.visibility = View.GONE
                tvAccountDelete.visibility = View.GONE
                vCutLine.visibility = View.GONE
                rlMfa.visibility = View.GONE
                cbConfigPwdProtectBiological.visibility = View.GONE
            } else {
                configTvNickName.text = AppVariate.getUser().nickName
                // The account row shows the red K9472_MFA_CodeInvalidity string only when TTL is 0
                // and state is 1; every other combination shows the account name in normal colour.
                if (AppVariate.getUser().mfaTtl == 0 && AppVariate.getUser().mfaTtlState==1){
                    binding.configTvAccount.text=resources.getString(R.string.K9472_MFA_CodeInvalidity)
                    binding.configTvAccount.setTextColor(resources.getColor(R.color.alarm_bg_message))
                }else{
                    binding.configTvAccount.text=AppVariate.getUser().account
                    binding.configTvAccount.setTextColor(resources.getColor(R.color.public_text_light))
                }
                // TTL 0 with state 0 shows the K9454_MFA_Disable text; any other pair, for example
                // TTL 0 with state 1, shows DateUtil.convertSecondToDay's text for the TTL.
                if (AppVariate.getUser().mfaTtl==0&&AppVariate.getUser().mfaTtlState==0){
                    binding.tvMfaTime.text=  getString(R.string.K9454_MFA_Disable)
                }else{
                    binding.tvMfaTime.text=DateUtil.convertSecondToDay(AppVariate.getUser().mfaTtl)
                }
                cbConfigPwdProtectBiological.visibility = View.VISIBLE

                // Visitor login keeps the nickname and account texts set above, but hides the same
                // rows as no-login mode.
                if (SpUtil.getInstance().isVisitorLogin) {
                    tvAccountModifyUserPwd.visibility = View.GONE
                    tvAccountDelete.visibility = View.GONE
                    vCutLine.visibility = View.GONE
                    rlMfa.visibility = View.GONE
                    cbConfigPwdProtectBiological.visibility = View.GONE
                }
            }

            // hideLogout is true when the button must be hidden. The button is visible only when
            // login succeeded and paramLogoutBtn is true.
            val hideLogout = !AppVariate.isLoginSuccess() || !paramLogoutBtn
            btConfigLogout.visibility = if (hideLogout) View.GONE else View.VISIBLE
        }
    }

    // Ignores repeated clicks within [time] ms; checkable views are never filtered.
    private fun View.singleClick(time: Long = 800L, block: () -> Unit) {
        // The tag holds the time of the last accepted click, and filtered clicks do not update it.
        // With the default 800, a first click passes because the missing tag reads as 0. A click
        // at 1000 ms sets the tag to 1000, a click at 1500 (interval 500) is dropped, and one at
        // 1900 (interval 900) runs.
        setOnClickListener {
            val lastTime = getTag(com.taltalia.common.R.id.common_record_time) as? Long ?: 0L
            val currentTimeMillis = System.currentTimeMillis()
            val interval = currentTimeMillis - lastTime
            if (interval <= time && this !is Checkable) {
                logD("click filter, time: $time, current: $currentTimeMillis, last: $lastTime, value: $interval")
            } else {
                setTag(com.taltalia.common.R.id.common_record_time, currentTimeMillis)
                block()
            }
        }
    }

    override fun setListener() {
        binding.run {
            binding.rlMfa.visibility = View.GONE
            accountLlNickName.singleClick {
                showModifyNickNameDialog()
            }

            tvAccountModifyUserPwd.singleClick {
                startActivity(UserPwdModifyActivity::class.java)
            }


            tvAccountDelete.singleClick {
                startActivity(PermanentDeleteAccountActivity::class.java)
            }

            // Expired MFA (TTL 0, state 1) opens GoogleVerificationActivity; any other state opens
            // UserMfaSetupActivity. Both receive the same extras, including authType 0 for normal
            // login or 2 for visitor login, and model 3. Both go through myActivityLauncher, so
            // their result codes update the rows.
            rlMfa.singleClick {
                when {
                    AppVariate.getUser().mfaTtl == 0 && AppVariate.getUser().mfaTtlState == 1-> {
                        val intent = Intent(this@UserSettingActivity, GoogleVerificationActivity::class.java)
                        intent.putExtra(
                            "intent_google_mfa_username",
                            AppInfo.getInstance().account
                        )
                        intent.putExtra(
                            "intent_google_mfa_pwd",
                            AppInfo.getInstance().password
                        )
                        intent.putExtra(
                            "intent_google_mfa_authType",
                            if (!SpUtil.getInstance().isVisitorLogin) 0 else 2
                        )
                        intent.putExtra(
                            "intent_google_mfa_model",
                            3
                        )
                        intent.putExtra(
                            "intent_google_mfa_status",
                            AppVariate.getUser().mfaTtlState
                        )
                        myActivityLauncher.launch(intent)
                    }
                    else -> {
                        myActivityLauncher.launch(Intent(this@UserSettingActivity, UserMfaSetupActivity::class.java).apply {
                            putExtra("intent_google_mfa_username", AppInfo.getInstance().account)
                            putExtra("intent_google_mfa_pwd", AppInfo.getInstance().password)
                            putExtra("intent_google_mfa_authType", if (!SpUtil.getInstance().isVisitorLogin) 0 else 2)
                            putExtra("intent_google_mfa_model", 3)
                            putExtra("intent_google_mfa_status",AppVariate.getUser().mfaTtlState)
                        })
                    }
                }

            }

            btConfigLogout.singleClick {
                showLoading()

                // The flag is set before logout starts, so it is already in place when
                // UserSettingLogoutCallback receives the result.
                if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
                    AppVariate.IS_SUPPORT_LOGIN_AGAIN = true
                }

                UserHelper.getInstance().logout(UserSettingLogoutCallback(this@UserSettingActivity))
            }
            // Tapping the account row reopens verification only in the expired state; in every
            // other state the tap does nothing.
            configTvAccount.singleClick {
                val mfastatus = AppVariate.getUser().mfaTtlState
                if (mfastatus== 1){
                    if (AppVariate.getUser().mfaTtl == 0) {
                        val intent = Intent(this@UserSettingActivity, GoogleVerificationActivity::class.java)
                        intent.putExtra(
                            "intent_google_mfa_username",
                            AppInfo.getInstance().account
                        )
                        intent.putExtra(
                            "intent_google_mfa_pwd",
                            AppInfo.getInstance().password
                        )
                        intent.putExtra(
                            "intent_google_mfa_authType",
                            if (!SpUtil.getInstance().isVisitorLogin) 0 else 2
                        )
                        intent.putExtra(
                            "intent_google_mfa_model",
                            3
                        )
                        intent.putExtra(
                            "intent_google_mfa_status",
                            AppVariate.getUser().mfaTtlState
                        )
                        myActivityLauncher.launch(intent)
                    }
                }


            }

            // A plain click listener instead of singleClick. Disabling happens at once, while
            // enabling requires passing biometric verification in showBiological first.
            cbConfigPwdProtectBiological.setOnClickListener {
                if (SpUtil.getInstance().getBiologicalPasswordProtect()) {
                    SpUtil.getInstance().setBiologicalPasswordProtect(false)
                    showMessage(resources.getString(R.string.K9955_DisableSuccessfully))
                    showBiometricStatus()
                } else {
                    showBiological()
                }
            }

        }
    }

    private fun showNoBiometricDialog() {
        // Neither fallback dialog can be cancelled by back or an outside touch, so the user must
        // pick a button; both buttons dismiss the dialog.
        biometricDialog = MyDialog2(context)
        biometricDialog!!.setMessage(getString(R.string.K9952_BiometricVerficationNotEnabled))
        biometricDialog!!.setPositiveClickListener(R.string.K9953_ConfigureNow) {
            // Opens the system settings screen so the user can enroll a biometric; the preference
            // is not changed here.
            startActivity(Intent(Settings.ACTION_SETTINGS))
            biometricDialog?.dismiss()
        }
        biometricDialog!!.setNegativeClickListener(R.string.key_cancel) {
            showBiometricStatus()
            biometricDialog?.dismiss()
        }
        biometricDialog!!.setCancelable(false)
        biometricDialog!!.setCanceledOnTouchOutside(false)
        biometricDialog!!.show()
    }

    private fun showSystemBiometricDialog() {
        biometricDialog = MyDialog2(context)
        biometricDialog!!.setMessage(getString(R.string.K9958_PleaseEnableBiometricTryAgain))
        biometricDialog!!.setPositiveClickListener(R.string.K9953_ConfigureNow) {
            // Falls back to the device credential screen, whose OK result enables protection in
            // onActivityResult.
            showSystemPassWord()
            biometricDialog?.dismiss()
        }
        biometricDialog!!.setNegativeClickListener(R.string.key_cancel) {
            showBiometricStatus()
            biometricDialog?.dismiss()
        }
        biometricDialog!!.setCancelable(false)
        biometricDialog!!.setCanceledOnTouchOutside(false)
        biometricDialog!!.show()
    }
    fun showBiological(){
        // Creates a new QvBiometricUtil on each call; the false argument is passed through to
        // SystemUtil's verify request unchanged.
        biometricUtil = QvBiometricUtil(activity as FragmentActivity)
            SystemUtil.requestBiologicalStartActivityVerify(biometricUtil,false,
                object : SystemUtil.BiometricVerifyStartActivityCallBack {
                    // The first lockout only records the state and cancels the running
                    // authentication. A lockout that arrives while isLockOut is still set offers
                    // the device credential dialog instead.
                    override fun onLockout(lockoutId: Int) {
                        showBiometricStatus()
                        showMessage(lockoutId)
                        if (!isLockOut) {
                            isLockOut = true
                            biometricUtil.cancelAuthentication()
                        } else {
                            showSystemBiometricDialog()
                        }
                    }

                    override fun onFail(info: String) {
                        isLockOut = false
                        showMessage(info)
                        showBiometricStatus()
                        showSystemBiometricDialog()
                    }

                    override fun onNoBiometric() {
                        isLockOut = false
                        showNoBiometricDialog()
                    }

                    // This is the only callback that stores the preference as enabled; the others
                    // only refresh the checkbox or show a dialog.
                    override fun onSuccess() {
                        isLockOut = false
                        SpUtil.getInstance().setBiologicalPasswordProtect(true)
                        showMessage(getString(R.string.K9954_EnableSuccessfully))
                        showBiometricStatus()
                    }

                    override fun onTextClick() {
                        showBiometricStatus()
                    }

                    override fun onBiometricCancel() {
                        showBiometricStatus()
                    }
                })


    }
}
