/*
 * Holds a fixed table of named int constants and nothing else: there are no methods, no mutable
 * state, and nothing here reads the values. Each field is a compile-time constant, so javac copies
 * its number into every class that names it, and changing a value here does not reach already
 * compiled callers until they are rebuilt. The fields fall into two blocks, each sorted by
 * ascending value. The two blocks interleave to fill one range, from 2131755008 to 2131755471,
 * with no value used twice. Some numbers inside that range belong to neither block.
 */
package com.garvivel.kids;

/**
 * Being final, the class cannot be extended. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance would carry nothing because every member is static.
 */
public final class StringResources {
	
	/**
	 * The first block starts here at 2131755047 and climbs to 2131755470 at yes, while the second
	 * block starts lower, at 2131755008. The two share one range of numbers, so a value added to
	 * either must be checked against both: 2131755046, just below this one, belongs to
	 * abc_toolbar_collapse_description in the second block.
	 */
	public static final int about_application = 2131755047;
	
	public static final int about_version_code = 2131755048;
	
	public static final int about_version_name = 2131755049;
	
	/**
	 * 2131755047 through 2131755050 run without a break. The next value in this block, 2131755054
	 * at all, skips 2131755051 to 2131755053, which the activity_monitor_service_* fields hold
	 * further down.
	 */
	public static final int action_bar_font_path = 2131755050;
	
	public static final int all = 2131755054;
	
	/**
	 * 2131755056, one above app_name, is appbar_scrolling_view_behavior in the second block, and
	 * no field in this class holds 2131755057.
	 */
	public static final int app_name = 2131755055;
	
	public static final int auth_title = 2131755062;
	
	/**
	 * blocker_empty_pwd (2131755063) and blocker_incorrect_pwd (2131755064) are consecutive
	 * numbers in different blocks. Split pairs like this recur throughout the class;
	 * setup_passcode_missing_* here and setup_passcode_field_* in the second block are another
	 * case.
	 */
	public static final int blocker_empty_pwd = 2131755063;
	
	/**
	 * From 2131755067 to 2131755085 this block holds nineteen consecutive values, the break_* and
	 * browser_* fields, and no second-block value falls inside that run.
	 */
	public static final int break_bed_time_comming_msg = 2131755067;
	
	public static final int break_bed_time_info_msg = 2131755068;
	
	public static final int break_bed_time_title = 2131755069;
	
	public static final int break_default_comming_msg = 2131755070;
	
	/**
	 * bed_time, dinner_time and work_time each have a _comming_msg, _info_msg and _title field
	 * plus a break_disable_* field. default has _comming_msg, _info_msg and break_disable_default,
	 * but no break_default_title field exists in this class.
	 */
	public static final int break_default_info_msg = 2131755071;
	
	public static final int break_dinner_time_comming_msg = 2131755072;
	
	public static final int break_dinner_time_info_msg = 2131755073;
	
	public static final int break_dinner_time_title = 2131755074;
	
	public static final int break_disable_bed_time = 2131755075;
	
	public static final int break_disable_default = 2131755076;
	
	public static final int break_disable_dinner_time = 2131755077;
	
	public static final int break_disable_work_time = 2131755078;
	
	public static final int break_work_time_comming_msg = 2131755079;
	
	public static final int break_work_time_info_msg = 2131755080;
	
	public static final int break_work_time_title = 2131755081;
	
	public static final int browser_block = 2131755082;
	
	public static final int browser_display_name = 2131755083;
	
	public static final int browser_home = 2131755084;
	
	public static final int browser_search = 2131755085;
	
	/**
	 * The block jumps from 2131755085 to 2131755090 here. 2131755086 to 2131755088 are the
	 * button_* fields of the second block, and no field holds 2131755089.
	 */
	public static final int call_phone_rationnal = 2131755090;
	
	/**
	 * The second block holds an unbroken run from 2131755112 to 2131755129 just before this value.
	 * No field holds 2131755130, and contact_list_empty_* fill 2131755132 to 2131755134, between
	 * this field and contact_rationnale.
	 */
	public static final int contact_emergency_name = 2131755131;
	
	public static final int contact_rationnale = 2131755135;
	
