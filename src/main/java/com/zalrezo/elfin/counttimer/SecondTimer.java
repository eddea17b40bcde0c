package com.zalrezo.elfin.counttimer;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown in whole seconds on the main thread: start() calls onTick(total) at once, then
 * onTick with the seconds left each second, and onFinish() when none are left. start() restarts
 * it; cancel() stops it.
 */
public abstract class SecondTimer {

    private static final long TICK_MILLIS = 1000;

    private final int totalSecond;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                onTick(secondsLeft);
                handler.postDelayed(this, TICK_MILLIS);
            } else {
                onFinish();
            }
        }
    };

    public SecondTimer(int totalSecond) {
        this.totalSecond = totalSecond;
    }

    /**
     * Restarts from totalSecond. For 3: onTick(3) at once, onTick(2) after 1 s, onTick(1) after 2
     * s, and onFinish() after 3 s. A total of 1 or less gives its own onTick, then onFinish after
     * 1 s.
     */
    public void start() {
        // Removes a pending tick, so a restart never runs two chains at once.
        cancel();
        secondsLeft = totalSecond;
        onTick(secondsLeft);
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    protected abstract void onTick(int second);

    public abstract void onFinish();
}
