/* Stand-in for the camera SDK's media file entry (com.taltalia.qvplayer, not to be had here). */
package com.taltalia.qvplayer.publico.entity;

/**
 * A recording or picture the device holds: its time span (a picture starts and ends at the same
 * time), the file name it is saved under on the phone, and its record type (0 scheduled,
 * 1 manual, 2 alarm, 4 other).
 */
public class QvMediaFile {

    private final QvDateTime startTime;
    private final QvDateTime endTime;
    private final String saveFileName;
    private final int recordType;

    public QvMediaFile(QvDateTime startTime, QvDateTime endTime, String saveFileName, int recordType) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.saveFileName = saveFileName;
        this.recordType = recordType;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public int getRecordType() {
        return recordType;
    }
}