	/**
	 * Together the dinner_time_* fields fill 2131755139 through 2131755152 with no gap. Four of
	 * those fourteen values are in this block (2131755142, 2131755144, 2131755150, 2131755151) and
	 * ten are in the second.
	 */
	public static final int dinner_time_dialer_contact = 2131755142;
	
	public static final int dinner_time_disabling = 2131755144;
	
	public static final int dinner_time_time_elapsed = 2131755150;
	
	public static final int dinner_time_time_within = 2131755151;
	
	/**
	 * After drawer_open at 2131755154, neither block holds 2131755155; the second block resumes at
	 * 2131755156 with error_connection_button.
	 */
	public static final int drawer_close = 2131755153;
	
	public static final int drawer_open = 2131755154;
	
	/**
	 * This value sits between error_unexpected_title (2131755168) and
	 * fab_transformation_scrim_behavior (2131755170), both in the second block.
	 */
	public static final int external_storage_rationnale = 2131755169;
	
	/**
	 * No field holds 2131755173, nor 2131755175 through 2131755179, so forgot_send stands alone
	 * between fcm_fallback_notification_channel_label and hide_bottom_view_on_scroll_behavior.
	 */
	public static final int forgot_send = 2131755174;
	
	/**
	 * The link_* fields occupy 2131755185 to 2131755191 except 2131755188, which no field here
	 * holds. install_youtube (2131755184) and medium_font_path (2131755194) in the second block
	 * bracket the run.
	 */
	public static final int link_cgu_address = 2131755185;
	
	public static final int link_cgu_message = 2131755186;
	
	public static final int link_kidsafe_address = 2131755187;
	
	public static final int link_privacy_address = 2131755189;
	
	public static final int link_privacy_message = 2131755190;
	
	public static final int link_truste_address = 2131755191;
	
	/**
	 * menu_settings at 2131755199 sits between menu_quit (2131755198) and menu_welcome
	 * (2131755200), so the menu_* fields span 2131755195 to 2131755200 across the two blocks.
	 */
	public static final int menu_settings = 2131755199;
	
	/**
	 * no is 2131755202, far from yes at 2131755470. ok (2131755212) and button_ok (2131755088) are
	 * separate fields in the second block.
	 */
	public static final int no = 2131755202;
	
	public static final int password_message_forgot = 2131755214;
	
	/**
	 * The second block runs unbroken from 2131755203 to 2131755224 apart from 2131755214 and
	 * 2131755221, which are password_message_forgot and this field.
	 */
	public static final int phone_app_name = 2131755221;
	
	/**
	 * The photo_* fields fill 2131755225 through 2131755237, alternating between the blocks. After
	 * 2131755237 neither block holds a value until 2131755260, a gap of twenty-two numbers.
	 */
	public static final int photo_album_camera = 2131755225;
	
	public static final int photo_album_count = 2131755226;
	
	public static final int photo_app_name = 2131755231;
	
	public static final int photo_dialog_delete = 2131755235;
	
	public static final int photo_dialog_wallpaper = 2131755236;
	
	/**
	 * The progress_* fields fill 2131755260 to 2131755262, with progress_looking_for_accounts in
	 * the second block. 2131755263 is held by no field, and the pwd_* fields resume at 2131755264.
	 */
	public static final int progress_sending_forgot = 2131755261;
	
	public static final int progress_wait = 2131755262;
	
	/**
	 * search_menu_title (2131755275) in the second block sits just below this field. From
	 * 2131755278 the settings_* fields begin, and with both blocks combined they run to
	 * 2131755334.
	 */
	public static final int service_auto_start_message = 2131755276;
	
	public static final int service_auto_start_title = 2131755277;
	
	public static final int settings_about = 2131755278;
	
	public static final int settings_about_contact_us = 2131755279;
	
	public static final int settings_about_contact_us_body = 2131755280;
	
	public static final int settings_about_to_quit = 2131755281;
	
	/**
	 * settings_advanced_auto_start itself is 2131755282 in the second block, sitting between
	 * settings_about_to_quit and this field.
	 */
	public static final int settings_advanced_auto_start_delay_title = 2131755283;
	
	public static final int settings_advanced_auto_start_value = 2131755284;
	
	public static final int settings_advanced_auto_start_value_disabled = 2131755285;
	
