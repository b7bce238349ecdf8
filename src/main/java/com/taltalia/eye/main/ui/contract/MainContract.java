/*
 * Defines the main screen's MVP roles. The View redraws the bottom menu and the list, shows the
 * guides, and shows share dialogs for one device or for a sharer's whole device list. The
 * Presenter answers shares and refreshes the devices. The Model forwards online listeners, bind
 * state and share answers to the core and cloud layers. Share answers pass from Presenter to Model
 * with a ResultCallback that reports an error code back.
 */
package com.taltalia.eye.main.ui.contract;

import android.content.Context;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.main.entity.MultiShareManager;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.share.entity.card.DeviceShareCard;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvweb.userauth.bean.json.request.ShareDeviceInfo;

import java.util.List;

public interface MainContract {

    interface View extends IView {

        void refreshBottomMenu();

        void refresh();

        void showGuide();

        void showGuidePage();

        void showNewDeviceShareDialog(Context context, DeviceShareCard shareCard);

        void showDeviceListShareDialog(Context context, MultiShareManager shareManager);
    }

    interface Presenter extends IPresenter {

        void init();

        void refreshDevListAndCheckNewShare(boolean isNewShare, String devInfo);

        /**
         * The Model's counterpart takes ShareDeviceInfo entries rather than Devices, so an
         * implementation must convert the list before calling it.
         */
        void setDeviceListShareStatus(List<Device> list, boolean agree);

        void setDeviceShareStatus(String deviceId, boolean accept);

        User getUser();
    }

    interface Model extends IModel {

        void addDeviceOnlineStatusListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener);

        void addDevice(DeviceCard deviceCard);

        void setDeviceListShareStatus(List<ShareDeviceInfo> infos, ResultCallback callback);

        void setDeviceShareStatus(String deviceId, boolean accept, ResultCallback callback);

        User getUser();
    }

    /** The result of a cloud call: 0 on success, else an error code. */
    interface ResultCallback {
        void onResult(int errorCode);
    }
}
