/*
 * Named int view ids from 2131296262 to 2131296675, a range that overlaps no other id class in
 * this package. The values rise down the list but skip numbers in many places, so an id cannot be
 * worked out from a neighbour or a position; read it through its constant. Names that share a stem
 * or differ only in letter case are separate constants with separate values.
 */
package com.garvivel.kids;

public final class ViewIds {
   /**
    * This is the lowest id here at 2131296262. The action_ names that follow run one apart, from
    * action_bar at 2131296263 to action_text at 2131296279.
    */
   public static final int accessibility_instructions = 2131296262;
   public static final int action_bar = 2131296263;
   public static final int action_bar_activity_content = 2131296264;
   public static final int action_bar_container = 2131296265;
   public static final int action_bar_root = 2131296266;
   public static final int action_bar_spinner = 2131296267;
   public static final int action_bar_subtitle = 2131296268;
   public static final int action_bar_title = 2131296269;
   public static final int action_container = 2131296270;
   public static final int action_context_bar = 2131296271;
   public static final int action_divider = 2131296272;
   public static final int action_image = 2131296273;
   public static final int action_menu_divider = 2131296274;
   public static final int action_menu_presenter = 2131296275;
   public static final int action_mode_bar = 2131296276;
   public static final int action_mode_bar_stub = 2131296277;
   public static final int action_mode_close_button = 2131296278;
   public static final int action_text = 2131296279;
   public static final int actions = 2131296280;
   public static final int activity_chooser_view_content = 2131296281;
   public static final int add = 2131296282;
   public static final int adjust_height = 2131296283;
   public static final int adjust_width = 2131296284;
   public static final int album_empty = 2131296285;
   /**
    * alertTitle is 2131296286 and alwaysScroll is 2131296289, so no constant in this class holds
    * 2131296287 or 2131296288.
    */
   public static final int alertTitle = 2131296286;
   public static final int alwaysScroll = 2131296289;
   public static final int apps_container = 2131296290;
   public static final int arrow = 2131296291;
   public static final int async = 2131296292;
   public static final int auth = 2131296293;
   public static final int auto = 2131296294;
   public static final int auto_fit = 2131296295;
   /**
    * auto_start (2131296296), switch_auto_start (2131296613) and value_auto_start (2131296665) are
    * three distinct ids despite the shared stem.
    */
   public static final int auto_start = 2131296296;
   public static final int back = 2131296297;
   /**
    * banner is 2131296298 and big_icon is 2131296300, leaving 2131296299 to no constant here.
    */
   public static final int banner = 2131296298;
   public static final int big_icon = 2131296300;
   public static final int blocking = 2131296301;
   public static final int body = 2131296302;
   public static final int border = 2131296303;
   public static final int bottom = 2131296304;
   /**
    * boy is 2131296305 and btn_advance is 2131296308, so the two values between them have no name
    * in this class.
    */
   public static final int boy = 2131296305;
   public static final int btn_advance = 2131296308;
   public static final int btn_app = 2131296309;
   public static final int btn_bar = 2131296310;
   public static final int btn_browse = 2131296311;
   /**
    * btn_dial_0 is 2131296312 and btn_dial_1 is 2131296313, but btn_dial_11 and btn_dial_12 take
    * 2131296314 and 2131296315. btn_dial_2 is therefore 2131296316, not btn_dial_0 + 2; look each
    * key up by its own constant rather than by adding a digit.
    */
   public static final int btn_dial_0 = 2131296312;
   public static final int btn_dial_1 = 2131296313;
   public static final int btn_dial_11 = 2131296314;
   public static final int btn_dial_12 = 2131296315;
   public static final int btn_dial_2 = 2131296316;
   public static final int btn_dial_3 = 2131296317;
   public static final int btn_dial_4 = 2131296318;
   public static final int btn_dial_5 = 2131296319;
   public static final int btn_dial_6 = 2131296320;
   public static final int btn_dial_7 = 2131296321;
   public static final int btn_dial_8 = 2131296322;
   /**
    * The ten single-digit dial keys plus btn_dial_11 and btn_dial_12 fill the twelve values
    * 2131296312 to 2131296323 without a gap.
    */
   public static final int btn_dial_9 = 2131296323;
   public static final int btn_emergency_call = 2131296324;
   public static final int btn_hangout = 2131296325;
   public static final int btn_next = 2131296326;
   /**
    * btn_ok (2131296327) and button_ok (2131296339) are different ids, not aliases of each other.
    */
   public static final int btn_ok = 2131296327;
   public static final int btn_phone = 2131296328;
   public static final int btn_photo = 2131296329;
   public static final int btn_settings = 2131296330;
   public static final int btn_start_call = 2131296331;
   public static final int btn_time = 2131296332;
   public static final int btn_video = 2131296333;
   public static final int btn_wishlist = 2131296334;
   public static final int button1 = 2131296335;
   public static final int button2 = 2131296336;
   public static final int buttonPanel = 2131296337;
   /**
    * button_cancel is 2131296338 and cancel is 2131296341; they are separate ids, and 2131296340
    * between them belongs to no constant here.
    */
   public static final int button_cancel = 2131296338;
   public static final int button_ok = 2131296339;
   public static final int cancel = 2131296341;
   /**
    * center is 2131296343 and check is 2131296346, so 2131296344 and 2131296345 have no name in
    * this class.
    */
   public static final int center = 2131296343;
   public static final int check = 2131296346;
   public static final int check_bg = 2131296347;
   public static final int checkbox = 2131296348;
   public static final int chronometer = 2131296349;
   /**
    * chronometer is 2131296349 and columnWidth is 2131296353, skipping the three values 2131296350
    * to 2131296352.
    */
   public static final int columnWidth = 2131296353;
   public static final int confirm_wallpaper = 2131296354;
   public static final int contact = 2131296355;
   public static final int container = 2131296356;
   public static final int content = 2131296357;
   public static final int contentPanel = 2131296358;
   public static final int content_text = 2131296359;
   public static final int content_title = 2131296360;
   public static final int coordinator = 2131296361;
   public static final int crash_reporting_present = 2131296362;
   public static final int custom = 2131296363;
   public static final int customPanel = 2131296364;
   public static final int dark = 2131296365;
   public static final int decor_content_parent = 2131296366;
   public static final int default_activity_button = 2131296367;
   public static final int delete = 2131296368;
   public static final int desc = 2131296369;
   public static final int design_bottom_sheet = 2131296370;
   public static final int design_menu_item_action_area = 2131296371;
   public static final int design_menu_item_action_area_stub = 2131296372;
   public static final int design_menu_item_text = 2131296373;
   public static final int design_navigation_view = 2131296374;
   public static final int desktop = 2131296375;
   public static final int details = 2131296376;
   /**
    * details is 2131296376 and disabled is 2131296378, leaving 2131296377 without a constant here.
    */
   public static final int disabled = 2131296378;
   public static final int display = 2131296379;
   public static final int dot_1 = 2131296380;
   public static final int dot_2 = 2131296381;
   public static final int dot_3 = 2131296382;
   public static final int download = 2131296383;
   public static final int drawer_layout = 2131296384;
   public static final int duration = 2131296385;
   public static final int edit_query = 2131296386;
   public static final int editor_scrollview = 2131296387;
   public static final int elevationView = 2131296388;
   /**
    * elevationView is 2131296388 and end is 2131296390, and envelope_bg follows at 2131296393. The
    * values 2131296389, 2131296391 and 2131296392 have no name in this class.
    */
   public static final int end = 2131296390;
   public static final int envelope_bg = 2131296393;
   public static final int envelope_fg = 2131296394;
   public static final int error = 2131296395;
   public static final int et_password = 2131296396;
   /**
    * et_password is 2131296396 and expand_activities_button is 2131296398, so 2131296397 is
    * skipped.
    */
   public static final int expand_activities_button = 2131296398;
   public static final int expanded_menu = 2131296399;
   public static final int fill = 2131296400;
   /**
    * fill is 2131296400 and filled is 2131296403, skipping two values in between.
    */
   public static final int filled = 2131296403;
   public static final int first_icon = 2131296404;
   public static final int fitHeight = 2131296405;
   public static final int fitLargest = 2131296406;
   public static final int fitSmallest = 2131296407;
   public static final int fitWidth = 2131296408;
   public static final int fixed = 2131296409;
   public static final int fl_action = 2131296410;
   public static final int fl_content = 2131296411;
   public static final int footer = 2131296412;
   public static final int forever = 2131296413;
   public static final int forgot_password = 2131296414;
   public static final int forward = 2131296415;
   public static final int gallery = 2131296416;
   public static final int ghost_view = 2131296417;
   public static final int girl = 2131296418;
   /**
    * Seven grid names map to the seven values 2131296419 to 2131296425. gridView (2131296422) and
    * gridview (2131296425) differ only in case and are not interchangeable.
    */
   public static final int grid1 = 2131296419;
   public static final int grid2 = 2131296420;
   public static final int gridContainer = 2131296421;
   public static final int gridView = 2131296422;
   public static final int grid_container1 = 2131296423;
   public static final int grid_container2 = 2131296424;
   public static final int gridview = 2131296425;
   public static final int group_divider = 2131296426;
   /**
    * group_divider is 2131296426, home is 2131296428 and horizontal is 2131296430, so 2131296427
    * and 2131296429 are skipped.
    */
   public static final int home = 2131296428;
   public static final int horizontal = 2131296430;
   public static final int icon = 2131296431;
   public static final int icon_container = 2131296432;
   public static final int icon_group = 2131296433;
   public static final int icon_only = 2131296434;
   /**
    * icon_only is 2131296434 and image is 2131296437, leaving 2131296435 and 2131296436 without a
    * constant here.
    */
   public static final int image = 2131296437;
   public static final int imageFrame = 2131296438;
   public static final int image_cover_art = 2131296439;
   public static final int indicator = 2131296440;
   public static final int info = 2131296441;
   public static final int information = 2131296442;
   public static final int install_button = 2131296443;
   public static final int install_title_id = 2131296444;
   public static final int italic = 2131296445;
   public static final int item_touch_helper_previous_elevation = 2131296446;
   public static final int iv_button_exit = 2131296447;
   public static final int iv_delete = 2131296448;
   public static final int iv_dial = 2131296449;
   public static final int iv_dinner_time_icon = 2131296450;
   public static final int iv_hangout = 2131296451;
   public static final int iv_title_bar_icon = 2131296452;
   public static final int keyboard = 2131296453;
   public static final int keyboard_container = 2131296454;
   public static final int label = 2131296455;
   public static final int labeled = 2131296456;
   public static final int largeLabel = 2131296457;
   public static final int layout_installation_title = 2131296458;
   public static final int layout_master_details_settings = 2131296459;
   /**
    * layout_master_details_settings is 2131296459 and this is 2131296461, so 2131296460 has no
    * name in this class.
    */
   public static final int layout_root_settings_categories = 2131296461;
   public static final int left = 2131296462;
   public static final int left_drawer = 2131296463;
   public static final int light = 2131296464;
   public static final int line1 = 2131296465;
   public static final int line3 = 2131296466;
   public static final int listContainer = 2131296467;
   public static final int listMode = 2131296468;
   public static final int list_item = 2131296469;
   /**
    * list_item is 2131296469 and log_without_code is 2131296471. log_without_code is also distinct
    * from switch_log_without_code at 2131296614.
    */
   public static final int log_without_code = 2131296471;
   public static final int lower_bar = 2131296472;
   public static final int main = 2131296473;
   public static final int masked = 2131296474;
   public static final int master = 2131296475;
   /**
    * The menu_ names run one apart from 2131296476 to 2131296482; menu_exit (2131296478) differs
    * from nav_exit (2131296493).
    */
   public static final int menu_add = 2131296476;
   public static final int menu_all = 2131296477;
   public static final int menu_exit = 2131296478;
   public static final int menu_group_1 = 2131296479;
   public static final int menu_group_2 = 2131296480;
   public static final int menu_none = 2131296481;
   public static final int menu_search = 2131296482;
   public static final int message = 2131296483;
   /**
    * message is 2131296483, mini is 2131296485 and mtrl_child_content_container is 2131296487, so
    * 2131296484 and 2131296486 are skipped.
    */
   public static final int mini = 2131296485;
   public static final int mtrl_child_content_container = 2131296487;
   public static final int mtrl_internal_children_alpha_tag = 2131296488;
   public static final int multiply = 2131296489;
   public static final int name = 2131296490;
   /**
    * The seven nav_ names fill 2131296491 to 2131296497 in order; nav_settings is separate from
    * btn_settings at 2131296330.
    */
   public static final int nav_about = 2131296491;
   public static final int nav_debug = 2131296492;
   public static final int nav_exit = 2131296493;
   public static final int nav_home = 2131296494;
   public static final int nav_premium = 2131296495;
   public static final int nav_settings = 2131296496;
   public static final int nav_welcome = 2131296497;
   public static final int navigation_header_container = 2131296498;
   /**
    * navigation_header_container is 2131296498 and next is 2131296500. next is also distinct from
    * btn_next at 2131296326.
    */
   public static final int next = 2131296500;
   public static final int none = 2131296501;
   public static final int normal = 2131296502;
   public static final int notification_background = 2131296503;
   public static final int notification_main = 2131296504;
   public static final int notification_main_column = 2131296505;
   public static final int notification_main_column_container = 2131296506;
   public static final int notifications = 2131296507;
   public static final int number = 2131296508;
   public static final int option_list = 2131296509;
   public static final int outline = 2131296510;
   public static final int overlay_instructions = 2131296511;
   public static final int overlay_screenshot = 2131296512;
   public static final int overlay_title = 2131296513;
   public static final int pager = 2131296514;
   public static final int parallax = 2131296515;
   public static final int parentPanel = 2131296516;
   public static final int parent_matrix = 2131296517;
   /**
    * parent_matrix is 2131296517 and phone_app is 2131296520, leaving 2131296518 and 2131296519
    * without a name here.
    */
   public static final int phone_app = 2131296520;
   public static final int phone_app_spinner = 2131296521;
   public static final int phone_icon = 2131296522;
   public static final int phone_number = 2131296523;
   public static final int photo = 2131296524;
   public static final int pin = 2131296525;
   public static final int pin_valid = 2131296526;
   public static final int play = 2131296527;
   public static final int player = 2131296528;
   public static final int player_container = 2131296529;
   public static final int premium = 2131296530;
   /**
    * premium is 2131296530 and premium_play is 2131296535, so four values are skipped between
    * them.
    */
   public static final int premium_play = 2131296535;
   /**
    * This is 2131296537, which leaves 2131296536 unnamed. It sorts before premium_play by name yet
    * holds the larger id, so name order cannot predict an id.
    */
   public static final int premium_garvivel = 2131296537;
   public static final int preview = 2131296538;
   /**
    * preview is 2131296538 and private_calls is 2131296540, skipping 2131296539.
    */
   public static final int private_calls = 2131296540;
   public static final int progress1 = 2131296541;
   public static final int progress2 = 2131296542;
   public static final int progress_circular = 2131296543;
   public static final int progress_horizontal = 2131296544;
   /**
    * progress_horizontal is 2131296544 and the quota_ names start here at 2131296547, running one
    * apart to quota_switch at 2131296549.
    */
   public static final int quota_label = 2131296547;
   public static final int quota_spinners = 2131296548;
   public static final int quota_switch = 2131296549;
   public static final int radio = 2131296550;
   public static final int range_editor_days = 2131296551;
   public static final int range_rows = 2131296552;
   public static final int range_view = 2131296553;
   public static final int reinit = 2131296554;
   public static final int remove = 2131296555;
   /**
    * remove is 2131296555 and right is 2131296557, leaving 2131296556 without a constant.
    */
   public static final int right = 2131296557;
   public static final int right_icon = 2131296558;
   public static final int right_side = 2131296559;
   public static final int rl_dinner_time_root = 2131296560;
   public static final int root = 2131296561;
   public static final int save_image_matrix = 2131296562;
   public static final int save_non_transition_alpha = 2131296563;
   public static final int save_scale_type = 2131296564;
   public static final int screen = 2131296565;
   /**
    * screen is 2131296565 and scrollIndicatorDown is 2131296567, so 2131296566 is skipped.
    */
   public static final int scrollIndicatorDown = 2131296567;
   public static final int scrollIndicatorUp = 2131296568;
   public static final int scrollView = 2131296569;
   public static final int scrollable = 2131296570;
   /**
    * The eleven names from search to search_voice_btn fill 2131296571 to 2131296581 without a gap.
    * menu_search at 2131296482 is a separate id.
    */
   public static final int search = 2131296571;
   public static final int search_badge = 2131296572;
   public static final int search_bar = 2131296573;
   public static final int search_button = 2131296574;
   public static final int search_close_btn = 2131296575;
   public static final int search_edit_frame = 2131296576;
   public static final int search_go_btn = 2131296577;
   public static final int search_mag_icon = 2131296578;
   public static final int search_plate = 2131296579;
   public static final int search_src_text = 2131296580;
   public static final int search_voice_btn = 2131296581;
   public static final int second_icon = 2131296582;
   public static final int select = 2131296583;
   public static final int select_dialog_listview = 2131296584;
   public static final int selected = 2131296585;
   public static final int settings_root = 2131296586;
   public static final int setup = 2131296587;
   public static final int shortcut = 2131296588;
   /**
    * shortcut is 2131296588 and smallLabel is 2131296592, skipping 2131296589 to 2131296591.
    */
   public static final int smallLabel = 2131296592;
   public static final int snackbar_action = 2131296593;
   public static final int snackbar_action1 = 2131296594;
   public static final int snackbar_action2 = 2131296595;
   public static final int snackbar_text = 2131296596;
   /**
    * snackbar_text is 2131296596 and spacer is 2131296599, leaving 2131296597 and 2131296598
    * without a name.
    */
   public static final int spacer = 2131296599;
   public static final int spacingWidth = 2131296600;
   public static final int spacingWidthUniform = 2131296601;
   public static final int spinner = 2131296602;
   public static final int split_action_bar = 2131296603;
   public static final int src_atop = 2131296604;
   public static final int src_in = 2131296605;
   public static final int src_over = 2131296606;
   public static final int standard = 2131296607;
   public static final int start = 2131296608;
   public static final int stretch = 2131296609;
   public static final int submenuarrow = 2131296610;
   public static final int submit_area = 2131296611;
   public static final int subscription_type = 2131296612;
   /**
    * switch_notifications (2131296615) is distinct from notifications at 2131296507.
    */
   public static final int switch_auto_start = 2131296613;
   public static final int switch_log_without_code = 2131296614;
   public static final int switch_notifications = 2131296615;
   public static final int tabMode = 2131296616;
   public static final int tag_transition_group = 2131296617;
   public static final int tag_unhandled_key_event_manager = 2131296618;
   public static final int tag_unhandled_key_listeners = 2131296619;
   public static final int text = 2131296620;
   public static final int text2 = 2131296621;
   public static final int textSpacerNoButtons = 2131296622;
   public static final int textSpacerNoTitle = 2131296623;
   /**
    * textSpacerNoTitle is 2131296623 and this is 2131296625, so 2131296624 has no constant here.
    */
   public static final int text_input_password_toggle = 2131296625;
   public static final int textinput_counter = 2131296626;
   public static final int textinput_error = 2131296627;
   public static final int textinput_helper_text = 2131296628;
   public static final int third_icon = 2131296629;
   /**
    * time (2131296630) and the time_ names after it run one apart to 2131296633. btn_time at
    * 2131296332 is a separate id.
    */
   public static final int time = 2131296630;
   public static final int time_block = 2131296631;
   public static final int time_range_editor = 2131296632;
   public static final int time_range_switch = 2131296633;
   public static final int title = 2131296634;
   public static final int titleDividerNoCustom = 2131296635;
   public static final int title_template = 2131296636;
   public static final int toolbar = 2131296637;
   public static final int top = 2131296638;
   public static final int topPanel = 2131296639;
   public static final int touch_outside = 2131296640;
   public static final int transition_current_scene = 2131296641;
   public static final int transition_layout_save = 2131296642;
   public static final int transition_position = 2131296643;
   public static final int transition_scene_layoutid_cache = 2131296644;
   public static final int transition_transform = 2131296645;
   public static final int triangle = 2131296646;
   /**
    * The ten tv_ names run one apart from 2131296647 to 2131296656.
    */
   public static final int tv_application_plan = 2131296647;
   public static final int tv_count = 2131296648;
   public static final int tv_count_2 = 2131296649;
   public static final int tv_device_name = 2131296650;
   public static final int tv_dialer_chooser_msg = 2131296651;
   public static final int tv_dinner_time_label = 2131296652;
   public static final int tv_message = 2131296653;
   public static final int tv_number = 2131296654;
   public static final int tv_pwd_error = 2131296655;
   public static final int tv_title_bar_text = 2131296656;
   /**
    * tv_title_bar_text is 2131296656 and underline is 2131296658, skipping 2131296657.
    */
   public static final int underline = 2131296658;
   public static final int uniform = 2131296659;
   public static final int unknown_contacts = 2131296660;
   public static final int unlabeled = 2131296661;
   public static final int up = 2131296662;
   public static final int url = 2131296663;
   /**
    * url is 2131296663 and value_auto_start is 2131296665, so 2131296664 is skipped.
    */
   public static final int value_auto_start = 2131296665;
   public static final int vertical = 2131296666;
   public static final int view_installation_separation = 2131296667;
   public static final int view_offset_helper = 2131296668;
   public static final int visible = 2131296669;
   public static final int wallpaper = 2131296670;
   public static final int webView = 2131296671;
   public static final int wide = 2131296672;
   /**
    * wide is 2131296672 and wrap_content is 2131296674, leaving 2131296673 without a name.
    */
   public static final int wrap_content = 2131296674;
   /**
    * At 2131296675 this last constant holds the highest id in the class.
    */
   public static final int xag = 2131296675;
}
