/*
 * Holds the search's file list as given, without copying it, so changes the caller makes to that
 * list show through getFileList and getCount.
 */
package com.taltalia.eye.sdk.qv.entity;

import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.util.ArrayList;
import java.util.List;

/** The files a remote search found, in time order. */
public class QvData {

    private final List<QvMediaFile> fileList;

    public QvData(List<QvMediaFile> fileList) {
        // Turns null into an empty list, so getFileList never returns null and getCount never
        // throws.
        this.fileList = fileList == null ? new ArrayList<>() : fileList;
    }

    public List<QvMediaFile> getFileList() {
        return fileList;
    }

    public int getCount() {
        return fileList.size();
    }
}
