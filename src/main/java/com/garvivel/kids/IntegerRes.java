/*
 * Twenty-six named int ids, read by their constant names. Their values run one apart in
 * declaration order, and this range overlaps none of the id ranges in the other classes of this
 * package.
 */
package com.garvivel.kids;

public final class IntegerRes {
   /**
    * The first id is 2131361792 and each following constant is one greater.
    */
   public static final int abc_config_activityDefaultDur = 2131361792;
   public static final int abc_config_activityShortDur = 2131361793;
   public static final int activity_monitor_sleep = 2131361794;
   public static final int anim_slide_duration = 2131361795;
   public static final int app_bar_elevation_anim_duration = 2131361796;
   public static final int bottom_sheet_slide_duration = 2131361797;
   public static final int cancel_button_image_alpha = 2131361798;
   public static final int config_tooltipAnimTime = 2131361799;
   public static final int default_circle_indicator_orientation = 2131361800;
   public static final int default_title_indicator_footer_indicator_style = 2131361801;
   public static final int default_title_indicator_line_position = 2131361802;
   public static final int default_underline_indicator_fade_delay = 2131361803;
   public static final int default_underline_indicator_fade_length = 2131361804;
   public static final int design_snackbar_text_max_lines = 2131361805;
   public static final int design_tab_indicator_anim_duration_ms = 2131361806;
   public static final int google_play_services_version = 2131361807;
   public static final int hide_password_duration = 2131361808;
   public static final int matomo_site_id = 2131361809;
   public static final int mtrl_btn_anim_delay_ms = 2131361810;
   public static final int mtrl_btn_anim_duration_ms = 2131361811;
   public static final int mtrl_chip_anim_duration = 2131361812;
   public static final int mtrl_tab_indicator_anim_duration_ms = 2131361813;
   public static final int settings_material_design_visibility = 2131361814;
   public static final int show_password_duration = 2131361815;
   public static final int status_bar_notification_info_maxnum = 2131361816;
   /**
    * At 2131361817 this is the last and largest id, 25 above the first, so the 26 values fill the
    * range with no gap.
    */
   public static final int vod_episodes_column_weight_right = 2131361817;
}
