package com.taltalia.eye.publico.widget.XRefreshView.listener;

/** Tells XRefreshView whether its content is scrolled to the top, where pulling down refreshes. */
public interface OnTopRefreshTime {
    boolean isTop();
}
