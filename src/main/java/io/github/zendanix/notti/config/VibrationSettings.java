/*
 * Holds a vibrate flag and an optional pattern, and offers two preset patterns.
 */
package io.github.zendanix.notti.config;

/**
 * Vibration settings container class.
 */
public class VibrationSettings {
    /**
     * The presets are public and non-final, and passing one to a constructor stores that same
     * array.
     */
    public static long[] STD_VIBRATION = new long[] {300, 200, 300, 200};
    public static long[] FAST_VIBRATION = new long[] {100, 100, 100 ,100, 100, 100};

    private boolean vibrate = true;
    private long[] pattern;

    /**
     * pattern stays null here.
     */
    public VibrationSettings(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * vibrate keeps its default of true.
     */
    public VibrationSettings(long... pattern) {
        this.pattern = pattern;
    }

    public VibrationSettings(long[] pattern, boolean vibrate) {
        this.pattern = pattern;
        this.vibrate = vibrate;
    }

    public long[] getPattern() {
        return pattern;
    }

    public boolean isVibrate() {
        return vibrate;
    }
}
