package com.taltalia.eye.alarm.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.alarm.entity.AlarmInfoRequest;
import com.taltalia.eye.alarm.ui.contract.AlarmFilterTypeContract;
import com.taltalia.eye.alarm.ui.model.AlarmFilterTypeModel;

/** Loads the event types of a request into the page. */
public class AlarmFilterTypePresenter extends BasePresenter<AlarmFilterTypeModel, AlarmFilterTypeContract.View> {

    public AlarmFilterTypePresenter(AlarmFilterTypeModel model, AlarmFilterTypeContract.View view) {
        super(model, view);
    }

    public void loadEventTypes(AlarmInfoRequest request) {
        if (isViewAttached() && request != null) {
            getV().showAlarmTypeView(getM().getFilterAlarmEventList(request));
        }
    }
}
