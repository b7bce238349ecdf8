package com.taltalia.publico.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/** Headset state from AudioManager (wired, USB or Bluetooth output devices). */
public class QvBluetoothHelper {

    private static final QvBluetoothHelper INSTANCE = new QvBluetoothHelper();

    @SuppressLint("StaticFieldLeak")
    private Context appContext;

    private QvBluetoothHelper() {
    }

    public static QvBluetoothHelper getInstance() {
        return INSTANCE;
    }

    /** Call once with the application context (AppUtils.init does it). */
    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** True when a headset (wired, USB or Bluetooth) is connected as an audio output. */
    public boolean isConnectHeadset() {
        if (appContext == null) return false;
        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) return false;
        for (AudioDeviceInfo d : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            switch (d.getType()) {
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                case AudioDeviceInfo.TYPE_USB_HEADSET:
                case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                case AudioDeviceInfo.TYPE_BLE_HEADSET:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
