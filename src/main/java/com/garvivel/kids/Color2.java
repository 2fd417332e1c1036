/*
 * Defines a fixed table of named int identifiers that other code reads directly as static fields.
 * It has no methods, no mutable state and no required call order, since every field is a constant.
 * The 258 values are all distinct and lie between 2131099648 and 2131099908, mostly one apart in
 * declaration order, so any value maps back to at most one name. Each field is a compile-time
 * constant, so the compiler copies its number into every class that uses it. A changed number here
 * therefore only takes effect once those classes are recompiled too.
 */
package com.garvivel.kids;

/**
 * The class is final, so it cannot be subclassed, and it declares no constructor, so Java supplies
 * a public no-argument one. An instance would carry no state, because every member is static. As
 * static final ints with literal initializers, the fields can also serve as case labels in a
 * switch, so callers can branch on an identifier without a chain of comparisons.
 */
public final class Color2 {
    /**
     * This is the lowest value in the table. The next 23 constants follow it exactly one apart,
     * through abc_tint_switch_track at 2131099671. Within that run, a value minus 2131099648 gives
     * its position in the list, but that arithmetic stops holding after the first skipped value
     * below.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
    public static final int abc_background_cache_hint_selector_material_light = 2131099649;
    public static final int abc_btn_colored_borderless_text_material = 2131099650;
    public static final int abc_btn_colored_text_material = 2131099651;
    public static final int abc_color_highlight_material = 2131099652;
    public static final int abc_hint_foreground_material_dark = 2131099653;
    public static final int abc_hint_foreground_material_light = 2131099654;
    public static final int abc_input_method_navigation_guard = 2131099655;
    public static final int abc_primary_text_disable_only_material_dark = 2131099656;
    public static final int abc_primary_text_disable_only_material_light = 2131099657;
    public static final int abc_primary_text_material_dark = 2131099658;
    public static final int abc_primary_text_material_light = 2131099659;
    public static final int abc_search_url_text = 2131099660;
    public static final int abc_search_url_text_normal = 2131099661;
    public static final int abc_search_url_text_pressed = 2131099662;
    public static final int abc_search_url_text_selected = 2131099663;
    public static final int abc_secondary_text_material_dark = 2131099664;
    public static final int abc_secondary_text_material_light = 2131099665;
    public static final int abc_tint_btn_checkable = 2131099666;
    public static final int abc_tint_default = 2131099667;
    public static final int abc_tint_edittext = 2131099668;
    public static final int abc_tint_seek_thumb = 2131099669;
    public static final int abc_tint_spinner = 2131099670;
    public static final int abc_tint_switch_track = 2131099671;
    public static final int accent_26 = 2131099672;
    public static final int accent_material_dark = 2131099673;
    public static final int accent_material_light = 2131099674;
    /**
     * No constant here holds 2131099675, since accent_material_light is 2131099674 and this one is
     * 2131099676. Code that steps from one identifier to the next by adding one would land on a
     * value with no name in this class.
     */
    public static final int actionbar_text = 2131099676;
    public static final int album_background = 2131099677;
    public static final int album_count = 2131099678;
    public static final int alert_background = 2131099679;
    public static final int alert_button_background_pressed = 2131099680;
    public static final int alert_message_text = 2131099681;
    public static final int background_floating_material_dark = 2131099682;
    public static final int background_floating_material_light = 2131099683;
    public static final int background_material_dark = 2131099684;
    public static final int background_material_light = 2131099685;
    public static final int bg_appbar = 2131099686;
    /**
     * A second skipped value sits here: bg_appbar is 2131099686 and this constant is 2131099688,
     * leaving 2131099687 unnamed. From here down, a value exceeds 2131099648 plus its zero-based
     * position by two rather than one.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099688;
    public static final int bright_foreground_disabled_material_light = 2131099689;
    public static final int bright_foreground_inverse_material_dark = 2131099690;
    public static final int bright_foreground_inverse_material_light = 2131099691;
    public static final int bright_foreground_material_dark = 2131099692;
    public static final int bright_foreground_material_light = 2131099693;
    public static final int button_dialog = 2131099694;
    public static final int button_dialog_pressed = 2131099695;
    /**
     * This is the third skipped value: button_dialog_pressed is 2131099695 and this constant is
     * 2131099697, so 2131099696 has no name. From here to the end, the gap between value and
     * position is three for every constant except the three list_ entries reordered further down.
     */
    public static final int button_material_dark = 2131099697;
    public static final int button_material_light = 2131099698;
    public static final int card_separation_base = 2131099699;
    public static final int cardview_dark_background = 2131099700;
    public static final int cardview_light_background = 2131099701;
    public static final int cardview_shadow_end_color = 2131099702;
    public static final int cardview_shadow_start_color = 2131099703;
    /**
     * The ten constants from here to the tint entry form two consecutive runs of five. The dark
     * run goes from 2131099704 to 2131099708 and the light run from 2131099709 to 2131099713, each
     * ordered base, default, disabled, focused, pressed. Matching states therefore sit exactly
     * five apart.
     */
    public static final int common_google_signin_btn_text_dark = 2131099704;
    public static final int common_google_signin_btn_text_dark_default = 2131099705;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099706;
    public static final int common_google_signin_btn_text_dark_focused = 2131099707;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099708;
    public static final int common_google_signin_btn_text_light = 2131099709;
    public static final int common_google_signin_btn_text_light_default = 2131099710;
    public static final int common_google_signin_btn_text_light_disabled = 2131099711;
    public static final int common_google_signin_btn_text_light_focused = 2131099712;
    public static final int common_google_signin_btn_text_light_pressed = 2131099713;
    public static final int common_google_signin_btn_tint = 2131099714;
    public static final int dark_background_translucend = 2131099715;
    /**
     * dark_gray and darkgray are two distinct constants, 2131099716 and 2131099717, not aliases.
     * Passing one where the other is meant selects a different entry, so they cannot be merged
     * without checking every use.
     */
    public static final int dark_gray = 2131099716;
    public static final int darkgray = 2131099717;
    public static final int default_circle_indicator_fill_color = 2131099718;
    public static final int default_circle_indicator_page_color = 2131099719;
    public static final int default_circle_indicator_stroke_color = 2131099720;
    public static final int default_line_indicator_selected_color = 2131099721;
    public static final int default_line_indicator_unselected_color = 2131099722;
    public static final int default_title_indicator_footer_color = 2131099723;
    public static final int default_title_indicator_selected_color = 2131099724;
    public static final int default_title_indicator_text_color = 2131099725;
    public static final int default_underline_indicator_selected_color = 2131099726;
    public static final int design_bottom_navigation_shadow_color = 2131099727;
    public static final int design_default_color_primary = 2131099728;
    public static final int design_default_color_primary_dark = 2131099729;
    public static final int design_error = 2131099730;
    public static final int design_fab_shadow_end_color = 2131099731;
    public static final int design_fab_shadow_mid_color = 2131099732;
    public static final int design_fab_shadow_start_color = 2131099733;
    public static final int design_fab_stroke_end_inner_color = 2131099734;
    public static final int design_fab_stroke_end_outer_color = 2131099735;
    public static final int design_fab_stroke_top_inner_color = 2131099736;
    public static final int design_fab_stroke_top_outer_color = 2131099737;
    public static final int design_snackbar_background_color = 2131099738;
    public static final int design_tint_password_toggle = 2131099739;
    public static final int dim_foreground_disabled_material_dark = 2131099740;
    public static final int dim_foreground_disabled_material_light = 2131099741;
    public static final int dim_foreground_material_dark = 2131099742;
    public static final int dim_foreground_material_light = 2131099743;
    /**
     * The eight dinner_time_ constants occupy 2131099744 through 2131099751 with no gap. Each
     * pressed variant sits one above its plain button entry; for example, the dial button is
     * 2131099745 and its pressed form is 2131099746.
     */
    public static final int dinner_time_count_color = 2131099744;
    public static final int dinner_time_dial_button = 2131099745;
    public static final int dinner_time_dial_button_pressed = 2131099746;
    public static final int dinner_time_hangout_button = 2131099747;
    public static final int dinner_time_hangout_button_pressed = 2131099748;
    public static final int dinner_time_message_color = 2131099749;
    public static final int dinner_time_settings_text_color = 2131099750;
    public static final int dinner_time_title_color = 2131099751;
    public static final int divider_second_gray = 2131099752;
    public static final int editcode_field_bg = 2131099753;
    public static final int editcode_field_border = 2131099754;
    public static final int editcode_field_border_focused = 2131099755;
    public static final int editcode_field_text = 2131099756;
    public static final int editcode_key_bg = 2131099757;
    public static final int editcode_key_bg_pressed = 2131099758;
    public static final int editcode_key_border = 2131099759;
    public static final int editcode_key_text = 2131099760;
    public static final int editcode_key_text_pressed = 2131099761;
    public static final int empty_button_text = 2131099762;
    public static final int error_color_material_dark = 2131099763;
    public static final int error_color_material_light = 2131099764;
    public static final int family_pack_blue = 2131099765;
    public static final int foreground_material_dark = 2131099766;
    public static final int foreground_material_light = 2131099767;
    public static final int gainsboro = 2131099768;
    public static final int gray = 2131099769;
    public static final int grid = 2131099770;
    public static final int grid_disabled = 2131099771;
    public static final int highlighted_text_material_dark = 2131099772;
    public static final int highlighted_text_material_light = 2131099773;
    public static final int holo_blue_bright = 2131099774;
    public static final int holo_blue_dark = 2131099775;
    public static final int holo_blue_light = 2131099776;
    public static final int image_border = 2131099777;
    public static final int keyboard_text = 2131099778;
    public static final int kids_background = 2131099779;
    public static final int kids_primary = 2131099780;
    public static final int kids_purple3 = 2131099781;
    public static final int kids_quaternary = 2131099782;
    public static final int kids_quaternary_light = 2131099783;
    public static final int kids_secondary = 2131099784;
    public static final int kids_tertiary = 2131099785;
    public static final int kids_tertiary_more_translucent = 2131099786;
    public static final int kids_tertiary_translucent = 2131099787;
    public static final int label = 2131099788;
    /**
     * This pair has the same trap as the dark gray pair: light_gray at 2131099789 and light_grey
     * at 2131099790 differ by one letter but are separate values. A misspelling still compiles and
     * quietly selects the other entry.
     */
    public static final int light_gray = 2131099789;
    public static final int light_grey = 2131099790;
    public static final int lighter_gray = 2131099791;
    /**
     * Declaration order and value order part here. list_divider is 2131099793 and list_item_text
     * is 2131099794, while list_section_text, declared after both, holds the lower 2131099792.
     * Code that assumes values ascend in source order, such as a binary search over a copied list,
     * would misplace these three.
     */
    public static final int list_divider = 2131099793;
    public static final int list_item_text = 2131099794;
    public static final int list_section_text = 2131099792;
    public static final int material_blue_grey_800 = 2131099795;
    public static final int material_blue_grey_900 = 2131099796;
    public static final int material_blue_grey_950 = 2131099797;
    public static final int material_deep_teal_200 = 2131099798;
    public static final int material_deep_teal_500 = 2131099799;
    public static final int material_grey_100 = 2131099800;
    public static final int material_grey_300 = 2131099801;
    /**
     * The digits inside names are not ordered numerically. material_grey_50 sits after
     * material_grey_300, as the names compare character by character, and its value 2131099802
     * follows that position rather than the number in its name.
     */
    public static final int material_grey_50 = 2131099802;
    public static final int material_grey_600 = 2131099803;
    public static final int material_grey_800 = 2131099804;
    public static final int material_grey_850 = 2131099805;
    public static final int material_grey_900 = 2131099806;
    public static final int medium_gray = 2131099807;
    public static final int menu_icon_color = 2131099808;
    public static final int menu_text_color = 2131099809;
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099810;
    public static final int mtrl_bottom_nav_item_tint = 2131099811;
    public static final int mtrl_btn_bg_color_disabled = 2131099812;
    public static final int mtrl_btn_bg_color_selector = 2131099813;
    public static final int mtrl_btn_ripple_color = 2131099814;
    public static final int mtrl_btn_stroke_color_selector = 2131099815;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099816;
    public static final int mtrl_btn_text_color_disabled = 2131099817;
    public static final int mtrl_btn_text_color_selector = 2131099818;
    public static final int mtrl_btn_transparent_bg_color = 2131099819;
    public static final int mtrl_chip_background_color = 2131099820;
    public static final int mtrl_chip_close_icon_tint = 2131099821;
    public static final int mtrl_chip_ripple_color = 2131099822;
    public static final int mtrl_chip_text_color = 2131099823;
    public static final int mtrl_fab_ripple_color = 2131099824;
    public static final int mtrl_scrim_color = 2131099825;
    public static final int mtrl_tabs_colored_ripple_color = 2131099826;
    public static final int mtrl_tabs_icon_color_selector = 2131099827;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099828;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099829;
    public static final int mtrl_tabs_ripple_color = 2131099830;
    public static final int mtrl_text_btn_text_color_selector = 2131099831;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099832;
    public static final int mtrl_textinput_disabled_color = 2131099833;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099834;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099835;
    public static final int notification_action_color_filter = 2131099836;
    public static final int notification_icon_bg_color = 2131099837;
    public static final int photo_detail_background = 2131099838;
    public static final int photo_detail_button_background = 2131099839;
    public static final int photo_detail_button_background_pressed = 2131099840;
    public static final int photo_settings_item = 2131099841;
    public static final int photo_settings_item_pressed = 2131099842;
    public static final int primary_dark_material_dark = 2131099843;
    public static final int primary_dark_material_light = 2131099844;
    public static final int primary_material_dark = 2131099845;
    public static final int primary_material_light = 2131099846;
    public static final int primary_text = 2131099847;
    public static final int primary_text_default_material_dark = 2131099848;
    public static final int primary_text_default_material_light = 2131099849;
    public static final int primary_text_disabled_material_dark = 2131099850;
    public static final int primary_text_disabled_material_light = 2131099851;
    public static final int ripple_material_dark = 2131099852;
    public static final int ripple_material_light = 2131099853;
    public static final int scrollbar = 2131099854;
    public static final int secondary_text_default_material_dark = 2131099855;
    public static final int secondary_text_default_material_light = 2131099856;
    public static final int secondary_text_disabled_material_dark = 2131099857;
    public static final int secondary_text_disabled_material_light = 2131099858;
    public static final int setting_button = 2131099859;
    public static final int setup_translucent_background = 2131099860;
    public static final int silver = 2131099861;
    /**
     * The nine slot_ constants run consecutively from 2131099862 to 2131099870. The allowed and
     * blocked groups each have plain, desaturated and disabled variants in the same order. Each
     * blocked value is therefore exactly three above its allowed counterpart, for example
     * 2131099865 against 2131099862.
     */
    public static final int slot_allowed = 2131099862;
    public static final int slot_allowed_desaturated = 2131099863;
    public static final int slot_allowed_disabled = 2131099864;
    public static final int slot_blocked = 2131099865;
    public static final int slot_blocked_desaturated = 2131099866;
    public static final int slot_blocked_disabled = 2131099867;
    public static final int slot_hovered = 2131099868;
    public static final int slot_hovered_selected = 2131099869;
    public static final int slot_pressed = 2131099870;
    public static final int switch_thumb_disabled_material_dark = 2131099871;
    public static final int switch_thumb_disabled_material_light = 2131099872;
    public static final int switch_thumb_material_dark = 2131099873;
    public static final int switch_thumb_material_light = 2131099874;
    public static final int switch_thumb_normal_material_dark = 2131099875;
    public static final int switch_thumb_normal_material_light = 2131099876;
    public static final int target_button_text = 2131099877;
    public static final int text_disabled = 2131099878;
    public static final int text_highlight = 2131099879;
    public static final int text_primary = 2131099880;
    public static final int text_secondary = 2131099881;
    /**
     * text_hint comes after text_secondary, out of name order with its neighbours. Its value
     * 2131099882 still continues the ascending sequence, so here source order matches value order
     * even though alphabetical order does not.
     */
    public static final int text_hint = 2131099882;
    public static final int time_block_message = 2131099883;
    public static final int time_range_editor_now_highlight = 2131099884;
    public static final int timerange_allow = 2131099885;
    public static final int timerange_deny = 2131099886;
    public static final int toggle_active = 2131099887;
    public static final int toggle_hover = 2131099888;
    public static final int toggle_normal = 2131099889;
    public static final int toggle_normal_off = 2131099890;
    public static final int toggle_text_color = 2131099891;
    public static final int tooltip_background_dark = 2131099892;
    public static final int tooltip_background_light = 2131099893;
    public static final int vod_home_episodes_border = 2131099894;
    /**
     * The ten vpi__ names keep their double underscore and must be referenced exactly as written.
     * Dark and light variants alternate from 2131099895 to 2131099904, each light value one above
     * its dark partner.
     */
    public static final int vpi__background_holo_dark = 2131099895;
    public static final int vpi__background_holo_light = 2131099896;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131099897;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131099898;
    public static final int vpi__bright_foreground_holo_dark = 2131099899;
    public static final int vpi__bright_foreground_holo_light = 2131099900;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131099901;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131099902;
    public static final int vpi__dark_theme = 2131099903;
    public static final int vpi__light_theme = 2131099904;
    /**
     * windowBackground is the only camel-case name in the table. Java field names are
     * case-sensitive, so references must match this spelling exactly.
     */
    public static final int windowBackground = 2131099905;
    public static final int wishlist_button_installed = 2131099906;
    public static final int wishlist_button_requested = 2131099907;
    /**
     * This is the highest value in the table. The 258 constants span 2131099648 to 2131099908, a
     * range of 261 possible values, and the three skipped ones noted above carry no name. Any
     * value outside this range, or one of those three, matches no constant here.
     */
    public static final int wishlist_button_wish = 2131099908;

}
