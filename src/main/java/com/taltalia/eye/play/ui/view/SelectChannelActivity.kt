/*
 * Shows a dialog-style picker that slides in from the bottom in portrait or from the start edge in
 * landscape, lets the user pick channels of devices, and returns the picks to the caller through
 * setResult as ChannelCard parcelables. The presenter p decides which mode is shown (channel grid,
 * channel list or device list) and calls back into the show* methods here. selectedChannelList is
 * the shared selection state: the grid adapter holds the same list instance and reports toggles
 * through onChannelSelected and onChannelUnselected. The quick-play, quick-preview and confirm
 * paths all end in backToPlay. The window height is switched between two stored values while the
 * soft keyboard is shown.
 */
package com.taltalia.eye.play.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.taltalia.common.base.logE
import com.taltalia.common.base.logI
import com.taltalia.common.base.setClickEvent
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.play.R
import com.taltalia.eye.play.common.PlayVariate
import com.taltalia.eye.play.databinding.PlayActivitySelectChannelBinding
import com.taltalia.eye.play.entity.pagedchannelgrid.ChannelItem
import com.taltalia.eye.play.ui.adapter.ChannelListAdapter
import com.taltalia.eye.play.ui.adapter.DeviceListAdapter
import com.taltalia.eye.play.ui.adapter.PagedChannelGridAdapter
import com.taltalia.eye.play.ui.contract.SelectChannelContract
import com.taltalia.eye.play.ui.model.SelectChannelModel
import com.taltalia.eye.play.ui.presenter.SelectChannelPresenter
import com.taltalia.eye.publico.base.BaseActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.common.Constants
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.publico.enumerate.ChoiceMode
import com.taltalia.eye.publico.listener.OnChannelSelectListener
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.BarUtils
import com.taltalia.eye.publico.util.ConvertUtils
import com.taltalia.eye.publico.util.ScreenUtils
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvSoftKeyBoardListener

/**
 * Implements OnChannelSelectListener because the grid adapter is built with this activity as its
 * listener, so each grid selection is checked and counted here.
 */
