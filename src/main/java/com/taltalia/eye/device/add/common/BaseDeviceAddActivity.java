/*
 * Reads the device being added from the starting intent before anything else and keeps it for
 * subclasses. It also gives them title-bar helpers and a way to start another screen with extras
 * filled in by a callback.
 */
package com.taltalia.eye.device.add.common;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.viewbinding.ViewBinding;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.eye.device.add.entity.DeviceBindQrCodeInfo;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;

/**
 * Base of the device-add screens: the device being added comes in as extra
 * {@code deviceBindQrCodeInfo}; without it the screen closes at once.
 */
public abstract class BaseDeviceAddActivity<VB extends ViewBinding, P extends IPresenter> extends TitlebarBaseActivity<VB, P> {

    /** Adds extras to an intent about to be started. */
    public interface IntentExtras {
        void put(Intent intent);
    }

    protected DeviceBindQrCodeInfo deviceAddInfo;

    /**
     * Runs before the screen starts. When the extra is missing it finishes the screen and reports
     * false; otherwise the field stays set for the rest of the screen's life.
     */
    @Override
    protected boolean onPreStart() {
        deviceAddInfo = (DeviceBindQrCodeInfo) getIntent().getSerializableExtra(DeviceBindQrCodeInfo.EXTRA);
        if (deviceAddInfo == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void processLogic() {
    }

    public DeviceBindQrCodeInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }

    public void setTransparentTitleBar() {
        mTitlebar.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Each call makes a new ImageView and sets it as the title bar's right view.
     */
    public void setTitlebarRightBtn(@DrawableRes int icon, View.OnClickListener listener) {
        ImageView button = new ImageView(this);
        button.setImageResource(icon);
        button.setOnClickListener(listener);
        mTitlebar.setRightView(button);
    }

    /**
     * extras must not be null, because put is called on it directly.
     */
    public void startActivity(Class<?> cls, IntentExtras extras) {
        Intent intent = new Intent(this, cls);
        extras.put(intent);
        startActivity(intent);
    }
}
