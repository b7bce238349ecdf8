package com.taltalia.eye.play.entity;

/**
 * The play grid's layout state: windowNum windows per page; a window's global position is
 * page * windowNum + index.
 */
public class PlayWindow {

    private int windowNum = 1;
    private int currentPage;
    private int currentIndex;

    public int getWindowNum() {
        return windowNum;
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

    /** Global position of the selected window. */
    public int getCurrentPosition() {
        return currentPage * windowNum + currentIndex;
    }

    /** Global position of the first window of the shown page. */
    public int getFirstVisibleWindowPosition() {
        return currentPage * windowNum;
    }

    /** Global position of the last window of the shown page (inclusive). */
    public int getLastVisibleWindowPosition() {
        return getFirstVisibleWindowPosition() + windowNum - 1;
    }
}
