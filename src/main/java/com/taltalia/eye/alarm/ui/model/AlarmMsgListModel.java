/*
 * Fetches alarm messages page by page from the cloud alarm API and converts each QvAlarmInfo into
 * the app's AlarmInfo. The conversion fills in read state, row type, call outcome, picture path
 * and a channel name for display. Marking read and deleting are single API calls that count as
 * success only when the API returns RET_OK. Recording lookup parses the alarm's time string, asks
 * the playback API for files on that device channel, and wraps the first hit as a QvSearchMedia
 * search parameter.
 */
package com.taltalia.eye.alarm.ui.model;

import com.taltalia.common.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.ui.contract.AlarmMsgListContract;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.QvPlaybackApi;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvweb.alarm.QvAlarmApi;
import com.taltalia.qvweb.alarm.entity.QvAlarmInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Alarm messages from the cloud's alarm API; recordings from the device itself. */
public class AlarmMsgListModel implements AlarmMsgListContract.Model {

    /** Call events: door calls and indoor calls show as call rows. */
    private static boolean isCallEvent(int event) {
        // A row is a call row only for these four event codes; every other code becomes a plain
        // event row.
        return event == AlarmHelper.EVENT_DOOR_CALL || event == AlarmHelper.EVENT_DOOR_OPEN
                || event == AlarmHelper.EVENT_INDOOR_CALL || event == AlarmHelper.EVENT_DOOR_CALL_2;
    }

    @Override
    public List<AlarmInfo> queryAlarmList(AlarmMsgFilter filter, int offset, int size) {
        // A null filter is replaced by a freshly built AlarmMsgFilter, so the query runs with
        // whatever a new filter holds instead of failing on null.
        AlarmMsgFilter f = filter == null ? new AlarmMsgFilter() : filter;
        List<QvAlarmInfo> alarms = QvAlarmApi.getInstance().queryAlarms(f.getQvDevIdList(), f.getEventTypes(),
                f.getRingEventStatus(), f.getStartTime(), f.getEndTime(), offset, size);
        // A null result is passed through as null rather than turned into an empty list; the
        // presenter maps it to an empty page.
        if (alarms == null) {
            return null;
        }
        // The output keeps the API's order, with one AlarmInfo for each QvAlarmInfo.
        List<AlarmInfo> out = new ArrayList<>();
        for (QvAlarmInfo a : alarms) {
            out.add(toAlarmInfo(a));
        }
        return out;
    }

    public static AlarmInfo toAlarmInfo(QvAlarmInfo a) {
        AlarmInfo info = new AlarmInfo();
        info.setId(a.id);
        info.setDevId(a.uid);
        info.setChNum(a.channelNo);
        info.setEvent(a.event);
        info.setTime(a.time);
        // msgState is 1 for read and 0 for unread; the presenter's setReadMessage depends on 0
        // meaning unread.
        info.setMsgState(a.read ? 1 : 0);
        info.setItemType(isCallEvent(a.event) ? AlarmInfo.TYPE_RING : AlarmInfo.TYPE_EVENT);
        // answered is a nullable Boolean; when it is absent, answered and alarmState keep
        // AlarmInfo's own defaults.
        if (a.answered != null) {
            // Call rows read answered (1 answered, else missed); door-open calls read alarmState 2 (denied).
            info.setAnswered(a.answered ? 1 : 0);
            info.setAlarmState(a.answered ? 1 : 2);
        }
        // The picture is set only when the path is non-empty; getAbsolutePath resolves a relative
        // path against the process working directory.
        if (a.picture != null && !a.picture.isEmpty()) {
            info.setSubResUrl(new File(a.picture).getAbsolutePath());
        }
        // The channel name falls back in three steps: the sub-channel's own name, else the device
        // name plus the channel number (for example "Gate 2"), else the raw uid plus the channel
        // number.
        SubChannel channel = DeviceManager.getSubChannel(a.uid, a.channelNo);
        Device device = DeviceManager.getDevice(a.uid);
        if (channel != null) {
            info.setChName(channel.getName());
        } else if (device != null) {
            info.setChName(device.getDeviceName() + " " + a.channelNo);
        } else {
            info.setChName(a.uid + " " + a.channelNo);
        }
        return info;
    }

    @Override
    public boolean setRead(AlarmInfo info) {
        // Any return code other than RET_OK counts as failure, and the presenter then leaves its
        // local state unchanged.
        return QvAlarmApi.getInstance().setRead(info.getId()) == QvAlarmApi.RET_OK;
    }

    @Override
    public boolean delete(AlarmInfo info) {
        return QvAlarmApi.getInstance().delete(info.getId()) == QvAlarmApi.RET_OK;
    }

    @Override
    public boolean deleteAll(AlarmMsgFilter filter) {
        // Uses the same null fallback as queryAlarmList, so deleting all uses the listing's
        // criteria without the paging.
        AlarmMsgFilter f = filter == null ? new AlarmMsgFilter() : filter;
        return QvAlarmApi.getInstance().deleteAll(f.getQvDevIdList(), f.getEventTypes(), f.getRingEventStatus(),
                f.getStartTime(), f.getEndTime()) == QvAlarmApi.RET_OK;
    }

    @Override
    public QvSearchMedia queryAlarmRecord(AlarmInfo info) {
        // Parses the alarm's time string; the end of the search window below is this instant plus
        // 60 000 ms.
        Date at = QvTimeUtils.string2Date(info.getTime());
        // The file running at the alarm time, or the first one starting within a minute after it.
        List<QvMediaFile> found = QvPlaybackApi.getInstance().searchRecordFiles(info.getDevId(),
                info.getChNum(), at, new Date(at.getTime() + 60_000L), QvPlaybackApi.RECORD_TYPE_ALL);
        // Only the first returned file is used, and its own start and end times, not the alarm's,
        // become the playback range.
        if (found.isEmpty()) {
            return null;
        }
        QvMediaFile f = found.get(0);
        return new QvSearchMedia(new QvSearchMedia.SearchParam(info.getDevId(), info.getChNum(),
                QvTimeUtils.milliseconds2String(f.getStartTime().getTimeInMillis()),
                QvTimeUtils.milliseconds2String(f.getEndTime().getTimeInMillis()), f.getRecordType()));
    }
}
