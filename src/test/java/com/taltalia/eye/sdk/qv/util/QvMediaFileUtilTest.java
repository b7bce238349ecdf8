/*
 * Checks that QvMediaFileUtil copies a QvMediaFile's start and end milliseconds and record type
 * into a TimeShaftRegionItemUi2 and returns the start as its begin time, and that a null file
 * gives a region ending at 0 and a null begin time.
 */
package com.taltalia.eye.sdk.qv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import org.junit.Test;

/** A media file as a ruler region and its start time. */
public class QvMediaFileUtilTest {

    @Test
    public void aFileBecomesARegionAndGivesItsStart() {
        // Start, end and type all differ, so a swapped start and end would fail.
        QvMediaFile file = new QvMediaFile(new QvDateTime(1_000_000L), new QvDateTime(4_000_000L), "a.mp4", 1);

        TimeShaftRegionItemUi2 region = QvMediaFileUtil.convertTimeShaftRegionItem(file);
        assertEquals(1_000_000L, region.getStartValue());
        assertEquals(4_000_000L, region.getEndValue());
        assertEquals(1, region.getRecordType());
        assertEquals(1_000_000L, QvMediaFileUtil.getFileBeginTime(file).getTimeInMillis());
    }

    @Test
    public void noFileGivesAnEmptyRegionAndNoStart() {
        assertEquals(0L, QvMediaFileUtil.convertTimeShaftRegionItem(null).getEndValue());
        assertNull(QvMediaFileUtil.getFileBeginTime(null));
    }
}
