/*
 * Defines one int constant for each named string entry, and callers use these constants in place
 * of the names. Each value keeps the same upper half, 0x7f0e, and only the lower half varies. The
 * fields are listed in alphabetical order by name, and the values rise strictly in that same
 * order, so no two fields share a value. There are gaps in the numbering between some neighbouring
 * names. Nothing in the class runs any code, and it holds no mutable state, so there is no call
 * order to respect.
 */
package com.netease.android.zennorio.plugin.link;

/**
 * The class is final and has only static fields, so callers read the constants without creating an
 * instance. Each field is a static final int with a literal initializer, which makes it a
 * compile-time constant. Java copies such constants into every class that reads them. If a value
 * here changes, every user must be recompiled, or it will keep the old number. Because the values
 * are distinct constants, they can also serve as case labels in a switch.
 */
public final class R$string {
    /**
     * The abc_ group begins at the lowest value in the class, 0x7f0e0000. The values then rise by
     * one for each following line, up to abc_toolbar_collapse_description at 0x7f0e0026. That
     * makes 39 consecutive values with no gap inside the group.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0000;
    public static final int abc_action_bar_up_description = 0x7f0e0001;
    public static final int abc_action_menu_overflow_description = 0x7f0e0002;
    public static final int abc_action_mode_done = 0x7f0e0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0e0005;
    public static final int abc_capital_off = 0x7f0e0006;
    public static final int abc_capital_on = 0x7f0e0007;
    /**
     * Twelve font-family entries sit on consecutive values from 0x7f0e0008 to 0x7f0e0013. In this
     * range, the value can be found by adding an offset to the first one; for example, body_2 is
     * 0x7f0e0008 + 1 = 0x7f0e0009. That shortcut does not hold across the whole class.
     */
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
    /**
     * Ten shortcut-label entries follow in alphabetical order from 0x7f0e0014 to 0x7f0e001d. The
     * prepend entry comes last because "prepend" sorts after "menu". Its place is set by its name,
     * not by any grouping of meaning.
     */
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
     * Here the numbering has its first jump. about_unlimited_player_card is 0x7f0e0027, but the
     * next field, app_name, is 0x7f0e003a, a gap of 0x13 (19). Code must refer to each entry
     * through its own field and must not work out one value from another by arithmetic. Reordering
     * names would not renumber anything either.
     */
    public static final int about_unlimited_player_card = 0x7f0e0027;
    public static final int app_name = 0x7f0e003a;
    public static final int appbar_scrolling_view_behavior = 0x7f0e003b;
    /**
     * A second jump: appbar_scrolling_view_behavior is 0x7f0e003b, and bottom_sheet_behavior is
     * 0x7f0e004a. From here, bottom_sheet_behavior and the two character_counter entries run on to
     * 0x7f0e004c with no gap.
     */
    public static final int bottom_sheet_behavior = 0x7f0e004a;
    public static final int character_counter_content_description = 0x7f0e004b;
    public static final int character_counter_pattern = 0x7f0e004c;
    /**
     * The common_ group is the largest run. It spans 0x7f0e004d to 0x7f0e00df with no gap: 0xdf -
     * 0x4d + 1 = 147 values, one for each common_ line below. Inside this run, an entry's value
     * equals 0x7f0e004d plus its position in alphabetical order counted from zero. For example,
     * common_add is position 1, giving 0x7f0e004e.
     */
    public static final int common_accept = 0x7f0e004d;
    public static final int common_add = 0x7f0e004e;
    public static final int common_agree = 0x7f0e004f;
    public static final int common_already_end = 0x7f0e0050;
    public static final int common_app_clipboard_ready = 0x7f0e0051;
    public static final int common_app_min_version_msg = 0x7f0e0052;
    public static final int common_app_min_version_ok = 0x7f0e0053;
    public static final int common_app_min_version_title = 0x7f0e0054;
    public static final int common_app_security_msg = 0x7f0e0055;
    public static final int common_app_security_title = 0x7f0e0056;
    public static final int common_app_webview_not_enable = 0x7f0e0057;
    public static final int common_block = 0x7f0e0058;
    public static final int common_block_success = 0x7f0e0059;
    public static final int common_block_tip = 0x7f0e005a;
    public static final int common_broadcast = 0x7f0e005b;
    public static final int common_camera_permission_setting_tip = 0x7f0e005c;
    public static final int common_camera_permission_tip = 0x7f0e005d;
    public static final int common_cancel = 0x7f0e005e;
    public static final int common_choose_finish = 0x7f0e005f;
    public static final int common_clean = 0x7f0e0060;
    public static final int common_click_to_setting = 0x7f0e0061;
    public static final int common_close = 0x7f0e0062;
    public static final int common_close_dialog = 0x7f0e0063;
    public static final int common_continue_use = 0x7f0e0064;
    public static final int common_copy = 0x7f0e0065;
    public static final int common_copy_already = 0x7f0e0066;
    public static final int common_copy_success = 0x7f0e0067;
    public static final int common_data_wrong_tips = 0x7f0e0068;
    public static final int common_delete = 0x7f0e0069;
    public static final int common_download_param = 0x7f0e006a;
    public static final int common_empty_error = 0x7f0e006b;
    public static final int common_empty_search_result = 0x7f0e006c;
    public static final int common_enter = 0x7f0e006d;
    public static final int common_enter_game = 0x7f0e006e;
    public static final int common_enter_group = 0x7f0e006f;
    public static final int common_exit = 0x7f0e0070;
    public static final int common_fast_play_game = 0x7f0e0071;
    public static final int common_finish = 0x7f0e0072;
    /**
     * common_finish_with_count sits between common_finish (0x7f0e0072) and common_follow
     * (0x7f0e0074). Its value follows only from its alphabetical position among the common_ names,
     * not from any link to the entry it resembles.
     */
    public static final int common_finish_with_count = 0x7f0e0073;
    public static final int common_follow = 0x7f0e0074;
    public static final int common_followed = 0x7f0e0075;
    public static final int common_followed_each = 0x7f0e0076;
    public static final int common_free_time = 0x7f0e0077;
    public static final int common_game_daily_free_time_run_out = 0x7f0e0078;
    public static final int common_game_free_end_tip = 0x7f0e0079;
    public static final int common_game_realname_limit_tip = 0x7f0e007a;
    public static final int common_game_time_limit = 0x7f0e007b;
    public static final int common_game_under_age_limit_tip = 0x7f0e007c;
    public static final int common_go_setting = 0x7f0e007d;
    public static final int common_group_apply_success = 0x7f0e007e;
    public static final int common_i_know = 0x7f0e007f;
    public static final int common_join = 0x7f0e0080;
    public static final int common_join_group = 0x7f0e0081;
    public static final int common_left = 0x7f0e0082;
    public static final int common_left_time = 0x7f0e0083;
    public static final int common_live_rtmp_on_retry = 0x7f0e0084;
    public static final int common_loading_text = 0x7f0e0085;
    public static final int common_loading_tips = 0x7f0e0086;
    public static final int common_loc_obtaining = 0x7f0e0087;
    public static final int common_location_not_enabled = 0x7f0e0088;
    public static final int common_location_permission_setting_tip = 0x7f0e0089;
    public static final int common_location_permission_tip = 0x7f0e008a;
    public static final int common_location_stale_location = 0x7f0e008b;
    public static final int common_login_token_invalid = 0x7f0e008c;
    public static final int common_me = 0x7f0e008d;
    public static final int common_mini_ncg_time = 0x7f0e008e;
    public static final int common_mini_unlimited_play_membership = 0x7f0e008f;
    public static final int common_modify = 0x7f0e0090;
    public static final int common_need_upgrade = 0x7f0e0091;
    public static final int common_net_error = 0x7f0e0092;
    public static final int common_never_ask_again = 0x7f0e0093;
    public static final int common_next_step = 0x7f0e0094;
    public static final int common_no_result = 0x7f0e0095;
    public static final int common_none_right_now = 0x7f0e0096;
    public static final int common_not_remind = 0x7f0e0097;
    public static final int common_official = 0x7f0e0098;
    public static final int common_ok = 0x7f0e0099;
    public static final int common_permission_audio_request_tip = 0x7f0e009a;
    public static final int common_permission_audio_title = 0x7f0e009b;
    public static final int common_permission_camera_request_tip = 0x7f0e009c;
    public static final int common_permission_camera_title = 0x7f0e009d;
    public static final int common_permission_go_to_open = 0x7f0e009e;
    public static final int common_permission_go_to_settings = 0x7f0e009f;
    public static final int common_permission_loc_req_title = 0x7f0e00a0;
    public static final int common_permission_no_open = 0x7f0e00a1;
    public static final int common_permission_pip_request_tip = 0x7f0e00a2;
    public static final int common_permission_pip_title = 0x7f0e00a3;
    public static final int common_permission_read_storage_request_tip = 0x7f0e00a4;
    public static final int common_permission_read_storage_title = 0x7f0e00a5;
    public static final int common_permission_storage_request_tip = 0x7f0e00a6;
    public static final int common_permission_storage_title = 0x7f0e00a7;
    public static final int common_permission_tip_open = 0x7f0e00a8;
    public static final int common_permission_tip_settings = 0x7f0e00a9;
    public static final int common_please_install_alipay = 0x7f0e00aa;
    public static final int common_please_install_wechat = 0x7f0e00ab;
    public static final int common_please_wait = 0x7f0e00ac;
    public static final int common_private_chat = 0x7f0e00ad;
    public static final int common_prompt = 0x7f0e00ae;
    public static final int common_prompt_success = 0x7f0e00af;
    public static final int common_publish = 0x7f0e00b0;
    public static final int common_publish_success = 0x7f0e00b1;
    public static final int common_quit = 0x7f0e00b2;
    public static final int common_quit_game = 0x7f0e00b3;
    public static final int common_read_image_no_permission = 0x7f0e00b4;
    public static final int common_realname_dialog_continue = 0x7f0e00b5;
    public static final int common_realname_dialog_quit = 0x7f0e00b6;
    public static final int common_refund_agreement = 0x7f0e00b7;
    public static final int common_reject = 0x7f0e00b8;
    public static final int common_reload = 0x7f0e00b9;
    public static final int common_report = 0x7f0e00ba;
    public static final int common_retry = 0x7f0e00bb;
    public static final int common_right = 0x7f0e00bc;
    public static final int common_save = 0x7f0e00bd;
    public static final int common_save_fail = 0x7f0e00be;
    public static final int common_save_success = 0x7f0e00bf;
    public static final int common_search = 0x7f0e00c0;
    public static final int common_send = 0x7f0e00c1;
    /**
     * The two sex entries are ordered female, then male (0x7f0e00c2, then 0x7f0e00c3). This
     * follows alphabetical order, so the order of the values carries no other meaning.
     */
    public static final int common_sex_female = 0x7f0e00c2;
    public static final int common_sex_male = 0x7f0e00c3;
    public static final int common_submit_tips = 0x7f0e00c4;
    public static final int common_switch = 0x7f0e00c5;
    public static final int common_system_error = 0x7f0e00c6;
    public static final int common_tip_title = 0x7f0e00c7;
    public static final int common_top_flow = 0x7f0e00c8;
    public static final int common_unblock = 0x7f0e00c9;
    public static final int common_unblock_success = 0x7f0e00ca;
    public static final int common_unfollow = 0x7f0e00cb;
    public static final int common_update_failed = 0x7f0e00cc;
    public static final int common_update_success = 0x7f0e00cd;
    public static final int common_upgrade_click_install = 0x7f0e00ce;
    public static final int common_upgrade_click_retry_download = 0x7f0e00cf;
    public static final int common_upgrade_downloading = 0x7f0e00d0;
    public static final int common_upload_image_error = 0x7f0e00d1;
    public static final int common_upload_image_size_limit = 0x7f0e00d2;
    public static final int common_upload_image_type_support = 0x7f0e00d3;
    public static final int common_use_default_location = 0x7f0e00d4;
    public static final int common_view_more = 0x7f0e00d5;
    public static final int common_view_video_use_mobile = 0x7f0e00d6;
    public static final int common_vip = 0x7f0e00d7;
    public static final int common_vip_agreement = 0x7f0e00d8;
    public static final int common_vip_fast_channel = 0x7f0e00d9;
    public static final int common_vip_mobile_pay = 0x7f0e00da;
    public static final int common_wait_later = 0x7f0e00db;
    public static final int common_web_view_error = 0x7f0e00dc;
    public static final int common_web_view_ssl_error_message = 0x7f0e00dd;
    public static final int common_wrong_click = 0x7f0e00de;
    public static final int common_you = 0x7f0e00df;
    /**
     * The config_ group continues directly after the last common_ value, 0x7f0e00df. Its four
     * entries take 0x7f0e00e0 to 0x7f0e00e3. It is the last run before a large jump in the
     * numbering.
     */
    public static final int config_cloud_agreement = 0x7f0e00e0;
    public static final int config_cloud_ahphsbx_agreement = 0x7f0e00e1;
    public static final int config_download_url = 0x7f0e00e2;
    public static final int config_game_name = 0x7f0e00e3;
    /**
     * The two fab_transformation entries are 0x7f0e011a and 0x7f0e011b. That is 0x37 above the
     * config_ group, so nearby names in this class do not imply nearby values.
     */
    public static final int fab_transformation_scrim_behavior = 0x7f0e011a;
    public static final int fab_transformation_sheet_behavior = 0x7f0e011b;
    /**
     * hide_bottom_view_on_scroll_behavior jumps to 0x7f0e025d, far above the fab_ entries. Like
     * every field here, it must be referenced by name. Its distance from the lines around it
     * cannot be inferred from the lines themselves.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f0e025d;
    public static final int mtrl_chip_close_icon_content_description = 0x7f0e0293;
    /**
     * The password and path entries form one consecutive run, 0x7f0e0476 to 0x7f0e047a. The four
     * path_ names sort just after password_toggle_content_description, which is why they share the
     * run.
     */
    public static final int password_toggle_content_description = 0x7f0e0476;
    public static final int path_password_eye = 0x7f0e0477;
    public static final int path_password_eye_mask_strike_through = 0x7f0e0478;
    public static final int path_password_eye_mask_visible = 0x7f0e0479;
    public static final int path_password_strike_through = 0x7f0e047a;
    /**
     * From search_menu_title at 0x7f0e049f, the ten remaining fields run without a gap to
     * 0x7f0e04a8. So the last ten lines of the class can be matched to their values by adding one
     * per line.
     */
    public static final int search_menu_title = 0x7f0e049f;
    public static final int status_bar_notification_info_overflow = 0x7f0e04a0;
    /**
     * The five time_count_ entries are in alphabetical order, so year (0x7f0e04a5) comes after
     * second (0x7f0e04a4). Any code that walks these values in numeric order gets day, hour,
     * minute, second, year, not largest to smallest unit.
     */
    public static final int time_count_day = 0x7f0e04a1;
    public static final int time_count_hour = 0x7f0e04a2;
    public static final int time_count_minute = 0x7f0e04a3;
    public static final int time_count_second = 0x7f0e04a4;
    public static final int time_count_year = 0x7f0e04a5;
    /**
     * The time_unit_ group has three entries, day, hour and minute, with no second or year.
     * time_unit_minute, at 0x7f0e04a8, is the highest value in the class. Any code expecting a
     * time_unit_ entry for every time_count_ unit will find no field for second or year.
     */
    public static final int time_unit_day = 0x7f0e04a6;
    public static final int time_unit_hour = 0x7f0e04a7;
    public static final int time_unit_minute = 0x7f0e04a8;
}
