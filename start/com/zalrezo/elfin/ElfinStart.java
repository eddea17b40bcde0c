package com.zalrezo.elfin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README: mvn -q test -Pstart): runs the app under Robolectric as a phone would. It
 * grants the permissions, starts the launcher activity from its intent, runs the main looper and
 * its clock, and starts in turn each activity the app starts, ending those that finish. It prints
 * a line for each screen reached, dialog and toast shown and outside intent, and what the screen
 * shows (its texts, and [image] for a loaded picture) when that changes. It stops when the app has
 * not moved for 30 s of its clock. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class ElfinStart {

    private static final long QUIET_MILLIS = 30000;

    private final List<ActivityController<?>> live = new ArrayList<>();

    @Test
    public void start() throws Exception {
        AppContext app = AppContext.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        long clock = 0;
        long lastMove = 0;
        Dialog lastDialog = null;
        int toasts = 0;
        String shows = "";
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (clock - lastMove < QUIET_MILLIS) {
            for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
                lastMove = clock;
                startActivity(app, intent, clock);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                lastMove = clock;
                print(clock, "dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            List<Toast> shown = shadowOf(app).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                lastMove = clock;
                print(clock, "toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (ActivityController<?> controller : new ArrayList<>(live)) {
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                    live.remove(controller);
                }
            }
            String now = live.isEmpty() ? "" : texts(live.get(live.size() - 1).get().getWindow().getDecorView());
            if (!now.equals(shows)) {
                shows = now;
                print(clock, "  shows: " + shows);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            clock += 100;
            Thread.sleep(20);
            intent = shadowOf(app).getNextStartedActivity();
        }
        print(clock, "stopped, nothing moved for " + QUIET_MILLIS / 1000 + " s");
    }

    @SuppressWarnings("unchecked")
    private void startActivity(AppContext app, Intent intent, long clock) throws ClassNotFoundException {
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            print(clock, "outside intent: " + intent.getAction() + " " + intent.getData());
            return;
        }
        print(clock, "screen: " + intent.getComponent().getShortClassName());
        for (ActivityController<?> controller : live) {
            if (!controller.get().isFinishing()) {
                controller.pause().stop();
            }
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        live.add(Robolectric.buildActivity(type, intent).setup());
    }

    private static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return "[image] ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static void print(long clock, String line) {
        System.out.printf("%6.1f s  %s%n", clock / 1000.0, line);
    }
}
