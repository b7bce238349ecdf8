package com.taltalia.eye.play.entity;

import java.util.Locale;

/** A playback speed: forward (ctrlType 1) or rewind (ctrlType -1), and how many times normal. */
public class SpeedCtrl {

    public static final SpeedCtrl DEFAULT_VALUE = new SpeedCtrl(1, 1);
    private static final int[] TIMES = {1, 2, 4, 8, 16};

    private final int ctrlType;
    private final int speedTimes;

    public SpeedCtrl(int ctrlType, int speedTimes) {
        this.ctrlType = ctrlType;
        this.speedTimes = speedTimes;
    }

    /** The forward speeds the picker offers: 1X to 16X. */
    public static SpeedCtrl[] forwardValues() {
        return values(1);
    }

    /** The rewind speeds the picker offers: 1X to 16X backwards. */
    public static SpeedCtrl[] rewindValues() {
        return values(-1);
    }

    private static SpeedCtrl[] values(int type) {
        SpeedCtrl[] out = new SpeedCtrl[TIMES.length];
        for (int i = 0; i < TIMES.length; i++) {
            out[i] = new SpeedCtrl(type, TIMES[i]);
        }
        return out;
    }

    public int getCtrlType() {
        return ctrlType;
    }

    public int getSpeedTimes() {
        return speedTimes;
    }

    public String getSpeedTimesDes() {
        return String.format(Locale.ENGLISH, "%dX", speedTimes);
    }

    /** The signed speed a player takes: 2 for 2X forward, -4 for 4X rewind. */
    public int toPlayerSpeed() {
        return ctrlType * speedTimes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpeedCtrl && ((SpeedCtrl) o).ctrlType == ctrlType && ((SpeedCtrl) o).speedTimes == speedTimes;
    }

    @Override
    public int hashCode() {
        return ctrlType * 31 + speedTimes;
    }
}
