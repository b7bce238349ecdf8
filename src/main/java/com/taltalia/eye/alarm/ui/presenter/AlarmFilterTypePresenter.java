/*
 * Pairs the event-type page's model and view through BasePresenter. It adds nothing beyond the
 * constructor, so it only stores that pair for BasePresenter's accessors.
 */
package com.taltalia.eye.alarm.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.alarm.ui.contract.AlarmFilterTypeContract;
import com.taltalia.eye.alarm.ui.model.AlarmFilterTypeModel;

/** Presenter of the alarm filter's event-type page. */
public class AlarmFilterTypePresenter extends BasePresenter<AlarmFilterTypeModel, AlarmFilterTypeContract.View> {

    public AlarmFilterTypePresenter(AlarmFilterTypeModel model, AlarmFilterTypeContract.View view) {
        super(model, view);
    }
}
