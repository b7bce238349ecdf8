/*
 * Turns vertical drags over a LinearLayout into refresh or load-more requests; the layout holds
 * inflated content between a hidden header and footer. onInterceptTouchEvent takes over a gesture
 * once it passes the touch slop in a direction the current state allows. onTouchEvent then moves
 * the content by half the drag. On release it compares the drag with the pull distance to choose
 * what starts. mPullRefreshing and mPullLoading keep the two operations exclusive until the owner
 * calls the matching stop method.
 */
package com.taltalia.eye.publico.widget.XRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.eye.publico.widget.XRefreshView.listener.OnBottomLoadMoreTime;
import com.taltalia.eye.publico.widget.XRefreshView.listener.OnTopRefreshTime;

/**
 * Pull-to-refresh around one content view. Pulling down by {@link #PULL_DISTANCE_DP} while the
 * content is at its top starts a refresh (header shown, listener's onRefresh); pulling up at the
 * bottom, when load-more is enabled, starts loading more (footer shown, onLoadMore). The owner
 * ends them with stopRefresh / stopLoadMore.
 */
public class XRefreshView extends LinearLayout {

    /**
     * At density 3 this means a release at least 180px below or above the touch-down point.
     */
    public static final int PULL_DISTANCE_DP = 60;

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** A listener whose methods do nothing until overridden. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
        }
    }

    /** True while a load-more runs. */
    public boolean mPullLoading;
    private boolean mPullRefreshing;
    private boolean pullLoadEnable = true;
    /**
     * Stays -1 until the first running refresh is stopped, unless restoreLastRefreshTime sets it.
     */
    private long lastRefreshTime = -1;
    private XRefreshViewListener listener;
    private OnTopRefreshTime onTopRefreshTime;
    private OnBottomLoadMoreTime onBottomLoadMoreTime;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    /**
     * The Y of the last ACTION_DOWN; both touch methods measure the drag from it.
     */
    private float downY;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Drags shorter than this slop stay with the child views, so taps and small scrolls still
        // reach the content.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(context, "…");
        footer = indicator(context, "…");
    }

    private static TextView indicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        view.setVisibility(GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after XML inflation: the header goes in at index 0, above the inflated content, and
        // the footer goes after it.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setOnTopRefreshTime(OnTopRefreshTime onTopRefreshTime) {
        this.onTopRefreshTime = onTopRefreshTime;
    }

    public void setOnBottomLoadMoreTime(OnBottomLoadMoreTime onBottomLoadMoreTime) {
        this.onBottomLoadMoreTime = onBottomLoadMoreTime;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    /** With true, a refresh starts (listener included) once the view is attached. */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            // Posting queues the refresh on the view's message queue instead of running it inside
            // the caller's setup code.
            post(() -> startRefresh(true));
        }
    }

    /** Shows the refresh header; notify also calls the listener's onRefresh. */
    public void startRefresh(boolean notify) {
        // A second call while a refresh runs is ignored, so onRefresh fires once per refresh.
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        header.setVisibility(VISIBLE);
        if (notify && listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A load-more never starts during a refresh or another load-more.
        if (mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        footer.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void stopRefresh() {
        // Only a refresh that is actually running records the time, so a second stopRefresh keeps
        // the time of the stop that ended it.
        if (mPullRefreshing) {
            lastRefreshTime = System.currentTimeMillis();
        }
        mPullRefreshing = false;
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        footer.setVisibility(GONE);
    }

    public void clearOffset() {
        scrollTo(0, 0);
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void restoreLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    private boolean canRefresh() {
        // Without an OnTopRefreshTime, the content counts as being at the top.
        return !mPullRefreshing && !mPullLoading && (onTopRefreshTime == null || onTopRefreshTime.isTop());
    }

    private boolean canLoadMore() {
        return pullLoadEnable && !mPullRefreshing && !mPullLoading
                && (onBottomLoadMoreTime == null || onBottomLoadMoreTime.isBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A positive dy means the finger moved down. With a 24px slop, a 30px move down
                // intercepts when a refresh is allowed; a 30px move up intercepts only when
                // load-more is allowed.
                return (dy > touchSlop && canRefresh()) || (dy < -touchSlop && canLoadMore());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming the down event keeps the following moves coming here when no child has
                // taken the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float moved = ev.getY() - downY;
                // Scrolling by minus half the drag moves the content at half the finger's speed: a
                // 200px pull down gives scrollY -100.
                scrollTo(0, (int) (-moved / 2));
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                // The offset is reset before deciding, so the content snaps back whether or not
                // anything starts.
                scrollTo(0, 0);
                // When the gesture was intercepted, dy is measured from the ACTION_DOWN point that
                // onInterceptTouchEvent recorded.
                if (dy >= distance && canRefresh()) {
                    startRefresh(true);
                } else if (dy <= -distance && canLoadMore()) {
                    startLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only snaps back; it never starts a refresh or a load-more.
                scrollTo(0, 0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
