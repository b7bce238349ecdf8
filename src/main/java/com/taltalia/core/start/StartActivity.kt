/*
 * Acts as the launch screen and decides where the app goes next. onPreStart reads the launching
 * intent for an alarm or a notice. initView then sets up fold tracking and calls checkPermission,
 * whose phone-state result starts the presenter. The presenter answers through
 * showLoadingComplete, showPwdProtectDialog or showpass, which forward to the main screen or a
 * call screen and then finish this activity. Door and indoor call alarms also play a looping ring
 * and schedule an automatic finish after 30 seconds. Two EventBus handlers, for login changes and
 * biometric requests, re-enter the same flow.
 */
package com.taltalia.core.start

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo

import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.R
import com.taltalia.core.databinding.MainActivityStartBinding
import com.taltalia.core.export.RouterService
import com.taltalia.core.export.RouterServiceVdp
import com.taltalia.eye.publico.base.BaseActivity
import com.taltalia.eye.publico.base.SimpleObserver
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.common.Constants
import com.taltalia.eye.publico.entity.AppInfo
import com.taltalia.eye.publico.event.MessageLoginChangeEvent
import com.taltalia.eye.publico.event.MessageStartBiologicalChangeEvent
import com.taltalia.eye.publico.helper.AlarmHelper
import com.taltalia.eye.publico.manager.AppStatusManager
import com.taltalia.eye.publico.util.AppUtils
import com.taltalia.eye.publico.util.QvBiometricUtil
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.SystemUtil
import com.taltalia.eye.publico.util.Utils
import com.taltalia.eye.publico.util.WindowManagerConfig
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.eye.publico.widget.dialog.PasswordProtectDialog
import com.taltalia.eye.push.PushHelper
import com.taltalia.eye.push.entity.AlarmMessageInfo
import com.taltalia.eye.sdk.PreviewHelper
import com.taltalia.eye.sdk.SdkManager
import com.taltalia.eye.share.manager.DeviceShareManager
import com.taltalia.publico.utils.QvBluetoothHelper
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvPermissionUtils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements StartContract.View, so the presenter drives the screen through the overridden
 * callbacks showLoadingComplete, showPwdProtectDialog and showpass.
 */
class StartActivity : BaseActivity<MainActivityStartBinding, StartPresenter>(), StartContract.View {

    /**
     * Cached so that every call to createPresenter, including the explicit one in onPreStart,
     * returns the same StartPresenter instance.
     */
    private var loadingPresenter: StartPresenter? = null
    /**
     * Read from the "alarm_message_info" extra in onPreStart and read again in
     * showLoadingComplete. A non-null value means the launch came from a push alarm, and routing
     * then goes through dealWithAlarm or dealWithVsuAlarm.
     */
    private var alarmMessageInfo: AlarmMessageInfo? = null
    /**
     * Stops a second settings dialog from stacking on the first. onStop clears it, so a later
     * denial can show a new one.
     */
    private var dialogPermission: AlertDialog? = null
    /**
     * Set from vdpCall once an alarm is routed. While it is true, login-change events are ignored,
     * so navigation is not restarted in the middle of a call route.
     */
    private var isVdpCall = false
    /**
     * Request code for the device-credential screen opened by showSystemPassWord. onActivityResult
     * matches against it.
     */
    private val REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 0x01


    /**
     * Runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReceive(message: MessageLoginChangeEvent) {
        if (isVdpCall) {
            return
        }
        // Passes the current login flag to getP(). This step is skipped once a call alarm has been
        // classified, per the check above.
        getP()?.onLoginStateChange(AppVariate.isLoginSuccess())
    }

    /**
     * Ringtone player created by startPlayRing. ringStop stops it, releases it and sets it back to
     * null.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Holds the 30-second timer subscription from initPushData. Because ringStop clears it,
     * stopping the ring also cancels the automatic finish.
     */
    private val disposableAutoRefuse = CompositeDisposable()
    /**
     * In-app password dialog. showPwdProtectDialog replaces it on each call, first dismissing any
     * copy that is still showing.
     */
    private var dialogPwd: MyDialog2? = null
    /**
     * showpass checks whether this is showing before opening another. It is dismissed on biometric
     * success, on a confirmed device credential and in onDestroy.
     */
    private var protectPasswordDialog: PasswordProtectDialog? = null
    /**
     * Dialog telling the user that no biometric is enrolled, with a shortcut to system settings.
     */
    private var biometricDialog: MyDialog2? = null

    /**
     * Dialog offered after a biometric failure or a repeated lockout. It leads to the
     * device-credential screen.
     */
    private var biometricSystemDialog: MyDialog2? = null

