package com.taltalia.eye.device.manage.common;

import android.graphics.Color;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;

/**
 * Base of the screens of one device of the account: the device's uid comes in as extra
 * {@value #EXTRA_UID}; when DeviceManager does not know it the screen closes at once.
 */
public abstract class BaseDeviceActivity<VB extends ViewBinding, P extends IPresenter> extends TitlebarBaseActivity<VB, P> {

    public static final String EXTRA_UID = "dev_uId";

    protected Device device;

    @Override
    protected boolean onPreStart() {
        device = DeviceManager.getDevice(getIntent().getStringExtra(EXTRA_UID));
        if (device == null) {
            showResult(-1);
            finish();
            return false;
        }
        return true;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public void setListener() {
    }

    @Override
    public void processLogic() {
    }

    /** A transparent bar lets the page's own background show through it. */
    public void setTransparentTitleBar(boolean transparent) {
        mTitlebar.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
    }

    /** Puts a back button at the right end of the title bar. */
    public void setRightBackBtn() {
        ImageButton back = new ImageButton(this);
        back.setBackground(null);
        back.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        back.setOnClickListener(v -> onBackPressed());
        mTitlebar.setRightView(back);
    }
}
