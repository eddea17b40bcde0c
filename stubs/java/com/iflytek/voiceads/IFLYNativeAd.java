// Stand-in for the iFLY ad SDK (com.iflytek.voiceads), which is not to be had here: only the
// members the app calls. See README.md.
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A native ad request. There is no ad server behind it: loadAd answers on the main thread with
 * onAdFailed, unless a test's own call to giveAds has handed it ads.
 */
public class IFLYNativeAd {

    public static final String CLICK_POS_DX = "click_pos_dx";
    public static final String CLICK_POS_DY = "click_pos_dy";
    public static final String CLICK_POS_UX = "click_pos_ux";
    public static final String CLICK_POS_UY = "click_pos_uy";

    private static final List<NativeADDataRef> givenAds = new ArrayList<>();

    private final IFLYNativeListener listener;
    private final Map<String, String> parameters = new HashMap<>();

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        this.listener = listener;
    }

    /**
     * The ads that the following loads answer with; none given (the default) means no ad.
     */
    public static void giveAds(NativeADDataRef... ads) {
        givenAds.clear();
        for (NativeADDataRef ad : ads) {
            givenAds.add(ad);
        }
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void loadAd(final int count) {
        final List<NativeADDataRef> ads = new ArrayList<>(givenAds.subList(0, Math.min(count, givenAds.size())));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) {
                    listener.onAdFailed(new AdError(70200, "no ad"));
                } else {
                    listener.onADLoaded(ads);
                }
            }
        });
    }
}
