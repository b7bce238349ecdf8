/*
 * Keeps picture playback state for each play window, keyed by the window's position. Seven sparse
 * maps hold the picture found, the index of the picture shown, and flags for playing, paused,
 * manual single play, dragging the time shaft and download. Getters fall back to 0 or false for a
 * position never set, so callers need no presence check. resetParamValue drops one window's
 * entries from all seven maps, and clearAllParamValue empties them all.
 */
package com.taltalia.eye.play.entity;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.taltalia.eye.sdk.qv.entity.Picture;

/** Per-window picture playback state: the pictures found, the one shown, and the play flags. */
public class PicturePlayer {

    /**
     * Keyed by window position; a position with no entry has no picture.
     */
    private final SparseArray<Picture> picturesArray = new SparseArray<>();
    private final SparseIntArray currShowPicIndex = new SparseIntArray();
    private final SparseBooleanArray picIsPlaybackingArray = new SparseBooleanArray();
    private final SparseBooleanArray picIsPauseArray = new SparseBooleanArray();
    private final SparseBooleanArray manualSinglePlayArray = new SparseBooleanArray();
    private final SparseBooleanArray isDraggingTimeShaftArray = new SparseBooleanArray();
    private final SparseBooleanArray downloadStateArray = new SparseBooleanArray();

    /**
     * Empties every map, so each window reads back as having no picture, index 0 and all flags
     * false.
     */
    public void clearAllParamValue() {
        picturesArray.clear();
        currShowPicIndex.clear();
        picIsPlaybackingArray.clear();
        picIsPauseArray.clear();
        manualSinglePlayArray.clear();
        isDraggingTimeShaftArray.clear();
        downloadStateArray.clear();
    }

    /**
     * Removes this one position from every map; other windows keep their state. A position with no
     * entries is left as it was.
     */
    public void resetParamValue(int pos) {
        picturesArray.remove(pos);
        currShowPicIndex.delete(pos);
        picIsPlaybackingArray.delete(pos);
        picIsPauseArray.delete(pos);
        manualSinglePlayArray.delete(pos);
        isDraggingTimeShaftArray.delete(pos);
        downloadStateArray.delete(pos);
    }

    public Picture getPictures(int pos) {
        return picturesArray.get(pos);
    }

    public void setPictures(int pos, Picture picture) {
        picturesArray.put(pos, picture);
    }

    public SparseArray<Picture> getPicturesArray() {
        return picturesArray;
    }

    /**
     * Returns 0 both when no picture is stored and when it has no qv data. If the qv data reports
     * 5 pictures, the result is 5.
     */
    public int getPicCount(int pos) {
        Picture picture = picturesArray.get(pos);
        return picture == null || picture.getQvData() == null ? 0 : picture.getQvData().getCount();
    }

    /**
     * Defaults to 0, the first picture, for a window never set.
     */
    public int getCurrShowPicIndex(int pos) {
        return currShowPicIndex.get(pos, 0);
    }

    public void setCurrShowPicIndex(int pos, int index) {
        currShowPicIndex.put(pos, index);
    }

    public boolean getPicIsPlaybacking(int pos) {
        return picIsPlaybackingArray.get(pos, false);
    }

    public void setPicIsPlaybacking(int pos, boolean playbacking) {
        picIsPlaybackingArray.put(pos, playbacking);
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller change this player's state.
     */
    public SparseBooleanArray getPicIsPlaybackingArray() {
        return picIsPlaybackingArray;
    }

    public boolean getPicIsPause(int pos) {
        return picIsPauseArray.get(pos, false);
    }

    public void setPicIsPause(int pos, boolean pause) {
        picIsPauseArray.put(pos, pause);
    }

    public boolean getIsManualSinglePlay(int pos) {
        return manualSinglePlayArray.get(pos, false);
    }

    public void setIsManualSinglePlay(int pos, boolean manual) {
        manualSinglePlayArray.put(pos, manual);
    }

    public boolean getIsDraggingTimeShaft(int pos) {
        return isDraggingTimeShaftArray.get(pos, false);
    }

    public void setIsDraggingTimeShaft(int pos, boolean dragging) {
        isDraggingTimeShaftArray.put(pos, dragging);
    }

    public SparseBooleanArray getIsDraggingTimeShaftArray() {
        return isDraggingTimeShaftArray;
    }

    public void removeDownloadStateArray(int pos) {
        downloadStateArray.delete(pos);
    }
}
