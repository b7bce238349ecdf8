package com.taltalia.eye.play.listener;

/** The play grid started and finished laying out its windows. */
public interface OnPagedGridLayoutLoadListener {
    void onStartLoadPagedGrid(int position);

    void onCompleteLoadPagedGrid(boolean isPlay);
}
