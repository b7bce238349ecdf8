package com.taltalia.eye.publico.widget.XRefreshView.listener;

/** Tells XRefreshView whether its content is scrolled to the bottom, where pulling up loads more. */
public interface OnBottomLoadMoreTime {
    boolean isBottom();
}
