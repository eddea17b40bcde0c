/*
 * Loads the URL passed under EXTRA_PATH into a full-screen WebView with JavaScript on, titled with
 * EXTRA_NAME; IntentUtils.toCallWebGamesActivity fills both extras.
 */
package com.zalrezo.elfin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web game: its page in a WebView, titled with the game's name.
 */
public class WebGamesActivity extends Activity {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PATH = "path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_NAME));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
        // them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_PATH));
    }
}
