/*
 * Turns a search's picture files into ruler marks. getTimeShaftData converts each file with
 * QvMediaFileUtil and keeps its start and record type. It then sets the end to start plus
 * MARK_MILLIS, whatever end the conversion gave. Example: a start of 1,000,000 ms gives an end of
 * 1,060,000 ms. getQvMediaFile maps a mark's index back to its file.
 */
package com.taltalia.eye.sdk.qv.entity;

import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.eye.sdk.qv.util.QvMediaFileUtil;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.util.ArrayList;
import java.util.List;

/** A window's pictures found by a search; each one is a one-minute mark on the ruler. */
public class Picture {

    private static final long MARK_MILLIS = 60 * 1000L;

    private final QvData qvData;

    public Picture(QvData qvData) {
        this.qvData = qvData;
    }

    public QvData getQvData() {
        return qvData;
    }

    public QvMediaFile getQvMediaFile(int index) {
        List<QvMediaFile> files = qvData.getFileList();
        // An index outside the list gives null instead of throwing.
        return index >= 0 && index < files.size() ? files.get(index) : null;
    }

    public List<TimeShaftRegionItemUi2> getTimeShaftData() {
        List<TimeShaftRegionItemUi2> data = new ArrayList<>();
        for (QvMediaFile file : qvData.getFileList()) {
            TimeShaftRegionItemUi2 item = QvMediaFileUtil.convertTimeShaftRegionItem(file);
            data.add(new TimeShaftRegionItemUi2(item.getStartValue(), item.getStartValue() + MARK_MILLIS, item.getRecordType()));
        }
        return data;
    }
}