	/**
	 * The passcode fields alternate: 2131755289 to 2131755291 and settings_advanced_passcode_title
	 * (2131755293) are in the second block, while this field and settings_advanced_passcode_toast
	 * (2131755294) are here.
	 */
	public static final int settings_advanced_passcode_progress = 2131755292;
	
	public static final int settings_advanced_passcode_toast = 2131755294;
	
	public static final int settings_applications = 2131755295;
	
	public static final int settings_browse = 2131755296;
	
	public static final int settings_btn_advance = 2131755297;
	
	public static final int settings_contacts = 2131755298;
	
	/**
	 * The settings_contacts_emergency_* fields fill 2131755300 to 2131755305: the first two and
	 * the last are here, and the middle three are in the second block.
	 */
	public static final int settings_contacts_emergency = 2131755300;
	
	public static final int settings_contacts_emergency_cancel = 2131755301;
	
	public static final int settings_contacts_emergency_save = 2131755305;
	
	public static final int settings_contacts_empty_message = 2131755306;
	
	public static final int settings_contacts_empty_title = 2131755307;
	
	/**
	 * settings_photo_* run 2131755318 to 2131755320. Then no field holds 2131755321 through
	 * 2131755324 before settings_provider_package at 2131755325.
	 */
	public static final int settings_photo = 2131755318;
	
	public static final int settings_photo_list_empty_message = 2131755319;
	
	public static final int settings_photo_list_empty_title = 2131755320;
	
	public static final int settings_quit_confirmation = 2131755326;
	
	public static final int settings_time = 2131755327;
	
	public static final int settings_video = 2131755328;
	
	public static final int settings_video_list_empty_message = 2131755329;
	
	public static final int settings_video_list_empty_title = 2131755330;
	
	/**
	 * settings_wishlist and settings_wishlist_size close the settings_* span at 2131755334.
	 * setup_accessibility_button at 2131755335 opens the setup_* fields in the second block.
	 */
	public static final int settings_wishlist = 2131755333;
	
	public static final int settings_wishlist_size = 2131755334;
	
	/**
	 * With setup_passcode_field_* and setup_passcode_message (2131755375 to 2131755377) and
	 * setup_passcode_title (2131755382) from the second block, the setup_passcode_* fields fill
	 * 2131755375 through 2131755382 without a gap.
	 */
	public static final int setup_passcode_missing_message = 2131755378;
	
	public static final int setup_passcode_missing_title = 2131755379;
	
	public static final int setup_passcode_not_matching_message = 2131755380;
	
	public static final int setup_passcode_not_matching_title = 2131755381;
	
	/**
	 * No field holds 2131755383 or 2131755384. From status_bar_notification_info_overflow at
	 * 2131755385 through timerange_to at 2131755402, the two blocks together leave no value
	 * unused.
	 */
	public static final int support_email = 2131755386;
	
	public static final int timeblock_title_quota = 2131755389;
	
	public static final int timeblock_title_range = 2131755390;
	
	/**
	 * toast_* fields hold 2131755403, 2131755404 and 2131755407 to 2131755411. No field holds
	 * 2131755405 or 2131755406.
	 */
	public static final int toast_block_page_message = 2131755403;
	
	public static final int toast_block_page_title = 2131755404;
	
	public static final int toast_in_app_purchase = 2131755407;
	
	public static final int toast_in_app_purchase_message = 2131755408;
	
	public static final int toast_settings_changed = 2131755409;
	
	public static final int toast_warning_battery = 2131755410;
	
	public static final int toast_warning_battery_message = 2131755411;
	
	/**
	 * The uri_* fields fill 2131755412 to 2131755417 across both blocks: uri_allow, uri_deny and
	 * uri_menu_add are in the second block, and uri_invalid and the two uri_title_* fields are
	 * here.
	 */
	public static final int uri_invalid = 2131755414;
	
	public static final int uri_title_add = 2131755416;
	
	public static final int uri_title_update = 2131755417;
	
	public static final int video_app_name = 2131755418;
	
	public static final int wallpaper_app_name = 2131755422;
	
	public static final int wallpaper_toast = 2131755424;
	
	/**
	 * After webservice_base_uri, sixteen values, 2131755430 through 2131755445, are held by no
	 * field before wishlist_app_name.
	 */
	public static final int webservice_base_uri = 2131755429;
	
