/*
 * WebView client that finishes the hosting web activity when a page navigates to a fixed close
 * host, returning the email and next query parameters as the activity result; any other URL loads
 * normally in the WebView.
 */
package com.garvivel.kids.setup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CloseRedirectWebViewClient extends WebViewClient {
    final WebActivity activity;

    CloseRedirectWebViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // A missing query parameter becomes a null extra; returning true stops the WebView from
        // loading the close URL.
        if ("close.parentalapp.example".equals(uri.getHost())) {
            Intent result = new Intent();
            result.putExtra("email", uri.getQueryParameter("email"));
            result.putExtra("next", uri.getQueryParameter("next"));

            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request-based overload hands the URL to the string overload, so both go through the
        // same host check.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
