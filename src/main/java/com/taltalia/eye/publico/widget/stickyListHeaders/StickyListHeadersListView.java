/*
 * setAdapter wraps the section adapter in SectionAdapter, which forwards count, items, ids and
 * data-change notices to the ListView. SectionAdapter builds each row as a vertical pair: a header
 * view, then the item view. The header is visible only where a position starts a new section,
 * meaning its header id differs from the previous position's. Recycled rows hand their old header
 * and item back to the delegate for reuse.
 */
package com.taltalia.eye.publico.widget.stickyListHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose items are grouped in sections: the first item of each section carries the
 * section's header above it. List positions are the adapter's item positions.
 */
public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        // A null adapter clears the list instead of wrapping nothing.
        super.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
    }

    /** Wraps each item view in a row that shows the section header on a section's first item. */
    private static final class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter delegate;

        SectionAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
            // Change and invalidation notices from the delegate are passed on, so the ListView
            // redraws when the sectioned data changes.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View oldHeader = null;
            View oldItem = null;
            // The tag marks rows this adapter built. Only those are taken apart for reuse: child 0
            // is the old header and child 1 the old item, given back to the delegate as
            // convertViews.
            if (convertView instanceof LinearLayout && convertView.getTag() == SectionAdapter.class) {
                row = (LinearLayout) convertView;
                oldHeader = row.getChildAt(0);
                oldItem = row.getChildAt(1);
                // The children must be detached first, because the delegate may return those same
                // views and a view that still has a parent cannot be added again.
                row.removeAllViews();
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setTag(SectionAdapter.class);
            }
            // The header is always created, even when it will be hidden, so every row keeps the
            // two-child shape that recycling relies on.
            View header = delegate.getHeaderView(position, oldHeader, row);
            // For example, with header ids 5, 5, 7 at positions 0, 1, 2, headers show at 0 and 2
            // and are GONE at 1.
            header.setVisibility(position == 0 || delegate.getHeaderId(position - 1) != delegate.getHeaderId(position)
                    ? VISIBLE : GONE);
            View item = delegate.getView(position, oldItem, row);
            row.addView(header);
            row.addView(item);
            return row;
        }
    }
}
