/*
 * Drives a picker that shows either a list of devices or the channels of one device. Each new
 * device list arrives in applyDeviceListChange. That method drops devices for which isVdpDevice is
 * true. It then either shows the device picker, or resolves a current device and builds
 * ChannelItem rows marking which channels sit in the focused or the visible play windows. initData
 * must supply the PlayWindow and VideoPlayer before those marks can be set; until then every item
 * is unmarked. queryDeviceList also starts asynchronous SDK lookups that write the device category
 * and per-channel fisheye flags onto the same Device objects the view shows.
 */
package com.taltalia.eye.play.ui.presenter;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.taltalia.eye.device.add.entity.DeviceQrCodeV2;
import com.taltalia.eye.device.manage.common.BaseDeviceListPresenter;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.entity.pagedchannelgrid.ChannelItem;
import com.taltalia.eye.play.ui.contract.SelectChannelContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvlib.util.QvGsonUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SelectChannelPresenter extends BaseDeviceListPresenter<SelectChannelContract.Model, SelectChannelContract.View>
        implements SelectChannelContract.Presenter {

    /**
     * Values for mChannelShowMode; switchChannelShowMode toggles between exactly these two.
     */
    public static final int CHANNEL_SHOE_MODE_GRID = 0;
    public static final int CHANNEL_SHOE_MODE_LIST = 1;

    /**
     * Restricts int parameters and returns to the two constants at source level only, since the
     * annotation is not retained past compilation.
     */
    @IntDef({CHANNEL_SHOE_MODE_GRID, CHANNEL_SHOE_MODE_LIST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChannelShowMode {
    }

    /**
     * Device whose channels are shown; it can be set by setCurrentDevice or switchSelectDevice and
     * is re-resolved against each new list in correctCurrentDevice.
     */
    private Device mCurrentDevice;

    /**
     * Set only through initData; while either is null, channel items carry no current-window or
     * playing marks and correctCurrentDevice cannot fall back to the focused window's device.
     */
    private PlayWindow playWindow;
    private VideoPlayer videoPlayer;

    private int mChannelShowMode = CHANNEL_SHOE_MODE_GRID;

    /**
     * True while the device picker is shown; switchSelectMode flips it, and it is forced true when
     * the first list received is empty.
     */
    private boolean isSelectDeviceMode = false;

    /**
     * Guards the one-time empty-list check so later lists never force picker mode again.
     */
    private boolean isInitData = false;

    /**
     * Passed to DeviceManager.getSubChannelList whenever channel items are built.
     */
    private boolean checkZeroChannel;

    public SelectChannelPresenter(SelectChannelContract.Model model, SelectChannelContract.View view) {
        super(model, view);
    }

    /**
     * Picks the device to display: the stored device, else the device in the focused play window,
     * looked up by cid in the given list so the returned instance is the list's own object. With
     * no match it falls back to the first entry, or null for an empty or null list; e.g. a stored
     * cid A with list [B, C] yields B. The result is also stored in mCurrentDevice.
     */
    private Device correctCurrentDevice(List<Device> deviceList) {
        Device currentDevice = mCurrentDevice;
        if (currentDevice == null && playWindow != null && videoPlayer != null) {
            currentDevice = videoPlayer.getDevice(playWindow.getCurrentPosition());
        }
        if (currentDevice != null) {
            // Swaps the old instance for the one in the new list, or null if that cid is no longer
            // present.
            currentDevice = DeviceManager.getDevice(currentDevice.getCid(), deviceList);
        }
        if (currentDevice == null) {
            currentDevice = deviceList != null && deviceList.size() > 0 ? deviceList.get(0) : null;
        }
        mCurrentDevice = currentDevice;
        return currentDevice;
    }

    /**
     * Builds one item per sub channel that DeviceManager returns for the device; a null device
     * gives an empty list.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private List<ChannelItem> generateChannelItemList(Device device) {
        List<ChannelItem> result = new ArrayList<>();
        if (device == null) {
            return result;
        }
        List<SubChannel> channelList = DeviceManager.getSubChannelList(device.getCid(), checkZeroChannel);

        for (SubChannel channel : channelList) {
            String key = channel.getKey();

            boolean isCurrentWindowChannel = false;
            boolean isPlaying = false;
            // Channels with an empty key are never marked, because marking works by comparing keys
            // with the player's channels.
            if (!TextUtils.isEmpty(key) && playWindow != null && videoPlayer != null) {
                // 获取当前窗口的通道
                SubDevice currentChannel = videoPlayer.getChannel(playWindow.getCurrentPosition());
                if (currentChannel != null) {
                    isCurrentWindowChannel = key.equals(currentChannel.getKey());
                }

                // A channel counts as playing if any window from the first to the last visible
                // position, inclusive, holds a channel with the same key; e.g. windows 4 to 7 are
                // scanned whether or not the focused window is among them.
                for (int i = playWindow.getFirstVisibleWindowPosition(); i <= playWindow.getLastVisibleWindowPosition(); i++) {
                    SubDevice subDevice = videoPlayer.getChannel(i);
                    if (subDevice != null && key.equals(subDevice.getKey())) {
                        isPlaying = true;
                        break;
                    }
                }
            }
            result.add(new ChannelItem(channel, isCurrentWindowChannel, isPlaying));
        }
        return result;
    }

    /**
     * Uses the device's own cid as the query id.
     */
    private void getChannelState(Device device) {
        getChannelState(device, device.getCid());
    }

    /**
     * Reads the device shadow and sets fisheye flags on the device's channels and sub channels; a
     * cid starting with "um" returns without any query. The cid can differ from the device's own
     * cid when called from getDeviceNetWorkCloud, and the callback later mutates the shared
     * Device.
     */
    private void getChannelState(Device device, String cid) {
        if (cid.startsWith("um")) {
            return;
        }
        QvOpenSDK.getInstance().getDeviceStatusByShadow(cid, result -> {
            if (result != null && result.getResult() != null
                    && result.getResult().getFisheye_chn_state() != null) {
                // ConvertUtils helpers called with 6 turn the fisheye channel state into
                // channelModel, which is stored on the device and read one character per channel:
                // character i governs channel number i + 1, with '0' disabling it and any other
                // digit enabling it.
                String channelModel = ConvertUtils.compare2Binary(ConvertUtils.int2Binary(
                        result.getResult().getFisheye_chn_state(), 6), ConvertUtils.default2Binary(6));
                device.setFisheyeDeviceModel(channelModel);
                for (int i = 0; i < channelModel.length(); i++) {
                    String channelStr = channelModel.charAt(i) + "";
                    List<Channel> channelList = device.getChannelList();
                    List<SubChannel> subChannelList = device.getSubChannelList();
                    // A non-digit character makes parseInt throw; the catch only logs it, so that
                    // position's channels keep their old flags and the loop moves on.
                    try {
                        for (Channel channel : channelList) {
                            if (channel.getChannelNo() == i + 1) {
                                if (Integer.parseInt(channelStr) == 0) {
                                    channel.isFishEyeEnable = false;
                                } else {
                                    channel.isFishEyeEnable = true;
                                }
                            }
                        }
                        for (SubChannel subChannel : subChannelList) {
                            if (subChannel.getId() == i + 1) {
                                if (Integer.parseInt(channelStr) == 0) {
                                    subChannel.isFishEyeEnable = false;
                                } else {
                                    subChannel.isFishEyeEnable = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Asks the cloud for the device's network info; nothing happens unless the code is 0. The
     * first space-separated token is saved as the record's ip-add id. A result starting with "um"
     * sets CATEGORY_IP_ADD; otherwise a QR-code query picks UVR, NVR or other from the getM()
     * prefix and then queries channel state with the getU() value as cid.
     */
    private void getDeviceNetWorkCloud(Device device) {
        QvDeviceSDK.getInstance().getDeviceNetWorkCloud(device.getCid(), result -> {
            if (result.getCode() == 0) {
                // E.g. a result "x y" stores "x".
                String ipAddId = result.getResult().split(" ")[0];
                QvDevice qvDevice = QvVariates.getDirectDevice(device.getCid());
                // The local record is updated only when a direct device exists for this cid.
                if (qvDevice != null) {
                    QvDeviceBean_Table.updateIpAddId(qvDevice, ipAddId);
                }
                if (result.getResult().startsWith("um")) {
                    device.setDeviceCategory(Device.CATEGORY_IP_ADD);
                } else {
                    QvDeviceSDK.getInstance().getDeviceNetWorkCloudQrcode(device.getCid(), qrCodeResult -> {
                        DeviceQrCodeV2 deviceQrCode = QvGsonUtil.getInstance().fromJson(qrCodeResult.getResult(), DeviceQrCodeV2.class);
                        if (deviceQrCode != null) {
                            if (deviceQrCode.getM().startsWith("UVR")) {
                                device.setDeviceCategory(Device.CATEGORY_UVR);
                            } else if (deviceQrCode.getM().startsWith("NVR")) {
                                device.setDeviceCategory(Device.CATEGORY_NVR);
                            } else {
                                device.setDeviceCategory(Device.CATEGORY_OTHER);
                            }
                            getChannelState(device, deviceQrCode.getU());
                        }
                    });
                }
            }
        });
    }

    /**
     * The result value is a comma-separated list in which entry i sets the flag for channel number
     * i + 1; e.g. "0,1" disables channel 1 and enables channel 2. The device is looked up before
     * the asynchronous call, and if DeviceManager has no device for the cid the result is dropped.
     */
    private void queryDeviceFisheyeState(String cid) {
        Device device = DeviceManager.getDevice(cid);
        QvDeviceSDK.getInstance().queryDeviceFisheyeState(cid, result -> {
            if (result.retSuccess()) {
                String[] channels = result.getResult().fishEye.fisheyeMode.value.split(",");
                if (device == null) return;
                device.setFisheyeDeviceModel(result.getResult().fishEye.fisheyeMode.value);
                for (int i = 0; i < channels.length; i++) {
                    List<Channel> channelList = device.getChannelList();
                    List<SubChannel> subChannelList = device.getSubChannelList();
                    try {
                        for (Channel channel : channelList) {
                            if (channel.getChannelNo() == i + 1) {
                                if (Integer.parseInt(channels[i]) == 0) {
                                    channel.isFishEyeEnable = false;
                                } else {
                                    channel.isFishEyeEnable = true;
                                }
                            }
                        }
                        for (SubChannel subChannel : subChannelList) {
                            if (subChannel.getId() == i + 1) {
                                if (Integer.parseInt(channels[i]) == 0) {
                                    subChannel.isFishEyeEnable = false;
                                } else {
                                    subChannel.isFishEyeEnable = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Called with each new device list; it does nothing once the view is detached.
     */
    @Override
    public void applyDeviceListChange(List<Device> deviceList) {
        if (!isViewAttached()) return;

        if (!isInitData) {
            isInitData = true;
            // Only the first list can turn on picker mode: an empty or null first list leaves no
            // device whose channels could be shown.
            if (deviceList == null || deviceList.size() <= 0) {
                isSelectDeviceMode = true;
            }
        }

        List<Device> applyDeviceList = new ArrayList<>();
        // Devices with isVdpDevice true are left out of both views; a null list yields an empty
        // one.
        if (deviceList != null && deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (!deviceList.get(i).isVdpDevice()) {
                    applyDeviceList.add(deviceList.get(i));
                }
            }
        }
        if (isSelectDeviceMode) {
            getV().showSelectDeviceModeView(applyDeviceList);
        } else {
            Device appliedDevice = correctCurrentDevice(applyDeviceList);
            mCurrentDevice = appliedDevice;
            getV().showSelectChannelModeView(mChannelShowMode, appliedDevice, generateChannelItemList(appliedDevice));
        }
    }

    /**
     * Returns false with a message when checkIot is set and the device is IoT, or when
     * checkPlayback is set and DeviceHelper finds no channel allowing playback; if both apply, the
     * IoT message wins. The message is skipped when the view is detached, but the result still
     * holds.
     */
    @Override
    public boolean checkIfAllowOperation(boolean checkPlayback, boolean checkIot, @NonNull Device device) {
        if (checkIot && device.isIotDevice()) {
            if (isViewAttached()) getV().showMessage(R.string.key_can_no_pic_play);
            return false;
        } else if (checkPlayback && !DeviceHelper.checkHasChanelAllowPlayback(device)) {
            if (isViewAttached()) getV().showMessage(R.string.key_download_nopermission);
            return false;
        }
        return true;
    }

    @Override
    public int getChannelShowMode() {
        return mChannelShowMode;
    }

    @Override
    public Device getCurrentDevice() {
        return mCurrentDevice;
    }

    /**
     * Must run before channel items are built for the play marks and the zero-channel option to
     * apply; it does not refresh the view.
     */
    @Override
    public void initData(PlayWindow playWindow, VideoPlayer videoPlayer, boolean checkZeroChannel) {
        this.playWindow = playWindow;
        this.videoPlayer = videoPlayer;
        this.checkZeroChannel = checkZeroChannel;
    }

    @Override
    public boolean isSelectDeviceMode() {
        return isSelectDeviceMode;
    }

    /**
     * Loads devices through the model. A RET_LOADING result only shows the loading state; any
     * other result hides it and processes the returned devices.
     */
    @Override
    public void queryDeviceList(boolean isRefresh) {
        getM().queryDeviceList(isRefresh)
                .subscribe(new CustomObserver<AppComResult<List<Device>>>(this, false, false) {
                    @Override
                    public void onCustomNext(AppComResult<List<Device>> deviceList) {
                        super.onCustomNext(deviceList);
                        if (!isViewAttached()) return;

                        int localRet = deviceList.getLocalRet();
                        if (localRet == AppComResult.RET_LOADING) {
                            getV().showLoading();
                        } else {
                            getV().hideLoading();
                            List<Device> devices = deviceList.getRespData();
                            if (devices != null) {
                                for (Device device : devices) {
                                    // IP-add devices with no stored uid go through the full cloud
                                    // lookup, and those whose uid starts with "um" are flagged as
                                    // not fisheye. Others take their category from the QR code and
                                    // their fisheye state from queryDeviceFisheyeState, while
                                    // non-IP-add fisheye devices use the shadow query.
                                    if (device.isIpAdd()) {
                                        if (TextUtils.isEmpty(QvDeviceBean_Table.getIpAddUid(device.getCid()))) {
                                            getDeviceNetWorkCloud(device);
                                        } else {
                                            if (QvDeviceBean_Table.getIpAddUid(device.getCid()).startsWith("um")) {
                                                device.setNotFisheyeDevice(true);
                                            } else {
                                                QvDeviceSDK.getInstance().getDeviceNetWorkCloudQrcode(device.getCid(), result -> {
                                                    DeviceQrCodeV2 deviceQrCode = QvGsonUtil.getInstance().fromJson(result.getResult(), DeviceQrCodeV2.class);
                                                    if (deviceQrCode != null) {
                                                        if (deviceQrCode.getM().startsWith("UVR")) {
                                                            device.setDeviceCategory(Device.CATEGORY_UVR);
                                                        } else if (deviceQrCode.getM().startsWith("NVR")) {
                                                            device.setDeviceCategory(Device.CATEGORY_NVR);
                                                        } else {
                                                            device.setDeviceCategory(Device.CATEGORY_OTHER);
                                                        }
                                                    }
                                                });
                                            }
                                            // Runs for every IP-add device with a stored uid,
                                            // including those just flagged as not fisheye, and
                                            // starts without waiting for the QR-code callback.
                                            queryDeviceFisheyeState(device.getCid());
                                        }
                                    } else if (device.isFishDevice()) {
                                        getChannelState(device);
                                    }
                                }
                                // The view gets the list at once; flags set by the asynchronous
                                // queries reach the same Device objects only when their callbacks
                                // run.
                                getV().showQueryDeviceListSucceedView(devices);
                            }
                            // Checked after the list is shown, so devices returned along with this
                            // code are still displayed.
                            if (localRet == AppComResult.RET_NETWORK_UNAVAILABLE) {
                                getV().showMessage(R.string.key_network_unavailable);
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // On failure only the loading state is cleared; the view keeps whatever it
                        // showed before.
                        if (!isViewAttached()) return;

                        getV().hideLoading();
                    }
                });
    }

    /**
     * Does not refresh the view; the device appears on the next mode switch or list change, where
     * correctCurrentDevice may replace it.
     */
    @Override
    public void setCurrentDevice(Device currentDevice) {
        this.mCurrentDevice = currentDevice;
    }

    /**
     * Toggles grid and list, then redraws the current device's channels with freshly built items
     * so the play marks reflect the windows now.
     */
    @Override
    public void switchChannelShowMode() {
        if (mChannelShowMode == CHANNEL_SHOE_MODE_GRID) {
            mChannelShowMode = CHANNEL_SHOE_MODE_LIST;
        } else {
            mChannelShowMode = CHANNEL_SHOE_MODE_GRID;
        }
        getV().showSelectChannelModeView(mChannelShowMode, mCurrentDevice, generateChannelItemList(mCurrentDevice));
    }

    /**
     * Stores the chosen device before toggling, so leaving picker mode shows this device's
     * channels.
     */
    @Override
    public void switchSelectDevice(Device device) {
        mCurrentDevice = device;
        switchSelectMode();
    }

    /**
     * Flips between picker and channel view; the picker is filled from
     * DeviceManager.getDeviceList() rather than from the list last passed to
     * applyDeviceListChange.
     */
    @Override
    public void switchSelectMode() {
        isSelectDeviceMode = !isSelectDeviceMode;
        if (isSelectDeviceMode) {
            getV().showSelectDeviceModeView(DeviceManager.getDeviceList());
        } else {
            getV().showSelectChannelModeView(mChannelShowMode, mCurrentDevice, generateChannelItemList(mCurrentDevice));
        }
    }
}
