/*
 * Maps 431 names to fixed int values, each declared as a public static final field of the final
 * class below, so callers read DrawableResources.name without making an instance. There are no
 * methods, no changing state and no required call order. Each value is a compile-time constant
 * that javac copies into every class that reads it. Values run from 2131230726 to 2131231174 and
 * rise with each entry down the list, so no two are equal and all are positive.
 */
package com.garvivel.kids;

/**
 * Every member is static, so no code here reads instance state. final blocks subclassing, and the
 * constants work whether or not an instance is ever created.
 */
public final class DrawableResources {
    /**
     * This is the lowest value in the class. A range check from here to xag's 2131231174 covers
     * every constant, but 18 of the 449 numbers in that span, such as 2131230811, are held by no
     * field here. A value passing that check is therefore not proof that it names an entry.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * The _000 and _015 suffixes are part of the names only. The values are 2131230730 and
     * 2131230731, and nothing in this class relates either suffix to a number a caller could
     * compute.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    /**
     * The values 2131230737 and 2131230738 sit one apart while the name suffixes 00001 and 00012
     * differ by 11. Code must never derive either value from the digits in a name.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_material = 2131230766;
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_list_longpressed_holo = 2131230769;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int abc_list_selector_holo_light = 2131230777;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    public static final int abc_ratingbar_indicator_material = 2131230780;
    public static final int abc_ratingbar_material = 2131230781;
    public static final int abc_ratingbar_small_material = 2131230782;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_seekbar_thumb_material = 2131230788;
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    public static final int abc_seekbar_track_material = 2131230790;
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    public static final int abc_spinner_textfield_background_material = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_material = 2131230808;
    /**
     * All of these are constant expressions with distinct values, so any set of them can serve as
     * case labels in one switch without a duplicate-label compile error.
     */
    public static final int abc_vector_test = 2131230809;
    /**
     * This value, 2131230810, is followed by actionbar_shadow's 2131230812. Stepping from one
     * value to the next by adding 1 would land on 2131230811, which no name here holds.
     */
    public static final int action_mode_style = 2131230810;
    public static final int actionbar_shadow = 2131230812;
    public static final int activity_chooser = 2131230813;
    public static final int album_cadre = 2131230814;
    public static final int alert_background = 2131230815;
    public static final int alert_bg = 2131230816;
    public static final int alert_button_background_pressed = 2131230817;
    public static final int alert_button_bg = 2131230818;
    /**
     * This is 2131230820, directly after alert_button_bg's 2131230818. The number 2131230819
     * between them is held by no field.
     */
    public static final int avd_hide_password = 2131230820;
    public static final int avd_show_password = 2131230821;
    public static final int back_arrow = 2131230822;
    /**
     * Changing a value here without recompiling every class that reads it leaves those classes
     * using the old number. The constant was copied into their bytecode when they were compiled,
     * not looked up at run time.
     */
    public static final int banner_config = 2131230823;
    public static final int bg_alert = 2131230824;
    public static final int bg_alert_button_left = 2131230825;
    public static final int bg_alert_button_right = 2131230826;
    public static final int bg_alert_phone_call = 2131230827;
    public static final int bg_alert_title = 2131230828;
    public static final int bg_appbar = 2131230829;
    public static final int bg_button_hang_up = 2131230830;
    public static final int bg_contact = 2131230831;
    public static final int bg_digitfield = 2131230832;
    public static final int bg_episodes = 2131230833;
    public static final int bg_episodes_reflet = 2131230834;
    public static final int bg_field = 2131230835;
    public static final int bg_field_default = 2131230836;
    public static final int bg_field_focused = 2131230837;
    public static final int bg_media_app = 2131230838;
    public static final int bg_popup = 2131230839;
    public static final int bg_search = 2131230840;
    public static final int bg_section_dark = 2131230841;
    public static final int bg_toast = 2131230842;
    public static final int bg_wallpaperbar_redirect = 2131230843;
    public static final int bg_wishlist_app = 2131230844;
    public static final int bg_wishlist_games = 2131230845;
    public static final int bg_wishlist_select = 2131230846;
    public static final int border_contact = 2131230847;
    /**
     * The three bt_backspace entries hold consecutive values, 2131230850 to 2131230852. The value
     * before them, border_contact's 2131230847, is three lower, so 2131230848 and 2131230849 are
     * unheld. A caller that needs the normal and pressed forms must read each field by name.
     */
    public static final int bt_backspace = 2131230850;
    public static final int bt_backspace_normal = 2131230851;
    public static final int bt_backspace_pressed = 2131230852;
    public static final int bt_boy = 2131230853;
    public static final int bt_empty = 2131230854;
    /**
     * The value before this one, bt_empty's 2131230854, is two lower, so 2131230855 is held by no
     * field here.
     */
    public static final int bt_more = 2131230856;
    public static final int bt_more_normal = 2131230857;
    public static final int bt_more_pressed = 2131230858;
    public static final int btn_back = 2131230859;
    public static final int btn_backspace = 2131230860;
    public static final int btn_dialer = 2131230861;
    public static final int btn_forward = 2131230862;
    public static final int btn_hangout = 2131230863;
    public static final int btn_home = 2131230864;
    public static final int btn_target_boy = 2131230865;
    public static final int btn_target_girl = 2131230866;
    public static final int btn_target_unchecked = 2131230867;
    public static final int btn_wish = 2131230868;
    public static final int btn_wish_normal = 2131230869;
    public static final int btn_wish_pressed = 2131230870;
    public static final int checkbox = 2131230871;
    public static final int common_full_open_on_phone = 2131230872;
    /**
     * These 18 common_google_signin_btn entries hold the 18 consecutive values from 2131230873 to
     * 2131230890. Java cannot reach a field from a name built at run time without reflection, so
     * code choosing among them by theme or state needs its own mapping to these fields.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230873;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230874;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230875;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230876;
    public static final int common_google_signin_btn_icon_disabled = 2131230877;
    public static final int common_google_signin_btn_icon_light = 2131230878;
    public static final int common_google_signin_btn_icon_light_focused = 2131230879;
    public static final int common_google_signin_btn_icon_light_normal = 2131230880;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230881;
    public static final int common_google_signin_btn_text_dark = 2131230882;
    public static final int common_google_signin_btn_text_dark_focused = 2131230883;
    public static final int common_google_signin_btn_text_dark_normal = 2131230884;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230885;
    public static final int common_google_signin_btn_text_disabled = 2131230886;
    public static final int common_google_signin_btn_text_light = 2131230887;
    public static final int common_google_signin_btn_text_light_focused = 2131230888;
    public static final int common_google_signin_btn_text_light_normal = 2131230889;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230890;
    public static final int config_btn_backbg = 2131230891;
    public static final int cursor = 2131230892;
    public static final int dark_background = 2131230893;
    public static final int dark_background_translucend_drawable = 2131230894;
    public static final int design_bottom_navigation_item_background = 2131230895;
    public static final int design_fab_background = 2131230896;
    public static final int design_ic_visibility = 2131230897;
    public static final int design_ic_visibility_off = 2131230898;
    public static final int design_password_eye = 2131230899;
    public static final int design_snackbar_background = 2131230900;
    public static final int desktop_icon = 2131230901;
    public static final int dialog_button = 2131230902;
    public static final int divider = 2131230903;
    public static final int divider_horizontal = 2131230904;
    public static final int dot = 2131230905;
    public static final int drawer_header = 2131230906;
    public static final int elevation = 2131230907;
    public static final int elevation_horizontal = 2131230908;
    public static final int elevation_horizontal_inverted = 2131230909;
    /**
     * The envelope entries with numeric suffixes hold consecutive values, for example envelope_bg1
     * to envelope_bg3 as 2131230910 to 2131230912. Code choosing one by an index must keep its own
     * table from index to field, because the suffix is not readable at run time.
     */
    public static final int envelope_bg1 = 2131230910;
    public static final int envelope_bg2 = 2131230911;
    public static final int envelope_bg3 = 2131230912;
    public static final int envelope_closed1 = 2131230913;
    public static final int envelope_closed2 = 2131230914;
    public static final int envelope_closed3 = 2131230915;
    public static final int envelope_fg = 2131230916;
    public static final int envelope_flap1 = 2131230917;
    public static final int envelope_flap2 = 2131230918;
    public static final int envelope_flap3 = 2131230919;
    public static final int envelope_open = 2131230920;
    public static final int footer_config = 2131230921;
    /**
     * Two separate constants, 2131230922 and 2131230923. Switching between them is a choice of
     * field; neither value is derived from the other.
     */
    public static final int googleg_disabled_color_18 = 2131230922;
    public static final int googleg_standard_color_18 = 2131230923;
    public static final int grid_header = 2131230924;
    public static final int ic_acbar_gallery_padding = 2131230925;
    /**
     * The gift, pressed and selector names hold 2131230926, 2131230927 and 2131230928. Each is a
     * separate key, so code that wants the selector must read ic_acbar_gift_selector itself.
     */
    public static final int ic_acbar_gift = 2131230926;
    public static final int ic_acbar_gift_pressed = 2131230927;
    public static final int ic_acbar_gift_selector = 2131230928;
    public static final int ic_acbar_giftnew = 2131230929;
    public static final int ic_acbar_giftnew_pressed = 2131230930;
    public static final int ic_acbar_giftnew_selector = 2131230931;
    public static final int ic_acbar_phone_padding = 2131230932;
    public static final int ic_acbar_search = 2131230933;
    public static final int ic_acbar_travel = 2131230934;
    public static final int ic_acbar_travel_pressed = 2131230935;
    public static final int ic_acbar_travel_selector = 2131230936;
    public static final int ic_acbar_travelfull = 2131230937;
    public static final int ic_acbar_travelfull_pressed = 2131230938;
    public static final int ic_acbar_travelfull_selector = 2131230939;
    public static final int ic_acbar_videos_padding = 2131230940;
    public static final int ic_acbar_wallpaper_padding = 2131230941;
    public static final int ic_acbar_wishlist_padding = 2131230942;
    /**
     * The checked and unchecked pair are 2131230943 and 2131230944. Code that picks one from a
     * boolean must name both fields explicitly.
     */
    public static final int ic_actionallchecked = 2131230943;
    public static final int ic_actionallunchecked = 2131230944;
    public static final int ic_actionbar = 2131230945;
    public static final int ic_actionbar_nopadding = 2131230946;
    public static final int ic_actionbar_padding = 2131230947;
    public static final int ic_alert_gift = 2131230948;
    public static final int ic_alertdownload = 2131230949;
    public static final int ic_arrow_down = 2131230950;
    public static final int ic_atable_atable_big = 2131230951;
    public static final int ic_atable_auboulot_big = 2131230952;
    public static final int ic_atable_audodo_big = 2131230953;
    public static final int ic_atable_back = 2131230954;
    public static final int ic_atable_back_hover = 2131230955;
    /**
     * The emergencycall, hover and selector names take the three consecutive values from
     * 2131230956 to 2131230958.
     */
    public static final int ic_atable_emergencycall = 2131230956;
    public static final int ic_atable_emergencycall_hover = 2131230957;
    public static final int ic_atable_emergencycall_selector = 2131230958;
    public static final int ic_atable_faisunepause = 2131230959;
    public static final int ic_atable_phone_call = 2131230960;
    public static final int ic_atable_phone_close = 2131230961;
    public static final int ic_atable_reglages_selector = 2131230962;
    public static final int ic_atable_settings = 2131230963;
    public static final int ic_atable_settings_hover = 2131230964;
    public static final int ic_back = 2131230965;
    public static final int ic_browser = 2131230966;
    public static final int ic_browser_pressed = 2131230967;
    public static final int ic_btn_premium = 2131230968;
    public static final int ic_btn_watch = 2131230969;
    public static final int ic_button_premium = 2131230970;
    public static final int ic_closecall = 2131230971;
    public static final int ic_contact_call = 2131230972;
    public static final int ic_contact_emergency = 2131230973;
    public static final int ic_delete_purple = 2131230974;
    public static final int ic_delete_purple_pressed = 2131230975;
    public static final int ic_delete_purple_selector = 2131230976;
    public static final int ic_delete_white = 2131230977;
    public static final int ic_delete_white_pressed = 2131230978;
    public static final int ic_delete_white_selector = 2131230979;
    public static final int ic_download = 2131230980;
    public static final int ic_download_pressed = 2131230981;
    public static final int ic_download_selector = 2131230982;
    public static final int ic_fb = 2131230983;
    public static final int ic_gallery = 2131230984;
    public static final int ic_gallery_addwall = 2131230985;
    public static final int ic_gallery_box = 2131230986;
    public static final int ic_gallery_check = 2131230987;
    public static final int ic_gallery_delete = 2131230988;
    public static final int ic_gallery_folder = 2131230989;
    public static final int ic_gallery_kidsfolder = 2131230990;
    public static final int ic_gallery_pressed = 2131230991;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131230992;
    public static final int ic_launcher = 2131230993;
    public static final int ic_length = 2131230994;
    public static final int ic_menu_about = 2131230995;
    public static final int ic_menu_about_pressed = 2131230996;
    public static final int ic_menu_about_selector = 2131230997;
    public static final int ic_menu_add = 2131230998;
    public static final int ic_menu_exit = 2131230999;
    public static final int ic_menu_exit_pressed = 2131231000;
    public static final int ic_menu_exit_selector = 2131231001;
    public static final int ic_menu_home = 2131231002;
    public static final int ic_menu_logout = 2131231003;
    public static final int ic_menu_premium = 2131231004;
    public static final int ic_menu_premium_pressed = 2131231005;
    public static final int ic_menu_premium_selector = 2131231006;
    public static final int ic_menu_settings = 2131231007;
    public static final int ic_menu_settings_pressed = 2131231008;
    public static final int ic_menu_settings_selector = 2131231009;
    public static final int ic_mtrl_chip_checked_black = 2131231010;
    public static final int ic_mtrl_chip_checked_circle = 2131231011;
    public static final int ic_mtrl_chip_close_circle = 2131231012;
    public static final int ic_nocontact = 2131231013;
    public static final int ic_nocontact_kids = 2131231014;
    public static final int ic_nophoto = 2131231015;
    public static final int ic_nophoto_kids = 2131231016;
    public static final int ic_novideo = 2131231017;
    public static final int ic_novideo_kids = 2131231018;
    public static final int ic_noweb = 2131231019;
    public static final int ic_noweb_kids = 2131231020;
    public static final int ic_overflow = 2131231021;
    public static final int ic_phone = 2131231022;
    public static final int ic_phone_pressed = 2131231023;
    public static final int ic_premium = 2131231024;
    public static final int ic_premium_banner = 2131231025;
    public static final int ic_quota = 2131231026;
    public static final int ic_screentime = 2131231027;
    public static final int ic_search = 2131231028;
    public static final int ic_series = 2131231029;
    public static final int ic_settings_advanced = 2131231030;
    public static final int ic_settings_advanced_selector = 2131231031;
    public static final int ic_settings_app = 2131231032;
    public static final int ic_settings_app_selector = 2131231033;
    public static final int ic_settings_gallery = 2131231034;
    public static final int ic_settings_gallery_selector = 2131231035;
    public static final int ic_settings_phone = 2131231036;
    public static final int ic_settings_phone_selector = 2131231037;
    public static final int ic_settings_quota = 2131231038;
    public static final int ic_settings_schedule = 2131231039;
    public static final int ic_settings_schedule_selector = 2131231040;
    public static final int ic_settings_time = 2131231041;
    public static final int ic_settings_videos = 2131231042;
    public static final int ic_settings_videos_selector = 2131231043;
    public static final int ic_settings_web = 2131231044;
    public static final int ic_settings_web_selector = 2131231045;
    public static final int ic_settings_wish = 2131231046;
    public static final int ic_settings_wish_selector = 2131231047;
    /**
     * 2131231048 and 2131231049 are adjacent. A toggle that chooses between them still has to
     * reference each field by name.
     */
    public static final int ic_setup_checked = 2131231048;
    public static final int ic_setup_unchecked = 2131231049;
    public static final int ic_stat_notify_activate = 2131231050;
    public static final int ic_time = 2131231051;
    public static final int ic_time_pressed = 2131231052;
    public static final int ic_tw = 2131231053;
    public static final int ic_videos = 2131231054;
    public static final int ic_videos_play = 2131231055;
    public static final int ic_videos_pressed = 2131231056;
    public static final int ic_wall_add = 2131231057;
    public static final int ic_wall_add_pressed = 2131231058;
    public static final int ic_wall_add_selector = 2131231059;
    public static final int ic_wallpaper = 2131231060;
    public static final int ic_wallpaper_download = 2131231061;
    public static final int ic_wallpaper_pressed = 2131231062;
    public static final int ic_wish_delete = 2131231063;
    public static final int ic_wish_games = 2131231064;
    public static final int ic_wish_install = 2131231065;
    public static final int ic_wish_select = 2131231066;
    public static final int ic_wishlist = 2131231067;
    public static final int ic_wishlist_pressed = 2131231068;
    public static final int icon_config_mail = 2131231069;
    public static final int icon_tablet = 2131231070;
    /**
     * iconback, iconforward and iconhome each have base, disabled and pressed entries in one
     * consecutive run from 2131231071 to 2131231079. No field relates a base name to its other
     * forms.
     */
    public static final int iconback = 2131231071;
    public static final int iconback_disabled = 2131231072;
    public static final int iconback_pressed = 2131231073;
    public static final int iconforward = 2131231074;
    public static final int iconforward_disabled = 2131231075;
    public static final int iconforward_pressed = 2131231076;
    public static final int iconhome = 2131231077;
    public static final int iconhome_disabled = 2131231078;
    public static final int iconhome_pressed = 2131231079;
    public static final int img_contact_default = 2131231080;
    public static final int img_contact_emergency = 2131231081;
    public static final int img_contact_emergency_redirect = 2131231082;
    public static final int img_videos_load = 2131231083;
    public static final int img_videos_na = 2131231084;
    /**
     * This is 2131231086, and img_videos_na before it is 2131231084, so 2131231085 is held by no
     * field here.
     */
    public static final int keyboard_button = 2131231086;
    public static final int keyboard_button_alt = 2131231087;
    public static final int kidsafe_seal = 2131231088;
    /**
     * launch_screen is 2131231090 and kidsafe_seal is 2131231088, leaving 2131231089 unheld. A
     * lookup by value for that number finds no name in this class.
     */
    public static final int launch_screen = 2131231090;
    public static final int light_gray = 2131231091;
    public static final int list_item_background = 2131231092;
    public static final int list_section = 2131231093;
    /**
     * This is 2131231095, two above list_section's 2131231093, so 2131231094 matches no constant
     * here.
     */
    public static final int logo_xoolootv = 2131231095;
    public static final int menu_background_color = 2131231096;
    public static final int mtrl_snackbar_background = 2131231097;
    public static final int mtrl_tabs_default_indicator = 2131231098;
    public static final int navigation_drawer_background = 2131231099;
    public static final int navigation_empty_icon = 2131231100;
    public static final int notification_action_background = 2131231101;
    public static final int notification_bg = 2131231102;
    public static final int notification_bg_low = 2131231103;
    public static final int notification_bg_low_normal = 2131231104;
    public static final int notification_bg_low_pressed = 2131231105;
    public static final int notification_bg_normal = 2131231106;
    public static final int notification_bg_normal_pressed = 2131231107;
    public static final int notification_icon_background = 2131231108;
    public static final int notification_template_icon_bg = 2131231109;
    public static final int notification_template_icon_low_bg = 2131231110;
    public static final int notification_tile_bg = 2131231111;
    public static final int notify_panel_notification_icon_bg = 2131231112;
    /**
     * These four numeric_board entries are consecutive, from 2131231113 to 2131231116.
     */
    public static final int numeric_board_default = 2131231113;
    public static final int numeric_board_pressed = 2131231114;
    public static final int numeric_boardinv_default = 2131231115;
    public static final int numeric_boardinv_pressed = 2131231116;
    public static final int photo_cadre = 2131231117;
    public static final int photo_detail_button_bg = 2131231118;
    public static final int photo_settings_border = 2131231119;
    public static final int photo_settings_border_pressed = 2131231120;
    public static final int photo_settings_check = 2131231121;
    public static final int photo_settings_check_bg = 2131231122;
    /**
     * premium_button is 2131231129, while photo_settings_check_bg before it is 2131231122. That
     * leaves the six numbers 2131231123 to 2131231128 held by no field.
     */
    public static final int premium_button = 2131231129;
    public static final int premium_button_default = 2131231130;
    public static final int premium_button_pressed = 2131231131;
    /**
     * premium_ribbon is 2131231135 and premium_button_pressed is 2131231131, so the three numbers
     * 2131231132 to 2131231134 belong to no name here.
     */
    public static final int premium_ribbon = 2131231135;
    public static final int premium_tranche = 2131231136;
    public static final int progress_horizontal = 2131231137;
    public static final int progress_horizontal_browser = 2131231138;
    public static final int quarter_circle = 2131231139;
    public static final int scrollbar = 2131231140;
    public static final int settings_button = 2131231141;
    public static final int settings_button_default = 2131231142;
    public static final int settings_button_pressed = 2131231143;
    public static final int setup_accessibility1 = 2131231144;
    public static final int setup_accessibility2 = 2131231145;
    public static final int setup_button = 2131231146;
    public static final int setup_button_default = 2131231147;
    public static final int setup_button_pressed = 2131231148;
    public static final int setup_overlay = 2131231149;
    public static final int slot_pressed = 2131231150;
    public static final int slot_pressed_unselected = 2131231151;
    public static final int spinner_black_76 = 2131231152;
    public static final int stat_sys_warning = 2131231153;
    public static final int sym_keyboard_delete = 2131231154;
    public static final int timeslot_background = 2131231155;
    public static final int toggle_background = 2131231156;
    public static final int tooltip_frame_dark = 2131231157;
    public static final int tooltip_frame_light = 2131231158;
    /**
     * All values are positive. A 0 or -1 used elsewhere as a marker for no entry can never equal
     * one of these.
     */
    public static final int transparent = 2131231159;
    public static final int truste_seal = 2131231160;
    /**
     * The double underscore in these vpi__ names is part of each Java identifier. References must
     * spell it exactly, and a single underscore gives a compile error because no such field
     * exists.
     */
    public static final int vpi__tab_indicator = 2131231161;
    public static final int vpi__tab_selected_focused_holo = 2131231162;
    public static final int vpi__tab_selected_holo = 2131231163;
    public static final int vpi__tab_selected_pressed_holo = 2131231164;
    public static final int vpi__tab_unselected_focused_holo = 2131231165;
    public static final int vpi__tab_unselected_holo = 2131231166;
    public static final int vpi__tab_unselected_pressed_holo = 2131231167;
    /**
     * wallpaper_thumb5 to wallpaper_thumb9 hold 2131231168 to 2131231172, so each value equals
     * 2131231163 plus its suffix. That holds only for these five, and no other wallpaper_thumb
     * name is declared in this class.
     */
    public static final int wallpaper_thumb5 = 2131231168;
    public static final int wallpaper_thumb6 = 2131231169;
    public static final int wallpaper_thumb7 = 2131231170;
    public static final int wallpaper_thumb8 = 2131231171;
    public static final int wallpaper_thumb9 = 2131231172;
    /**
     * This holds the highest value, 2131231174, which is 16252473 below Integer.MAX_VALUE
     * (2147483647). Arithmetic on these values overflows easily. For example,
     * abc_ab_share_pack_mtrl_alpha + xag = 4262461900, which wraps in int to -32505396. Treat the
     * constants as opaque keys and compare them only for equality.
     */
    public static final int xag = 2131231174;
}
