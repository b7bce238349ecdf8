/*
 * Keeps each play window's playback state in separate maps keyed by the window's global position,
 * so the channel, player core, search parameter, found video, retry count, speed and device
 * ability of one window are looked up independently. Channels sit in a sorted concurrent map and
 * players in a concurrent hash map, while the other per-window state uses Android sparse arrays,
 * which have no locking. Moving a window to another position takes two calls, swapQvPlayer for the
 * players and swapPlayerItem for search parameters and retry counts; neither call moves channels,
 * videos, speeds or abilities.
 */
package com.taltalia.eye.play.entity;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.haibin.calendarview.Calendar;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.DeviceAbility;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.sdk.qv.entity.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import java.util.TreeMap;

/**
 * Per-window playback state, keyed by global position: the channel, its player, its search
 * parameter and found video, the speed, and the calendar marks per channel ("cid,channelNo").
 */
public class VideoPlayer {

    /**
     * Public flags per window position; isSearchingArray is the same object getIsSearchingArray
     * returns, so writes through either are seen by both.
     */
    public SparseBooleanArray searchResultFlagArray = new SparseBooleanArray();
    public SparseBooleanArray isSearchingArray = new SparseBooleanArray();

    /**
     * A skip-list map keeps its keys sorted, which is what gives getChannelMap and
     * getChannelCardList their ascending window order, and it allows reads while another thread
     * writes.
     */
    private final Map<Integer, SubChannel> channelMap = new ConcurrentSkipListMap<>();
    private final ConcurrentHashMap<Integer, QvPlayerCore> qvPcMap = new ConcurrentHashMap<>();
    private final SparseArray<SearchParam> searchParamList = new SparseArray<>();
    /**
     * Outer key is a channel key string from channelKey, so marks are found through the channel
     * rather than the window; this HashMap has no locking.
     */
    private final Map<String, Map<String, Calendar>> playerCoreAllTimeCalendarMap = new HashMap<>();
    private final SparseArray<Video> videoArray = new SparseArray<>();
    /**
     * Missing entries are read as -1 in swapPlayerItem.
     */
    private final SparseIntArray reconnectList = new SparseIntArray();
    private final SparseArray<SpeedCtrl> speedCtrlArray = new SparseArray<>();
    private final SparseArray<DeviceAbility> devAbilityArray = new SparseArray<>();

    /** Channels by window, in ascending window order. */
    public Map<Integer, SubChannel> getChannelMap() {
        return channelMap;
    }

    public SubChannel getChannel(int globalPos) {
        return channelMap.get(globalPos);
    }

    public void setChannel(int globalPos, SubChannel channel) {
        // A null channel removes the entry instead of storing it, since ConcurrentSkipListMap does
        // not accept null values.
        if (channel == null) {
            channelMap.remove(globalPos);
        } else {
            channelMap.put(globalPos, channel);
        }
    }

    /**
     * Builds a new list on each call, one card per channel in window order, so changing the list
     * does not change the map.
     */
    public List<ChannelCard> getChannelCardList() {
        ArrayList<ChannelCard> cards = new ArrayList<>();
        for (SubChannel channel : channelMap.values()) {
            cards.add(new ChannelCard(channel));
        }
        return cards;
    }

    /** The calendar-mark key of the window's channel, "cid,channelNo"; "" without a channel. */
    public String getQvPlayerChannelName(int globalPos) {
        SubChannel channel = channelMap.get(globalPos);
        // For a channel with cid "A1" and id 3 the key is "A1,3".
        return channel == null ? "" : channelKey(channel.getCid(), channel.getId());
    }

    /**
     * Static so callers can build the same key from a cid and channel number without any window.
     */
    public static String channelKey(String cid, int channelNo) {
        return cid + "," + channelNo;
    }

    public ConcurrentHashMap<Integer, QvPlayerCore> getQvPcMap() {
        return qvPcMap;
    }

    public QvPlayerCore getQvPc(int globalPos) {
        return qvPcMap.get(globalPos);
    }

