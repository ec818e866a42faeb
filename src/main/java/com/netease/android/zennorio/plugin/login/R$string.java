/*
 * Holds a flat table of named int constants, one field per line, with no methods and no state that
 * changes, so a field can be read at any time without setup or call order. The values rise
 * strictly from the first field to the last, from 2131623936 up to 2131625128, so no two fields
 * share a value. Each initializer is an int literal, which makes every field a compile-time
 * constant. That affects how an edit to a value here reaches code in other classes.
 */
package com.netease.android.zennorio.plugin.login;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies an
 * implicit public no-argument one, but an instance would hold nothing because every member is
 * static. Each field is public static final int with a literal initializer, so the Java compiler
 * copies the number into any class that reads it. A class compiled against an old value keeps that
 * old number until it is itself recompiled, even after this file changes.
 */
public final class R$string {
    /**
     * From here the values go up by exactly one per field for forty fields, starting at 2131623936
     * and ending at 2131623975 on about_unlimited_player_card, which is 2131623936 plus 39.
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
     * The field after this one does not continue the run. This field holds 2131623975 and the next
     * holds 2131623994, a step of 19, so code must not derive one constant by adding an offset to
     * another.
     */
    public static final int about_unlimited_player_card = 2131623975;
    /**
     * A second unbroken run of values starts here at 2131623994. It climbs by one per field
     * through hide_bottom_view_on_scroll_behavior, whose value 2131624541 is 547 steps on.
     * app_name sits ahead of appbar_scrolling_view_behavior because in ASCII the underscore (0x5F)
     * sorts below the letter b (0x62).
     */
    public static final int app_name = 2131623994;
    public static final int appbar_scrolling_view_behavior = 2131623995;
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
    /**
     * Values here are plain ints with no embedded marker of which group a name belongs to. The
     * name is the only thing that ties a field to its neighbours with the same prefix.
     */
    public static final int bottom_sheet_behavior = 2131624010;
    public static final int character_counter_content_description = 2131624011;
    public static final int character_counter_pattern = 2131624012;
    /**
     * The common_ fields form one consecutive block of 147 entries, from 2131624013 here to
     * common_you at 2131624159. In this block the value of the n-th common_ field is 2131624013
     * plus n minus one.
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
    /**
     * common_finish, common_finish_with_count and the other prefix-extension pairs sit side by
     * side because the shorter name sorts first. Each still has its own distinct value, here
     * 2131624050 and 2131624051.
     */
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
     * Because every value in the class is distinct and constant, any of these fields can serve as
     * a case label in a Java switch, and no two labels drawn from this class can collide.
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
     * Four config_ fields follow, holding 2131624160 to 2131624163 with no gap.
     */
    public static final int config_cloud_agreement = 2131624160;
    public static final int config_cloud_ahphsbx_agreement = 2131624161;
    public static final int config_download_url = 2131624162;
    public static final int config_game_name = 2131624163;
    /**
     * The enhance_ block holds 54 fields, from 2131624164 here to enhance_webview_layout_reload at
     * 2131624217. That is 2131624164 plus 53.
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
     * These two fab_ fields, at 2131624218 and 2131624219, sit between the enhance_ and gaming_
     * blocks with values that continue the same unbroken count.
     */
    public static final int fab_transformation_scrim_behavior = 2131624218;
    public static final int fab_transformation_sheet_behavior = 2131624219;
    /**
     * The gaming_ block is the longest in the class. It has 321 fields, from 2131624220 here to
     * gaming_weixinpay_weixin_not_install at 2131624540, again rising by one per field.
     */
    public static final int gaming_after_time_exhausted = 2131624220;
    public static final int gaming_album_upload_failure = 2131624221;
    public static final int gaming_album_upload_success = 2131624222;
    public static final int gaming_and_cloud_coin = 2131624223;
    public static final int gaming_are_you_playing = 2131624224;
    public static final int gaming_audio_mute_mic = 2131624225;
    public static final int gaming_audio_permission_forbid = 2131624226;
    public static final int gaming_audio_unmute_mic = 2131624227;
    public static final int gaming_auto_reduce_quality = 2131624228;
    public static final int gaming_bad_network_download_install_tips = 2131624229;
    public static final int gaming_bad_network_download_launch_tips = 2131624230;
    public static final int gaming_bad_network_download_progress_param = 2131624231;
    public static final int gaming_bad_network_download_tips = 2131624232;
    public static final int gaming_bad_network_download_title = 2131624233;
    public static final int gaming_bad_network_title = 2131624234;
    public static final int gaming_blu_ray_download_tips = 2131624235;
    public static final int gaming_bracket_param = 2131624236;
    public static final int gaming_camera_permission_fail = 2131624237;
    public static final int gaming_continue_game_no_time = 2131624238;
    public static final int gaming_current_using_mobile_network = 2131624239;
    public static final int gaming_download_already_downloaded = 2131624240;
    public static final int gaming_download_by_mobile_data_prompt = 2131624241;
    public static final int gaming_download_continue = 2131624242;
    public static final int gaming_download_continue_play = 2131624243;
    public static final int gaming_download_dialog_prompt = 2131624244;
    public static final int gaming_download_done_prompt = 2131624245;
    public static final int gaming_download_error_pls_download_again = 2131624246;
    public static final int gaming_download_game_is_downloading = 2131624247;
    public static final int gaming_download_game_is_upgrading = 2131624248;
    public static final int gaming_download_go_download_game = 2131624249;
    public static final int gaming_download_has_start_download = 2131624250;
    public static final int gaming_download_install_now = 2131624251;
    public static final int gaming_download_install_prompt = 2131624252;
    public static final int gaming_download_no_space = 2131624253;
    public static final int gaming_download_open_local_game_prompt = 2131624254;
    public static final int gaming_download_pause = 2131624255;
    public static final int gaming_download_pause_text = 2131624256;
    public static final int gaming_download_progress_text = 2131624257;
    public static final int gaming_download_quit_may_stop_download_progress = 2131624258;
    public static final int gaming_download_quit_may_stop_upgrade_progress = 2131624259;
    public static final int gaming_download_start_download_now = 2131624260;
    public static final int gaming_enjoy_blu_ray_need_download = 2131624261;
    public static final int gaming_enjoy_blu_ray_need_vip = 2131624262;
    public static final int gaming_faq_history_title = 2131624263;
    public static final int gaming_free_mobile_free_tip = 2131624264;
    public static final int gaming_free_mobile_vip_tip = 2131624265;
    public static final int gaming_free_time_cost_tip = 2131624266;
    public static final int gaming_free_time_limit_run_out = 2131624267;
    public static final int gaming_free_time_remain_today = 2131624268;
    public static final int gaming_free_user_quit_vip_hint = 2131624269;
    public static final int gaming_game_coin_consume_after_free = 2131624270;
    public static final int gaming_game_coin_consume_per_hour_param = 2131624271;
    public static final int gaming_game_free_charge_desc = 2131624272;
    public static final int gaming_game_key_modify = 2131624273;
    public static final int gaming_game_key_modify_delete = 2131624274;
    public static final int gaming_game_loading_tip = 2131624275;
    public static final int gaming_game_pad_plugin = 2131624276;
    public static final int gaming_game_pad_plugoff = 2131624277;
    public static final int gaming_get_hang_up_time = 2131624278;
    public static final int gaming_go_setting = 2131624279;
    public static final int gaming_go_to_play_together = 2131624280;
    public static final int gaming_half_screen_edit_tip = 2131624281;
    public static final int gaming_hang_up_after_hint = 2131624282;
    public static final int gaming_hang_up_after_no_hint = 2131624283;
    public static final int gaming_hang_up_before_hint_1 = 2131624284;
    public static final int gaming_hang_up_before_hint_2 = 2131624285;
    public static final int gaming_hang_up_cancel_failed = 2131624286;
    public static final int gaming_hang_up_cancel_failed_confirm = 2131624287;
    public static final int gaming_hang_up_current_can_not_hang = 2131624288;
    public static final int gaming_hang_up_failed = 2131624289;
    public static final int gaming_hang_up_last_hang_up_time = 2131624290;
    public static final int gaming_hang_up_minute = 2131624291;
    public static final int gaming_hang_up_no_time_condition = 2131624292;
    public static final int gaming_hang_up_no_time_not_enough = 2131624293;
    public static final int gaming_hang_up_no_time_not_enough_vip = 2131624294;
    public static final int gaming_hang_up_no_time_vip = 2131624295;
    public static final int gaming_hang_up_time_left = 2131624296;
    public static final int gaming_hang_up_typo_error = 2131624297;
    public static final int gaming_idle_quit_game_tip = 2131624298;
    public static final int gaming_input_hang_up_time = 2131624299;
    public static final int gaming_input_lost = 2131624300;
    public static final int gaming_install_right_now = 2131624301;
    public static final int gaming_is_save_screen_shot = 2131624302;
    public static final int gaming_key_mapping_delete_fail = 2131624303;
    public static final int gaming_key_mapping_reset_done = 2131624304;
    public static final int gaming_key_mapping_save_done = 2131624305;
    public static final int gaming_key_mapping_save_fail = 2131624306;
    public static final int gaming_key_selector_btn_back = 2131624307;
    public static final int gaming_key_selector_btn_combine = 2131624308;
    public static final int gaming_key_selector_btn_dpad = 2131624309;
    public static final int gaming_key_selector_btn_left_ball = 2131624310;
    public static final int gaming_key_selector_btn_ls = 2131624311;
    public static final int gaming_key_selector_btn_mouse_down = 2131624312;
    public static final int gaming_key_selector_btn_mouse_left = 2131624313;
    public static final int gaming_key_selector_btn_mouse_middle = 2131624314;
    public static final int gaming_key_selector_btn_mouse_right = 2131624315;
    public static final int gaming_key_selector_btn_mouse_tdlr_wheel = 2131624316;
    public static final int gaming_key_selector_btn_mouse_up = 2131624317;
    public static final int gaming_key_selector_btn_mouse_wheel = 2131624318;
    public static final int gaming_key_selector_btn_right_ball = 2131624319;
    public static final int gaming_key_selector_btn_rs = 2131624320;
    public static final int gaming_key_selector_btn_start = 2131624321;
    public static final int gaming_key_selector_clean = 2131624322;
    public static final int gaming_key_selector_done = 2131624323;
    /**
     * gaming_key_wheel comes before the gaming_keyboard_ names because the underscore after key
     * sorts below the letter b. Its value, 2131624324, sits directly below the first of them,
     * 2131624325.
     */
    public static final int gaming_key_wheel = 2131624324;
    public static final int gaming_keyboard_edit_combine = 2131624325;
    public static final int gaming_keyboard_edit_giveout = 2131624326;
    public static final int gaming_keyboard_edit_key_hint = 2131624327;
    public static final int gaming_keyboard_edit_not_save = 2131624328;
    public static final int gaming_keyboard_edit_reset = 2131624329;
    public static final int gaming_keyboard_edit_save = 2131624330;
    public static final int gaming_keyboard_edit_title_quit = 2131624331;
    public static final int gaming_keyboard_edit_title_save = 2131624332;
    public static final int gaming_keyboard_notify_for_sogou_chinese_input = 2131624333;
    public static final int gaming_limit_time_charge_desc = 2131624334;
    public static final int gaming_limit_time_remain_param = 2131624335;
    public static final int gaming_limited_to_param = 2131624336;
    public static final int gaming_lite_video_first_download = 2131624337;
    public static final int gaming_lite_video_save_failure = 2131624338;
    public static final int gaming_lite_video_save_progress = 2131624339;
    public static final int gaming_lite_video_save_progress_default = 2131624340;
    public static final int gaming_lite_video_save_success = 2131624341;
    public static final int gaming_live_token_expire = 2131624342;
    public static final int gaming_menu_allow_halt_backend = 2131624343;
    public static final int gaming_menu_disallow_halt_backend = 2131624344;
    public static final int gaming_menu_hide_ball_when_operate = 2131624345;
    public static final int gaming_menu_hide_keyboard = 2131624346;
    public static final int gaming_menu_high_fps = 2131624347;
    public static final int gaming_menu_high_fps_mode = 2131624348;
    public static final int gaming_menu_high_fps_warning = 2131624349;
    public static final int gaming_menu_joy_pad = 2131624350;
    public static final int gaming_menu_key_mouse = 2131624351;
    public static final int gaming_menu_key_name_show = 2131624352;
    public static final int gaming_menu_keyboard_game_pad = 2131624353;
    public static final int gaming_menu_keyboard_hide = 2131624354;
    public static final int gaming_menu_keyboard_key_mouse = 2131624355;
    public static final int gaming_menu_keyboard_mode = 2131624356;
    public static final int gaming_menu_label_custom = 2131624357;
    public static final int gaming_menu_mouse_mode = 2131624358;
    public static final int gaming_menu_move_mouse = 2131624359;
    public static final int gaming_menu_none_mouse = 2131624360;
    public static final int gaming_menu_share = 2131624361;
    public static final int gaming_menu_siwtch_high_fps = 2131624362;
    public static final int gaming_menu_touch_mouse = 2131624363;
    public static final int gaming_mobile_game_free_time_remain = 2131624364;
    public static final int gaming_mobile_poor_net_reconnect = 2131624365;
    public static final int gaming_more_flow = 2131624366;
    public static final int gaming_net_poor = 2131624367;
    public static final int gaming_network_advice = 2131624368;
    public static final int gaming_network_bandwidth = 2131624369;
    public static final int gaming_network_delay = 2131624370;
    public static final int gaming_network_recommend = 2131624371;
    public static final int gaming_network_required = 2131624372;
    public static final int gaming_network_test = 2131624373;
    public static final int gaming_network_test_retry = 2131624374;
    public static final int gaming_network_timeout_ask_retry = 2131624375;
    public static final int gaming_network_unreachable = 2131624376;
    public static final int gaming_no_container_error = 2131624377;
    public static final int gaming_not_support_share = 2131624378;
    public static final int gaming_obtain_more_time = 2131624379;
    public static final int gaming_open_notification_tips = 2131624380;
    public static final int gaming_payment_ball_minute = 2131624381;
    public static final int gaming_payment_msg_free = 2131624382;
    public static final int gaming_payment_quit_game = 2131624383;
    public static final int gaming_payment_sure_charge = 2131624384;
    public static final int gaming_payment_sure_charge_first = 2131624385;
    public static final int gaming_payment_title_no_coin = 2131624386;
    public static final int gaming_payment_title_no_time = 2131624387;
    public static final int gaming_payment_title_today_no_time = 2131624388;
    public static final int gaming_pc_coin_only_text = 2131624389;
    public static final int gaming_pc_free_time_last_week_expired_text = 2131624390;
    public static final int gaming_pc_game_free_time_param = 2131624391;
    public static final int gaming_pc_high_game_unable_tip = 2131624392;
    public static final int gaming_pc_high_game_unlock_immediate = 2131624393;
    public static final int gaming_pip_permission = 2131624394;
    public static final int gaming_plan_selector_changed = 2131624395;
    public static final int gaming_plan_selector_delete_default_fail = 2131624396;
    public static final int gaming_play_other_game_while_room_close = 2131624397;
    public static final int gaming_player_just_screen_shot = 2131624398;
    public static final int gaming_playing_change_tip = 2131624399;
    public static final int gaming_popup_tips_sure = 2131624400;
    public static final int gaming_quality_fail = 2131624401;
    public static final int gaming_quality_success = 2131624402;
    public static final int gaming_queue_exit = 2131624403;
    public static final int gaming_queue_fail_tip = 2131624404;
    public static final int gaming_queue_info = 2131624405;
    public static final int gaming_queue_live = 2131624406;
    public static final int gaming_queue_mobile_tip = 2131624407;
    public static final int gaming_queue_mobile_vip_btn = 2131624408;
    public static final int gaming_queue_mobile_vip_info = 2131624409;
    public static final int gaming_queue_mobile_vip_tip = 2131624410;
    public static final int gaming_queue_pc_tip = 2131624411;
    public static final int gaming_queue_pc_vip_btn = 2131624412;
    public static final int gaming_queue_pc_vip_info = 2131624413;
    public static final int gaming_queue_pc_vip_tip = 2131624414;
    public static final int gaming_queue_rank = 2131624415;
    public static final int gaming_queue_region_best_speed = 2131624416;
    public static final int gaming_queue_region_fast_queue = 2131624417;
    public static final int gaming_queue_region_select_tip = 2131624418;
    public static final int gaming_queue_region_select_title = 2131624419;
    public static final int gaming_queue_wait = 2131624420;
    public static final int gaming_queue_wait_minute = 2131624421;
    public static final int gaming_queuing_change_tip = 2131624422;
    public static final int gaming_quit = 2131624423;
    public static final int gaming_quit_cancel = 2131624424;
    public static final int gaming_quit_cancel_tip = 2131624425;
    public static final int gaming_quit_charge_cloud_pc_expire = 2131624426;
    public static final int gaming_quit_history_tip = 2131624427;
    public static final int gaming_quit_long_play_time_tip = 2131624428;
    public static final int gaming_quit_reason_cloud_pc_restart = 2131624429;
    public static final int gaming_quit_reason_exit_from_other_device = 2131624430;
    public static final int gaming_quit_reason_not_support_switch = 2131624431;
    public static final int gaming_quit_reason_switch = 2131624432;
    public static final int gaming_quit_reason_switch_device = 2131624433;
    public static final int gaming_quit_reason_timeout = 2131624434;
    public static final int gaming_quit_reason_timeout_simple = 2131624435;
    public static final int gaming_quit_reason_unknown = 2131624436;
    public static final int gaming_quit_short_play_time_tip = 2131624437;
    public static final int gaming_quit_sure = 2131624438;
    public static final int gaming_quit_sure_cloud_pc_expire = 2131624439;
    public static final int gaming_quit_title_cloud_pc_expire = 2131624440;
    public static final int gaming_quit_title_dc = 2131624441;
    public static final int gaming_reconnect = 2131624442;
    public static final int gaming_save_permission_tip = 2131624443;
    public static final int gaming_screen_shot_failed = 2131624444;
    public static final int gaming_screen_shot_frequency_btn = 2131624445;
    public static final int gaming_screen_shot_frequency_msg = 2131624446;
    public static final int gaming_screen_shot_frequency_title = 2131624447;
    public static final int gaming_screen_shot_limit = 2131624448;
    public static final int gaming_screen_shot_save_failure = 2131624449;
    public static final int gaming_screen_shot_save_success = 2131624450;
    public static final int gaming_select_quality_cancel = 2131624451;
    public static final int gaming_select_quality_confirm = 2131624452;
    public static final int gaming_select_quality_message = 2131624453;
    public static final int gaming_select_quality_remember = 2131624454;
    public static final int gaming_self_help_hang_up = 2131624455;
    public static final int gaming_server_maintain = 2131624456;
    public static final int gaming_set_fps_error = 2131624457;
    public static final int gaming_set_half_screen_fail = 2131624458;
    public static final int gaming_speed_testing = 2131624459;
    public static final int gaming_start_game = 2131624460;
    public static final int gaming_start_game_no_time = 2131624461;
    public static final int gaming_start_hang_up = 2131624462;
    public static final int gaming_sure_clean_all_combine_key = 2131624463;
    public static final int gaming_switch_to_mobile_network_tips = 2131624464;
    public static final int gaming_terrible_network = 2131624465;
    public static final int gaming_tips_when_bad_network = 2131624466;
    public static final int gaming_toast_tips_when_mobile_network = 2131624467;
    public static final int gaming_today_no_remind_when_mobile_network = 2131624468;
    public static final int gaming_unknown_error = 2131624469;
    public static final int gaming_upload_limited_need_restart_game = 2131624470;
    public static final int gaming_use_flow_continue = 2131624471;
    public static final int gaming_use_mobile_network_start_game = 2131624472;
    public static final int gaming_use_mobile_network_tips_param = 2131624473;
    public static final int gaming_user_queue_privilege_tips = 2131624474;
    public static final int gaming_user_time_free_charge_desc = 2131624475;
    public static final int gaming_video_permission_forbid = 2131624476;
    public static final int gaming_view_key_selector_mouse = 2131624477;
    public static final int gaming_view_key_selector_number = 2131624478;
    public static final int gaming_view_key_selector_text = 2131624479;
    public static final int gaming_view_keyboard_edit_control_region = 2131624480;
    public static final int gaming_view_keyboard_edit_header = 2131624481;
    public static final int gaming_view_keyboard_edit_key_type_default = 2131624482;
    public static final int gaming_view_keyboard_edit_key_type_lock = 2131624483;
    public static final int gaming_view_keyboard_edit_key_type_move = 2131624484;
    public static final int gaming_view_keyboard_edit_new_combine = 2131624485;
    public static final int gaming_view_keyboard_edit_new_single = 2131624486;
    public static final int gaming_view_keyboard_edit_reset = 2131624487;
    public static final int gaming_view_keyboard_edit_reset_multi = 2131624488;
    public static final int gaming_view_keyboard_edit_save = 2131624489;
    public static final int gaming_view_keyboard_edit_scale_size = 2131624490;
    public static final int gaming_view_keyboard_edit_send_type = 2131624491;
    public static final int gaming_view_keyboard_edit_support_wheel_header = 2131624492;
    public static final int gaming_view_keyboard_multi_edit_header = 2131624493;
    public static final int gaming_view_menu_allow_halt_backend = 2131624494;
    public static final int gaming_view_menu_audio_input = 2131624495;
    public static final int gaming_view_menu_auto = 2131624496;
    public static final int gaming_view_menu_bul_ray = 2131624497;
    public static final int gaming_view_menu_exit = 2131624498;
    public static final int gaming_view_menu_faq = 2131624499;
    public static final int gaming_view_menu_high = 2131624500;
    public static final int gaming_view_menu_id = 2131624501;
    public static final int gaming_view_menu_key_opacity = 2131624502;
    public static final int gaming_view_menu_live = 2131624503;
    public static final int gaming_view_menu_live_hint = 2131624504;
    public static final int gaming_view_menu_low = 2131624505;
    public static final int gaming_view_menu_middle = 2131624506;
    public static final int gaming_view_menu_mouse_move = 2131624507;
    public static final int gaming_view_menu_mouse_none = 2131624508;
    public static final int gaming_view_menu_mouse_sensitivity = 2131624509;
    public static final int gaming_view_menu_mouse_touch = 2131624510;
    public static final int gaming_view_menu_net_stat = 2131624511;
    public static final int gaming_view_menu_operation = 2131624512;
    public static final int gaming_view_menu_pip = 2131624513;
    public static final int gaming_view_menu_quality = 2131624514;
    public static final int gaming_view_menu_shake = 2131624515;
    public static final int gaming_view_menu_virtual_key = 2131624516;
    public static final int gaming_view_plan_selector_append = 2131624517;
    public static final int gaming_view_plan_selector_back = 2131624518;
    public static final int gaming_view_plan_selector_btn_cancel = 2131624519;
    public static final int gaming_view_plan_selector_btn_save = 2131624520;
    public static final int gaming_view_plan_selector_default_plan = 2131624521;
    public static final int gaming_view_plan_selector_delete = 2131624522;
    public static final int gaming_view_plan_selector_edit = 2131624523;
    public static final int gaming_view_plan_selector_exist_name = 2131624524;
    public static final int gaming_view_plan_selector_hit = 2131624525;
    public static final int gaming_view_plan_selector_item_current = 2131624526;
    public static final int gaming_view_plan_selector_limit = 2131624527;
    public static final int gaming_view_plan_selector_max_length = 2131624528;
    public static final int gaming_view_plan_selector_new_plan = 2131624529;
    public static final int gaming_view_plan_selector_not_allow_empty = 2131624530;
    public static final int gaming_view_plan_selector_save = 2131624531;
    public static final int gaming_vip_time_name = 2131624532;
    public static final int gaming_virtual_setting_give_up = 2131624533;
    public static final int gaming_virtual_setting_reset_default = 2131624534;
    public static final int gaming_virtual_setting_save = 2131624535;
    public static final int gaming_virtual_setting_save_and_back = 2131624536;
    public static final int gaming_virtual_setting_save_and_replace = 2131624537;
    public static final int gaming_virtual_setting_title = 2131624538;
    public static final int gaming_virtual_setting_title_replace = 2131624539;
    public static final int gaming_weixinpay_weixin_not_install = 2131624540;
    public static final int hide_bottom_view_on_scroll_behavior = 2131624541;
    /**
     * The value jumps by 6 from the previous field's 2131624541. The next field then jumps again,
     * by 48 to 2131624595, which is the largest step between neighbours anywhere in the class.
     */
    public static final int login_mpay3300_no_support_bind_user = 2131624547;
    public static final int mtrl_chip_close_icon_content_description = 2131624595;
    /**
     * The block of names that share a prefix ending in a double underscore runs from here at
     * 2131624596 to 2131625071, covering 475 fields. Those values span 476 numbers, because one
     * step inside the block is two instead of one.
     */
    public static final int netease_mpay__abnormal = 2131624596;
    public static final int netease_mpay__account = 2131624597;
    public static final int netease_mpay__account_input_hint = 2131624598;
    public static final int netease_mpay__activity_rebuild = 2131624599;
    public static final int netease_mpay__add_new_user = 2131624600;
    public static final int netease_mpay__agree = 2131624601;
    public static final int netease_mpay__agree_rule_to_login = 2131624602;
    public static final int netease_mpay__alipay = 2131624603;
    public static final int netease_mpay__allow = 2131624604;
    public static final int netease_mpay__and = 2131624605;
    public static final int netease_mpay__android = 2131624606;
    public static final int netease_mpay__anti_addiction_check_quit_msg = 2131624607;
    public static final int netease_mpay__anti_addiction_close = 2131624608;
    public static final int netease_mpay__anti_addiction_countdown_float_left_time = 2131624609;
    public static final int netease_mpay__anti_addiction_countdown_float_left_time_short = 2131624610;
    public static final int netease_mpay__anti_addiction_countdown_float_prefix = 2131624611;
    public static final int netease_mpay__anti_addiction_countdown_float_suffix = 2131624612;
    public static final int netease_mpay__anti_addiction_force_quit_msg = 2131624613;
    public static final int netease_mpay__anti_addiction_friendly_tip = 2131624614;
    public static final int netease_mpay__anti_addiction_iknow = 2131624615;
    public static final int netease_mpay__anti_addiction_internal_error = 2131624616;
    public static final int netease_mpay__anti_addiction_left_time_today = 2131624617;
    public static final int netease_mpay__anti_addiction_network_error = 2131624618;
    public static final int netease_mpay__anti_addiction_quit = 2131624619;
    public static final int netease_mpay__anti_addiction_realname_guide_title = 2131624620;
    public static final int netease_mpay__anti_addiction_realname_info_verify_fail_header = 2131624621;
    public static final int netease_mpay__anti_addiction_realname_verify_force_msg = 2131624622;
    public static final int netease_mpay__anti_addiction_realname_verify_optional_msg = 2131624623;
    public static final int netease_mpay__anti_addiction_realname_with_underline = 2131624624;
    public static final int netease_mpay__anti_addiction_retry = 2131624625;
    public static final int netease_mpay__anti_addiction_return = 2131624626;
    public static final int netease_mpay__anti_addiction_skip = 2131624627;
    public static final int netease_mpay__anti_addiction_verify = 2131624628;
    public static final int netease_mpay__appeal_channel_auto = 2131624629;
    public static final int netease_mpay__appeal_channel_manual = 2131624630;
    public static final int netease_mpay__appeal_login_by_sms = 2131624631;
    public static final int netease_mpay__bind_account = 2131624632;
    public static final int netease_mpay__bind_immediately = 2131624633;
    public static final int netease_mpay__bind_mobile_input_hint = 2131624634;
    public static final int netease_mpay__bind_other_channel = 2131624635;
    public static final int netease_mpay__bind_tip = 2131624636;
    public static final int netease_mpay__can_not_use_on_ios = 2131624637;
    public static final int netease_mpay__cancel = 2131624638;
    public static final int netease_mpay__change_password = 2131624639;
    public static final int netease_mpay__channel_disabled = 2131624640;
    public static final int netease_mpay__choose_cbg_login_account = 2131624641;
    public static final int netease_mpay__click_to_select = 2131624642;
    public static final int netease_mpay__close = 2131624643;
    public static final int netease_mpay__confirm = 2131624644;
    public static final int netease_mpay__confirm_delete = 2131624645;
    public static final int netease_mpay__confirm_deposit = 2131624646;
    public static final int netease_mpay__confirm_login = 2131624647;
    public static final int netease_mpay__confirm_mobile_login = 2131624648;
    public static final int netease_mpay__confirm_on_mobile = 2131624649;
    public static final int netease_mpay__confirm_pay = 2131624650;
    public static final int netease_mpay__confirm_urs_password = 2131624651;
    public static final int netease_mpay__continue = 2131624652;
    public static final int netease_mpay__continue_deposit = 2131624653;
    public static final int netease_mpay__continue_pay = 2131624654;
    public static final int netease_mpay__copy_clipboard = 2131624655;
    public static final int netease_mpay__copy_clipboard_done = 2131624656;
    public static final int netease_mpay__delete_account = 2131624657;
    public static final int netease_mpay__delete_finish = 2131624658;
    public static final int netease_mpay__deposit_result_page_title = 2131624659;
    public static final int netease_mpay__deposit_success = 2131624660;
    public static final int netease_mpay__deposit_title = 2131624661;
    public static final int netease_mpay__dev_invalid_login_type = 2131624662;
    public static final int netease_mpay__dev_tag_menu = 2131624663;
    public static final int netease_mpay__dev_target_urs_pid_empty = 2131624664;
    public static final int netease_mpay__ecard_balance_template = 2131624665;
    public static final int netease_mpay__ecard_balance_tip = 2131624666;
    public static final int netease_mpay__ecard_need_balance_template = 2131624667;
    public static final int netease_mpay__ecard_pay = 2131624668;
    public static final int netease_mpay__ecard_pay_tips = 2131624669;
    public static final int netease_mpay__enter_problem = 2131624670;
    public static final int netease_mpay__err_cbg_login_no_user = 2131624671;
    public static final int netease_mpay__err_login_data_not_exist = 2131624672;
    public static final int netease_mpay__err_login_expired_and_login_again = 2131624673;
    public static final int netease_mpay__err_login_expired_and_login_by_mobile = 2131624674;
    public static final int netease_mpay__err_no_login = 2131624675;
    public static final int netease_mpay__exchange_rate = 2131624676;
    /**
     * Several names in this block end in file_key, file_key_prefix or file_key_sandbox. Each is
     * still only an int constant here, and its value does not depend on the others.
     */
    public static final int netease_mpay__extra_shared_preference_file_key = 2131624677;
    public static final int netease_mpay__extra_shared_preference_file_key_prefix = 2131624678;
    public static final int netease_mpay__extra_shared_preference_file_key_sandbox = 2131624679;
    public static final int netease_mpay__feedback_content_error_null = 2131624680;
    public static final int netease_mpay__feedback_content_tips = 2131624681;
    public static final int netease_mpay__feedback_error_message_too_long = 2131624682;
    public static final int netease_mpay__feedback_label_mobile = 2131624683;
    public static final int netease_mpay__feedback_mobile_tips = 2131624684;
    public static final int netease_mpay__feedback_success_message = 2131624685;
    public static final int netease_mpay__fetch_in_progress = 2131624686;
    public static final int netease_mpay__fetch_qrcode_fail = 2131624687;
    public static final int netease_mpay__friendly_tip = 2131624688;
    public static final int netease_mpay__function_not_available = 2131624689;
    public static final int netease_mpay__game = 2131624690;
    public static final int netease_mpay__global_shared_preference_file_key_prefix = 2131624691;
    public static final int netease_mpay__go_download = 2131624692;
    public static final int netease_mpay__goto_prepay = 2131624693;
    public static final int netease_mpay__goto_setting = 2131624694;
    public static final int netease_mpay__help = 2131624695;
    public static final int netease_mpay__hide_pay_channels = 2131624696;
    public static final int netease_mpay__hours_before = 2131624697;
    public static final int netease_mpay__i_know = 2131624698;
    public static final int netease_mpay__input_ecard_number = 2131624699;
    public static final int netease_mpay__input_ecard_password = 2131624700;
    public static final int netease_mpay__input_mcard_number = 2131624701;
    public static final int netease_mpay__input_mcard_password = 2131624702;
    public static final int netease_mpay__input_password_to_verify_urs = 2131624703;
    public static final int netease_mpay__input_phone_sms = 2131624704;
    public static final int netease_mpay__input_phone_vvc = 2131624705;
    public static final int netease_mpay__ios = 2131624706;
    public static final int netease_mpay__ji = 2131624707;
    public static final int netease_mpay__just_now = 2131624708;
    public static final int netease_mpay__last_login_time = 2131624709;
    public static final int netease_mpay__link_pay_plugin_tips_pay = 2131624710;
    public static final int netease_mpay__loading = 2131624711;
    public static final int netease_mpay__loading_text = 2131624712;
    public static final int netease_mpay__login = 2131624713;
    public static final int netease_mpay__login_account_changed_warning = 2131624714;
    public static final int netease_mpay__login_again = 2131624715;
    public static final int netease_mpay__login_bind_channels_title = 2131624716;
    public static final int netease_mpay__login_bind_disabled = 2131624717;
    public static final int netease_mpay__login_channel_battlenet = 2131624718;
    public static final int netease_mpay__login_channel_dashen = 2131624719;
    public static final int netease_mpay__login_channel_douyin = 2131624720;
    public static final int netease_mpay__login_channel_facebook = 2131624721;
    public static final int netease_mpay__login_channel_google = 2131624722;
    public static final int netease_mpay__login_channel_guest = 2131624723;
    public static final int netease_mpay__login_channel_mobile = 2131624724;
    public static final int netease_mpay__login_channel_more = 2131624725;
    public static final int netease_mpay__login_channel_mowang = 2131624726;
    public static final int netease_mpay__login_channel_neteaseoauth = 2131624727;
    public static final int netease_mpay__login_channel_others = 2131624728;
    public static final int netease_mpay__login_channel_qq = 2131624729;
    public static final int netease_mpay__login_channel_qrcode = 2131624730;
    public static final int netease_mpay__login_channel_sg = 2131624731;
    public static final int netease_mpay__login_channel_urs = 2131624732;
    public static final int netease_mpay__login_channel_weibo = 2131624733;
    public static final int netease_mpay__login_channel_weixin = 2131624734;
    public static final int netease_mpay__login_channel_yixin = 2131624735;
    public static final int netease_mpay__login_click_to_login_mobile = 2131624736;
    public static final int netease_mpay__login_confirm_login = 2131624737;
    public static final int netease_mpay__login_do_set = 2131624738;
    public static final int netease_mpay__login_echo_format = 2131624739;
    public static final int netease_mpay__login_err_dashen_not_installed = 2131624740;
    public static final int netease_mpay__login_err_format_template = 2131624741;
    public static final int netease_mpay__login_err_google_auth_cancel = 2131624742;
    public static final int netease_mpay__login_err_google_services = 2131624743;
    public static final int netease_mpay__login_err_login_channel_not_available = 2131624744;
    public static final int netease_mpay__login_err_mowang_not_installed = 2131624745;
    public static final int netease_mpay__login_err_no_facebook_user = 2131624746;
    public static final int netease_mpay__login_err_no_input_account = 2131624747;
    public static final int netease_mpay__login_err_no_input_external_account = 2131624748;
    public static final int netease_mpay__login_err_no_support_bind = 2131624749;
    public static final int netease_mpay__login_err_not_guest_to_bind = 2131624750;
    public static final int netease_mpay__login_err_password_illeagal_character = 2131624751;
    public static final int netease_mpay__login_err_password_size = 2131624752;
    public static final int netease_mpay__login_err_qq_not_installed = 2131624753;
    public static final int netease_mpay__login_err_sg_not_installed = 2131624754;
    public static final int netease_mpay__login_err_weixin_not_installed = 2131624755;
    public static final int netease_mpay__login_err_yixin_not_installed = 2131624756;
    public static final int netease_mpay__login_failed = 2131624757;
    public static final int netease_mpay__login_get_captcha = 2131624758;
    public static final int netease_mpay__login_guest_bind_tips_default = 2131624759;
    public static final int netease_mpay__login_guest_login_confirm = 2131624760;
    public static final int netease_mpay__login_input_captcha = 2131624761;
    public static final int netease_mpay__login_input_login_password = 2131624762;
    public static final int netease_mpay__login_input_mobile = 2131624763;
    public static final int netease_mpay__login_input_password = 2131624764;
    public static final int netease_mpay__login_input_urs_template = 2131624765;
    public static final int netease_mpay__login_login_immediately = 2131624766;
    public static final int netease_mpay__login_login_success_welcome_back_template = 2131624767;
    public static final int netease_mpay__login_message_shared_preference_file_key_prefix = 2131624768;
    public static final int netease_mpay__login_mobile_get_security_state_failed_template = 2131624769;
    public static final int netease_mpay__login_mobile_guide_set_security_template = 2131624770;
    public static final int netease_mpay__login_nettest_check_dns = 2131624771;
    public static final int netease_mpay__login_nettest_check_finish = 2131624772;
    public static final int netease_mpay__login_nettest_check_http = 2131624773;
    public static final int netease_mpay__login_nettest_check_localtime = 2131624774;
    public static final int netease_mpay__login_nettest_check_ping = 2131624775;
    public static final int netease_mpay__login_nettest_check_report = 2131624776;
    public static final int netease_mpay__login_nettest_check_traceroute = 2131624777;
    public static final int netease_mpay__login_nettest_export_report = 2131624778;
    public static final int netease_mpay__login_nettest_status_finish = 2131624779;
    public static final int netease_mpay__login_nettest_status_in_progress = 2131624780;
    public static final int netease_mpay__login_nettest_title = 2131624781;
    public static final int netease_mpay__login_oauth_do_continue = 2131624782;
    public static final int netease_mpay__login_oauth_quit_weibo_confirm = 2131624783;
    public static final int netease_mpay__login_please_login_before_qrcode_scan = 2131624784;
    public static final int netease_mpay__login_qrcode_remember_tip = 2131624785;
    public static final int netease_mpay__login_qrcode_scan_nopay = 2131624786;
    public static final int netease_mpay__login_qrcode_scan_retry = 2131624787;
    public static final int netease_mpay__login_registration_title = 2131624788;
    public static final int netease_mpay__login_related_urs_title = 2131624789;
    public static final int netease_mpay__login_remember_login_info = 2131624790;
    public static final int netease_mpay__login_scancode_login_success_welcome_back_template = 2131624791;
    public static final int netease_mpay__login_send_captcha = 2131624792;
    public static final int netease_mpay__login_shared_preference_file_key = 2131624793;
    public static final int netease_mpay__login_shared_preference_file_key_prefix = 2131624794;
    public static final int netease_mpay__login_shared_preference_file_key_sandbox = 2131624795;
    public static final int netease_mpay__login_unfreeze = 2131624796;
    public static final int netease_mpay__login_unlock = 2131624797;
    public static final int netease_mpay__login_upload_sms_template = 2131624798;
    public static final int netease_mpay__login_weibo_login_title = 2131624799;
    public static final int netease_mpay__login_with_other_accounts = 2131624800;
    public static final int netease_mpay__login_with_password = 2131624801;
    public static final int netease_mpay__mcard_confirm_message_other_template = 2131624802;
    public static final int netease_mpay__mcard_confirm_message_urs = 2131624803;
    public static final int netease_mpay__mcard_deposit_tips = 2131624804;
    public static final int netease_mpay__mcard_err_empty_denomination = 2131624805;
    public static final int netease_mpay__mcard_pay_tips = 2131624806;
    public static final int netease_mpay__mcard_pay_tips_other = 2131624807;
    public static final int netease_mpay__mcard_prepay_tips_other = 2131624808;
    public static final int netease_mpay__mcard_price_title = 2131624809;
    public static final int netease_mpay__mcard_selector_title = 2131624810;
    public static final int netease_mpay__mins_before = 2131624811;
    public static final int netease_mpay__mobile_app = 2131624812;
    public static final int netease_mpay__mobile_login_means_agree = 2131624813;
    public static final int netease_mpay__mobile_login_means_agree_hint = 2131624814;
    public static final int netease_mpay__more_pay_channels = 2131624815;
    public static final int netease_mpay__mpay_trade_quit_tip = 2131624816;
    public static final int netease_mpay__need_install_app = 2131624817;
    public static final int netease_mpay__net_check_ok = 2131624818;
    public static final int netease_mpay__net_report_dns = 2131624819;
    public static final int netease_mpay__net_report_http = 2131624820;
    public static final int netease_mpay__net_report_localtime = 2131624821;
    public static final int netease_mpay__net_report_network_time = 2131624822;
    public static final int netease_mpay__net_report_ping = 2131624823;
    public static final int netease_mpay__net_report_ping_avg = 2131624824;
    public static final int netease_mpay__net_report_ping_lost_packet = 2131624825;
    public static final int netease_mpay__net_report_ping_max = 2131624826;
    public static final int netease_mpay__net_report_ping_min = 2131624827;
    public static final int netease_mpay__net_report_ping_receive_packet = 2131624828;
    public static final int netease_mpay__net_report_ping_send = 2131624829;
    public static final int netease_mpay__net_report_ping_std = 2131624830;
    public static final int netease_mpay__net_report_time = 2131624831;
    public static final int netease_mpay__net_report_time_interval = 2131624832;
    public static final int netease_mpay__net_report_traceroute = 2131624833;
    public static final int netease_mpay__net_test_error = 2131624834;
    public static final int netease_mpay__net_test_ping_error = 2131624835;
    public static final int netease_mpay__network_err_client_protocol = 2131624836;
    public static final int netease_mpay__network_err_cmwap_bad_network = 2131624837;
    public static final int netease_mpay__network_err_data_parsing = 2131624838;
    public static final int netease_mpay__network_err_fatal = 2131624839;
    public static final int netease_mpay__network_err_fetch_config = 2131624840;
    public static final int netease_mpay__network_err_fetchurl_others = 2131624841;
    public static final int netease_mpay__network_err_goto_net_test = 2131624842;
    public static final int netease_mpay__network_err_illegal_param = 2131624843;
    public static final int netease_mpay__network_err_invalid_url_address = 2131624844;
    public static final int netease_mpay__network_err_no_connected = 2131624845;
    public static final int netease_mpay__network_err_no_local_file = 2131624846;
    public static final int netease_mpay__network_err_no_perr_certificate = 2131624847;
    public static final int netease_mpay__network_err_no_perr_certificate_date_error = 2131624848;
    public static final int netease_mpay__network_err_param_encoding = 2131624849;
    public static final int netease_mpay__network_err_proxy = 2131624850;
    public static final int netease_mpay__network_err_request_method = 2131624851;
    public static final int netease_mpay__network_err_retriable = 2131624852;
    public static final int netease_mpay__network_err_server = 2131624853;
    public static final int netease_mpay__network_err_server_read = 2131624854;
    public static final int netease_mpay__network_err_server_status = 2131624855;
    public static final int netease_mpay__network_warn_no_wifi = 2131624856;
    public static final int netease_mpay__next_step = 2131624857;
    public static final int netease_mpay__normal = 2131624858;
    public static final int netease_mpay__not_delete_guest_picture = 2131624859;
    public static final int netease_mpay__not_sign_pay_description = 2131624860;
    public static final int netease_mpay__ok = 2131624861;
    public static final int netease_mpay__one_pass_login = 2131624862;
    public static final int netease_mpay__one_pass_login_fail_switch_other_login = 2131624863;
    public static final int netease_mpay__op_failure_and_try_later = 2131624864;
    public static final int netease_mpay__open = 2131624865;
    public static final int netease_mpay__other_login_channel = 2131624866;
    public static final int netease_mpay__other_pay_channels = 2131624867;
    public static final int netease_mpay__pay = 2131624868;
    public static final int netease_mpay__pay_amount_title = 2131624869;
    public static final int netease_mpay__pay_fail = 2131624870;
    public static final int netease_mpay__pay_on_mobile = 2131624871;
    public static final int netease_mpay__pay_result = 2131624872;
    public static final int netease_mpay__pay_result_page_title = 2131624873;
    public static final int netease_mpay__pay_success = 2131624874;
    public static final int netease_mpay__pay_title = 2131624875;
    public static final int netease_mpay__pay_wait_mcard_paying = 2131624876;
    public static final int netease_mpay__pay_wait_paying = 2131624877;
    public static final int netease_mpay__people = 2131624878;
    public static final int netease_mpay__permission_reject_warning_write_sdcard = 2131624879;
    public static final int netease_mpay__permission_union_login_confirm = 2131624880;
    public static final int netease_mpay__permission_union_login_reject_warning_write_sdcard = 2131624881;
    public static final int netease_mpay__please_select_deposit_amount = 2131624882;
    public static final int netease_mpay__prepay = 2131624883;
    public static final int netease_mpay__prepay_and_pay = 2131624884;
    public static final int netease_mpay__prepay_mcard_selector_title = 2131624885;
    public static final int netease_mpay__prepay_result_failed = 2131624886;
    public static final int netease_mpay__price_unit_dian = 2131624887;
    public static final int netease_mpay__price_unit_rmb = 2131624888;
    public static final int netease_mpay__price_unit_yuan = 2131624889;
    public static final int netease_mpay__prior = 2131624890;
    public static final int netease_mpay__privacy_agreed = 2131624891;
    public static final int netease_mpay__privacy_rule_text = 2131624892;
    public static final int netease_mpay__qr_code_pay = 2131624893;
    public static final int netease_mpay__qrcode_pay_ali_tips = 2131624894;
    public static final int netease_mpay__qrcode_pay_code_fail_refresh = 2131624895;
    public static final int netease_mpay__qrcode_pay_loading_code = 2131624896;
    public static final int netease_mpay__qrcode_pay_query_order = 2131624897;
    public static final int netease_mpay__qrcode_pay_wx_tips = 2131624898;
    public static final int netease_mpay__query_pay_result_after_sign_processing = 2131624899;
    public static final int netease_mpay__query_pay_result_only_processing = 2131624900;
    public static final int netease_mpay__query_sign_result_processing = 2131624901;
    public static final int netease_mpay__queue_board_description = 2131624902;
    public static final int netease_mpay__queue_wait_number = 2131624903;
    public static final int netease_mpay__queue_wait_time = 2131624904;
    public static final int netease_mpay__quit = 2131624905;
    public static final int netease_mpay__re_set = 2131624906;
    public static final int netease_mpay__realname_about = 2131624907;
    public static final int netease_mpay__realname_about_title = 2131624908;
    public static final int netease_mpay__realname_about_title_with_underline = 2131624909;
    public static final int netease_mpay__realname_confirm = 2131624910;
    public static final int netease_mpay__realname_id = 2131624911;
    public static final int netease_mpay__realname_id_error = 2131624912;
    public static final int netease_mpay__realname_id_hint = 2131624913;
    public static final int netease_mpay__realname_idcard_hint = 2131624914;
    public static final int netease_mpay__realname_name = 2131624915;
    public static final int netease_mpay__realname_name_error = 2131624916;
    public static final int netease_mpay__realname_name_hint = 2131624917;
    public static final int netease_mpay__realname_passport = 2131624918;
    public static final int netease_mpay__realname_quit = 2131624919;
    public static final int netease_mpay__realname_region = 2131624920;
    public static final int netease_mpay__realname_rewrite = 2131624921;
    /**
     * After realname_region at 2131624920 this field takes 2131624923. The value 2131624922 is
     * skipped, and this is the single step of two inside the double-underscore block.
     */
    public static final int netease_mpay__realname_skip = 2131624923;
    public static final int netease_mpay__realname_submit_now = 2131624924;
    public static final int netease_mpay__realname_title = 2131624925;
    public static final int netease_mpay__realname_update_id = 2131624926;
    public static final int netease_mpay__realname_update_msg = 2131624927;
    public static final int netease_mpay__realname_update_name = 2131624928;
    public static final int netease_mpay__realname_update_no_mainland_tip = 2131624929;
    public static final int netease_mpay__realname_update_oversea_verify_msg = 2131624930;
    public static final int netease_mpay__realname_update_passport = 2131624931;
    public static final int netease_mpay__realname_update_type = 2131624932;
    public static final int netease_mpay__realname_verify = 2131624933;
    public static final int netease_mpay__recent_login_game = 2131624934;
    public static final int netease_mpay__recharge_title = 2131624935;
    public static final int netease_mpay__refresh = 2131624936;
    public static final int netease_mpay__refresh_qrcode = 2131624937;
    public static final int netease_mpay__refresh_qrcode2 = 2131624938;
    public static final int netease_mpay__refreshing = 2131624939;
    public static final int netease_mpay__refuse = 2131624940;
    public static final int netease_mpay__register_realname = 2131624941;
    public static final int netease_mpay__request_processing = 2131624942;
    public static final int netease_mpay__retry = 2131624943;
    public static final int netease_mpay__retry_later = 2131624944;
    public static final int netease_mpay__retry_scan = 2131624945;
    public static final int netease_mpay__return = 2131624946;
    public static final int netease_mpay__return_game = 2131624947;
    public static final int netease_mpay__return_game_to_deliver_product = 2131624948;
    public static final int netease_mpay__return_game_to_order_again = 2131624949;
    public static final int netease_mpay__role_id_empty = 2131624950;
    public static final int netease_mpay__role_info_empty = 2131624951;
    public static final int netease_mpay__role_upload = 2131624952;
    public static final int netease_mpay__role_uploaded = 2131624953;
    public static final int netease_mpay__save_guest_photo_confirm = 2131624954;
    public static final int netease_mpay__save_photo_album = 2131624955;
    public static final int netease_mpay__save_photo_album_done = 2131624956;
    public static final int netease_mpay__save_photo_album_fail = 2131624957;
    public static final int netease_mpay__save_photo_confirm = 2131624958;
    public static final int netease_mpay__save_to_clipboard_done = 2131624959;
    public static final int netease_mpay__scan_pay = 2131624960;
    public static final int netease_mpay__scan_qrcode_expired = 2131624961;
    public static final int netease_mpay__scan_qrcode_success = 2131624962;
    public static final int netease_mpay__scancode_err_func_disabled = 2131624963;
    public static final int netease_mpay__scancode_err_login_no_user = 2131624964;
    public static final int netease_mpay__scancode_err_no_pay_guest = 2131624965;
    public static final int netease_mpay__scancode_err_pay_no_user = 2131624966;
    public static final int netease_mpay__scancode_err_title_template = 2131624967;
    public static final int netease_mpay__scancode_no_account = 2131624968;
    public static final int netease_mpay__scancode_pay_failure = 2131624969;
    public static final int netease_mpay__scancode_pay_no_account = 2131624970;
    public static final int netease_mpay__scancode_title_game_template = 2131624971;
    public static final int netease_mpay__second = 2131624972;
    public static final int netease_mpay__security_message_reading = 2131624973;
    public static final int netease_mpay__security_message_warning = 2131624974;
    public static final int netease_mpay__select_account_login = 2131624975;
    public static final int netease_mpay__select_channel = 2131624976;
    public static final int netease_mpay__select_currency = 2131624977;
    public static final int netease_mpay__select_login_platform = 2131624978;
    public static final int netease_mpay__select_other_login_channel_title = 2131624979;
    public static final int netease_mpay__select_pay_channel = 2131624980;
    public static final int netease_mpay__send_again = 2131624981;
    public static final int netease_mpay__send_sms_failed = 2131624982;
    public static final int netease_mpay__send_to = 2131624983;
    public static final int netease_mpay__service_rule = 2131624984;
    public static final int netease_mpay__set_bound = 2131624985;
    public static final int netease_mpay__set_current_login_header = 2131624986;
    public static final int netease_mpay__set_empty_mailbox = 2131624987;
    public static final int netease_mpay__set_empty_mailbox_guide_template = 2131624988;
    public static final int netease_mpay__set_feedback = 2131624989;
    public static final int netease_mpay__set_mailbox = 2131624990;
    public static final int netease_mpay__set_manage_account = 2131624991;
    public static final int netease_mpay__set_message_detail = 2131624992;
    public static final int netease_mpay__set_mobile_pass_hint = 2131624993;
    public static final int netease_mpay__set_no_bound = 2131624994;
    public static final int netease_mpay__set_no_more_message = 2131624995;
    public static final int netease_mpay__set_no_new_message = 2131624996;
    public static final int netease_mpay__set_no_set = 2131624997;
    public static final int netease_mpay__set_pass_title = 2131624998;
    public static final int netease_mpay__set_password = 2131624999;
    public static final int netease_mpay__set_pull_to_refresh = 2131625000;
    public static final int netease_mpay__set_realname = 2131625001;
    public static final int netease_mpay__set_related_mobile = 2131625002;
    public static final int netease_mpay__set_security_center = 2131625003;
    public static final int netease_mpay__set_security_email = 2131625004;
    public static final int netease_mpay__set_set_done = 2131625005;
    public static final int netease_mpay__set_switch_account = 2131625006;
    public static final int netease_mpay__set_update_mailbox_in_progress = 2131625007;
    public static final int netease_mpay__set_user_center = 2131625008;
    public static final int netease_mpay__set_verified = 2131625009;
    public static final int netease_mpay__set_verify_failed = 2131625010;
    public static final int netease_mpay__set_verifying = 2131625011;
    public static final int netease_mpay__sign_and_pay = 2131625012;
    public static final int netease_mpay__sign_channel_select = 2131625013;
    public static final int netease_mpay__sign_defeat = 2131625014;
    public static final int netease_mpay__sign_defeat_tips = 2131625015;
    public static final int netease_mpay__sign_method = 2131625016;
    public static final int netease_mpay__sign_pay_defeat = 2131625017;
    public static final int netease_mpay__sign_pay_defeat_tips = 2131625018;
    public static final int netease_mpay__sign_pay_qq_not_install = 2131625019;
    public static final int netease_mpay__sign_pay_success = 2131625020;
    public static final int netease_mpay__sign_pay_success_tips = 2131625021;
    public static final int netease_mpay__sign_pay_unknown = 2131625022;
    public static final int netease_mpay__sign_pay_weixin_not_install = 2131625023;
    public static final int netease_mpay__sign_qr_code_expired = 2131625024;
    public static final int netease_mpay__sign_qr_code_scanned = 2131625025;
    public static final int netease_mpay__sign_service_error = 2131625026;
    public static final int netease_mpay__sign_success = 2131625027;
    public static final int netease_mpay__sign_success_tips = 2131625028;
    public static final int netease_mpay__sign_terminate_confirm = 2131625029;
    public static final int netease_mpay__sign_unknown = 2131625030;
    public static final int netease_mpay__sign_unknown_tips = 2131625031;
    public static final int netease_mpay__signed = 2131625032;
    public static final int netease_mpay__signed_pay = 2131625033;
    public static final int netease_mpay__signed_pay_description = 2131625034;
    public static final int netease_mpay__skip = 2131625035;
    public static final int netease_mpay__sms_send_success = 2131625036;
    public static final int netease_mpay__social_data_preference_file_key = 2131625037;
    public static final int netease_mpay__submit = 2131625038;
    public static final int netease_mpay__tenpay_plugin_tips_plugin = 2131625039;
    public static final int netease_mpay__timeout = 2131625040;
    public static final int netease_mpay__tips_header = 2131625041;
    public static final int netease_mpay__try_next_time = 2131625042;
    public static final int netease_mpay__unknown = 2131625043;
    public static final int netease_mpay__unsign = 2131625044;
    public static final int netease_mpay__upgrade = 2131625045;
    public static final int netease_mpay__uppay_err_download = 2131625046;
    public static final int netease_mpay__uppay_err_plugin = 2131625047;
    public static final int netease_mpay__urs_login_bind = 2131625048;
    public static final int netease_mpay__urs_login_bind_register = 2131625049;
    public static final int netease_mpay__urs_login_bind_template = 2131625050;
    public static final int netease_mpay__urs_login_forget_password = 2131625051;
    public static final int netease_mpay__urs_login_no_account = 2131625052;
    public static final int netease_mpay__urs_login_no_bind_phone = 2131625053;
    public static final int netease_mpay__urs_login_register_now = 2131625054;
    public static final int netease_mpay__urs_login_sms_hint = 2131625055;
    public static final int netease_mpay__urs_login_sms_msg_default = 2131625056;
    public static final int netease_mpay__urs_login_sms_msg_has_sent = 2131625057;
    public static final int netease_mpay__urs_login_sms_refetch = 2131625058;
    public static final int netease_mpay__use_ecard = 2131625059;
    public static final int netease_mpay__verification_change_to_sms = 2131625060;
    public static final int netease_mpay__verification_change_to_vvc = 2131625061;
    public static final int netease_mpay__verify_sms_title = 2131625062;
    public static final int netease_mpay__vvc_send_success = 2131625063;
    public static final int netease_mpay__wanna_exit = 2131625064;
    public static final int netease_mpay__warnning = 2131625065;
    public static final int netease_mpay__warnning_delete_user = 2131625066;
    public static final int netease_mpay__webview_need_upgrade = 2131625067;
    public static final int netease_mpay__wechat = 2131625068;
    public static final int netease_mpay__weixinpay_plugin_tips_plugin = 2131625069;
    public static final int netease_mpay__weixinpay_qq_not_install = 2131625070;
    public static final int netease_mpay__weixinpay_weixin_not_install = 2131625071;
    /**
     * These two names sort after the whole double-underscore block because in ASCII the underscore
     * (0x5F) orders below the letter w (0x77). Their values, 2131625072 and 2131625073, continue
     * straight on from the previous field's 2131625071.
     */
    public static final int netease_mpay_webview_js__failed_to_select_file = 2131625072;
    public static final int netease_mpay_webview_js__select_file_title = 2131625073;
    /**
     * Four push_manage fields, 2131625074 to 2131625077, follow with no gap.
     */
    public static final int netease_push_manage__cancel = 2131625074;
    public static final int netease_push_manage__ok = 2131625075;
    public static final int netease_push_manage__please_confirm_with_correct_client = 2131625076;
    public static final int netease_push_manage__server_error = 2131625077;
    public static final int password_toggle_content_description = 2131625078;
    public static final int path_password_eye = 2131625079;
    public static final int path_password_eye_mask_strike_through = 2131625080;
    public static final int path_password_eye_mask_visible = 2131625081;
    public static final int path_password_strike_through = 2131625082;
    /**
     * The value jumps by 28 here, from the previous field's 2131625082 to 2131625110. This is the
     * last break in the sequence; the fields from here to the end rise by one each.
     */
    public static final int physical_mouse_unsupport_toast = 2131625110;
    public static final int push_game_queue_again = 2131625111;
    public static final int push_game_queue_expire_tip = 2131625112;
    public static final int push_game_queue_no = 2131625113;
    public static final int push_game_queue_quit_tip = 2131625114;
    public static final int push_game_queue_quit_title = 2131625115;
    public static final int push_game_queue_success = 2131625116;
    public static final int push_game_queue_yes = 2131625117;
    public static final int push_notify_default_title = 2131625118;
    public static final int search_menu_title = 2131625119;
    public static final int status_bar_notification_info_overflow = 2131625120;
    /**
     * The time_count_ and time_unit_ fields run five and four entries respectively, 2131625121 to
     * 2131625128. They end the class in one consecutive run.
     */
    public static final int time_count_day = 2131625121;
    public static final int time_count_hour = 2131625122;
    public static final int time_count_minute = 2131625123;
    public static final int time_count_second = 2131625124;
    public static final int time_count_year = 2131625125;
    public static final int time_unit_day = 2131625126;
    public static final int time_unit_hour = 2131625127;
    /**
     * This field holds the highest value in the class. Between the first value, 2131623936, and
     * this one lie 1193 numbers but only 1095 fields, so subtracting two constants does not count
     * the fields between them. The headroom to int's maximum of 2147483647 is 15858519, so adding
     * more than that to a value here overflows.
     */
    public static final int time_unit_minute = 2131625128;
}
