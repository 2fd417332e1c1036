/*
 * Supplies a primary and a secondary text resolved against Resources, either from two string
 * resource ids or from a secondary id plus a literal primary string. An id of 0 means no resource,
 * so the getter falls back to null or to the stored literal.
 */
package app.monitor;

import android.content.res.Resources;

public abstract class ResourceText {

  /**
   * Argument order is secondary first; mixing up the two ids swaps the returned texts.
   */
  public static ResourceText fromResIds(int secondaryResId, int primaryResId) {
    return new ResIdText(secondaryResId, primaryResId);
  }

  public static ResourceText fromResIdAndText(int secondaryResId, String text) {
    return new StringFallbackText(secondaryResId, text);
  }

  public abstract String getPrimaryText(Resources res);

  public abstract String getSecondaryText(Resources res);

  private static class ResIdText extends ResourceText {
    private final int secondaryResId;
    private final int primaryResId;

    private ResIdText(int secondary, int primary) {
      this.secondaryResId = secondary;
      this.primaryResId = primary;
    }

    @Override
    public String getPrimaryText(Resources res) {
      // A zero id yields null instead of calling getString.
      return primaryResId != 0 ? res.getString(primaryResId) : null;
    }

    @Override
    public String getSecondaryText(Resources res) {
      return secondaryResId != 0 ? res.getString(secondaryResId) : null;
    }
  }

  private static class StringFallbackText extends ResourceText {
    private final int secondaryResId;
    private final String secondaryText;
    private final int primaryResId;
    private final String primaryText;

    /**
     * primaryResId is fixed at 0, so getPrimaryText returns the literal; secondaryText is null, so
     * a zero secondary id yields null.
     */
    private StringFallbackText(int secondary, String primary) {
      this.secondaryResId = secondary;
      this.secondaryText = null;
      this.primaryResId = 0;
      this.primaryText = primary;
    }

    @Override
    public String getPrimaryText(Resources res) {
      return primaryResId != 0 ? res.getString(primaryResId) : primaryText;
    }

    @Override
    public String getSecondaryText(Resources res) {
      return secondaryResId != 0 ? res.getString(secondaryResId) : secondaryText;
    }
  }
}