	/**
	 * The wishlist_* fields fill 2131755446 through 2131755468, twenty-three values, with the
	 * first four, the last two and a few in between here, and the rest in the second block.
	 */
	public static final int wishlist_app_name = 2131755446;
	
	public static final int wishlist_button_cancelled = 2131755447;
	
	public static final int wishlist_button_installed = 2131755448;
	
	public static final int wishlist_button_requested = 2131755450;
	
	public static final int wishlist_button_sending = 2131755451;
	
	public static final int wishlist_item_free = 2131755454;
	
	public static final int wishlist_item_paying = 2131755455;
	
	/**
	 * The featured and other titles are adjacent keys, 2131755467 and 2131755468. They are the
	 * last wishlist entries in this block before garvivel_apps_settings (2131755469).
	 */
	public static final int wishlist_title_featured = 2131755467;
	
	public static final int wishlist_title_other = 2131755468;
	
	public static final int garvivel_apps_settings = 2131755469;
	
	/**
	 * yes is the largest value in the first block. The only larger value in the class is
	 * you_might_like, at the end of the second block.
	 */
	public static final int yes = 2131755470;
	
	/**
	 * The second block starts at 2131755008, the smallest value in the class. The abc_* fields
	 * that follow run unbroken to 2131755046, and the first block picks up at 2131755047, so
	 * 2131755008 through 2131755050 has no gap.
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
	
	public static final int activity_monitor_service_description = 2131755051;
	
	public static final int activity_monitor_service_label = 2131755052;
	
	public static final int activity_monitor_service_summary = 2131755053;
	
	public static final int appbar_scrolling_view_behavior = 2131755056;
	
	public static final int application_plan_freemium = 2131755058;
	
	public static final int application_plan_premium = 2131755059;
	
	public static final int application_plan_trial = 2131755060;
	
	public static final int application_plan_unlimited_premium = 2131755061;
	
	/**
	 * Fields ending in _font_path do not form a run: action_bar_font_path is 2131755050, this one
	 * is 2131755065, and default_font_path, demi_bold_font_path and medium_font_path are
	 * 2131755136, 2131755138 and 2131755194.
	 */
	public static final int blocker_incorrect_pwd = 2131755064;
	
	public static final int bold_font_path = 2131755065;
	
	public static final int bottom_sheet_behavior = 2131755066;
	
	public static final int button_cancel = 2131755086;
	
	public static final int button_next = 2131755087;
	
	public static final int button_ok = 2131755088;
	
	/**
	 * The category_* fields fill 2131755091 to 2131755107 in _label and _short_label pairs. The
	 * exception is communication, which has only a _label under that prefix.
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
	 * The communication short label is this field, named as it stands, at 2131755108. It is one
	 * past category_video_short_label, so a search by the category_ prefix does not find it.
	 */
	public static final int catergory_communication_short_label = 2131755108;
	
	public static final int character_counter_content_description = 2131755109;
	
	public static final int character_counter_pattern = 2131755110;
	
	/**
	 * 2131755111, just below this field, is held by no field in either block.
	 */
	public static final int common_google_play_services_enable_button = 2131755112;
	
	public static final int common_google_play_services_enable_text = 2131755113;
	
	public static final int common_google_play_services_enable_title = 2131755114;
	
	public static final int common_google_play_services_install_button = 2131755115;
	
	public static final int common_google_play_services_install_text = 2131755116;
	
	public static final int common_google_play_services_install_title = 2131755117;
	
	public static final int common_google_play_services_notification_channel_name = 2131755118;
	
	public static final int common_google_play_services_notification_ticker = 2131755119;
	
	public static final int common_google_play_services_unknown_issue = 2131755120;
	
	public static final int common_google_play_services_unsupported_text = 2131755121;
	
	public static final int common_google_play_services_update_button = 2131755122;
	
	public static final int common_google_play_services_update_text = 2131755123;
	
	public static final int common_google_play_services_update_title = 2131755124;
	
	public static final int common_google_play_services_updating_text = 2131755125;
	
	public static final int common_google_play_services_wear_update_text = 2131755126;
	
	public static final int common_open_on_phone = 2131755127;
	
	public static final int common_signin_button_text = 2131755128;
	
	public static final int common_signin_button_text_long = 2131755129;
	
