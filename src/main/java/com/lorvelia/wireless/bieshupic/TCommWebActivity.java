/*
 * Shows a web page inside the app: the title in the top bar and the address in a WebView.
 */
package com.lorvelia.wireless.bieshupic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class TCommWebActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, TCommWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commweb);
        ((TextView) findViewById(R.id.commweb_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = (WebView) findViewById(R.id.commweb_webview);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
