/*
 * Maps string names to fixed int identifiers, each a public static final constant, so code can
 * refer to a string by name instead of by number. Nothing here holds state or runs logic; the
 * class is a flat table read by name. Values rise with declaration order, so no two fields share a
 * value.
 */
package com.netease.android.zennorio.image;

/**
 * Being final, the class cannot be subclassed; with no declared constructor Java supplies a public
 * default one, though every member is static.
 */
public final class R$string {
    /**
     * Each initializer is a constant expression, so the compiler copies the value into any code
     * that reads it; a changed value reaches that code only after it is recompiled too.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0000;
    public static final int abc_action_bar_up_description = 0x7f0e0001;
    public static final int abc_action_menu_overflow_description = 0x7f0e0002;
    public static final int abc_action_mode_done = 0x7f0e0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0e0005;
    public static final int abc_capital_off = 0x7f0e0006;
    public static final int abc_capital_on = 0x7f0e0007;
    public static final int abc_font_family_body_1_material = 0x7f0e0008;
    public static final int abc_font_family_body_2_material = 0x7f0e0009;
    public static final int abc_font_family_button_material = 0x7f0e000a;
    public static final int abc_font_family_caption_material = 0x7f0e000b;
    public static final int abc_font_family_display_1_material = 0x7f0e000c;
    public static final int abc_font_family_display_2_material = 0x7f0e000d;
    public static final int abc_font_family_display_3_material = 0x7f0e000e;
    public static final int abc_font_family_display_4_material = 0x7f0e000f;
    public static final int abc_font_family_headline_material = 0x7f0e0010;
    public static final int abc_font_family_menu_material = 0x7f0e0011;
    public static final int abc_font_family_subhead_material = 0x7f0e0012;
    public static final int abc_font_family_title_material = 0x7f0e0013;
    public static final int abc_menu_alt_shortcut_label = 0x7f0e0014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0015;
    public static final int abc_menu_delete_shortcut_label = 0x7f0e0016;
    public static final int abc_menu_enter_shortcut_label = 0x7f0e0017;
    public static final int abc_menu_function_shortcut_label = 0x7f0e0018;
    public static final int abc_menu_meta_shortcut_label = 0x7f0e0019;
    public static final int abc_menu_shift_shortcut_label = 0x7f0e001a;
    public static final int abc_menu_space_shortcut_label = 0x7f0e001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f0e001c;
    public static final int abc_prepend_shortcut_label = 0x7f0e001d;
    public static final int abc_search_hint = 0x7f0e001e;
    public static final int abc_searchview_description_clear = 0x7f0e001f;
    public static final int abc_searchview_description_query = 0x7f0e0020;
    public static final int abc_searchview_description_search = 0x7f0e0021;
    public static final int abc_searchview_description_submit = 0x7f0e0022;
    public static final int abc_searchview_description_voice = 0x7f0e0023;
    public static final int abc_shareactionprovider_share_with = 0x7f0e0024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e0025;
    public static final int abc_toolbar_collapse_description = 0x7f0e0026;
    /**
     * The value jumps from 0x7f0e0026 to 0x7f0e003a here, so identifiers are not contiguous and
     * one must never be computed by adding an offset to another.
     */
    public static final int app_name = 0x7f0e003a;
    public static final int search_menu_title = 0x7f0e049f;
    public static final int status_bar_notification_info_overflow = 0x7f0e04a0;
    /**
     * The five time_count fields take consecutive values 0x7f0e04a1 through 0x7f0e04a5, ordered by
     * name (day, hour, minute, second, year), not by size of unit.
     */
    public static final int time_count_day = 0x7f0e04a1;
    public static final int time_count_hour = 0x7f0e04a2;
    public static final int time_count_minute = 0x7f0e04a3;
    public static final int time_count_second = 0x7f0e04a4;
    public static final int time_count_year = 0x7f0e04a5;
    public static final int time_unit_day = 0x7f0e04a6;
    public static final int time_unit_hour = 0x7f0e04a7;
    /**
     * Highest value in the table, 0x7f0e04a8.
     */
    public static final int time_unit_minute = 0x7f0e04a8;
}
