package com.taltalia.eye.play.entity;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.playwindow.DragDropGrid;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * The play grid's state: how many windows a page shows (1 or 4), which page and window are
 * current, and each window's play container (the cell's R.id.rl, holding the video surface and
 * the picture view). Global position = page × windows per page + index on the page; with one
 * window per page the current window is lastGlobalPos.
 */
public class PlayWindow {

    public static final int MAX_WINDOWS = 4;

    public interface OnWindowNumChangeListener {
        void onWindowNumChange(int lastWindowNum, int currentNum, int globalPos, boolean forceUpdate, boolean animation, int currentPage);
    }

    public boolean isCompleted;

    private final SparseArray<ViewGroup> playContainerArray = new SparseArray<>();
    private final SparseArray<String> lastStateDesList = new SparseArray<>();
    private OnWindowNumChangeListener windowNumChangeListener;
    private DragDropGrid grid;
    private int windowNum = MAX_WINDOWS;
    private int lastWindowNum = MAX_WINDOWS;
    private int lastGlobalPos;
    private int currentPage;
    private int currentIndex;
    private int lastItemPage = -1;
    private int lastItemIndex = -1;
    private int lastItemPos = -1;
    private int zoomPosition = -1;
    private boolean changeWindow;
    /** 0 digital zoom, 1 cloud (PTZ) mode, 2 three-point zoom. */
    private int playMode;

    public void setOnWindowNumChangeListener(OnWindowNumChangeListener listener) {
        windowNumChangeListener = listener;
    }

    public void setGrid(DragDropGrid grid) {
        this.grid = grid;
    }

    public int getWindowNum() {
        return windowNum;
    }

    /** Sets the windows per page and tells the listener (currentPage -1: keep the page). */
    public void setWindowNum(int num, int globalPos, boolean forceUpdate, boolean animation, int currentPage) {
        int last = windowNum;
        windowNum = num;
        if (windowNumChangeListener != null) {
            windowNumChangeListener.onWindowNumChange(last, num, globalPos, forceUpdate, animation, currentPage);
        }
    }

    public int getLastWindowNum() {
        return lastWindowNum;
    }

    public void setLastWindowNum(int lastWindowNum) {
        this.lastWindowNum = lastWindowNum;
    }

    public int getLastGlobalPos() {
        return lastGlobalPos;
    }

    public void setLastGlobalPos(int lastGlobalPos) {
        this.lastGlobalPos = lastGlobalPos;
    }

    public int getCurrentPosition() {
        if (windowNum == 1) {
            return Math.max(0, lastGlobalPos);
        }
        return currentPage * windowNum + currentIndex;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /** The index on its page of a global position. */
    public int getIndex(int globalPos) {
        return windowNum == 1 ? 0 : globalPos % windowNum;
    }

    public boolean isChangeSelectWindow(int page, int index, int pos) {
        return page != lastItemPage || index != lastItemIndex || pos != lastItemPos;
    }

    public void setLastItemPosition(int page, int index, int pos) {
        lastItemPage = page;
        lastItemIndex = index;
        lastItemPos = pos;
    }

    public SparseArray<ViewGroup> getPlayContainerArray() {
        return playContainerArray;
    }

    public ViewGroup getPlayContainer(int globalPos) {
        return playContainerArray.get(globalPos);
    }

    /** Reads every window's container from the grid again. */
    public void refreshPlayContainerArray() {
        if (grid == null) {
            return;
        }
        for (int i = 0; i < MAX_WINDOWS; i++) {
            View cell = grid.getChildAtPos(i);
            if (cell != null) {
                playContainerArray.put(i, cell.findViewById(R.id.rl));
            }
        }
    }

    public ImageView getIvPlayView(int globalPos) {
        ViewGroup container = playContainerArray.get(globalPos);
        return container == null ? null : container.findViewById(R.id.preview_image_id);
    }

    public void cleanIvPlayView(int globalPos) {
        ImageView view = getIvPlayView(globalPos);
        if (view != null) {
            view.setImageDrawable(null);
        }
    }

    public MyGLSurfaceView getSvPlayView(int globalPos) {
        ViewGroup container = playContainerArray.get(globalPos);
        if (container == null) {
            return null;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof MyGLSurfaceView) {
                return (MyGLSurfaceView) container.getChildAt(i);
            }
        }
        return null;
    }

    public SparseArray<String> getLastStateDesList() {
        return lastStateDesList;
    }

    /** Empties every window: pictures and state texts. */
    public void clearAllLayout() {
        for (int i = 0; i < MAX_WINDOWS; i++) {
            cleanIvPlayView(i);
        }
        lastStateDesList.clear();
    }

    /** The pictures and state texts of two windows change places. */
    public void swapLayout(int from, int to) {
        ImageView a = getIvPlayView(from);
        ImageView b = getIvPlayView(to);
        if (a != null && b != null) {
            Drawable drawable = a.getDrawable();
            a.setImageDrawable(b.getDrawable());
            b.setImageDrawable(drawable);
        }
        String text = lastStateDesList.get(from);
        lastStateDesList.put(from, lastStateDesList.get(to));
        lastStateDesList.put(to, text);
    }

    public boolean isChangeWindow() {
        return changeWindow;
    }

    public void setChangeWindow(boolean changeWindow) {
        this.changeWindow = changeWindow;
    }

    public void setZoomPosition(int zoomPosition) {
        this.zoomPosition = zoomPosition;
    }

    public int getZoomPosition() {
        return zoomPosition;
    }

    /** The play grid keeps no all-stopped flag: nothing reads it. */
    public void setAllStop(boolean allStop) {
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public boolean isDigitalZoomMode() {
        return playMode == 0;
    }

    public boolean isPtzMode() {
        return playMode == 1;
    }

    /** Global position of the first window of the shown page. */
    public int getFirstVisibleWindowPosition() {
        return currentPage * windowNum;
    }

    /** Global position of the last window of the shown page (inclusive). */
    public int getLastVisibleWindowPosition() {
        return getFirstVisibleWindowPosition() + windowNum - 1;
    }}
