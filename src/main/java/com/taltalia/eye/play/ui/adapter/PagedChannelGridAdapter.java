package com.taltalia.eye.play.ui.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.pagedchannelgrid.ChannelItem;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.listener.OnChannelSelectListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Cells of the channel picker's paged grid, pageSize to a page. In MULTIPLE mode each cell has a
 * tick box: ticking asks the listener (which may refuse), unticking tells it; the ticks show the
 * given selection.
 */
public class PagedChannelGridAdapter extends BaseAdapter {

    public static final int DEFAULT_PAGE_SIZE = 9;

    private final OnChannelSelectListener listener;
    private final ChoiceMode choiceMode;
    private final Collection<SubChannel> selected;
    private final int pageSize;
    private List<ChannelItem> list;

    /**
     * @param listener   told about ticks; null: no tick boxes
     * @param choiceMode null counts as SINGLE (no tick boxes)
     * @param selected   the selection the ticks show; null: none
     * @param pageSize   cells per page; null: {@value #DEFAULT_PAGE_SIZE}
     */
    public PagedChannelGridAdapter(OnChannelSelectListener listener, ChoiceMode choiceMode,
                                   Collection<SubChannel> selected, Integer pageSize, List<ChannelItem> list) {
        this.listener = listener;
        this.choiceMode = choiceMode;
        this.selected = selected;
        this.pageSize = pageSize == null || pageSize <= 0 ? DEFAULT_PAGE_SIZE : pageSize;
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void setData(List<ChannelItem> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /** The item at the position (a ChannelItem), or null outside the list. */
    public Object getList(int position) {
        return getItem(position);
    }

    public int getPageSize() {
        return pageSize;
    }

    /** At least one page, also when empty. */
    public int pageCount() {
        return Math.max(1, (list.size() + pageSize - 1) / pageSize);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.play_item_channel_grid, parent, false);
        ChannelItem item = list.get(position);
        SubChannel channel = item.getChannel();
        TextView name = cell.findViewById(R.id.play_tv_channel_name);
        name.setText(channel == null ? "" : channel.getName());
        name.setTypeface(null, item.isCurrentWindowChannel() ? Typeface.BOLD : Typeface.NORMAL);
        cell.setActivated(item.isPlaying());
        CheckBox tick = cell.findViewById(R.id.play_cb_channel_select);
        boolean multiple = choiceMode == ChoiceMode.MULTIPLE && listener != null && channel != null;
        tick.setVisibility(multiple ? View.VISIBLE : View.GONE);
        tick.setChecked(multiple && selected != null && selected.contains(channel));
        tick.setOnClickListener(multiple ? v -> {
            if (tick.isChecked()) {
                if (!listener.onChannelSelected(channel)) {
                    tick.setChecked(false);
                }
            } else {
                listener.onChannelUnselected(channel);
            }
        } : null);
        return cell;
    }
}
