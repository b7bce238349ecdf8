/* Stand-in for the camera SDK's video surface (com.taltalia.qvplayer, not to be had here): there are no video frames. */
package com.taltalia.qvplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The surface a window's video would be drawn on: a black view (no frames to zoom or touch). */
public class MyGLSurfaceView extends View {

    public MyGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
    }

    public void setTouchAble(boolean touchAble) {
    }
}
