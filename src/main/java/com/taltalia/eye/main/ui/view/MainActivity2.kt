/*
 * Runs the app's main screen as one activity that swaps routed page fragments in a single content
 * container, with a string tag for each page. Taps on the bottom bar, the back key, push intents,
 * add-device results and event-bus messages all lead to switchFragment, noticeToSwitchFragment or
 * one of the switch/replace helpers. Those look up the fragment or route a new one, hide the
 * current page, show the target, set the bottom views, and record the tag both here and in
 * AppVariate. Each resume starts the push service when signed in, checks or clears the clipboard
 * for share info, and checks for a new app version. The class also shows the share-request, Google
 * verification and network-change dialogs, and on fold-screen models it reads the fold history on
 * stop and can exit every activity.
 */
package com.taltalia.eye.main.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.navigation.NavigationBarView
import com.taltalia.common.base.logI
import com.taltalia.common.base.retSuccess
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.QvCore
import com.taltalia.core.export.RouterService
import com.taltalia.core.export.service.DeviceManageService
import com.taltalia.eye.device.config.model.DeviceManageVariates
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.main.R
import com.taltalia.eye.main.common.MainVariate
import com.taltalia.eye.main.databinding.MainActivityMain2Binding
import com.taltalia.eye.main.entity.MultiShareManager
import com.taltalia.eye.main.ui.contract.MainContract
import com.taltalia.eye.main.ui.model.MainModel
import com.taltalia.eye.main.ui.presenter.MainPresenter
import com.taltalia.eye.publico.base.BaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.common.Constants
import com.taltalia.eye.publico.entity.AppInfo
import com.taltalia.eye.publico.entity.Channel
import com.taltalia.eye.publico.event.ClearPlayBackWindow
import com.taltalia.eye.publico.event.GoogleVerityHideTipEvent
import com.taltalia.eye.publico.event.GoogleVerityTipEvent
import com.taltalia.eye.publico.event.MessageFoldingScreen
import com.taltalia.eye.publico.event.MessageLoginChangeEvent
import com.taltalia.eye.publico.event.NotifyBottomMenuEvent
import com.taltalia.eye.publico.event.SharePushEvent
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.AppUtils
import com.taltalia.eye.publico.util.DialogUtils
import com.taltalia.eye.publico.util.MapUtils
import com.taltalia.eye.publico.util.NetworkUtils
import com.taltalia.eye.publico.util.NotchUtil
import com.taltalia.eye.publico.util.RxJavaUtils
import com.taltalia.eye.publico.util.SharePermissionUtil
import com.taltalia.eye.publico.util.SpDeviceUtil
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.publico.version.AppVersionManager
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.eye.publico.widget.dialog.ShareDeviceListDialog
import com.taltalia.eye.push.PushHelper
import com.taltalia.eye.share.entity.DeviceShareInfo
import com.taltalia.eye.share.entity.card.DeviceShareCard
import com.taltalia.eye.share.manager.DeviceShareManager
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.common.SDKConfig
import com.taltalia.qvlib.base.QvBaseApp
import com.taltalia.qvlib.util.ClickFilter
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvFileUtils
import com.taltalia.qvlib.util.QvNetUtil
import com.taltalia.qvlib.util.QvSystemUtil
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.shadow.mqtt.QvMqttManager

import java.io.Serializable
import java.lang.ref.WeakReference

import kotlin.jvm.JvmField

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with the router under /main/MainActivity. It implements MainContract.View, so
 * MainPresenter calls back into the dialog, guide and refresh overrides below.
 */
@Route(path = "/main/MainActivity")
class MainActivity2 : BaseActivity<MainActivityMain2Binding, MainContract.Presenter>(), MainContract.View {

    /**
     * Time in ms of the last back press that showed the exit toast. exitApp exits only when the
     * next press lands within 2000 ms of this value.
     */
    private var mLastTime: Long = 0

    // 多设备分享弹窗
    private var mShareDeviceListDialog: ShareDeviceListDialog? = null

    // 单设备分享弹窗
    private var shareDialog: MyDialog2? = null

    private var shareApplyDialog: MyDialog2? = null
    /**
     * Holds the dialog that checkUpdateForce opened last, so a later check can test whether it is
     * still showing.
     */
    private var updateDialog: MyDialog2? = null
    /**
     * Passed to DeviceShareManager.checkShareInfo. onActivityResult matches the returning result
     * against it to set needClearClipboard.
     */
    private val REQUEST_CODE_ADD_SHARE = 1
    /**
     * Google verification prompt, built by showGoogleVerityDialog and dismissed by
     * GoogleVerityHideTipEvent.
     */
    private var googleVerity: MyDialog2? = null

    /**
     * Cached page fragments. Each is filled in one of three ways: lazily by its getter from the
     * router, by tag in initContents after recreation, or by a switch/replace helper. A null field
     * makes the next getter call route a new instance.
     */
    private var playbackFragment: Fragment? = null
    private var previewFragment: Fragment? = null
    private var deviceManageFragment: Fragment? = null
    private var deviceShareManageFragment: Fragment? = null
    private var alarmMsgListFragment: Fragment? = null
    private var fileManageFragment: Fragment? = null
    private var configFragment: Fragment? = null
    /**
     * Set only by switchDeviceAlarmMessageFragment and by the tag lookup in initContents. No
     * getter routes it.
     */
    private var deviceAlarmMsgListFragment: Fragment? = null

    @JvmField
    @Autowired
    var deviceManageService: DeviceManageService? = null

    private var deviceTransferFragment: Fragment? = null
    private var alarmMsgFilterFragment: Fragment? = null

    @Volatile
    private var needClearClipboard = false

    /**
     * Created only on fold-screen models, in onCreate; it stays null everywhere else.
     */
    var windowInfoTracker: WindowInfoTracker? = null
    /**
     * Set together with windowInfoTracker in onCreate, and only on fold-screen models.
     */
    private var windowLayoutInfoFlow: Flow<WindowLayoutInfo>? = null
    fun getShareDialog(): MyDialog2? = shareDialog

    /**
     * If the dialog set here is showing, showNewDeviceShareDialog returns early instead of opening
     * a second share request.
     */
    fun setShareDialog(dialog: MyDialog2?) {
        shareDialog = dialog
    }

    fun getMLastTime(): Long = mLastTime

    /**
     * Setting a recent time here makes the next back press on the device list exit at once instead
     * of showing the toast.
     */
    fun setMLastTime(mLastTime: Long) {
        this.mLastTime = mLastTime
    }

    fun getOnNavigationItemListener(): NavigationBarView.OnItemSelectedListener {
        return onNavigationItemListener
    }

    /**
     * The field is read at call time by initBottomMenu and by every initMenu helper. A listener
     * set here reaches the bottom bar only once one of those re-registers it.
     */
    fun setOnNavigationItemListener(onNavigationItemListener: NavigationBarView.OnItemSelectedListener) {
        this.onNavigationItemListener = onNavigationItemListener
    }

    /**
     * The presenter receives this view, so its results arrive through the MainContract.View
     * overrides such as the share dialogs, refresh and showGuide.
     */
    override fun createPresenter() = MainPresenter(MainModel(), this)

    /**
     * Captured once when the instance is constructed. checkUpdateForce hands its referent to the
     * update dialog.
     */
    private val weakActivity: WeakReference<Activity> = WeakReference(activity)
    /**
     * Page tags copied from AppVariate at construction. switchFragment, noticeToSwitchFragment and
     * the initMenu helpers compare them by string equality. findAvailableFragment skips any
     * AppVariate tag whose value is "tag_null".
     */
    var FRAGMENT_TAG_PREVIEW = AppVariate.fragmentTagPreview
    var FRAGMENT_TAG_PLAYBACK = AppVariate.fragmentTagPlayback
    private var FRAGMENT_TAG_DEVICE_MANAGE = AppVariate.fragmentTagDeviceList
    private var FRAGMENT_TAG_DEVICE_SHARE_MANAGE = AppVariate.fragmentTagShareList
    private var FRAGMENT_TAG_ALARM = AppVariate.fragmentTagAlarmList
    private var FRAGMENT_TAG_FILE_MANAGE = AppVariate.fragmentTagAlbum
    private var FRAGMENT_TAG_CONFIG = AppVariate.fragmentTagConfig
    private var FRAGMENT_TAG_DEVICE_TRANSFER = AppVariate.fragmentTagDeviceTransfer
    private var FRAGMENT_TAG_ALARM_MSGFILTER = AppVariate.fragmentTagAlarmMsgFilter
    private var FRAGMENT_TAG_DEVICE_ALARM_SEARCH = AppVariate.fragmentTagDeviceAlarmSearchList

    /**
     * Tag of the page now shown. It is saved in onSaveInstanceState and read back in initContents,
     * and after each switch it is mirrored to AppVariate.setCurrentFragmentTag.
     */
    var mCurrentFragmentTag: String? = null
    /**
     * Fragment that goes with mCurrentFragmentTag. jumpToAssignPage, refresh, showGuidePage and
     * the guide click compare it by identity with the cached fields. A cached field replaced
     * without also updating this value no longer matches.
     */
    private var mCurrentFragment: Fragment? = null
    /**
     * Holds the pending switch that switchContent registers.
     */
    private var mSwitchAndDrawerClosedListener: OnSwitchAndDrawerClosedListener? = null
    /**
     * Called through onShowCompleted when onClosed runs and a listener is set.
     */
    private var listener: OnContentShowCompletedListener? = null
    var foldStatus = ""

