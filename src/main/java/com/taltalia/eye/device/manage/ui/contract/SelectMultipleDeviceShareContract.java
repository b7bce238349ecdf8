package com.taltalia.eye.device.manage.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.share.entity.ShareConfigParam;

/** Share settings: permissions, time slots and weekdays of a share, or the stored default. */
public interface SelectMultipleDeviceShareContract {

    interface View extends IView {
        void showSetLocalDefaultShareConfigParamCompleteView();
    }

    interface Presenter extends IPresenter {
        /** True when the settings can be saved; otherwise shows why not. */
        boolean checkShareConfigParamValid(ShareConfigParam param);

        /** Stores the settings as the default of new shares, then tells the view. */
        void setLocalDefaultShareConfigParam(ShareConfigParam param);

        /** The stored default, or null when none was stored. */
        ShareConfigParam getLocalDefaultShareConfigParam();
    }

    interface Model extends IModel {
        void saveDefault(ShareConfigParam param);

        ShareConfigParam loadDefault();
    }
}
