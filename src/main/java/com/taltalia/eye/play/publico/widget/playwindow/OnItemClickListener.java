package com.taltalia.eye.play.publico.widget.playwindow;

import android.view.ViewGroup;

/** A tap on a play window: its page, its index on the page and its global position. */
public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, int page, int index, int pos);
}