    fun setOnSwitchAndDrawerClosedListener(listener: OnSwitchAndDrawerClosedListener?) {
        mSwitchAndDrawerClosedListener = listener
    }

    fun setOnContentShowCompletedListener(completedListener: OnContentShowCompletedListener?) {
        listener = completedListener
    }


    override fun getViewBinding() = MainActivityMain2Binding.inflate(layoutInflater)


    /**
     * Returns the cached preview page, or routes /play/preview and caches the result. If routing
     * gives null, nothing is cached and the next call tries again. The getters below follow the
     * same pattern, each with its own route path.
     */
    private fun getPreviewFragment(): Fragment? {
        return previewFragment ?: RouterCenter.navigationFragment("/play/preview")?.also { previewFragment = it }
    }

    private fun getPlaybackFragment(): Fragment? {
        return playbackFragment ?: RouterCenter.navigationFragment("/play/remotePlayBack")?.also { playbackFragment = it }
    }

    private fun getDeviceManageFragment(): Fragment? {
        return deviceManageFragment
            ?: RouterCenter.navigationFragment("/deviceManage/deviceList")?.also { deviceManageFragment = it }
    }

    private fun getDeviceShareManageFragment(): Fragment? {
        return deviceShareManageFragment
            ?: RouterCenter.navigationFragment("/deviceManage/deviceShare")?.also { deviceShareManageFragment = it }
    }

    private fun getAlarmMsgListFragment(): Fragment? {
        return alarmMsgListFragment ?: RouterCenter.navigationFragment("/alarm/alarmList")?.also { alarmMsgListFragment = it }
    }

    private fun getFileManageFragment(): Fragment? {
        return fileManageFragment ?: RouterCenter.navigationFragment("/lfm/fileList")?.also { fileManageFragment = it }
    }

    private fun getConfigFragment(): Fragment? {
        return configFragment ?: RouterCenter.navigationFragment("/setting/config")?.also { configFragment = it }
    }

    private fun getDeviceTransferFragment(): Fragment? {
        return deviceTransferFragment
            ?: RouterCenter.navigationFragment("/setting/deviceTransfer")?.also { deviceTransferFragment = it }
    }

    private fun getAlarmMgsFilterFragment(): Fragment? {
        return alarmMsgFilterFragment
            ?: RouterCenter.navigationFragment("/alarm/SelectAlarmMsgFilterFragment")?.also { alarmMsgFilterFragment = it }
    }


    /**
     * Asks DeviceShareManager to look for share info in the clipboard, passing
     * REQUEST_CODE_ADD_SHARE so any resulting screen reports back to onActivityResult. On the
     * IsAndroidQ branch the etTest field takes focus first and the check runs in a posted block.
     * Without a binding, that branch does no check at all on this resume.
     */
    private fun checkShareInfoFromClipboard() {
        if (QvSystemUtil.IsAndroidQ()) { //在安卓10的设备上，只能获取当前焦点下剪切版的内容。
            val tv_share_info = binding?.etTest ?: return //利用etTest激活焦点，达到访问剪切版数据的目的。
            // Keeps the soft keyboard from opening when focus is requested only to reach the
            // clipboard.
            tv_share_info.setShowSoftInputOnFocus(false)
            tv_share_info.requestFocus() //激活焦点
            // post defers the clipboard read until the view's message queue has handled the focus
            // request. Focus is then dropped and the keyboard hidden again.
            tv_share_info.post {
                DeviceShareManager.getInstance().checkShareInfo(mContext, REQUEST_CODE_ADD_SHARE) //获取剪切版数据
                tv_share_info.clearFocus() //清除焦点
                hideSoftInput() //隐藏键盘
            }
        } else {
            DeviceShareManager.getInstance().checkShareInfo(mContext, REQUEST_CODE_ADD_SHARE) //获取剪切版数据
        }
    }

    /**
     * Works like checkShareInfoFromClipboard, with the same focus step on the IsAndroidQ branch,
     * but clears the clipboard instead. onResume chooses it right after the add-share screen has
     * answered.
     */
    private fun clearShareInfoFromClipboard() {
        if (QvSystemUtil.IsAndroidQ()) { //在安卓10的设备上，只能获取当前焦点下剪切版的内容。
            val tv_share_info = binding?.etTest ?: return //利用etTest激活焦点，达到访问剪切版数据的目的。
            tv_share_info.setShowSoftInputOnFocus(false)
            tv_share_info.requestFocus() //激活焦点
            tv_share_info.post {
                DeviceShareManager.getInstance().clearClipboard(3) //清除剪切版数据
                tv_share_info.clearFocus() //清除焦点
                hideSoftInput() //隐藏键盘
            }
        } else {
            DeviceShareManager.getInstance().clearClipboard(3)
        }
    }



    /**
     * Checks share info returned by request 204 before handing it to the device-manage module. The
     * share type must equal the current login mode, and the owner must not be the signed-in
     * account. A failure of either check shows a toast. An empty share code returns silently.
     */
    private fun dealWithDeviceShareInfo(info: DeviceShareInfo) {
        if (SDKConfig.getLoginMode() != info.type) {
            QvToastUtil.showL(R.string.key_share_not_support_hint)
            return
        }
        val currentLoginAccount: String? = AppVariate.getUser().account
        // An empty current account skips the self-share check entirely, so a signed-out user never
        // reaches this toast.
        if (!TextUtils.isEmpty(currentLoginAccount) && currentLoginAccount == info.ownerId) {
            QvToastUtil.showL(R.string.key_share_device_failed_hint1)
            return
        }
        if (!TextUtils.isEmpty(info.shareCode)) {
            // RouterService.DeviceManage supplies the module's service to the block. The share
            // info travels as the device_share_info extra of a fresh Intent.
            RouterService.DeviceManage {
                val extras = Intent()
                extras.putExtra("device_share_info", info)
                it.acceptDeviceShare(mContext, extras)
            }
        }
    }

    /** 处理推送Intent的数据  */
    private fun handlerIntent() {
        // Returns when the intent carries no push_bundle. The same method runs again from
        // onNewIntent and from the login-change event, so one intent can reach it more than once.
        val pushBundle = intent.getBundleExtra("push_bundle") ?: return
        val pushChannelId = pushBundle.getString("push_channel_id")
        // Reads the request type from a second getBundleExtra call. Bundle.getInt yields 0 when
        // the key is missing.
        val pushRequestType = intent.getBundleExtra("push_bundle")?.getInt("push_request_type")
        // An empty or missing channel id ends handling here, before any activity is finished.
        if (TextUtils.isEmpty(pushChannelId)) return
        // Finishes every other open activity so the routed page shows on top. The exception is
        // while an alarm-search jump to preview or playback is pending; then nothing is finished.
        for (activity in QvBaseApp.getActivitys()) {
            if (activity !is MainActivity2 && !AppVariate.isAlarmSearchListToPreview && !AppVariate.isAlarmSearchListToPlayback) {
                activity.finish()
            }
        }
        // Example: "channel_alarm_preview" routes to the preview tag. Any other id with request
        // type 9 routes to device transfer, and with type 0 or any other type to share management.
        val tag = when (pushChannelId) {
            "channel_alarm" -> FRAGMENT_TAG_ALARM
            "channel_alarm_preview" -> FRAGMENT_TAG_PREVIEW
            "channel_alarm_playback" -> FRAGMENT_TAG_PLAYBACK
            else -> when (pushRequestType) {
                8, 9, 10 -> FRAGMENT_TAG_DEVICE_TRANSFER
                else -> FRAGMENT_TAG_DEVICE_SHARE_MANAGE
            }
        }
        noticeToSwitchFragment(tag)
        // Writes an empty push_channel_id into the push bundle. A later handlerIntent that reads
        // this same bundle then stops at the empty-id check.
        val bundle = intent.getBundleExtra("push_bundle")
        bundle?.putString("push_channel_id", "")
    }

