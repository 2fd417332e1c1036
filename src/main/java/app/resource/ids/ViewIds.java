/*
 * Holds view id constants as public static final int fields of a final class with no methods. The
 * first 164 fields have inline constant values that rise strictly from 2131296263 to 2131296674;
 * the last 19 are blank finals, each assigned once in the static block at the end. The
 * block-assigned values fall inside the same range, interleaved with the inline ones without
 * duplicating any of them, so every field in the class holds a distinct value.
 */
package app.resource.ids;

/**
 * Final and made of static fields only, the class is used through its name, as in ViewIds.title;
 * no instance carries any data.
 */
public final class ViewIds {



    /**
     * action_bar through add are twenty fields on the consecutive values 2131296263 to 2131296282.
     * After that the inline values still ascend but with gaps, and a gap is not necessarily free:
     * some hold block-assigned fields further down.
     */
    public static final int action_bar  = 2131296263;

    public static final int action_bar_activity_content   = 2131296264;

    public static final int action_bar_container  = 2131296265;

    public static final int action_bar_root = 2131296266;

    public static final int action_bar_spinner    = 2131296267;

    public static final int action_bar_subtitle   = 2131296268;

    public static final int action_bar_title  = 2131296269;

    public static final int action_container  = 2131296270;

    public static final int action_context_bar    = 2131296271;

    public static final int action_divider  = 2131296272;

    public static final int action_image  = 2131296273;

    public static final int action_menu_divider   = 2131296274;

    public static final int action_menu_presenter = 2131296275;

    public static final int action_mode_bar   = 2131296276;

    public static final int action_mode_bar_stub    = 2131296277;

    public static final int action_mode_close_button  = 2131296278;

    public static final int action_text   = 2131296279;

    public static final int actions = 2131296280;

    public static final int activity_chooser_view_content   = 2131296281;

    public static final int add = 2131296282;

    public static final int alertTitle  = 2131296286;

    public static final int apps_container    = 2131296290;

    public static final int async = 2131296292;

    public static final int auto    = 2131296294;

    /**
     * The gap around this field is taken: 2131296300 is big_icon and 2131296302 is body, both
     * assigned in the static block, while auto just above holds 2131296294.
     */
    public static final int blocking    = 2131296301;

    public static final int bottom    = 2131296304;

    public static final int buttonPanel   = 2131296337;

    public static final int center  = 2131296343;

    public static final int checkbox    = 2131296348;

    public static final int chronometer   = 2131296349;

    public static final int contact   = 2131296355;

    public static final int container   = 2131296356;

    public static final int content = 2131296357;

    public static final int contentPanel    = 2131296358;

    /**
     * The two values skipped just before this one, 2131296359 and 2131296360, belong to
     * content_text and content_title from the static block.
     */
    public static final int coordinator   = 2131296361;

    public static final int custom    = 2131296363;

    public static final int customPanel   = 2131296364;

    public static final int decor_content_parent  = 2131296366;

    public static final int default_activity_button   = 2131296367;

    public static final int design_bottom_sheet   = 2131296370;

    public static final int design_menu_item_action_area    = 2131296371;

    public static final int design_menu_item_action_area_stub   = 2131296372;

    public static final int design_menu_item_text   = 2131296373;

    public static final int design_navigation_view    = 2131296374;

    /**
     * dot_1 to dot_3 sit on the consecutive values 2131296380 to 2131296382; the gap before them
     * holds details (2131296376) and display (2131296379) from the static block.
     */
    public static final int dot_1   = 2131296380;

    public static final int dot_2   = 2131296381;

    public static final int dot_3   = 2131296382;

    public static final int edit_query    = 2131296386;

    public static final int end = 2131296390;

    public static final int expand_activities_button    = 2131296398;

    public static final int expanded_menu   = 2131296399;

    public static final int fill    = 2131296400;

    public static final int filled    = 2131296403;