class SelectChannelActivity :
    BaseActivity<PlayActivitySelectChannelBinding, SelectChannelPresenter>(),
    SelectChannelContract.View, OnChannelSelectListener {

    /**
     * Show-mode values passed in by the presenter; showSelectChannelModeView treats any value
     * other than SHOW_MODE_CHANNEL_GRID as list mode, and only SHOW_MODE_DEVICE_LIST colours the
     * device name as checked.
     */
    companion object {

        // 通道网格显示模式
        const val SHOW_MODE_CHANNEL_GRID = 0

        // 通道列表显示模式
        const val SHOW_MODE_CHANNEL_LIST = 1

        // 设备列表显示模式
        const val SHOW_MODE_DEVICE_LIST = 2

    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ShowMode

    /**
     * Assigned on every path of getIntentData; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var choiceMode: ChoiceMode
    /**
     * Same instance is handed to PagedChannelGridAdapter, so clearing or refilling it here changes
     * what the grid shows as selected.
     */
    private val selectedChannelList = mutableListOf<SubChannel>()
    /**
     * Preselected channels from the "selectDevs" extra; stays null for alarm use or when the extra
     * is missing.
     */
    private var mIntentChannelList: List<SubChannel>? = null
    private var mPagedChannelGridAdapter: PagedChannelGridAdapter? = null
    private var mChannelListAdapter: ChannelListAdapter? = null
    private var mDeviceListAdapter: DeviceListAdapter? = null
    /**
     * Window height captured after the first layout in initView; restored when the soft keyboard
     * hides.
     */
    private var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Height used while the keyboard shows; -1 until the posted runnable in initView has run.
     */
    private var mHeightOnSoftKeyBoard = -1
    private var isFromPlayback = false
    private var isForAlarm = false
    private var checkZeroChannel = false
    private var mIsPicMode = false
    /**
     * Time of the last limit toast, used by showExceedNumLimitTip to allow at most one toast per
     * second.
     */
    private var mLastExceedLimitTipTime: Long = 0

    @JvmField
    @Autowired
    var mainService: MainService? = null

    override fun createPresenter(): SelectChannelPresenter =
        SelectChannelPresenter(SelectChannelModel(), this)

    override fun getViewBinding(): PlayActivitySelectChannelBinding =
        PlayActivitySelectChannelBinding.inflate(layoutInflater)

    /**
     * Resizes the live window from its decor layout params. Portrait gives full width and half
     * height, e.g. a 1080x2340 screen yields 1080x1170, with a bottom-to-top slide. Landscape
     * gives half width and full height, minus the status bar in pad mode, with a start-to-end
     * slide. updateViewLayout needs the decor attached, which is why this runs from
     * onAttachedToWindow and onConfigurationChanged.
     */
    private fun adjustDialogLayout() {
        val decorView = window.decorView
        val params = decorView.layoutParams as WindowManager.LayoutParams
        var slide: Int = R.transition.common_transition_bottom2top
        with(params) {
            if (ScreenUtils.isPortrait(this@SelectChannelActivity)) {
                gravity = Gravity.START or Gravity.BOTTOM//设置x的gravity方向为左方
                x = 1
                y = 1
                width = ScreenUtils.getScreenWidth(this@SelectChannelActivity)
                height = ScreenUtils.getScreenHeight(this@SelectChannelActivity) / 2
                slide = R.transition.common_transition_bottom2top
            } else {
                x = 1
                y = 1
                gravity = Gravity.START or Gravity.BOTTOM
                width = ScreenUtils.getScreenWidth(this@SelectChannelActivity) / 2
                val statusBarHeight = BarUtils.getStatusBarHeight()
                val screenHeight = ScreenUtils.getScreenHeight(this@SelectChannelActivity)
                height = if (AppVariate.isPadMode) screenHeight - statusBarHeight else screenHeight
                slide = R.transition.common_transition_start2end
            }
        }
        windowManager.updateViewLayout(decorView, params)
        val transition = TransitionInflater.from(this).inflateTransition(slide)
        window.enterTransition = transition
        window.returnTransition = transition
    }

    /**
     * Returns the selection with requestCode used as the result code: 200 for preview confirm, 201
     * for quick play of one channel. At most 256 cards are sent. For example, 300 selected with
     * code 200 shows the limit message and sends only the first 256. The message is never shown
     * for code 201.
     */
    private fun backToPlay(requestCode: Int) {
        LogUtil.i("selectedChannelList.size=${selectedChannelList.size}")
        //最大上限256
        if (selectedChannelList.size > 256 && requestCode == 200) {
            showMessage(String.format(getString(R.string.max_preview_channel_num), 256))
        }
        val channelCards = ArrayList<ChannelCard>(selectedChannelList.size.coerceAtMost(256))
        selectedChannelList.take(256).forEach {
            channelCards.add(ChannelCard(it))
        }
        val intent = Intent().apply {
            putParcelableArrayListExtra("selectedDevices", channelCards)
        }
        setResult(requestCode, intent)
        finishAfterTransition()
    }

    /**
     * Outside playback every channel is allowed. In playback the owning device must be known to
     * DeviceManager. IoT devices are rejected in picture mode, and channels without playback
     * permission are rejected, each with a message. An unknown device returns false with no
     * message.
     */
    private fun checkIfAllowOperation(channel: SubChannel): Boolean {
        if (!isFromPlayback) {
            return true
        }
        val device = DeviceManager.getDevice(channel.cid)
        if (device != null) {
            // 不支持IOT设备图片回放
            if (mIsPicMode && device.isIotDevice) {
                showMessage(R.string.key_can_no_pic_play)
                return false
            }
            if (!channel.subDevicePermissionInfo.allowPlayback()) {
                showMessage(R.string.key_download_nopermission)
                return false
            }
            return true
        }
        return false
    }

    /**
     * Without extras the picker falls back to single choice and no preselection.
     */
    private fun getIntentData() {
        if (intent == null || intent.extras == null) {
            choiceMode = ChoiceMode.SINGLE
            return
        }
        // The as? cast means a missing or wrongly typed extra also falls back to SINGLE.
        choiceMode = intent.extras?.getSerializable("choiceMode") as? ChoiceMode ?: ChoiceMode.SINGLE
        isFromPlayback = intent.getBooleanExtra("isFromPlayback", false)
        isForAlarm = intent.getBooleanExtra("isFromAlarm", false)
        checkZeroChannel = intent.getBooleanExtra("checkZeroChannelAbility", false)
        mIsPicMode = intent.getBooleanExtra("isPicMode", false)
        // Alarm use skips preselection entirely, so the list keeps whatever it already held.
        if (!isForAlarm) {
            val channelCardList = intent.getParcelableArrayListExtra<ChannelCard>("selectDevs")
            if (channelCardList != null) {
                mIntentChannelList = DeviceManager.getSubChannelListFromChannelCardList(channelCardList)
            }
            initSelectedChannelList()
        }
        // Single choice always starts with nothing selected, even if "selectDevs" was supplied.
        if (choiceMode == ChoiceMode.SINGLE) {
            selectedChannelList.clear()
        }
    }

    /**
     * A tap on any list row plays that channel at once through quickPlayChannel, whatever the
     * choice mode.
     */
    private fun initChannelListAdapter(channelList: List<ChannelItem>) {
        mChannelListAdapter = ChannelListAdapter(channelList)
        mChannelListAdapter?.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? ChannelItem)?.channel?.let { quickPlayChannel(it) }
        }
        with(binding.rvChannelList) {
            layoutManager = LinearLayoutManager(this@SelectChannelActivity)
            setHasFixedSize(true)
            adapter = mChannelListAdapter
        }
    }

    /**
     * Builds the device list. The quick-preview icon returns every channel of that device. A row
     * tap first asks the presenter whether the device may be used. A non-fisheye device with
     * exactly one channel then plays that channel directly; otherwise the presenter switches into
     * that device's channels.
     */
    private fun initDeviceListAdapter(deviceList: List<Device>) {
        mDeviceListAdapter = DeviceListAdapter(deviceList, !isFromPlayback)
        mDeviceListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_quick_preview -> quickPreviewDevice(adapter.getItem(position) as? Device)
            }
        }
        mDeviceListAdapter?.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? Device)?.let { dev ->
                if (!p.checkIfAllowOperation(isFromPlayback, mIsPicMode, dev)) return@setOnItemClickListener
                if (dev.subChannelList.size == 1 && !dev.isFishDevice) {
                    quickPlayChannel(dev.subChannelList[0])
                } else {
                    p.switchSelectDevice(dev)
                }
            }
        }
        with(binding.rvDeviceList) {
            layoutManager = LinearLayoutManager(this@SelectChannelActivity)
            setHasFixedSize(true)
            adapter = mDeviceListAdapter
        }
    }

    /**
     * The grid adapter gets the choice mode, the shared selection list and this activity as its
     * selection listener. Tapping an item's channel quick-plays it. On each page change the
     * indicator follows, and on reaching page index 1 the adapter is set again.
     */
    private fun initPagedChannelGridAdapter(channelList: List<ChannelItem>) {
        mPagedChannelGridAdapter = PagedChannelGridAdapter(this, choiceMode, selectedChannelList, null, channelList)
        with(binding.pgChannelGrid) {
            setAdapter(mPagedChannelGridAdapter)
            setOnItemClickListener { _, _, position, _ ->
                (mPagedChannelGridAdapter?.getList(position) as? ChannelItem)?.channel?.let {
                    quickPlayChannel(it)
                }
            }
            setOnPageChangedListener { _, newIndex ->
                binding.ciChannelsIndicator.setCurrentPage(newIndex)
                if (newIndex == 1) {
                    setAdapter(mPagedChannelGridAdapter)
                }
            }
        }
    }

    /**
     * The else binds to the inner if, so the null log only happens in multi-choice mode; single
     * choice just leaves the list empty.
     */
    private fun initSelectedChannelList() {
        selectedChannelList.clear()
        if (choiceMode != ChoiceMode.SINGLE)
            if (mIntentChannelList != null) {
                selectedChannelList.addAll(mIntentChannelList!!)
            } else {
                logE("mIntentChannelList is null!")
            }
    }

    /**
     * Event coordinates are relative to the window, so anything below zero or past the decor size
     * by more than the touch slop counts as outside. For example, with slop 16 and decor width
     * 540, x = 557 is outside and x = 550 is not.
     */
    private fun isOutOfBounds(context: Activity, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = context.window.decorView
        return x < -slop || y < -slop || x > decorView.width + slop
                || y > decorView.height + slop
    }

    /**
     * Replaces the whole selection with this one channel before returning, so earlier multi-picks
     * are dropped.
     */
    private fun quickPlayChannel(channel: SubChannel) {
        if (!checkIfAllowOperation(channel)) {
            return
        }
        selectedChannelList.clear()
        selectedChannelList.add(channel)
        backToPlay(201)
    }

    /**
     * Replaces the selection with all channels of the device and returns as a preview. No
     * permission check is made, unlike quickPlayChannel.
     */
    private fun quickPreviewDevice(device: Device?) {
        selectedChannelList.clear()
        val channelList = DeviceManager.getSubChannelList(device?.cid, false)
        selectedChannelList.addAll(channelList)
        backToPlay(200)
    }

    /**
     * Pad mode locks to user landscape except on API 26, where orientation is left unspecified.
     */
    override fun initActivityOrientation() {
        requestedOrientation = if (AppVariate.isPadMode && Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * Intent data must be read first, because choiceMode and checkZeroChannel feed the presenter
     * and the button visibility.
     */
    override fun initView(bundle: Bundle?) {
        getIntentData()
        p.initData(PlayVariate.playWindow, PlayVariate.videoPlayer, checkZeroChannel)
        if (choiceMode == ChoiceMode.SINGLE) {
            binding.deviceBtToPreview.visibility = View.GONE
        } else {
            binding.deviceBtToPreview.visibility = View.VISIBLE
        }
        // Posted so it runs after layout, when window.attributes holds the height set by
        // adjustDialogLayout. The keyboard height is the screen minus 80dp, e.g. 2340 px at
        // density 3 gives 2340 - 240 = 2100.
        binding.svDevice.post {
            mHeight = window.attributes.height
            mHeightOnSoftKeyBoard = ScreenUtils.getScreenHeight(mContext) - ConvertUtils.dp2px(mContext, 80f)
        }
    }

    /**
     * The decor view only has WindowManager layout params once attached, so the dialog sizing
     * happens here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adjustDialogLayout()
        // 适配PAD分辨率充分的设备
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(metrics)
        // When either real display side exceeds 1280 px, the grid gets a fixed 240dp height and
        // weight 0, so it no longer stretches to fill the space.
        if (metrics.widthPixels > 1280 || metrics.heightPixels > 1280) {
            val params = binding.pgChannelGrid.layoutParams as LinearLayout.LayoutParams
            params.height = ConvertUtils.dp2px(this, 240f)
            params.weight = 0f
            binding.pgChannelGrid.layoutParams = params
        }
    }

    /**
     * Returning false tells the grid adapter to reject the selection. Playback filtering matches
     * checkIfAllowOperation, except that an unknown device is let through here.
     */
    override fun onChannelSelected(channel: SubChannel): Boolean {
        // 在回放页面需要过滤不支持回放的通道
        if (isFromPlayback) {
            val device = DeviceManager.getDevice(channel.cid)
            if (device != null) {
                if (mIsPicMode && device.isIotDevice) {
                    showMessage(R.string.key_can_no_pic_play)
                    return false
                }
                if (!channel.subDevicePermissionInfo.allowPlayback()) {
                    showMessage(R.string.key_download_nopermission)
                    return false
                }
            }
        }
        //未选择的查询是否超出限制值
        val maxSelect = if (isFromPlayback) 4 else 256
        if (selectedChannelList.size >= maxSelect) {
            showExceedNumLimitTip(maxSelect)
            return false
        }
        selectedChannelList.add(channel)
        showSelectChannelNumView(selectedChannelList.size)
        return true
    }

    /**
     * Removes the first equal entry, then refreshes the count on the confirm button.
     */
    override fun onChannelUnselected(channel: SubChannel) {
        selectedChannelList.remove(channel)
        showSelectChannelNumView(selectedChannelList.size)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustDialogLayout()
    }

    /**
     * Content transitions must be requested before content is set, so this precedes
     * super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        binding.deviceLlSelectChannelParent.setBackgroundColor(resources.getColor(R.color.public_bottom_native_select))
    }

    /**
     * A touch-down outside the window dismisses the picker with its exit transition.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            finishAfterTransition()
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun processLogic() {
        p.queryDeviceList(true)
    }

    /**
     * Starts with an empty grid adapter, so later grid updates take the setData path in
     * showPagedChannelGridView.
     */
    override fun setListener() {
        initPagedChannelGridAdapter(arrayListOf())
        binding.run {
            this@SelectChannelActivity.setClickEvent(
                arrayOf(ivChannelShowMode, ivClose, tvCurrentDevice, ivAddDevice, deviceBtToPreview)
            ) { view ->
                when (view.id) {
                    R.id.iv_channel_show_mode -> p.switchChannelShowMode()
                    R.id.iv_close -> finishAfterTransition()
                    R.id.device_bt_to_preview -> backToPlay(200)
                    R.id.tv_current_device -> p.switchSelectMode()
                    // On TV this only shows a toast. Otherwise it flags a jump to scanning,
                    // switches the main screen to the device list, reports RESULT_OK in playback,
                    // and closes.
                    R.id.iv_add_device -> {
                        if (Constants.isTvDevice) {
                            ToastUtils.showL(R.string.key_tv_mode_support)
                            return@setClickEvent
                        }
                        AppVariate.setIsNeedJumpToScan(true)
                        mainService?.switchFunction(AppVariate.fragmentTagDeviceList)
                        if (isFromPlayback) setResult(Activity.RESULT_OK)
                        finishAfterTransition()
                    }
                }
            }
            // Tapping anywhere on the collapsed search view expands it.
            svDevice.setOnClickListener {
                if (binding.svDevice.isIconified) binding.svDevice.isIconified = false
            }
            // Filtering happens live on every text change. Submit returns false, so the search
            // view's default submit handling still runs.
            svDevice.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    logI("onQueryTextSubmit: $query")
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    logI("onQueryTextChange: $newText")
                    mDeviceListAdapter?.setFilterInfo(newText)
                    return true
                }
            })
            // Swaps the window height while the keyboard is visible. If it shows before the posted
            // runnable in initView has run, the height is set to -1.
            QvSoftKeyBoardListener.SetListener(this@SelectChannelActivity) { isShowing, _ ->
                window.attributes?.apply {
                    height = if (isShowing) mHeightOnSoftKeyBoard else mHeight
                    window.attributes = this
                }
            }
        }
    }

    override fun showChannelGridModeView(device: Device?, channelItemList: List<ChannelItem>) {
        binding.pgChannelGrid.visibility = View.VISIBLE
        binding.ciChannelsIndicator.visibility = View.VISIBLE
        binding.rvChannelList.visibility = View.GONE
        binding.ivChannelShowMode.setImageResource(R.drawable.play_device_selector_mode_grid)
        showCurrentDeviceName(0, device?.getDeviceName() ?: "")
        showPagedChannelGridView(channelItemList)
        // Page count falls back to 1 if no grid adapter exists; the indicator is hidden when no
        // device is given.
        showPagedChannelBottomIndicatorView(device != null, mPagedChannelGridAdapter?.pageCount() ?: 1, 0)
    }

    override fun showChannelListModeView(device: Device?, channelItemList: List<ChannelItem>) {
        binding.pgChannelGrid.visibility = View.GONE
        binding.ciChannelsIndicator.visibility = View.GONE
        binding.rvChannelList.visibility = View.VISIBLE
        binding.ivChannelShowMode.setImageResource(R.drawable.play_device_selector_mode_list)
        showCurrentDeviceName(0, device?.getDeviceName() ?: "")
        showChannelListView(channelItemList)
    }

    override fun showChannelListView(channelItemList: List<ChannelItem>) {
        if (mChannelListAdapter == null) {
            initChannelListAdapter(channelItemList)
        } else {
            mChannelListAdapter?.setNewData(channelItemList)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showCurrentDeviceName(showMode: Int, deviceName: String) {
        with(binding.tvCurrentDevice) {
            val colorId = if (showMode == SHOW_MODE_DEVICE_LIST)
                R.color.play_select_device_text_checked else R.color.play_select_device_text_unchecked
            setTextColor(resources.getColor(colorId))
            text = deviceName
        }
    }

    /**
     * VDP devices are never listed; a null list gives an empty adapter.
     */
    override fun showDeviceListView(deviceList: List<Device>?) {
        val filterList: MutableList<Device> = ArrayList()

        deviceList?.indices?.forEach {
            if (!deviceList[it].isVdpDevice) {
                filterList.add(deviceList[it])
            }
        }

        if (mDeviceListAdapter == null) {
            initDeviceListAdapter(filterList)
        } else {
            mDeviceListAdapter?.updateData(filterList)
        }
    }

    override fun showExceedNumLimitTip(maxNum: Int) {
        val nowTime = System.currentTimeMillis()
        // Throttled to one toast per second: a second call 400 ms after the first is ignored.
        if ((nowTime - mLastExceedLimitTipTime) > 1000) {
            mLastExceedLimitTipTime = nowTime
            ToastUtils.showS(String.format(getString(R.string.taltalia_key_morechannels), maxNum.toString()))
        }
    }

    override fun showPagedChannelBottomIndicatorView(gridIsVisible: Boolean, pageCount: Int, selectedIndex: Int) {
        with(binding.ciChannelsIndicator) {
            initData(pageCount, selectedIndex)
            visibility = if (gridIsVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Lazily creates the grid adapter; otherwise it swaps the data and asks the paged grid to
     * redraw.
     */
    override fun showPagedChannelGridView(channelItemList: List<ChannelItem>) {
        if (mPagedChannelGridAdapter == null) {
            initPagedChannelGridAdapter(channelItemList)
        } else {
            mPagedChannelGridAdapter?.setData(channelItemList)
            binding.pgChannelGrid.notifyDataSetChanged()
        }
    }

    /**
     * Enables fisheye on every channel of fisheye devices before the presenter applies the list.
     */
    override fun showQueryDeviceListSucceedView(deviceList: List<Device>) {
        deviceList.forEach {
            if (it.isFishDevice) {
                it.subChannelList.forEach { subChn -> subChn.isFishEyeEnable = true }
            }
        }
        p.applyDeviceListChange(deviceList)
    }

    /**
     * Hides the device-list controls, then shows the channels in grid or list form. Fisheye
     * filtering mutates the caller's list in place.
     */
    override fun showSelectChannelModeView(showMode: Int, device: Device?, channelItemList: MutableList<ChannelItem>) {
        binding.svDevice.visibility = View.GONE
        binding.rvDeviceList.visibility = View.GONE
        binding.ivAddDevice.visibility = View.GONE
        binding.tvCurrentDevice.setTextColor(resources.getColor(R.color.play_select_device_text_unchecked))
        // 若为鱼眼设备，删除其多画面的其他通道
        if (device != null) {
            if (device.isFishDevice) {
                // A fisheye device keeps only channel 1. Items with a null channel are removed too.
                // The list must be mutable for removeIf.
                channelItemList.removeIf { it.channel?.id != 1 }
            }
        }

        if (showMode == SHOW_MODE_CHANNEL_GRID) {
            showChannelGridModeView(device, channelItemList)
        } else {
            showChannelListModeView(device, channelItemList)
        }
    }

    override fun showSelectChannelNumView(selectChannelNum: Int) {
        // The confirm button reads as the OK string followed by the count in parentheses.
        binding.deviceBtToPreview.text = "${getString(R.string.key_ok)}($selectChannelNum)"
    }

    /**
     * Switches to the device list: the grid, indicator and channel list are hidden, and search,
     * device list and the add button are shown.
     */
    override fun showSelectDeviceModeView(deviceList: List<Device>) {
        binding.pgChannelGrid.visibility = View.GONE
        binding.ciChannelsIndicator.visibility = View.GONE
        binding.rvChannelList.visibility = View.GONE
        binding.svDevice.visibility = View.VISIBLE
        binding.rvDeviceList.visibility = View.VISIBLE
        binding.ivAddDevice.visibility = View.VISIBLE
        binding.tvCurrentDevice.setTextColor(resources.getColor(R.color.play_select_device_text_checked))
        showDeviceListView(deviceList)
    }

    /**
     * On any broadcast it reloads the full device list from DeviceManager into the presenter,
     * unless the activity is finishing.
     */
    inner class LoadDeviceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.i("BroadcastReceiver onReceive")
            if (!isFinishing) p.applyDeviceListChange(DeviceManager.getDeviceList())
        }
    }

}
