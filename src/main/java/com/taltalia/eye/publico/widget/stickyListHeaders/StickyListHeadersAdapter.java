package com.taltalia.eye.publico.widget.stickyListHeaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** A list adapter whose items fall into sections, each with a header view. */
public interface StickyListHeadersAdapter extends ListAdapter {
    /** The section header of position; convertView is a header made earlier, or null. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Equal ids put items in one section. */
    long getHeaderId(int position);
}
