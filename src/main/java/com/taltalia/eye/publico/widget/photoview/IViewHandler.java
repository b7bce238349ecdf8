package com.taltalia.eye.publico.widget.photoview;

/** The screen a zoomable picture sits in. */
public interface IViewHandler {

    /** The picture went back to its normal size. */
    void exitPicZoomMode(float scale);

    /** isTouchedUp: the fingers left the picture, so the zoom label may show. */
    void showAndHideZoomInfo(boolean isTouchedUp);
}