	public static final int contact_list_empty_button = 2131755132;
	
	public static final int contact_list_empty_message = 2131755133;
	
	public static final int contact_list_empty_title = 2131755134;
	
	public static final int default_font_path = 2131755136;
	
	public static final int delete = 2131755137;
	
	public static final int demi_bold_font_path = 2131755138;
	
	public static final int dinner_time_break = 2131755139;
	
	public static final int dinner_time_break_coming = 2131755140;
	
	public static final int dinner_time_dial = 2131755141;
	
	public static final int dinner_time_disable = 2131755143;
	
	public static final int dinner_time_emergency_call = 2131755145;
	
	public static final int dinner_time_emergency_call_dialer_dialing = 2131755146;
	
	public static final int dinner_time_hangout = 2131755147;
	
	public static final int dinner_time_incorrect_pwd = 2131755148;
	
	public static final int dinner_time_settings = 2131755149;
	
	public static final int dinner_time_title = 2131755152;
	
	/**
	 * The error_* fields hold 2131755156 to 2131755158 and 2131755161 to 2131755168. No field
	 * holds 2131755159 or 2131755160.
	 */
	public static final int error_connection_button = 2131755156;
	
	public static final int error_connection_message = 2131755157;
	
	public static final int error_connection_title = 2131755158;
	
	public static final int error_expected_message = 2131755161;
	
	public static final int error_expected_title = 2131755162;
	
	public static final int error_limitation_message = 2131755163;
	
	public static final int error_limitation_title = 2131755164;
	
	public static final int error_network_off_message = 2131755165;
	
	public static final int error_network_off_title = 2131755166;
	
	public static final int error_unexpected_message = 2131755167;
	
	public static final int error_unexpected_title = 2131755168;
	
	public static final int fab_transformation_scrim_behavior = 2131755170;
	
	public static final int fab_transformation_sheet_behavior = 2131755171;
	
	public static final int fcm_fallback_notification_channel_label = 2131755172;
	
	/**
	 * No field holds 2131755181 through 2131755183; install_youtube follows at 2131755184.
	 */
	public static final int hide_bottom_view_on_scroll_behavior = 2131755180;
	
	public static final int install_youtube = 2131755184;
	
	public static final int medium_font_path = 2131755194;
	
	public static final int menu_debug = 2131755195;
	
	public static final int menu_home = 2131755196;
	
	public static final int menu_premium = 2131755197;
	
	public static final int menu_quit = 2131755198;
	
	public static final int menu_welcome = 2131755200;
	
	public static final int mtrl_chip_close_icon_content_description = 2131755201;
	
	/**
	 * This value, 2131755203, is far from fcm_fallback_notification_channel_label at 2131755172,
	 * even though the two names share notification_channel_label.
	 */
	public static final int notification_channel_label = 2131755203;
	
	public static final int notify_proxy_started_description = 2131755204;
	
	public static final int notify_proxy_started_message = 2131755205;
	
	public static final int notify_proxy_started_title = 2131755206;
	
	public static final int notify_service_available_message = 2131755207;
	
	public static final int notify_service_unavailable_description = 2131755208;
	
	public static final int notify_service_unavailable_message = 2131755209;
	
	public static final int notify_service_unavailable_title = 2131755210;
	
	public static final int notify_today_usage_sub = 2131755211;
	
	public static final int ok = 2131755212;
	
	public static final int password = 2131755213;
	
	public static final int password_message_validate = 2131755215;
	
	public static final int password_toggle_content_description = 2131755216;
	
	public static final int path_password_eye = 2131755217;
	
	public static final int path_password_eye_mask_strike_through = 2131755218;
	
	public static final int path_password_eye_mask_visible = 2131755219;
	
	public static final int path_password_strike_through = 2131755220;
	
	public static final int phone_button_hang_up = 2131755222;
	
	public static final int phone_in_call = 2131755223;
	
	public static final int phone_state_rationnale = 2131755224;
	
	public static final int photo_album_empty_button = 2131755227;
	
	public static final int photo_album_empty_message = 2131755228;
	
	public static final int photo_album_empty_title = 2131755229;
	
	public static final int photo_album_name_and_count = 2131755230;
	
	public static final int photo_detail_button_delete = 2131755232;
	
