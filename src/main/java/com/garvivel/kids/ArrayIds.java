/*
 * Holds consecutive integer constants that name array entries such as carrier_ids and
 * wallpaper_embedded; the class has no behavior.
 */
package com.garvivel.kids;

public final class ArrayIds {
    public static final int carrier_ids = 2130903040;
    public static final int deny_allow = 2130903041;
    public static final int settings_advanced_auto_start_delays = 2130903042;
    public static final int wallpaper_embedded = 2130903043;
    public static final int wallpaper_online_thumbs = 2130903044;
}
