package com.qing.mvpart.mvp;

/**
 * Small stand-in for the qing mvpart MVP library (not served here): a screen's presenter. Its
 * view calls onDestroy when it goes away.
 */
public interface IPresenter {

    void onDestroy();
}
