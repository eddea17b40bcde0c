/*
 * Checks a SecondTimer counting 3 seconds on the Robolectric main looper, recording each tick's
 * seconds left and 0 for onFinish.
 */
package com.zalrezo.elfin.counttimer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecondTimerTest {

    private final List<Integer> ticks = new ArrayList<>();

    private final SecondTimer timer = new SecondTimer(3) {
        @Override
        protected void onTick(int second) {
            ticks.add(second);
        }

        @Override
        public void onFinish() {
            ticks.add(0);
        }
    };

    private void seconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countsDownTheSecondsLeftRestartsAndCancels() {
        // start ticks 3 at once and 2 a second later. A new start counts 3, 2, 1 afresh and then
        // finishes. A cancel right after start leaves only the immediate tick 3.
        timer.start();
        seconds(1);
        assertEquals(Arrays.asList(3, 2), ticks);
        timer.start();
        seconds(5);
        assertEquals(Arrays.asList(3, 2, 3, 2, 1, 0), ticks);
        timer.start();
        timer.cancel();
        seconds(5);
        assertEquals(Arrays.asList(3, 2, 3, 2, 1, 0, 3), ticks);
    }
}