	public static final int photo_detail_button_wallpaper = 2131755233;
	
	public static final int photo_detail_confirm = 2131755234;
	
	public static final int photo_settings_empty_message = 2131755237;
	
	public static final int progress_looking_for_accounts = 2131755260;
	
	public static final int pwd_auth_error = 2131755264;
	
	public static final int pwd_error_empty = 2131755265;
	
	public static final int pwd_error_size = 2131755266;
	
	public static final int pwd_error_wrong = 2131755267;
	
	public static final int rate_dialog_button_later = 2131755268;
	
	public static final int rate_dialog_button_no = 2131755269;
	
	public static final int rate_dialog_button_yes = 2131755270;
	
	public static final int rate_dialog_message = 2131755271;
	
	public static final int rate_header_message = 2131755272;
	
	public static final int rate_it = 2131755273;
	
	public static final int rate_it_title = 2131755274;
	
	public static final int search_menu_title = 2131755275;
	
	public static final int settings_advanced_auto_start = 2131755282;
	
	public static final int settings_advanced_log_without_code = 2131755286;
	
	public static final int settings_advanced_notifications = 2131755287;
	
	public static final int settings_advanced_other_sep = 2131755288;
	
	public static final int settings_advanced_passcode_button = 2131755289;
	
	public static final int settings_advanced_passcode_field_code = 2131755290;
	
	public static final int settings_advanced_passcode_field_confirm = 2131755291;
	
	public static final int settings_advanced_passcode_title = 2131755293;
	
	public static final int settings_contacts_app = 2131755299;
	
	public static final int settings_contacts_emergency_message = 2131755302;
	
	public static final int settings_contacts_emergency_message_2_3 = 2131755303;
	
	public static final int settings_contacts_emergency_ok = 2131755304;
	
	public static final int settings_contacts_list = 2131755308;
	
	public static final int settings_contacts_options = 2131755309;
	
	public static final int settings_contacts_private = 2131755310;
	
	public static final int settings_contacts_unknown = 2131755311;
	
	/**
	 * settings_menu_all (2131755312) and the field named all (2131755054) are separate constants
	 * with different values.
	 */
	public static final int settings_menu_all = 2131755312;
	
	public static final int settings_menu_none = 2131755313;
	
	public static final int settings_package_install_button = 2131755314;
	
	public static final int settings_package_install_text = 2131755315;
	
	public static final int settings_package_install_title = 2131755316;
	
	public static final int settings_package_select_title = 2131755317;
	
	public static final int settings_provider_package = 2131755325;
	
	public static final int settings_webfilter_empty_message = 2131755331;
	
	public static final int settings_webfilter_empty_title = 2131755332;
	
	/**
	 * setup_accessibility_* fill 2131755335 to 2131755339. No field holds 2131755340 through
	 * 2131755343 before setup_applications_title.
	 */
	public static final int setup_accessibility_button = 2131755335;
	
	public static final int setup_accessibility_instructions = 2131755336;
	
	public static final int setup_accessibility_message = 2131755337;
	
	public static final int setup_accessibility_summary = 2131755338;
	
	public static final int setup_accessibility_title = 2131755339;
	
	public static final int setup_applications_title = 2131755344;
	
	public static final int setup_device_name_field = 2131755345;
	
	public static final int setup_device_name_message = 2131755346;
	
	public static final int setup_device_name_missing_message = 2131755347;
	
	public static final int setup_device_name_missing_title = 2131755348;
	
	public static final int setup_device_name_progress = 2131755349;
	
	public static final int setup_device_name_title = 2131755350;
	
	/**
	 * No field holds 2131755353 through 2131755355, which separate setup_email_error_format_title
	 * from the setup_launcher_* fields.
	 */
	public static final int setup_email_error_format_message = 2131755351;
	
	public static final int setup_email_error_format_title = 2131755352;
	
	public static final int setup_launcher_reinit_message = 2131755356;
	
	public static final int setup_launcher_set_message = 2131755357;
	
	public static final int setup_launcher_step1 = 2131755358;
	
	public static final int setup_launcher_step2 = 2131755359;
	
	public static final int setup_launcher_step_instruction = 2131755360;
	
	public static final int setup_launcher_step_reinit1 = 2131755361;
	
	public static final int setup_launcher_step_reinit2 = 2131755362;
	
