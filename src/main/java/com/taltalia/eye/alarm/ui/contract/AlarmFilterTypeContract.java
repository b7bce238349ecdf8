/*
 * Declares the two roles of the event-type filter page. The model turns an AlarmInfoRequest into a
 * list of AlarmEvent, and the view displays that list.
 */
package com.taltalia.eye.alarm.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.alarm.entity.AlarmInfoRequest;

import java.util.List;

/** The alarm event-type filter page. */
public interface AlarmFilterTypeContract {

    interface View extends IView {
        void showAlarmTypeView(List<AlarmEvent> eventList);
    }

    interface Model extends IModel {
        List<AlarmEvent> getFilterAlarmEventList(AlarmInfoRequest request);
    }
}
