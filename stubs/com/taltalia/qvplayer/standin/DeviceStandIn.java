package com.taltalia.qvplayer.standin;

import com.taltalia.qvweb.standin.CloudData;
import com.taltalia.qvweb.standin.CloudStandIn;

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
 * its channels; searches answer from them. There are no video frames.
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

    /** Days (1..31) of the month (1-based) that have recordings on the channel. */
    public List<Integer> getRecordDays(String uid, int channelNo, int year, int month) {
        TreeSet<Integer> days = new TreeSet<>();
        CloudData.Channel channel = findChannel(uid, channelNo);
        if (channel != null) {
            Calendar c = Calendar.getInstance();
            for (CloudData.Recording r : channel.recordings) {
                c.setTime(parse(r.start));
                if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month) {
                    days.add(c.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        return new ArrayList<>(days);
    }

    /** The channel's recordings that overlap [from, to), in time order. */
    public List<CloudData.Recording> searchRecordings(String uid, int channelNo, Date from, Date to) {
        List<CloudData.Recording> found = new ArrayList<>();
        CloudData.Channel channel = findChannel(uid, channelNo);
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

    /** Parses the data file's "yyyy-MM-dd HH:mm:ss" times. */
    public static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time in the data file: " + time, e);
        }
    }
}
