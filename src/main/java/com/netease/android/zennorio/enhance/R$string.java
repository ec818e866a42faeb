/*
 * Maps string resource names to the int IDs that Android resource lookups such as getString take,
 * so code can name a string by field instead of by number. Each field is a compile-time constant,
 * so javac copies its value into any class that reads it, and a changed number only reaches
 * callers once they are recompiled. The numbers must match the compiled resource table the app
 * ships with, or a lookup returns a different string or throws Resources.NotFoundException. The
 * class holds only static data, with no methods, no mutable state and no required call order.
 */
package com.netease.android.zennorio.enhance;

/**
 * Final and holding nothing but static final ints, so it has no behaviour to override and no state
 * that changes at run time; callers read fields by name, for example R$string.common_ok, and an
 * instance would add nothing.
 */
public final class R$string {
    /**
     * Android packs a resource ID as a package byte, a type byte and a 16-bit entry index;
     * 2131623936 is 0x7F0E0000, that is package 0x7F, type 0x0E and entry 0. Every value in this
     * class lies between 0x7F0E0000 and 0x7F0E04A8, so all fields share that package and type and
     * differ only in the entry index.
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
    public static final int abc_font_family_display_1_material = 2131623948;
    public static final int abc_font_family_display_2_material = 2131623949;
    public static final int abc_font_family_display_3_material = 2131623950;
    public static final int abc_font_family_display_4_material = 2131623951;
    public static final int abc_font_family_headline_material = 2131623952;
    public static final int abc_font_family_menu_material = 2131623953;
    public static final int abc_font_family_subhead_material = 2131623954;
    public static final int abc_font_family_title_material = 2131623955;
    /**
     * Values step by one from line to line in this run: abc_menu_alt_shortcut_label is entry 20
     * (2131623956 minus 2131623936), and abc_menu_ctrl_shortcut_label right below it is entry 21.
     * A field added by hand between two neighbours cannot reuse a taken number, so a new string
     * needs an ID that the resource table itself assigns.
     */
    public static final int abc_menu_alt_shortcut_label = 2131623956;
    public static final int abc_menu_ctrl_shortcut_label = 2131623957;
    public static final int abc_menu_delete_shortcut_label = 2131623958;
    public static final int abc_menu_enter_shortcut_label = 2131623959;
    public static final int abc_menu_function_shortcut_label = 2131623960;
    public static final int abc_menu_meta_shortcut_label = 2131623961;
    public static final int abc_menu_shift_shortcut_label = 2131623962;
    public static final int abc_menu_space_shortcut_label = 2131623963;
    public static final int abc_menu_sym_shortcut_label = 2131623964;
    public static final int abc_prepend_shortcut_label = 2131623965;
    public static final int abc_search_hint = 2131623966;
    public static final int abc_searchview_description_clear = 2131623967;
    public static final int abc_searchview_description_query = 2131623968;
    public static final int abc_searchview_description_search = 2131623969;
    public static final int abc_searchview_description_submit = 2131623970;
    public static final int abc_searchview_description_voice = 2131623971;
    public static final int abc_shareactionprovider_share_with = 2131623972;
    public static final int abc_shareactionprovider_share_with_application = 2131623973;
    public static final int abc_toolbar_collapse_description = 2131623974;
    /**
     * about_unlimited_player_card ends the first unbroken run: the forty fields from
     * abc_action_bar_home_description down to here take entries 0 through 39 with no gap.
     */
    public static final int about_unlimited_player_card = 2131623975;
    /**
     * The value jumps from 2131623975 to 2131623994, skipping entries 40 through 57; no field in
     * this class names those 18 IDs, so nothing here reaches them by name.
     */
    public static final int app_name = 2131623994;
    public static final int appbar_scrolling_view_behavior = 2131623995;
    /**
     * The aweme_ fields form one contiguous block from 2131623996 to 2131624009, fourteen entries;
     * removing one would not renumber the rest, since each field keeps the literal it is given.
     */
    public static final int aweme_loading = 2131623996;
    public static final int aweme_open_error_tips_cancel = 2131623997;
    public static final int aweme_open_network_error_confirm = 2131623998;
    public static final int aweme_open_network_error_tips = 2131623999;
    public static final int aweme_open_network_error_title = 2131624000;
    public static final int aweme_open_ssl_cancel = 2131624001;
    public static final int aweme_open_ssl_continue = 2131624002;
    public static final int aweme_open_ssl_error = 2131624003;
    public static final int aweme_open_ssl_expired = 2131624004;
    public static final int aweme_open_ssl_mismatched = 2131624005;
    public static final int aweme_open_ssl_notyetvalid = 2131624006;
    public static final int aweme_open_ssl_ok = 2131624007;
    public static final int aweme_open_ssl_untrusted = 2131624008;
    public static final int aweme_open_ssl_warning = 2131624009;
    public static final int bottom_sheet_behavior = 2131624010;
    public static final int character_counter_content_description = 2131624011;
    public static final int character_counter_pattern = 2131624012;
    /**
     * The common_ fields run without a break from 2131624013 (common_accept) to 2131624159
     * (common_you), 147 entries, each one above the field before it.
     */
    public static final int common_accept = 2131624013;
    public static final int common_add = 2131624014;
    public static final int common_agree = 2131624015;
    public static final int common_already_end = 2131624016;
    public static final int common_app_clipboard_ready = 2131624017;
    public static final int common_app_min_version_msg = 2131624018;
    public static final int common_app_min_version_ok = 2131624019;
    public static final int common_app_min_version_title = 2131624020;
    public static final int common_app_security_msg = 2131624021;
    public static final int common_app_security_title = 2131624022;
    public static final int common_app_webview_not_enable = 2131624023;
    public static final int common_block = 2131624024;
    public static final int common_block_success = 2131624025;
    public static final int common_block_tip = 2131624026;
    public static final int common_broadcast = 2131624027;
    public static final int common_camera_permission_setting_tip = 2131624028;
    public static final int common_camera_permission_tip = 2131624029;
    public static final int common_cancel = 2131624030;
    public static final int common_choose_finish = 2131624031;
    public static final int common_clean = 2131624032;
    public static final int common_click_to_setting = 2131624033;
    public static final int common_close = 2131624034;
    public static final int common_close_dialog = 2131624035;
    public static final int common_continue_use = 2131624036;
    public static final int common_copy = 2131624037;
    public static final int common_copy_already = 2131624038;
    public static final int common_copy_success = 2131624039;
    public static final int common_data_wrong_tips = 2131624040;
    public static final int common_delete = 2131624041;
    public static final int common_download_param = 2131624042;
    public static final int common_empty_error = 2131624043;
    public static final int common_empty_search_result = 2131624044;
    public static final int common_enter = 2131624045;
    public static final int common_enter_game = 2131624046;
    public static final int common_enter_group = 2131624047;
    public static final int common_exit = 2131624048;
    public static final int common_fast_play_game = 2131624049;
    public static final int common_finish = 2131624050;
    public static final int common_finish_with_count = 2131624051;
    public static final int common_follow = 2131624052;
    public static final int common_followed = 2131624053;
    public static final int common_followed_each = 2131624054;
    public static final int common_free_time = 2131624055;
    public static final int common_game_daily_free_time_run_out = 2131624056;
    public static final int common_game_free_end_tip = 2131624057;
    public static final int common_game_realname_limit_tip = 2131624058;
    public static final int common_game_time_limit = 2131624059;
    public static final int common_game_under_age_limit_tip = 2131624060;
    public static final int common_go_setting = 2131624061;
    public static final int common_group_apply_success = 2131624062;
    public static final int common_i_know = 2131624063;
    public static final int common_join = 2131624064;
    public static final int common_join_group = 2131624065;
    public static final int common_left = 2131624066;
    public static final int common_left_time = 2131624067;
    public static final int common_live_rtmp_on_retry = 2131624068;
    public static final int common_loading_text = 2131624069;
    public static final int common_loading_tips = 2131624070;
    public static final int common_loc_obtaining = 2131624071;
    public static final int common_location_not_enabled = 2131624072;
    public static final int common_location_permission_setting_tip = 2131624073;
    public static final int common_location_permission_tip = 2131624074;
    public static final int common_location_stale_location = 2131624075;
    public static final int common_login_token_invalid = 2131624076;
    public static final int common_me = 2131624077;
    public static final int common_mini_ncg_time = 2131624078;
    public static final int common_mini_unlimited_play_membership = 2131624079;
    public static final int common_modify = 2131624080;
    public static final int common_need_upgrade = 2131624081;
    public static final int common_net_error = 2131624082;
    public static final int common_never_ask_again = 2131624083;
    public static final int common_next_step = 2131624084;
    public static final int common_no_result = 2131624085;
    public static final int common_none_right_now = 2131624086;
    public static final int common_not_remind = 2131624087;
    public static final int common_official = 2131624088;
    /**
     * If two fields carried the same number, both names would fetch the same string, because a
     * lookup sees only the int and not the name; common_ok is 2131624089, with neighbours
     * 2131624088 and 2131624090.
     */
    public static final int common_ok = 2131624089;
    public static final int common_permission_audio_request_tip = 2131624090;
    public static final int common_permission_audio_title = 2131624091;
    public static final int common_permission_camera_request_tip = 2131624092;
    public static final int common_permission_camera_title = 2131624093;
    public static final int common_permission_go_to_open = 2131624094;
    public static final int common_permission_go_to_settings = 2131624095;
    public static final int common_permission_loc_req_title = 2131624096;
    public static final int common_permission_no_open = 2131624097;
    public static final int common_permission_pip_request_tip = 2131624098;
    public static final int common_permission_pip_title = 2131624099;
    public static final int common_permission_read_storage_request_tip = 2131624100;
    public static final int common_permission_read_storage_title = 2131624101;
    public static final int common_permission_storage_request_tip = 2131624102;
    public static final int common_permission_storage_title = 2131624103;
    public static final int common_permission_tip_open = 2131624104;
    public static final int common_permission_tip_settings = 2131624105;
    public static final int common_please_install_alipay = 2131624106;
    public static final int common_please_install_wechat = 2131624107;
    public static final int common_please_wait = 2131624108;
    public static final int common_private_chat = 2131624109;
    public static final int common_prompt = 2131624110;
    public static final int common_prompt_success = 2131624111;
    public static final int common_publish = 2131624112;
    public static final int common_publish_success = 2131624113;
    public static final int common_quit = 2131624114;
    public static final int common_quit_game = 2131624115;
    public static final int common_read_image_no_permission = 2131624116;
    public static final int common_realname_dialog_continue = 2131624117;
    public static final int common_realname_dialog_quit = 2131624118;
    public static final int common_refund_agreement = 2131624119;
    public static final int common_reject = 2131624120;
    public static final int common_reload = 2131624121;
    public static final int common_report = 2131624122;
    public static final int common_retry = 2131624123;
    public static final int common_right = 2131624124;
    public static final int common_save = 2131624125;
    public static final int common_save_fail = 2131624126;
    public static final int common_save_success = 2131624127;
    public static final int common_search = 2131624128;
    public static final int common_send = 2131624129;
    public static final int common_sex_female = 2131624130;
    public static final int common_sex_male = 2131624131;
    public static final int common_submit_tips = 2131624132;
    public static final int common_switch = 2131624133;
    public static final int common_system_error = 2131624134;
    public static final int common_tip_title = 2131624135;
    public static final int common_top_flow = 2131624136;
    public static final int common_unblock = 2131624137;
    public static final int common_unblock_success = 2131624138;
    public static final int common_unfollow = 2131624139;
    public static final int common_update_failed = 2131624140;
    public static final int common_update_success = 2131624141;
    public static final int common_upgrade_click_install = 2131624142;
    public static final int common_upgrade_click_retry_download = 2131624143;
    public static final int common_upgrade_downloading = 2131624144;
    public static final int common_upload_image_error = 2131624145;
    public static final int common_upload_image_size_limit = 2131624146;
    public static final int common_upload_image_type_support = 2131624147;
    public static final int common_use_default_location = 2131624148;
    public static final int common_view_more = 2131624149;
    public static final int common_view_video_use_mobile = 2131624150;
    public static final int common_vip = 2131624151;
    public static final int common_vip_agreement = 2131624152;
    public static final int common_vip_fast_channel = 2131624153;
    public static final int common_vip_mobile_pay = 2131624154;
    public static final int common_wait_later = 2131624155;
    public static final int common_web_view_error = 2131624156;
    public static final int common_web_view_ssl_error_message = 2131624157;
    public static final int common_wrong_click = 2131624158;
    public static final int common_you = 2131624159;
    /**
     * The config_ fields are string resources like the rest, so their text comes from the resource
     * table at run time; reading config_download_url yields only the ID 2131624162, and a caller
     * needs a resource lookup to get the text.
     */
    public static final int config_cloud_agreement = 2131624160;
    public static final int config_cloud_ahphsbx_agreement = 2131624161;
    public static final int config_download_url = 2131624162;
    public static final int config_game_name = 2131624163;
    /**
     * The enhance_ fields follow config_game_name with no gap, covering 2131624164 to 2131624217,
     * which is 54 entries.
     */
    public static final int enhance_notify_downloading = 2131624164;
    public static final int enhance_notify_message = 2131624165;
    public static final int enhance_notify_queue = 2131624166;
    public static final int enhance_platform_not_support_upgrade = 2131624167;
    public static final int enhance_poster_save = 2131624168;
    public static final int enhance_queue_description = 2131624169;
    public static final int enhance_queue_success_body = 2131624170;
    public static final int enhance_queue_success_title = 2131624171;
    public static final int enhance_queue_title = 2131624172;
    public static final int enhance_request_notification_permission = 2131624173;
    public static final int enhance_request_notification_permission_title = 2131624174;
    public static final int enhance_share_cg_copied = 2131624175;
    public static final int enhance_share_cg_copy = 2131624176;
    public static final int enhance_share_cg_copy_placeholder = 2131624177;
    public static final int enhance_share_cg_group = 2131624178;
    public static final int enhance_share_cg_poster = 2131624179;
    public static final int enhance_share_cg_poster_save = 2131624180;
    public static final int enhance_share_douyin = 2131624181;
    public static final int enhance_share_douyin_not_support = 2131624182;
    public static final int enhance_share_no_permission = 2131624183;
    public static final int enhance_share_qq_not_support = 2131624184;
    public static final int enhance_share_qq_session = 2131624185;
    public static final int enhance_share_qq_zone = 2131624186;
    public static final int enhance_share_success = 2131624187;
    public static final int enhance_share_wb_timeline = 2131624188;
    public static final int enhance_share_weibo_not_support = 2131624189;
    public static final int enhance_share_wx_not_support = 2131624190;
    public static final int enhance_share_wx_session = 2131624191;
    public static final int enhance_share_wx_timeline = 2131624192;
    public static final int enhance_suggest_wifi_download = 2131624193;
    public static final int enhance_upgrade_connection_timeout = 2131624194;
    public static final int enhance_upgrade_download_error = 2131624195;
    public static final int enhance_upgrade_download_success = 2131624196;
    public static final int enhance_upgrade_err_check_error = 2131624197;
    public static final int enhance_upgrade_err_net_error = 2131624198;
    /**
     * Like every field here, enhance_upgrade_err_no_space is a plain int with no link to the text
     * it names; code that compares these IDs depends on their exact values, and because they are
     * constant expressions javac accepts them as switch case labels.
     */
    public static final int enhance_upgrade_err_no_space = 2131624199;
    public static final int enhance_upgrade_err_unknow_error = 2131624200;
    public static final int enhance_upgrade_err_user_cancel = 2131624201;
    public static final int enhance_upgrade_err_user_pause = 2131624202;
    public static final int enhance_upgrade_ignore = 2131624203;
    public static final int enhance_upgrade_need = 2131624204;
    public static final int enhance_upgrade_pause = 2131624205;
    public static final int enhance_upgrade_progress = 2131624206;
    public static final int enhance_upgrade_progress_default = 2131624207;
    public static final int enhance_upgrade_quit = 2131624208;
    public static final int enhance_upgrade_reinstall = 2131624209;
    public static final int enhance_upgrade_resume = 2131624210;
    public static final int enhance_upgrade_retry = 2131624211;
    public static final int enhance_upgrade_start = 2131624212;
    public static final int enhance_upgrade_tips_download_err = 2131624213;
    public static final int enhance_upgrade_tips_download_success = 2131624214;
    public static final int enhance_upgrade_tips_size = 2131624215;
    public static final int enhance_webview_layout_error = 2131624216;
    public static final int enhance_webview_layout_reload = 2131624217;
    /**
     * The fab_ pair closes the long run that began at app_name: 2131623994 through 2131624219 is
     * 226 consecutive entries, one per line from app_name down to here.
     */
    public static final int fab_transformation_scrim_behavior = 2131624218;
    public static final int fab_transformation_sheet_behavior = 2131624219;
    /**
     * hide_bottom_view_on_scroll_behavior is 2131624541, 322 above the field before it, so entries
     * 2131624220 through 2131624540 have no name in this class.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131624541;
    /**
     * mtrl_chip_close_icon_content_description stands alone at 2131624595, after another gap of 53
     * unnamed entries, 2131624542 to 2131624594.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131624595;
    /**
     * The five password fields take 2131625078 to 2131625082 in a row, after a gap of 482 unnamed
     * entries, 2131624596 to 2131625077.
     */
    public static final int password_toggle_content_description = 2131625078;
    public static final int path_password_eye = 2131625079;
    public static final int path_password_eye_mask_strike_through = 2131625080;
    public static final int path_password_eye_mask_visible = 2131625081;
    public static final int path_password_strike_through = 2131625082;
    /**
     * search_menu_title opens the last run, ten fields from 2131625119 to 2131625128, after 36
     * unnamed entries, 2131625083 to 2131625118.
     */
    public static final int search_menu_title = 2131625119;
    public static final int status_bar_notification_info_overflow = 2131625120;
    /**
     * Fields are ordered alphabetically by name, not by unit size, and values rise in that same
     * order: time_count_day is 2131625121 while time_count_year, listed after second, is
     * 2131625125.
     */
    public static final int time_count_day = 2131625121;
    public static final int time_count_hour = 2131625122;
    public static final int time_count_minute = 2131625123;
    public static final int time_count_second = 2131625124;
    public static final int time_count_year = 2131625125;
    public static final int time_unit_day = 2131625126;
    public static final int time_unit_hour = 2131625127;
    /**
     * time_unit_minute holds the highest value in the class, 2131625128 or 0x7F0E04A8, which is
     * entry 1192 of the type; the class declares 283 fields in all.
     */
    public static final int time_unit_minute = 2131625128;
}
