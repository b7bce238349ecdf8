// Stand-in for the cloud web API client's alarm-message calls (the real client and its server
// can't be had here). It works on the alarm messages in the state of CloudStandIn.
package com.taltalia.qvweb.alarm;

import com.taltalia.qvweb.alarm.entity.QvAlarmInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.standin.CloudData;
import com.taltalia.qvweb.standin.CloudStandIn;
import com.taltalia.qvweb.userauth.QvUserAuthApi;
import com.taltalia.qvweb.userauth.bean.QvShareInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Alarm messages of the signed-in account's devices: its own ones and the accepted shares that
 * carry the alarm power (code 4). Messages of other devices are neither listed nor changed.
 * Calls run at once on the caller's thread.
 */
public final class QvAlarmApi {

    public static final int RET_OK = QvUserAuthApi.RET_OK;
    public static final int ERR_NOT_LOGIN = QvUserAuthApi.ERR_NOT_LOGIN;
    /** No message with that id among the account's messages. */
    public static final int ERR_NO_SUCH_ALARM = -20101;

    private static final QvAlarmApi INSTANCE = new QvAlarmApi();

    private QvAlarmApi() {
    }

    public static QvAlarmApi getInstance() {
        return INSTANCE;
    }

    private CloudStandIn cloud() {
        return CloudStandIn.getInstance();
    }

    /** Uids of the devices whose alarms the signed-in account may see; null when signed out. */
    public Set<String> getAlarmDeviceUids() {
        QvUserAuthApi api = QvUserAuthApi.getInstance();
        if (cloud().getCurrentAccount() == null) {
            return null;
        }
        Set<String> uids = new HashSet<>();
        for (QvDeviceAllInfo d : api.getOwnDevices()) {
            uids.add(d.uid);
        }
        for (QvShareInfo s : api.getSharesToMe()) {
            if (s.status == 1 && s.permission != null && Arrays.asList(s.permission.split(",")).contains("4")) {
                uids.add(s.uid);
            }
        }
        return uids;
    }

    /**
     * One page of the account's messages, newest first: those of devIds (empty or null: all the
     * account's devices) with an event in events (empty or null: any) and a call of kind ring
     * (null: any; -12: call on motion or on abnormal sound), at or after start and at or before
     * end ("yyyy-MM-dd HH:mm:ss", null: open), skipping offset and at most size of them. Null
     * when nobody is signed in.
     */
    public List<QvAlarmInfo> queryAlarms(List<String> devIds, List<Integer> events, Integer ring, String start,
            String end, int offset, int size) {
        Set<String> mine = getAlarmDeviceUids();
        if (mine == null) {
            return null;
        }
        List<QvAlarmInfo> matched = new ArrayList<>();
        synchronized (cloud()) {
            for (CloudData.Alarm a : cloud().getData().alarms) {
                if (matches(a, mine, devIds, events, ring, start, end)) {
                    matched.add(toInfo(a));
                }
            }
        }
        matched.sort((x, y) -> y.time.compareTo(x.time));
        int from = Math.min(Math.max(offset, 0), matched.size());
        int to = (int) Math.min((long) from + Math.max(size, 0), matched.size());
        return new ArrayList<>(matched.subList(from, to));
    }

    private static boolean matches(CloudData.Alarm a, Set<String> mine, List<String> devIds, List<Integer> events,
            Integer ring, String start, String end) {
        return mine.contains(a.uid)
                && (devIds == null || devIds.isEmpty() || devIds.contains(a.uid))
                && (events == null || events.isEmpty() || events.contains(a.event))
                && (ring == null || (ring == -12 ? a.ring != null && (a.ring == -10 || a.ring == -11) : ring.equals(a.ring)))
                && (start == null || a.time.compareTo(start) >= 0)
                && (end == null || a.time.compareTo(end) <= 0);
    }

    private static QvAlarmInfo toInfo(CloudData.Alarm a) {
        QvAlarmInfo info = new QvAlarmInfo();
        info.id = a.id;
        info.uid = a.uid;
        info.channelNo = a.channelNo;
        info.event = a.event;
        info.time = a.time;
        info.read = a.read;
        info.picture = a.picture;
        info.ring = a.ring;
        info.answered = a.answered;
        return info;
    }

    /** Marks the message read; RET_OK, ERR_NOT_LOGIN or ERR_NO_SUCH_ALARM. */
    public int setRead(String id) {
        CloudData.Alarm a = findMine(id);
        if (a == null) {
            return getAlarmDeviceUids() == null ? ERR_NOT_LOGIN : ERR_NO_SUCH_ALARM;
        }
        a.read = true;
        return RET_OK;
    }

    /** Deletes the message; RET_OK, ERR_NOT_LOGIN or ERR_NO_SUCH_ALARM. */
    public int delete(String id) {
        CloudData.Alarm a = findMine(id);
        if (a == null) {
            return getAlarmDeviceUids() == null ? ERR_NOT_LOGIN : ERR_NO_SUCH_ALARM;
        }
        synchronized (cloud()) {
            cloud().getData().alarms.remove(a);
        }
        return RET_OK;
    }

    /** Deletes all the account's messages that queryAlarms would list for the same choice. */
    public int deleteAll(List<String> devIds, List<Integer> events, Integer ring, String start, String end) {
        Set<String> mine = getAlarmDeviceUids();
        if (mine == null) {
            return ERR_NOT_LOGIN;
        }
        synchronized (cloud()) {
            cloud().getData().alarms.removeIf(a -> matches(a, mine, devIds, events, ring, start, end));
        }
        return RET_OK;
    }

    /**
     * Turns alarm push of a device (channelNo below 0) or of one of its channels on or off for
     * the signed-in account; RET_OK, ERR_NOT_LOGIN, or ERR_NO_SUCH_DEVICE when its alarms are
     * not the account's.
     */
    public int setAlarmPush(String uid, int channelNo, boolean on) {
        Set<String> mine = getAlarmDeviceUids();
        if (mine == null) {
            return ERR_NOT_LOGIN;
        }
        if (!mine.contains(uid)) {
            return QvUserAuthApi.ERR_NO_SUCH_DEVICE;
        }
        synchronized (cloud()) {
            List<String> off = cloud().getCurrentAccount().alarmPushOff;
            off.remove(pushKey(uid, channelNo));
            if (!on) {
                off.add(pushKey(uid, channelNo));
            }
        }
        return RET_OK;
    }

    /** Whether the signed-in account gets the alarm push of a device (channelNo below 0) or channel. */
    public boolean isAlarmPushOn(String uid, int channelNo) {
        CloudData.Account me = cloud().getCurrentAccount();
        synchronized (cloud()) {
            return me == null || !me.alarmPushOff.contains(pushKey(uid, channelNo));
        }
    }

    private static String pushKey(String uid, int channelNo) {
        return channelNo < 0 ? uid : uid + "/" + channelNo;
    }

    private CloudData.Alarm findMine(String id) {
        Set<String> mine = getAlarmDeviceUids();
        if (mine == null || id == null) {
            return null;
        }
        synchronized (cloud()) {
            for (CloudData.Alarm a : cloud().getData().alarms) {
                if (id.equals(a.id) && mine.contains(a.uid)) {
                    return a;
                }
            }
        }
        return null;
    }
}
