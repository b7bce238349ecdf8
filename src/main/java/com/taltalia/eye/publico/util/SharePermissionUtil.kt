package com.taltalia.eye.publico.util

import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import java.util.Calendar

/**
 * What a share allows now. Own devices allow everything. A shared device allows the power codes
 * of its share (per channel when the channel has its own), and only inside the share's periods
 * and weekdays.
 */
object SharePermissionUtil {

    /** True when channel channelId of device may use power perm (e.g. "3" playback) now. */
    fun checkChannelPermission(device: Device, perm: String, channelId: Int): Boolean {
        if (!device.isShareDevice) return true
        if (!inSharePeriod(device)) return false
        val channel = device.subChannelList.firstOrNull { it.id == channelId }
        val powers = channel?.powers ?: device.permission
        return powers.split(",").any { it.trim() == perm }
    }

    /** The channels of device the share currently allows anything on. */
    fun checkHavePermissionChannelList(device: Device): List<SubChannel> {
        if (!device.isShareDevice) return ArrayList(device.subChannelList)
        if (!inSharePeriod(device)) return emptyList()
        return device.subChannelList.filter { it.powers.isNotBlank() }
    }

    private fun inSharePeriod(device: Device, now: Calendar = Calendar.getInstance()): Boolean {
        val param = device.shareConfigParam ?: return true
        val weekdays = param.weekdays
        if (weekdays.isNotBlank()) {
            val today = (now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY).toString()
            if (!weekdays.contains(today)) return false
        }
        val periods = param.periods
        if (periods.isBlank()) return true
        val nowSec = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)
        return periods.split(",").any { period ->
            val parts = period.trim().split("-")
            if (parts.size != 2) return@any false
            val start = toSeconds(parts[0]) ?: return@any false
            val end = toSeconds(parts[1]) ?: return@any false
            nowSec in start..end
        }
    }

    private fun toSeconds(hms: String): Int? {
        val p = hms.trim().split(":").map { it.toIntOrNull() ?: return null }
        if (p.size < 2) return null
        return p[0] * 3600 + p[1] * 60 + (if (p.size > 2) p[2] else 0)
    }
}
