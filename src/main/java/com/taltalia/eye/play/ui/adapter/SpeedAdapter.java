/*
 * Lists SpeedCtrl values as rows of the platform's simple_list_item_1 layout, reusing convertView
 * only when it is already a TextView. Each row shows the value's speed description and is blue
 * when it equals the selected value, dark grey otherwise. A tap on a row is reported to the
 * listener with that row's value.
 */
package com.taltalia.eye.play.ui.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.eye.play.entity.SpeedCtrl;

/** The speed picker's rows ("2X"); the selected speed is highlighted, a tap picks a speed. */
public class SpeedAdapter extends BaseAdapter {

    public interface OnSpeedItemClickListener {
        void onClick(SpeedCtrl selected);
    }

    private final SpeedCtrl[] items;
    private final SpeedCtrl selected;
    private final LayoutInflater inflater;
    private final OnSpeedItemClickListener listener;

    public SpeedAdapter(SpeedCtrl[] items, SpeedCtrl selected, LayoutInflater inflater, Resources resources, OnSpeedItemClickListener listener) {
        this.items = items;
        this.selected = selected;
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public SpeedCtrl getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        SpeedCtrl item = items[position];
        // A negative control type marks a rewind speed: a value of type -1 described as "2X" shows
        // as "-2X", while types 0 and up show the description alone.
        row.setText((item.getCtrlType() < 0 ? "-" : "") + item.getSpeedTimesDes());
        // A null selected value highlights no row, since equals(null) is false.
        row.setTextColor(item.equals(selected) ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
        row.setOnClickListener(v -> listener.onClick(item));
        return row;
    }
}
