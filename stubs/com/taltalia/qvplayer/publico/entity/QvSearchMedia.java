// Stand-in for the camera SDK's record-search result (the SDK can't be had here).
package com.taltalia.qvplayer.publico.entity;

/** A recorded file found on a device channel, with the parameters that fetch it. */
public class QvSearchMedia {

    /** What the device needs to find the file again: channel and "yyyy-MM-dd HH:mm:ss" times. */
    public static class SearchParam {
        public String devId;
        public int chNo;
        public String startTime;
        public String endTime;
        public int recordType;

        public SearchParam(String devId, int chNo, String startTime, String endTime, int recordType) {
            this.devId = devId;
            this.chNo = chNo;
            this.startTime = startTime;
            this.endTime = endTime;
            this.recordType = recordType;
        }
    }

    private final SearchParam searchParam;

    public QvSearchMedia(SearchParam searchParam) {
        this.searchParam = searchParam;
    }

    public SearchParam getSearchParam() {
        return searchParam;
    }
}
