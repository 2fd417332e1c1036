/*
 * Holds consecutive integer ids that the app passes to Resources.getBoolean, so each feature
 * switch is read from resources at run time rather than fixed in code.
 */
package com.garvivel.kids;

public final class BoolResources {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    /**
     * SettingsMenuFragment shows the browse entry only when this flag, webfilter_activated and
     * premium access are all true.
     */
    public static final int browser_support = 2131034115;
    public static final int carrier_check = 2131034116;
    public static final int config_debug_mock_categories = 2131034117;
    public static final int config_debug_simulate_http = 2131034118;
    /**
     * When this reads false, KidsApplication.onCreate turns on the activate_action_user_broadcast
     * setting on every start.
     */
    public static final int config_from_google_play = 2131034119;
    public static final int debug_http_simulate = 2131034120;
    public static final int debug_options = 2131034121;
    public static final int default_circle_indicator_centered = 2131034122;
    public static final int default_circle_indicator_snap = 2131034123;
    public static final int default_line_indicator_centered = 2131034124;
    public static final int default_title_indicator_selected_bold = 2131034125;
    public static final int default_underline_indicator_fades = 2131034126;
    public static final int freemium_available = 2131034127;
    public static final int gcm_activated = 2131034128;
    public static final int log_without_password_default_value = 2131034129;
    public static final int mtrl_btn_textappearance_all_caps = 2131034130;
    public static final int notifications_activated = 2131034131;
    /**
     * IntentHelper.hasPhoneFeature requires this flag as well as the telephony system feature.
     */
    public static final int phone_activated = 2131034132;
    public static final int photo_activated = 2131034133;
    public static final int video_activated = 2131034134;
    public static final int webfilter_activated = 2131034135;
    /**
     * When false, the settings menu hides its wish-list entry and never sets that entry's label.
     */
    public static final int wishlist_support = 2131034136;
}
