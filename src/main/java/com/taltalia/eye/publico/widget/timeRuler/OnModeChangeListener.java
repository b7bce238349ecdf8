package com.taltalia.eye.publico.widget.timeRuler;

/** The ruler's scale changed; mode is one of the "unit …" strings of TimeRulerBarUi2. */
public interface OnModeChangeListener {
    void onChangeMode(String mode);
}
