/*
 * Builds one flat list in a RecyclerView: each device row, followed by that device's alarm
 * messages when it is expanded. Two fields hold the state and survive every rebuild: the set of
 * expanded devices and the channel chosen per device. Because of that, reload can always recreate
 * the whole list from DeviceManager and the model alone. Row taps either change that state and
 * call reload, or change one message in place and redraw only its row. Control taps are dispatched
 * by a numeric view id to preview, playback, download, selection or the picture dialog.
 */
package com.taltalia.eye.alarm.ui.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.taltalia.common.entity.AlarmMsgFilter
import com.taltalia.core.export.service.MainService
import com.taltalia.core.ktx.download.DownloadManager
import com.taltalia.eye.alarm.R
import com.taltalia.eye.alarm.entity.AlarmInfo
import com.taltalia.eye.alarm.ui.adapter.AlarmMessageInfoAdapter
import com.taltalia.eye.alarm.ui.model.AlarmMsgListModel
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.manager.DeviceManager

/**
 * The device alarm message page (route "/alarm/deviceAlarmMessage", argument "devId" to show one
 * device only): a row per device with its unread count; tapping a device opens its messages
 * under it (a cloud device's channel rows pick one channel's messages). Tapping a message marks
 * it read and opens its controls: preview, playback, download, the big picture.
 */
class AlarmDeviceMsgInfoFragment : Fragment(), AlarmMessageInfoAdapter.OnItemControlClickViewListener {

    /**
     * Holds the cids of the expanded devices; device-row taps toggle it and channel picks add to
     * it.
     */
    private val model = AlarmMsgListModel()
    private val adapter = AlarmMessageInfoAdapter(mutableListOf())
    private val openDevices = mutableSetOf<String>()
    /** Channel picked per cloud device; absent: all its channels. */
    private val channelChoice = mutableMapOf<String, Int>()

    /**
     * The list view is built in code rather than inflated, so it needs an explicit id; a view
     * without an id does not have its state saved across recreation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            id = R.id.rv_list
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@AlarmDeviceMsgInfoFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.setOnItemControlClickListener(this)
        adapter.setOnItemClickListener { _, _, position -> onRowClick(position) }
        reload()
    }

    /** Rebuilds the rows from the cloud: devices, and the messages of the open ones. */
    fun reload() {
        // With a devId argument every other device is skipped; without it every device from
        // DeviceManager is listed.
        val onlyDevId = arguments?.getString("devId")
        val rows = mutableListOf<AlarmInfo>()
        for (device in DeviceManager.getDeviceList()) {
            if (onlyDevId != null && onlyDevId != device.cid) continue
            val filter = AlarmMsgFilter().apply { qvDevIdList = listOf(device.cid) }
            // Every device's messages are fetched, open or not, because its unread count needs
            // them. Offset 0 and a limit of Int.MAX_VALUE ask for all of them, and a null result
            // counts as none.
            val messages = model.queryAlarmList(filter, 0, Int.MAX_VALUE) ?: emptyList()
            val unread = messages.count { it.msgState == 0 }
            rows.add(AlarmInfo().apply {
                itemType = AlarmInfo.TYPE_DEVICE
                this.device = device
                devId = device.cid
                chName = device.deviceName
                time = messages.firstOrNull()?.time ?: ""
                unreadcnt = unread
                // Flags counts past 99 while unreadcnt keeps the full count: 150 unread gives 1,
                // 99 gives 0.
                unreadMax = if (unread > 99) 1 else 0
                isOpenGroup = device.cid in openDevices
            })
            if (device.cid in openDevices) {
                val channel = channelChoice[device.cid]
                // With no channel picked every message goes in; with channel 2 picked, only
                // messages whose chNum is 2 do.
                rows.addAll(messages.filter { channel == null || it.chNum == channel })
            }
        }
        // The adapter's rows are replaced wholesale, so positions taken before a reload no longer
        // apply.
        adapter.setNewData(rows)
    }

    fun getRows(): List<AlarmInfo> = adapter.data

    private fun onRowClick(position: Int) {
        val info = adapter.data.getOrNull(position) ?: return
        if (info.itemType == AlarmInfo.TYPE_DEVICE) {
            // Set.remove returns false when the device was closed, so this one line toggles it:
            // open closes, closed opens.
            if (!openDevices.remove(info.devId)) openDevices.add(info.devId)
            reload()
        } else {
            // The message is marked read locally only after the model reports that setRead
            // succeeded; a message already read is not sent again.
            if (info.msgState == 0 && model.setRead(info)) info.msgState = 1
            info.isOpenGroup = true
            adapter.notifyItemChanged(position)
        }
    }

    override fun onItemControlClick(viewId: Int, msgInfo: AlarmInfo?, position: Int) {
        val info = msgInfo ?: return
        when (viewId) {
            // Ids 1 and 2 share the channel lookup and the permission check. 1 switches to
            // preview, 2 to playback at the message's time.
            1, 2 -> {
                val subChannel = DeviceManager.getSubChannel(info.devId, info.chNum)
                if (subChannel == null) {
                    toast(getString(R.string.key_sdk_device_no_exist))
                    return
                }
                val permission = subChannel.subDevicePermissionInfo
                if (if (viewId == 1) !permission.allowPreview() else !permission.allowPlayback()) {
                    toast(getString(R.string.key_download_nopermission))
                    return
                }
                // Without a MainService from ARouter the tap does nothing and shows no toast.
                val mainService = ARouter.getInstance().navigation(MainService::class.java) ?: return
                val cards = arrayListOf(ChannelCard(subChannel))
                val switched = if (viewId == 1) mainService.switchPreviewFragment(cards)
                else mainService.switchPlaybackFragment(cards, null, info.time)
                if (switched) AppVariate.isFromAlarmOrDeviceFrg = true
            }
            3 -> {
                val subChannel = DeviceManager.getSubChannel(info.devId, info.chNum)
                // The recording is looked up even when the channel is missing; either one absent
                // gives the same no-record toast.
                val media = model.queryAlarmRecord(info)
                if (subChannel == null || media == null) {
                    toast(getString(R.string.key_no_record))
                    return
                }
                DownloadManager.addTask(subChannel, AppVariate.getVideoPath(), media.searchParam)
                info.isOpenFil = true
                adapter.notifyItemChanged(position)
                toast(getString(R.string.alarm_download_added))
            }
            4 -> {
                info.isSelect = !info.isSelect
                adapter.notifyItemChanged(position)
            }
            5 -> showBigPicture(info)
        }
    }

    /**
     * Here position indexes the device's subChannelList, not the adapter. Picking a channel also
     * opens the device, so its filtered messages show at once.
     */
    override fun onItemControlClickAlarmSearch(msgInfo: AlarmInfo?, position: Int) {
        val device: Device = msgInfo?.device ?: return
        val channel = device.subChannelList.getOrNull(position) ?: return
        channelChoice[device.cid] = channel.id
        openDevices.add(device.cid)
        reload()
    }

    private fun showBigPicture(info: AlarmInfo) {
        // A detached fragment has no context, so the picture is not shown.
        val context = context ?: return
        val image = ImageView(context)
        // When the load fails, Glide shows alarm_error_pic in the dialog instead.
        Glide.with(context).load(info.subResUrl).error(R.drawable.alarm_error_pic).into(image)
        Dialog(context).apply { setContentView(image) }.show()
    }

    private fun toast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
