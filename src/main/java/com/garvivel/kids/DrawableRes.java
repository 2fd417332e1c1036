/*
 * Five named int ids for drawables, one apart from 2131689472 to 2131689476, read by name.
 */
package com.garvivel.kids;

public final class DrawableRes {
   public static final int alert_bg = 2131689472;
   public static final int desktop_bg = 2131689473;
   public static final int desktop_bg_02 = 2131689474;
   public static final int desktop_bg_03 = 2131689475;
   public static final int desktop_bg_05 = 2131689476;
}