    /**
     * 2131296404, skipped between filled and this field, is first_icon's value in the static
     * block.
     */
    public static final int fitHeight   = 2131296405;

    public static final int fitLargest    = 2131296406;

    public static final int fitSmallest   = 2131296407;

    public static final int fitWidth    = 2131296408;

    public static final int fixed   = 2131296409;

    /**
     * The next value, 2131296414, is forgot_password's, assigned in the static block, and
     * ghost_view resumes at 2131296417.
     */
    public static final int forever   = 2131296413;

    public static final int ghost_view    = 2131296417;

    public static final int group_divider   = 2131296426;

    public static final int home    = 2131296428;

    public static final int icon    = 2131296431;

    public static final int icon_container    = 2131296432;

    public static final int icon_group    = 2131296433;

    public static final int image = 2131296437;

    public static final int info    = 2131296441;

    public static final int italic    = 2131296445;

    public static final int item_touch_helper_previous_elevation    = 2131296446;

    public static final int labeled   = 2131296456;

    public static final int largeLabel    = 2131296457;

    public static final int left    = 2131296462;

    public static final int line1   = 2131296465;

    public static final int line3   = 2131296466;

    public static final int listMode    = 2131296468;

    public static final int list_item   = 2131296469;

    public static final int masked    = 2131296474;

    public static final int message   = 2131296483;

    public static final int mini    = 2131296485;

    public static final int mtrl_child_content_container   = 2131296487;

    public static final int mtrl_internal_children_alpha_tag    = 2131296488;

    public static final int multiply    = 2131296489;

    public static final int navigation_header_container   = 2131296498;

    public static final int none    = 2131296501;

    public static final int normal    = 2131296502;

    public static final int notification_background   = 2131296503;

    public static final int notification_main   = 2131296504;

    public static final int notification_main_column    = 2131296505;

    public static final int notification_main_column_container    = 2131296506;

    public static final int outline   = 2131296510;

    public static final int parallax    = 2131296515;

    public static final int parentPanel   = 2131296516;

    public static final int parent_matrix   = 2131296517;

    public static final int pin   = 2131296525;

    public static final int progress_circular   = 2131296543;

    public static final int progress_horizontal   = 2131296544;

    /**
     * The three integers after radio, 2131296551 to 2131296553, are range_editor_days, range_rows
     * and range_view from the static block.
     */
    public static final int radio   = 2131296550;

    public static final int right   = 2131296557;

    public static final int right_icon    = 2131296558;

    public static final int right_side    = 2131296559;

    public static final int save_image_matrix   = 2131296562;

    public static final int save_non_transition_alpha   = 2131296563;

    public static final int save_scale_type   = 2131296564;

    public static final int screen    = 2131296565;

    public static final int scrollIndicatorDown   = 2131296567;

    public static final int scrollIndicatorUp   = 2131296568;

    public static final int scrollView    = 2131296569;

    public static final int scrollable    = 2131296570;

    public static final int search_badge    = 2131296572;

    public static final int search_bar    = 2131296573;

    public static final int search_button   = 2131296574;

    public static final int search_close_btn    = 2131296575;

    public static final int search_edit_frame   = 2131296576;

    public static final int search_go_btn   = 2131296577;

    public static final int search_mag_icon   = 2131296578;

    public static final int search_plate    = 2131296579;

    public static final int search_src_text   = 2131296580;

    public static final int search_voice_btn    = 2131296581;

    public static final int select_dialog_listview    = 2131296584;

    public static final int selected    = 2131296585;

    public static final int settings_root   = 2131296586;

    public static final int shortcut    = 2131296588;

    public static final int smallLabel    = 2131296592;

    public static final int snackbar_action   = 2131296593;

    public static final int snackbar_text   = 2131296596;

    public static final int spacer    = 2131296599;

    public static final int split_action_bar    = 2131296603;

    public static final int src_atop    = 2131296604;

