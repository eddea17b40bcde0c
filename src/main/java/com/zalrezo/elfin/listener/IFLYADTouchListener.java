package com.zalrezo.elfin.listener;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.voiceads.IFLYNativeAd;

/**
 * Hands the press and release positions on an ad view to the iFLY ad, which reports them with the
 * click. The touch is not consumed, so the view's click still follows.
 */
public class IFLYADTouchListener implements View.OnTouchListener {

    private final IFLYNativeAd nativeAd;

    public IFLYADTouchListener(IFLYNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Other actions, such as moves and cancels, pass through unrecorded.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Coordinates are relative to the touched view and are sent as decimal text.
            nativeAd.setParameter(IFLYNativeAd.CLICK_POS_DX, String.valueOf(event.getX()));
            nativeAd.setParameter(IFLYNativeAd.CLICK_POS_DY, String.valueOf(event.getY()));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            nativeAd.setParameter(IFLYNativeAd.CLICK_POS_UX, String.valueOf(event.getX()));
            nativeAd.setParameter(IFLYNativeAd.CLICK_POS_UY, String.valueOf(event.getY()));
        }
        return false;
    }
}
