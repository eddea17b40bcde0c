/*
 * Drives SplashActivity against the local test server and the stubbed iFLY SDK. The tests cover
 * the permission flow and the open-screen ad, which is an iFLY ad when the switch is on and
 * otherwise the site=3 replacement ad. They also cover the move-on to the back ad fetched as
 * GetAdvertisement?site=1, the two-pass version check with its dialogs and retries, and the
 * fallback to the main screen. Progress is judged by the requests the server recorded and the
 * activity started next.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.NativeADDataRef;
import com.zalrezo.elfin.activity.SplashActivity;
import com.zalrezo.elfin.entity.AdPassData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;

public class SplashTest extends AppTestBase {

    private static final String TIME = "\"2026-01-01 10:00:00\"";
    /**
     * Switch answer under which the iFLY ad is shown.
     */
    private static final String IFLY_ON = "{\"Status\":\"1\",\"IsShow\":true}";

    @Test
    public void filteredPhoneGoesToMainScreenWithoutChecks() throws Exception {
        // Puts a phone id line into the properties file named by ELFIN_PROPS. With that file in
        // place the splash makes no request, opens the main screen later than 400 ms, and the file
        // is removed even when an assertion fails.
        Path props = Paths.get(System.getenv("ELFIN_PROPS"));
        Files.createDirectories(props.getParent());
        Files.write(props, "phone.id=0123456789abcdef0123456789abcdef\n".getBytes());
        try {
            splash();
            run(400);
            assertNull(nextStarted());
            assertEquals("ElfinFreeActivity", started());
            assertTrue(requests.isEmpty());
        } finally {
            Files.delete(props);
        }
    }

    @Test
    public void deniedPermissionOpensSettingsAndTheChecksStartOnReturnOrCancel() throws Exception {
        // CALL_PHONE is denied again on each pass, so the permission request is the first thing
        // started and no server request precedes its answer.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
            SplashActivity splash = splash();
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS null", started());
            run(500);
            assertTrue(requests.isEmpty());
            Fragment fragment = splash.getFragmentManager().findFragmentById(android.R.id.content);
            // The denial, with request code 1, is delivered by hand to the fragment holding the
            // request, and the latest alert dialog is then used.
            fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            // The positive button opens the app's settings page without any request, and the
            // checks start only after granting and returning. The negative button starts them
            // straight away.
            if (button == AlertDialog.BUTTON_POSITIVE) {
                assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.zalrezo.elfin", started());
                assertTrue(requests.isEmpty());
                shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
                leaveAndReturn(splash);
            }
            runUntil(() -> requested("GetAdSwitch?site=1") && requested("GetBlackList") && requested("GetAdvertisement?site=3"));
            stopAll();
        }
    }

    @Test
    public void onlineStartChecksAndCountsTheOpenScreenAdWhileDotsMove() throws Exception {
        answers.put("GetBlackList", "\"tester\"");
        answers.put("GetAdvertisement?site=3", ad("31", img("ok.png"), "", "1", "Sale"));
        SplashActivity splash = splash();
        // There are six dots. After one 100 ms step, the second dot holds the drawable the first
        // dot started with, so the highlight has moved on by one.
        LinearLayout dots = splash.findViewById(R.id.id_ll_dot);
        assertEquals(6, dots.getChildCount());
        Object blue = ((ImageView) dots.getChildAt(0)).getDrawable();
        assertNotEquals(blue, ((ImageView) dots.getChildAt(1)).getDrawable());
        run(100);
        assertEquals(blue, ((ImageView) dots.getChildAt(1)).getDrawable());
        // Open-screen ad 31 is reported as both type 3 and type 2, and app.runTime ends between 30
        // and 90.
        runUntil(() -> requested("AdStatistics?id=31&type=3") && requested("GetAdSwitch?site=1") && app.runTime > 0);
        assertTrue(requested("AdStatistics?id=31&type=2"));
        assertTrue(app.runTime >= 30 && app.runTime < 90);
    }

    @Test
    public void iflyAdShowsAndMovesOnToTheBackAdEightSecondsLater() throws Exception {
        answers.put("GetAdSwitch", IFLY_ON);
        answers.put("GetAdvertisement?site=3", "[]");
        NativeADDataRef ad = new NativeADDataRef(img("ok.png"), "iFLY", "download");
        IFLYNativeAd.giveAds(ad);
        SplashActivity splash = splash();
        runUntil(() -> ad.exposures == 1 && requested("IFLYAdStatistics?type=2"));
        assertTrue(shown(splash, R.id.tv_close_ad));
        // The mark text shows the iFLY ad's source "iFLY" after a fixed prefix.
        assertEquals("Ad · iFLY", ((TextView) splash.findViewById(R.id.tv_splash_ad_mark)).getText().toString());
        // After 7.5 s the back ad has not been requested yet; that request comes only later.
        run(7500);
        assertFalse(requested("GetAdvertisement?site=1"));
        runUntil(() -> requested("GetAdvertisement?site=1"));
    }

    @Test
    public void iflyClickMovesOnSixSecondsLaterOrOnReturnForRedirects() throws Exception {
        answers.put("GetAdSwitch", IFLY_ON);
        answers.put("GetAdvertisement?site=3", "[]");
        for (String type : new String[]{"download", "redirect"}) {
            NativeADDataRef ad = new NativeADDataRef(img("ok.png"), "", type);
            IFLYNativeAd.giveAds(ad);
            SplashActivity splash = splash();
            runUntil(() -> ad.exposures == 1);
            // A tap on the full-screen image counts one click. A download ad then moves on between
            // 5.5 and 6.5 s later, while a redirect ad waits past 15.5 s until the user returns.
            splash.findViewById(R.id.iv_splash_ad_fullscreen).performClick();
            assertEquals(1, ad.clicks);
            run(5500);
            assertFalse(requested("GetAdvertisement?site=1"));
            if (type.equals("download")) {
                run(1000);
            } else {
                run(10000);
                assertFalse(requested("GetAdvertisement?site=1"));
                leaveAndReturn(splash);
            }
            runUntil(() -> requested("GetAdvertisement?site=1"));
            stopAll();
        }
    }

    @Test
    public void closeButtonIsAClickUpToFourTicksThenSkipsToTheBackAd() throws Exception {
        answers.put("GetAdSwitch", IFLY_ON);
        answers.put("GetAdvertisement?site=3", "[]");
        // A close tap 3.5 s after the exposure becomes a click with no move-on within 0.5 s. At
        // 4.5 s it is no click, and the back ad is requested within 0.5 s.
        for (long wait : new long[]{3500, 4500}) {
            NativeADDataRef ad = new NativeADDataRef(img("ok.png"), "", "redirect");
            IFLYNativeAd.giveAds(ad);
            SplashActivity splash = splash();
            runUntil(() -> ad.exposures == 1);
            run(wait);
            splash.findViewById(R.id.tv_close_ad).performClick();
            run(500);
            assertEquals(wait < 4000 ? 1 : 0, ad.clicks);
            assertEquals(wait > 4000, requested("GetAdvertisement?site=1"));
            stopAll();
        }
    }

    @Test
    public void replacementAdIsCountedAndMovesOnToTheBackAdAfterEightSeconds() throws Exception {
        answers.put("GetAdvertisement?site=3", ad("31", img("ok.png"), "", "1", "Sale"));
        answers.put("GetAdvertisement?site=1", ad("11", img("ok.png"), "1017", "2", "Star"));
        SplashActivity splash = splash();
        runUntil(() -> requested("AdStatistics?id=31&type=3"));
        assertTrue(shown(splash, R.id.tv_close_ad));
        run(7500);
        assertFalse(requested("GetAdvertisement?site=1"));
        // The site=1 ad 11 reaches AdActivity as an AdPassData with its id and link, is reported
        // as type 2, and the splash finishes.
        assertEquals("AdActivity", started());
        AdPassData passed = lastIntent.getParcelableExtra("com.zalrezo.elfin.activity.AdActivity");
        assertEquals("11", passed.adDataId);
        assertEquals("1017", passed.adJumpLink);
        assertTrue(requested("AdStatistics?id=11&type=2"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void replacementAdClickFollowsItsLinkType() throws Exception {
        // Each row gives link type, link, title and the described started activity, with null
        // meaning nothing started. Every click is reported as type=1 for ad 31.
        String[][] cases = {
                {"1", "http://sale", "Sale", "android.intent.action.VIEW http://sale"},
                {"1", "market://sale", "Sale", null},
                {"2", "", "Abnormal games", "AbnormalGamesActivity"},
                {"2", "1017", "Star", "GameDetailsActivity"}};
        for (String[] c : cases) {
            answers.put("GetAdvertisement?site=3", ad("31", img("ok.png"), c[1], c[0], c[2]));
            SplashActivity splash = splash();
            runUntil(() -> requested("AdStatistics?id=31&type=3"));
            splash.findViewById(R.id.iv_splash_ad_fullscreen).performClick();
            assertEquals(c[3], nextStarted() == null ? null : describe(lastIntent));
            runUntil(() -> requested("AdStatistics?id=31&type=1"));
            stopAll();
        }
    }

    @Test
    public void withoutBackAdTheRecommendedWebGameOpensOnce() throws Exception {
        // The key without a query answers both site=3 and site=1 with an empty list, so there is
        // neither an open-screen ad nor a back ad.
        answers.put("GetAdvertisement", "[]");
        splash();
        assertEquals("ElfinFreeActivity", started());
        stopAll();
        // With a recommended web game answered, the splash opens it and sets default_entry_games.
        // The next start opens the main screen even though the answer is still set.
        answers.put("GetFreeElfGameRecommended_New", game("http://game", "2"));
        splash();
        assertEquals("WebGamesActivity", started());
        assertTrue(app.mSharePre.getBoolean("default_entry_games", false));
        stopAll();
        splash();
        assertEquals("ElfinFreeActivity", started());
    }

    @Test
    public void switchFailureShowsTheReplacementAdAndImageErrorsGoToTheBackAd() throws Exception {
        // With the switch failing, the replacement ad is still shown and counted. When its image
        // is missing, the back ad is fetched instead and ad 31 is not counted.
        answers.remove("GetAdSwitch");
        answers.put("GetAdvertisement?site=3", ad("31", img("ok.png"), "", "1", "Sale"));
        splash();
        runUntil(() -> requested("AdStatistics?id=31&type=3"));
        stopAll();
        answers.put("GetAdvertisement?site=3", ad("31", img("missing.png"), "", "1", "Sale"));
        splash();
        runUntil(() -> requested("GetAdvertisement?site=1"));
        assertFalse(requested("AdStatistics?id=31&type=3"));
    }

    @Test
    public void offlineStartMakesTheSameRequestsAndFallsBackAfterTwentySeconds() throws Exception {
        // There is no active network and the switch never answers. The switch, black list and
        // server time are still requested, while the back ad comes only between 19 and 20.5 s.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        answers.put("GetAdSwitch", NO_ANSWER);
        answers.put("GetAdvertisement?site=3", "[]");
        splash();
        run(19000);
        assertTrue(requested("GetAdSwitch?site=1") && requested("GetBlackList") && requested("GetServerTime"));
        assertFalse(requested("GetAdvertisement?site=1"));
        run(1500);
        runUntil(() -> requested("GetAdvertisement?site=1"));
    }

    @Test
    public void versionCheckAnswersOnEachPass() throws Exception {
        answers.put("GetAdvertisement?site=3", ad("31", img("ok.png"), "", "1", "Sale"));
        answers.put("GetServerTime", TIME);
        // first pass, second pass, the dialog's text (null: none, the switch is checked again)
        String[][] cases = {
                {"1", "", "This version can no longer be used. Please install the new one."},
                {"3", "1|Gone", "Gone"},
                {"2|Soon", "3", "Soon"},
                {"3", "2|Later", "Later"},
                {"3", "3", null}};
        // A first-pass status 1 shows the fixed text and skips the second pass. A status 1 or 2
        // with a remark shows that remark, and no dialog can be cancelled. For status 2, the known
        // button leads on to a second switch request.
        for (String[] c : cases) {
            // Setting server_time to 0 lets every case run the version check.
            app.mSharePre.edit().putLong("server_time", 0).commit();
            answers.put("GetTemplateManager", status(c[0]));
            answers.put("GetMonomerInstallationPackage", status(c[1]));
            splash();
            if (c[2] == null) {
                runUntil(() -> count("GetAdSwitch") == 2);
                // After both passes succeed, server_time holds the parsed server time plus
                // 7,200,000 ms, which is two hours.
                assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-01-01 10:00:00").getTime() + 7200000,
                        app.mSharePre.getLong("server_time", 0));
            } else {
                runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertEquals(c[2], ((TextView) dialog.findViewById(R.id.id_tv_message)).getText().toString());
                assertFalse(shadowOf(dialog).isCancelable());
                if (!c[0].startsWith("1") && !c[1].startsWith("1")) {
                    dialog.findViewById(R.id.id_tv_known).performClick();
                    runUntil(() -> count("GetAdSwitch") == 2);
                }
                dialog.dismiss();
            }
            assertEquals(c[0].startsWith("1") ? 0 : 1, count("GetMonomerInstallationPackage"));
            stopAll();
        }
    }

    private static String status(String statusAndRemark) {
        // The appended bar and the -1 limit keep an empty remark. For example, "3" gives status 3
        // with remark "", and "2|Soon" gives status 2 with remark Soon.
        String[] parts = (statusAndRemark + "|").split("\\|", -1);
        return "{\"status\":\"" + parts[0] + "\",\"remark\":\"" + parts[1] + "\"}";
    }

    @Test
    public void serverTimeDecidesWhetherTheVersionIsChecked() throws Exception {
        stay();
        answers.put("GetServerTime", TIME);
        // With server_time at Long.MAX_VALUE the check is skipped and the switch is asked twice.
        // When server_time equals the answered time, or the answer cannot be parsed, the check
        // runs.
        app.mSharePre.edit().putLong("server_time", Long.MAX_VALUE).commit();
        splash();
        runUntil(() -> count("GetAdSwitch") == 2);
        assertFalse(requested("GetTemplateManager"));
        stopAll();
        app.mSharePre.edit().putLong("server_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-01-01 10:00:00").getTime()).commit();
        splash();
        runUntil(() -> requested("GetTemplateManager"));
        stopAll();
        app.mSharePre.edit().putLong("server_time", Long.MAX_VALUE).commit();
        answers.put("GetServerTime", "\"soon\"");
        splash();
        runUntil(() -> requested("GetTemplateManager"));
    }

    @Test
    public void versionCheckErrorsAreRetriedFiveTimesInAll() throws Exception {
        stay();
        splash();
        // Every GetTemplateManager try fails with "down". By the "10down" toast the retry-5 toast
        // has shown, after six requests: one plus five retries.
        runUntil(() -> ShadowToast.showedToast("10down"));
        assertTrue(ShadowToast.showedToast("Request failed, retry 5: down"));
        assertEquals(6, count("GetTemplateManager"));
        stopAll();
        answers.put("GetTemplateManager", status("3"));
        splash();
        runUntil(() -> ShadowToast.showedToast("11down"));
        assertEquals(6, count("GetMonomerInstallationPackage"));
        assertEquals(1, count("GetTemplateManager"));
    }

    @Test
    public void serverDownReachesMainScreen() throws Exception {
        // Clearing the answers also drops the default switch and black list, so every method
        // fails. The splash still opens the main screen and finishes.
        answers.clear();
        SplashActivity splash = splash();
        assertEquals("ElfinFreeActivity", started());
        assertTrue(splash.isFinishing());
    }
}
