package com.taltalia.eye.alarm.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IView;
import com.taltalia.common.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.List;

/** The alarm message list: the cloud's alarm messages, page by page, and their recordings. */
public interface AlarmMsgListContract {

    interface View extends IView {
        void jumpToPlaybackView(AlarmInfo info);

        void jumpToPreviewView(AlarmInfo info);

        void jumpToSelectAlarmMsgFilterView();

        /** The whole list loaded so far; positions of the presenter's calls index it. */
        void setAlarmMsgList(List<AlarmInfo> list);

        void setListViewLoadMoreEnable(boolean isEnable);

        void showAlarmMsgDetailDialog(String title, AlarmInfo info);

        /** loadType 1 after a refresh, 2 after a further page, 3 after a change of the list. */
        void showAlarmMsgListView(int loadType, List<AlarmInfo> list);

        void showQueryRecordSuccess(String devId, int chNum, QvSearchMedia media);
    }

    interface Model extends IModel {
        /** One page of messages matching filter, from offset; null when signed out. */
        List<AlarmInfo> queryAlarmList(AlarmMsgFilter filter, int offset, int size);

        boolean setRead(AlarmInfo info);

        boolean delete(AlarmInfo info);

        boolean deleteAll(AlarmMsgFilter filter);

        /** The recording covering the alarm's time on its channel, or null. */
        QvSearchMedia queryAlarmRecord(AlarmInfo info);
    }
}
