/*
 * Groups named int constants in one final class so other code can refer to each value by name.
 * Every field is static and final, so callers can only read them. Most fields get their value in
 * their declaration, while three get theirs in the static block when the class is initialized.
 */
package app.resources;

public final class Dimens {
    /**
     * Fields set from a literal in their declaration are compile-time constants, so the compiler
     * copies their values into code that reads them, and changing one means recompiling that code.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f070056;
    public static final int compat_button_inset_vertical_material = 0x7f070057;
    public static final int compat_button_padding_horizontal_material = 0x7f070058;
    public static final int compat_button_padding_vertical_material = 0x7f070059;
    public static final int compat_control_corner_material = 0x7f07005a;
    public static final int compat_notification_large_icon_max_height = 0x7f07005b;
    public static final int compat_notification_large_icon_max_width = 0x7f07005c;
    /**
     * This field and the next two are blank finals with no constant expression, so they are not
     * inlined elsewhere and cannot serve as switch case labels or annotation values.
     */
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700b6;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700b7;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700b8;
    public static final int notification_action_icon_size = 0x7f0700ed;
    public static final int notification_action_text_size = 0x7f0700ee;
    public static final int notification_big_circle_margin = 0x7f0700ef;
    public static final int notification_content_margin_start = 0x7f0700f0;
    public static final int notification_large_icon_height = 0x7f0700f1;
    public static final int notification_large_icon_width = 0x7f0700f2;
    public static final int notification_main_column_padding_top = 0x7f0700f3;
    public static final int notification_media_narrow_margin = 0x7f0700f4;
    public static final int notification_right_icon_size = 0x7f0700f5;
    public static final int notification_right_side_padding_top = 0x7f0700f6;
    public static final int notification_small_icon_background_padding = 0x7f0700f7;
    public static final int notification_small_icon_size_as_large = 0x7f0700f8;
    public static final int notification_subtext_size = 0x7f0700f9;
    public static final int notification_top_pad = 0x7f0700fa;
    public static final int notification_top_pad_large_text = 0x7f0700fb;

    static {
        // Java requires each blank static final to be assigned exactly once, so dropping an
        // assignment here or adding a second one fails to compile.
        fastscroll_default_thickness = 0x7f0700a0;
        fastscroll_margin = 0x7f0700a1;
        fastscroll_minimum_range = 0x7f0700a2;
    }
}
