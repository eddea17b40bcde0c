/*
 * Drives AdActivity through the local test server and the stubbed iFLY SDK. Each test sets server
 * answers and the ads IFLYNativeAd hands out, starts the screen, and advances the main looper. It
 * then checks what is shown, which statistics requests are made and which activity starts next.
 * Within one test, stopAll ends the screens and clears the recorded requests, so each requested
 * check sees only the current run.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.NativeADDataRef;
import com.zalrezo.elfin.activity.AdActivity;
import com.zalrezo.elfin.activity.GameDetailsActivity;
import com.zalrezo.elfin.entity.AdPassData;
import com.zalrezo.elfin.entity.GameInfo;

import org.junit.Test;

public class AdScreenTest extends AppTestBase {

    /**
     * Every screen built here carries ad id "11", so its statistics requests read
     * AdStatistics?id=11&type=N. The data travels under the activity's canonical class name as the
     * extra key.
     */
    private AdActivity adScreen(String image, String linkType, String link, String title) {
        AdPassData data = new AdPassData();
        data.adImgUrl = image;
        data.adDataId = "11";
        data.adLinkType = linkType;
        data.adJumpLink = link;
        data.adTitle = title;
        return start(AdActivity.class, new Intent().putExtra(AdActivity.class.getCanonicalName(), data));
    }

    /**
     * Gives null while the countdown view is hidden, which the tests use to wait until the screen
     * has settled on an ad.
     */
    private String countdown(AdActivity screen) {
        return shown(screen, R.id.id_countdown_time) ? ((TextView) screen.findViewById(R.id.id_countdown_time)).getText().toString() : null;
    }

    @Test
    public void backAdCountsDownThenOpensTheRecommendedGame() throws Exception {
        answers.put("GetFreeElfGameRecommended_New", game("http://game", "2"));
        AdActivity screen = adScreen(img("ok.png"), "1", "http://sale", "Sale");
        runUntil(() -> requested("AdStatistics?id=11&type=3"));
        assertEquals("5 s", countdown(screen));
        run(1000);
        assertEquals("4 s", countdown(screen));
        // After 4.5 s in all nothing has started. started() then runs the looper until the
        // recommended web game opens, and its link is kept in preferences.
        run(3500);
        assertNull(nextStarted());
        assertEquals("WebGamesActivity", started());
        assertEquals("http://game", app.mSharePre.getString("recommend_games_link", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void iflyAdOrItsFailuresShowTheRightImage() throws Exception {
        // switch answer, iFLY ad image (null: no ad), whether the iFLY ad shows
        String[][] cases = {
                {"{\"Status\":\"1\",\"IsShow\":true}", "ok.png", "yes"},
                {"{\"Status\":\"1\",\"IsShow\":false}", "ok.png", null},
                {null, "ok.png", null},
                {"{\"Status\":\"1\",\"IsShow\":true}", null, null},
                {"{\"Status\":\"1\",\"IsShow\":true}", "missing.png", null}};
        for (String[] c : cases) {
            // A null case removes GetAdSwitch, so the server replies with its failure body.
            if (c[0] == null) {
                answers.remove("GetAdSwitch");
            } else {
                answers.put("GetAdSwitch", c[0]);
            }
            NativeADDataRef ad = new NativeADDataRef(c[1] == null ? null : img(c[1]), "iFLY", "download");
            if (c[1] == null) {
                IFLYNativeAd.giveAds();
            } else {
                IFLYNativeAd.giveAds(ad);
            }
            AdActivity screen = adScreen(img("ok.png"), "1", "http://sale", "Sale");
            runUntil(() -> countdown(screen) != null);
            run(500);
            // Exactly one exposure and a visible second ad mark both mean the iFLY ad is on
            // screen. Only when it is not does ad 11 get its type=3 statistic.
            assertEquals(c[2] != null, ad.exposures == 1);
            assertEquals(c[2] != null, shown(screen, R.id.tv_splash_ad_mark_two));
            assertEquals(c[2] == null, requested("AdStatistics?id=11&type=3"));
            stopAll();
        }
    }

    @Test
    public void countdownTapIsAnIflyClickForThreeTicksThenSkips() throws Exception {
        answers.put("GetAdSwitch", "{\"Status\":\"1\",\"IsShow\":true}");
        // A tap 1.5 s after the exposure is passed to the iFLY ad as a click, and the move-on
        // comes a second later. At 2.5 s the tap is no click and goes straight to the main screen.
        for (long wait : new long[]{1500, 2500}) {
            NativeADDataRef ad = new NativeADDataRef(img("ok.png"), "", "download");
            IFLYNativeAd.giveAds(ad);
            AdActivity screen = adScreen(img("ok.png"), "1", "http://sale", "Sale");
            runUntil(() -> ad.exposures == 1);
            run(wait);
            screen.findViewById(R.id.id_countdown_time).performClick();
            assertEquals(wait < 2000 ? 1 : 0, ad.clicks);
            if (wait < 2000) {
                assertNull(nextStarted());
                run(1000);
            }
            assertEquals("ElfinFreeActivity", started());
            stopAll();
        }
        // an early tap on a redirect ad waits for the return; a later move-on is dropped once the
        // user has left the screen
        for (String type : new String[]{"redirect", "download"}) {
            NativeADDataRef ad = new NativeADDataRef(img("ok.png"), "", type);
            IFLYNativeAd.giveAds(ad);
            AdActivity screen = adScreen(img("ok.png"), "1", "http://sale", "Sale");
            runUntil(() -> ad.exposures == 1);
            screen.findViewById(R.id.id_countdown_time).performClick();
            if (type.equals("redirect")) {
                run(6000);
                assertNull(nextStarted());
                leaveAndReturn(screen);
                assertEquals("ElfinFreeActivity", started());
            }
            // Once the screen is destroyed, no pending move-on starts anything, for either ad
            // type.
            stopAll();
            run(6000);
            assertNull(nextStarted());
        }
    }

    @Test
    public void clicksOpenTheAdAndReturningMovesOn() throws Exception {
        answers.put("GetAdSwitch", "{\"Status\":\"1\",\"IsShow\":true}");
        NativeADDataRef ad = new NativeADDataRef(img("ok.png"), "", "redirect");
        IFLYNativeAd.giveAds(ad);
        AdActivity screen = adScreen(img("ok.png"), "1", "http://sale", "Sale");
        runUntil(() -> ad.exposures == 1);
        // Tapping the iFLY image counts one click, and the screen then waits, even 10 s, until the
        // user comes back.
        screen.findViewById(R.id.id_img_splash_ad).performClick();
        assertEquals(1, ad.clicks);
        run(10000);
        assertNull(nextStarted());
        leaveAndReturn(screen);
        assertEquals("ElfinFreeActivity", started());
        stopAll();

        // With no iFLY ad, the back ad itself is shown. Tapping it opens its link with a view
        // intent and reports type=1 for ad 11, and again the screen moves on only on return.
        IFLYNativeAd.giveAds();
        AdActivity backAd = adScreen(img("ok.png"), "1", "http://sale", "Sale");
        runUntil(() -> countdown(backAd) != null);
        backAd.findViewById(R.id.id_img_splash_ad).performClick();
        assertEquals("android.intent.action.VIEW http://sale", started());
        runUntil(() -> requested("AdStatistics?id=11&type=1"));
        run(10000);
        assertNull(nextStarted());
        leaveAndReturn(backAd);
        assertEquals("ElfinFreeActivity", started());
        stopAll();

        // Link type "2" treats the link as a game id: the details screen gets a GameInfo holding
        // the link as Id and the ad title as Name.
        AdActivity details = adScreen(img("ok.png"), "2", "1017", "Star");
        runUntil(() -> countdown(details) != null);
        details.findViewById(R.id.id_img_splash_ad).performClick();
        assertEquals("GameDetailsActivity", started());
        GameInfo game = (GameInfo) lastIntent.getSerializableExtra(GameDetailsActivity.EXTRA_GAME);
        assertEquals("1017 Star", game.Id + " " + game.Name);
    }

    @Test
    public void withoutAnImageTheScreenMovesOnOnce() throws Exception {
        // An unanswered switch request keeps the screen waiting. After 7.5 s nothing has started,
        // yet the screen still moves on to the main screen later.
        answers.put("GetAdSwitch", NO_ANSWER);
        adScreen(img("ok.png"), "1", "http://sale", "Sale");
        run(7500);
        assertNull(nextStarted());
        assertEquals("ElfinFreeActivity", started());
        stopAll();
        answers.remove("GetAdSwitch");
        // An image that fails to load also moves on. No second start follows in the 9 s after the
        // screens end.
        adScreen(img("missing.png"), "1", "http://sale", "Sale");
        assertEquals("ElfinFreeActivity", started());
        stopAll();
        run(9000);
        assertNull(nextStarted());
    }
}