    /**
     * First assigned in createPresenter and recreated on each showPassword call. Reading it before
     * createPresenter has run would throw UninitializedPropertyAccessException.
     */
    private lateinit var biometricUtil : QvBiometricUtil

    /**
     * Tracks whether a lockout has already been reported. The first lockout only cancels
     * authentication; a second one in a row opens the system-credential dialog. A failure, a
     * missing biometric or a success resets it.
     */
    var isLockOut = false

    /**
     * Builds the presenter only once, but biometricUtil is reassigned on every call.
     */
    override fun createPresenter(): StartPresenter {
        if (loadingPresenter == null) {
            loadingPresenter = StartPresenter(StartModel(), this)
        }
        biometricUtil = QvBiometricUtil(getActivity() as FragmentActivity)
        return loadingPresenter!!
    }

    override fun getViewBinding(): MainActivityStartBinding {
        return MainActivityStartBinding.inflate(inflater)
    }

    /**
     * Hands the request to showpass, which ignores its first call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReceive(message: MessageStartBiologicalChangeEvent) {
       showpass()
    }

    /**
     * Remeasures the screen, requests external-storage permission and then immediately requests
     * phone state. The phone-state request does not wait for the storage result, so both run in
     * the same pass. The layout's click listener also calls this method.
     */
    private fun checkPermission() {
        checkPhoneScreenSize()
        QvPermissionUtils.externalStorage(this, object : QvPermissionUtils.RequestPermission {

            // No action is needed here, because the presenter is started from the phone-state
            // result, not from storage.
            override fun onRequestPermissionSuccess() {
            }

            override fun onRequestPermissionFailureWithNeverAskAgain(permissions: MutableList<String>) {
                // Only the first denial creates the settings dialog. Its action calls
                // checkPermission again, which re-requests both permissions.
                if (dialogPermission == null) dialogPermission = QvPermissionUtils.showSettingDialog2(
                    mContext
                ) { checkPermission() }
            }

            override fun onRequestPermissionFailure(permissions: MutableList<String>) {
                if (dialogPermission == null) dialogPermission = QvPermissionUtils.showSettingDialog2(
                    mContext
                ) { checkPermission() }
            }
        })
        getReadPhonePermission()
    }

    /**
     * Posted to the layout so that it has been measured before anything is read. After the
     * navigation bar is hidden, the long and short side lengths stored by SpUtil are copied into
     * either the folded or the expanded pair.
     */
    private fun checkPhoneScreenSize() {

        binding?.mainLlLayout?.post {
            hideNavigationBar {
                Utils.calculateScreenSide(binding?.mainLlLayout)
                // displayStraightScreen starts as true. Unless something changes it, the measured
                // sides go into the fold pair.
                if (displayStraightScreen) {
                    SpUtil.getInstance().setFoldStraightScreenLong(SpUtil.getInstance().getScreenLongSideLength())
                    SpUtil.getInstance().setFoldStraightScreenShort(SpUtil.getInstance().getScreenShortSideLength())
                } else {
                    SpUtil.getInstance().setExpandStraightScreenLong(SpUtil.getInstance().getScreenLongSideLength())
                    SpUtil.getInstance().setExpandStraightScreenShort(SpUtil.getInstance().getScreenShortSideLength())
                }
            }
        }
    }

