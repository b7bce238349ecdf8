/*
 * General settings screen that mirrors several SpUtil preferences and launches sub-screens.
 * processLogic sets up the login-dependent alarm row, the PTZ step label and the hard-decoding
 * switch. onResume refreshes the PTZ step and the startup-setting label. The PTZ step is also
 * refreshed in onActivityResult when PtzStepActivity returns with REQUEST_CODE_SET_PTZ_STEP. Hard
 * decoding is toggled in place by flipping the stored flag and redrawing the switch icon.
 */
package com.taltalia.eye.setting.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.common.base.App
import com.taltalia.common.helper.RouterCenter
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.Utils
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.SettingNewActivityBinding
import com.taltalia.qvlib.util.QvPermissionUtils

class SettingActivity : TitlebarBaseActivity<SettingNewActivityBinding, IPresenter>() {

    companion object {
        /**
         * Matched in onActivityResult. The result code is ignored, so the step label is re-read
         * whether or not the user saved.
         */
        private const val REQUEST_CODE_SET_PTZ_STEP = 1
    }

    override fun getViewBinding(): SettingNewActivityBinding {
        return SettingNewActivityBinding.inflate(layoutInflater)
    }

    private fun showHardDecodingSwitchView() {
        val isHardDecoding = SpUtil.getInstance().isOpenHardDecoding
        binding?.tvConfigHardDecoding?.apply {
            // compoundDrawablesRelative is an array of four (start, top, end, bottom). The end
            // slot is discarded because it is replaced below.
            val (drawableStart, drawableTop, _, drawableBottom) = compoundDrawablesRelative
            val drawableId = if (isHardDecoding) R.drawable.alarmmangement_btn_on else R.drawable.alarmmangement_btn_off
            val drawableRight = App.getInstances().getDrawable(drawableId)
            // Keeps the other three drawables and sizes the new end icon to its intrinsic bounds.
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, drawableTop, drawableRight, drawableBottom)
        }
    }

    private fun showLoginStatus() {
        // The alarm setting row and its divider are shown only for a logged-in user.
        val isLoginSuccess = AppVariate.isLoginSuccess()
        binding?.apply {
            vAlarmSettingCutLine.visibility = if (isLoginSuccess) View.VISIBLE else View.GONE
            tvConfigAlarmSetting.visibility = if (isLoginSuccess) View.VISIBLE else View.GONE
        }
    }

    private fun updatePtzStep() {
        // Shows the stored step as plain text, so a stored 5 displays as "5".
        binding?.tvConfigPtzStep?.text = SpUtil.getInstance().cloudStep.toString()
    }

    override fun createPresenter(): IPresenter {
        return SimpleIPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.K9201_Hon_General))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SET_PTZ_STEP) {
            updatePtzStep()
        }
    }

    override fun onResume() {
        super.onResume()
        updatePtzStep()
        // The stored startup type may be a numeric code or a label string. When Utils.isNumer
        // accepts it, codes 0 to 3 map to labels, so "2" shows the play-device label. Any other
        // number falls back to the disabled label.
        SpUtil.getInstance().startupSettingType.toString().also {
            if (Utils.isNumer(it)){
                binding?.tvStartUpSetting?.text = when(it){
                    "0" -> getString(R.string.key_config_play_last_preview_channels)
                    "1" -> getString(R.string.key_config_play_favorite_group)
                    "2" -> getString(R.string.key_config_play_device)
                    "3" -> getString(R.string.key_config_disabled)
                    else -> getString(R.string.key_config_disabled)
                }
            }else{
                // Label branch: the stored text is compared with the current locale's strings. A
                // known label shows as itself, and anything unmatched shows the disabled label.
                binding?.tvStartUpSetting?.text = when(it){
                    getString(R.string.key_config_disabled) -> getString(R.string.key_config_disabled)
                    getString(R.string.key_config_play_favorite_group) -> getString(R.string.key_config_play_favorite_group)
                    getString(R.string.key_config_play_device) -> getString(R.string.key_config_play_device)
                    getString(R.string.key_config_play_last_preview_channels) -> getString(R.string.key_config_play_last_preview_channels)
                    else -> getString(R.string.key_config_disabled)
                }
            }
        }
    }

    override fun processLogic() {
        showLoginStatus()
        updatePtzStep()
        showHardDecodingSwitchView()
    }

    override fun setListener() {
        super.setListener()

        binding.tvConfigAlarmSetting.setOnClickListener { startActivity(AlarmNotificationSettingActivity::class.java) }
        binding.tvConfigHardDecoding.setOnClickListener {
            val isOpenHardDecoding = SpUtil.getInstance().isOpenHardDecoding
            // Writes the inverted flag first so that showHardDecodingSwitchView reads the new
            // value when it redraws.
            SpUtil.getInstance().isOpenHardDecoding = !isOpenHardDecoding
            showHardDecodingSwitchView()
        }

        binding.tvDevicePwdRetrieve.setOnClickListener {
            //跳转二维码识别界面
            QvPermissionUtils.launchCamera(mContext) {
                RouterCenter.navigationActivityForResult(
                    mContext as Activity,
                    "/qvcode/scan",
                    206,
                    5
                )
            }

        }

        binding.llConfigPtzStep.setOnClickListener{
            // Started for result so that onActivityResult refreshes the step label on return.
            startActivityForResult(PtzStepActivity::class.java, REQUEST_CODE_SET_PTZ_STEP)
        }

        binding.llStartupSettings.setOnClickListener {
            // Not started for result; the startup label is refreshed by onResume when this screen
            // comes back to the front.
            startActivity(StartUpSettingActivity::class.java)
        }
        binding.tvChangeLanguage.setOnClickListener {
            startActivity(ChangeLanguageActivity::class.java)
        }
    }
}
