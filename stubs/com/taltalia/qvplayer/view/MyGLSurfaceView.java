/* Stand-in for the camera SDK's video surface (com.taltalia.qvplayer, not to be had here): there are no video frames. */
package com.taltalia.qvplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The surface a window's video would be drawn on: a black view that keeps its zoom and touch flags. */
public class MyGLSurfaceView extends View {

    private boolean zoomEnabled;
    private boolean touchAble;

    public MyGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }
}
