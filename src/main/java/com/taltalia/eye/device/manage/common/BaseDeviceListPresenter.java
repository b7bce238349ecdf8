package com.taltalia.eye.device.manage.common;

import com.qing.mvpart.mvp.BasePresenter;
import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IView;

import com.taltalia.eye.publico.entity.Device;

import java.util.List;

/** Base of presenters whose screen shows the account's devices and follows changes of that list. */
public abstract class BaseDeviceListPresenter<M extends IModel, V extends IView> extends BasePresenter<M, V> {

    public BaseDeviceListPresenter(M model, V view) {
        super(model, view);
    }

    /** Shows this device list (a fresh one, or a changed registry). */
    public abstract void applyDeviceListChange(List<Device> deviceList);

    /** Loads the device list; isRefresh asks the cloud rather than the registry. */
    public abstract void queryDeviceList(boolean isRefresh);
}
