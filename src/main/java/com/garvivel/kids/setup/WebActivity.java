package com.garvivel.kids.setup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a page of the parent's web site (the "url" extra) in a WebView. A page that leads to the
 * close host ends the activity with RESULT_OK (CloseRedirectWebViewClient).
 */
public class WebActivity extends AppCompatActivity {

    /** The base address resource with the path resource appended. */
    public static Uri.Builder buildUrl(Context context, int baseUriRes, int pathRes) {
        return Uri.parse(context.getString(baseUriRes)).buildUpon().appendEncodedPath(context.getString(pathRes));
    }

    public static Intent createIntent(Context context, String url) {
        return new Intent(context, WebActivity.class).putExtra("url", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WebView webView = new WebView(this);
        webView.setWebViewClient(new CloseRedirectWebViewClient(this));
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