    public static final int src_in  = 2131296605;

    public static final int src_over    = 2131296606;

    public static final int start   = 2131296608;

    public static final int stretch   = 2131296609;

    public static final int submenuarrow    = 2131296610;

    public static final int submit_area   = 2131296611;

    public static final int tabMode   = 2131296616;

    public static final int tag_transition_group    = 2131296617;

    public static final int tag_unhandled_key_event_manager   = 2131296618;

    public static final int tag_unhandled_key_listeners   = 2131296619;

    public static final int text    = 2131296620;

    public static final int text2   = 2131296621;

    public static final int textSpacerNoButtons   = 2131296622;

    public static final int textSpacerNoTitle   = 2131296623;

    public static final int text_input_password_toggle    = 2131296625;

    public static final int textinput_counter   = 2131296626;

    public static final int textinput_error   = 2131296627;

    public static final int textinput_helper_text   = 2131296628;

    /**
     * 2131296629, skipped between textinput_helper_text and this field, is third_icon's value in
     * the static block.
     */
    public static final int time    = 2131296630;

    public static final int title   = 2131296634;

    public static final int titleDividerNoCustom    = 2131296635;

    public static final int title_template    = 2131296636;

    public static final int top   = 2131296638;

    public static final int topPanel    = 2131296639;

    public static final int touch_outside   = 2131296640;

    public static final int transition_current_scene    = 2131296641;

    public static final int transition_layout_save    = 2131296642;

    public static final int transition_position   = 2131296643;

    public static final int transition_scene_layoutid_cache   = 2131296644;

    public static final int transition_transform    = 2131296645;

    public static final int uniform   = 2131296659;

    public static final int unlabeled   = 2131296661;

    public static final int up    = 2131296662;

    public static final int view_offset_helper    = 2131296668;

    public static final int visible   = 2131296669;

    /**
     * 2131296674 is the largest value in the class; every block-assigned field below has a smaller
     * one.
     */
    public static final int wrap_content    = 2131296674;

    /**
     * From here to the end of the field list every declaration is a blank final, listed neither by
     * name nor by value. Each must be assigned exactly once in the static block below, or the
     * class fails to compile.
     */
    public static final int forgot_password;

    public static final int menu_search;

    public static final int details;

    public static final int second_icon;

    public static final int third_icon;

    public static final int first_icon;

    public static final int phone_icon;

    public static final int keyboard;

    public static final int phone_number;

    public static final int range_view;

    public static final int range_editor_days;

    public static final int master;

    public static final int display;

    public static final int big_icon;

    public static final int next;

    public static final int range_rows;

    public static final int body;

    public static final int content_text;

    public static final int content_title;

    // Assigned here rather than inline so these ids are not compile-time constants
    static {
        // None of these assignments reads another field, so reordering the lines changes no value.
        // The block lists the 19 fields in ascending value order, which is also alphabetical, and
        // each value avoids every inline field. For example, 2131296300 lies between auto
        // (2131296294) and blocking (2131296301).
        big_icon = 2131296300;
        body = 2131296302;
        content_text = 2131296359;
        content_title = 2131296360;
        details = 2131296376;
        display = 2131296379;
        first_icon = 2131296404;
        forgot_password = 2131296414;
        keyboard = 2131296453;
        // master's 2131296475 comes right after masked (2131296474) and before message
        // (2131296483), and menu_search's 2131296482 fills the last slot below message.
        master = 2131296475;
        menu_search = 2131296482;
        next = 2131296500;
        phone_icon = 2131296522;
        phone_number = 2131296523;
        range_editor_days = 2131296551;
        range_rows = 2131296552;
        range_view = 2131296553;
        second_icon = 2131296582;
        // third_icon's 2131296629 is the largest block-assigned value and the last line of the
        // block, still below the inline maximum of 2131296674.
        third_icon = 2131296629;
    }

}
