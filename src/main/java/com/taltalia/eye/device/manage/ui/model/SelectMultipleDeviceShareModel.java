package com.taltalia.eye.device.manage.ui.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.eye.device.manage.ui.contract.SelectMultipleDeviceShareContract;
import com.taltalia.eye.share.entity.ShareConfigParam;
import com.taltalia.qvlib.base.QvBaseApp;

/** Keeps the default share settings in the preferences file "device_share_config". */
public class SelectMultipleDeviceShareModel implements SelectMultipleDeviceShareContract.Model {

    private static final String FILE = "device_share_config";

    private static SharedPreferences prefs() {
        return QvBaseApp.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    @Override
    public void saveDefault(ShareConfigParam param) {
        prefs().edit()
                .putString("powers", param.getPowers())
                .putString("periods", param.getPeriods())
                .putString("weekdays", param.getWeekdays())
                .apply();
    }

    @Override
    public ShareConfigParam loadDefault() {
        SharedPreferences p = prefs();
        if (!p.contains("powers")) {
            return null;
        }
        return new ShareConfigParam(p.getString("powers", ""), p.getString("periods", ""), p.getString("weekdays", ""));
    }
}
