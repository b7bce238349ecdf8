package com.taltalia.eye.play.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The channel picker's device list: one row per device with its channel count, filtered by a
 * name text. Rows may offer a quick-preview button (child click on iv_quick_preview).
 */
public class DeviceListAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    private final boolean showQuickPreview;
    private List<Device> allDevices;
    private String filter;

    public DeviceListAdapter(List<Device> data, boolean showQuickPreview) {
        super(R.layout.play_item_device_list, new ArrayList<>(data));
        this.allDevices = new ArrayList<>(data);
        this.showQuickPreview = showQuickPreview;
    }

    /** Shows only devices whose name contains the text (any case); null or empty shows all. */
    public void setFilterInfo(@Nullable String info) {
        filter = info == null ? null : info.trim().toLowerCase(Locale.ROOT);
        applyFilter();
    }

    /** Replaces the devices, keeping the filter. */
    public void updateData(List<Device> devices) {
        allDevices = new ArrayList<>(devices);
        applyFilter();
    }

    private void applyFilter() {
        List<Device> shown = new ArrayList<>();
        for (Device device : allDevices) {
            String name = device.getDeviceName() == null ? "" : device.getDeviceName().toLowerCase(Locale.ROOT);
            if (filter == null || filter.isEmpty() || name.contains(filter)) {
                shown.add(device);
            }
        }
        setNewData(shown);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Device item) {
        TextView name = helper.getView(R.id.play_tv_device_name);
        name.setText(item.getDeviceName());
        name.setTextColor(DeviceHelper.getInstance().getDeviceNameColor(item));
        TextView count = helper.getView(R.id.play_tv_channel_count);
        count.setText(String.valueOf(item.getSubChannelList().size()));
        helper.getView(R.id.iv_quick_preview).setVisibility(showQuickPreview ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.iv_quick_preview);
    }
}
