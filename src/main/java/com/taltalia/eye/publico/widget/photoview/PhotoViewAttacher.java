package com.taltalia.eye.publico.widget.photoview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.taltalia.eye.play.ui.view.fragment.PlaybackFragmentQv;

/**
 * Pinch zoom on a picture, from 1x to 4x around the fingers. It reports each scale, and when the
 * fingers lift it tells the screen to show the zoom label, or that zoom ended when back at 1x.
 */
public class PhotoViewAttacher {

    public static final float MAX_SCALE = 4f;

    public interface OnScaleChangeListener {
        void onScaleChanged(float scale);
    }

    private final ImageView imageView;
    private final ScaleGestureDetector detector;
    private OnScaleChangeListener scaleListener;
    private IViewHandler handler;
    private float scale = 1f;

    @SuppressLint("ClickableViewAccessibility")
    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        detector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                imageView.setPivotX(d.getFocusX());
                imageView.setPivotY(d.getFocusY());
                setScale(scale * d.getScaleFactor());
                return true;
            }
        });
        imageView.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (handler != null) {
                    handler.showAndHideZoomInfo(true);
                    if (scale <= 1f) {
                        handler.exitPicZoomMode(scale);
                    }
                }
            } else if (handler != null && action == MotionEvent.ACTION_POINTER_DOWN) {
                handler.showAndHideZoomInfo(false);
            }
            // Single-finger taps go on to the grid unless the picture is zoomed.
            return event.getPointerCount() > 1 || scale > 1f || detector.isInProgress();
        });
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleListener = listener;
    }

    public void setPlaybackFragmentQv(PlaybackFragmentQv fragment) {
        handler = fragment;
    }

    public float getScale() {
        return scale;
    }

    private void setScale(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        if (scaleListener != null) {
            scaleListener.onScaleChanged(scale);
        }
    }

    /** Detaches: the picture goes back to 1x and stops taking touches. */
    public void cleanup() {
        imageView.setOnTouchListener(null);
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);
        scale = 1f;
        scaleListener = null;
        handler = null;
    }
}
