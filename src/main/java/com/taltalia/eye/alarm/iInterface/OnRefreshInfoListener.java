package com.taltalia.eye.alarm.iInterface;

import com.taltalia.eye.alarm.entity.AlarmInfoRequest;

/** Implemented by the screen hosting AlarmFilterTypeFragment: the confirmed request. */
public interface OnRefreshInfoListener {
    void onRefresh(AlarmInfoRequest request);
}