    /**
     * Returns true only when the UI mode type is television.
     */
    private fun checkScreenIsTv(context: Context): Boolean {
        val uiModeType = (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType
        return uiModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /**
     * Routes a push alarm by event type. Door calls go to the call screen, or to the main screen
     * when push_request_type is 1001. Indoor calls go to the call activity supplied by the VDP
     * router. Motion, door-open, 39 and 46 events go to the main screen. With no alarm, it checks
     * share-link data and the task root instead.
     */
    private fun dealWithAlarm(info: AlarmMessageInfo?): Boolean {
        info?.let {
            // Stops the push service before any navigation starts.
            PushHelper.stopPushService(this@StartActivity)

            var gotoMain = false
            var nextIntent: Intent? = null
            when (it.alarmEvent) {
                AlarmHelper.EVENT_DOOR_CALL, AlarmHelper.EVENT_DOOR_CALL_2 -> {
                    // A push_request_type of 1001 sends a door call to the main screen instead of
                    // the call screen. The same device, time and channel fields travel in a
                    // push_bundle extra.
                    if (intent.getIntExtra("push_request_type", -1) == 1001) {
                        val mainIntent = PreviewHelper.getMainClassIntent(this)
                        val bundle = Bundle()
                        // The channel id comes from the stored notification type: "Live" maps to
                        // channel_alarm_preview, "PlayBack" to channel_alarm_playback, and any
                        // other value to channel_alarm.
                        val pushType = SpUtil.getInstance().getAlarmNotificationType()
                        if (pushType == "Live") {
                            bundle.putString("push_channel_id", "channel_alarm_preview")
                        } else if (pushType == "PlayBack") {
                            bundle.putString("push_channel_id", "channel_alarm_playback")
                        } else {
                            bundle.putString("push_channel_id", "channel_alarm")
                        }
                        bundle.putString("push_c_id", it.devUid)
                        bundle.putString("push_alarm_time", it.alarmTime)
                        bundle.putInt("push_channel_no", it.devChNo)
                        bundle.putInt(
                            "push_request_type",
                            intent.getIntExtra("push_request_type", -1)
                        )
                        mainIntent?.putExtra("push_bundle", bundle)
                        mainIntent?.putExtra(
                            "intent_in_background",
                            intent.getBooleanExtra("intent_in_background", false)
                        )
                        mainIntent?.putExtra("alarm_message_info", it)
                        startActivity(mainIntent)
                        finish()
                        return true
                    }
                    // Defaults to true, so a missing extra takes the locked path and no accept
                    // record is added.
                    val lockState = intent.getBooleanExtra("intent_in_lock", true)
                    if (!lockState) {
                        AlarmHelper.getInstance().addAcceptRecord(it)
                    }
                    RouterServiceVdp.mAlarm()
                    // The locked path sends only the call fields. The unlocked path also builds a
                    // push_bundle fixed to channel_alarm_preview and returns true.
                    if (lockState) {
                        val callIntent = Intent()
                        // Posted to the decor view, so the call screen starts and this activity
                        // finishes after the current work on the main thread. Setting
                        // isStartActivity keeps showLoadingComplete from calling backToMain. This
                        // branch does not return, so control continues past the when block to the
                        // share-link and task-root checks.
                        window.decorView.post {
                            isStartActivity = true
                            callIntent.putExtra(
                                "intent_in_background",
                                intent.getBooleanExtra("intent_in_background", false)
                            )
                            callIntent.putExtra("is_click_accept", intent.getBooleanExtra("is_click_accept", false))
                            callIntent.putExtra("alarm_message_info", it)
                            callIntent.putExtra("channel_name", it.sourceName)
                            callIntent.putExtra("intent_device_channel_num", it.devChNo)
                            PreviewHelper.startPreviewCallClass(callIntent, context)
                            this@StartActivity.finish()
                        }
                    } else {
                        val callIntent = Intent()
                        val channelId = "channel_alarm_preview"
                        window.decorView.post {
                            isStartActivity = true
                            val bundle = Bundle()
                            bundle.putString("push_channel_id", channelId)
                            bundle.putString("push_c_id", it.devUid)
                            bundle.putString("push_alarm_time", it.alarmTime)
                            callIntent.putExtra(
                                "intent_in_background",
                                intent.getBooleanExtra("intent_in_background", false)
                            )
                            bundle.putInt("push_channel_no", it.devChNo)
                            callIntent.putExtra("is_click_accept", intent.getBooleanExtra("is_click_accept", false))
                            callIntent.putExtra("intent_device_channel_num", it.devChNo)
                            callIntent.putExtra("channel_name", it.sourceName)
                            callIntent.putExtra("alarm_message_info", it)
                            callIntent.putExtra("push_bundle", bundle)
                            PreviewHelper.startPreviewCallClass(callIntent, context)
                            this@StartActivity.finish()
                        }
                        return true
                    }
                }
                AlarmHelper.EVENT_INDOOR_CALL -> {
                    // An indoor call whose state is 1 returns true at once, with no navigation.
                    if (it.state == 1) return true
                    val lockState = intent.getBooleanExtra("intent_in_lock", true)
                    val service = RouterServiceVdp.mAlarm()
                    if (service != null) {
                        // nextIntent stays null when the VDP router service is unavailable. In
                        // that case gotoMain is set, but the shared launch block below is skipped.
                        nextIntent = service.getPushCallActivityIntent(this)
                    }
                    nextIntent?.putExtra("alarm_message_info", it)
                    // Only unlocked devices with a call intent get an accept record and the
                    // auto_accept_indoor_call flag.
                    if (!lockState && nextIntent != null) {
                        AlarmHelper.getInstance().addAcceptRecord(it)
                        nextIntent.putExtra("auto_accept_indoor_call", true)
                    }
                    gotoMain = true
                }
                // These events post two tasks to the decor view. This one runs first and calls
                // backMain and finish. The shared block below then adds the push bundle to
                // nextIntent and starts it.
                AlarmHelper.EVENT_MOTION, AlarmHelper.EVENT_DOOR_OPEN, 39, 46 -> {
                    nextIntent = PreviewHelper.getMainClassIntent(this)
                    if (nextIntent != null) {
                        nextIntent.putExtra(
                            "push_request_type",
                            intent.getIntExtra("push_request_type", -1)
                        )
                        window.decorView.post {
                            RouterService.Main { service ->
                                service.backMain(this@StartActivity) {}
                            }
                            finish()
                        }
                    }
                    gotoMain = true
                }
                else -> {}
            }
            // Copied into a val so that the posted lambda can use it as a non-null value. A
            // captured var cannot be smart-cast inside a lambda.
            val mainIntent = nextIntent
            if (gotoMain && mainIntent != null) {
                window.decorView.post {
                    isStartActivity = true
                    mainIntent.putExtra(
                        "intent_in_background",
                        intent.getBooleanExtra("intent_in_background", false)
                    )
                    val bundle = Bundle()
                    val pushType = SpUtil.getInstance().getAlarmNotificationType()
                    if (pushType == "Live") {
                        bundle.putString("push_channel_id", "channel_alarm_preview")
                    } else if (pushType == "PlayBack") {
                        bundle.putString("push_channel_id", "channel_alarm_playback")
                    } else {
                        bundle.putString("push_channel_id", "channel_alarm")
                    }
                    bundle.putString("push_c_id", it.devUid)
                    bundle.putString("push_alarm_time", it.alarmTime)
                    bundle.putInt("push_channel_no", it.devChNo)
                    bundle.putInt(
                        "push_request_type",
                        intent.getIntExtra(
                            "push_request_type",
                            -1
                        )
                    )
                    mainIntent.putExtra("push_bundle", bundle)
                    mainIntent.putExtra("alarm_message_info", it)
                    startActivity(mainIntent)
                    finish()
                }
                return true
            }
        }
        // Reached with a null alarm, or after a path that did not return, such as the locked door
        // call, an unmatched event, or an indoor call without an intent.
        DeviceShareManager.getInstance().checkShareInfo(intent.dataString)

        // When this activity is not the task root and the SDK is already initialised, an
        // unlock-shortcut extra opens the device unlock screen, this activity finishes and the
        // method returns false. Otherwise it returns true without navigating.
        if (!isTaskRoot && SdkManager.getInstance().isInitState) {
            val unlockShortcutInfo = intent.getStringExtra("intent_unlock_shortcut_info")
            if (unlockShortcutInfo != null) {
                RouterServiceVdp.mDeviceSetting {
                    it.startDeviceUnlockActivity(this, DeviceUnlockCallback(this))
                }
            }
            finish()
        } else {
            return true
        }

        return false
    }


    /**
     * Sends every non-null alarm to the main screen. Event 100002 gets a channel_share bundle
     * holding only the alarm time and request type; other events get the notification-type channel
     * and the device fields. Returns true for any input, including null, where nothing is
     * launched.
     */
    private fun dealWithVsuAlarm(info: AlarmMessageInfo?): Boolean {
        info?.let {
            PushHelper.stopPushService(this@StartActivity)

            // Set before nextIntent is checked, so showLoadingComplete will not call backToMain
            // even if no main intent is available.
            isStartActivity = true
            val nextIntent = PreviewHelper.getMainClassIntent(this)
            if (nextIntent != null) {
                when (it.alarmEvent) {
                    100002 -> {
                        LogUtil.e("xyz==showLoadingComplete===198")
                        val bundle = Bundle()
                        bundle.putString("push_channel_id", "channel_share")
                        nextIntent.putExtra("push_bundle", bundle)
                        nextIntent.putExtra("intent_in_background", intent.getBooleanExtra("intent_in_background", false))
                        bundle.putInt("push_request_type",intent.getIntExtra("push_request_type", -1))
                        bundle.putString("push_alarm_time", it.alarmTime)
                        nextIntent.putExtra("alarm_message_info", it)
                        startActivity(nextIntent)
                        finish()
                    }
                    else -> {
                        val bundle = Bundle()
                        val pushType = SpUtil.getInstance().getAlarmNotificationType()
                        if (pushType == "Live") {
                            bundle.putString("push_channel_id", "channel_alarm_preview")
                        } else if (pushType == "PlayBack") {
                            bundle.putString("push_channel_id", "channel_alarm_playback")
                        } else {
                            bundle.putString("push_channel_id", "channel_alarm")
                        }
                        bundle.putString("push_c_id", it.devUid)
                        bundle.putString("push_alarm_time", it.alarmTime)
                        bundle.putInt("push_channel_no", it.devChNo)
                        bundle.putInt(
                            "push_request_type",
                            intent.getIntExtra(
                                "push_request_type",
                                -1
                            )
                        )
                        nextIntent.putExtra("push_bundle", bundle)
                        nextIntent.putExtra(
                            "intent_in_background",
                            intent.getBooleanExtra("intent_in_background", false)
                        )
                        nextIntent.putExtra("alarm_message_info", it)
                        startActivity(nextIntent)
                        finish()
                    }
                }
            }
        }
        return true
    }


    /**
     * Grant, denial and never-ask-again all do the same thing: set the presenter's storage flag
     * and start it. Startup therefore continues whatever the user answers. Each callback returns
     * early when getP() is null.
     */
    private fun getReadPhonePermission() {
        QvPermissionUtils.readPhoneState(activity,object : QvPermissionUtils.RequestPermission {
            override fun onRequestPermissionSuccess() {
                if (getP() == null) return
                getP()?.setGetStoragePermission(true)
                getP()?.start()
            }

            override fun onRequestPermissionFailureWithNeverAskAgain(permissions: MutableList<String>) {
                if (getP() == null) return
                getP()?.setGetStoragePermission(true)
                getP()?.start()
            }

            override fun onRequestPermissionFailure(permissions: MutableList<String>) {
                if (getP() == null) return
                getP()?.setGetStoragePermission(true)
                getP()?.start()
            }
        })
    }

    //-------------------------------------------------折叠屏信息处理----------------------------------------------

    internal lateinit var windowInfoTracker: WindowInfoTracker
    private var windowLayoutInfoFlow: Flow<WindowLayoutInfo>? = null
    /**
     * Chooses whether checkPhoneScreenSize writes to the folded or the expanded side lengths.
     */
    internal var displayStraightScreen = true  //折叠屏直屏展开状态

    /**
     * Collection restarts each time the activity reaches STARTED and is cancelled when it drops
     * below that state. Each layout change goes to LayoutInfoCollector. windowInfoTracker must
     * already be assigned, which initView does before calling this method.
     */
    private fun onWindowLayoutInfoChange() {
        lifecycleScope.launch(Dispatchers.Main) {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                windowInfoTracker.windowLayoutInfo(this@StartActivity).collect(LayoutInfoCollector(
                    this@StartActivity
                ))
            }
        }
    }
    /**
     * Makes showpass ignore its first call and act only from the second call on.
     */
    private var isFirstToStart = true
    /**
     * On foldable models, tracking is set up before checkPermission begins the permission and
     * presenter chain.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (AppUtils.isFoldScreenModel() ) {
            /* 监测折叠屏状态 */
            windowInfoTracker = WindowInfoTracker.getOrCreate(this)
            windowLayoutInfoFlow = windowInfoTracker.windowLayoutInfo(this)
            onWindowLayoutInfoChange()
            WindowManagerConfig.getInstance().register(this)
        }
        checkPermission()
    }

    /**
     * Returning true lets startup continue; the false path has already finished the activity. The
     * presenter is created here, before permissions are requested. On a TV, pad mode, the playback
     * switch and the TV flag are all set to true.
     */
    override fun onPreStart(): Boolean {
        super.onPreStart()

        AppVariate.isInStart = true
        val isTv = checkScreenIsTv(mContext)
        if (isTv) {
            AppVariate.isPadMode = isTv
            AppConfig.IS_SUPPORT_VIDEO_PLAYBACK_SWITCH = isTv
            SpUtil.getInstance().setPadMode(isTv)
            Constants.isTvDevice = isTv
        }

        mPresenter = createPresenter()

        alarmMessageInfo = intent.getParcelableExtra("alarm_message_info")

        if (alarmMessageInfo != null) {
            PushHelper.stopPushService(this@StartActivity)
            AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL)
            // vdpCallNew is narrower than vdpCall, so door-open, 39 and 46 alarms skip the
            // lock-screen flags, the ring and the 30-second timer. Every alarm launch still
            // returns true here.
            if (vdpCallNew(alarmMessageInfo!!)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) //解锁
                startPlayRing()
                initPushData()
            }
            return true
        } else {
            val extras = intent.extras
            if (extras != null && SdkManager.getInstance().isInitState) {
                val requestType = extras.getString("RequestType")
                val clientNoticeId = extras.getString("clientNoticeId")
                val isNoticeRequest = "13" == requestType
                // A RequestType of "13" with a clientNoticeId resets lastGetNoticeTime even when
                // the id is empty. Only a non-empty id with an available main intent forwards and
                // finishes.
                if (isNoticeRequest && clientNoticeId != null) {//收到通知，重置通知获取时间
                    AppVariate.lastGetNoticeTime = null
                    if (!TextUtils.isEmpty(clientNoticeId)) {
                        val nextIntent = PreviewHelper.getMainClassIntent(this)
                        if (nextIntent != null) {
                            nextIntent.putExtra("clientNoticeId", clientNoticeId)
                            startActivity(nextIntent)
                            finish()
                            return true
                        }
                    }
                }
            }

            // Continues only when this activity is the task root and the intent lacks
            // FLAG_ACTIVITY_BROUGHT_TO_FRONT. For example, a launch into an existing task, where
            // isTaskRoot is false, finishes and returns false.
            return if (isTaskRoot && (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
                AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL)
                true
            } else {
                finish()
                false
            }
        }
    }

    override fun processLogic() {

    }

    override fun setListener() {
        // Tapping the layout runs checkPermission again, which remeasures the screen and
        // re-requests both permissions.
        binding?.mainLlLayout?.setOnClickListener{
            checkPermission()
        }
    }

    /**
     * The presenter calls this when loading ends. Priority order is: notice id, then alarm, then
     * task root, then finish. Example with a door-open alarm: protection off goes to
     * dealWithAlarm; protection on with a first start in the foreground returns and waits for the
     * password; protection on in the foreground but not the first start goes to dealWithVsuAlarm.
     */
    override fun showLoadingComplete(isLogin: Boolean) {
        alarmMessageInfo = intent.getParcelableExtra("alarm_message_info")
        val clientNoticeId = intent.getStringExtra("clientNoticeId")
        val backState = intent.getBooleanExtra("intent_in_background", false)

        val hasNotice = !TextUtils.isEmpty(clientNoticeId)
        if (hasNotice) {
            // This local intent hides the activity's intent inside the block.
            val intent = PreviewHelper.getMainClassIntent(this)
            intent?.let {
                it.putExtra("clientNoticeId", clientNoticeId)
                this.startActivity(it)
                this.finish()
                return
            }
        }

        if (alarmMessageInfo != null) {
            isVdpCall = vdpCall(alarmMessageInfo!!)
            if (isVdpCall && (!SpUtil.getInstance().getPasswordProtect() || backState)) {
                AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL)
                dealWithAlarm(alarmMessageInfo)
            } else if (AppVariate.isFirstStart && SpUtil.getInstance().getPasswordProtect() && !backState) { //密码保护开启时等待验证
                return
            } else {
                AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL)
                dealWithVsuAlarm(alarmMessageInfo)
            }
        } else if (isTaskRoot && !isStartActivity) {
            backToMain()
        } else {
            finish()
        }

    }

    /**
     * Set by the routing code once it has posted or started another screen. It blocks the
     * backToMain branch in showLoadingComplete.
     */
    private var isStartActivity = false

    override fun onResume() {
        super.onResume()
    }

    /**
     * Releases the ring and cancels the auto-finish timer after super.onDestroy, and dismisses the
     * password dialog.
     */
    override fun onDestroy() {
        hideNavigationBar(null)
        super.onDestroy()
        ringStop()
        protectPasswordDialog?.dismiss()
        intent = null
    }

    override fun onStop() {
        super.onStop()
        // Dismissed and cleared, so that the next permission denial can create a new dialog.
        if (dialogPermission != null) {
            dialogPermission?.dismiss()
            dialogPermission = null
        }
    }

    /**
     * Touches the player only when one exists, but always clears the timer subscription.
     * startPlayRing, the timer itself and onDestroy all call it.
     */
    private fun ringStop() {
        if (mMediaPlayer != null) {
            mMediaPlayer?.stop()
            mMediaPlayer?.release()
            mMediaPlayer = null
        }
        disposableAutoRefuse.clear()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun showPwdProtectDialog() {
        binding?.mainLlLayout?.post {
            if (null != dialogPwd && dialogPwd?.isShowing == true) {
                dialogPwd?.dismiss()
            }
            if (mContext == null) return@post
            dialogPwd = MyDialog2(mContext)
            dialogPwd?.setMessage(R.string.taltalia_key_enterpwd)
            dialogPwd?.setEditHintText(R.string.key_password)
            dialogPwd?.setEtInputMaxBytes(6)
            dialogPwd?.setEtInputFilterRegex("[<>]")
            dialogPwd?.setEditPwd(true)
            dialogPwd?.setCancelable(false)
            dialogPwd?.setPositiveClickListener(R.string.key_confirm) {
                // Trims leading and trailing characters at or below a space, so " 1234 " becomes
                // "1234" before it is compared with the stored number.
                val passwordTemp = dialogPwd?.getEditText()?.trim { s -> s <= ' ' }?.toString()
                if (SpUtil.getInstance().getPasswordProtectNumber() == passwordTemp) {
                    getP()?.isCheckPassword = true
                    if (alarmMessageInfo != null) {
                        // The presenter signs in only after the lock; an alarm is routed from here.
                        SdkManager.getInstance().init(mContext)
                        SdkManager.getInstance().passwordProtectToLogin()
                        // Unlike showLoadingComplete, there is no background check here. Call
                        // alarms go to dealWithAlarm and all others to dealWithVsuAlarm.
                        isVdpCall = vdpCall(alarmMessageInfo!!)
                        if (isVdpCall) {
                            AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL)
                            dealWithAlarm(alarmMessageInfo)
                        } else {
                            AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL)
                            dealWithVsuAlarm(alarmMessageInfo)
                        }
                    } else {
                        getP()?.start()
                    }
                    dialogPwd?.dismiss()
                } else {
                    showMessage(R.string.taltalia_key_sdk_password_error)
                }
            }
            dialogPwd?.setNegativeClickListener(R.string.key_cancel) {
                dialogPwd?.dismiss()
                finish()
            }
            dialogPwd?.show()
            val window = dialogPwd?.window
            if (window != null && window.decorView is ViewGroup) {
                val group = window.decorView as ViewGroup
                // Any touch down on the dialog hides the soft keyboard. Returning false leaves the
                // touch unconsumed, so the dialog's own views still receive it.
                group.setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        val im = getSystemService(INPUT_METHOD_SERVICE)
                        (im as InputMethodManager).hideSoftInputFromWindow(
                            group.windowToken, 0
                        )
                    }
                    false
                }
            }

        }

    }
    /**
     * Non-cancellable prompt. Its positive action opens the top-level system settings screen.
     */
    private fun showNoBiometricDialog() {
        biometricDialog = MyDialog2(context)
        biometricDialog?.setMessage(getString(R.string.K9952_BiometricVerficationNotEnabled))
        biometricDialog?.setPositiveClickListener(R.string.K9953_ConfigureNow) {
            startActivity(Intent(Settings.ACTION_SETTINGS))
            biometricDialog?.dismiss()
        }
        biometricDialog?.setNegativeClickListener(R.string.key_cancel) {
            biometricDialog?.dismiss()
        }
        biometricDialog?.setCancelable(false)
        biometricDialog?.setCanceledOnTouchOutside(false)
        biometricDialog?.show()
    }

    /**
     * Non-cancellable prompt. Its positive action opens the device-credential screen through
     * showSystemPassWord, whose result arrives in onActivityResult.
     */
    private fun showSystemBiometricDialog() {
        biometricSystemDialog = MyDialog2(context)
        biometricSystemDialog?.setMessage(getString(R.string.K9958_PleaseEnableBiometricTryAgain))
        biometricSystemDialog?.setPositiveClickListener(R.string.K9953_ConfigureNow) {
            showSystemPassWord()
            biometricSystemDialog?.dismiss()
        }
        biometricSystemDialog?.setNegativeClickListener(R.string.key_cancel) {
            biometricSystemDialog?.dismiss()
        }
        biometricSystemDialog?.setCancelable(false)
        biometricSystemDialog?.setCanceledOnTouchOutside(false)
        biometricSystemDialog?.show()
    }


    /**
     * Stops any earlier ring first, then loops ring/ring.m4a from the assets. It uses the music
     * stream when a headset is connected and the ring stream otherwise. If anything throws, the
     * exception is logged and no ring plays.
     */
    private fun startPlayRing() {
        ringStop()
        try {
            //Audio
            mMediaPlayer = MediaPlayer()
            val fd = activity.assets.openFd("ring/ring.m4a")
            if (fd != null) {
                mMediaPlayer?.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                fd.close()
                mMediaPlayer?.setAudioStreamType(
                    if (QvBluetoothHelper.getInstance()
                            .isConnectHeadset
                    ) AudioManager.STREAM_MUSIC else AudioManager.STREAM_RING
                )
            }
            mMediaPlayer?.isLooping = true
            mMediaPlayer?.prepare()
            mMediaPlayer?.start()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    fun initPushData() {
        // Fires once after 30 seconds on the io scheduler, stopping the ring and finishing the
        // activity. The subscription is added to disposableAutoRefuse, so ringStop cancels it
        // earlier.
        Observable.timer(30, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe(object : SimpleObserver<Long>() {

                override fun onNext(t: Long) {
                    LogUtil.i("auto refuse")
                    ringStop()
                    finish()
                }

                override fun onSubscribe(d: Disposable) {
                    disposableAutoRefuse.add(d)
                }
            })
    }

    /**
     * Six events count as call alarms for routing: door call, door open, indoor call, 39, door
     * call 2 and 46. Any other event returns false.
     */
    private fun vdpCall(info: AlarmMessageInfo): Boolean {
        return when (info.alarmEvent) {
            AlarmHelper.EVENT_DOOR_CALL,
            AlarmHelper.EVENT_DOOR_OPEN,
            AlarmHelper.EVENT_INDOOR_CALL,
            39,
            AlarmHelper.EVENT_DOOR_CALL_2,
            46
            -> true
            else -> false
        }
    }

    /**
     * Only door call, indoor call and door call 2 return true. For these, onPreStart shows the
     * screen over the lock screen and starts the ring.
     */
    private fun vdpCallNew(info: AlarmMessageInfo): Boolean {
        return when (info.alarmEvent) {
            AlarmHelper.EVENT_DOOR_CALL,
            AlarmHelper.EVENT_INDOOR_CALL,
            AlarmHelper.EVENT_DOOR_CALL_2
            -> true
            else -> false
        }
    }

    /**
     * Starts a biometric prompt with a fresh biometricUtil. Cancel and text click do nothing. A
     * failure shows the message and offers the system credential. Success dismisses the protect
     * dialog, marks the password as checked, starts the presenter and signs in.
     */
    fun showPassword() {
        biometricUtil = QvBiometricUtil(getActivity() as FragmentActivity)
        SystemUtil.requestBiologicalStartActivityVerify(biometricUtil, false,
            object : SystemUtil.BiometricVerifyStartActivityCallBack {
                override fun onBiometricCancel() {}

                override fun onFail(info: String) {
                    showMessage(info)
                    isLockOut = false
                    showSystemBiometricDialog()
                }

                override fun onLockout(code: Int) {
                    showMessage(code)
                    if (!isLockOut) {
                        isLockOut = true
                        biometricUtil.cancelAuthentication()
                    } else {
                        showSystemBiometricDialog()
                    }
                }

                override fun onNoBiometric() {
                    showNoBiometricDialog()
                    isLockOut = false
                }

                override fun onSuccess() {
                    isLockOut = false
                    protectPasswordDialog?.dismiss()
                    getP()?.isCheckPassword = true
                    getP()?.start()
                    SdkManager.getInstance().passwordProtectToLogin()
                }

                override fun onTextClick() {}
            })
    }

    /**
     * Ignores its first call. Later calls act only on a first start with the view attached and no
     * protect dialog already showing. The biometric prompt starts before the dialog is shown, and
     * the dialog's touch-id button prompts again. The use-password button opens the login route
     * and finishes.
     */
    override fun showpass() {
        if (isFirstToStart){
            isFirstToStart = false
        }else{
            if (AppVariate.isFirstStart && isViewAttached) {
                if (protectPasswordDialog != null && protectPasswordDialog?.isShowing == true) return
                this.showPassword()
                protectPasswordDialog= PasswordProtectDialog(mContext)
                protectPasswordDialog?.setOnTouchIdClickListener {
                    showPassword()
                }
                protectPasswordDialog?.setOnUsePasswordClickListener {
                    AppInfo.getInstance().updatePassword("")
                    RouterService.Main {
                        ARouter.getInstance().build("/account/login").navigation(context)
                    }
                    finish()
                }
                protectPasswordDialog?.setCanceledOnTouchOutside(false)
                protectPasswordDialog?.setCancelable(false)
                protectPasswordDialog?.show()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for the credential request code continues. The steps that follow match
        // the biometric onSuccess path.
        if (requestCode != REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS || resultCode != RESULT_OK) return
        protectPasswordDialog?.dismiss()
        getP()?.isCheckPassword = true
        getP()?.start()
        SdkManager.getInstance().passwordProtectToLogin()
    }

    /**
     * Launches the credential confirmation only when the device is secure and the system returns
     * an intent. Otherwise nothing happens.
     */
    fun showSystemPassWord() {
        val mKeyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        if (mKeyguardManager.isDeviceSecure) {
            val intent = mKeyguardManager.createConfirmDeviceCredentialIntent("", "")
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS)
            }
        }
    }
}