	public static final int setup_launcher_step_reinit3 = 2131755363;
	
	/**
	 * No field holds 2131755365 through 2131755370, so setup_overlay_button resumes the setup_*
	 * fields at 2131755371.
	 */
	public static final int setup_launcher_title = 2131755364;
	
	public static final int setup_overlay_button = 2131755371;
	
	public static final int setup_overlay_instructions = 2131755372;
	
	public static final int setup_overlay_message = 2131755373;
	
	public static final int setup_overlay_title = 2131755374;
	
	public static final int setup_passcode_field_code = 2131755375;
	
	public static final int setup_passcode_field_confirm = 2131755376;
	
	public static final int setup_passcode_message = 2131755377;
	
	public static final int setup_passcode_title = 2131755382;
	
	public static final int status_bar_notification_info_overflow = 2131755385;
	
	public static final int timeblock_button = 2131755387;
	
	public static final int timeblock_message = 2131755388;
	
	public static final int timequota_switch_title = 2131755391;
	
	/**
	 * The timerange_* fields are eleven consecutive values, 2131755392 through 2131755402, all in
	 * this block.
	 */
	public static final int timerange_allow = 2131755392;
	
	public static final int timerange_days_title = 2131755393;
	
	public static final int timerange_deny = 2131755394;
	
	public static final int timerange_error_conflict = 2131755395;
	
	public static final int timerange_from = 2131755396;
	
	public static final int timerange_menu_add = 2131755397;
	
	public static final int timerange_modes_title = 2131755398;
	
	public static final int timerange_switch_title = 2131755399;
	
	public static final int timerange_title_add = 2131755400;
	
	public static final int timerange_title_update = 2131755401;
	
	public static final int timerange_to = 2131755402;
	
	public static final int uri_allow = 2131755412;
	
	public static final int uri_deny = 2131755413;
	
	public static final int uri_menu_add = 2131755415;
	
	public static final int video_list_empty_button = 2131755419;
	
	public static final int video_list_empty_message = 2131755420;
	
	public static final int video_list_empty_title = 2131755421;
	
	public static final int wallpaper_button_select = 2131755423;
	
	/**
	 * The webfilter_mode_* fields are 2131755425 to 2131755428, placed between wallpaper_toast
	 * (2131755424) and webservice_base_uri (2131755429) from the first block.
	 */
	public static final int webfilter_mode_dynamic = 2131755425;
	
	public static final int webfilter_mode_dynamic_summary = 2131755426;
	
	public static final int webfilter_mode_whitelist = 2131755427;
	
	public static final int webfilter_mode_whitelist_summary = 2131755428;
	
	/**
	 * The wishlist_button_* values alternate between blocks: cancelled 2131755447 and installed
	 * 2131755448 are in the first block, more 2131755449 is here, requested 2131755450 and sending
	 * 2131755451 are in the first block again, and wish 2131755452 is here.
	 */
	public static final int wishlist_button_more = 2131755449;
	
	public static final int wishlist_button_wish = 2131755452;
	
	public static final int wishlist_empty_message = 2131755453;
	
	public static final int wishlist_sending_error_message = 2131755456;
	
	public static final int wishlist_sending_error_title = 2131755457;
	
	public static final int wishlist_settings_empty_message = 2131755458;
	
	/**
	 * From 2131755456 to 2131755466 this block holds eleven consecutive wishlist_* values. That
	 * run ends just below wishlist_title_featured in the first block.
	 */
	public static final int wishlist_settings_filter_button_age1 = 2131755459;
	
	public static final int wishlist_settings_filter_button_age2 = 2131755460;
	
	public static final int wishlist_settings_filter_button_age3 = 2131755461;
	
	public static final int wishlist_settings_filter_button_boy = 2131755462;
	
	public static final int wishlist_settings_filter_button_girl = 2131755463;
	
	public static final int wishlist_settings_filter_message = 2131755464;
	
	public static final int wishlist_settings_filter_title = 2131755465;
	
	public static final int wishlist_settings_title = 2131755466;
	
	/**
	 * you_might_like holds 2131755471, the largest value in the class and one above yes, so the
	 * combined range of both blocks ends without a gap.
	 */
	public static final int you_might_like = 2131755471;
	
}
