package com.qing.mvpart.mvp;

import android.content.Context;

/**
 * Small stand-in for the qing mvpart MVP library (not served here): the view side of a screen.
 */
public interface IView {

    Context getContext();

    void showLoading();

    void hideLoading();

    void showMessage(String message);
}
