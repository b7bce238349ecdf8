/*
 * Callbacks through which the playback screen keeps its bottom menu in step with player state,
 * each passing the new state of one control.
 */
package com.taltalia.eye.play.listener;

import com.taltalia.eye.play.entity.SpeedCtrl;

/** What the playback screen tells its bottom menu to show. */
public interface OnOperationListener {
    void operatePauseOrResume(boolean paused);

    void operateRecord(boolean recording);

    void operateSound(boolean on);

    void operateStreamType(int stream);

    void operateCloseOrPlay(boolean playing);

    void operateCloudMode(boolean on);

    /**
     * The enable calls turn a speed picker on or off; the operate calls carry the chosen
     * SpeedCtrl.
     */
    void enableForwardSpeed(boolean enable);

    void enableRewindSpeed(boolean enable);

    void operateForwardSpeed(SpeedCtrl speedCtrl);

    void operateRewindSpeed(SpeedCtrl speedCtrl);

    void onStreamTypeChangeAble(boolean able);
}
