package com.zalrezo.elfin.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.util.CommonLog;

/**
 * Base of the app's fragments: inflates getFragmentLayoutId() and gives the application and a
 * logger. Server errors reach onErrorMsg, which does nothing unless a fragment overrides it.
 */
public abstract class BaseFragement extends Fragment {

    protected AppContext appContext = AppContext.getInstance();

    /**
     * The tag is the subclass's simple name, e.g. "SplashFragment".
     */
    protected CommonLog commonLog = new CommonLog(getClass().getSimpleName());

    public abstract int getFragmentLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view itself.
        return inflater.inflate(getFragmentLayoutId(), container, false);
    }

    public void onErrorMsg(String errorMsg, String mark) {
    }
}
