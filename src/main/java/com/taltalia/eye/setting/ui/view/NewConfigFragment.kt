/*
 * The class drives the "me" settings screen: it shows the signed-in account or visitor name,
 * switches the logout/login button and visitor upgrade controls, shows the upgrade badge, the MFA
 * warning icon, the startup-setting label and the pad mode switch, and sends taps to other screens
 * or main functions. processLogic fills in the first login text and pad/TV rows. onResume and
 * onHiddenChanged(false) both go through resume() to refresh the account row and buttons, and
 * onResume also redraws the startup label, the MFA icon and the badge. EventBus events refresh the
 * MFA icon and the name. A result from the register screen turns a visitor into a real account.
 */
package com.taltalia.eye.setting.ui.view

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.common.base.App
import com.taltalia.common.base.retSuccess
import com.taltalia.common.base.setClickEvent
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.export.service.MainService
import com.taltalia.core.ui.activity.AppReportActivity
import com.taltalia.core.ui.activity.WebCommonActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseFragment
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.common.Constants
import com.taltalia.eye.publico.dbHelper.DBManager
import com.taltalia.eye.publico.entity.AppInfo
import com.taltalia.eye.publico.event.GoogleVerityTipEvent
import com.taltalia.eye.publico.event.MessageLoginChangeEvent
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.util.NetworkUtils
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.SystemUtil
import com.taltalia.eye.publico.util.Utils
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.FragmentMeBinding
import com.taltalia.qvlib.util.QvSystemUtil
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/setting/config")
class NewConfigFragment : TitlebarBaseFragment<FragmentMeBinding, IPresenter>() {
    /**
     * Filled by NewConfigFragment$$ARouter$$Autowired.inject through ARouter; until that runs it
     * stays null, which is why every use goes through a safe call.
     */
    @JvmField
    @Autowired
    var mainService: MainService? = null

