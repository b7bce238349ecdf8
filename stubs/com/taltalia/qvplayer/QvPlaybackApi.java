/* Stand-in for the camera SDK's remote-playback calls (com.taltalia.qvplayer, not to be had here); the device stand-in answers them. */
package com.taltalia.qvplayer;

import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.standin.DeviceStandIn;
import com.taltalia.qvweb.standin.CloudData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Record and picture searches, record days, picture fetches and playback sessions on a device
 * channel. Record types are the app's: 0 scheduled, 1 manual, 2 alarm, 4 other, and
 * RECORD_TYPE_ALL for any. An offline device finds and plays nothing.
 */
public final class QvPlaybackApi {

    public static final int RECORD_TYPE_ALL = 255;

    private static final QvPlaybackApi INSTANCE = new QvPlaybackApi();

    private final DeviceStandIn device = DeviceStandIn.getInstance();

    private QvPlaybackApi() {
    }

    public static QvPlaybackApi getInstance() {
        return INSTANCE;
    }

    public boolean hasChannel(String uid, int channelNo) {
        return device.findChannel(uid, channelNo) != null;
    }

    /** The channel's recordings of recordType overlapping [from, to), in time order. */
    public List<QvMediaFile> searchRecordFiles(String uid, int channelNo, Date from, Date to, int recordType) {
        List<QvMediaFile> files = new ArrayList<>();
        for (CloudData.Recording r : device.searchRecordings(uid, channelNo, from, to)) {
            if (recordType == RECORD_TYPE_ALL || r.type == recordType) {
                Date start = DeviceStandIn.parse(r.start);
                files.add(new QvMediaFile(new QvDateTime(start.getTime()), new QvDateTime(DeviceStandIn.parse(r.end).getTime()),
                        fileName(uid, channelNo, start, ".mp4"), r.type));
            }
        }
        return files;
    }

    /** The channel's pictures taken in [from, to), in time order (each starts and ends at its time). */
    public List<QvMediaFile> searchPictureFiles(String uid, int channelNo, Date from, Date to) {
        List<QvMediaFile> files = new ArrayList<>();
        for (CloudData.Picture p : device.searchPictures(uid, channelNo, from, to)) {
            Date at = DeviceStandIn.parse(p.time);
            QvDateTime time = new QvDateTime(at.getTime());
            files.add(new QvMediaFile(time, time, fileName(uid, channelNo, at, ".png"), 0));
        }
        return files;
    }

    /** Days (1..31) of the month (1-based) that have recordings of recordType on the channel. */
    public List<Integer> searchRecordDays(String uid, int channelNo, int year, int month, int recordType) {
        return device.getRecordDays(uid, channelNo, year, month, recordType);
    }

    /** Copies the picture found at the file's time to dest; false when there is none. */
    public boolean fetchPicture(String uid, int channelNo, QvMediaFile picture, File dest) {
        long at = picture.getStartTime().getTimeInMillis();
        for (CloudData.Picture p : device.searchPictures(uid, channelNo, new Date(at), new Date(at + 1000))) {
            return device.fetchPicture(p, dest);
        }
        return false;
    }

    /**
     * Plays the channel's recordings overlapping [from, to) from startAt (moved into the first
     * recording that ends after it); null when there is none.
     */
    public QvPlaybackSession openPlayback(String uid, int channelNo, Date from, Date to, long startAt) {
        return device.openPlayback(uid, channelNo, from, to, startAt);
    }

    private static String fileName(String uid, int channelNo, Date at, String extension) {
        return uid + "_" + channelNo + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(at) + extension;
    }
}
