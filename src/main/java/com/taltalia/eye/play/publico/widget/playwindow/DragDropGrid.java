/*
 * Lays out one child view per play window, taken from a PlayAdapter, and shares paging state with
 * the adapter's PlayWindow, which holds the current page, the window count per page and the
 * selected index. setAdapter has to run before layout or touches do anything, since layout, paging
 * and taps read the PlayWindow through it. Every touch passes first to the screen's gesture
 * scanner, then to the grid's own detector for taps and long presses, then through the
 * drag-release check, and finally to the children.
 */
package com.taltalia.eye.play.publico.widget.playwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.ui.adapter.PlayAdapter;

/**
 * The paged grid of play windows. A page shows PlayWindow's window count of cells (1 full size,
 * or 4 as 2 × 2); the current page is PlayWindow's. A tap selects a window; a long press drags
 * it: dropped on another window the two swap, dropped above the grid it is deleted (when the
 * window may be deleted). All touches also go to the gesture scanner the screen sets.
 */
public class DragDropGrid extends ViewGroup {

    /**
     * On a drag the listener gets onDraggedStart at the long press; on release it gets onDeleted
     * or onSwapPosition (or neither), then up, then onDraggedEnd. A cancelled gesture only gets
     * onDraggedEnd.
     */
    public interface OnGestureDetectorListener {
        void up();

        void onSwapPosition(int from, int to);

        void onDraggedStart();

        void onDraggedEnd();

        void onDeleted(int pos);
    }

    /** Shows or hides the windows' overlays (name labels). */
    public class HideOrShowListener {
        private boolean shown = true;

        /**
         * Flips the state that was last applied, so two calls restore the labels.
         */
        public void showOrHide() {
            showOrHide(!shown);
        }

        public void showOrHide(boolean show) {
            shown = show;
            for (int i = 0; i < getChildCount(); i++) {
                // Children without a device_name view are skipped.
                View label = getChildAt(i).findViewById(com.taltalia.eye.play.R.id.device_name);
                if (label != null) {
                    label.setVisibility(show ? VISIBLE : INVISIBLE);
                }
            }
        }

        public boolean isShown() {
            return shown;
        }
    }

    private final HideOrShowListener hideOrShowListener = new HideOrShowListener();
    private final GestureDetector ownGestures;
    private PlayAdapter adapter;
    private GestureDetector gestureScanner;
    private OnItemClickListener itemClickListener;
    private OnGestureDetectorListener gestureDetectorListener;
    private boolean popDeleteView;
    /**
     * -1 means no drag is in progress; it is set at a long press and cleared on release or cancel.
     */
    private int draggedPos = -1;

