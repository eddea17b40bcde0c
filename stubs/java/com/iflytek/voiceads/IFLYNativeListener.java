// Stand-in for the iFLY ad SDK (com.iflytek.voiceads), which is not to be had here: only the
// members the app calls. See README.md.
package com.iflytek.voiceads;

import java.util.List;

public interface IFLYNativeListener {
    void onADLoaded(List<NativeADDataRef> list);

    void onAdFailed(AdError adError);
}
