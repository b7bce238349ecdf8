/*
 * Drives the alarm message list. It fetches pages through the model, appends them to one list it
 * owns, and hands that same list object to the view after every change. The filter of the last
 * query is remembered so that deleteAllAlarmMsg removes what the user was viewing. Every action
 * returns early when no view is attached, and position-based actions also ignore out-of-range
 * positions.
 */
package com.taltalia.eye.alarm.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.common.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.ui.contract.AlarmMsgListContract;
import com.taltalia.eye.alarm.ui.model.AlarmMsgListModel;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the alarm messages loaded so far (pages of {@link #PAGE_SIZE}); positions given to it
 * index that list.
 */
public class AlarmMsgListPresenter extends BasePresenter<AlarmMsgListModel, AlarmMsgListContract.View> {

    /**
     * The page size also decides whether more pages may follow: a further page shorter than 15
     * turns load-more off.
     */
    public static final int PAGE_SIZE = 15;

    private final List<AlarmInfo> alarmList = new ArrayList<>();
    /**
     * Stays null until the first query; until then deleteAllAlarmMsg passes null, and the model
     * falls back to a new filter.
     */
    private AlarmMsgFilter lastFilter;

    public AlarmMsgListPresenter(AlarmMsgListModel model, AlarmMsgListContract.View view) {
        super(model, view);
    }

    /** Refresh: the first page; otherwise the page after the messages loaded so far. */
    public void queryAlarmMsgList(boolean isRefresh, AlarmMsgFilter filter) {
        if (!isViewAttached()) {
            return;
        }
        lastFilter = filter;
        // The offset is the number of messages already loaded; for example, after two full pages
        // the next query starts at 30.
        List<AlarmInfo> page = getM().queryAlarmList(filter, isRefresh ? 0 : alarmList.size(), PAGE_SIZE);
        // A null page is treated as empty, so a refresh still clears the list and the view.
        if (page == null) {
            page = new ArrayList<>();
        }
        if (isRefresh) {
            alarmList.clear();
        }
        alarmList.addAll(page);
        getV().setAlarmMsgList(alarmList);
        getV().showAlarmMsgListView(isRefresh ? 1 : 2, alarmList);
        // Load-more is re-evaluated only after a further page; a refresh leaves the view's current
        // setting as it is.
        if (!isRefresh) {
            getV().setListViewLoadMoreEnable(page.size() >= PAGE_SIZE);
        }
    }

    /** Marks the message at position read, in the cloud and in the list. */
    public void setReadMessage(int position) {
        if (!isViewAttached() || position < 0 || position >= alarmList.size()) {
            return;
        }
        AlarmInfo info = alarmList.get(position);
        // Only an unread message (state 0) triggers the cloud call, and the local state becomes 1
        // only after the cloud accepts it.
        if (info.getMsgState() == 0 && getM().setRead(info)) {
            info.setMsgState(1);
            getV().showAlarmMsgListView(3, alarmList);
        }
    }

    public void deleteAlarmMsg(int position) {
        if (!isViewAttached() || position < 0 || position >= alarmList.size()) {
            return;
        }
        // The cloud delete runs first, and the row is removed locally only on success, so
        // positions keep matching the server's list.
        if (getM().delete(alarmList.get(position))) {
            alarmList.remove(position);
            getV().setAlarmMsgList(alarmList);
            getV().showAlarmMsgListView(3, alarmList);
        }
    }

    /** Deletes every message the current filter covers. */
    public void deleteAllAlarmMsg() {
        if (!isViewAttached()) {
            return;
        }
        if (getM().deleteAll(lastFilter)) {
            alarmList.clear();
            getV().setAlarmMsgList(alarmList);
            getV().showAlarmMsgListView(3, alarmList);
        }
    }

    /** Searches the device for the recording of the alarm. */
    public void queryAlarmRecord(AlarmInfo info) {
        if (!isViewAttached() || info == null) {
            return;
        }
        QvSearchMedia media = getM().queryAlarmRecord(info);
        if (media == null) {
            // When no recording is found, the key_no_record string is shown through the view's
            // message method.
            getV().showMessage(getContext().getString(R.string.key_no_record));
        } else {
            getV().showQueryRecordSuccess(info.getDevId(), info.getChNum(), media);
        }
    }
}
