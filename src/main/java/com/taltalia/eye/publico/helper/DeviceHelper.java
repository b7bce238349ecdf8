package com.taltalia.eye.publico.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.taltalia.core.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.util.SharePermissionUtil;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.userauth.QvUserAuthApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Device state updates, colours, icons and filtering for device lists. */
public final class DeviceHelper {

    @ColorInt
    public static final int COLOR_ONLINE = 0xFF333333;
    @ColorInt
    public static final int COLOR_OFFLINE = 0xFF999999;

    /** Filtering of a list of items that each stand for a device. */
    public interface FilterCallback<T> {
        Device getDevice(T item);

        /** Called on the main thread with the items that match. */
        void onFilterComplete(List<T> result);
    }

    private static final DeviceHelper INSTANCE = new DeviceHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DeviceHelper() {
    }

    public static DeviceHelper getInstance() {
        return INSTANCE;
    }

    /** True when at least one channel of the device may be played back. */
    public static boolean checkHasChanelAllowPlayback(Device device) {
        if (device == null) {
            return false;
        }
        for (SubChannel s : device.getSubChannelList()) {
            if (SharePermissionUtil.INSTANCE.checkChannelPermission(device, "3", s.getId())) {
                return true;
            }
        }
        return false;
    }

    public void setOnlineStatus(Device device, QvDeviceOnlineStatus status) {
        if (device == null || status == null) {
            return;
        }
        device.setOnline(status.isP2pOnline());
    }

    /**
     * Asks the cloud for the device's details; the listener gets them (code 0), or
     * QvUserAuthApi.ERR_NO_SUCH_DEVICE, on the main thread.
     */
    public void getDeviceAllInfo(Device device, LoadListener<QvDeviceAllInfo> listener) {
        QvDeviceAllInfo info = QvUserAuthApi.getInstance().getDeviceAllInfo(device.getCid());
        if (info != null) {
            device.setQueryConfigAbilityInfo(true);
        }
        QvResult<QvDeviceAllInfo> result = new QvResult<>(info != null ? QvUserAuthApi.RET_OK : QvUserAuthApi.ERR_NO_SUCH_DEVICE, info);
        mainHandler.post(() -> listener.onResult(result));
    }

    @ColorInt
    public int getDeviceNameColor(Device device) {
        return device != null && device.isShowOnline() ? COLOR_ONLINE : COLOR_OFFLINE;
    }

    @ColorInt
    public int getChannelNameColor(SubChannel channel) {
        return channel != null && channel.isShowOnline() ? COLOR_ONLINE : COLOR_OFFLINE;
    }

    @DrawableRes
    public int getCategoryImageRes(Device device) {
        return getCategoryImageRes(device, device.isShowOnline(), device.isShareDevice());
    }

    @DrawableRes
    public int getCategoryImageRes(Device device, boolean online, boolean shared) {
        if (!online) {
            return R.drawable.devices_type_offline;
        }
        if (shared) {
            return R.drawable.devices_type_shared;
        }
        if (device.isVdpDevice()) {
            return R.drawable.devices_type_vdp;
        }
        if (device.getDeviceCategory() == Device.CATEGORY_NVR || device.getDeviceCategory() == Device.CATEGORY_UVR
                || device.getChannelNum() > 1) {
            return R.drawable.devices_type_nvr;
        }
        return R.drawable.devices_type_ipc;
    }

    /**
     * Keeps the items whose device name or uid contains filter (ignoring case; empty filter keeps
     * all). Runs on a worker thread; the result arrives on the main thread.
     */
    public <T> void filterDevice(List<T> src, String filter, FilterCallback<T> callback) {
        final List<T> items = src == null ? new ArrayList<>() : new ArrayList<>(src);
        new Thread(() -> {
            List<T> out = new ArrayList<>();
            String f = filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT);
            for (T item : items) {
                Device d = callback.getDevice(item);
                if (TextUtils.isEmpty(f)
                        || (d != null && ((d.getDeviceName() != null && d.getDeviceName().toLowerCase(Locale.ROOT).contains(f))
                        || (d.getCid() != null && d.getCid().toLowerCase(Locale.ROOT).contains(f))))) {
                    out.add(item);
                }
            }
            mainHandler.post(() -> callback.onFilterComplete(out));
        }, "device-filter").start();
    }
}
