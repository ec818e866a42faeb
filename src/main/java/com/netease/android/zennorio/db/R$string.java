/*
 * Holds integer identifiers for string resources in the form of the Android R class, one public
 * static final int per name, which lookup calls such as getString take. Nothing here runs: other
 * code reads a field and passes its value to the platform, which resolves it to text for the
 * current configuration.
 */
package com.netease.android.zennorio.db;

/**
 * Final and made only of constants; each int field is a compile-time constant that Java copies
 * into any class referencing it, so a changed value here reaches already compiled callers only
 * after they are rebuilt.
 */
public final class R$string {
    /**
     * Field order is not numeric order: values fall into two separate ranges with gaps between
     * them, so callers must refer to a constant by name and never derive an ID from a neighbouring
     * field.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    public static final int abc_font_family_body_1_material = 2131623944;
    public static final int abc_font_family_body_2_material = 2131623945;
    public static final int abc_font_family_button_material = 2131623946;
    public static final int abc_font_family_caption_material = 2131623947;
    /**
     * The time_count fields run from 2131625121 for day to 2131625125 for year, and the time_unit
     * fields follow from 2131625126, though their lines are scattered through the class.
     */
    public static final int time_count_second = 2131625124;
    public static final int time_unit_day = 2131625126;
    public static final int abc_search_hint = 2131623966;
    public static final int status_bar_notification_info_overflow = 2131625120;
    public static final int search_menu_title = 2131625119;
    public static final int time_count_year = 2131625125;
    public static final int abc_font_family_menu_material = 2131623953;
    public static final int abc_menu_shift_shortcut_label = 2131623962;
    public static final int abc_menu_space_shortcut_label = 2131623963;
    public static final int time_unit_minute = 2131625128;
    public static final int time_count_hour = 2131625122;
    public static final int app_name = 2131623994;
    public static final int abc_searchview_description_query = 2131623968;
    public static final int abc_font_family_title_material = 2131623955;
    public static final int abc_shareactionprovider_share_with_application = 2131623973;
    public static final int abc_toolbar_collapse_description = 2131623974;
    public static final int abc_font_family_display_2_material = 2131623949;
    public static final int abc_shareactionprovider_share_with = 2131623972;
    public static final int abc_menu_alt_shortcut_label = 2131623956;
    public static final int abc_font_family_subhead_material = 2131623954;
    public static final int abc_menu_meta_shortcut_label = 2131623961;
    public static final int abc_searchview_description_clear = 2131623967;
    public static final int time_count_minute = 2131625123;
    public static final int abc_menu_delete_shortcut_label = 2131623958;
    public static final int abc_font_family_display_1_material = 2131623948;
    public static final int abc_searchview_description_voice = 2131623971;
    public static final int time_count_day = 2131625121;
    public static final int abc_menu_function_shortcut_label = 2131623960;
    public static final int time_unit_hour = 2131625127;
    public static final int abc_searchview_description_submit = 2131623970;
    public static final int abc_prepend_shortcut_label = 2131623965;
    public static final int abc_menu_ctrl_shortcut_label = 2131623957;
    public static final int abc_menu_sym_shortcut_label = 2131623964;
    public static final int abc_font_family_display_4_material = 2131623951;
    public static final int abc_font_family_display_3_material = 2131623950;
    public static final int abc_menu_enter_shortcut_label = 2131623959;
    public static final int abc_searchview_description_search = 2131623969;
    /**
     * The value 2131623952 fills the slot between display_4 at 2131623951 and menu_material at
     * 2131623953, and every value in the class is unique.
     */
    public static final int abc_font_family_headline_material = 2131623952;
}
