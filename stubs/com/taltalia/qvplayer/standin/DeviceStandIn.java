package com.taltalia.qvplayer.standin;

import com.taltalia.qvplayer.QvPlaybackApi;
import com.taltalia.qvplayer.QvPlaybackSession;
import com.taltalia.qvweb.standin.CloudData;
import com.taltalia.qvweb.standin.CloudStandIn;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Stand-in for the cameras and recorders themselves (the camera SDK and its devices can't be had
 * here). A device knows the recordings and pictures that the cloud stand-in's data file lists for
 * its channels; searches answer from them. Playback sessions keep a play position that moves with
 * the clock (android.os.SystemClock.uptimeMillis) times the speed while playing, across the
 * recordings of their search range; pause, resume, seek, speed and close act on that state.
 * Captures, fetched pictures, recordings and downloaded clips are files it writes. There are no
 * video frames. A device that is offline finds no recordings, so it can't play or download them.
 */
public final class DeviceStandIn {

    private static final DeviceStandIn INSTANCE = new DeviceStandIn();

    private DeviceStandIn() {
    }

    public static DeviceStandIn getInstance() {
        return INSTANCE;
    }

    /** The channel of a device, or null. */
    public CloudData.Channel findChannel(String uid, int channelNo) {
        CloudData.Device device = CloudStandIn.getInstance().findDevice(uid);
        if (device == null) {
            return null;
        }
        for (CloudData.Channel channel : device.channels) {
            if (channel.no == channelNo) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Days (1..31) of the month (1-based) that have recordings of recordType on the channel
     * (255: any type).
     */
    public List<Integer> getRecordDays(String uid, int channelNo, int year, int month, int recordType) {
        TreeSet<Integer> days = new TreeSet<>();
        CloudData.Channel channel = onlineChannel(uid, channelNo);
        if (channel != null) {
            Calendar c = Calendar.getInstance();
            for (CloudData.Recording r : channel.recordings) {
                c.setTime(parse(r.start));
                if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month
                        && (recordType == QvPlaybackApi.RECORD_TYPE_ALL || r.type == recordType)) {
                    days.add(c.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        return new ArrayList<>(days);
    }

    /** The channel's recordings that overlap [from, to), in time order. */
    public List<CloudData.Recording> searchRecordings(String uid, int channelNo, Date from, Date to) {
        List<CloudData.Recording> found = new ArrayList<>();
        CloudData.Channel channel = onlineChannel(uid, channelNo);
        if (channel != null) {
            for (CloudData.Recording r : channel.recordings) {
                if (parse(r.start).before(to) && parse(r.end).after(from)) {
                    found.add(r);
                }
            }
            found.sort((a, b) -> parse(a.start).compareTo(parse(b.start)));
        }
        return found;
    }

    private CloudData.Channel onlineChannel(String uid, int channelNo) {
        CloudData.Device device = CloudStandIn.getInstance().findDevice(uid);
        return device != null && device.online ? findChannel(uid, channelNo) : null;
    }

    /** The channel's pictures taken in [from, to), in time order. */
    public List<CloudData.Picture> searchPictures(String uid, int channelNo, Date from, Date to) {
        List<CloudData.Picture> found = new ArrayList<>();
        CloudData.Channel channel = findChannel(uid, channelNo);
        if (channel != null) {
            for (CloudData.Picture p : channel.pictures) {
                Date time = parse(p.time);
                if (!time.before(from) && time.before(to)) {
                    found.add(p);
                }
            }
            found.sort((a, b) -> parse(a.time).compareTo(parse(b.time)));
        }
        return found;
    }

    /**
     * Opens playback of the channel's recordings overlapping [from, to), starting at startAt
     * (moved into the first recording that ends after it). Null when there is none.
     */
    public synchronized Session openPlayback(String uid, int channelNo, Date from, Date to, long startAt) {
        List<CloudData.Recording> recordings = searchRecordings(uid, channelNo, from, to);
        if (recordings.isEmpty()) {
            return null;
        }
        Session session = new Session(uid, channelNo);
        for (CloudData.Recording r : recordings) {
            session.spans.add(new long[]{parse(r.start).getTime(), parse(r.end).getTime()});
        }
        session.position = session.snap(startAt, true);
        session.since = SystemClock.uptimeMillis();
        return session;
    }

    /** Copies a picture the data file lists to dest (the phone's copy). False when it can't be read. */
    public boolean fetchPicture(CloudData.Picture picture, File dest) {
        try {
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(new File(picture.file).toPath(), dest.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes a clip of the channel's recordings in [from, to) into dir and returns the file; null
     * when no recording overlaps. The clip names the recorded spans it covers (no frames).
     */
    public File downloadClip(String uid, int channelNo, long from, long to, File dir) {
        List<CloudData.Recording> recordings = searchRecordings(uid, channelNo, new Date(from), new Date(to));
        if (recordings.isEmpty()) {
            return null;
        }
        SimpleDateFormat name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        File clip = new File(dir, uid + "_" + channelNo + "_" + name.format(new Date(from)) + "_"
                + name.format(new Date(to)) + ".mp4");
        StringBuilder text = new StringBuilder();
        for (CloudData.Recording r : recordings) {
            text.append(r.start).append(" - ").append(r.end).append(" type ").append(r.type).append('\n');
        }
        return write(clip, text.toString().getBytes(StandardCharsets.UTF_8)) ? clip : null;
    }

    private static boolean write(File file, byte[] bytes) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A playback session of one channel. */
    public static final class Session implements QvPlaybackSession {
        public final String uid;
        public final int channelNo;
        private final List<long[]> spans = new ArrayList<>();
        private long position;
        private long since;
        private boolean paused;
        private boolean closed;
        /** Signed speed: 2 plays forward twice as fast, -4 rewinds four times as fast. */
        private int speed = 1;
        /** Where the running recording started, or -1. */
        private long recordFrom = -1;

        private Session(String uid, int channelNo) {
            this.uid = uid;
            this.channelNo = channelNo;
        }

        /** The play position now, in epoch milliseconds. */
        public synchronized long getPosition() {
            advance();
            return position;
        }

        /** True once closed, or once play ran past the last recording or before the first. */
        public synchronized boolean isEnded() {
            advance();
            return closed;
        }

        public synchronized int getSpeed() {
            return speed;
        }

        public synchronized void pause() {
            advance();
            paused = true;
        }

        public synchronized void resume() {
            advance();
            paused = false;
        }

        /** Moves to time, or to the next recording when time falls in a gap. */
        public synchronized void seek(long time) {
            advance();
            position = snap(time, true);
            closed = false;
        }

        public synchronized void setSpeed(int speed) {
            advance();
            this.speed = speed == 0 ? 1 : speed;
        }

        public synchronized void close() {
            advance();
            closed = true;
        }

        /** Writes a still of the current position into dir (a PNG of the nearest picture, else empty). */
        public File capture(File dir) {
            long at = getPosition();
            File file = new File(dir, uid + "_" + channelNo + "_"
                    + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(at)) + ".png");
            CloudData.Channel channel = getInstance().findChannel(uid, channelNo);
            byte[] bytes = new byte[0];
            if (channel != null && !channel.pictures.isEmpty()) {
                CloudData.Picture nearest = channel.pictures.get(0);
                for (CloudData.Picture p : channel.pictures) {
                    if (Math.abs(parse(p.time).getTime() - at) < Math.abs(parse(nearest.time).getTime() - at)) {
                        nearest = p;
                    }
                }
                try {
                    bytes = Files.readAllBytes(new File(nearest.file).toPath());
                } catch (IOException ignored) {
                    // an empty still
                }
            }
            return write(file, bytes) ? file : null;
        }

        public synchronized void startRecording() {
            recordFrom = getPosition();
        }

        /** Writes the clip of the recordings between the recording's start and now, as downloadClip does. */
        public File stopRecording(File dir) {
            long from;
            long to;
            synchronized (this) {
                if (recordFrom < 0) {
                    return null;
                }
                from = Math.min(recordFrom, getPosition());
                to = Math.max(recordFrom, getPosition());
                recordFrom = -1;
            }
            return getInstance().downloadClip(uid, channelNo, from, to, dir);
        }

        private void advance() {
            long now = SystemClock.uptimeMillis();
            if (!paused && !closed) {
                long moved = (now - since) * speed;
                position = snap(position + moved, moved >= 0);
            }
            since = now;
        }

        /** time inside a recording stays; in a gap it moves to the next start (forward) or previous end. */
        private long snap(long time, boolean forward) {
            long[] first = spans.get(0);
            long[] last = spans.get(spans.size() - 1);
            if (time < first[0]) {
                if (!forward) {
                    closed = true;
                }
                return first[0];
            }
            if (time >= last[1]) {
                if (forward) {
                    closed = true;
                }
                return last[1];
            }
            long[] previous = null;
            for (long[] span : spans) {
                if (time < span[0]) {
                    return forward || previous == null ? span[0] : previous[1];
                }
                if (time < span[1]) {
                    return time;
                }
                previous = span;
            }
            return last[1];
        }
    }

    /** Parses the data file's "yyyy-MM-dd HH:mm:ss" times. */
    public static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time in the data file: " + time, e);
        }
    }
}
