/*
 * Lays out a PagedChannelGridAdapter's cells one page at a time, in rows of COLUMNS cells, and
 * rebuilds all child views on every page change or data change. The adapter's page size and item
 * count decide which positions a page holds. setCurrentPage clamps the page into the adapter's
 * range, and showPage clamps it again after the data shrinks. The fling detector sees touches both
 * when intercepting and in onTouchEvent, so a mainly horizontal fling over the cells turns the
 * page. The page listener is told of changes made through setCurrentPage only.
 */
package com.taltalia.eye.play.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.taltalia.eye.play.ui.adapter.PagedChannelGridAdapter;

/**
 * Shows the adapter's cells one page at a time, three to a row. A horizontal fling turns the page.
 */
public class PagedGridView extends LinearLayout {

    public static final int COLUMNS = 3;

    public interface OnItemClickListener {
        void onItemClick(PagedGridView parent, View view, int position, long id);
    }

    public interface OnPageChangedListener {
        void onPageChanged(int oldIndex, int newIndex);
    }

    private PagedChannelGridAdapter adapter;
    private OnItemClickListener itemClickListener;
    private OnPageChangedListener pageChangedListener;
    private int currentPage;
    private final GestureDetector flingDetector;
    /**
     * Registered on the current adapter, so any data change it reports rebuilds the page on
     * screen.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage();
        }
    };

    public PagedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are more vertical than horizontal are not handled here.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling (negative velocity) goes to the next page and a rightward one
                // to the previous; setCurrentPage stops at the first and last pages.
                setCurrentPage(currentPage + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(PagedChannelGridAdapter adapter) {
        if (this.adapter != null) {
            // Unregistered first, so the old adapter's changes no longer redraw this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Reset directly rather than through setCurrentPage, so the page listener is not told.
        currentPage = 0;
        showPage();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the page (kept within the pages there are) and tells the listener of a change. */
    public void setCurrentPage(int page) {
        if (adapter == null) {
            return;
        }
        // For example, with 3 pages a request for 5 gives 2 and a request for -1 gives 0.
        int target = Math.max(0, Math.min(page, adapter.pageCount() - 1));
        // No redraw and no listener call when the page does not change.
        if (target == currentPage) {
            return;
        }
        int old = currentPage;
        currentPage = target;
        showPage();
        if (pageChangedListener != null) {
            pageChangedListener.onPageChanged(old, target);
        }
    }

    public void notifyDataSetChanged() {
        showPage();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a fling is detected, interception returns true and takes the rest of the gesture
        // away from the cells.
        return flingDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return flingDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void showPage() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // After the data shrinks, the page steps back to the last one, for example from 4 to 2
        // when there are 3 pages; the listener is not told.
        if (currentPage >= adapter.pageCount()) {
            currentPage = adapter.pageCount() - 1;
        }
        // For example, with page size 9 and page 1, positions 9 to 17 are wanted; with 14 items
        // the end cuts them to 9 to 13.
        int first = currentPage * adapter.getPageSize();
        int end = Math.min(adapter.getCount(), first + adapter.getPageSize());
        // Rounds up, for example page size 8 gives 3 rows. Positions past the end get empty views,
        // so the cells on a short last page keep their width.
        int rows = (adapter.getPageSize() + COLUMNS - 1) / COLUMNS;
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < COLUMNS; c++) {
                int position = first + r * COLUMNS + c;
                View cell;
                if (position < end) {
                    cell = adapter.getView(position, null, row);
                    // Each cell's listener captures its own position; the item id is read from the
                    // adapter at click time.
                    cell.setOnClickListener(v -> {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(this, v, position, adapter.getItemId(position));
                        }
                    });
                } else {
                    cell = new View(getContext());
                }
                // Zero width with weight 1 splits each row evenly among its cells, and the rows
                // share the height the same way.
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }
}
