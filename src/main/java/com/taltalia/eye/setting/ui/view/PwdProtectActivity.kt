/*
 * Shows and edits the password-protection settings. One checkbox sends the user to separate
 * screens that turn protection on or off, and a row opens the modify screen. A second checkbox
 * toggles biometric unlock. onResume reads all displayed state back from the SpUtil singleton, so
 * changes made in the launched screens show up when the user returns. Turning biometrics off
 * writes the flag at once, while turning it on first runs a verification through SystemUtil and
 * stores true only on success.
 */
package com.taltalia.eye.setting.ui.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.util.QvBiometricUtil
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.SystemUtil
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.SettingActivityPwdProtectSwitchBinding

class PwdProtectActivity: TitlebarBaseActivity<SettingActivityPwdProtectSwitchBinding, IPresenter>(){

    /**
     * Assigned only in createPresenter; being lateinit, reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var biometricUtil: QvBiometricUtil
    /**
     * Replaced with a new dialog each time showNoBiometricDialog runs.
     */
    private lateinit var biometricDialog: MyDialog2

    override fun getViewBinding(): SettingActivityPwdProtectSwitchBinding {
        return SettingActivityPwdProtectSwitchBinding.inflate(layoutInflater)
    }

    /**
     * A checkbox flips its own checked state before its click listener runs. Every non-success
     * path calls this to put the box back to the stored flag.
     */
    private fun showBiometricStatus() {
        binding.cbConfigPwdProtectBiological.isChecked = SpUtil.getInstance().biologicalPasswordProtect
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun showNoBiometricDialog() {
        biometricDialog = MyDialog2(context)
        biometricDialog.setMessage(getString(com.taltalia.core.R.string.key_biological_verify_none_enrolled))
        // Opens the system Settings so the user can enroll biometrics; the box is not reset here,
        // but onResume re-reads the flag on return.
        biometricDialog.setPositiveClickListener(R.string.key_setting) {
            startActivity(Intent(Settings.ACTION_SETTINGS))
            biometricDialog.dismiss()
        }
        biometricDialog.setNegativeClickListener(R.string.key_cancel) {
            showBiometricStatus()
            biometricDialog.dismiss()
        }
        // With cancel and outside-touch disabled, the dialog closes only through one of the two
        // buttons, and both dismiss it.
        biometricDialog.isCancelable = false
        biometricDialog.setCanceledOnTouchOutside(false)
        biometricDialog.show()
    }

    override fun createPresenter(): IPresenter {
        // The cast requires the host to be a FragmentActivity.
        biometricUtil = QvBiometricUtil(activity as FragmentActivity)
        return SimpleIPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.taltalia_key_passwordprotection))
    }

    override fun onResume() {
        super.onResume()
        // The modify row and the biometric checkbox are hidden while password protection is off.
        binding.llConfigPwdProtectModify.visibility = if (SpUtil.getInstance().passwordProtect) View.VISIBLE else View.GONE
        binding.cbConfigPwdProtectBiological.visibility = if (SpUtil.getInstance().passwordProtect) View.VISIBLE else View.GONE
        binding.cbConfigPwdProtect.isChecked = SpUtil.getInstance().passwordProtect
        binding.cbConfigPwdProtectBiological.isChecked = SpUtil.getInstance().biologicalPasswordProtect

    }

    override fun setListener() {
        super.setListener()

        binding.cbConfigPwdProtect.setOnClickListener {
            // isChecked already holds the new state the user asked for, so checked means enable.
            // The box is not reverted here; onResume resets it from the stored flag.
            if (binding.cbConfigPwdProtect.isChecked) {
                startActivity(PwdProtectSettingActivity::class.java)
            } else {
                startActivity(PwdProtectCancelActivity::class.java)
            }
        }

        binding.tvConfigModifyPwdProtect.setOnClickListener {
            if (SpUtil.getInstance().passwordProtect) {
                startActivity(PwdProtectModifyActivity::class.java)
            }
        }

        binding.cbConfigPwdProtectBiological.setOnClickListener {
            // Branches on the stored flag, not on the checkbox, so the stored value decides
            // whether this click disables or starts enabling.
            if (SpUtil.getInstance().biologicalPasswordProtect) {
                SpUtil.getInstance().biologicalPasswordProtect = false
                showBiometricStatus()
            } else {
                showBiological()
            }
        }
    }

    fun showBiological(){
        SystemUtil.requestBiologicalStartActivityVerify(biometricUtil, false, object : SystemUtil.BiometricVerifyStartActivityCallBack {
            @RequiresApi(Build.VERSION_CODES.R)
            override fun onNoBiometric() {
                showNoBiometricDialog()
            }
            override fun onSuccess() {
                SpUtil.getInstance().biologicalPasswordProtect = true
                showBiometricStatus()
            }
            override fun onTextClick() {
                showBiometricStatus()
            }
            override fun onLockout(code:Int) {
                showBiometricStatus()
                showMessage(code)
            }
            override fun onFail(info: String) {
                showMessage(info)
                showBiometricStatus()
            }
            override fun onBiometricCancel() {
                showBiometricStatus()
            }

        })
    }
}
