/*
 * Converts playback media file records into timeline data. A file's start and end times go through
 * QvDateTimeUtil.convertCalendar to Calendar values, and their epoch milliseconds plus the record
 * type build a TimeShaftRegionItemUi2. Both static helpers check for a null file before reading
 * it.
 */
package com.taltalia.eye.sdk.qv.util;

import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.util.Calendar;

/**
 * Function: 回放录像数据转化
 */
public class QvMediaFileUtil {

    /**
     * 媒体文件转换为时间轴 Region 数据对象
     *
     * @param mediaFile
     *            媒体文件
     * @return 时间轴 Region 数据对象
     */
    public static TimeShaftRegionItemUi2 convertTimeShaftRegionItem(QvMediaFile mediaFile) {
        TimeShaftRegionItemUi2 item;
        if (mediaFile == null) {
            // A null file yields a default-constructed region rather than null, so this method
            // never returns null.
            item = new TimeShaftRegionItemUi2();
        } else {
            Calendar startTime = QvDateTimeUtil.convertCalendar(mediaFile.getStartTime());
            Calendar endTime = QvDateTimeUtil.convertCalendar(mediaFile.getEndTime());
            item = new TimeShaftRegionItemUi2(startTime.getTimeInMillis(), endTime.getTimeInMillis(), mediaFile.getRecordType());
        }
        return item;
    }

    public static Calendar getFileBeginTime(QvMediaFile mediaFile) {
        if (mediaFile == null) {
            return null;
        }
        return QvDateTimeUtil.convertCalendar(mediaFile.getStartTime());
    }

}
