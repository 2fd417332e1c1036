/*
 * Five named int ids, consecutive from 2131623936 to 2131623940, a range no other id class here
 * overlaps.
 */
package com.garvivel.kids;

public final class StringRes {
   public static final int duration_day = 2131623936;
   public static final int duration_month = 2131623937;
   public static final int package_added = 2131623938;
   public static final int package_removed = 2131623939;
   public static final int quota_left = 2131623940;
}
