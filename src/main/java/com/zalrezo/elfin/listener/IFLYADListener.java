package com.zalrezo.elfin.listener;

import com.iflytek.voiceads.IFLYNativeListener;

/**
 * The iFLY native ad callbacks that the ad screens implement.
 */
public abstract class IFLYADListener implements IFLYNativeListener {
}
