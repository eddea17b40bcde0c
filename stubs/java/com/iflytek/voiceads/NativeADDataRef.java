// Stand-in for the iFLY ad SDK (com.iflytek.voiceads), which is not to be had here: only the
// members the app calls. See README.md.
package com.iflytek.voiceads;

import android.view.View;

/**
 * One native ad. It counts its exposures and clicks; a click is always taken.
 */
public class NativeADDataRef {

    private final String image;
    private final String adSourceMark;
    private final String adtype;
    public int exposures;
    public int clicks;

    /**
     * @param adtype "redirect" for an ad whose click leaves the app, or another type
     */
    public NativeADDataRef(String image, String adSourceMark, String adtype) {
        this.image = image;
        this.adSourceMark = adSourceMark;
        this.adtype = adtype;
    }

    public String getImage() {
        return image;
    }

    public String getAdSourceMark() {
        return adSourceMark;
    }

    public String getAdtype() {
        return adtype;
    }

    public boolean onExposured(View view) {
        exposures++;
        return true;
    }

    public boolean onClicked(View view) {
        clicks++;
        return true;
    }
}
