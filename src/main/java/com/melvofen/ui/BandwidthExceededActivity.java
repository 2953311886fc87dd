/*
 * Shows a full-screen WebView that loads one fixed web page when the activity is created. It keeps
 * no state and handles no input of its own.
 */
package com.melvofen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.melvofen.R;

public class BandwidthExceededActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        final WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("https://errbwl.example/");
    }
}
