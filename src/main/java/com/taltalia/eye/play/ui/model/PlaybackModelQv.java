package com.taltalia.eye.play.ui.model;

import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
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

/** Remote searches on the devices (the device stand-in). */
public class PlaybackModelQv implements PlaybackContractQv.Model {

    private final DeviceStandIn device = DeviceStandIn.getInstance();

    @Override
    public List<QvMediaFile> searchRecordFiles(String uid, int channelNo, Date from, Date to, int recordType) {
        List<QvMediaFile> files = new ArrayList<>();
        SimpleDateFormat name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        for (CloudData.Recording r : device.searchRecordings(uid, channelNo, from, to)) {
            if (recordType != 255 && r.type != recordType) {
                continue;
            }
            Date start = DeviceStandIn.parse(r.start);
            files.add(new QvMediaFile(new QvDateTime(start.getTime()), new QvDateTime(DeviceStandIn.parse(r.end).getTime()),
                    uid + "_" + channelNo + "_" + name.format(start) + ".mp4", r.type));
        }
        return files;
    }

    @Override
    public List<QvMediaFile> searchPictureFiles(String uid, int channelNo, Date from, Date to) {
        List<QvMediaFile> files = new ArrayList<>();
        SimpleDateFormat name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        for (CloudData.Picture p : device.searchPictures(uid, channelNo, from, to)) {
            QvDateTime time = new QvDateTime(DeviceStandIn.parse(p.time).getTime());
            files.add(new QvMediaFile(time, time, uid + "_" + channelNo + "_" + name.format(DeviceStandIn.parse(p.time)) + ".png", 0));
        }
        return files;
    }

    @Override
    public List<Integer> searchRecordDays(String uid, int channelNo, int year, int month) {
        return device.getRecordDays(uid, channelNo, year, month);
    }

    @Override
    public boolean fetchPicture(String uid, int channelNo, QvMediaFile picture, File dest) {
        long at = picture.getStartTime().getTimeInMillis();
        for (CloudData.Picture p : device.searchPictures(uid, channelNo, new Date(at), new Date(at + 1000))) {
            return device.fetchPicture(p, dest);
        }
        return false;
    }
}
