package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.activity.SplashActivity;

import org.junit.Test;

public class SplashTest extends AppTestBase {

    @Test
    public void serverDownReachesMainScreen() throws Exception {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        LinearLayout dots = splash.findViewById(R.id.id_ll_dot);
        assertEquals(6, dots.getChildCount());
        Object first = ((ImageView) dots.getChildAt(1)).getDrawable();
        run(100);
        assertNotEquals(first, ((ImageView) dots.getChildAt(1)).getDrawable());
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(ElfinFreeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
