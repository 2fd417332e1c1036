/*
 * Browser screen that decides which pages may load and where home and search point. onCreate reads
 * a branding JSON from the preferences before the base setup runs, and its home URL replaces the
 * string resources only when its language matches the device's. isAllowedUrl strips an address
 * prefix, always allows the home and blank pages, and otherwise needs the loaded whitelist to
 * return valid categories and the URL rules not to deny the URI.
 */
package com.garvivel.kids;

import android.os.Bundle;
import android.text.TextUtils;

import app.logging.Logger;
import app.monitor.NetworkUtils;
import app.json.JsonException;
import app.json.JsonObject;
import app.update.CategorySet;
import app.update.UrlFilter;
import app.update.XolList;
import com.garvivel.kids.browser.BrowserActivity;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

public class KidsBrowserActivity extends BrowserActivity {
  private Pattern bmiPattern = Pattern.compile("(?<=^https?://)203\\.0\\.113\\.[0-9]{1,3}/bmi/");
  private String brandedHomeUrl;
  private com.garvivel.android.settings.ProviderPreferences settings;
  private String homeUrlCache;
  private UrlFilter urlPolicy;
  private XolList filter;

  @Override
  protected boolean isAllowedUrl(String url) {
    // Strip the bmi host and path prefix
    String strippedUrl = bmiPattern.matcher(url).replaceFirst("");

    // Always allow the home page and blank pages
    if (strippedUrl.equalsIgnoreCase(getHomeUrl()) || "about:blank".equals(strippedUrl)) {
      return true;
    }

    if (filter == null) {
      // The whitelist is fetched once and kept; until it has loaded, every page other than home
      // and blank is refused.
      filter = KidsApplication.getInstance().getWhiteList();
    }

    if (!filter.isLoaded()) {
      return false;
    }

    CategorySet lookupResult = filter.checkUrl(strippedUrl);
    if (lookupResult == null || !lookupResult.isValid()) {
      return false;
    }

    if (urlPolicy == null) {
      // The rules are read once into urlPolicy; onStop clears it, so the next check rebuilds it
      // from the current settings.
      HashSet urlRules = new HashSet<>(settings.getUrlRules());
      urlPolicy = new UrlFilter(urlRules);
    }

    try {
      UrlFilter.Verdict verdict = urlPolicy.lookup(new URI(strippedUrl));
      // Any verdict other than DENY allows the page.
      return verdict != UrlFilter.Verdict.DENY;
    } catch (URISyntaxException e) {
      Logger.verbose("Wrong URI format for %s", strippedUrl);
      return false;
    }
  }

  @Override
  public void onBackPressed() {
    // Stepping back through page history needs a network connection; offline, back leaves the
    // screen through the base class.
    if (getWebView().canGoBack() && NetworkUtils.isNetworkConnected(this)) {
      getWebView().goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    settings = new com.garvivel.android.settings.ProviderPreferences(this);
    try {
      String jsonValue = settings.getString("branding.json", null);
      if (!TextUtils.isEmpty(jsonValue)) {
        JsonObject jsonObject = new JsonObject(jsonValue);
        String language = jsonObject.getString("home_url_language");
        if (TextUtils.equals(language, Locale.getDefault().getLanguage())) {
          brandedHomeUrl = jsonObject.getString("home_url");
        }
      }
    } catch (JsonException e) {
      Logger.debug(e, "Error parsing branding JSON");
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Without premium access the screen closes on every resume.
    if (!settings.hasPremiumAccess()) {
      finish();
    }
  }

  @Override
  protected void onStop() {
    urlPolicy = null;
    super.onStop();
  }

  @Override
  protected String buildSearchUrl(String query) {
    String baseSearchUrl =
        TextUtils.isEmpty(brandedHomeUrl)
            ? getResources().getString(StringResources.browser_search)
            : brandedHomeUrl;
    return baseSearchUrl + "?q=" + query;
  }

  @Override
  protected String getHomeUrl() {
    if (homeUrlCache == null) {
      homeUrlCache =
          TextUtils.isEmpty(brandedHomeUrl)
              ? getResources().getString(StringResources.browser_home)
              : brandedHomeUrl;
    }

    return homeUrlCache;
  }

  @Override
  protected void showBlockedToast() {
    setToast(
        com.garvivel.android.ui.UiHelper.makeToast(
            this, StringResources.toast_block_page_title, StringResources.toast_block_page_message));
    getToast().show();
  }
}