    public DragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        ownGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // posAt only hits visible cells, so cells of other pages, which share the same
                // rectangles, never take the tap.
                int pos = posAt(e.getX(), e.getY());
                if (pos >= 0 && itemClickListener != null) {
                    PlayWindow window = adapter.getPlayWindow();
                    // Page is pos divided by the window count: with 4 windows per page, pos 6 is
                    // on page 1; the index on the page comes from PlayWindow.
                    itemClickListener.onItemClick(DragDropGrid.this, pos / window.getWindowNum(), window.getIndex(pos), pos);
                }
                // The tap counts as consumed only when it hit a cell.
                return pos >= 0;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Stored even when it is -1, so a long press on empty space starts no drag.
                draggedPos = posAt(e.getX(), e.getY());
                if (draggedPos >= 0 && gestureDetectorListener != null) {
                    gestureDetectorListener.onDraggedStart();
                }
            }
        });
    }

    public void setAdapter(PlayAdapter adapter) {
        this.adapter = adapter;
        // Children are replaced in adapter order, so a child's index is its global position.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, this));
        }
        // The PlayWindow is given this grid and rebuilds its container array only after the new
        // children exist.
        adapter.getPlayWindow().setGrid(this);
        adapter.getPlayWindow().refreshPlayContainerArray();
    }

    public void setGestureScanner(GestureDetector gestureScanner) {
        this.gestureScanner = gestureScanner;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnGestureDetectorListener(OnGestureDetectorListener listener) {
        gestureDetectorListener = listener;
    }

    public HideOrShowListener getHideOrShowListener() {
        return hideOrShowListener;
    }

    public View getChildAtPos(int pos) {
        return pos >= 0 && pos < getChildCount() ? getChildAt(pos) : null;
    }

    /** Whether the selected window may be dragged off to delete it. */
    public void setIsPopDeleteView(boolean popDeleteView) {
        this.popDeleteView = popDeleteView;
    }

    /**
     * The page is clamped to the existing pages: with 6 children and 4 windows per page there are
     * 2 pages, so page 5 becomes 1.
     */
    public void restoreCurrentPage(int page) {
        if (adapter != null) {
            adapter.getPlayWindow().setCurrentPage(Math.max(0, Math.min(page, pageCount() - 1)));
        }
        requestLayout();
    }

    /** Lays the windows out again, telling the adapter's load listener when it starts and ends. */
    public void notifyDataSetChanged(boolean animation) {
        if (adapter == null) {
            return;
        }
        // The start is reported at once; the completion is posted so it runs after the requested
        // layout pass in the UI thread's queue.
        adapter.getLoadListener().onStartLoadPagedGrid(adapter.getPlayWindow().getCurrentPosition());
        requestLayout();
        post(() -> {
            if (adapter != null) {
                adapter.getPlayWindow().refreshPlayContainerArray();
                adapter.getLoadListener().onCompleteLoadPagedGrid(true);
            }
        });
    }

    /** Pages left (velocityX > 0) or right; false when there is no page that way. */
    public boolean ScrollRightOrLeft(float velocityX) {
        if (adapter == null) {
            return false;
        }
        PlayWindow window = adapter.getPlayWindow();
        // A negative velocity (a fling to the left) moves to the next page; page 0 with a positive
        // velocity gives -1 and is refused.
        int page = window.getCurrentPage() + (velocityX < 0 ? 1 : -1);
        if (page < 0 || page >= pageCount()) {
            return false;
        }
        window.setCurrentPage(page);
        // The first window of the new page becomes the selected one.
        window.setCurrentIndex(0);
        requestLayout();
        return true;
    }

    private int pageCount() {
        PlayWindow window = adapter.getPlayWindow();
        // Rounds up: 6 children at 4 per page give (6 + 3) / 4 = 2 pages; no children still gives
        // 1.
        return Math.max(1, (getChildCount() + window.getWindowNum() - 1) / window.getWindowNum());
    }

    private int posAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // Edges are half-open, so a point on a shared border belongs to the right or lower
            // cell.
            if (cell.getVisibility() == VISIBLE && x >= cell.getLeft() && x < cell.getRight() && y >= cell.getTop() && y < cell.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The screen's scanner sees every event, including those of a drag.
        if (gestureScanner != null) {
            gestureScanner.onTouchEvent(event);
        }
        ownGestures.onTouchEvent(event);
        int action = event.getActionMasked();
        // Runs after ownGestures so a long press in this same event stream has already set
        // draggedPos.
        if (draggedPos >= 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            int from = draggedPos;
            // Cleared before the callbacks so they see no drag in progress.
            draggedPos = -1;
            if (gestureDetectorListener != null && action == MotionEvent.ACTION_UP) {
                int to = posAt(event.getX(), event.getY());
                // A release above the grid's top deletes only when popDeleteView is set; otherwise
                // nothing is deleted, and since posAt finds no cell there, no swap happens either.
                if (event.getY() < 0 && popDeleteView) {
                    gestureDetectorListener.onDeleted(from);
                } else if (to >= 0 && to != from) {
                    gestureDetectorListener.onSwapPosition(from, to);
                }
                gestureDetectorListener.up();
            }
            if (gestureDetectorListener != null) {
                gestureDetectorListener.onDraggedEnd();
            }
        }
        // Children still receive the event, but true is always returned so the grid keeps the
        // whole gesture even over empty space.
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without a height limit the grid takes a 4:3 shape: width 1080 gives height 810.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width * 3 / 4 : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int columns = columns();
        int cellW = width / columns;
        // The same divisor as the width, so 2 columns means 2 rows.
        int cellH = height / columns;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Without an adapter the children get no position.
        if (adapter == null) {
            return;
        }
        PlayWindow window = adapter.getPlayWindow();
        int num = window.getWindowNum();
        int columns = columns();
        int cellW = (r - l) / columns;
        int cellH = (b - t) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // Every page's cells are placed at the same spots and only the current page is
            // visible: with 4 windows, child 5 is on page 1 at index 1, column 1, row 0.
            boolean onPage = i / num == window.getCurrentPage();
            cell.setVisibility(onPage ? VISIBLE : INVISIBLE);
            int index = i % num;
            int left = (index % columns) * cellW;
            int top = (index / columns) * cellH;
            cell.layout(left, top, left + cellW, top + cellH);
        }
    }

    private int columns() {
        // Any window count other than 1 uses 2 columns.
        return adapter != null && adapter.getPlayWindow().getWindowNum() == 1 ? 1 : 2;
    }
}
