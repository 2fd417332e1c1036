/*
 * Applies the activity's isAllowedUrl at three points. A blocked link shows a toast and does not
 * load. A blocked page start is stopped and replaced by the home page. A blocked subresource
 * receives an empty response. The client also keeps the navigation buttons, the progress bar and
 * the error view in step with loading.
 */
package com.garvivel.kids.browser;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient
{
    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity)
    { this.activity = activity; }

    @Override public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
    {
        activity.updateNavButtons();
    }

    @Override public void onPageFinished(WebView view, String url)
    {
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.updateNavButtons();
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // The progress bar becomes visible only for allowed pages, and onPageFinished hides it
        // again.
        if (activity.isAllowedUrl(url))
            activity.progressBar.setVisibility(View.VISIBLE);
        else
        {
            view.stopLoading();
            activity.navigateTo(activity.getHomeUrl());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Replaces the failed page with about:blank and shows the error view in place of the
        // WebView.
        activity.webView.loadUrl("about:blank");
        activity.setErrorVisible(true);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        // data: URLs skip the filter and load normally. So does any URL that isAllowedUrl accepts.
        if (url.startsWith("data:"))
            return null;
        if (activity.isAllowedUrl(url))
            return null;
        // A blocked request receives an empty text/plain body and is not fetched from the network.
        return new WebResourceResponse("text/plain", "UTF-8", new EmptyStream(this));
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning false lets the WebView load the URL. Returning true cancels the load after the
        // blocked toast has been shown.
        if (activity.isAllowedUrl(url))
            return false;
        activity.showBlockedToast();
        return true;
    }
}
