/*
 * Supplies the filter page's event types by handing the request to the shared QvAlarmCoreApi
 * instance and returning its list unchanged, with no caching or conversion.
 */
package com.taltalia.eye.alarm.ui.model;

import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.alarm.entity.AlarmInfoRequest;
import com.taltalia.eye.alarm.ui.contract.AlarmFilterTypeContract;
import com.taltalia.eye.sdk.qv.api.QvAlarmCoreApi;

import java.util.List;

/** The selectable event types, from QvAlarmCoreApi. */
public class AlarmFilterTypeModel implements AlarmFilterTypeContract.Model {
    @Override
    public List<AlarmEvent> getFilterAlarmEventList(AlarmInfoRequest request) {
        return QvAlarmCoreApi.getInstance().getFilterAlarmEventList(request);
    }
}
