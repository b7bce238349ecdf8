/*
 * Adapts an array of SpeedCtrl values to rows of the platform's simple_list_item_1 layout, reusing
 * convertView only when it is a TextView. Each row shows the bare speed description, with no
 * rewind sign, in blue when it equals the selected value and dark grey otherwise. No click handler
 * is set on the rows, so the list that shows them has to handle taps.
 */
package com.taltalia.eye.play.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.eye.play.entity.SpeedCtrl;

/** A plain list of speeds ("4X") with the selected one highlighted; the list handles taps. */
public class SpeedTimesAdapter extends BaseAdapter {

    private final Context context;
    private final SpeedCtrl[] items;
    private final SpeedCtrl selected;

    public SpeedTimesAdapter(Context context, SpeedCtrl[] items, SpeedCtrl selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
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
                : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        row.setText(items[position].getSpeedTimesDes());
        // A null selected value highlights no row.
        row.setTextColor(items[position].equals(selected) ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
        return row;
    }
}