    /**
     * Example: a press at t=10000 shows the toast and stores 10000. A second press at 11500 (1500
     * ms later) exits all activities and sets isInStart. A press at 12500 instead (2500 ms later)
     * shows the toast again and restarts the window from 12500.
     */
    private fun exitApp() {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - mLastTime) < 2000) {
            QvBaseApp.exitAllActivitys()
            AppVariate.isInStart = true
        } else {
            ToastUtils.showL(getString(R.string.key_Press_again_to_exit))
            mLastTime = currentTime
        }
    }

    /**
     * Comma-separated fold history read by foldScreenCollapse, for example
     * "FOLD_OPEN,FOLD_CLOSE,FOLD_OPEN,". Internal visibility lets other classes in the module
     * append to it.
     */
    internal var foldBuilder = StringBuilder()

    /** 注册网络变化的广播  */
    private fun registerReceiver() {
        // Registers mReceiver for connectivity broadcasts. The matching unregisterReceiver call is
        // in releaseRes, which onDestroy runs.
        val netFilter = IntentFilter()
        // 监听网络的变化
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(mReceiver, netFilter)
        val blueFilter = IntentFilter() //蓝牙广播过滤器，未注册
        blueFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        blueFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        blueFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
    }

    /** 接收网络变化的广播  */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // On CONNECTIVITY_ACTION with a usable network, four things can happen. Merged visitor
        // mode runs the no-login init when nobody is signed in. Mobile data inside preview or
        // playback shows the warning dialog unless the user already chose to continue. Wi-Fi
        // resets that choice. With no network, the playback window is cleared if playback is the
        // current page.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            try {
                if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE &&
                            !AppVariate.isLoginSuccess()) UserHelper.getInstance().noLoginInit(false) {}
                        if (NetworkUtils.isMobileConnected(context)) {
                            // Example: on mobile data in playback with isClickedContinue false,
                            // the dialog shows. After Confirm it stays hidden until a Wi-Fi
                            // broadcast resets the flag in the branch below.
                            if (!Constants.isClickedContinue && AppVariate.isInPreviewOrPlaybackModule) {
                                showNetworkChangeDialog(context)
                            }
                        } else if (NetworkUtils.isWifiConnected(context)) {
                            Constants.isClickedContinue = false
                        }
                    } else {
                        // QvNetUtil gets a second opinion. If it still reports a connection,
                        // nothing is cleared, so the playback window is cleared only when both
                        // utilities find no network.
                        if (QvNetUtil.isNetworkConnected(mContext)) return
                        if (mCurrentFragmentTag == FRAGMENT_TAG_PLAYBACK) {
                            EventBus.getDefault().post(ClearPlayBackWindow())
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any throwable in the handler is printed and swallowed, so the receiver keeps
                // running.
                e.printStackTrace()
            }
        }
    }


    /** 初始化Fragment  */
    private fun initContents(savedInstanceState: Bundle?) {
        val needGuide = SpUtil.getInstance().isLocalLogin()
        if (savedInstanceState != null) {
            val fm = supportFragmentManager
            deviceManageFragment = fm.findFragmentByTag(FRAGMENT_TAG_DEVICE_MANAGE)
            previewFragment = fm.findFragmentByTag(FRAGMENT_TAG_PREVIEW)
            playbackFragment = fm.findFragmentByTag(FRAGMENT_TAG_PLAYBACK)
            deviceShareManageFragment = fm.findFragmentByTag(FRAGMENT_TAG_DEVICE_SHARE_MANAGE)
            // When SpUtil reports local login, the alarm list reference is not recovered. The
            // field stays null and getAlarmMsgListFragment routes a new instance.
            if (!needGuide) {
                alarmMsgListFragment = fm.findFragmentByTag(FRAGMENT_TAG_ALARM)
            }
            fileManageFragment = fm.findFragmentByTag(FRAGMENT_TAG_FILE_MANAGE)
            configFragment = fm.findFragmentByTag(FRAGMENT_TAG_CONFIG)
            deviceTransferFragment = fm.findFragmentByTag(FRAGMENT_TAG_DEVICE_TRANSFER)
            deviceAlarmMsgListFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_DEVICE_ALARM_SEARCH)
            hideFragment(previewFragment)
            hideFragment(playbackFragment)
            hideFragment(deviceManageFragment)
            hideFragment(deviceShareManageFragment)
            hideFragment(alarmMsgListFragment)
            hideFragment(fileManageFragment)
            hideFragment(configFragment)
            hideFragment(deviceTransferFragment)
            // The only value read back from the saved state. onSaveInstanceState clears everything
            // else.
            mCurrentFragmentTag = savedInstanceState.getString(CURRENT_FRAGMENT_TAG)
        }
        // "tag_null" counts as no tag, so restoring it falls back to the first available page.
        if (mCurrentFragmentTag.isNullOrEmpty() || mCurrentFragmentTag == "tag_null") {
            findAvailableFragment()
        } else {
            switchFragment(mCurrentFragmentTag)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(savedInstanceState: Bundle?) {
        MainVariate.mainActivity = this
        AppVariate.isFirstLoadPreview = true
        initBottomMenu()
        initContents(savedInstanceState)
        binding.ivGuide.setOnClickListener {
            when (mCurrentFragment) {
                previewFragment -> SpUtil.getInstance().setAppFirstGuidePage(true)
                playbackFragment -> SpUtil.getInstance().setAppSecondGuidePage(true)
                deviceManageFragment -> SpUtil.getInstance().setAppThreeGuidePage(true)
                alarmMsgListFragment -> {
                    SpUtil.getInstance().setAppFourGuidePage(true)
                }
                deviceShareManageFragment -> {
                    SpUtil.getInstance().setAppFiveGuidePage(true)
                }
            }
            // The skip-guide flag is set only when all five page flags are true. With four seen,
            // the flag stays unset but the image still hides.
            if (SpUtil.getInstance().getAppFirstGuidePage()) {
                if (SpUtil.getInstance().getAppSecondGuidePage()) {
                    if (SpUtil.getInstance().getAppThreeGuidePage()) {
                        if (SpUtil.getInstance().getAppFourGuidePage()) {
                            if (SpUtil.getInstance().getAppFiveGuidePage()) {
                                SpUtil.getInstance().setSkipGuide(true)
                            }
                        }
                    }
                }
            }
            binding.ivGuide.visibility = View.GONE
        }
        handlerIntent()
    }

    /**
     * Prefers preview when a saved preview channel map exists and is not empty. Otherwise it takes
     * the first tag, in a fixed order, whose AppVariate value is not "tag_null": device list,
     * preview, playback, share list, alarm, album, config, transfer, filter. When every tag is
     * "tag_null", no page is shown.
     */
    private fun findAvailableFragment() {
        if (SpUtil.getInstance().getPreviewChannelMap() != null &&
            !SpUtil.getInstance().getPreviewChannelMap().isEmpty() &&
            AppVariate.fragmentTagPreview != "tag_null"
        ) {
            switchFragment(AppVariate.fragmentTagPreview)
        } else if (AppVariate.fragmentTagDeviceList != "tag_null") {
            switchFragment(AppVariate.fragmentTagDeviceList)
        } else if (AppVariate.fragmentTagPreview != "tag_null") {
            switchFragment(AppVariate.fragmentTagPreview)
        } else if (AppVariate.fragmentTagPlayback != "tag_null") {
            switchFragment(AppVariate.fragmentTagPlayback)
        } else if (AppVariate.fragmentTagShareList != "tag_null") {
            switchFragment(AppVariate.fragmentTagShareList)
        } else if (AppVariate.fragmentTagAlarmList != "tag_null") {
            switchFragment(AppVariate.fragmentTagAlarmList)
        } else if (AppVariate.fragmentTagAlbum != "tag_null") {
            switchFragment(AppVariate.fragmentTagAlbum)
        } else if (AppVariate.fragmentTagConfig != "tag_null") {
            switchFragment(AppVariate.fragmentTagConfig)
        } else if (AppVariate.fragmentTagDeviceTransfer != "tag_null") {
            switchFragment(AppVariate.fragmentTagDeviceTransfer)
        } else if (AppVariate.fragmentTagAlarmMsgFilter != "tag_null") {
            switchFragment(AppVariate.fragmentTagAlarmMsgFilter)
        }
    }

    /**
     * Posts NotifyBottomMenuEvent only while preview is the current page. On any other page the
     * call does nothing.
     */
    override fun refreshBottomMenu() {
        if (mCurrentFragmentTag == FRAGMENT_TAG_PREVIEW) {
            EventBus.getDefault().post(NotifyBottomMenuEvent())
        }
    }

    /** 刷新流程  */
    override fun refresh() {
        // Identity check: the service refresh runs only while the device list is the current
        // fragment. onMessageLoginChangeEvent calls this right after switching to that page.
        if (mCurrentFragment === deviceManageFragment) {
            deviceManageService?.refresh()
        }
    }


    override fun setListener() {
        // Registers the network receiver first, then wires the three bottom image buttons to the
        // same tags the navigation bar uses.
        registerReceiver()
        binding.mainIvDevice.setOnClickListener {
            // When ClickFilter.filter() returns true, a rapid repeat tap is dropped before any
            // switch.
            if (ClickFilter.filter()) return@setOnClickListener
            binding.mainIvDevice.gravity = Gravity.CENTER
            switchFragment(AppVariate.fragmentTagDeviceList)
        }
        binding.mainIvCallLog.setOnClickListener {
            if (ClickFilter.filter()) return@setOnClickListener
            switchFragment(AppVariate.fragmentTagAlarmList)
        }
        binding.mainIvMe.setOnClickListener {
            if (ClickFilter.filter()) return@setOnClickListener
            switchFragment(AppVariate.fragmentTagConfig)
        }
    }

    // 点击输入框以外的区域时清除焦点并收起键盘
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN is examined, and every event still goes to super afterwards, so the
        // tapped view receives it too. Raw screen coordinates are compared with the global visible
        // rectangle of the focused EditText.
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view is EditText) {
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    view.clearFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_ADD_SHARE) {
            // onResume reads this flag. Once the add-share screen has answered (accepted,
            // cancelled or failed), the next resume clears the clipboard instead of checking it
            // for share info again. Other request codes leave the flag as it is.
            needClearClipboard = true
        } else if (requestCode == 204 && resultCode == Activity.RESULT_OK) {
            // Request 204 with RESULT_OK carries a DeviceShareInfo parcel under device_share_info.
            // When the extra is missing, the result is ignored.
            val shareInfo = data?.getParcelableExtra<DeviceShareInfo>("device_share_info")
            if (shareInfo != null) {
                dealWithDeviceShareInfo(shareInfo)
            }
        }
    }

    /**
     * Starts the presenter, then registers an online listener. Each status update is applied to
     * the matching local device, and a device that is P2P-online is pre-connected through
     * QvDeviceSDK. Updates for uids that DeviceManager does not know are dropped.
     */
    override fun processLogic() {
        getP().init()
        QvCore.getInstance().addOnlineListener {
            DeviceManager.getDevice(it.uid)?.let { device ->
                DeviceHelper.getInstance().setOnlineStatus(device, it)
                if (it.isP2pOnline) {
                    QvDeviceSDK.getInstance().preConnect(it.uid)
                }
            }
        }
    }

    override fun showGuide() {
        // Opens HelloActivity when the presenter asks for the guide through the view contract.
        startActivity(HelloActivity::class.java)
    }

    /**
     * Shows the guide image for the current page only while that page's guide flag is false. Pages
     * without a guide, such as file, config, transfer and filter, leave the image as it is.
     */
    override fun showGuidePage() {
        when (mCurrentFragment) {
            previewFragment -> if (SpUtil.getInstance().getAppFirstGuidePage() == false) {
                binding.ivGuide.setImageResource(R.drawable.guide_1)
                binding.ivGuide.visibility = View.VISIBLE
            }
            playbackFragment -> if (SpUtil.getInstance().getAppSecondGuidePage() == false) {
                binding.ivGuide.setImageResource(R.drawable.guide_2)
                binding.ivGuide.visibility = View.VISIBLE
            }
            deviceManageFragment -> if (SpUtil.getInstance().getAppThreeGuidePage() == false) {
                binding.ivGuide.setImageResource(R.drawable.guide3)
                binding.ivGuide.visibility = View.VISIBLE
            }
            alarmMsgListFragment -> if (SpUtil.getInstance().getAppFourGuidePage() == false) {
                binding.ivGuide.setImageResource(R.drawable.guide4)
                binding.ivGuide.visibility = View.VISIBLE
            }
            deviceShareManageFragment -> if (SpUtil.getInstance().getAppFiveGuidePage() == false) {
                binding.ivGuide.setImageResource(R.drawable.guide5)
                binding.ivGuide.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Toggles only the tab menu and the bottom text. The navigation bar keeps its current
     * visibility.
     */
    fun showMenu(show: Boolean) {
        if (show) {
            binding.tabMenu.visibility = View.VISIBLE
            binding.mainBottomText.visibility = View.VISIBLE
        } else {
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
        }
    }

    /** 切换Fragment  */
    fun switchFragment(tag: String?) {
        // Each branch below does the same kind of work. It sets the module flags, picks or routes
        // the target fragment, and sets the three bottom views. The shared tail then hides the
        // previous page if the tag changed, shows the target, and records the tag, the fragment
        // and the guide.
        LogUtil.i("switchFragment, tag = $tag")
        // A null or empty tag is ignored and no state changes.
        if (tag.isNullOrEmpty()) return
        var targetFragment: Fragment?
        if (tag == FRAGMENT_TAG_PREVIEW) {
            AppVariate.isInPreviewOrPlaybackModule = true
            AppVariate.isInPreview = true
            targetFragment = getPreviewFragment()
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
            binding.bottomNavigation.visibility = View.GONE
        } else if (tag == FRAGMENT_TAG_PLAYBACK) {
            AppVariate.isInPreviewOrPlaybackModule = true
            targetFragment = getPlaybackFragment()
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
            binding.bottomNavigation.visibility = View.GONE
            AppVariate.isInPreview = true
        } else if (tag == FRAGMENT_TAG_DEVICE_MANAGE) {
            // Selects the home item without firing the listener, so the bar matches even when the
            // switch did not come from a tap.
            initMenuHome()
            AppVariate.isInPreviewOrPlaybackModule = false
            targetFragment = getDeviceManageFragment()
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
            binding.bottomNavigation.visibility = View.VISIBLE
        } else if (tag == FRAGMENT_TAG_DEVICE_SHARE_MANAGE) {
            // Share management is rebuilt on every switch. Any fragment registered under this tag
            // is removed and the cache is cleared, so the getter routes a fresh instance.
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            val shareManageFragment = fm.findFragmentByTag(tag)
            if (shareManageFragment != null) {
                transaction.remove(shareManageFragment)
            }
            transaction.commitAllowingStateLoss()
            deviceShareManageFragment = null
            AppVariate.isInPreviewOrPlaybackModule = false
            targetFragment = getDeviceShareManageFragment()
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
            binding.bottomNavigation.visibility = View.GONE
        } else if (tag == FRAGMENT_TAG_ALARM) {
            initMenuAlarm()
            AppVariate.isInPreviewOrPlaybackModule = false
            targetFragment = getAlarmMsgListFragment()
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
            binding.bottomNavigation.visibility = View.VISIBLE
        } else if (tag == FRAGMENT_TAG_FILE_MANAGE) {
            AppVariate.isInPreviewOrPlaybackModule = false
            targetFragment = getFileManageFragment()
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
            binding.bottomNavigation.visibility = View.GONE
        } else if (tag == FRAGMENT_TAG_CONFIG) {
            initMenuMe()
            AppVariate.isInPreviewOrPlaybackModule = false
            targetFragment = getConfigFragment()
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
            binding.bottomNavigation.visibility = View.VISIBLE
        } else if (tag == FRAGMENT_TAG_DEVICE_TRANSFER) {
            initMenuMe()
            AppVariate.isInPreviewOrPlaybackModule = false
            // Each switch from here gives the transfer page transfer_manager=true as its
            // arguments, replacing any arguments noticeToSwitchFragment set before.
            val bundle = Bundle()
            bundle.putBoolean("transfer_manager", true)
            targetFragment = getDeviceTransferFragment()
            targetFragment?.arguments = bundle
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
            binding.bottomNavigation.visibility = View.GONE
        } else if (tag == FRAGMENT_TAG_ALARM_MSGFILTER) {
            initMenuMe()
            AppVariate.isInPreviewOrPlaybackModule = false
            targetFragment = getAlarmMgsFilterFragment()
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
            binding.bottomNavigation.visibility = View.GONE
        } else {
            // A tag matched by no branch above opens preview and leaves the bottom views as they
            // are.
            AppVariate.isInPreviewOrPlaybackModule = true
            targetFragment = getPreviewFragment()
        }
        // A null target, for example an unknown route, returns before anything is hidden, so the
        // current page stays visible.
        if (targetFragment == null) {
            logI("targetFragment is null")
            return
        }
        // For the same tag, the page is shown again only if it is hidden. For a new tag, the old
        // page is hidden first, then the target is shown and the new tag recorded.
        if (tag == mCurrentFragmentTag) {
            if (!targetFragment.isVisible) {
                showFragment(R.id.fl_main_content, targetFragment)
            }
        } else {
            hideFragment(mCurrentFragment)
            if (!targetFragment.isVisible) {
                showFragment(R.id.fl_main_content, targetFragment)
            }
            mCurrentFragmentTag = tag
        }
        // The tag and fragment are recorded even when the tag did not change, because the getter
        // may have routed a new instance; share management always does.
        AppVariate.setCurrentFragmentTag(mCurrentFragmentTag)
        mCurrentFragment = targetFragment
        notifyMenuRefresh(mCurrentFragmentTag)
        showGuidePage()
    }

    /**
     * Mirrors the tail of switchFragment, but sets the arguments first. On a tag change it shows
     * the target without checking visibility, and it leaves the bottom views and the guide
     * untouched. onResume uses it to deliver add-device results.
     */
    private fun switchArgumentToFragment(bundle: Bundle, targetFragment: Fragment, tag: String) {
        targetFragment.arguments = bundle
        if (mCurrentFragmentTag == tag) {
            if (!targetFragment.isVisible) {
                showFragment(R.id.fl_main_content, targetFragment)
            }
        } else {
            hideFragment(mCurrentFragment)
            showFragment(R.id.fl_main_content, targetFragment)
            mCurrentFragmentTag = tag
        }
        AppVariate.setCurrentFragmentTag(mCurrentFragmentTag)
        mCurrentFragment = targetFragment
        notifyMenuRefresh(mCurrentFragmentTag)
    }

    /**
     * Routes the back key. A pending alarm-search jump goes back through onBackPressed on
     * `activity` and clears its flag. Otherwise the current fragment's identity decides. The
     * device list asks to exit. Preview and playback first leave landscape, then return to the
     * page they came from. Secondary pages go to config or alarm, and alarm and config go to the
     * device list. Any other page, such as device alarm search, ignores back.
     */
    private fun jumpToAssignPage() {
        if (AppVariate.isAlarmSearchListToPreview) {
            if (activity != null) activity.onBackPressed()
            AppVariate.isAlarmSearchListToPreview = false
        } else if (AppVariate.isAlarmSearchListToPlayback) {
            if (activity != null) activity.onBackPressed()
            AppVariate.isAlarmSearchListToPlayback = false
        } else if (mCurrentFragment === deviceManageFragment) {
            exitApp()
        } else if (mCurrentFragment === playbackFragment) {
            // Example: in playback reached from preview, a back press in landscape only rotates to
            // portrait, and the next press returns to preview. isPreviewJumpPlayback is not reset
            // here.
            if (AppVariate.isPreviewJumpPlayback) {
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                } else {
                    switchFragment(FRAGMENT_TAG_PREVIEW)
                }
            } else if (AppVariate.isAlarmToPlayBack) {
                // Only this branch and the matching preview branch reset their alarm flag after
                // switching back to the alarm list.
                switchFragment(FRAGMENT_TAG_ALARM)
                AppVariate.isAlarmToPlayBack = false
            } else {
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                } else {
                    switchFragment(FRAGMENT_TAG_DEVICE_MANAGE)
                }
            }
        } else if (mCurrentFragment === previewFragment) {
            // isPlaybackJumpPreview is checked before orientation, so preview reached from
            // playback switches page directly even in landscape.
            if (AppVariate.isPlaybackJumpPreview) {
                switchFragment(FRAGMENT_TAG_PLAYBACK)
            } else if (AppVariate.isAlarmToPreview) {
                switchFragment(FRAGMENT_TAG_ALARM)
                AppVariate.isAlarmToPreview = false
            } else {
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                } else {
                    switchFragment(FRAGMENT_TAG_DEVICE_MANAGE)
                }
            }
        } else if (mCurrentFragment === deviceShareManageFragment) {
            switchFragment(FRAGMENT_TAG_CONFIG)
        } else if (mCurrentFragment === fileManageFragment) {
            switchFragment(FRAGMENT_TAG_CONFIG)
        } else if (mCurrentFragment === deviceTransferFragment) {
            switchFragment(FRAGMENT_TAG_CONFIG)
        } else if (mCurrentFragment === alarmMsgFilterFragment) {
            switchFragment(FRAGMENT_TAG_ALARM)
        } else if (mCurrentFragment === alarmMsgListFragment || mCurrentFragment === configFragment) {
            switchFragment(FRAGMENT_TAG_DEVICE_MANAGE)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes every back key and routes it through jumpToAssignPage instead of the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpToAssignPage()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Installs a fragment built by the caller as the device alarm search page. Any previous
     * fragment under that tag is removed in the same transaction. Bottom views, module flags and
     * notifyMenuRefresh are left alone here.
     */
    fun switchDeviceAlarmMessageFragment(fragment: Fragment) {
        hideFragment(mCurrentFragment)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val oldFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_DEVICE_ALARM_SEARCH)
        if (oldFragment != null) {
            transaction.remove(oldFragment)
        }
        deviceAlarmMsgListFragment = fragment
        showFragment(R.id.fl_main_content, fragment)
        transaction.commitAllowingStateLoss()
        mCurrentFragment = fragment
        mCurrentFragmentTag = FRAGMENT_TAG_DEVICE_ALARM_SEARCH
        AppVariate.setCurrentFragmentTag(mCurrentFragmentTag)
    }

    /**
     * Puts a playback fragment built by the caller in place of the cached one and marks the
     * preview/playback module active. The old instance is removed only while it is still added.
     */
    fun switchPlaybackFragment(fragment: Fragment) {
        AppVariate.isInPreviewOrPlaybackModule = true
        AppVariate.isInPreview = true
        hideFragment(mCurrentFragment)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val playbackFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_PLAYBACK)
        if (playbackFragment != null && playbackFragment.isAdded) {
            transaction.remove(playbackFragment)
        }
        this.playbackFragment = fragment
        showFragment(R.id.fl_main_content, fragment)
        transaction.commitAllowingStateLoss()
        mCurrentFragment = fragment
        mCurrentFragmentTag = FRAGMENT_TAG_PLAYBACK
        AppVariate.setCurrentFragmentTag(mCurrentFragmentTag)
        binding.tabMenu.visibility = View.GONE
        binding.mainBottomText.visibility = View.GONE
        binding.bottomNavigation.visibility = View.GONE
        notifyMenuRefresh(FRAGMENT_TAG_PLAYBACK)
    }

    /**
     * Same as switchPlaybackFragment but for preview, with one difference: the removal transaction
     * is also added to the back stack.
     */
    fun switchPreviewFragment(fragment: Fragment) {
        AppVariate.isInPreviewOrPlaybackModule = true
        AppVariate.isInPreview = true
        hideFragment(mCurrentFragment)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val oldFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_PREVIEW)
        if (oldFragment != null && oldFragment.isAdded) {
            transaction.remove(oldFragment)
        }
        previewFragment = fragment
        showFragment(R.id.fl_main_content, fragment)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
        mCurrentFragment = fragment
        mCurrentFragmentTag = FRAGMENT_TAG_PREVIEW
        AppVariate.setCurrentFragmentTag(mCurrentFragmentTag)
        binding.tabMenu.visibility = View.GONE
        binding.mainBottomText.visibility = View.GONE
        binding.bottomNavigation.visibility = View.GONE
        notifyMenuRefresh(FRAGMENT_TAG_PREVIEW)
    }

    /**
     * Installs a playback fragment like switchPlaybackFragment, but clears
     * isInPreviewOrPlaybackModule and isInPreview. While it shows, the network receiver therefore
     * does not offer the mobile-data dialog.
     */
    fun replacePlaybackFragment(fragment: Fragment) {
        AppVariate.isInPreviewOrPlaybackModule = false
        AppVariate.isInPreview = false
        hideFragment(mCurrentFragment)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val playbackFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_PLAYBACK)
        if (playbackFragment != null && playbackFragment.isAdded) {
            transaction.remove(playbackFragment)
        }
        this.playbackFragment = fragment
        showFragment(R.id.fl_main_content, fragment)
        transaction.commitAllowingStateLoss()
        mCurrentFragment = fragment
        mCurrentFragmentTag = FRAGMENT_TAG_PLAYBACK
        AppVariate.setCurrentFragmentTag(mCurrentFragmentTag)
        binding.tabMenu.visibility = View.GONE
        binding.mainBottomText.visibility = View.GONE
        binding.bottomNavigation.visibility = View.GONE
        notifyMenuRefresh(FRAGMENT_TAG_PLAYBACK)
    }

    /**
     * Installs the alarm filter page built by the caller and adds the removal to the back stack.
     * jumpToAssignPage matches alarmMsgFilterFragment, set here, to send back to the alarm list.
     */
    fun replaceAlarmFilterFragment(fragment: Fragment) {
        AppVariate.isInPreviewOrPlaybackModule = false
        AppVariate.isInPreview = false
        hideFragment(mCurrentFragment)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val oldFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_ALARM_MSGFILTER)
        if (oldFragment != null && oldFragment.isAdded) {
            transaction.remove(oldFragment)
        }
        alarmMsgFilterFragment = fragment
        showFragment(R.id.fl_main_content, fragment)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
        mCurrentFragment = fragment
        mCurrentFragmentTag = FRAGMENT_TAG_ALARM_MSGFILTER
        AppVariate.setCurrentFragmentTag(mCurrentFragmentTag)
        binding.tabMenu.visibility = View.GONE
        binding.mainBottomText.visibility = View.GONE
        binding.bottomNavigation.visibility = View.GONE
        notifyMenuRefresh(FRAGMENT_TAG_ALARM_MSGFILTER)
    }



    /** 新的分享对话框  */
    override fun showNewDeviceShareDialog(context: Context, shareCard: DeviceShareCard) {
        // Only one single-device share request is open at a time; while one shows, later requests
        // are dropped, not queued. Accept or ignore reports the choice for devUid to the
        // presenter. The dialog cannot be cancelled, so one of its two buttons has to close it.
        if (shareDialog != null && shareDialog!!.isShowing) return
        shareDialog = MyDialog2(mContext)
        var message = getString(R.string.key_share_request_info)
        // Example: srcName and devName fill the first and second placeholders of
        // key_share_request_info, in that order.
        message = String.format(message, shareCard.srcName, shareCard.devName)
        val dialog = shareDialog
        dialog!!.setMessage(message)
        dialog.setPositiveClickListener(R.string.key_accept) {
            getP().setDeviceShareStatus(shareCard.devUid, true)
            dialog.dismiss()
        }
        dialog.setNegativeClickListener(R.string.taltalia_key_share_ignore) {
            getP().setDeviceShareStatus(shareCard.devUid, false)
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /** 收到分享推送  */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSharePushEvent(event: SharePushEvent?) {
        // An event without a message, or with an empty devInfo, is ignored and any open share
        // dialog stays.
        if (event == null || event.msg == null || TextUtils.isEmpty(event.msg.devInfo)) return
        // Drops the open single-share dialog and its reference, so the refreshed list can raise a
        // new request dialog.
        shareDialog?.dismiss()
        shareDialog = null
        // Request types 8, 9 and 10 skip the refresh. Type 1 passes true to
        // refreshDevListAndCheckNewShare, and every other type passes false.
        if (event.msg.RequestType == 8 || event.msg.RequestType == 9 || event.msg.RequestType == 10) {
            //转让分享不需要刷新列表
        } else {
            if (event.msg.RequestType == 1) {
                getP().refreshDevListAndCheckNewShare(true, event.msg.devInfo)
            } else {
                getP().refreshDevListAndCheckNewShare(false, event.msg.devInfo)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoogleVerityTipEvent(event: GoogleVerityTipEvent?) {
        // Runs only while signed in. It sets the user's MFA TTL to 0 and its TTL state to 1, then
        // shows the verification prompt.
        if (AppVariate.isLoginSuccess()) {
            AppVariate.getUser().setMfaTtl(0)
            AppVariate.getUser().setMfaTtlState(1)
            showGoogleVerityDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoogleVerityTipEventHide(event: GoogleVerityHideTipEvent?) {
        // The field keeps the dismissed dialog. Because isShowing is then false,
        // showGoogleVerityDialog builds a new one next time.
        googleVerity?.dismiss()
    }

    /** 谷歌验证提示对话框  */
    private fun showGoogleVerityDialog() {
        // OK opens the Google verification screen with the stored account and password, passing 2
        // for visitor login or 0 otherwise, plus 3. Exit shows loading and logs out. Both buttons
        // dismiss the dialog at once, before logout has finished.
        if (googleVerity != null && googleVerity!!.isShowing) return
        googleVerity = MyDialog2(mContext)
        googleVerity!!.setMessage(getString(R.string.K9473_MFA_GoogleVerifytip))
        googleVerity?.setPositiveClickListener(R.string.key_ok) {
            val account = AppInfo.getInstance().account
            val password = AppInfo.getInstance().password
            RouterCenter.navigationGoogleVerityActivity(
                this, "/account/googleVerity",
                account, password,
                if (SpUtil.getInstance().isVisitorLogin()) 2 else 0,
                3
            )
            googleVerity?.dismiss()
        }
        googleVerity?.setNegativeClickListener(R.string.K9474_MFA_Exit) {
            showLoading()
            if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
                AppVariate.IS_SUPPORT_LOGIN_AGAIN = true
            }
            // The loading indicator hides when logout reports back. A failed result is shown
            // through showResult, and a success in merged visitor mode starts the no-login init.
            UserHelper.getInstance().logout { ret ->
                hideLoading()
                if (!retSuccess(ret)) {
                    showResult(ret)
                } else if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
                    UserHelper.getInstance().noLoginInit(false) {}
                }
            }
            googleVerity?.dismiss()
        }
        googleVerity?.setCancelable(false)
        googleVerity?.setCanceledOnTouchOutside(false)
        googleVerity?.show()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageLoginChangeEvent(event: MessageLoginChangeEvent?) {
        // When DeviceManageVariates.showWeakPop is set, this event only clears that flag.
        // Otherwise it returns to the device list, refreshes it, and runs handlerIntent again so a
        // push bundle still in the intent is routed after the change.
        val manageVariates = DeviceManageVariates
        if (manageVariates.showWeakPop) {
            manageVariates.showWeakPop = false
            return
        }
        switchFragment(FRAGMENT_TAG_DEVICE_MANAGE)
        refresh()
        LogUtil.e("kip==1231==handlerIntent")
        handlerIntent()
    }

    /** 多设备分享申请对话框  */
    override fun showDeviceListShareDialog(context: Context, shareManager: MultiShareManager) {
        // Multi-device version of the share request. Only one dialog is open at a time, it lists
        // shareManager.deviceList, and the accept or ignore choice applies to the whole list.
        if (mShareDeviceListDialog != null && mShareDeviceListDialog!!.isShowing) return
        mShareDeviceListDialog = ShareDeviceListDialog(mContext, shareManager.deviceList)
        val dialog = mShareDeviceListDialog
        val message = String.format(
            getString(R.string.key_shared_devices_info),
            shareManager.srcName
        )
        dialog!!.setMessage(message)
        dialog.setPositiveClickListener(R.string.key_accept) {
            getP().setDeviceListShareStatus(shareManager.deviceList, true)
            mShareDeviceListDialog?.dismiss()
        }
        dialog.setNegativeClickListener(R.string.taltalia_key_share_ignore) {
            getP().setDeviceListShareStatus(shareManager.deviceList, false)
            mShareDeviceListDialog?.dismiss()
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.i("MainActivity onNewIntent")
        // setIntent must come before handlerIntent, because handlerIntent reads the activity's
        // intent, not this parameter.
        setIntent(intent)
        handlerIntent()
    }

    /** 通知页面切换  */
    private fun noticeToSwitchFragment(tag: String?) {
        // Routes a push. It forces portrait and drops the device-list cache, then builds each
        // page's arguments from push_bundle. Preview and playback discard any old instance and add
        // a new one in a transaction that goes on the back stack. Alarm, share and transfer reuse
        // the cached page.
        if (tag.isNullOrEmpty())
            return
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // With the cache cleared, getDeviceManageFragment routes a new instance on the next switch
        // to the device list.
        deviceManageFragment = null
        var targetFragment: Fragment? = null
        if (tag == FRAGMENT_TAG_PREVIEW) {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            val oldFragment = fm.findFragmentByTag(tag)
            if (oldFragment != null) {
                if (oldFragment.isAdded) {
                    transaction.remove(oldFragment)
                }
            }
            previewFragment = null
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
            binding.bottomNavigation.visibility = View.GONE
            AppVariate.isInPreviewOrPlaybackModule = true
            AppVariate.isInPreview = true
            val bundle = intent.getBundleExtra("push_bundle")
            // Defaults are channel 1 and no cid when the bundle lacks them.
            var channelNo = 1
            var cId: String? = null
            if (bundle != null) {
                channelNo = bundle.getInt("push_channel_no", 1)
                cId = bundle.getString("push_c_id")
            }
            val cardsList = ArrayList<ChannelCard>(1)

            //如果是鱼眼设备，把可以预览的鱼眼全部加入进去
            val device = DeviceManager.getDevice(cId)
            if (device != null && device.isFishDevice) {
                val deviceList = SpDeviceUtil.getInstance().getFishEyeDeviceList()
                if (!TextUtils.isEmpty(deviceList)) {
                    val hashMap = MapUtils.getHashMapData(deviceList)
                    if (hashMap[device.cid] != null) {
                        for (i in hashMap[device.cid]!!.indices) {
                            val data = hashMap[device.cid]!![i].toString()
                            val mDeviceChannelList = device.channelList
                            val mDeviceSubChannelList = device.subChannelList
                            // A value that does not parse as an integer throws. The rest of that
                            // index is skipped and the loop moves on to the next index.
                            try {
                                for (channel in mDeviceChannelList) {
                                    if (channel.channelNo == i + 1) {
                                        channel.isFishEyeEnable = (data.toInt()) != 0
                                    }
                                }
                                for (subChannel in mDeviceSubChannelList) {
                                    if (subChannel.id == i + 1) {
                                        subChannel.isFishEyeEnable = (data.toInt()) != 0
                                        if ((data.toInt()) != 0) {
                                            cardsList.add(ChannelCard(subChannel))
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else { //非鱼眼设备，只把推送的通道添加进去
                // For a device that is not fisheye, or not known at all, one bare Channel carries
                // only the pushed channel number and cid.
                val channel = Channel()
                channel.channelNo = channelNo
                channel.cid = cId
                cardsList.add(ChannelCard(channel))
            }
            val args = Bundle()
            // A devicelist already present in the push bundle takes priority over the cards built
            // above.
            val deviceList = bundle?.getParcelableArrayList<ChannelCard>("devicelist")
            if (deviceList != null) {
                args.putParcelableArrayList("devicelist", deviceList)
            } else {
                args.putParcelableArrayList("devicelist", cardsList)
            }
            targetFragment = getPreviewFragment()
            targetFragment?.arguments = args
            // A null route returns here, and the current page stays visible.
            if (targetFragment == null) return
            hideFragment(mCurrentFragment)
            // The new fragment is added under its class simple name, not under the page tag.
            transaction.add(
                R.id.fl_main_content,
                targetFragment,
                targetFragment.javaClass.simpleName
            )
            transaction.addToBackStack(null)
            transaction.commitAllowingStateLoss()
        } else if (tag == FRAGMENT_TAG_PLAYBACK) {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            val oldFragment = fm.findFragmentByTag(FRAGMENT_TAG_PLAYBACK)
            if (oldFragment != null) {
                if (oldFragment.isAdded) {
                    transaction.remove(oldFragment)
                }
            }
            playbackFragment = null
            var channelNo = 1
            var cId: String? = null
            var alarmTime: String? = null
            val bundle = intent.getBundleExtra("push_bundle")
            if (bundle != null) {
                channelNo = bundle.getInt("push_channel_no", 1)
                cId = bundle.getString("push_c_id")
                alarmTime = bundle.getString("push_alarm_time")
            }
            val cardsList = ArrayList<ChannelCard>(1)
            val device = DeviceManager.getDevice(cId)
            // Playback needs both a known device and a known sub-channel. If either is missing, it
            // returns before anything on screen changes.
            if (device == null) {
                return
            } else {
                val mSubChannel = DeviceManager.getSubChannel(cId, channelNo) ?: return
                // A shared device without permission "3" on this sub-channel shows a no-permission
                // message and stops.
                if (device.isShareDevice && !SharePermissionUtil.checkChannelPermission(device, "3", mSubChannel.id)) {
                    showMessage(R.string.key_download_nopermission)
                    return
                }
                val args = Bundle()
                //如果是鱼眼设备，把可以预览的鱼眼全部加入进去
                if (mSubChannel.device.isFishDevice) {
                    // A fisheye sub-channel with fisheye off produces an empty card list, which is
                    // still passed to the page.
                    if (mSubChannel.isFishEyeEnable) {
                        cardsList.add(ChannelCard(mSubChannel))
                    }
                } else {
                    cardsList.add(ChannelCard(mSubChannel))
                }
                args.putParcelableArrayList("devicelist", cardsList)
                args.putString("alarmTime", alarmTime)
                // endMillis is 60000 ms, one minute, passed together with the alarm time.
                args.putLong("endMillis", 60000L)
                targetFragment = getPlaybackFragment()
                targetFragment?.arguments = args
                binding.tabMenu.visibility = View.GONE
                binding.mainBottomText.visibility = View.GONE
                binding.bottomNavigation.visibility = View.GONE
                AppVariate.isInPreviewOrPlaybackModule = true
                AppVariate.isInPreview = true
                AppVariate.isClickPush = true
            }
            if (targetFragment == null) return
            hideFragment(mCurrentFragment)
            transaction.add(
                R.id.fl_main_content,
                targetFragment,
                targetFragment.javaClass.simpleName
            )
            transaction.addToBackStack(null)
            transaction.commitAllowingStateLoss()
        } else if (tag == FRAGMENT_TAG_ALARM) {
            initMenuAlarm()
            AppVariate.isInPreviewOrPlaybackModule = false
            targetFragment = getAlarmMsgListFragment()
            if (targetFragment == null) return
            // Same show and hide rule as in switchFragment, but the alarm page keeps its cached
            // instance and arguments.
            if (tag == mCurrentFragmentTag) {
                if (!targetFragment.isVisible) {
                    showFragment(R.id.fl_main_content, targetFragment)
                }
            } else {
                hideFragment(mCurrentFragment)
                if (!targetFragment.isVisible) {
                    showFragment(R.id.fl_main_content, targetFragment)
                }
            }
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
            binding.bottomNavigation.visibility = View.VISIBLE
        } else if (tag == FRAGMENT_TAG_DEVICE_SHARE_MANAGE) {
            AppVariate.isInPreviewOrPlaybackModule = false
            targetFragment = getDeviceShareManageFragment()
            initMenuMe()
            val args = Bundle()
            // push_request_type goes in here as the boolean true, while the transfer branch puts
            // an int under the same key.
            args.putBoolean("push_request_type", true)
            targetFragment?.arguments = args
            if (targetFragment == null) return
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
            binding.bottomNavigation.visibility = View.GONE
            if (tag == mCurrentFragmentTag) {
                if (!targetFragment.isVisible) {
                    showFragment(R.id.fl_main_content, targetFragment)
                }
            } else {
                hideFragment(mCurrentFragment)
                if (!targetFragment.isVisible) {
                    showFragment(R.id.fl_main_content, targetFragment)
                }
            }
        } else if (tag == FRAGMENT_TAG_DEVICE_TRANSFER) {
            val mPushBundle = intent.getBundleExtra("push_bundle")
            // Stays -1 only when there is no bundle. Bundle.getInt gives 0 when the key is absent.
            var transferRequestType = -1
            if (mPushBundle != null) {
                transferRequestType = mPushBundle.getInt("push_request_type")
            }
            initMenuMe()
            val args = Bundle()
            args.putInt("push_request_type", transferRequestType)
            AppVariate.isInPreviewOrPlaybackModule = false
            targetFragment = getDeviceTransferFragment()
            targetFragment?.arguments = args
            binding.tabMenu.visibility = View.GONE
            binding.mainBottomText.visibility = View.GONE
            binding.bottomNavigation.visibility = View.GONE
            if (targetFragment == null) return
            if (tag == mCurrentFragmentTag) {
                if (!targetFragment.isVisible) {
                    showFragment(R.id.fl_main_content, targetFragment)
                }
            } else {
                hideFragment(mCurrentFragment)
                if (!targetFragment.isVisible) {
                    showFragment(R.id.fl_main_content, targetFragment)
                }
            }
        }
        // Shared tail: the tag, its fragment and the AppVariate mirror are updated for whichever
        // branch ran.
        mCurrentFragmentTag = tag
        AppVariate.setCurrentFragmentTag(mCurrentFragmentTag)
        mCurrentFragment = targetFragment
        notifyMenuRefresh(mCurrentFragmentTag)
    }

    /** 准备切换页面，需要先关闭抽屉  */
    fun switchContent(tag: String) {
        // Does not switch by itself. It only registers a listener that calls switchFragment(tag)
        // once notified, and does nothing when the tag already matches the current page.
        if (TextUtils.isEmpty(tag)) return
        if (TextUtils.isEmpty(mCurrentFragmentTag) || mCurrentFragmentTag != tag) {
            setOnSwitchAndDrawerClosedListener(object : OnSwitchAndDrawerClosedListener {
                override fun onSwitchAndDrawerClosed() {
                    switchFragment(tag)
                }
            })
        }
    }

    fun setDrawerGestureSwipeEnable(enable: Boolean) {
    }

    fun setDrawerBg(colorRes: Int) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtil.i("MainActivity onSaveInstanceState")
        // clear() removes everything super wrote to the bundle, so only CURRENT_FRAGMENT_TAG
        // reaches initContents.
        outState.clear()
        outState.putString(CURRENT_FRAGMENT_TAG, mCurrentFragmentTag)
    }

    fun onClosed() {
        // Forwards to the content-show listener when one is set; otherwise it does nothing.
        if (listener != null) listener!!.onShowCompleted()
    }

    fun notifyMenuRefresh(tag: String?) {
    }

    /** 重置页面信息  */
    fun releaseRes() {
        AppVariate.isFromHelpFrag = false
        unregisterReceiver(mReceiver)
        Constants.isClickedCancel = false
        Constants.isClickedContinue = false
        AppVariate.isInPreviewOrPlaybackModule = false
        QvFileUtils.delAllFile(AppVariate.getDownloadPicPath(""))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Sets the content background to public_bg_color again after each configuration change.
        binding?.flMainContent?.setBackgroundColor(ContextCompat.getColor(this, R.color.public_bg_color))
    }

    override fun initActivityOrientation() {
        // Pad mode locks the screen to user-chosen landscape; otherwise orientation is left
        // unspecified.
        requestedOrientation = if (AppVariate.isPadMode) {
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only fold-screen models reset entry 0 of Constants.foldMap and start collecting window
        // layout info; other models never create the tracker.
        if (AppUtils.isFoldScreenModel()) {
            Constants.foldMap[0] = ""
            windowInfoTracker = WindowInfoTracker.getOrCreate(this)
            windowLayoutInfoFlow = windowInfoTracker?.windowLayoutInfo(this)
            onWindowLayoutInfoChange()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs once the window is attached, because rootWindowInsets is only available on an
        // attached view. It stores notch state and the notch rectangle.
        NotchUtil.saveScreen(
            this,
            NotchUtil.IsNotchScreen(this, window.decorView.rootWindowInsets)
        )
        NotchUtil.setNotchScreenRect(this, window.decorView.rootWindowInsets)
    }


    override fun onResume() {
        super.onResume()
        MainVariate.mainActivity = this
        // The push channel runs while signed in on this screen (the start screen stops it while
        // it routes a notification).
        if (AppVariate.isLoginSuccess() && !QvMqttManager.isRun) {
            PushHelper.startPushService(this)
        }

        // check clip content
        if (needClearClipboard) {
            needClearClipboard = false
            clearShareInfoFromClipboard()
        } else {
            checkShareInfoFromClipboard()
        }
        // One-shot flag: it is reset before navigating, so the verification screen opens only once
        // per request.
        if (AppVariate.isShowGoogleVerity) {
            AppVariate.isShowGoogleVerity = false
            val account = AppInfo.getInstance().account
            val password = AppInfo.getInstance().password
            RouterCenter.navigationGoogleVerityActivity(
                this, "/account/googleVerity",
                account, password,
                if (SpUtil.getInstance().isVisitorLogin()) 2 else 0,
                3
            )
        }
        //添加设备后传参到预览界面或设备管理界面的处理
        val addDeviceBundle = intent.getBundleExtra("bundle_add_device")
        // Add-device results arrive in bundle_add_device. A non-empty channel card list opens
        // preview with those cards; otherwise a deviceCard opens the device list with it.
        val tagAddDevice = addDeviceBundle?.getString("tag_add_device")
        val channelCardList = addDeviceBundle?.getParcelableArrayList<ChannelCard>("channel_card_list")
        val deviceCard: Serializable? = addDeviceBundle?.getSerializable("deviceCard")
        if (tagAddDevice != null && tagAddDevice == "AddDeviceActivity") {
            if (channelCardList != null && !channelCardList.isEmpty()) {
                val mInfos = Bundle()
                mInfos.putParcelableArrayList("devicelist", channelCardList)
                val preview = getPreviewFragment()
                if (preview != null) {
                    AppVariate.isInPreviewOrPlaybackModule = true
                    switchArgumentToFragment(mInfos, preview, FRAGMENT_TAG_PREVIEW)
                }
            } else if (deviceCard != null) {
                val mInfos = Bundle()
                mInfos.putSerializable("deviceCard", deviceCard)
                val managerFragment = getDeviceManageFragment()
                if (managerFragment != null) {
                    AppVariate.isInPreviewOrPlaybackModule = false
                    switchArgumentToFragment(
                        mInfos,
                        managerFragment,
                        FRAGMENT_TAG_DEVICE_MANAGE
                    )
                }
            }
            // Clearing the bundle stops the next resume from delivering the same result again.
            addDeviceBundle?.clear()
        }
        // Runs on every resume with a null tag, so the device-manage filter inside the callback
        // never applies to this call.
        checkUpdateForce(null)

        if (AppUtils.isFoldScreenModel()) {
            // Acts only when the fold state differs from the last one recorded. Preview always
            // gets a MessageFoldingScreen after 500 ms. Playback gets it only when isFoldingScreen
            // is false and foldMap entries 0 and 1 differ.
            if (Constants.isLastFoldingScreenState == Constants.foldingScreenState) return
            if (mCurrentFragmentTag == FRAGMENT_TAG_PREVIEW
                || (mCurrentFragmentTag == FRAGMENT_TAG_PLAYBACK && !Constants.isFoldingScreen
                        && Constants.foldMap[0] != Constants.foldMap[1])
                ) {
                RxJavaUtils.Wait(500L) { EventBus.getDefault().post(MessageFoldingScreen()) }
            }
        }
    }

    private fun onWindowLayoutInfoChange() {
        // repeatOnLifecycle starts collectWindowLayoutInfo each time the activity reaches STARTED
        // and cancels it when the activity drops below that state.
        lifecycleScope.launch(Dispatchers.Main) {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectWindowLayoutInfo()
            }
        }
    }

    override fun onDestroy() {
        LogUtil.i("come to onDestroy!")
        // releaseRes runs before super.onDestroy. mDialog lives in the companion and outlives this
        // instance; clearing it lets a later screen show the network dialog again.
        releaseRes()
        MainVariate.mainActivity = null
        mDialog?.dismiss()
        mDialog = null
        super.onDestroy()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /** 检查更新  */
    fun checkUpdateForce(tag : String ?) {
        AppVersionManager.getInstance().checkNewVersion { forceUpGrade, updateURL, version, desc ->
            if (tag?.contains("FRAGMENT_TAG_DEVICE_MANAGE") == true && forceUpGrade != 1) {
                return@checkNewVersion
            }
            // One update dialog at a time: a resume while it shows opens no second copy.
            if (updateDialog?.isShowing == true) return@checkNewVersion
            // weakActivity.get() returns null once the referenced activity has been collected.
            updateDialog = DialogUtils.showUpdateDialog(weakActivity.get(), forceUpGrade, version, desc, updateURL)
        }
    }

    override fun onStop() {
        super.onStop()
        if (AppUtils.isFoldScreenModel()) {
            foldScreenCollapse()
        }
    }

    /**
     * Runs on each onStop of a fold-screen model. It exits all activities when the last two
     * comma-separated pieces of foldBuilder read FOLD_CLOSE then FOLD_OPEN. Fewer than three
     * pieces never exits; the trailing comma of the last append makes no piece.
     */
    private fun foldScreenCollapse() {
        // Example: "FOLD_OPEN,FOLD_CLOSE,FOLD_OPEN," loses its trailing comma and splits into
        // three pieces. The last two are FOLD_CLOSE then FOLD_OPEN, so every activity exits.
        val foldStatus = foldBuilder.removeSuffix(",").split(",")
        if (foldStatus.isNotEmpty() && foldStatus.size > 2) {
            val current: String = foldStatus[foldStatus.size-1]
            val lastTime: String = foldStatus[foldStatus.size-2]
            if (current == "FOLD_OPEN" && lastTime == "FOLD_CLOSE") QvBaseApp.exitAllActivitys()
        }
    }

    fun hideNavigationBar() {
        hideNavigationBar(null)
    }

    fun showNavigationBar() {
        showNavigationBar(null)
    }

    override fun useEventBus(): Boolean = true

    /**
     * Assigned in the init block below. Property initializers and init blocks run in order during
     * construction, so it is set before initView attaches it.
     */
    private var onNavigationItemListener: NavigationBarView.OnItemSelectedListener

    init {
        onNavigationItemListener =
            NavigationBarView.OnItemSelectedListener { item ->
            LogUtil.e("mara", "===item====${item.isChecked}")
            // Returning true for the already-checked item makes tapping the current tab do
            // nothing.
            if (item.isChecked) {
                return@OnItemSelectedListener true
            }
            if (item.itemId == R.id.nav_home) {
                switchFragment(AppVariate.fragmentTagDeviceList)
                return@OnItemSelectedListener true
            } else if (item.itemId == R.id.nav_alarm) {
                switchFragment(AppVariate.fragmentTagAlarmList)
                return@OnItemSelectedListener true
            } else if (item.itemId == R.id.nav_me) {
                switchFragment(AppVariate.fragmentTagConfig)
                return@OnItemSelectedListener true
            }
            // Returning false for any other item leaves the bar's selection unchanged.
            false
        }
    }


    private fun initBottomMenu() { //注册监听器
        binding.bottomNavigation.setOnItemSelectedListener(onNavigationItemListener)
    }

    private fun initMenuHome() {
        LogUtil.e("mara", "=====1673====initMenuHome======${binding.bottomNavigation.selectedItemId}===${FRAGMENT_TAG_CONFIG}==${mCurrentFragmentTag}")
        // Detaches the listener while setting selectedItemId, because a programmatic selection
        // fires it and would call switchFragment again. The listener is reattached afterwards.
        // Nothing changes while the device list is already current.
        binding.bottomNavigation.setOnItemSelectedListener(null)
        if (mCurrentFragmentTag != FRAGMENT_TAG_DEVICE_MANAGE) {
            if(binding.bottomNavigation.selectedItemId != R.id.nav_home){
                binding.bottomNavigation.selectedItemId = R.id.nav_home
            }
        }
        binding.bottomNavigation.setOnItemSelectedListener(onNavigationItemListener)
    }

    private fun initMenuAlarm() {
        LogUtil.e("mara", "=====1687====initMenuAlarm======${binding.bottomNavigation.selectedItemId}===${FRAGMENT_TAG_CONFIG}==${mCurrentFragmentTag}")
        // Same pattern for the alarm item. switchFragment and the push alarm branch use it.
        binding.bottomNavigation.setOnItemSelectedListener(null)
        if (mCurrentFragmentTag != FRAGMENT_TAG_ALARM) {
            if(binding.bottomNavigation.selectedItemId != R.id.nav_alarm){
                binding.bottomNavigation.selectedItemId = R.id.nav_alarm
            }
        }
        binding.bottomNavigation.setOnItemSelectedListener(onNavigationItemListener)
    }

    private fun initMenuMe() {
        LogUtil.e("mara", "=====1702====initMenuMe======${binding.bottomNavigation.selectedItemId}===${FRAGMENT_TAG_CONFIG}==${mCurrentFragmentTag}")
        // Same pattern for the me item. Config, transfer, filter and share pages all call it, so
        // the me tab stays highlighted under them.
        binding.bottomNavigation.setOnItemSelectedListener(null)
        if (mCurrentFragmentTag != FRAGMENT_TAG_CONFIG) {
            if(binding.bottomNavigation.selectedItemId != R.id.nav_me){
                binding.bottomNavigation.selectedItemId = R.id.nav_me
            }
        }
        binding.bottomNavigation.setOnItemSelectedListener(onNavigationItemListener)
    }

    companion object {
        /**
         * Bundle key for the current page tag, written in onSaveInstanceState and read in
         * initContents.
         */
        private const val CURRENT_FRAGMENT_TAG = "current_fragment_tag"
        private var mDialog: MyDialog2? = null
        private var bCheckGTPushTaskRun: Boolean = true

        /** 显示网络变化的对话框  */
        @SuppressLint("NewApi")
        fun showNetworkChangeDialog(context: Context) {
            // mDialog is shared across instances, so only one network dialog exists at a time. It
            // is reset from its two buttons, because the dialog cannot be cancelled another way,
            // and when the main screen that shows it is destroyed.
            if (mDialog != null) {
                return
            }

            // A saved "no tip" choice suppresses the dialog, and mDialog stays null so later
            // broadcasts check again.
            if (SpUtil.getInstance().isNetChangedNoTip()) {
                return
            }

            mDialog = MyDialog2(context)
            mDialog!!.setMessage(R.string.taltalia_key_globle_wifialert)

            // The "no longer remind" checkbox appears only when this config flag is on. Either
            // button saves the choice when it is checked.
            if (AppConfig.IS_NET_CHANGE_SHOW_NO_PROMPT_CHECKBOX) {
                mDialog!!.setCheckBoxText(R.string.taltalia_key_noLongerRemind)
            }
            // Confirm sets both continue flags, which stops the receiver from asking again while
            // on mobile data. Cancel only sets isClickedCancel, so the dialog can come back on the
            // next mobile-data broadcast.
            mDialog!!.setPositiveClickListener(R.string.key_confirm) {
                Constants.isClickedContinue = true
                Constants.isClickedContinueInPreview = true
                if (mDialog!!.isChecked) { // 当前选择了下次不再提醒
                    SpUtil.getInstance().setIsNetChangedNoTip(true)
                }
                mDialog!!.dismiss()
                mDialog = null
            }
            mDialog!!.setNegativeClickListener(R.string.key_cancel) {
                Constants.isClickedCancel = true
                if (mDialog!!.isChecked) { // 当前选择了下次不再提醒
                    SpUtil.getInstance().setIsNetChangedNoTip(true)
                }
                mDialog!!.dismiss()
                mDialog = null
            }
            mDialog!!.setCancelable(false)
            mDialog!!.setCanceledOnTouchOutside(false)
            mDialog!!.show()
        }
    }

    /**
     * Implemented inside switchContent, where it holds the switch to run once notified.
     */
    interface OnSwitchAndDrawerClosedListener {
        fun onSwitchAndDrawerClosed()
    }

    /**
     * Invoked through onClosed when a listener has been set.
     */
    interface OnContentShowCompletedListener {
        fun onShowCompleted()
    }

}