    /**
     * attachToRoot is false because the fragment framework attaches the returned root view to the
     * container itself.
     */
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
    ) = FragmentMeBinding.inflate(inflater, container, false)

    /**
     * Later branches override the button text set earlier. Example: logged in,
     * IS_SUPPORT_VISITOR_UPGRADE_ACCOUNT true and isNoLoginMode true, but isVisitorLogin false;
     * the text is first set to key_visior_loginout, then replaced by taltalia_key_logout in the
     * final else.
     */
    private fun configLogoutState() {
        if (AppVariate.isLoginSuccess()) {
            binding?.tvManagerShare?.visibility = View.VISIBLE
            binding?.managerShareLine?.visibility = View.VISIBLE
            binding?.tvDeviceTransfer?.visibility = View.VISIBLE
            binding?.deviceTransferLine?.visibility = View.VISIBLE
            binding?.llAccount?.visibility = View.VISIBLE
            if (AppConfig.IS_SUPPORT_VISITOR_UPGRADE_ACCOUNT && AppVariate.isNoLoginMode()) {
                binding?.btConfigLogout?.text = getString(R.string.key_visior_loginout)
            } else {
                binding?.btConfigLogout?.text = getString(R.string.taltalia_key_logout)
            }
            // With merged visitor mode, an auth mode of 1 hides the logout button entirely,
            // whatever text it was given above.
            if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE && SpUtil.getInstance().getAppAuthMode() == 1) {
                binding?.btConfigLogout?.visibility = View.GONE
            } else {
                binding?.btConfigLogout?.visibility = View.VISIBLE
            }
            // The upgrade button and its message show only for a visitor who still has a stored
            // no-login user name; onActivityResult clears that name after registration, so the
            // next pass hides them.
            if (SpUtil.getInstance().isVisitorLogin) {
                if (AppConfig.IS_SUPPORT_VISITOR_UPGRADE_ACCOUNT &&
                    com.taltalia.qvweb.publico.utils.SpUtil
                        .getInstance()
                        .noLoginUserName.isNotEmpty()
                ) {
                    binding?.btUpdateVisitor?.visibility = View.VISIBLE
                    binding?.tvUpdateVisitorMessage?.visibility = View.VISIBLE
                    binding?.btConfigLogout?.text = getString(R.string.key_visior_loginout)
                } else {
                    binding?.btUpdateVisitor?.visibility = View.GONE
                    binding?.tvUpdateVisitorMessage?.visibility = View.GONE
                    binding?.btConfigLogout?.text = getString(R.string.taltalia_key_logout)
                }
            } else {
                binding?.btUpdateVisitor?.visibility = View.GONE
                binding?.tvUpdateVisitorMessage?.visibility = View.GONE
                binding?.btConfigLogout?.text = getString(R.string.taltalia_key_logout)
            }
        } else {
            // Logged out, the same button becomes the login/register entry; its visibility is not
            // touched here, so it keeps whatever the logged-in branch last set.
            binding?.tvManagerShare?.visibility = View.GONE
            binding?.managerShareLine?.visibility = View.GONE
            binding?.tvDeviceTransfer?.visibility = View.GONE
            binding?.deviceTransferLine?.visibility = View.GONE
            binding?.tvUpdateVisitorMessage?.visibility = View.GONE
            binding?.llAccount?.visibility = View.GONE
            binding?.btConfigLogout?.text = getString(R.string.home_login_register)
            binding?.btUpdateVisitor?.visibility = View.GONE
        }
    }

    /**
     * isNeedUpdate is read only from onResume, so the badge changes only when the screen resumes.
     */
    private fun detectUpgrade() {
        if (SpUtil.getInstance().isNeedUpdate) {
            binding?.toUpdate?.visibility = View.VISIBLE
        } else {
            binding?.toUpdate?.visibility = View.GONE
        }
    }

    private fun restartApp() {
        // The soft keyboard is hidden before the process restart so it is not left open over the
        // restarted app.
        hideSoftInput()
        SystemUtil.restartApp(activity)
    }

    /**
     * Shared refresh for onResume and for becoming visible again through onHiddenChanged.
     */
    private fun resume() {
        showAccount()
        configLogoutState()
    }

    /**
     * The name comes from the local-login label or from the DB login name. The visitor branch then
     * overrides tvName with the stored account, or with the visitor label when that account is
     * empty. It also hides the sub name and arrow and stops the account row from opening account
     * settings.
     */
    private fun showAccount() {
        val name =
            if (SpUtil.getInstance().isLocalLogin) {
                getString(R.string.taltalia_key_locallogin)
            } else {
                DBManager.getInstance(App.getInstances()).loginName
            }
        binding?.run {
            if (AppVariate.isLoginSuccess()) {
                tvName.text = name
                tvSubName.text = name
            } else {
                tvName.text = getString(R.string.key_ret_no_login)
                tvSubName.text = getString(R.string.key_ret_no_login)
            }
            if (SpUtil.getInstance().isVisitorLogin) {
                if (TextUtils.isEmpty(AppInfo.getInstance().account)) {
                    tvName.text = getString(R.string.key_visitor)
                } else {
                    tvName.text = AppInfo.getInstance().account
                }
                tvSubName.visibility = View.GONE
                ivArrow.visibility = View.GONE
                llAccount.isClickable = false
            } else {
                ivArrow.visibility = View.VISIBLE
                llAccount.isClickable = true
            }
        }
    }

    /**
     * compoundDrawablesRelative is ordered start, top, end, bottom; only the end drawable (index
     * 2) is replaced with the on/off image, and the other three are passed back unchanged.
     */
    private fun showPadModeSwitchView(padMode: Boolean) {
        binding?.tvPadMode?.run {
            val drawables = compoundDrawablesRelative
            val drawableId = if (padMode) R.drawable.alarmmangement_btn_on else R.drawable.alarmmangement_btn_off
            val drawableRight = App.getInstances().getDrawable(drawableId)
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawableRight, drawables[3])
        }
    }

    /**
     * The divider shows on pads, but the switch row is always hidden here; showTVModeView, called
     * right after in processLogic, shows both again on TV devices.
     */
    private fun showPadModeView() {
        binding?.vPadModeCutLine?.visibility = if (QvSystemUtil.isPad(App.getInstances())) View.VISIBLE else View.GONE
        binding?.tvPadMode?.visibility = View.GONE
        showPadModeSwitchView(SpUtil.getInstance().isPadMode)
    }

    private fun showSwitchPadModeDialog() {
        // The mode is captured when the dialog is built, so confirming always switches to the
        // opposite of what it was at that moment.
        val isPadMode = AppVariate.isPadMode
        val tipId = if (isPadMode) R.string.config_pad_mode_close_tip else R.string.config_pad_mode_open_tip
        MyDialog2(mContext)
            .run {
                setMessage(getString(tipId))
                setPositiveClickListener(getString(R.string.key_confirm)) {
                    dismiss()
                    switchPadMode(!isPadMode)
                }
                setNegativeClickListener(getString(R.string.key_cancel)) { dismiss() }
                show()
            }
    }

    private fun showTVModeView() {
        if (Constants.isTvDevice) {
            binding?.vPadModeCutLine?.visibility = View.VISIBLE
            binding?.tvPadMode?.visibility = View.VISIBLE
        }
        showPadModeSwitchView(SpUtil.getInstance().isPadMode)
    }

    /**
     * Both the in-memory flag and the SpUtil value are set before the restart, so the stored value
     * is the one that survives it.
     */
    private fun switchPadMode(isPadMode: Boolean) {
        AppVariate.isPadMode = isPadMode
        SpUtil.getInstance().setPadMode(isPadMode)
        restartApp()
    }

    /**
     * Unlike showAccount, the name here comes from AppVariate's user account, and a no-login
     * session shows the visitor label.
     */
    private fun updateLoginStatus() {
        if (AppVariate.isLoginSuccess()) {
            if (AppVariate.isNoLoginMode()) {
                binding?.tvName?.text = getString(R.string.key_visitor)
            } else {
                binding?.tvName?.text = AppVariate.getUser().account
            }
        } else {
            binding?.tvName?.setText(R.string.key_ret_no_login)
        }
    }

    /**
     * SimpleIPresenter is a shared object; this screen has no presenter logic of its own.
     */
    override fun createPresenter(): IPresenter {
        return SimpleIPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_me))
        mTitlebar.leftImageButton.visibility = View.GONE
        // Assigning flags replaces every existing paint flag with the underline flag alone, rather
        // than adding it.
        binding?.tvUpdateVisitorMessage?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // The register flow counts as successful with RESULT_OK or with result code 103. The
        // returned email becomes the account in the views, in AppInfo and in the current user. The
        // no-login credentials are cleared, so configLogoutState no longer shows the upgrade
        // controls, and the account row becomes clickable again.
        if (requestCode == REQUEST_CODE_REGISTER && (resultCode == Activity.RESULT_OK || resultCode == 103)) {
            binding?.tvName?.text = data?.getStringExtra("email")
            binding?.tvSubName?.text = data?.getStringExtra("email")
            AppInfo.getInstance().account = data?.getStringExtra("email")
            com.taltalia.qvweb.publico.utils.SpUtil
                .getInstance()
                .noLoginUserName = ""
            com.taltalia.qvweb.publico.utils.SpUtil
                .getInstance()
                .noLoginPassword = ""
            AppVariate.getUser().account = data?.getStringExtra("email")
            AppVariate.getUser().nickName = data?.getStringExtra("email")
            binding?.ivArrow?.visibility = View.VISIBLE
            binding?.llAccount?.isClickable = true
            AppInfo.getInstance().updateAppInfo(
                AppInfo.getInstance().accountId,
                data?.getStringExtra("email"),
                data?.getStringExtra("userPassword"),
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoogleVerityTipEvent(googleVerityTipEvent: GoogleVerityTipEvent?) {
        // The MFA warning needs all three conditions: mfaTtl 0, mfaTtlState 1 and a successful
        // login. onResume repeats the same check, so the icon is right both after this event and
        // after returning to the screen.
        if ((AppVariate.getUser().mfaTtl == 0) && (AppVariate.getUser().mfaTtlState == 1) &&
            (AppVariate.isLoginSuccess())
        ) {
            binding?.ivError?.visibility = View.VISIBLE
        } else {
            binding?.ivError?.visibility = View.GONE
        }
    }

    /**
     * When a fragment is shown or hidden through a transaction, onResume does not run again, so
     * the screen is refreshed here once it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) return
        resume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageAccountChangeEvent(messageLoginChangeEvent: MessageLoginChangeEvent?) {
        updateLoginStatus()
    }

    override fun onResume() {
        super.onResume()
        resume()
        // The stored startup type may be a numeric code or a stored label string, so both forms
        // are mapped. Numeric example: "2" shows key_config_play_device, and "7" falls to else and
        // shows disabled.
        val startupSettingType = SpUtil.getInstance().startupSettingType.toString()
        if (Utils.isNumer(startupSettingType)) {
            when (startupSettingType) {
                "0" -> binding?.tvStartUpSetting?.text = getString(R.string.key_config_play_last_preview_channels)
                "1" -> binding?.tvStartUpSetting?.text = getString(R.string.key_config_play_favorite_group)
                "2" -> binding?.tvStartUpSetting?.text = getString(R.string.key_config_play_device)
                "3" -> binding?.tvStartUpSetting?.text = getString(R.string.key_config_disabled)
                else -> binding?.tvStartUpSetting?.text = getString(R.string.key_config_disabled)
            }
        } else {
            // A non-numeric value is matched against the current localized labels; if it matches
            // none of them, for example after a language change, it shows disabled.
            when (startupSettingType) {
                getString(R.string.key_config_disabled) ->
                    binding?.tvStartUpSetting?.text =
                        getString(R.string.key_config_disabled)

                getString(R.string.key_config_play_favorite_group) ->
                    binding?.tvStartUpSetting?.text =
                        getString(R.string.key_config_play_favorite_group)

                getString(R.string.key_config_play_device) ->
                    binding?.tvStartUpSetting?.text =
                        getString(R.string.key_config_play_device)

                getString(R.string.key_config_play_last_preview_channels) ->
                    binding?.tvStartUpSetting?.text =
                        getString(R.string.key_config_play_last_preview_channels)

                else ->
                    binding?.tvStartUpSetting?.text =
                        getString(R.string.key_config_disabled)
            }
        }
        if ((AppVariate.getUser().mfaTtl == 0) && (AppVariate.getUser().mfaTtlState == 1) &&
            (AppVariate.isLoginSuccess())
        ) {
            binding?.ivError?.visibility = View.VISIBLE
        } else {
            binding?.ivError?.visibility = View.GONE
        }
        configLogoutState()
        detectUpgrade()
    }

    /**
     * Runs the first fill of the login text and the pad/TV mode rows; resume() refreshes the
     * account views later.
     */
    override fun processLogic() {
        updateLoginStatus()
        showPadModeView()
        showTVModeView()
    }

    /**
     * One handler serves all listed views and picks a branch by comparing the clicked view with
     * the binding fields; a view left out of the array never reaches it.
     */
    override fun setListener() {
        binding?.run {
            this@NewConfigFragment.setClickEvent(
                arrayOf(
                    tvConfigPwdProtect,
                    llAccount,
                    tvDeviceSetting,
                    tvUpdateVisitorMessage,
                    tvConfigHelp,
                    tvConfigAbout,
                    btConfigLogout,
                    tvPadMode,
                    tvConfigFeedback,
                    llStartupSettings,
                    tvManager,
                    tvManagerShare,
                    btUpdateVisitor,
                    ivIcon,
                    tvDeviceTransfer,
                ),
            ) {
                when (it) {
                    tvManager -> {
                        // Left as a no-op when mainService was not injected.
                        mainService?.switchFunction(AppVariate.fragmentTagAlbum)
                    }

                    tvManagerShare -> {
                        mainService?.switchFunction(AppVariate.fragmentTagShareList)
                    }

                    llAccount -> {
                        RouterCenter.navigationSettingActivity(activity, "/account/userSetting", false)
                    }

                    tvConfigPwdProtect -> startActivity(PwdProtectActivity::class.java)

                    tvDeviceSetting -> startActivity(SettingActivity::class.java)

                    tvConfigFeedback -> startActivity(AppReportActivity::class.java)

                    tvConfigHelp ->
                        startActivity(WebCommonActivity::class.java) {
                            it
                                .putExtra("intent_target_url", AppConfig.ST_HELP_URL)
                                .putExtra("intent_title", R.string.key_help)
                        }

                    tvConfigAbout -> startActivity(AboutActivity::class.java)

                    btConfigLogout -> {
                        if (AppVariate.isLoginSuccess()) {
                            // Logout is refused without network, before any dialog opens.
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                showMessage(R.string.key_general_network_unavailable)
                                return@setClickEvent
                            }
                            UserHelper.getInstance().showConfirmLogoutDialog(this@NewConfigFragment) {
                                // The callback can arrive after the view is destroyed, so it stops
                                // when binding is null. On success, the visitor flag is cleared,
                                // and with merged visitor mode a fresh no-login session is
                                // started.
                                if (binding == null) return@showConfirmLogoutDialog
                                hideLoading()
                                if (!retSuccess(it)) {
                                    showMessage(R.string.taltalia_keylogoutfailed)
                                } else {
                                    SpUtil.getInstance().setIsVisitorLogin(false)
                                    if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
                                        UserHelper.getInstance().noLoginInit(false) {}
                                    }
                                }
                            }
                        } else {
                            // Logged out, the same button opens the login screen.
                            RouterCenter.navigationActivity(activity, "/account/login")
                        }
                    }

                    tvPadMode -> {
                        showSwitchPadModeDialog()
                    }

                    llStartupSettings -> {
                        startActivity(StartUpSettingActivity::class.java)
                    }

                    btUpdateVisitor -> {
                        val registerPostcard = ARouter.getInstance().build("/account/register")
                        // Started through the fragment with REQUEST_CODE_REGISTER so the result
                        // comes back to onActivityResult.
                        RouterCenter.fragmentNavigation(this@NewConfigFragment, registerPostcard, REQUEST_CODE_REGISTER)
                    }

                    tvUpdateVisitorMessage -> {
                        startActivity(WebCommonActivity::class.java) {
                            it
                                .putExtra(
                                    "intent_target_url",
                                    "file:///android_asset/vistor_introduce.html",
                                ).putExtra(
                                    "intent_title",
                                    R.string.key_login_Tips,
                                )
                        }
                    }

                    // ivIcon is registered for clicks but does nothing.
                    ivIcon -> {
                    }

                    tvDeviceTransfer -> {
                        mainService?.switchFunction(AppVariate.fragmentTagDeviceTransfer)
                    }
                }
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    companion object {
        private const val REQUEST_CODE_SET_PTZ_STEP = 0x01
        /**
         * Must match the requestCode checked in onActivityResult.
         */
        private const val REQUEST_CODE_REGISTER = 0x02
    }
}
