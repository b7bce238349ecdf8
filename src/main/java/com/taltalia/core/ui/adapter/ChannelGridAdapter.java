/*
 * Feeds a grid with one text cell per child of a Group, reusing the recycled view when it is a
 * TextView. Each cell shows the sub-channel's name in the color DeviceHelper picks for it. A cell
 * gets a light blue background only when the parent adapter is in multiple choice mode and that
 * child is checked.
 */
package com.taltalia.core.ui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.helper.DeviceHelper;

/**
 * The channel cells of one group in DeviceExpandListAdapter's grid mode: cell i is the group's
 * channel row i, named; in multiple choice highlighted while selected.
 */
public class ChannelGridAdapter extends BaseAdapter {

    private static final int SELECTED_COLOR = 0xFFBBDEFB;

    private final Group group;
    private final DeviceExpandListAdapter parentAdapter;

    public ChannelGridAdapter(Group group, DeviceExpandListAdapter parentAdapter) {
        this.group = group;
        this.parentAdapter = parentAdapter;
    }

    @Override
    public int getCount() {
        return group.getChildCount();
    }

    @Override
    public Child getItem(int position) {
        return group.getChildItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // Padding is 8dp turned into pixels, so at density 2.0 each side gets 16 px; the cast
        // drops any fraction.
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setGravity(Gravity.CENTER);
        Child child = getItem(position);
        cell.setText(child.getSubChannel().getName());
        cell.setTextColor(DeviceHelper.getInstance().getChannelNameColor(child.getSubChannel()));
        // A checked child stays unmarked outside multiple choice. The background is set on every
        // call, so a reused cell loses an earlier highlight.
        boolean marked = parentAdapter.getChoiceMode() == ChoiceMode.MULTIPLE && child.isChecked();
        cell.setBackgroundColor(marked ? SELECTED_COLOR : Color.TRANSPARENT);
        return cell;
    }
}
