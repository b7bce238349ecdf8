package com.taltalia.eye.alarm.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.alarm.R;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;

/** The channels of a cloud device under its device row. */
public class AlarmDeviceItemInfoAdapter extends BaseQuickAdapter<SubChannel, BaseViewHolder> {

    public AlarmDeviceItemInfoAdapter() {
        super(R.layout.alarm_item_device_channel, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SubChannel item) {
        TextView name = helper.getView(R.id.tv_channel_name);
        name.setText(item.getName());
    }
}
