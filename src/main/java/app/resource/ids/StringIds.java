/*
 * Holds public compile-time int constants that name string entries, one per field, grouped by name
 * prefix and listed mostly in ascending value order. Because each initializer is a constant
 * expression, the Java compiler copies the value into every class that reads it, so a changed
 * value reaches callers only after they are recompiled. Every value shown is distinct, so any one
 * can key a map or serve as a switch label without clashing.
 */
package app.resource.ids;

public
final
class StringIds {
    /**
     * The abc_ entries run without gaps from 2131755008 to 2131755046, so position gives the
     * value: the 11th entry, abc_font_family_button_material, is 2131755008 + 10 = 2131755018.
     */
    public static final int abc_action_bar_home_description = 2131755008;
    public static final int abc_action_bar_up_description = 2131755009;
    public static final int abc_action_menu_overflow_description = 2131755010;
    public static final int abc_action_mode_done = 2131755011;
    public static final int abc_activity_chooser_view_see_all = 2131755012;
    public static final int abc_activitychooserview_choose_application = 2131755013;
    public static final int abc_capital_off = 2131755014;
    public static final int abc_capital_on = 2131755015;
    public static final int abc_font_family_body_1_material = 2131755016;
    public static final int abc_font_family_body_2_material = 2131755017;
    public static final int abc_font_family_button_material = 2131755018;
    public static final int abc_font_family_caption_material = 2131755019;
    public static final int abc_font_family_display_1_material = 2131755020;
    public static final int abc_font_family_display_2_material = 2131755021;
    public static final int abc_font_family_display_3_material = 2131755022;
    public static final int abc_font_family_display_4_material = 2131755023;
    public static final int abc_font_family_headline_material = 2131755024;
    public static final int abc_font_family_menu_material = 2131755025;
    public static final int abc_font_family_subhead_material = 2131755026;
    public static final int abc_font_family_title_material = 2131755027;
    public static final int abc_menu_alt_shortcut_label = 2131755028;
    public static final int abc_menu_ctrl_shortcut_label = 2131755029;
    public static final int abc_menu_delete_shortcut_label = 2131755030;
    public static final int abc_menu_enter_shortcut_label = 2131755031;
    public static final int abc_menu_function_shortcut_label = 2131755032;
    public static final int abc_menu_meta_shortcut_label = 2131755033;
    public static final int abc_menu_shift_shortcut_label = 2131755034;
    public static final int abc_menu_space_shortcut_label = 2131755035;
    public static final int abc_menu_sym_shortcut_label = 2131755036;
    public static final int abc_prepend_shortcut_label = 2131755037;
    public static final int abc_search_hint = 2131755038;
    public static final int abc_searchview_description_clear = 2131755039;
    public static final int abc_searchview_description_query = 2131755040;
    public static final int abc_searchview_description_search = 2131755041;
    public static final int abc_searchview_description_submit = 2131755042;
    public static final int abc_searchview_description_voice = 2131755043;
    public static final int abc_shareactionprovider_share_with = 2131755044;
    public static final int abc_shareactionprovider_share_with_application = 2131755045;
    public static final int abc_toolbar_collapse_description = 2131755046;
    /**
     * Values jump from 2131755046 to 2131755050 here, so 2131755047 to 2131755049 belong to no
     * field in this class.
     */
    public static final int action_bar_font_path = 2131755050;
    public static final int activity_monitor_service_description = 2131755051;
    public static final int activity_monitor_service_label = 2131755052;
    public static final int activity_monitor_service_summary = 2131755053;
    /**
     * auth_title (2131755062) is declared before appbar_scrolling_view_behavior (2131755056), so
     * source order is not numeric order; code that needs sorted values must sort them itself.
     */
    public static final int auth_title = 2131755062;
    public static final int appbar_scrolling_view_behavior = 2131755056;
    public static final int bold_font_path = 2131755065;
    public static final int bottom_sheet_behavior = 2131755066;
    /**
     * Category names mostly come in pairs, a _label and a _short_label one apart, such as
     * 2131755091 and 2131755092; communication is the one category that breaks this pattern.
     */
    public static final int category_browsers_label = 2131755091;
    public static final int category_browsers_short_label = 2131755092;
    public static final int category_communication_label = 2131755093;
    public static final int category_entertainment_label = 2131755094;
    public static final int category_entertainment_short_label = 2131755095;
    public static final int category_games_label = 2131755096;
    public static final int category_games_short_label = 2131755097;
    public static final int category_other_label = 2131755098;
    public static final int category_other_short_label = 2131755099;
    public static final int category_social_label = 2131755100;
    public static final int category_social_short_label = 2131755101;
    public static final int category_store_label = 2131755102;
    public static final int category_store_short_label = 2131755103;
    public static final int category_telephony_sms_label = 2131755104;
    public static final int category_telephony_sms_short_label = 2131755105;
    public static final int category_video_label = 2131755106;
    public static final int category_video_short_label = 2131755107;
    /**
     * Unlike the other pairs, this short label sits 15 above category_communication_label, at
     * 2131755108 versus 2131755093, after the video entries.
     */
    public static final int catergory_communication_short_label = 2131755108;
    public static final int character_counter_content_description = 2131755109;
    public static final int character_counter_pattern = 2131755110;
    /**
     * Names ending in _rationnale sit at 2131755135, 2131755169 and 2131755224, spread across the
     * table rather than grouped.
     */
    public static final int contact_rationnale = 2131755135;
    public static final int default_font_path = 2131755136;
    public static final int delete = 2131755137;
    public static final int demi_bold_font_path = 2131755138;
    /**
     * Error names pair a _title with a _message; error_expected_title is the only error title here
     * without a matching _message.
     */
    public static final int error_expected_title = 2131755162;
    public static final int error_limitation_message = 2131755163;
    public static final int error_limitation_title = 2131755164;
    public static final int error_network_off_message = 2131755165;
    public static final int error_network_off_title = 2131755166;
    public static final int error_unexpected_message = 2131755167;
    public static final int error_unexpected_title = 2131755168;
    public static final int external_storage_rationnale = 2131755169;
    /**
     * The _behavior names are spread out: 2131755056, 2131755066, 2131755170, 2131755171 and
     * 2131755180.
     */
    public static final int fab_transformation_scrim_behavior = 2131755170;
    public static final int fab_transformation_sheet_behavior = 2131755171;
    public static final int forgot_send = 2131755174;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755180;
    /**
     * The five _font_path names sit at 2131755050, 2131755065, 2131755136, 2131755138 and
     * 2131755194.
     */
    public static final int medium_font_path = 2131755194;
    public static final int mtrl_chip_close_icon_content_description = 2131755201;
    public static final int notification_channel_label = 2131755203;
    /**
     * The notify_ entries run from 2131755204 to 2131755211 without gaps; proxy_started has a
     * description, message and title, while service_available has only a message.
     */
    public static final int notify_proxy_started_description = 2131755204;
    public static final int notify_proxy_started_message = 2131755205;
    public static final int notify_proxy_started_title = 2131755206;
    public static final int notify_service_available_message = 2131755207;
    public static final int notify_service_unavailable_description = 2131755208;
    public static final int notify_service_unavailable_message = 2131755209;
    public static final int notify_service_unavailable_title = 2131755210;
    public static final int notify_today_usage_sub = 2131755211;
    /**
     * ok directly follows the notify_ run, and 2131755213 belongs to no field here.
     */
    public static final int ok = 2131755212;
    public static final int password_message_forgot = 2131755214;
    public static final int password_message_validate = 2131755215;
    public static final int password_toggle_content_description = 2131755216;
    /**
     * The four path_ entries take 2131755217 to 2131755220 in order; 2131755221 to 2131755223
     * belong to no field here.
     */
    public static final int path_password_eye = 2131755217;
    public static final int path_password_eye_mask_strike_through = 2131755218;
    public static final int path_password_eye_mask_visible = 2131755219;
    public static final int path_password_strike_through = 2131755220;
    public static final int phone_state_rationnale = 2131755224;
    /**
     * progress_ entries take 2131755260 to 2131755262 and pwd_ entries 2131755264 to 2131755267,
     * with 2131755263 skipped between them.
     */
    public static final int progress_looking_for_accounts = 2131755260;
    public static final int progress_sending_forgot = 2131755261;
    public static final int progress_wait = 2131755262;
    public static final int pwd_auth_error = 2131755264;
    public static final int pwd_error_empty = 2131755265;
    public static final int pwd_error_size = 2131755266;
    public static final int pwd_error_wrong = 2131755267;
    public static final int search_menu_title = 2131755275;
    /**
     * The largest value in the class, 2131755385, comes 110 after search_menu_title (2131755275);
     * no constant here lies between them.
     */
    public static final int status_bar_notification_info_overflow = 2131755385;
}
