/*
 * Implements every OnOperationListener callback with an empty body, so a menu can subclass it and
 * override only the controls it has. Any callback not overridden has no effect.
 */
package com.taltalia.eye.play.listener.impl;

import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.listener.OnOperationListener;

/** An OnOperationListener that ignores everything; override what is shown. */
public class SimpleOperationListener implements OnOperationListener {
    @Override
    public void operatePauseOrResume(boolean paused) {
    }

    @Override
    public void operateRecord(boolean recording) {
    }

    @Override
    public void operateSound(boolean on) {
    }

    @Override
    public void operateStreamType(int stream) {
    }

    @Override
    public void operateCloseOrPlay(boolean playing) {
    }

    @Override
    public void operateCloudMode(boolean on) {
    }

    @Override
    public void enableForwardSpeed(boolean enable) {
    }

    @Override
    public void enableRewindSpeed(boolean enable) {
    }

    /**
     * Forward and rewind arrive as separate calls; the SpeedCtrl's ctrlType still carries the
     * direction.
     */
    @Override
    public void operateForwardSpeed(SpeedCtrl speedCtrl) {
    }

    @Override
    public void operateRewindSpeed(SpeedCtrl speedCtrl) {
    }

    @Override
    public void onStreamTypeChangeAble(boolean able) {
    }
}
