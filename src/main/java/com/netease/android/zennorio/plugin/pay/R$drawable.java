/*
 * Maps drawable resource names to int values, so code can use a checked field name instead of a
 * raw number. The class holds data only: it has no methods and no mutable state, and every field
 * is public, static and final. Most fields get their value where they are declared. Six are
 * declared without a value and are set by the static initializer at the end, which runs once when
 * the class is first initialized. Values rise strictly in the alphabetical order of the field
 * names, and all of them share the prefix 0x7f08.
 */
package com.netease.android.zennorio.plugin.pay;

/**
 * Holds int keys only, and being final it cannot be subclassed to add or hide names. Values
 * strictly increase down the list, so each value appears in exactly one field and two fields are
 * equal under == only if they are the same field.
 */
public final class R$drawable {
    /**
     * This field is static, final and set to a constant expression, so it is a compile-time
     * constant. The compiler copies 0x7f080006 into every class that reads it, and changing the
     * value here has no effect on those classes until they are recompiled. The same holds for
     * every field given a value on its declaration line, and only such fields may appear as case
     * labels in a switch or as annotation values.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    public static final int abc_btn_borderless_material = 0x7f080008;
    public static final int abc_btn_check_material = 0x7f080009;
    /**
     * The _000 and _015 forms are two unrelated keys with consecutive values, 0x7f08000a and
     * 0x7f08000b. Nothing links them, so code must name each field it wants rather than derive one
     * value from the other.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
    public static final int abc_btn_colored_material = 0x7f08000c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
    public static final int abc_btn_radio_material = 0x7f08000e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
    public static final int abc_cab_background_internal_bg = 0x7f080013;
    public static final int abc_cab_background_top_material = 0x7f080014;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
    public static final int abc_control_background_material = 0x7f080016;
    public static final int abc_dialog_material_background = 0x7f080017;
    public static final int abc_edit_text_material = 0x7f080018;
    public static final int abc_ic_ab_back_material = 0x7f080019;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
    public static final int abc_ic_clear_material = 0x7f08001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
    public static final int abc_ic_go_search_api_material = 0x7f08001d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_menu_overflow_material = 0x7f080020;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_search_api_material = 0x7f080024;
    /**
     * The three size variants of this name take neighbouring values 0x7f080025, 0x7f080026 and
     * 0x7f080027, in the order their suffix text sorts. Choosing a size means choosing a field,
     * because no size's value can be computed from another's.
     */
    public static final int abc_ic_star_black_16dp = 0x7f080025;
    public static final int abc_ic_star_black_36dp = 0x7f080026;
    public static final int abc_ic_star_black_48dp = 0x7f080027;
    public static final int abc_ic_star_half_black_16dp = 0x7f080028;
    public static final int abc_ic_star_half_black_36dp = 0x7f080029;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
    public static final int abc_ic_voice_search_api_material = 0x7f08002b;
    public static final int abc_item_background_holo_dark = 0x7f08002c;
    public static final int abc_item_background_holo_light = 0x7f08002d;
    public static final int abc_list_divider_material = 0x7f08002e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
    public static final int abc_list_focused_holo = 0x7f080030;
    public static final int abc_list_longpressed_holo = 0x7f080031;
    public static final int abc_list_pressed_holo_dark = 0x7f080032;
    public static final int abc_list_pressed_holo_light = 0x7f080033;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
    public static final int abc_list_selector_holo_dark = 0x7f080038;
    public static final int abc_list_selector_holo_light = 0x7f080039;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
    public static final int abc_ratingbar_indicator_material = 0x7f08003c;
    public static final int abc_ratingbar_material = 0x7f08003d;
    public static final int abc_ratingbar_small_material = 0x7f08003e;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
    public static final int abc_seekbar_thumb_material = 0x7f080044;
    public static final int abc_seekbar_tick_mark_material = 0x7f080045;
    public static final int abc_seekbar_track_material = 0x7f080046;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
    public static final int abc_spinner_textfield_background_material = 0x7f080048;
    public static final int abc_switch_thumb_material = 0x7f080049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
    public static final int abc_tab_indicator_material = 0x7f08004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
    public static final int abc_text_cursor_material = 0x7f08004d;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_search_material = 0x7f080058;
    public static final int abc_vector_test = 0x7f080059;
    /**
     * abc_vector_test ends at 0x7f080059 and this field starts at 0x7f08005b, so no field in this
     * class has 0x7f08005a. A loop stepping by one between two field values would reach numbers
     * with no name here.
     */
    public static final int actionbar_back = 0x7f08005b;
    public static final int actionbar_back_black = 0x7f08005c;
    public static final int actionbar_bg = 0x7f08005d;
    public static final int actionbar_setting = 0x7f08005e;
    public static final int avd_hide_password = 0x7f08005f;
    public static final int avd_show_password = 0x7f080060;
    public static final int bg_btn_border_green = 0x7f080061;
    public static final int bg_btn_border_grey = 0x7f080062;
    public static final int bg_btn_cancel = 0x7f080063;
    public static final int bg_btn_corner_tips_gold = 0x7f080064;
    public static final int bg_btn_corner_tips_gold_with_border = 0x7f080065;
    public static final int bg_btn_solid2_blue_mini = 0x7f080066;
    public static final int bg_btn_solid_black = 0x7f080067;
    public static final int bg_btn_solid_blue_mini = 0x7f080068;
    public static final int bg_btn_solid_green = 0x7f080069;
    public static final int bg_btn_solid_green_mini = 0x7f08006a;
    public static final int bg_btn_solid_grey = 0x7f08006b;
    public static final int bg_btn_solid_grey2_mini = 0x7f08006c;
    public static final int bg_btn_solid_grey_mini = 0x7f08006d;
    public static final int bg_btn_sure = 0x7f08006e;
    public static final int bg_close_btn = 0x7f08006f;
    public static final int bg_edittext_border_green = 0x7f080070;
    public static final int bg_edittext_border_red = 0x7f080071;
    public static final int bg_mini_top_toast = 0x7f080072;
    /**
     * The text after the last underscore is only part of the name. The value 0x7f080073 carries no
     * information about the drawable, so renaming the field leaves its number unchanged in classes
     * compiled earlier.
     */
    public static final int bg_oval_border_1_66ffffff = 0x7f080073;
    public static final int bg_oval_border_1_ffffff = 0x7f080074;
    public static final int bg_round_border_green = 0x7f080075;
    public static final int bg_round_border_green_grey = 0x7f080076;
    public static final int bg_round_border_green_grey_mini = 0x7f080077;
    public static final int bg_round_border_grey = 0x7f080078;
    public static final int bg_round_btn_big = 0x7f080079;
    public static final int bg_round_btn_blue = 0x7f08007a;
    public static final int bg_round_btn_green = 0x7f08007b;
    public static final int bg_round_btn_green_unselected = 0x7f08007c;
    public static final int bg_round_btn_grey = 0x7f08007d;
    public static final int bg_round_btn_grey_mini = 0x7f08007e;
    public static final int bg_round_btn_grey_mini_2 = 0x7f08007f;
    public static final int bg_round_btn_grey_mini_3 = 0x7f080080;
    public static final int bg_round_btn_sky_blue = 0x7f080081;
    public static final int bg_round_orange = 0x7f080082;
    public static final int bg_round_rect_corner_10_fill_03c47e = 0x7f080083;
    public static final int bg_round_rect_corner_10_fill_ffa786 = 0x7f080084;
    public static final int bg_round_rect_corner_12_border_1_4d30ffe0_fill_1a30ffe0 = 0x7f080085;
    public static final int bg_round_rect_corner_12_border_1_59ffb1d5_fill_1affb1d5 = 0x7f080086;
    public static final int bg_round_rect_corner_12_fill_47140851 = 0x7f080087;
    public static final int bg_round_rect_corner_14_border_1_61686f = 0x7f080088;
    public static final int bg_round_rect_corner_14_fill_03c47e = 0x7f080089;
    public static final int bg_round_rect_corner_14_fill_555555 = 0x7f08008a;
    public static final int bg_round_rect_corner_14_fill_ffffff = 0x7f08008b;
    public static final int bg_round_rect_corner_16_border_1_a3a2fb_fill_28333d = 0x7f08008c;
    public static final int bg_round_rect_corner_16_fill_1affffff = 0x7f08008d;
    public static final int bg_round_rect_corner_16_fill_28333d = 0x7f08008e;
    public static final int bg_round_rect_corner_16_fill_80ffefcc = 0x7f08008f;
    public static final int bg_round_rect_corner_16_fill_80ffffff = 0x7f080090;
    public static final int bg_round_rect_corner_16_fill_ffefcc = 0x7f080091;
    /**
     * Declared with no initializer, so its value 0x7f080092 is assigned in the static block below.
     * As a blank final it is not a compile-time constant: readers fetch it from this class at run
     * time instead of inlining it, its first read triggers class initialization, and it cannot be
     * used as a switch case label. Its assigned value still falls between its neighbours
     * 0x7f080091 and 0x7f080093, so the ascending order holds.
     */
    public static final int bg_round_rect_corner_16_fill_ffffff;
    public static final int bg_round_rect_corner_18_border_1_03c47e_fill_1a03c47e = 0x7f080093;
    public static final int bg_round_rect_corner_18_border_1_03c47e_fill_1e2831 = 0x7f080094;
    public static final int bg_round_rect_corner_18_border_1_4d30ffe0_fill_1a30ffe0 = 0x7f080095;
    public static final int bg_round_rect_corner_18_border_1_59ffb1d5_fill_1affb1d5 = 0x7f080096;
    public static final int bg_round_rect_corner_18_border_1_e35043_fill_1e2831 = 0x7f080097;
    public static final int bg_round_rect_corner_18_fill_1e2831 = 0x7f080098;
    public static final int bg_round_rect_corner_18_fill_801e2831 = 0x7f080099;
    public static final int bg_round_rect_corner_20_border_1_61686f = 0x7f08009a;
    public static final int bg_round_rect_corner_20_fill_03c47e = 0x7f08009b;
    public static final int bg_round_rect_corner_24_fill_66ffffff = 0x7f08009c;
    /**
     * These names sort as text, not as numbers, so corner_4, corner_8 and corner_9 come after
     * corner_24 and take the higher values 0x7f08009d through 0x7f0800a2. Look fields up by name
     * rather than expecting the embedded digits to follow numeric order.
     */
    public static final int bg_round_rect_corner_4_fill_28333d = 0x7f08009d;
    public static final int bg_round_rect_corner_8_border_1_03c47e_fill_1e2831 = 0x7f08009e;
    public static final int bg_round_rect_corner_8_fill_1e2831 = 0x7f08009f;
    public static final int bg_round_rect_corner_8_fill_28333d = 0x7f0800a0;
    public static final int bg_round_rect_corner_8_fill_304051 = 0x7f0800a1;
    public static final int bg_round_rect_corner_9_fill_1affffff = 0x7f0800a2;
    public static final int bg_round_red = 0x7f0800a3;
    /**
     * This field and retry_btn_selector both have retry-related names but hold distinct values,
     * 0x7f0800a4 and 0x7f080375. Similar names are never interchangeable here, since each value
     * occurs once.
     */
    public static final int btn_loader_retry = 0x7f0800a4;
    public static final int common_avatar_round_border = 0x7f0800a5;
    public static final int common_bottom_dialog_bg = 0x7f0800a6;
    /**
     * common_bottom_dialog_bg has 0x7f0800a6 and this field has 0x7f0800a8, so no field here holds
     * 0x7f0800a7. This is another case where adding one to a value does not give the next field.
     */
    public static final int common_corner_4_grey_bg = 0x7f0800a8;
    public static final int common_delete_btn_grey = 0x7f0800a9;
    public static final int common_dialog_bg = 0x7f0800aa;
    public static final int common_dialog_title_bg = 0x7f0800ab;
    public static final int common_divider_16 = 0x7f0800ac;
    public static final int common_down_triangle_bg = 0x7f0800ad;
    public static final int common_edit_cursor_white = 0x7f0800ae;
    public static final int common_edittext_bg = 0x7f0800af;
    public static final int common_edittext_corner_8_bg = 0x7f0800b0;
    public static final int common_game_tag_selected_bg = 0x7f0800b1;
    public static final int common_green_round_bg = 0x7f0800b2;
    public static final int common_grey_dot = 0x7f0800b3;
    public static final int common_icon_add = 0x7f0800b4;
    public static final int common_icon_add_tag_grey = 0x7f0800b5;
    public static final int common_icon_arrow_right_white_12 = 0x7f0800b6;
    public static final int common_icon_arrow_right_white_14 = 0x7f0800b7;
    public static final int common_icon_back_normal = 0x7f0800b8;
    /**
     * Each checkbox size comes as three adjacent keys: a base name, then _normal, then _selected.
     * For size 16 these are 0x7f0800b9, 0x7f0800ba and 0x7f0800bb. The base key sorts first only
     * because its name is a prefix of the other two.
     */
    public static final int common_icon_checkbox_16 = 0x7f0800b9;
    public static final int common_icon_checkbox_16_normal = 0x7f0800ba;
    public static final int common_icon_checkbox_16_selected = 0x7f0800bb;
    public static final int common_icon_checkbox_24 = 0x7f0800bc;
    public static final int common_icon_checkbox_24_normal = 0x7f0800bd;
    public static final int common_icon_checkbox_24_selected = 0x7f0800be;
    public static final int common_icon_close_black_24 = 0x7f0800bf;
    public static final int common_icon_close_white_12 = 0x7f0800c0;
    public static final int common_icon_face = 0x7f0800c1;
    public static final int common_icon_mobile_vip = 0x7f0800c2;
    public static final int common_icon_more = 0x7f0800c3;
    public static final int common_icon_more_green = 0x7f0800c4;
    public static final int common_icon_more_white = 0x7f0800c5;
    public static final int common_icon_official = 0x7f0800c6;
    public static final int common_icon_payment_alipay = 0x7f0800c7;
    /**
     * Like bg_round_rect_corner_16_fill_ffffff, this field and the _big field two lines down are
     * blank finals filled in by the static block. The inline values 0x7f0800c7, 0x7f0800c9 and
     * 0x7f0800cb interleave with the block's 0x7f0800c8 and 0x7f0800ca, so together they form one
     * unbroken run.
     */
    public static final int common_icon_payment_alipay_big;
    public static final int common_icon_payment_wxpay = 0x7f0800c9;
    public static final int common_icon_payment_wxpay_big;
    public static final int common_icon_pc_flag = 0x7f0800cb;
    public static final int common_icon_pc_vip = 0x7f0800cc;
    public static final int common_icon_radio_16 = 0x7f0800cd;
    public static final int common_icon_radio_16_normal = 0x7f0800ce;
    public static final int common_icon_radio_16_selected = 0x7f0800cf;
    public static final int common_icon_remove = 0x7f0800d0;
    public static final int common_icon_switch = 0x7f0800d1;
    public static final int common_icon_tag_selected_white = 0x7f0800d2;
    public static final int common_icon_toast_error = 0x7f0800d3;
    public static final int common_icon_toast_success = 0x7f0800d4;
    public static final int common_icon_toast_warn = 0x7f0800d5;
    public static final int common_icon_vip_card_light = 0x7f0800d6;
    public static final int common_icon_vip_tag_active = 0x7f0800d7;
    public static final int common_icon_vip_tag_disable = 0x7f0800d8;
    /**
     * Both vip tag fields are blank finals set in the static block to 0x7f0800d9 and 0x7f0800da.
     * They fill the slot between common_icon_vip_tag_disable (0x7f0800d8) and common_item_click_bg
     * (0x7f0800db). Because they are not constant variables, they cannot be used where Java
     * requires a constant expression, such as an annotation value or a case label.
     */
    public static final int common_icon_vip_vip_tag;
    public static final int common_icon_vip_vip_tag_expired;
    public static final int common_item_click_bg = 0x7f0800db;
    public static final int common_loading_bg = 0x7f0800dc;
    public static final int common_payment_selector = 0x7f0800dd;
    public static final int common_radio_btn_bg = 0x7f0800de;
    public static final int common_recharge_item_bg = 0x7f0800df;
    /**
     * Set in the static block to 0x7f0800e0, between common_recharge_item_bg at 0x7f0800df and
     * common_red_dot_bg at 0x7f0800e1. It is the sixth and last blank final in the class.
     */
    public static final int common_recharge_item_default;
    public static final int common_red_dot_bg = 0x7f0800e1;
    public static final int common_ripple_bg = 0x7f0800e2;
    public static final int common_room_cover_bg = 0x7f0800e3;
    public static final int common_room_mask_bg = 0x7f0800e4;
    public static final int common_room_tag_hot = 0x7f0800e5;
    public static final int common_room_tag_official = 0x7f0800e6;
    public static final int common_round_grey_btn_bg = 0x7f0800e7;
    public static final int common_round_solid_bg = 0x7f0800e8;
    public static final int common_search_btn = 0x7f0800e9;
    public static final int common_selector_arrow_right_white_12 = 0x7f0800ea;
    public static final int common_small_radio_btn_bg = 0x7f0800eb;
    public static final int common_switch_thumb = 0x7f0800ec;
    public static final int common_switch_track = 0x7f0800ed;
    public static final int common_team_tag_selected_bg = 0x7f0800ee;
    public static final int common_toast_bg = 0x7f0800ef;
    public static final int common_unread_bg = 0x7f0800f0;
    public static final int common_up_triangle_bg = 0x7f0800f1;
    public static final int common_white_dot = 0x7f0800f2;
    /**
     * All name prefixes share one value space. This field, at 0x7f0800f3, directly follows
     * common_white_dot at 0x7f0800f2, so a prefix does not mark a separate numeric block.
     */
    public static final int design_bottom_navigation_item_background = 0x7f0800f3;
    public static final int design_fab_background = 0x7f0800f4;
    public static final int design_ic_visibility = 0x7f0800f5;
    public static final int design_ic_visibility_off = 0x7f0800f6;
    public static final int design_password_eye = 0x7f0800f7;
    public static final int design_snackbar_background = 0x7f0800f8;
    public static final int edit_cursor = 0x7f0800f9;
    public static final int edit_text_select_handle = 0x7f0800fa;
    public static final int enhance_button_blue_background = 0x7f0800fb;
    public static final int enhance_button_gray_border = 0x7f0800fc;
    public static final int enhance_icon = 0x7f0800fd;
    public static final int enhance_icon_nav_back = 0x7f0800fe;
    public static final int enhance_notify = 0x7f0800ff;
    public static final int enhance_notify_message = 0x7f080100;
    public static final int enhance_notify_queue = 0x7f080101;
    public static final int enhance_privacy_dialog_bg = 0x7f080102;
    public static final int enhance_reload_button = 0x7f080103;
    public static final int enhance_share_copy = 0x7f080104;
    public static final int enhance_share_group = 0x7f080105;
    public static final int enhance_share_poster = 0x7f080106;
    public static final int enhance_share_qq = 0x7f080107;
    public static final int enhance_share_qqzone = 0x7f080108;
    public static final int enhance_share_save_image = 0x7f080109;
    public static final int enhance_share_wechat = 0x7f08010a;
    public static final int enhance_share_wechat_momemt = 0x7f08010b;
    public static final int enhance_tv_button_bg = 0x7f08010c;
    public static final int enhance_tv_dialog_bg = 0x7f08010d;
    public static final int enhance_upgrade_progress_bar_bg = 0x7f08010e;
    public static final int game_ball_color = 0x7f08010f;
    public static final int game_ball_grey = 0x7f080110;
    public static final int game_download_icon = 0x7f080111;
    public static final int gaming_ball_new = 0x7f080112;
    public static final int gaming_ball_red = 0x7f080113;
    public static final int gaming_bg_game_confirm_title = 0x7f080114;
    public static final int gaming_bg_game_status_blue = 0x7f080115;
    public static final int gaming_bg_game_status_green = 0x7f080116;
    public static final int gaming_bg_pc_game_confirm = 0x7f080117;
    public static final int gaming_button_corner_tips_gold_bg = 0x7f080118;
    public static final int gaming_button_corner_tips_green_bg = 0x7f080119;
    public static final int gaming_button_corner_tips_grey_bg = 0x7f08011a;
    public static final int gaming_button_fill = 0x7f08011b;
    public static final int gaming_button_plan_selector_append = 0x7f08011c;
    public static final int gaming_button_selectable_solid = 0x7f08011d;
    public static final int gaming_button_selectable_stroke = 0x7f08011e;
    public static final int gaming_button_stroke = 0x7f08011f;
    public static final int gaming_checkbox_today_no_remind = 0x7f080120;
    public static final int gaming_default_mouse = 0x7f080121;
    public static final int gaming_edit_text_bg = 0x7f080122;
    public static final int gaming_faq_create_btn_bg = 0x7f080123;
    public static final int gaming_faq_item_status_bg = 0x7f080124;
    public static final int gaming_feedback_red_dot = 0x7f080125;
    /**
     * gaming_floatbt, its _left form and its _right form hold 0x7f080126, 0x7f080127 and
     * 0x7f080128. The base name is a prefix of the other two, so it sorts first and takes the
     * lowest number.
     */
    public static final int gaming_floatbt = 0x7f080126;
    public static final int gaming_floatbt_left = 0x7f080127;
    public static final int gaming_floatbt_right = 0x7f080128;
    public static final int gaming_hardware_bg = 0x7f080129;
    public static final int gaming_ic_checkbox_round_checked = 0x7f08012a;
    public static final int gaming_ic_checkbox_round_unchecked = 0x7f08012b;
    public static final int gaming_ic_icon_cp_download = 0x7f08012c;
    public static final int gaming_ic_icon_cp_pause = 0x7f08012d;
    public static final int gaming_icon_activity_entrance = 0x7f08012e;
    public static final int gaming_icon_ahphs_close = 0x7f08012f;
    public static final int gaming_icon_back = 0x7f080130;
    public static final int gaming_icon_checkbox = 0x7f080131;
    public static final int gaming_icon_checkbox_selected = 0x7f080132;
    public static final int gaming_icon_checkbox_unselected = 0x7f080133;
    public static final int gaming_icon_cloud_coin = 0x7f080134;
    public static final int gaming_icon_delete_green = 0x7f080135;
    public static final int gaming_icon_delete_white = 0x7f080136;
    public static final int gaming_icon_delete_white_bg = 0x7f080137;
    public static final int gaming_icon_edit_delete_grey = 0x7f080138;
    public static final int gaming_icon_edit_delete_grey_bg = 0x7f080139;
    public static final int gaming_icon_edit_grey = 0x7f08013a;
    public static final int gaming_icon_enter_gray = 0x7f08013b;
    public static final int gaming_icon_feedback_close = 0x7f08013c;
    public static final int gaming_icon_feedback_enter = 0x7f08013d;
    public static final int gaming_icon_feedback_history = 0x7f08013e;
    public static final int gaming_icon_feedback_normal = 0x7f08013f;
    public static final int gaming_icon_feedback_selected = 0x7f080140;
    public static final int gaming_icon_free_normal = 0x7f080141;
    /**
     * The key_select_ names sort ahead of the keyselect_ names because the underscore precedes the
     * letter s in character order. So 0x7f080142 through 0x7f080149 come before 0x7f08014a.
     */
    public static final int gaming_icon_key_select_direction_wheel_bg = 0x7f080142;
    public static final int gaming_icon_key_select_left_click_bg = 0x7f080143;
    public static final int gaming_icon_key_select_number_bg = 0x7f080144;
    public static final int gaming_icon_key_select_right_click_bg = 0x7f080145;
    public static final int gaming_icon_key_select_roller_bg = 0x7f080146;
    public static final int gaming_icon_key_select_roller_down_bg = 0x7f080147;
    public static final int gaming_icon_key_select_roller_up_bg = 0x7f080148;
    public static final int gaming_icon_key_select_text_bg = 0x7f080149;
    public static final int gaming_icon_keyselect_direction_udlr_wheel = 0x7f08014a;
    public static final int gaming_icon_keyselect_direction_udlr_wheel_bg = 0x7f08014b;
    public static final int gaming_icon_keyselect_directionwheel = 0x7f08014c;
    public static final int gaming_icon_keyselect_leftwheel = 0x7f08014d;
    public static final int gaming_icon_keyselect_rightwheel = 0x7f08014e;
    public static final int gaming_icon_menu_exit = 0x7f08014f;
    public static final int gaming_icon_menu_fold = 0x7f080150;
    public static final int gaming_icon_menu_hang_up_white = 0x7f080151;
    public static final int gaming_icon_menu_help = 0x7f080152;
    /**
     * Normal and selected states are separate keys with adjacent values, here 0x7f080153 and
     * 0x7f080154. A view changes state by switching which field it uses, not by adding an offset,
     * because groups such as gaming_icon_menu_pip put a third base key at 0x7f080156 ahead of the
     * pair.
     */
    public static final int gaming_icon_menu_keysetting_normal = 0x7f080153;
    public static final int gaming_icon_menu_keysetting_selected = 0x7f080154;
    public static final int gaming_icon_menu_operate_help = 0x7f080155;
    public static final int gaming_icon_menu_pip = 0x7f080156;
    public static final int gaming_icon_menu_pip_normal = 0x7f080157;
    public static final int gaming_icon_menu_pip_selected = 0x7f080158;
    public static final int gaming_icon_menu_play_together = 0x7f080159;
    public static final int gaming_icon_menu_setting = 0x7f08015a;
    public static final int gaming_icon_menu_share = 0x7f08015b;
    public static final int gaming_icon_menu_share_normal = 0x7f08015c;
    public static final int gaming_icon_menu_share_select = 0x7f08015d;
    public static final int gaming_icon_menu_softjoypad = 0x7f08015e;
    public static final int gaming_icon_menu_softjoypad_normal = 0x7f08015f;
    public static final int gaming_icon_menu_softjoypad_selected = 0x7f080160;
    public static final int gaming_icon_normalkey_bg = 0x7f080161;
    public static final int gaming_icon_playtogether_normal = 0x7f080162;
    public static final int gaming_icon_playtogether_selected = 0x7f080163;
    public static final int gaming_icon_plus_green = 0x7f080164;
    public static final int gaming_icon_plus_grey = 0x7f080165;
    public static final int gaming_icon_quality_selected = 0x7f080166;
    public static final int gaming_icon_quit_normal = 0x7f080167;
    public static final int gaming_icon_quit_selected = 0x7f080168;
    public static final int gaming_icon_reedit_grey_40 = 0x7f080169;
    public static final int gaming_icon_reedit_grey_40_bg = 0x7f08016a;
    public static final int gaming_icon_setting_normal = 0x7f08016b;
    public static final int gaming_icon_setting_selected = 0x7f08016c;
    public static final int gaming_icon_sj_key_wheel = 0x7f08016d;
    public static final int gaming_icon_sj_oval = 0x7f08016e;
    public static final int gaming_icon_sj_select = 0x7f08016f;
    public static final int gaming_icon_sj_start = 0x7f080170;
    public static final int gaming_icon_sj_up = 0x7f080171;
    public static final int gaming_icon_vip_btn = 0x7f080172;
    public static final int gaming_icon_vip_first_order_bonus = 0x7f080173;
    public static final int gaming_icon_vip_normal = 0x7f080174;
    public static final int gaming_icon_vip_pc_btn = 0x7f080175;
    public static final int gaming_key_modify_bg = 0x7f080176;
    public static final int gaming_key_selector_game_pad_bg = 0x7f080177;
    public static final int gaming_keyboard_shortcut = 0x7f080178;
    public static final int gaming_menu_background = 0x7f080179;
    public static final int gaming_menu_background_left = 0x7f08017a;
    public static final int gaming_menu_background_right = 0x7f08017b;
    public static final int gaming_menu_label_custom_bg = 0x7f08017c;
    public static final int gaming_menu_more_time_view_btn_bg = 0x7f08017d;
    public static final int gaming_menu_quality_view_btn_bg = 0x7f08017e;
    public static final int gaming_menu_tab_item_bg = 0x7f08017f;
    public static final int gaming_menu_vip_bg = 0x7f080180;
    public static final int gaming_mini_net_stat_bg = 0x7f080181;
    public static final int gaming_network_grid_bg = 0x7f080182;
    public static final int gaming_network_table_bg = 0x7f080183;
    public static final int gaming_network_table_row_divider = 0x7f080184;
    public static final int gaming_network_table_row_even_bg = 0x7f080185;
    public static final int gaming_payment_ball_extend = 0x7f080186;
    public static final int gaming_queue_dialog_bg = 0x7f080187;
    public static final int gaming_queue_vip_btn_bg = 0x7f080188;
    public static final int gaming_seek_background = 0x7f080189;
    public static final int gaming_seek_progress = 0x7f08018a;
    public static final int gaming_seek_style = 0x7f08018b;
    public static final int gaming_seek_thumb = 0x7f08018c;
    public static final int gaming_simple_dialog_bg = 0x7f08018d;
    public static final int gaming_start_layout_bg = 0x7f08018e;
    public static final int gaming_start_progress_bg = 0x7f08018f;
    public static final int gaming_tag_time_limit = 0x7f080190;
    public static final int gaming_view_float_joy_ball_pad = 0x7f080191;
    public static final int gaming_view_key_detail_bg = 0x7f080192;
    public static final int gaming_view_keyboard_button = 0x7f080193;
    public static final int gaming_view_keyboard_button_input_method = 0x7f080194;
    public static final int gaming_view_keyboard_edit_bg = 0x7f080195;
    public static final int gaming_view_keyboard_edit_flod_bg = 0x7f080196;
    public static final int gaming_view_keyboard_edit_spinner_bg = 0x7f080197;
    public static final int gaming_view_keyboard_edit_spinner_popup_bg = 0x7f080198;
    public static final int gaming_view_menu_item_button_left = 0x7f080199;
    public static final int gaming_view_menu_item_button_right = 0x7f08019a;
    public static final int gaming_view_menu_vip_icon = 0x7f08019b;
    public static final int gaming_view_notify_netstatus_bg = 0x7f08019c;
    public static final int gaming_view_notify_payment_bg = 0x7f08019d;
    public static final int gaming_view_notify_top_bg_ui2 = 0x7f08019e;
    public static final int gaming_view_plan_selector_dialog_edit_bg = 0x7f08019f;
    public static final int gaming_view_plan_selector_item_current_bg = 0x7f0801a0;
    public static final int gaming_view_scroll_thumb = 0x7f0801a1;
    public static final int gaming_view_wheel_key_bg = 0x7f0801a2;
    /**
     * ic_mtrl_ names sort before icon_ names because the underscore is lower than the letter o in
     * character order. That is why 0x7f0801a3 to 0x7f0801a5 come before icon_arrow_down at
     * 0x7f0801a6.
     */
    public static final int ic_mtrl_chip_checked_black = 0x7f0801a3;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0801a4;
    public static final int ic_mtrl_chip_close_circle = 0x7f0801a5;
    public static final int icon_arrow_down = 0x7f0801a6;
    public static final int icon_arrow_right_grey = 0x7f0801a7;
    public static final int icon_back = 0x7f0801a8;
    public static final int icon_control = 0x7f0801a9;
    public static final int icon_dark_close = 0x7f0801aa;
    public static final int icon_delete_grey = 0x7f0801ab;
    public static final int icon_female = 0x7f0801ac;
    public static final int icon_loading = 0x7f0801ad;
    public static final int icon_member = 0x7f0801ae;
    public static final int icon_payment_selected = 0x7f0801af;
    public static final int icon_payment_unselected = 0x7f0801b0;
    public static final int icon_power_off = 0x7f0801b1;
    public static final int icon_search_white = 0x7f0801b2;
    public static final int icon_setting = 0x7f0801b3;
    public static final int icon_share = 0x7f0801b4;
    public static final int icon_sound_on = 0x7f0801b5;
    public static final int icon_time_clock = 0x7f0801b6;
    public static final int icon_toast_error = 0x7f0801b7;
    public static final int icon_voice = 0x7f0801b8;
    public static final int icon_web_authorize_titlebar_back = 0x7f0801b9;
    /**
     * The eleven values from 0x7f0801ba to 0x7f0801c4 sit between icon_web_authorize_titlebar_back
     * at 0x7f0801b9 and this field, and no field here uses them. The next field, mini_icon_close,
     * jumps again to 0x7f0801d4, skipping fourteen more.
     */
    public static final int mini_bg = 0x7f0801c5;
    public static final int mini_icon_close = 0x7f0801d4;
    public static final int mtrl_snackbar_background = 0x7f0801f9;
    public static final int mtrl_tabs_default_indicator = 0x7f0801fa;
    public static final int multi_tab_header_select_bg = 0x7f0801fb;
    public static final int navigation_empty_icon = 0x7f0801fc;
    public static final int ncg_icon = 0x7f0801fd;
    /**
     * ncg_icon ends at 0x7f0801fd and this field starts at 0x7f080350. That is the widest jump in
     * the class, 338 values with no field.
     */
    public static final int network_service_round_btn = 0x7f080350;
    public static final int network_service_spinner = 0x7f080351;
    /**
     * The notification_ keys run without a break from 0x7f080352 to 0x7f08035c. Each _pressed form
     * directly follows its _normal form, as with bg_low_normal at 0x7f080355 and bg_low_pressed at
     * 0x7f080356.
     */
    public static final int notification_action_background = 0x7f080352;
    public static final int notification_bg = 0x7f080353;
    public static final int notification_bg_low = 0x7f080354;
    public static final int notification_bg_low_normal = 0x7f080355;
    public static final int notification_bg_low_pressed = 0x7f080356;
    public static final int notification_bg_normal = 0x7f080357;
    public static final int notification_bg_normal_pressed = 0x7f080358;
    public static final int notification_icon_background = 0x7f080359;
    public static final int notification_template_icon_bg = 0x7f08035a;
    public static final int notification_template_icon_low_bg = 0x7f08035b;
    public static final int notification_tile_bg = 0x7f08035c;
    public static final int notify_panel_notification_icon_bg = 0x7f08035d;
    /**
     * The pay_ fields run from 0x7f08035e through 0x7f080370 as nineteen consecutive keys with no
     * gaps.
     */
    public static final int pay_btn_bg = 0x7f08035e;
    public static final int pay_desc_info_icon = 0x7f08035f;
    public static final int pay_dialog_bg = 0x7f080360;
    public static final int pay_dialog_iknow_cover_bg = 0x7f080361;
    /**
     * Payment method icons come in selected and unselected pairs with neighbouring values, for
     * example 0x7f080362 and 0x7f080363. The selected name sorts first, so in each pair the
     * selected key has the lower number.
     */
    public static final int pay_icon_pay_alipay_selected = 0x7f080362;
    public static final int pay_icon_pay_alipay_unselected = 0x7f080363;
    public static final int pay_icon_pay_wechatpay_selected = 0x7f080364;
    public static final int pay_icon_pay_wechatpay_unselected = 0x7f080365;
    public static final int pay_non_vip_desc_icon = 0x7f080366;
    /**
     * For each state, pay_product_ keys pair a plain form with a _per_day form. That gives
     * 0x7f080367 and 0x7f080368 for selected, and 0x7f080369 and 0x7f08036a for unselected. Both
     * selected keys sort before both unselected ones.
     */
    public static final int pay_product_selected_bg = 0x7f080367;
    public static final int pay_product_selected_per_day_bg = 0x7f080368;
    public static final int pay_product_unselected_bg = 0x7f080369;
    public static final int pay_product_unselected_per_day_bg = 0x7f08036a;
    public static final int pay_recharge_daily_price_bg = 0x7f08036b;
    public static final int pay_recharge_item_bg = 0x7f08036c;
    public static final int pay_recharge_prompt_bg = 0x7f08036d;
    public static final int pay_sure_bg = 0x7f08036e;
    public static final int pay_vip_desc_bg = 0x7f08036f;
    public static final int pay_vip_desc_icon = 0x7f080370;
    /**
     * The pay_ run ends at 0x7f080370 and this field takes 0x7f080372, so no field in this class
     * holds 0x7f080371.
     */
    public static final int progress_medium_holo = 0x7f080372;
    public static final int retry_btn_default = 0x7f080373;
    public static final int retry_btn_press = 0x7f080374;
    public static final int retry_btn_selector = 0x7f080375;
    public static final int selector_web_authorize_titlebar_back = 0x7f080376;
    public static final int tooltip_frame_dark = 0x7f080377;
    public static final int tooltip_frame_light = 0x7f080378;
    public static final int transparent_drawable = 0x7f080379;
    /**
     * After transparent_drawable at 0x7f080379, the next value here is 0x7f08038d, skipping
     * nineteen. The field that follows, at 0x7f08038e, holds the highest value in the class.
     */
    public static final int weibosdk_common_shadow_top = 0x7f08038d;
    public static final int weibosdk_empty_failed = 0x7f08038e;

    static {
        // Runs once, during initialization of this class, and Java requires it to assign each of
        // the six blank finals exactly once. The order of the assignments does not matter, because
        // none of them reads another field. Reading an inline constant from another class does not
        // start this initialization, since the compiler replaces those reads with the value, but
        // the first read of any of these six does.
        bg_round_rect_corner_16_fill_ffffff = 0x7f080092;
        common_icon_payment_alipay_big = 0x7f0800c8;
        common_icon_payment_wxpay_big = 0x7f0800ca;
        common_icon_vip_vip_tag = 0x7f0800d9;
        common_icon_vip_vip_tag_expired = 0x7f0800da;
        // This is the last of the six assignments. A new blank final must be declared above
        // without a value and assigned here, or the class fails to compile because the final field
        // would be left unassigned.
        common_recharge_item_default = 0x7f0800e0;
    }
}
