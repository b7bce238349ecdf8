/*
 * Bottom menu of a playback screen, hosted as a child of a PlaybackFragmentQv. Its buttons send
 * clicks to that parent and to the parent's presenter, and the parent reports state back through
 * the listener installed in onAttach. Each listener callback stores one field (paused, recording,
 * enable flags, speed) and calls refresh, which redraws every button from those fields. The fields
 * therefore hold the menu state and the views only mirror it. Mode switches only change which
 * buttons are visible.
 */
package com.taltalia.eye.play.ui.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.publico.enumerate.ChoiceMode;

/**
 * The playback screen's bottom menu. Record mode: pause/play, rewind and forward speed pickers,
 * recording and snapshot; photo mode: pause/play and previous/next picture. Always: 1 or 4
 * windows, channels, search filter and live view. It shows what the screen reports through its
 * operation listener, which it installs when attached.
 */
public class PlaybackBottomMenuPanel extends Fragment {

    /** The device of the current window. */
    public String cId;

    /**
     * Set in onAttach from the parent fragment; every click handler and setPicZoomMode go through
     * it, so the panel works only as a child fragment of a PlaybackFragmentQv.
     */
    private PlaybackFragmentQv parent;
    private boolean pictureMode;
    private boolean paused;
    private boolean forwardEnabled = true;
    private boolean rewindEnabled = true;
    /**
     * Both speed buttons share this one value; refresh uses its control type to pick the button
     * that shows the speed (1 for forward, -1 for rewind).
     */
    private SpeedCtrl speed = SpeedCtrl.DEFAULT_VALUE;
    private boolean recording;

    private final SimpleOperationListener listener = new SimpleOperationListener() {
        @Override
        public void operatePauseOrResume(boolean isPaused) {
            paused = isPaused;
            refresh();
        }

        @Override
        public void operateRecord(boolean isRecording) {
            recording = isRecording;
            refresh();
        }

        @Override
        public void enableForwardSpeed(boolean enable) {
            forwardEnabled = enable;
            refresh();
        }

        @Override
        public void enableRewindSpeed(boolean enable) {
            rewindEnabled = enable;
            refresh();
        }

        @Override
        public void operateForwardSpeed(SpeedCtrl speedCtrl) {
            // A null speed falls back to the default, so refresh never has to check for null.
            speed = speedCtrl == null ? SpeedCtrl.DEFAULT_VALUE : speedCtrl;
            refresh();
        }

        @Override
        public void operateRewindSpeed(SpeedCtrl speedCtrl) {
            // Rewind stores into the same field as forward; refresh tells the two apart only by
            // the speed's control type.
            operateForwardSpeed(speedCtrl);
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other parent, and a null parent fails on
        // the next line.
        parent = (PlaybackFragmentQv) getParentFragment();
        parent.setOperationListener(listener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_playback_bottom_menu, container, false);
        view.findViewById(R.id.play_menu_pause).setOnClickListener(v -> parent.pauseOrResumePlay(false));
        view.findViewById(R.id.play_menu_prev).setOnClickListener(v -> parent.playPrevPic());
        view.findViewById(R.id.play_menu_next).setOnClickListener(v -> parent.playNextPic());
        view.findViewById(R.id.play_menu_rewind).setOnClickListener(v -> parent.getP().showRewindSpeedPicker());
        view.findViewById(R.id.play_menu_forward).setOnClickListener(v -> parent.getP().showForwardSpeedPicker());
        view.findViewById(R.id.play_menu_record).setOnClickListener(v -> {
            parent.getP().recordSwitch("record");
            // The flag is read back from the parent's current window rather than flipped here, so
            // it stays false when there is no current window.
            recording = parent.getCurrentPc() != null && parent.getCurrentPc().isRecording();
            refresh();
        });
        view.findViewById(R.id.play_menu_capture).setOnClickListener(v -> parent.getP().capture());
        view.findViewById(R.id.play_menu_windows).setOnClickListener(v ->
                parent.changeWindowNum(parent.getPlayWindow().getWindowNum() == 1 ? 4 : 1));
        view.findViewById(R.id.play_menu_channels).setOnClickListener(v -> parent.jumpToSelectChannelView(ChoiceMode.MULTIPLE));
        view.findViewById(R.id.play_menu_filter).setOnClickListener(v -> parent.jumpToSelectSearchParamView());
        view.findViewById(R.id.play_menu_preview).setOnClickListener(v -> parent.playbackJumpPreviewSwitchChannel());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State reported before the view existed was dropped by refresh, so it is applied here
        // once the view is built.
        refresh();
    }

    public void switchToVideoMode() {
        pictureMode = false;
        refresh();
    }

    public void switchToPictureMode() {
        pictureMode = true;
        refresh();
    }

    /** Picture zoom: one window, so the picture can be pinched. */
    public void setPicZoomMode() {
        parent.changeWindowNum(1);
    }

    /** Leaving picture zoom keeps the one window. */
    public void exitPicZoomMode() {
    }

    /**
     * Returns without effect while getView is null, that is before onCreateView or after the view
     * is destroyed; the fields still keep the latest state.
     */
    private void refresh() {
        View view = getView();
        if (view == null) {
            return;
        }
        Button pause = view.findViewById(R.id.play_menu_pause);
        pause.setText(paused ? R.string.play_menu_resume : R.string.play_menu_pause);
        show(view, R.id.play_menu_prev, pictureMode);
        show(view, R.id.play_menu_next, pictureMode);
        show(view, R.id.play_menu_rewind, !pictureMode);
        show(view, R.id.play_menu_forward, !pictureMode);
        show(view, R.id.play_menu_record, !pictureMode);
        show(view, R.id.play_menu_capture, !pictureMode);
        Button forward = view.findViewById(R.id.play_menu_forward);
        Button rewind = view.findViewById(R.id.play_menu_rewind);
        forward.setEnabled(forwardEnabled);
        rewind.setEnabled(rewindEnabled);
        // The forward label shows the speed only for control type 1 with a multiplier other than
        // 1; for example, type 1 with times 1 shows the plain forward text.
        forward.setText(speed.getCtrlType() == 1 && speed.getSpeedTimes() != 1 ? speed.getSpeedTimesDes() : getString(R.string.play_menu_forward));
        // For control type -1 the rewind label always shows the speed with a leading "-", whatever
        // the multiplier.
        rewind.setText(speed.getCtrlType() == -1 ? "-" + speed.getSpeedTimesDes() : getString(R.string.play_menu_rewind));
        ((Button) view.findViewById(R.id.play_menu_record)).setText(recording ? R.string.play_menu_recording : R.string.play_menu_record);
    }

    /**
     * GONE rather than INVISIBLE, so hidden buttons take no room in the layout.
     */
    private static void show(View root, int id, boolean visible) {
        root.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
