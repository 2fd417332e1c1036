/*
 * Parses an install referrer query string into UTM fields, stores them in the private UTM
 * preferences, and rewrites the intent's referrer extra from the stored values. captureReferrerUtm
 * is the only writer, and the public getters read the same preferences back, returning null for
 * fields never stored. Each field has a fallback. Source and medium take fixed values on known
 * devices, or when only a campaign id is present. Campaign falls back to campaignid, content to
 * creative, and term to keyword.
 */
package com.garvivel.kids.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UtmParser {
    /**
     * Each pattern matches its key at the start of the string or after '&', and captures in group
     * 2 the value up to the next '&', '#' or the end. A value containing '=' makes the match fail,
     * so 'utm_source=a=b' yields nothing.
     */
    private static final Pattern sourcePattern = Pattern.compile("(^|&)utm_source=([^&#=]*)([#&]|$)");
    private static final Pattern mediumPattern = Pattern.compile("(^|&)utm_medium=([^&#=]*)([#&]|$)");
    private static final Pattern campaignPattern = Pattern.compile("(^|&)utm_campaign=([^&#=]*)([#&]|$)");
    private static final Pattern contentPattern = Pattern.compile("(^|&)utm_content=([^&#=]*)([#&]|$)");
    private static final Pattern termPattern = Pattern.compile("(^|&)utm_term=([^&#=]*)([#&]|$)");

    private static final Pattern creativePattern = Pattern.compile("(^|&)creative=([^&#=]*)([#&]|$)");
    private static final Pattern campaignIdPattern = Pattern.compile("(^|&)campaignid=([^&#=]*)([#&]|$)");
    private static final Pattern keywordPattern = Pattern.compile("(^|&)keyword=([^&#=]*)([#&]|$)");

    /**
     * Returns the given intent in every case. Without extras or a referrer string, nothing is
     * stored and the intent is left unchanged.
     */
    @SuppressLint("ApplySharedPref")
    public static Intent captureReferrerUtm(final Context ctx, final Intent intent) {
        final Bundle extras = intent.getExtras();
        if (null == extras)
            return intent;
        final String referrer = extras.getString("referrer");
        if (null == referrer)
            return intent;
        final SharedPreferences prefs = ctx.getSharedPreferences("UTM", Context.MODE_PRIVATE);
        // Only the keys put below are changed, so a field missing from this referrer keeps any
        // value stored by an earlier call and reappears in the rebuilt referrer.
        final SharedPreferences.Editor edit = prefs.edit();
        Matcher m;
        String value;
        edit.putString("referrer", referrer);
        m = sourcePattern.matcher(referrer);
        value = extractUtmValue(m);
        // On a known device the fixed device source replaces any value found in the referrer.
        if (hasDeviceUtm()) {
            edit.putString("utm_source", getDeviceSource());
        } else if (!TextUtils.isEmpty(value)) {
            edit.putString("utm_source", value);
        } else {
            // Without a utm_source, a non-empty campaignid stores a fixed source string instead.
            // For example, 'campaignid=42&keyword=toys' stores the fixed source and medium,
            // campaign '42' and term 'toys'.
            m = campaignIdPattern.matcher(referrer);
            value = extractUtmValue(m);

            if (!TextUtils.isEmpty(value)) {
                edit.putString("utm_source", "google-play");
            }
        }
        m = mediumPattern.matcher(referrer);
        value = extractUtmValue(m);
        if (hasDeviceUtm()) {
            edit.putString("utm_medium", getDeviceMedium());
        } else if (!TextUtils.isEmpty(value)) {
            edit.putString("utm_medium", value);
        } else {
            m = campaignIdPattern.matcher(referrer);
            value = extractUtmValue(m);

            if (!TextUtils.isEmpty(value)) {
                edit.putString("utm_medium", "adwords");
            }
        }
        m = campaignPattern.matcher(referrer);
        value = extractUtmValue(m);
        if (!TextUtils.isEmpty(value)) {
            edit.putString("utm_campaign", value);
        } else {
            m = campaignIdPattern.matcher(referrer);
            value = extractUtmValue(m);

            if (!TextUtils.isEmpty(value)) {
                edit.putString("utm_campaign", value);
            }
        }
        m = contentPattern.matcher(referrer);
        value = extractUtmValue(m);
        if (!TextUtils.isEmpty(value)) {
            edit.putString("utm_content", value);
        } else {
            m = creativePattern.matcher(referrer);
            value = extractUtmValue(m);
            if (!TextUtils.isEmpty(value)) {
                edit.putString("utm_content", value);
            }
        }
        m = termPattern.matcher(referrer);
        value = extractUtmValue(m);
        if (!TextUtils.isEmpty(value)) {
            edit.putString("utm_term", value);
        } else {
            m = keywordPattern.matcher(referrer);
            value = extractUtmValue(m);
            if (!TextUtils.isEmpty(value)) {
                edit.putString("utm_term", value);
            }
        }
        // commit writes synchronously, and buildReferrerString then rereads these values from the
        // same preferences.
        edit.commit();
        // The referrer extra becomes the rebuilt string, or null when no field is stored.
        // putExtras merges the bundle back into the intent.
        extras.putString("referrer", buildReferrerString(ctx));
        intent.putExtras(extras);
        return intent;
    }

    public static String getUtmContent(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences("UTM", Context.MODE_PRIVATE);
        return prefs.getString("utm_content", null);
    }

    public static String getUtmMedium(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences("UTM", Context.MODE_PRIVATE);
        return prefs.getString("utm_medium", null);
    }

    public static String getUtmSource(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences("UTM", Context.MODE_PRIVATE);
        return prefs.getString("utm_source", null);
    }

    public static String getUtmTerm(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences("UTM", Context.MODE_PRIVATE);
        return prefs.getString("utm_term", null);
    }


    /**
     * Joins the stored fields in a fixed order (source, medium, campaign, content, term), with '&'
     * only between present ones. Values are appended as decoded and are not re-encoded. With only
     * source 'news' and term 'toys' stored, the result is 'utm_source=news&utm_term=toys'; with
     * none stored it is null.
     */
    private static String buildReferrerString(Context ctx) {
        boolean beginning = true;

        StringBuilder builder = new StringBuilder();

        String value = getUtmSource(ctx);
        if (!TextUtils.isEmpty(value)) {
            builder.append("utm_source=");
            builder.append(value);
            beginning = false;
        }

        value = getUtmMedium(ctx);
        if (!TextUtils.isEmpty(value)) {
            if (!beginning)
                builder.append("&");
            builder.append("utm_medium=");
            builder.append(value);
            beginning = false;
        }

        value = getUtmCampaign(ctx);
        if (!TextUtils.isEmpty(value)) {
            if (!beginning)
                builder.append("&");
            builder.append("utm_campaign=");
            builder.append(value);
            beginning = false;
        }

        value = getUtmContent(ctx);
        if (!TextUtils.isEmpty(value)) {
            if (!beginning)
                builder.append("&");
            builder.append("utm_content=");
            builder.append(value);
            beginning = false;
        }

        value = getUtmTerm(ctx);
        if (!TextUtils.isEmpty(value)) {
            if (!beginning)
                builder.append("&");
            builder.append("utm_term=");
            builder.append(value);
        }

        if (builder.length() > 0)
            return builder.toString();

        return null;
    }


    /**
     * Both device getters return an empty string on other devices, but captureReferrerUtm calls
     * them only after hasDeviceUtm is true.
     */
    private static String getDeviceMedium() {
        if (!isKnownDevice())
            return "";
        return "akpremium";
    }

    private static String getDeviceSource() {
        if (!isKnownDevice())
            return "";
        return "Logicom";
    }

    private static boolean hasDeviceUtm() {
        return isKnownDevice();
    }


    public static String getUtmCampaign(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences("UTM", Context.MODE_PRIVATE);
        return prefs.getString("utm_campaign", null);
    }

    /**
     * Uses only the first match and URL-decodes group 2 as UTF-8, so 'a%20b' and 'a+b' both become
     * 'a b'. It returns null when the key is absent, while an empty value gives an empty string,
     * which callers treat as absent.
     */
    private static String extractUtmValue(Matcher m) {
        if (m.find()) {
            final String val = m.group(2);
            if (val != null) {
                try {
                    return URLDecoder.decode(val, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Swallow.
                }
            }
        }
        return null;
    }

    /**
     * True only when the build matches one of four manufacturer and model pairs.
     */
    private static boolean isKnownDevice() {
        return matchesDevice("LOGICOM", "M BOT TAB 70")
            || matchesDevice("ROCKCHIP", "M_BOT_TAB_71_BT")
            || matchesDevice("ROCKCHIP", "Logikids_3")
            || matchesDevice("LOGICOM", "Logikids_3");
    }

    /**
     * Both parts are compared case-insensitively and must match together.
     */
    private static boolean matchesDevice(String manu, String model) {
        return manu.equalsIgnoreCase(Build.MANUFACTURER) && model.equalsIgnoreCase(Build.MODEL);
    }
}
