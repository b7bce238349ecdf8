package com.taltalia.eye.alarm.ui.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.taltalia.eye.alarm.R
import com.taltalia.eye.alarm.entity.AlarmInfo
import com.taltalia.eye.publico.helper.AlarmHelper
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.ImageLoaderUtils
import com.taltalia.eye.publico.util.SpUtil

/**
 * Adapter for alarm messages with three row layouts chosen by item type. Rows expand and collapse
 * through AlarmInfo.isOpenGroup and enter a selection mode through setEditMode.
 */
class AlarmMessageInfoAdapter(data: List<AlarmInfo>?) :
    BaseMultiItemQuickAdapter<AlarmInfo, BaseViewHolder>(data) {
    private var isEditMode = false
    private var isShowTime = false
    /**
     * While no listener is set, all control clicks are ignored.
     */
    private var mItemClickListener: OnItemControlClickViewListener? = null

    init {
        // 2: event item, 3: device item, 4: ring item
        addItemType(AlarmInfo.TYPE_EVENT, R.layout.alarm_item_info_event_layout)
        addItemType(AlarmInfo.TYPE_DEVICE, R.layout.alarm_item_info_device_layout)
        addItemType(AlarmInfo.TYPE_RING, R.layout.alarm_item_info_ring_layout)
    }

    /**
     * Rebinds every row, because checkbox visibility and expanded controls both depend on edit
     * mode.
     */
    fun setEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        notifyDataSetChanged()
    }

    fun setOnItemControlClickListener(listener: OnItemControlClickViewListener) {
        this.mItemClickListener = listener
    }

    /**
     * The date row appears only when this flag and the item's own isShowTime are both true.
     */
    fun setShowTimeMode(isShowTime: Boolean) {
        this.isShowTime = isShowTime
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, info: AlarmInfo) {
        // The listeners read the row's index in the data list, headers subtracted, at click time.
        val pos = { helper.adapterPosition - headerLayoutCount }
        when (helper.itemViewType) {
            AlarmInfo.TYPE_DEVICE -> {
                if (info.device == null) return
                //content
                val ivCheck = helper.getView<ImageView>(R.id.iv_check)
                val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
                val tvAlarmName = helper.getView<TextView>(R.id.tv_alarm_name)
                val tvTime = helper.getView<TextView>(R.id.tv_alarm_time)
                val tvMessageUnread = helper.getView<TextView>(R.id.tv_message_unread)
                val ivOpenGroup = helper.getView<ImageView>(R.id.iv_arrow)
                val rvChannelList = helper.getView<RecyclerView>(R.id.rv_channel_list)
                val vCutLine = helper.getView<View>(R.id.v_cut_line)
                if (info.device.isHsCloudDevice) {
                    tvMessageUnread.visibility = View.INVISIBLE
                    vCutLine.visibility = View.INVISIBLE
                    rvChannelList.visibility = View.VISIBLE
                    ivOpenGroup.visibility = View.VISIBLE
                    rvChannelList.layoutManager = LinearLayoutManager(mContext)
                    // A new child adapter is made on every bind for this row's subChannelList.
                    val adapter = AlarmDeviceItemInfoAdapter()
                    rvChannelList.setAdapter(adapter)
                    adapter.setNewData(info.device.subChannelList)
                    // position here is the index in subChannelList, not in this adapter's data.
                    adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                        mItemClickListener?.onItemControlClickAlarmSearch(
                            info,
                            position
                        )
                    }
                } else {
                    rvChannelList.visibility = View.GONE
                    vCutLine.visibility = View.GONE
                    ivOpenGroup.visibility = View.GONE
                    tvMessageUnread.visibility = View.VISIBLE
                }
                //open
                if (info.isOpenGroup) {
                    ivOpenGroup.setImageResource(R.drawable.icon_arrowlistdown)
                    rvChannelList.visibility = if (info.device.isHsCloudDevice) View.VISIBLE else View.GONE
                } else {
                    ivOpenGroup.setImageResource(R.drawable.icon_arrowlistright)
                    rvChannelList.visibility = View.GONE
                }

                tvAlarmName.text = info.chName
                tvTime.text = info.time
                // Decides the badge last, so it overrides the INVISIBLE set for cloud devices.
                // When unreadMax is 1, "99+" is shown whatever unreadcnt holds.
                if (info.unreadcnt == 0) {
                    tvMessageUnread.visibility = View.INVISIBLE
                } else {
                    if (info.unreadMax == 1) {
                        tvMessageUnread.text = "99+"
                    } else {
                        tvMessageUnread.text = info.unreadcnt.toString()
                    }
                    tvMessageUnread.visibility = View.VISIBLE
                }

                //logo
                ivIcon.setImageResource(
                    DeviceHelper.getInstance()
                        .getCategoryImageRes(
                            info.device,
                            info.device.isShowOnline,
                            info.device.isShareDevice
                        )
                )

                //check
                if (info.isSelect) {
                    ivCheck.setImageResource(R.drawable.btn_checkbox_pre)
                } else {
                    ivCheck.setImageResource(R.drawable.btn_checkbox_n)
                }
                // The checkbox is shown only in edit mode, and its selected image comes from
                // isSelect.
                ivCheck.visibility = if (this.isEditMode) View.VISIBLE else View.GONE
                ivCheck.setOnClickListener { view: View? ->
                    if (mItemClickListener != null) {
                        mItemClickListener!!.onItemControlClick(4, info, pos())
                    }
                }
            }

            AlarmInfo.TYPE_EVENT -> {
                //content
                val ivCheck = helper.getView<ImageView>(R.id.iv_check)
                val tvTimeFront = helper.getView<TextView>(R.id.tv_alarm_time)

                val ivReadState = helper.getView<ImageView>(R.id.iv_read_state)
                val ivPic = helper.getView<ImageView>(R.id.iv_pic)
                val ivArrow = helper.getView<ImageView>(R.id.iv_arrow)
                val ivBigPic = helper.getView<ImageView>(R.id.iv_big_pic)
                val tvAlarmType = helper.getView<TextView>(R.id.tv_alarm_type)
                val tvAlarmName = helper.getView<TextView>(R.id.tv_alarm_name)
                val tvTimeBack = helper.getView<TextView>(R.id.tv_alarm_time_all)
                //control
                val llayoutClickItem = helper.getView<LinearLayout>(R.id.ll_control_layout)
                val tvTime = helper.getView<TextView>(R.id.tv_time)
                val ivPreview = helper.getView<ImageView>(R.id.iv_preview)
                val ivPlayback = helper.getView<ImageView>(R.id.iv_playback)
                val ivDownload = helper.getView<ImageView>(R.id.iv_download)
                // 时间显示（照片相关，控件）
                val timeParts = info.time.split(" ".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // For "D T", timeParts[0] = "D" goes to the date row and timeParts[1] = "T" to the front
                // time; a time without a space shows whole in the front time.
                tvTimeFront.text = timeParts.getOrElse(1) { info.time }
                tvTime.text = timeParts.getOrElse(0) { "" }
                if (isShowTime && info.isShowTime) {
                    tvTime.visibility = View.VISIBLE
                } else {
                    tvTime.visibility = View.GONE
                }

                var name: String? =
                    AlarmHelper.getInstance().getAlarmEventName(mContext, info.event)
                // Events 69 and 70 replace the generic event name only when alarmInfo is
                // non-empty. Otherwise the name from getAlarmEventName stays.
                if (info.event == AlarmHelper.EVENT_LINE_CROSS_COUNT && !TextUtils.isEmpty(info.alarmInfo)) {
                    name = AlarmHelper.getInstance()
                        .getAlarmEventLineCrossCountName(mContext, info.alarmInfo)
                } else if (info.event == AlarmHelper.EVENT_AREA_CROWD && !TextUtils.isEmpty(info.alarmInfo)) {
                    name = AlarmHelper.getInstance().getAlarmEventAreaCrowdEx(mContext, info.alarmInfo)
                }
                tvAlarmType.text = name
                tvAlarmName.text = info.chName
                tvTimeBack.text = info.time

                //check
                if (info.isSelect) {
                    ivCheck.setImageResource(R.drawable.btn_checkbox_pre)
                } else {
                    ivCheck.setImageResource(R.drawable.btn_checkbox_n)
                }

                //图片
                if (!TextUtils.isEmpty(info.subResUrl)) {
                    ivBigPic.scaleType = ImageView.ScaleType.FIT_XY
                    ivPic.scaleType = ImageView.ScaleType.FIT_XY
                    // Thumbnail is 50x40 dp, and the override below uses the same size, so the
                    // decoded image matches the view.
                    ivPic.layoutParams.width = ImageLoaderUtils.dip2px(mContext, 50f)
                    ivPic.layoutParams.height = ImageLoaderUtils.dip2px(mContext, 40f)

                    // These one-element arrays are mutable counters the anonymous listeners can
                    // change. Each bind makes fresh ones, so every bind allows one retry per
                    // image. picRetryCount guards the ivPic retry and bigPicRetryCount guards the ivBigPic retry.
                    val bigPicRetryCount = intArrayOf(0)
                    val picRetryCount = intArrayOf(0)
                    var options = RequestOptions()
                        .placeholder(R.drawable.alarm_error_pic)
                        .error(R.drawable.alarm_error_pic)
                    options = options.override(
                        ImageLoaderUtils.dip2px(mContext, 50f),
                        ImageLoaderUtils.dip2px(mContext, 40f)
                    )
                    options = options.diskCacheStrategy(DiskCacheStrategy.ALL)
                    Glide.with(mContext).load(info.subResUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(options)
                        .listener(object : RequestListener<Drawable?> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // retry the load once
                                if (picRetryCount[0] == 0) {
                                    picRetryCount[0] = picRetryCount[0] + 1
                                    // The retry is posted, so the new request starts only after
                                    // Glide has finished delivering this failure to ivPic.
                                    ivPic.post {
                                        // This retry has no listener, so a second failure ends
                                        // with the error drawable and does not loop.
                                        Glide.with(mContext).load(info.subResUrl).apply(options).into(ivPic)
                                    }
                                }
                                // Returning false lets Glide still apply the error drawable to the
                                // target.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any,
                                target: Target<Drawable?>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }
                        })
                        .into(ivPic)

                    // No override here, so Glide sizes the big picture to the ivBigPic view.
                    val optionsBig = RequestOptions()
                        .placeholder(R.drawable.alarm_error_pic)
                        .error(R.drawable.alarm_error_pic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                    Glide.with(mContext).load(info.subResUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(optionsBig)
                        .listener(object : RequestListener<Drawable?> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // retry the load once
                                if (bigPicRetryCount[0] == 0) {
                                    bigPicRetryCount[0] = bigPicRetryCount[0] + 1
                                    ivBigPic.post {
                                        Glide.with(mContext).load(info.subResUrl).apply(optionsBig).into(ivBigPic)
                                    }
                                }
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any,
                                target: Target<Drawable?>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }
                        })
                        .into(ivBigPic)
                } else {
                    // Views are recycled, so the 50x40 dp size set in the URL branch must be reset
                    // to WRAP_CONTENT here.
                    ivPic.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    ivPic.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    Glide.with(mContext).load(R.drawable.alarm_error_pic)
                        .override(Target.SIZE_ORIGINAL)
                        .fitCenter()
                        .into(ivPic)
                    ivBigPic.scaleType = ImageView.ScaleType.CENTER
                    Glide.with(mContext).load(R.drawable.alarm_error_pic)
                        .override(Target.SIZE_ORIGINAL)
                        .fitCenter()
                        .into(ivBigPic)
                }

                //状态
                ivReadState.visibility = if (info.msgState == 0) View.VISIBLE else View.GONE

                //图片，控件动作/////////////////////////////////////////////////////////////
                if (info.isOpenGroup && !this.isEditMode) {
                    ivDownload.setImageResource(if (info.isOpenFil) R.drawable.alarm_download_item else R.drawable.alarm_icon_download)
                    ivArrow.visibility = View.VISIBLE
                    llayoutClickItem.visibility = View.VISIBLE
                    tvTimeFront.visibility = View.INVISIBLE
                    tvTimeBack.visibility = View.VISIBLE
                    // When expanded, only the big picture can show, and only if pictures are
                    // supported and a URL exists. Otherwise both pictures are hidden.
                    if (SpUtil.getInstance().isSupportAlarmPic && !TextUtils.isEmpty(info.subResUrl)) {
                        ivPic.visibility = View.GONE
                        ivBigPic.visibility = View.VISIBLE
                    } else {
                        ivPic.visibility = View.GONE
                        ivBigPic.visibility = View.GONE
                    }
                } else {
                    ivArrow.visibility = View.GONE
                    llayoutClickItem.visibility = View.GONE
                    tvTimeFront.visibility = View.VISIBLE
                    tvTimeBack.visibility = View.GONE
                    // When collapsed, only the small thumbnail can show, under the same support
                    // and URL condition.
                    if (SpUtil.getInstance().isSupportAlarmPic && !TextUtils.isEmpty(info.subResUrl)) {
                        ivPic.visibility = View.VISIBLE
                        ivBigPic.visibility = View.GONE
                    } else {
                        ivPic.visibility = View.GONE
                        ivBigPic.visibility = View.GONE
                    }
                }

                //check
                ivCheck.setVisibility(if (this.isEditMode) View.VISIBLE else View.GONE)
                //close
                ivArrow.setOnClickListener { v: View? ->
                    info.isOpenGroup = false
                    // adapterPosition is read at click time and still counts headers, which is
                    // what notifyItemChanged expects.
                    notifyItemChanged(helper.adapterPosition)
                }
                //图片
                ivBigPic.setOnClickListener { v: View? -> mItemClickListener?.onItemControlClick(5, info, pos()) }
                //点击
                ivCheck.setOnClickListener { view: View? -> mItemClickListener?.onItemControlClick(4, info, pos()) }
                //view
                ivPreview.setOnClickListener { view: View? -> mItemClickListener?.onItemControlClick(1, info, pos()) }
                //playback
                ivPlayback.setOnClickListener { view: View? -> mItemClickListener?.onItemControlClick(2, info, pos()) }
                //download
                ivDownload.setOnClickListener { view: View? ->
                    mItemClickListener
                        ?.onItemControlClick(3, info, pos())
                }
            }

            AlarmInfo.TYPE_RING -> {
                //content
                val ivCheck = helper.getView<ImageView>(R.id.iv_check)
                val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
                val tvTimeFront = helper.getView<TextView>(R.id.tv_alarm_time)
                //图片
                val ivReadState = helper.getView<ImageView>(R.id.iv_read_state)
                val ivPic = helper.getView<ImageView>(R.id.iv_pic)
                val ivArrow = helper.getView<ImageView>(R.id.iv_arrow)
                val ivBigPic = helper.getView<ImageView>(R.id.iv_big_pic)
                val tvAlarmType = helper.getView<TextView>(R.id.tv_alarm_type)
                val tvAlarmName = helper.getView<TextView>(R.id.tv_alarm_name)
                val tvTimeBack = helper.getView<TextView>(R.id.tv_alarm_time_all)
                //control
                val llayoutClickItem = helper.getView<LinearLayout>(R.id.ll_control_layout)
                val tvTime = helper.getView<TextView>(R.id.tv_time)
                val ivPreview = helper.getView<ImageView>(R.id.iv_preview)
                val ivPlayback = helper.getView<ImageView>(R.id.iv_playback)
                val ivDownload = helper.getView<ImageView>(R.id.iv_download)

                val timeParts = info.time.split(" ".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                tvTimeFront.text = timeParts.getOrElse(1) { info.time }
                tvTime.text = timeParts.getOrElse(0) { "" }
                if (isShowTime && info.isShowTime) {
                    tvTime.visibility = View.VISIBLE
                } else {
                    tvTime.visibility = View.GONE
                }

                tvAlarmType.text =
                    AlarmHelper.getInstance().getAlarmEventName(mContext, info.event)
                // Multi-IoT category devices show the device name. Everything else, including an
                // unknown devId, shows chName.
                val alarmDevice = DeviceManager.getDevice(info.devId)
                if (alarmDevice != null && alarmDevice.isMultiIotForCategory) {
                    tvAlarmName.text = alarmDevice.deviceName
                } else {
                    tvAlarmName.text = info.chName
                }

                //time
                tvTimeBack.text = info.time
                //图片
                if (!TextUtils.isEmpty(info.subResUrl)) {
                    ivBigPic.scaleType = ImageView.ScaleType.FIT_XY
                    ivPic.scaleType = ImageView.ScaleType.FIT_XY
                    ivPic.layoutParams.width = ImageLoaderUtils.dip2px(mContext, 50f)
                    ivPic.layoutParams.height = ImageLoaderUtils.dip2px(mContext, 40f)

                    val bigPicRetryCount = intArrayOf(0)
                    val picRetryCount = intArrayOf(0)
                    var options = RequestOptions()
                        .placeholder(R.drawable.alarm_error_pic)
                        .error(R.drawable.alarm_error_pic)
                    options = options.override(
                        ImageLoaderUtils.dip2px(mContext, 50f),
                        ImageLoaderUtils.dip2px(mContext, 40f)
                    )
                    options = options.diskCacheStrategy(DiskCacheStrategy.ALL)
                    Glide.with(mContext).load(info.subResUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(options)
                        .listener(object : RequestListener<Drawable?> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // retry the load once
                                if (picRetryCount[0] == 0) {
                                    picRetryCount[0] = picRetryCount[0] + 1
                                    ivPic.post {
                                        Glide.with(mContext).load(info.subResUrl).apply(options).into(ivPic)
                                    }
                                }
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any,
                                target: Target<Drawable?>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }
                        })
                        .into(ivPic)

                    val optionsBig = RequestOptions()
                        .placeholder(R.drawable.alarm_error_pic)
                        .error(R.drawable.alarm_error_pic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                    Glide.with(mContext).load(info.subResUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(optionsBig)
                        .listener(object : RequestListener<Drawable?> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // retry the load once
                                if (bigPicRetryCount[0] == 0) {
                                    bigPicRetryCount[0] = bigPicRetryCount[0] + 1
                                    ivBigPic.post {
                                        Glide.with(mContext).load(info.subResUrl).apply(optionsBig).into(ivBigPic)
                                    }
                                }
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any,
                                target: Target<Drawable?>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }
                        })
                        .into(ivBigPic)
                } else {
                    ivPic.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    ivPic.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    Glide.with(mContext).load(R.drawable.alarm_error_pic)
                        .override(Target.SIZE_ORIGINAL)
                        .fitCenter()
                        .into(ivPic)
                    ivBigPic.scaleType = ImageView.ScaleType.CENTER
                    Glide.with(mContext).load(R.drawable.alarm_error_pic)
                        .override(Target.SIZE_ORIGINAL)
                        .fitCenter()
                        .into(ivBigPic)
                }

                //状态
                ivReadState.visibility = if (info.msgState == 0) View.VISIBLE else View.GONE
                //图片，控件动作/////////////////////////////////////////////////////////////
                if (info.isOpenGroup && !this.isEditMode) {
                    ivDownload.setImageResource(if (info.isOpenFil) R.drawable.alarm_download_item else R.drawable.alarm_icon_download)
                    ivPic.visibility = View.GONE
                    // In ring rows, the arrow and full-time label depend on having a picture.
                    // Without one, an expanded row keeps the collapsed layout.
                    if (SpUtil.getInstance().isSupportAlarmPic && !TextUtils.isEmpty(info.subResUrl)) {

                        ivPic.visibility = View.GONE
                        ivBigPic.visibility = View.VISIBLE
                        ivArrow.visibility = View.VISIBLE
                        tvTimeFront.visibility = View.INVISIBLE
                        tvTimeBack.visibility = View.VISIBLE
                    } else {
                        ivPic.visibility = View.GONE
                        ivBigPic.visibility = View.GONE
                        ivArrow.visibility = View.GONE

                        tvTimeFront.visibility = View.VISIBLE
                        tvTimeBack.visibility = View.GONE
                    }
                } else {
                    ivArrow.visibility = View.GONE
                    // Provisional; the picture-support check below overwrites ivPic and ivBigPic.
                    ivPic.visibility = View.VISIBLE
                    ivBigPic.visibility = View.GONE

                    tvTimeFront.visibility = View.VISIBLE
                    tvTimeBack.visibility = View.GONE
                    if (SpUtil.getInstance().isSupportAlarmPic && !TextUtils.isEmpty(info.subResUrl)) {

                        ivPic.visibility = View.VISIBLE
                        ivBigPic.visibility = View.GONE
                    } else {
                        ivPic.visibility = View.GONE
                        ivBigPic.visibility = View.GONE
                    }
                }


                if (info.isSelect) {
                    ivCheck.setImageResource(R.drawable.btn_checkbox_pre)
                } else {
                    ivCheck.setImageResource(R.drawable.btn_checkbox_n)
                }
                ivReadState.visibility = if (info.msgState == 0) View.VISIBLE else View.GONE
                // Call result for ring rows. A non-null answered decides it (1 means answered,
                // anything else missed). When answered is null, msgState 10 or 11 means answered.
                // This replaces the event name set from getAlarmEventName above.
                var iconId = R.drawable.alarm_icon_call
                var stringId = R.string.key_missedcall
                if (info.answered != null) {
                    iconId = if (info.answered != null && info.answered == 1) {
                        R.drawable.alarm_icon_call_answer
                    } else {
                        R.drawable.alarm_icon_call
                    }
                    stringId = if (info.answered != null && info.answered == 1) {
                        R.string.key_call_answered
                    } else {
                        R.string.key_missedcall
                    }
                    tvAlarmType.text = mContext.getText(stringId)
                    ivIcon.setImageResource(iconId)
                } else {
                    // With no answered value, msgState 10 or 11 counts as answered.
                    val flag = info.msgState == 10 || info.msgState == 11
                    iconId = if (flag) {
                        R.drawable.alarm_icon_call_answer
                    } else {
                        R.drawable.alarm_icon_call
                    }
                    stringId = if (flag) {
                        R.string.key_call_answered
                    } else {
                        R.string.key_missedcall
                    }
                    tvAlarmType.text = mContext.getText(stringId)
                    ivIcon.setImageResource(iconId)
                }

                // Runs last, so for event 20 it overrides the answered/msgState result: alarmState
                // 2 means denied, and any other value means answered.
                if (info.event == AlarmHelper.EVENT_DOOR_OPEN) {
                    iconId = if (info.alarmState == 2) {
                        R.drawable.alarm_icon_call
                    } else {
                        R.drawable.alarm_icon_call_answer
                    }
                    stringId = if (info.alarmState == 2) {
                        R.string.key_call_denied
                    } else {
                        R.string.key_call_answered
                    }
                    tvAlarmType.text = mContext.getText(stringId)
                    ivIcon.setImageResource(iconId)
                }

                ivCheck.setVisibility(if (this.isEditMode) View.VISIBLE else View.GONE)
                //点击
                ivCheck.setOnClickListener { view: View? ->
                    if (mItemClickListener != null) {
                        mItemClickListener!!.onItemControlClick(4, info, pos())
                    }
                }
                //图片
                ivBigPic.setOnClickListener { v: View? -> mItemClickListener?.onItemControlClick(5, info, pos()) }
                //view
                ivPreview.setOnClickListener { view: View? -> mItemClickListener?.onItemControlClick(1, info, pos()) }
                //playback
                ivPlayback.setOnClickListener { view: View? ->
                    mItemClickListener
                        ?.onItemControlClick(2, info, pos())
                }
                //download
                ivDownload.setOnClickListener { view: View? ->
                    mItemClickListener
                        ?.onItemControlClick(3, info, pos())
                }
                //close
                ivArrow.setOnClickListener { v: View? ->
                    info.isOpenGroup = false
                    // adapterPosition is read at click time and still counts headers, which is
                    // what notifyItemChanged expects.
                    notifyItemChanged(helper.adapterPosition)
                }
            }
        }
    }

    /**
     * viewId codes sent by this adapter are 1 for preview, 2 for playback, 3 for download, 4 for
     * checkbox and 5 for the big picture.
     */
    interface OnItemControlClickViewListener {
        fun onItemControlClick(viewId: Int, msgInfo: AlarmInfo?, position: Int)

        /**
         * Sent only by device rows of cloud devices. position indexes the device's subChannelList.
         */
        fun onItemControlClickAlarmSearch(msgInfo: AlarmInfo?, position: Int)
    }

}
