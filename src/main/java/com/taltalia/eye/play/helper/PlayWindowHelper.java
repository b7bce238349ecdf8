package com.taltalia.eye.play.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/** A play window's views by global position. */
public final class PlayWindowHelper {

    private PlayWindowHelper() {
    }

    public static MyGLSurfaceView getSvPlayView(int globalPos, PlayWindow playWindow) {
        return playWindow.getSvPlayView(globalPos);
    }

    public static ViewGroup getPlayContainer(int globalPos, PlayWindow playWindow) {
        return playWindow.getPlayContainer(globalPos);
    }

    /** The window's picture view, made visible; null before the grid has its cells. */
    public static ImageView setIvPlayView(int globalPos, PlayWindow playWindow) {
        ImageView view = playWindow.getIvPlayView(globalPos);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
