/*
 * Declares the channel picker's model, view and presenter. The model's only call returns devices
 * as an RxJava Observable wrapping an AppComResult, so a caller has to subscribe to get the list.
 * The presenter's initData takes a PlayWindow and a VideoPlayer. Its switch methods move between
 * selecting a device and selecting channels, and between channel show modes. The view has a show
 * method for each of those screens.
 */
package com.taltalia.eye.play.ui.contract;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.entity.pagedchannelgrid.ChannelItem;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;

import java.util.List;

import io.reactivex.Observable;

/** The channel picker: a device's channels (grid or list) or the device list. */
public interface SelectChannelContract {

    /**
     * SelectChannelModel returns the session's devices at once when no user is signed in.
     * Otherwise it returns the helper's query, with isRefresh negated as its first argument.
     */
    interface Model extends IModel {
        /** The account's devices; isRefresh asks the cloud, else the registry when it has any. */
        Observable<AppComResult<List<Device>>> queryDeviceList(boolean isRefresh);
    }

    interface View extends IView {
        void showMessage(@StringRes int resId);

        void showChannelGridModeView(Device device, List<ChannelItem> channelItemList);

        void showChannelListModeView(Device device, List<ChannelItem> channelItemList);

        void showChannelListView(List<ChannelItem> channelItemList);

        void showCurrentDeviceName(int showMode, String deviceName);

        void showDeviceListView(List<Device> deviceList);

        void showExceedNumLimitTip(int maxNum);

        void showPagedChannelBottomIndicatorView(boolean gridIsVisible, int pageCount, int selectedIndex);

        void showPagedChannelGridView(List<ChannelItem> channelItemList);

        void showQueryDeviceListSucceedView(List<Device> deviceList);

        void showSelectChannelModeView(int showMode, Device device, List<ChannelItem> channelItemList);

        void showSelectChannelNumView(int selectChannelNum);

        void showSelectDeviceModeView(List<Device> deviceList);
    }

    interface Presenter extends IPresenter {
        void applyDeviceListChange(List<Device> deviceList);

        boolean checkIfAllowOperation(boolean checkPlayback, boolean checkIot, @NonNull Device device);

        int getChannelShowMode();

        Device getCurrentDevice();

        void initData(PlayWindow playWindow, VideoPlayer videoPlayer, boolean checkZeroChannel);

        boolean isSelectDeviceMode();

        void queryDeviceList(boolean isRefresh);

        void setCurrentDevice(Device device);

        void switchChannelShowMode();

        void switchSelectDevice(Device device);

        void switchSelectMode();
    }
}
