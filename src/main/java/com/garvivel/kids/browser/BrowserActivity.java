/*
 * A base class for an in-app browser screen. Subclasses supply the home URL and the search URL
 * builder, and may override isAllowedUrl to filter addresses. onCreate sets up the WebView with
 * restrictive settings and attaches BrowserWebViewClient and BrowserChromeClient. Those clients
 * call back into the package-private fields and methods to drive the progress bar, the title, the
 * navigation buttons and the error view. Every navigation action hides the error view before
 * loading, so a previous failure screen never covers new content. On recreation the WebView
 * history comes back from the saved bundle; otherwise the home page loads.
 */
package com.garvivel.kids.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import app.logging.Logger;

import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.QuitAwareActivity;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;

import java.io.File;

@SuppressWarnings( { "ParameterHidesMemberVariable", "OverlyLongMethod" })
public abstract class BrowserActivity extends QuitAwareActivity
{
    private View backButton;
    private View forwardButton;
    private View errorView;
    private Toast toast;
    // These three fields are package-private so that the web and chrome clients can update them
    // directly.
    ProgressBar progressBar;
    WebView webView;
    TextView titleView;

    /**
     * Loads 'url' into the WebView and possibly cancels a previous loading
     */
    @SuppressWarnings( "MethodOnlyUsedFromInnerClass" )
    final void navigateTo(String url)
    {
        Logger.verbose("Browser - goTo: %s", url);
        setErrorVisible(false);
        webView.stopLoading();
        webView.loadUrl(url);
    }

    final void updateNavButtons()
    {
        // The enabled state follows the WebView history. The web client calls this method after
        // each history update and when each page finishes.
        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());
    }

    public void onBrowserBack(View view)
    {
        setErrorVisible(false);
        webView.goBack();
    }

    public void onBrowserForward(View view)
    {
        setErrorVisible(false);
        webView.goForward();
    }

    public void onBrowserHome(View view)
    { navigateTo(getHomeUrl()); }

    public void onBrowserRefresh(View view)
    {
        setErrorVisible(false);
        webView.reload();
    }

    @Override public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(LayoutIds.browser);
        titleView = (TextView) findViewById(ViewIds.title);
        progressBar = (ProgressBar) findViewById(android.R.id.progress);
        webView = (WebView) findViewById(ViewIds.webView);
        errorView = findViewById(ViewIds.error);

        File cacheDir = new File(getCacheDir(), "web");
        // The app cache is turned on only when the web cache directory exists or can be created.
        // Otherwise it stays at its default.
        if (cacheDir.exists() || cacheDir.mkdirs())
        {
            webView.getSettings().setAppCachePath(cacheDir.getAbsolutePath());
            webView.getSettings().setAppCacheEnabled(true);
        }

        // JavaScript is on, while script-opened windows, file access and geolocation are off. Safe
        // browsing is set only on API 26 and above, where the setter exists.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            webView.getSettings().setSafeBrowsingEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
        // A non-null bundle holds the state written by onSaveInstanceState. Without one, the home
        // page is loaded instead.
        if (bundle != null)
            webView.restoreState(bundle);
        else
            navigateTo(getHomeUrl());

        ((Button) errorView.findViewById(android.R.id.button1)).setOnClickListener(clickedView ->
        {
             // The retry button hides the error view and goes back past the about:blank entry that
             // onReceivedError loaded.
             setErrorVisible(false);
             webView.goBack();
        });

        // Initialize layout elements
        backButton = findViewById(ViewIds.back);
        forwardButton = findViewById(ViewIds.forward);
        SearchView searchView = (SearchView) findViewById(ViewIds.search);
        searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
        searchView.setIconifiedByDefault(false);
        // Sets the first enabled state of the buttons from the restored or empty history.
        updateNavButtons();
    }

    @Override protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        webView.saveState(bundle);
    }

    protected Toast getToast()
    { return toast; }

    protected WebView getWebView()
    { return webView; }

    protected void setToast(Toast toast)
    {
        // Replacing the toast cancels the previous one, so only the newest stays on screen.
        // Passing the same instance again does nothing.
        if (this.toast != toast)
        {
            if (this.toast != null)
                this.toast.cancel();
            this.toast = toast;
        }
    }

    protected void showBlockedToast()
    {
        // A new toast is built on each call, and any toast still showing is cancelled by setToast.
        setToast(UiHelper.makeToast(this, StringResources.browser_block));
        toast.show();
    }

    @SuppressWarnings( "PublicMethodWithoutLogging" )
    public static Intent createIntent(Context context)
    { return new Intent("com.garvivel.action.BROWSE").setPackage(context.getPackageName()); }

    @SuppressWarnings( "BooleanMethodIsAlwaysInverted" )
    protected abstract String buildSearchUrl(String query);

    protected abstract String getHomeUrl();

    @SuppressWarnings("WeakerAccess")
    protected boolean isAllowedUrl(String url)
    { return true; }

    @SuppressWarnings( "BooleanMethodIsAlwaysInverted" )
    void setErrorVisible(boolean isErrorVisible)
    {
        // Exactly one of the WebView and the error view is visible at any time.
        if (isErrorVisible)
        {
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
        else
        {
            webView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }
}
