/*
 * Implements the playback model by passing each call to the QvPlaybackApi singleton, taken once
 * when the model is created, with the caller's uid, channel and date arguments unchanged.
 * searchRecordDays is the one call that adds an argument.
 */
package com.taltalia.eye.play.ui.model;

import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.qvplayer.QvPlaybackApi;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.io.File;
import java.util.Date;
import java.util.List;

/** Remote searches on the devices (the camera SDK's playback calls). */
public class PlaybackModelQv implements PlaybackContractQv.Model {

    private final QvPlaybackApi device = QvPlaybackApi.getInstance();

    @Override
    public List<QvMediaFile> searchRecordFiles(String uid, int channelNo, Date from, Date to, int recordType) {
        return device.searchRecordFiles(uid, channelNo, from, to, recordType);
    }

    @Override
    public List<QvMediaFile> searchPictureFiles(String uid, int channelNo, Date from, Date to) {
        return device.searchPictureFiles(uid, channelNo, from, to);
    }

    @Override
    public List<Integer> searchRecordDays(String uid, int channelNo, int year, int month) {
        // Fixed to RECORD_TYPE_ALL, so the days returned cover every kind of recording, whatever
        // record type the window's search uses.
        return device.searchRecordDays(uid, channelNo, year, month, QvPlaybackApi.RECORD_TYPE_ALL);
    }

    @Override
    public boolean fetchPicture(String uid, int channelNo, QvMediaFile picture, File dest) {
        return device.fetchPicture(uid, channelNo, picture, dest);
    }
}
