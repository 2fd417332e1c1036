/*
 * Wraps SharedPreferences so that consecutive put and remove calls share one lazily created
 * editor. Every read, contains and toBundle first applies that editor, so reads always see earlier
 * writes. Writes reach the underlying preferences only on the next read or an explicit
 * commitPending call.
 */
package app.monitor;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;

public class PreferenceStore {

  private final SharedPreferences prefs;
  /**
   * Holds the pending writes; it is null when nothing is queued.
   */
  private SharedPreferences.Editor editor;

  public PreferenceStore(SharedPreferences p) {
    this.prefs = p;
  }

  @SuppressLint("CommitPrefEdits")
  private SharedPreferences.Editor obtainEditor() {
    if (editor == null) {
      editor = prefs.edit();
    }
    return editor;
  }

  /**
   * Like every getter, this flushes pending writes first, so a value put just before is returned.
   */
  public String getString(String s, String defaultValue) {
    commitPending();
    return prefs.getString(s, defaultValue);
  }

  public void putString(String prefKey, String value) {
    obtainEditor().putString(prefKey, value);
  }

  /**
   * Only String, Integer, Long, Float and Boolean values are copied; other stored types, such as
   * string sets, are left out of the bundle.
   */
  public Bundle toBundle() {
    commitPending();
    Bundle bundle = new Bundle();
    for (Map.Entry<String, ?> next : prefs.getAll().entrySet()) {
      Object value = next.getValue();
      if (value instanceof String) {
        bundle.putString(next.getKey(), (String) value);
      } else if (value instanceof Integer) {
        bundle.putInt(next.getKey(), (Integer) value);
      } else if (value instanceof Long) {
        bundle.putLong(next.getKey(), (Long) value);
      } else if (value instanceof Float) {
        bundle.putFloat(next.getKey(), (Float) value);
      } else if (value instanceof Boolean) {
        bundle.putBoolean(next.getKey(), (Boolean) value);
      }
    }
    return bundle;
  }

  public void putInt(String prefKey, int value) {
    obtainEditor().putInt(prefKey, value);
  }

  public int getInt(String prefKey, int defaultValue) {
    commitPending();
    return prefs.getInt(prefKey, defaultValue);
  }

  public void putLong(String prefKey, long value) {
    obtainEditor().putLong(prefKey, value);
  }

  public void putBoolean(String prefKey, boolean value) {
    obtainEditor().putBoolean(prefKey, value);
  }

  public long getLong(String prefKey, long defaultValue) {
    commitPending();
    return prefs.getLong(prefKey, defaultValue);
  }

  /**
   * contains flushes first, so the key is checked against the stored values plus any queued
   * writes; removal is queued only when the key exists.
   */
  public void remove(String prefKey) {
    if (contains(prefKey)) {
      obtainEditor().remove(prefKey);
    }
  }

  public boolean getBoolean(String prefKey, boolean defaultValue) {
    commitPending();
    return prefs.getBoolean(prefKey, defaultValue);
  }

  /**
   * apply writes asynchronously but updates the in-memory values at once; clearing the field makes
   * the next put start a fresh editor.
   */
  public final void commitPending() {
    if (editor != null) {
      editor.apply();
      editor = null;
    }
  }

  public boolean contains(String prefKey) {
    commitPending();
    return prefs.contains(prefKey);
  }

  /**
   * Pending writes are applied first and then erased by the clear, so queued values do not
   * survive.
   */
  public final void clear() {
    commitPending();
    if (editor != null) {
      commitPending();
    }
    prefs.edit().clear().apply();
  }
}
