/*
 * Loads the policy URL into a WebView that is built in code and used as the whole content view.
 */
package com.selrirex.mountainsdualframes;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** The privacy policy page, shown inside the app on large screens. */
public class WebViewActivity extends AppCompatActivity {

    static final String POLICY_URL = "http://policy.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Without a WebViewClient, tapped links would open outside this screen.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(POLICY_URL);
    }
}
