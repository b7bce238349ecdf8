/*
 * Binds each ChannelItem to a list row: the name, with the device helper's colour when a channel
 * is present, bold type for the current window's channel, and a playing label.
 */
package com.taltalia.eye.play.ui.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.pagedchannelgrid.ChannelItem;
import com.taltalia.eye.publico.helper.DeviceHelper;

import java.util.List;

/** The channel picker's list mode: one row per channel; the current window's channel in bold, playing ones marked. */
public class ChannelListAdapter extends BaseQuickAdapter<ChannelItem, BaseViewHolder> {

    public ChannelListAdapter(List<ChannelItem> data) {
        super(R.layout.play_item_channel_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChannelItem item) {
        TextView name = helper.getView(R.id.play_tv_channel_name);
        TextView state = helper.getView(R.id.play_tv_channel_state);
        // A null channel shows an empty name and its colour is left as it was.
        name.setText(item.getChannel() == null ? "" : item.getChannel().getName());
        if (item.getChannel() != null) {
            name.setTextColor(DeviceHelper.getInstance().getChannelNameColor(item.getChannel()));
        }
        // Typeface and state text are set for both cases so a reused row loses the marks of its
        // previous item.
        name.setTypeface(null, item.isCurrentWindowChannel() ? Typeface.BOLD : Typeface.NORMAL);
        state.setText(item.isPlaying() ? mContext.getString(R.string.play_channel_playing) : "");
    }
}
