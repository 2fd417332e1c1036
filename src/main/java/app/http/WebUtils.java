/*
 * Static helpers for the HTTP layer: opening URL connections with timeouts and a language header,
 * building query strings, resolving paths against a base URI, and formatting or parsing timestamps
 * in UTC. The three SimpleDateFormat instances are shared by all callers and set to GMT in the
 * static block. Every use locks the instance first, because SimpleDateFormat keeps mutable state
 * while formatting or parsing. parseDate picks the space or 'T' format from the text, and
 * parseDateTime reshapes the text to fit that format before parsing.
 */
package app.http;

import app.core.BuildInfo;
import app.core.StringUtils;
import app.core.UrlConnections;

import com.google.common.collect.Multimap;
import com.google.common.escape.Escaper;
import com.google.common.net.UrlEscapers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class WebUtils {
  static final Logger LOGGER = LoggerFactory.getLogger(
      BuildInfo.packagePrefix + "webservice");

  private final static SimpleDateFormat SPACE_DATE_FORMAT = new SimpleDateFormat(
      "yyyy-MM-dd' 'HH:mm:ss.SSSZ",
      Locale.US);

  private final static SimpleDateFormat T_DATE_FORMAT = new SimpleDateFormat(
      "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
      Locale.US);

  private final static SimpleDateFormat ZULU_DATE_FORMAT = new SimpleDateFormat(
      "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
      Locale.US);

  public static final TimeZone GMT = TimeZone.getTimeZone("GMT");
  static {
    SPACE_DATE_FORMAT.setTimeZone(GMT);
    T_DATE_FORMAT.setTimeZone(GMT);
    ZULU_DATE_FORMAT.setTimeZone(GMT);
  }

  public static URLConnection openConnection(URL url, long connectTimeoutMs, long readTimeoutMs) throws IOException {
    return openConnection(url, connectTimeoutMs, readTimeoutMs, null);
  }

  public static URLConnection openConnection(URL url, long connectTimeoutMs, long readTimeoutMs, Proxy proxy) throws IOException {
    URLConnection connection = UrlConnections.openWithTimeouts(url, proxy, connectTimeoutMs, readTimeoutMs);
    // Only HTTP connections get Accept-Language, taken from the JVM default locale's language
    // code, for example "en".
    if (connection instanceof HttpURLConnection) {
      connection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
    }
    return connection;
  }



  /**
   * Null or empty params return url unchanged, even a null url. Otherwise each entry is
   * form-escaped and joined with '&' after a '?', so a→"x y" on a null url gives "?a=x+y".
   */
  public static String appendQuery(String url, Multimap<String, String> params) {
    Escaper escaper = UrlEscapers.urlFormParameterEscaper();
    if (params != null && !params.isEmpty()) {
      if (url == null) {
        url = "";
      }
      StringBuilder builder = new StringBuilder(url);
      builder.append("?");
      Iterator<Map.Entry<String, String>>  it = params.entries().iterator();
      while(it.hasNext()) {
        Map.Entry<String, String> entry = it.next();
        builder.append(escaper.escape(entry.getKey()));
        builder.append("=");
        builder.append(escaper.escape(entry.getValue()));
        if (it.hasNext()) {
          builder.append('&');
        }
      }

      url = builder.toString();
    }
    return url;
  }

  public static URI resolveUri(URI uri, String url, Multimap<String, String> params) {
    String subUrl = appendQuery(url, params);
    // When the url plus query is empty as judged by StringUtils.isEmpty, the base URI is returned
    // as is instead of being resolved against an empty reference.
    if (StringUtils.isEmpty(subUrl)) {
      return uri;
    } else {
      return uri.resolve(subUrl);
    }
  }

  public static String formatDate(long timestamp) {
    // The lock serializes use of the shared formatter, which is not safe for concurrent use.
    synchronized (ZULU_DATE_FORMAT) {
      return ZULU_DATE_FORMAT.format(new Date(timestamp));
    }
  }

  /**
   * tSeparator selects the 'T' separator format. Input with no time part gets a midnight UTC time
   * appended.
   */
  private static long parseDateTime(String str, boolean tSeparator) {
    // Empty input returns 0, the same value as any unparseable input, so callers cannot tell the
    // two apart.
    if (str.isEmpty()) {
      return 0;
    }
    if (!str.contains(" ") && !tSeparator) {
      str += " 00:00:00Z";
    } else if (!str.contains("T") && tSeparator) {
      str += "T00:00:00Z";
    }

    try {
      // Normalize to millisecond precision and a +HHMM zone offset before parsing
      StringBuilder normalized = new StringBuilder();
      int dotIdx = str.lastIndexOf('.');
      // When more than three characters follow the last dot, the fraction is cut to three digits.
      // Otherwise the first 19 characters ("yyyy-MM-dd HH:mm:ss") are kept, ".000" is added, and
      // the zone search starts at index 19.
      if (dotIdx > 0 && str.length() - dotIdx > 4) {
        normalized.append(str, 0, dotIdx + 4);
      } else {
        if (str.length() < 19) {
          LOGGER.warn("Invalid date format: {}", str);
          return 0;
        }
        normalized.append(str, 0, 19);
        normalized.append(".000");
        dotIdx = 19;
      }
      // The search starts at the fraction, so the dashes in the date part are never mistaken for a
      // negative offset.
      int timeZoneIdx = str.indexOf('+', dotIdx);
      if (timeZoneIdx < 0) {
        timeZoneIdx = str.indexOf('-', dotIdx);
      }
      if (timeZoneIdx > 0) {
        // A colon after the sign is removed to fit the Z pattern: ".123456+05:30" becomes
        // ".123+0530". A trailing 'Z' has no sign, so it becomes "+0000".
        int idx = str.lastIndexOf(':');
        if (idx > timeZoneIdx) {
          normalized.append(str, timeZoneIdx, idx);
          normalized.append(str, idx + 1, str.length());
        } else {
          normalized.append(str, timeZoneIdx, str.length());
        }
      } else {
        normalized.append("+0000");
      }
      SimpleDateFormat dateFormat = tSeparator ? T_DATE_FORMAT : SPACE_DATE_FORMAT;
      synchronized (dateFormat) {
        return dateFormat.parse(normalized.toString()).getTime();
      }
    } catch (ParseException e) {
      LOGGER.warn("Invalid date format: {}", str, e);
      return 0;
    }
  }

  /**
   * Text containing 'T' is parsed with the 'T' format and all other text with the space format.
   */
  public static long parseDate(String str) {
    return parseDateTime(str, str.contains("T"));
  }
}