    public void setQvPc(int globalPos, QvPlayerCore core) {
        // Null removes the entry because ConcurrentHashMap rejects null values.
        if (core == null) {
            qvPcMap.remove(globalPos);
        } else {
            qvPcMap.put(globalPos, core);
        }
    }

    /** Stops every player; true when one of them was recording (the recording is saved). */
    public boolean stopAllPc() {
        // Each core has stopRecording called before stop; the |= keeps the result true once any
        // core returned a non-null recording, and the loop still stops the rest. The cores stay in
        // the map.
        boolean saved = false;
        for (QvPlayerCore core : qvPcMap.values()) {
            saved |= core.stopRecording() != null;
            core.stop();
        }
        return saved;
    }

    /**
     * Going through setQvPc means an empty side clears the other: with a player only at from,
     * after the swap from has no entry and to holds that player.
     */
    public void swapQvPlayer(int from, int to) {
        QvPlayerCore a = qvPcMap.get(from);
        setQvPc(from, qvPcMap.get(to));
        setQvPc(to, a);
    }

    /** The search parameters and retry counts of two windows change places. */
    public void swapPlayerItem(int from, int to) {
        // SparseArray stores null as given, so swapping a window that has a parameter with one
        // that has none leaves a null entry, which getSearchParam later replaces with a default
        // instance.
        SearchParam param = searchParamList.get(from);
        searchParamList.put(from, searchParamList.get(to));
        searchParamList.put(to, param);
        // The -1 default means a window with no retry count still ends up with an entry of -1
        // after the swap.
        int retry = reconnectList.get(from, -1);
        reconnectList.put(from, reconnectList.get(to, -1));
        reconnectList.put(to, retry);
    }

    /** The window's search parameter; a window without one gets today's (and keeps it). */
    public SearchParam getSearchParam(int globalPos) {
        // The default is stored, so later calls return the same instance and changes made to it
        // stay with the window.
        SearchParam param = searchParamList.get(globalPos);
        if (param == null) {
            param = SearchParam.getDefaultInstance();
            searchParamList.put(globalPos, param);
        }
        return param;
    }

    public void setSearchParam(int globalPos, SearchParam param) {
        searchParamList.put(globalPos, param);
    }

    public SparseArray<SearchParam> getSearchParamList() {
        return searchParamList;
    }

    public Map<String, Map<String, Calendar>> getPlayerCoreAllTimeCalendarMap() {
        return playerCoreAllTimeCalendarMap;
    }

    public SparseArray<Video> getVideoArray() {
        return videoArray;
    }

    public SparseIntArray getReconnectList() {
        return reconnectList;
    }

    public SparseBooleanArray getIsSearchingArray() {
        return isSearchingArray;
    }

    public SparseArray<SpeedCtrl> getSpeedCtrlArray() {
        return speedCtrlArray;
    }

    /** The window's speed; normal speed when none was set. */
    public SpeedCtrl getSpeedCtrl(int globalPos) {
        // The default is one shared instance; SpeedCtrl's fields are final, so no window can alter
        // it.
        return speedCtrlArray.get(globalPos, SpeedCtrl.DEFAULT_VALUE);
    }

    public void putSpeedCtrl(int globalPos, SpeedCtrl speedCtrl) {
        speedCtrlArray.put(globalPos, speedCtrl);
    }

    /**
     * After removal getSpeedCtrl falls back to normal speed again.
     */
    public void removeSpeedCtrl(int globalPos) {
        speedCtrlArray.remove(globalPos);
    }

    /**
     * Null when no ability was put for the window.
     */
    public DeviceAbility getDevAbility(int globalPos) {
        return devAbilityArray.get(globalPos);
    }

    public void putDevAbility(int globalPos, DeviceAbility ability) {
        devAbilityArray.put(globalPos, ability);
    }

    /** The registered device of the window's channel, or null. */
    public Device getDevice(int position) {
        // A window without a channel returns null before DeviceManager is asked.
        SubChannel channel = getChannel(position);
        return channel == null ? null : DeviceManager.getDevice(channel.getCid());
    }}
