/*
 * Shows one name row per device from the devices_dialog_share_device_list layout. The constructor
 * adds a TextView for each device and starts both buttons hidden. Each button setter shows its
 * button with the caller's text and listener. The list is kept as given and returned by
 * getDevices, so click listeners can read which devices the dialog showed.
 */
package com.taltalia.eye.publico.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.taltalia.core.R;
import com.taltalia.eye.publico.entity.Device;

import java.util.ArrayList;
import java.util.List;

/** Lists several devices shared to this account with a message and accept/ignore buttons. */
public class ShareDeviceListDialog extends Dialog {

    private final List<Device> devices;
    private final TextView tvMessage;
    private final LinearLayout llDevices;
    private final Button btnPositive;
    private final Button btnNegative;

    public ShareDeviceListDialog(Context context, List<Device> devices) {
        super(context);
        // A null list becomes an empty one, so no names are shown and getDevices never returns
        // null.
        this.devices = devices == null ? new ArrayList<>() : devices;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.devices_dialog_share_device_list);
        tvMessage = findViewById(R.id.devices_tv_message);
        llDevices = findViewById(R.id.devices_ll_device_names);
        btnPositive = findViewById(R.id.devices_btn_positive);
        btnNegative = findViewById(R.id.devices_btn_negative);
        btnPositive.setVisibility(View.GONE);
        btnNegative.setVisibility(View.GONE);
        for (Device d : this.devices) {
            TextView tv = new TextView(context);
            // Each row shows the device name, or getCid when the name is null; an empty name still
            // shows as an empty row.
            tv.setText(d.getDeviceName() != null ? d.getDeviceName() : d.getCid());
            llDevices.addView(tv);
        }
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setPositiveClickListener(@StringRes int textRes, View.OnClickListener listener) {
        btnPositive.setText(textRes);
        btnPositive.setVisibility(View.VISIBLE);
        // The listener goes straight to the button, so a click does not dismiss the dialog unless
        // the listener does it.
        btnPositive.setOnClickListener(listener);
    }

    public void setNegativeClickListener(@StringRes int textRes, View.OnClickListener listener) {
        btnNegative.setText(textRes);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(listener);
    }

    /** The devices listed. */
    public List<Device> getDevices() {
        return devices;
    }
}
