/*
 * Passes WebView load progress, from 0 to 100, to the activity's progress bar, and page titles to
 * the title view. The title is skipped when the layout has no title view.
 */
package com.garvivel.kids.browser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient
{
    final BrowserActivity activity;

    BrowserChromeClient(BrowserActivity activity)
    { this.activity = activity; }

    @Override public void onProgressChanged(WebView view, int progress)
    { activity.progressBar.setProgress(progress); }

    @Override public void onReceivedTitle(WebView view, String title)
    {
        super.onReceivedTitle(view, title);
        if (activity.titleView != null)
            activity.titleView.setText(title);
    }
}
