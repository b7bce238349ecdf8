/*
 * Creates the cells of the play grid: getCount gives how many there are, and getView inflates one
 * cell for a global window position. Each cell gets its own new MyGLSurfaceView inside the R.id.rl
 * container and two click handlers that capture the position. The add button passes the position
 * to the fragment's selectSingleChannel. The refresh button reruns the recording search for that
 * position's channel through view.getP().
 */
package com.taltalia.eye.play.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.ui.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * Builds the play grid's four windows (R.layout.play_item_play_window, with a video surface put
 * into the container behind the state views). The add button of an empty window opens the
 * channel picker for it; the refresh button searches its channel again.
 */
public class PlayAdapter {

    private final FragmentActivity activity;
    private final PlaybackFragmentQv view;
    private final PlayWindow playWindow;
    /**
     * Read when refresh is tapped, not when the cell is built, so the button uses whatever channel
     * and search parameter the position has at that moment.
     */
    private final VideoPlayer videoPlayer;
    private final OnPagedGridLayoutLoadListener loadListener;

    public PlayAdapter(FragmentActivity activity, PlaybackFragmentQv view, PlayWindow playWindow, VideoPlayer videoPlayer,
                       OnPagedGridLayoutLoadListener loadListener, boolean showAddButton, int unused) {
        this.activity = activity;
        this.view = view;
        this.playWindow = playWindow;
        this.videoPlayer = videoPlayer;
        this.loadListener = loadListener;
    }

    public int getCount() {
        return PlayWindow.MAX_WINDOWS;
    }

    public PlayWindow getPlayWindow() {
        return playWindow;
    }

    public OnPagedGridLayoutLoadListener getLoadListener() {
        return loadListener;
    }

    public View getView(int globalPos, ViewGroup parent) {
        View cell = LayoutInflater.from(activity).inflate(R.layout.play_item_play_window, parent, false);
        ViewGroup container = cell.findViewById(R.id.rl);
        MyGLSurfaceView surface = new MyGLSurfaceView(activity);
        // Index 1 needs at least one child already in the container, or addView throws; children
        // after that index are drawn above the surface.
        container.addView(surface, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cell.findViewById(R.id.play_window_add).setOnClickListener(v -> view.selectSingleChannel(globalPos));
        cell.findViewById(R.id.refreshid).setOnClickListener(v -> {
            SubChannel channel = videoPlayer.getChannel(globalPos);
            // An empty window ignores refresh; the final false marks the search as not coming from
            // an alarm.
            if (channel != null) {
                view.getP().searchVideoFileList(globalPos, channel, videoPlayer.getSearchParam(globalPos), false);
            }
        });
        return cell;
    }
}
