/*
 * Maps drawable names to the integer ids of the Android resource table, one public static final
 * int per drawable, with no methods and no state besides these constants. Code reads a field and
 * passes its value to platform resource lookups, so control never runs through this class and no
 * call order applies. All 527 values share the high half 0x7f07 and differ only in their low 16
 * bits. Each field is a compile-time constant, so javac copies its value into every class that
 * reads it, and a changed value reaches those classes only once they are compiled again.
 */
package com.netease.android.zennorio.mini;

/**
 * Final, with static constant fields only, so it carries no instance state and cannot be extended,
 * and fields are read without creating an object. Because the fields are constants, they are legal
 * as case labels, so a switch over a drawable id can name them directly instead of chaining if
 * statements.
 */
public final class R$drawable {
	/**
	 * By the platform's package, type and entry layout, 0x7f070006 splits into 0x7f in the top
	 * byte, 0x07 in the next byte and 0x0006 in the low 16 bits. In decimal it is 2131165190
	 * (0x7f000000 is 2130706432, 0x070000 adds 458752, the entry adds 6). A log or debugger prints
	 * that form, so the number leads back to this field. The top bit is clear, so these values are
	 * positive ints.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
	/**
	 * The first unbroken run of values begins at 0x0006 on the field above and rises by one per
	 * field through abc_vector_test at 0x59 (89), covering 84 fields. The smallest entry in the
	 * class is therefore 6, not 0.
	 */
	public static final int abc_action_bar_item_background_material = 0x7f070007;
	public static final int abc_btn_borderless_material = 0x7f070008;
	public static final int abc_btn_check_material = 0x7f070009;
	/**
	 * Ids are plain ints, so two drawables are compared with ==, and a view's chosen drawable can
	 * be remembered as one of these values. The int says nothing about the image's size, states or
	 * format, which exist only in the resource table entry it points to.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000a;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000b;
	public static final int abc_btn_colored_material = 0x7f07000c;
	public static final int abc_btn_default_mtrl_shape = 0x7f07000d;
	public static final int abc_btn_radio_material = 0x7f07000e;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000f;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070010;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070011;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070012;
	public static final int abc_cab_background_internal_bg = 0x7f070013;
	public static final int abc_cab_background_top_material = 0x7f070014;
	/**
	 * An id of 0 is the platform's marker for no resource (Resources.ID_NULL). No field here holds
	 * it, since the smallest entry is 6, so a variable holding 0 can mean that no drawable is set
	 * without clashing with any field.
	 */
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f070015;
	public static final int abc_control_background_material = 0x7f070016;
	public static final int abc_dialog_material_background = 0x7f070017;
	public static final int abc_edit_text_material = 0x7f070018;
	public static final int abc_ic_ab_back_material = 0x7f070019;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001a;
	public static final int abc_ic_clear_material = 0x7f07001b;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001c;
	public static final int abc_ic_go_search_api_material = 0x7f07001d;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001e;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001f;
	public static final int abc_ic_menu_overflow_material = 0x7f070020;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070021;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070022;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070023;
	public static final int abc_ic_search_api_material = 0x7f070024;
	public static final int abc_ic_star_black_16dp = 0x7f070025;
	public static final int abc_ic_star_black_36dp = 0x7f070026;
	public static final int abc_ic_star_black_48dp = 0x7f070027;
	public static final int abc_ic_star_half_black_16dp = 0x7f070028;
	public static final int abc_ic_star_half_black_36dp = 0x7f070029;
	public static final int abc_ic_star_half_black_48dp = 0x7f07002a;
	public static final int abc_ic_voice_search_api_material = 0x7f07002b;
	public static final int abc_item_background_holo_dark = 0x7f07002c;
	public static final int abc_item_background_holo_light = 0x7f07002d;
	public static final int abc_list_divider_material = 0x7f07002e;
	public static final int abc_list_divider_mtrl_alpha = 0x7f07002f;
	public static final int abc_list_focused_holo = 0x7f070030;
	public static final int abc_list_longpressed_holo = 0x7f070031;
	public static final int abc_list_pressed_holo_dark = 0x7f070032;
	public static final int abc_list_pressed_holo_light = 0x7f070033;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f070034;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f070035;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f070036;
	public static final int abc_list_selector_disabled_holo_light = 0x7f070037;
	public static final int abc_list_selector_holo_dark = 0x7f070038;
	public static final int abc_list_selector_holo_light = 0x7f070039;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003a;
	public static final int abc_popup_background_mtrl_mult = 0x7f07003b;
	public static final int abc_ratingbar_indicator_material = 0x7f07003c;
	public static final int abc_ratingbar_material = 0x7f07003d;
	public static final int abc_ratingbar_small_material = 0x7f07003e;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003f;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070040;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070041;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070042;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f070043;
	public static final int abc_seekbar_thumb_material = 0x7f070044;
	public static final int abc_seekbar_tick_mark_material = 0x7f070045;
	public static final int abc_seekbar_track_material = 0x7f070046;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f070047;
	public static final int abc_spinner_textfield_background_material = 0x7f070048;
	public static final int abc_switch_thumb_material = 0x7f070049;
	public static final int abc_switch_track_mtrl_alpha = 0x7f07004a;
	public static final int abc_tab_indicator_material = 0x7f07004b;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004c;
	public static final int abc_text_cursor_material = 0x7f07004d;
	public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07004e;
	public static final int abc_text_select_handle_left_mtrl_light = 0x7f07004f;
	public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070050;
	public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070051;
	public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070052;
	public static final int abc_text_select_handle_right_mtrl_light = 0x7f070053;
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f070054;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f070055;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070056;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070057;
	public static final int abc_textfield_search_material = 0x7f070058;
	/**
	 * This is entry 0x59 (89), and the next field holds 0x5b (91), so no field in this class holds
	 * 0x7f07005a. Adding one to an id is therefore not a way to reach the drawable whose name
	 * comes next.
	 */
	public static final int abc_vector_test = 0x7f070059;
	/**
	 * From here the values climb by one per field without a break up to input_background at 0x1ba
	 * (442), a run of 352 fields.
	 */
	public static final int actionbar_back = 0x7f07005b;
	public static final int actionbar_back_black = 0x7f07005c;
	public static final int actionbar_bg = 0x7f07005d;
	public static final int actionbar_setting = 0x7f07005e;
	public static final int avd_hide_password = 0x7f07005f;
	public static final int avd_show_password = 0x7f070060;
	/**
	 * Fields sharing this prefix sit together only because the fields are in name order. They run
	 * from 0x61 (97) to bg_round_red at 0xa3 (163), 67 fields, and their ints carry no grouping of
	 * their own.
	 */
	public static final int bg_btn_border_green = 0x7f070061;
	public static final int bg_btn_border_grey = 0x7f070062;
	public static final int bg_btn_cancel = 0x7f070063;
	public static final int bg_btn_corner_tips_gold = 0x7f070064;
	public static final int bg_btn_corner_tips_gold_with_border = 0x7f070065;
	public static final int bg_btn_solid2_blue_mini = 0x7f070066;
	public static final int bg_btn_solid_black = 0x7f070067;
	public static final int bg_btn_solid_blue_mini = 0x7f070068;
	public static final int bg_btn_solid_green = 0x7f070069;
	public static final int bg_btn_solid_green_mini = 0x7f07006a;
	public static final int bg_btn_solid_grey = 0x7f07006b;
	public static final int bg_btn_solid_grey2_mini = 0x7f07006c;
	public static final int bg_btn_solid_grey_mini = 0x7f07006d;
	public static final int bg_btn_sure = 0x7f07006e;
	public static final int bg_close_btn = 0x7f07006f;
	public static final int bg_edittext_border_green = 0x7f070070;
	public static final int bg_edittext_border_red = 0x7f070071;
	public static final int bg_mini_top_toast = 0x7f070072;
	/**
	 * Hex-like parts inside a name, such as the suffix here, belong to the identifier only. The
	 * field's value 0x7f070074 bears no relation to them, and editing the drawable's contents
	 * leaves this int as it is.
	 */
	public static final int bg_oval_border_1_66ffffff = 0x7f070073;
	public static final int bg_oval_border_1_ffffff = 0x7f070074;
	public static final int bg_round_border_green = 0x7f070075;
	public static final int bg_round_border_green_grey = 0x7f070076;
	public static final int bg_round_border_green_grey_mini = 0x7f070077;
	public static final int bg_round_border_grey = 0x7f070078;
	public static final int bg_round_btn_big = 0x7f070079;
	public static final int bg_round_btn_blue = 0x7f07007a;
	public static final int bg_round_btn_green = 0x7f07007b;
	public static final int bg_round_btn_green_unselected = 0x7f07007c;
	public static final int bg_round_btn_grey = 0x7f07007d;
	public static final int bg_round_btn_grey_mini = 0x7f07007e;
	public static final int bg_round_btn_grey_mini_2 = 0x7f07007f;
	public static final int bg_round_btn_grey_mini_3 = 0x7f070080;
	public static final int bg_round_btn_sky_blue = 0x7f070081;
	public static final int bg_round_orange = 0x7f070082;
	/**
	 * Renaming a field like this one changes every Java reference to it, and also any lookup that
	 * finds drawables by name at run time. Resources.getIdentifier with the "drawable" type
	 * returns 0 rather than throwing when a name no longer matches, so such a lookup fails without
	 * an error at the call.
	 */
	public static final int bg_round_rect_corner_10_fill_03c47e = 0x7f070083;
	public static final int bg_round_rect_corner_10_fill_ffa786 = 0x7f070084;
	public static final int bg_round_rect_corner_12_border_1_4d30ffe0_fill_1a30ffe0 = 0x7f070085;
	public static final int bg_round_rect_corner_12_border_1_59ffb1d5_fill_1affb1d5 = 0x7f070086;
	public static final int bg_round_rect_corner_12_fill_47140851 = 0x7f070087;
	public static final int bg_round_rect_corner_14_border_1_61686f = 0x7f070088;
	public static final int bg_round_rect_corner_14_fill_03c47e = 0x7f070089;
	public static final int bg_round_rect_corner_14_fill_555555 = 0x7f07008a;
	public static final int bg_round_rect_corner_14_fill_ffffff = 0x7f07008b;
	public static final int bg_round_rect_corner_16_border_1_a3a2fb_fill_28333d = 0x7f07008c;
	public static final int bg_round_rect_corner_16_fill_1affffff = 0x7f07008d;
	public static final int bg_round_rect_corner_16_fill_28333d = 0x7f07008e;
	public static final int bg_round_rect_corner_16_fill_80ffefcc = 0x7f07008f;
	public static final int bg_round_rect_corner_16_fill_80ffffff = 0x7f070090;
	public static final int bg_round_rect_corner_16_fill_ffefcc = 0x7f070091;
	public static final int bg_round_rect_corner_16_fill_ffffff = 0x7f070092;
	public static final int bg_round_rect_corner_18_border_1_03c47e_fill_1a03c47e = 0x7f070093;
	public static final int bg_round_rect_corner_18_border_1_03c47e_fill_1e2831 = 0x7f070094;
	public static final int bg_round_rect_corner_18_border_1_4d30ffe0_fill_1a30ffe0 = 0x7f070095;
	public static final int bg_round_rect_corner_18_border_1_59ffb1d5_fill_1affb1d5 = 0x7f070096;
	public static final int bg_round_rect_corner_18_border_1_e35043_fill_1e2831 = 0x7f070097;
	public static final int bg_round_rect_corner_18_fill_1e2831 = 0x7f070098;
	public static final int bg_round_rect_corner_18_fill_801e2831 = 0x7f070099;
	public static final int bg_round_rect_corner_20_border_1_61686f = 0x7f07009a;
	public static final int bg_round_rect_corner_20_fill_03c47e = 0x7f07009b;
	public static final int bg_round_rect_corner_24_fill_66ffffff = 0x7f07009c;
	public static final int bg_round_rect_corner_4_fill_28333d = 0x7f07009d;
	public static final int bg_round_rect_corner_8_border_1_03c47e_fill_1e2831 = 0x7f07009e;
	public static final int bg_round_rect_corner_8_fill_1e2831 = 0x7f07009f;
	public static final int bg_round_rect_corner_8_fill_28333d = 0x7f0700a0;
	public static final int bg_round_rect_corner_8_fill_304051 = 0x7f0700a1;
	public static final int bg_round_rect_corner_9_fill_1affffff = 0x7f0700a2;
	public static final int bg_round_red = 0x7f0700a3;
	public static final int btn_loader_retry = 0x7f0700a4;
	/**
	 * Fields with this prefix form one unbroken stretch from 0xa5 (165) to common_white_dot at
	 * 0xf2 (242), 78 fields in all.
	 */
	public static final int common_avatar_round_border = 0x7f0700a5;
	public static final int common_bottom_dialog_bg = 0x7f0700a6;
	public static final int common_btn_bg = 0x7f0700a7;
	public static final int common_corner_4_grey_bg = 0x7f0700a8;
	public static final int common_delete_btn_grey = 0x7f0700a9;
	public static final int common_dialog_bg = 0x7f0700aa;
	public static final int common_dialog_title_bg = 0x7f0700ab;
	public static final int common_divider_16 = 0x7f0700ac;
	public static final int common_down_triangle_bg = 0x7f0700ad;
	public static final int common_edit_cursor_white = 0x7f0700ae;
	public static final int common_edittext_bg = 0x7f0700af;
	public static final int common_edittext_corner_8_bg = 0x7f0700b0;
	public static final int common_game_tag_selected_bg = 0x7f0700b1;
	public static final int common_green_round_bg = 0x7f0700b2;
	public static final int common_grey_dot = 0x7f0700b3;
	public static final int common_icon_add = 0x7f0700b4;
	public static final int common_icon_add_tag_grey = 0x7f0700b5;
	public static final int common_icon_arrow_right_white_12 = 0x7f0700b6;
	public static final int common_icon_arrow_right_white_14 = 0x7f0700b7;
	public static final int common_icon_back_normal = 0x7f0700b8;
	/**
	 * This field and the two after it share a stem with and without a suffix, yet each owns its
	 * own entry (0xb9, 0xba, 0xbb). Code that wants one of them must name it directly, since no
	 * value here is derived from another.
	 */
	public static final int common_icon_checkbox_16 = 0x7f0700b9;
	public static final int common_icon_checkbox_16_normal = 0x7f0700ba;
	public static final int common_icon_checkbox_16_selected = 0x7f0700bb;
	public static final int common_icon_checkbox_24 = 0x7f0700bc;
	public static final int common_icon_checkbox_24_normal = 0x7f0700bd;
	public static final int common_icon_checkbox_24_selected = 0x7f0700be;
	public static final int common_icon_close_black_24 = 0x7f0700bf;
	public static final int common_icon_close_white_12 = 0x7f0700c0;
	public static final int common_icon_face = 0x7f0700c1;
	public static final int common_icon_mobile_vip = 0x7f0700c2;
	public static final int common_icon_more = 0x7f0700c3;
	public static final int common_icon_more_green = 0x7f0700c4;
	public static final int common_icon_more_white = 0x7f0700c5;
	public static final int common_icon_official = 0x7f0700c6;
	/**
	 * Names that differ only by a trailing part, like this one and the field two lines down, are
	 * separate drawables with separate ids. Both are ints, so swapping one for the other at a call
	 * site compiles without complaint, and the choice can only be checked by what is drawn.
	 */
	public static final int common_icon_payment_alipay = 0x7f0700c7;
	public static final int common_icon_payment_alipay_big = 0x7f0700c8;
	public static final int common_icon_payment_wxpay = 0x7f0700c9;
	public static final int common_icon_payment_wxpay_big = 0x7f0700ca;
	public static final int common_icon_pc_flag = 0x7f0700cb;
	public static final int common_icon_pc_vip = 0x7f0700cc;
	public static final int common_icon_radio_16 = 0x7f0700cd;
	public static final int common_icon_radio_16_normal = 0x7f0700ce;
	public static final int common_icon_radio_16_selected = 0x7f0700cf;
	public static final int common_icon_remove = 0x7f0700d0;
	public static final int common_icon_switch = 0x7f0700d1;
	public static final int common_icon_tag_selected_white = 0x7f0700d2;
	public static final int common_icon_toast_error = 0x7f0700d3;
	public static final int common_icon_toast_success = 0x7f0700d4;
	public static final int common_icon_toast_warn = 0x7f0700d5;
	public static final int common_icon_vip_card_light = 0x7f0700d6;
	public static final int common_icon_vip_tag_active = 0x7f0700d7;
	public static final int common_icon_vip_tag_disable = 0x7f0700d8;
	public static final int common_icon_vip_vip_tag = 0x7f0700d9;
	public static final int common_icon_vip_vip_tag_expired = 0x7f0700da;
	public static final int common_item_click_bg = 0x7f0700db;
	public static final int common_loading_bg = 0x7f0700dc;
	public static final int common_payment_selector = 0x7f0700dd;
	public static final int common_radio_btn_bg = 0x7f0700de;
	public static final int common_recharge_item_bg = 0x7f0700df;
	public static final int common_recharge_item_default = 0x7f0700e0;
	public static final int common_red_dot_bg = 0x7f0700e1;
	public static final int common_ripple_bg = 0x7f0700e2;
	public static final int common_room_cover_bg = 0x7f0700e3;
	public static final int common_room_mask_bg = 0x7f0700e4;
	public static final int common_room_tag_hot = 0x7f0700e5;
	public static final int common_room_tag_official = 0x7f0700e6;
	public static final int common_round_grey_btn_bg = 0x7f0700e7;
	public static final int common_round_solid_bg = 0x7f0700e8;
	public static final int common_search_btn = 0x7f0700e9;
	public static final int common_selector_arrow_right_white_12 = 0x7f0700ea;
	public static final int common_small_radio_btn_bg = 0x7f0700eb;
	public static final int common_switch_thumb = 0x7f0700ec;
	public static final int common_switch_track = 0x7f0700ed;
	public static final int common_team_tag_selected_bg = 0x7f0700ee;
	public static final int common_toast_bg = 0x7f0700ef;
	public static final int common_unread_bg = 0x7f0700f0;
	public static final int common_up_triangle_bg = 0x7f0700f1;
	public static final int common_white_dot = 0x7f0700f2;
	/**
	 * An id means something only together with the resource table of the same app build, which is
	 * what turns 0x7f0700f3 into a drawable. A value written to storage or sent elsewhere can name
	 * a different drawable when read back by another build, so a drawable's name is the durable
	 * key, not this int.
	 */
	public static final int design_bottom_navigation_item_background = 0x7f0700f3;
	public static final int design_fab_background = 0x7f0700f4;
	public static final int design_ic_visibility = 0x7f0700f5;
	public static final int design_ic_visibility_off = 0x7f0700f6;
	public static final int design_password_eye = 0x7f0700f7;
	public static final int design_snackbar_background = 0x7f0700f8;
	public static final int edit_cursor = 0x7f0700f9;
	public static final int edit_text_select_handle = 0x7f0700fa;
	/**
	 * Fields with this prefix run unbroken from 0xfb (251) to 0x10e (270), 20 fields.
	 */
	public static final int enhance_button_blue_background = 0x7f0700fb;
	public static final int enhance_button_gray_border = 0x7f0700fc;
	public static final int enhance_icon = 0x7f0700fd;
	public static final int enhance_icon_nav_back = 0x7f0700fe;
	public static final int enhance_notify = 0x7f0700ff;
	/**
	 * Here the low 16 bits pass from 0x00ff (255) on the previous field to 0x0100 (256). The carry
	 * stays inside the entry part and leaves 0x7f07 untouched, because that part is 16 bits wide
	 * and holds up to 0xffff (65535) entries.
	 */
	public static final int enhance_notify_message = 0x7f070100;
	public static final int enhance_notify_queue = 0x7f070101;
	public static final int enhance_privacy_dialog_bg = 0x7f070102;
	public static final int enhance_reload_button = 0x7f070103;
	public static final int enhance_share_copy = 0x7f070104;
	public static final int enhance_share_group = 0x7f070105;
	public static final int enhance_share_poster = 0x7f070106;
	public static final int enhance_share_qq = 0x7f070107;
	public static final int enhance_share_qqzone = 0x7f070108;
	public static final int enhance_share_save_image = 0x7f070109;
	public static final int enhance_share_wechat = 0x7f07010a;
	public static final int enhance_share_wechat_momemt = 0x7f07010b;
	public static final int enhance_tv_button_bg = 0x7f07010c;
	public static final int enhance_tv_dialog_bg = 0x7f07010d;
	public static final int enhance_upgrade_progress_bar_bg = 0x7f07010e;
	public static final int game_ball_color = 0x7f07010f;
	public static final int game_ball_grey = 0x7f070110;
	public static final int game_download_icon = 0x7f070111;
	/**
	 * The largest prefix group begins here at 0x112 (274) and runs without a break to
	 * gaming_view_wheel_key_bg at 0x1a2 (418), 145 fields. Only these fields fall between those
	 * two values.
	 */
	public static final int gaming_ball_new = 0x7f070112;
	public static final int gaming_ball_red = 0x7f070113;
	public static final int gaming_bg_game_confirm_title = 0x7f070114;
	public static final int gaming_bg_game_status_blue = 0x7f070115;
	public static final int gaming_bg_game_status_green = 0x7f070116;
	public static final int gaming_bg_pc_game_confirm = 0x7f070117;
	public static final int gaming_button_corner_tips_gold_bg = 0x7f070118;
	public static final int gaming_button_corner_tips_green_bg = 0x7f070119;
	public static final int gaming_button_corner_tips_grey_bg = 0x7f07011a;
	public static final int gaming_button_fill = 0x7f07011b;
	public static final int gaming_button_plan_selector_append = 0x7f07011c;
	public static final int gaming_button_selectable_solid = 0x7f07011d;
	public static final int gaming_button_selectable_stroke = 0x7f07011e;
	public static final int gaming_button_stroke = 0x7f07011f;
	public static final int gaming_checkbox_today_no_remind = 0x7f070120;
	public static final int gaming_default_mouse = 0x7f070121;
	public static final int gaming_edit_text_bg = 0x7f070122;
	public static final int gaming_faq_create_btn_bg = 0x7f070123;
	public static final int gaming_faq_item_status_bg = 0x7f070124;
	public static final int gaming_feedback_red_dot = 0x7f070125;
	public static final int gaming_floatbt = 0x7f070126;
	public static final int gaming_floatbt_left = 0x7f070127;
	public static final int gaming_floatbt_right = 0x7f070128;
	public static final int gaming_hardware_bg = 0x7f070129;
	public static final int gaming_ic_checkbox_round_checked = 0x7f07012a;
	public static final int gaming_ic_checkbox_round_unchecked = 0x7f07012b;
	public static final int gaming_ic_icon_cp_download = 0x7f07012c;
	public static final int gaming_ic_icon_cp_pause = 0x7f07012d;
	public static final int gaming_icon_activity_entrance = 0x7f07012e;
	public static final int gaming_icon_ahphs_close = 0x7f07012f;
	public static final int gaming_icon_back = 0x7f070130;
	public static final int gaming_icon_checkbox = 0x7f070131;
	public static final int gaming_icon_checkbox_selected = 0x7f070132;
	public static final int gaming_icon_checkbox_unselected = 0x7f070133;
	public static final int gaming_icon_cloud_coin = 0x7f070134;
	public static final int gaming_icon_delete_green = 0x7f070135;
	public static final int gaming_icon_delete_white = 0x7f070136;
	public static final int gaming_icon_delete_white_bg = 0x7f070137;
	public static final int gaming_icon_edit_delete_grey = 0x7f070138;
	public static final int gaming_icon_edit_delete_grey_bg = 0x7f070139;
	public static final int gaming_icon_edit_grey = 0x7f07013a;
	public static final int gaming_icon_enter_gray = 0x7f07013b;
	public static final int gaming_icon_feedback_close = 0x7f07013c;
	public static final int gaming_icon_feedback_enter = 0x7f07013d;
	public static final int gaming_icon_feedback_history = 0x7f07013e;
	public static final int gaming_icon_feedback_normal = 0x7f07013f;
	public static final int gaming_icon_feedback_selected = 0x7f070140;
	public static final int gaming_icon_free_normal = 0x7f070141;
	public static final int gaming_icon_key_select_direction_wheel_bg = 0x7f070142;
	public static final int gaming_icon_key_select_left_click_bg = 0x7f070143;
	public static final int gaming_icon_key_select_number_bg = 0x7f070144;
	public static final int gaming_icon_key_select_right_click_bg = 0x7f070145;
	public static final int gaming_icon_key_select_roller_bg = 0x7f070146;
	public static final int gaming_icon_key_select_roller_down_bg = 0x7f070147;
	public static final int gaming_icon_key_select_roller_up_bg = 0x7f070148;
	public static final int gaming_icon_key_select_text_bg = 0x7f070149;
	public static final int gaming_icon_keyselect_direction_udlr_wheel = 0x7f07014a;
	public static final int gaming_icon_keyselect_direction_udlr_wheel_bg = 0x7f07014b;
	public static final int gaming_icon_keyselect_directionwheel = 0x7f07014c;
	public static final int gaming_icon_keyselect_leftwheel = 0x7f07014d;
	public static final int gaming_icon_keyselect_rightwheel = 0x7f07014e;
	public static final int gaming_icon_menu_exit = 0x7f07014f;
	public static final int gaming_icon_menu_fold = 0x7f070150;
	public static final int gaming_icon_menu_hang_up_white = 0x7f070151;
	public static final int gaming_icon_menu_help = 0x7f070152;
	public static final int gaming_icon_menu_keysetting_normal = 0x7f070153;
	public static final int gaming_icon_menu_keysetting_selected = 0x7f070154;
	public static final int gaming_icon_menu_operate_help = 0x7f070155;
	public static final int gaming_icon_menu_pip = 0x7f070156;
	public static final int gaming_icon_menu_pip_normal = 0x7f070157;
	public static final int gaming_icon_menu_pip_selected = 0x7f070158;
	public static final int gaming_icon_menu_play_together = 0x7f070159;
	public static final int gaming_icon_menu_setting = 0x7f07015a;
	public static final int gaming_icon_menu_share = 0x7f07015b;
	public static final int gaming_icon_menu_share_normal = 0x7f07015c;
	public static final int gaming_icon_menu_share_select = 0x7f07015d;
	public static final int gaming_icon_menu_softjoypad = 0x7f07015e;
	public static final int gaming_icon_menu_softjoypad_normal = 0x7f07015f;
	public static final int gaming_icon_menu_softjoypad_selected = 0x7f070160;
	/**
	 * A field only names an entry. Whether that entry loads as a bitmap, a vector, a shape or a
	 * state list is decided by the resource table, so code that needs a particular Drawable
	 * subclass must check the object it gets back, not the int.
	 */
	public static final int gaming_icon_normalkey_bg = 0x7f070161;
	public static final int gaming_icon_playtogether_normal = 0x7f070162;
	public static final int gaming_icon_playtogether_selected = 0x7f070163;
	public static final int gaming_icon_plus_green = 0x7f070164;
	public static final int gaming_icon_plus_grey = 0x7f070165;
	public static final int gaming_icon_quality_selected = 0x7f070166;
	public static final int gaming_icon_quit_normal = 0x7f070167;
	public static final int gaming_icon_quit_selected = 0x7f070168;
	public static final int gaming_icon_reedit_grey_40 = 0x7f070169;
	public static final int gaming_icon_reedit_grey_40_bg = 0x7f07016a;
	public static final int gaming_icon_setting_normal = 0x7f07016b;
	public static final int gaming_icon_setting_selected = 0x7f07016c;
	public static final int gaming_icon_sj_key_wheel = 0x7f07016d;
	public static final int gaming_icon_sj_oval = 0x7f07016e;
	public static final int gaming_icon_sj_select = 0x7f07016f;
	public static final int gaming_icon_sj_start = 0x7f070170;
	public static final int gaming_icon_sj_up = 0x7f070171;
	public static final int gaming_icon_vip_btn = 0x7f070172;
	public static final int gaming_icon_vip_first_order_bonus = 0x7f070173;
	public static final int gaming_icon_vip_normal = 0x7f070174;
	public static final int gaming_icon_vip_pc_btn = 0x7f070175;
	public static final int gaming_key_modify_bg = 0x7f070176;
	public static final int gaming_key_selector_game_pad_bg = 0x7f070177;
	public static final int gaming_keyboard_shortcut = 0x7f070178;
	public static final int gaming_menu_background = 0x7f070179;
	public static final int gaming_menu_background_left = 0x7f07017a;
	public static final int gaming_menu_background_right = 0x7f07017b;
	public static final int gaming_menu_label_custom_bg = 0x7f07017c;
	public static final int gaming_menu_more_time_view_btn_bg = 0x7f07017d;
	public static final int gaming_menu_quality_view_btn_bg = 0x7f07017e;
	public static final int gaming_menu_tab_item_bg = 0x7f07017f;
	public static final int gaming_menu_vip_bg = 0x7f070180;
	public static final int gaming_mini_net_stat_bg = 0x7f070181;
	public static final int gaming_network_grid_bg = 0x7f070182;
	public static final int gaming_network_table_bg = 0x7f070183;
	public static final int gaming_network_table_row_divider = 0x7f070184;
	public static final int gaming_network_table_row_even_bg = 0x7f070185;
	public static final int gaming_payment_ball_extend = 0x7f070186;
	public static final int gaming_queue_dialog_bg = 0x7f070187;
	public static final int gaming_queue_vip_btn_bg = 0x7f070188;
	public static final int gaming_seek_background = 0x7f070189;
	public static final int gaming_seek_progress = 0x7f07018a;
	public static final int gaming_seek_style = 0x7f07018b;
	public static final int gaming_seek_thumb = 0x7f07018c;
	public static final int gaming_simple_dialog_bg = 0x7f07018d;
	public static final int gaming_start_layout_bg = 0x7f07018e;
	public static final int gaming_start_progress_bg = 0x7f07018f;
	public static final int gaming_tag_time_limit = 0x7f070190;
	public static final int gaming_view_float_joy_ball_pad = 0x7f070191;
	public static final int gaming_view_key_detail_bg = 0x7f070192;
	public static final int gaming_view_keyboard_button = 0x7f070193;
	public static final int gaming_view_keyboard_button_input_method = 0x7f070194;
	public static final int gaming_view_keyboard_edit_bg = 0x7f070195;
	public static final int gaming_view_keyboard_edit_flod_bg = 0x7f070196;
	public static final int gaming_view_keyboard_edit_spinner_bg = 0x7f070197;
	public static final int gaming_view_keyboard_edit_spinner_popup_bg = 0x7f070198;
	public static final int gaming_view_menu_item_button_left = 0x7f070199;
	public static final int gaming_view_menu_item_button_right = 0x7f07019a;
	public static final int gaming_view_menu_vip_icon = 0x7f07019b;
	public static final int gaming_view_notify_netstatus_bg = 0x7f07019c;
	public static final int gaming_view_notify_payment_bg = 0x7f07019d;
	public static final int gaming_view_notify_top_bg_ui2 = 0x7f07019e;
	public static final int gaming_view_plan_selector_dialog_edit_bg = 0x7f07019f;
	public static final int gaming_view_plan_selector_item_current_bg = 0x7f0701a0;
	public static final int gaming_view_scroll_thumb = 0x7f0701a1;
	public static final int gaming_view_wheel_key_bg = 0x7f0701a2;
	/**
	 * These values carry no type in Java beyond int, so passing one where a string or layout id is
	 * expected still compiles. The mistake surfaces only at run time, when the resource lookup
	 * meets an entry of the wrong kind.
	 */
	public static final int ic_mtrl_chip_checked_black = 0x7f0701a3;
	public static final int ic_mtrl_chip_checked_circle = 0x7f0701a4;
	public static final int ic_mtrl_chip_close_circle = 0x7f0701a5;
	/**
	 * Fields with this prefix run from 0x1a6 (422) to icon_web_authorize_titlebar_back at 0x1b9
	 * (441), 20 fields.
	 */
	public static final int icon_arrow_down = 0x7f0701a6;
	public static final int icon_arrow_right_grey = 0x7f0701a7;
	public static final int icon_back = 0x7f0701a8;
	public static final int icon_control = 0x7f0701a9;
	public static final int icon_dark_close = 0x7f0701aa;
	public static final int icon_delete_grey = 0x7f0701ab;
	public static final int icon_female = 0x7f0701ac;
	public static final int icon_loading = 0x7f0701ad;
	public static final int icon_member = 0x7f0701ae;
	public static final int icon_payment_selected = 0x7f0701af;
	public static final int icon_payment_unselected = 0x7f0701b0;
	public static final int icon_power_off = 0x7f0701b1;
	public static final int icon_search_white = 0x7f0701b2;
	public static final int icon_setting = 0x7f0701b3;
	public static final int icon_share = 0x7f0701b4;
	public static final int icon_sound_on = 0x7f0701b5;
	public static final int icon_time_clock = 0x7f0701b6;
	public static final int icon_toast_error = 0x7f0701b7;
	public static final int icon_voice = 0x7f0701b8;
	public static final int icon_web_authorize_titlebar_back = 0x7f0701b9;
	public static final int input_background = 0x7f0701ba;
	/**
	 * The value jumps from 0x1ba (442) on the previous field to 0x1bc (444) here, the second skip
	 * in the file. A new run climbs from this field to ncg_icon at 0x1fd (509), 66 fields. Fields
	 * with this prefix end at 0x1f8 (504), 61 of them.
	 */
	public static final int mini_account_bg = 0x7f0701bc;
	public static final int mini_anno_detail_bg = 0x7f0701bd;
	public static final int mini_anno_detail_scroll_bg_top = 0x7f0701be;
	public static final int mini_anno_dialog_bg = 0x7f0701bf;
	public static final int mini_anno_item_bg = 0x7f0701c0;
	public static final int mini_anno_item_bg_normal = 0x7f0701c1;
	public static final int mini_anno_item_bg_selected = 0x7f0701c2;
	public static final int mini_anno_list_scroll_bg_top = 0x7f0701c3;
	public static final int mini_anno_red_dot = 0x7f0701c4;
	public static final int mini_bg = 0x7f0701c5;
	public static final int mini_bg_flag_non_vip = 0x7f0701c6;
	public static final int mini_bg_flag_vip = 0x7f0701c7;
	public static final int mini_bg_user_info = 0x7f0701c8;
	public static final int mini_bottom_bg_user_info_center = 0x7f0701c9;
	public static final int mini_cancel_bg = 0x7f0701ca;
	public static final int mini_dialog_bg = 0x7f0701cb;
	public static final int mini_dialog_iknow_cover_bg = 0x7f0701cc;
	public static final int mini_flag_non_vip_layout_bg = 0x7f0701cd;
	public static final int mini_flag_vip_layout_bg = 0x7f0701ce;
	public static final int mini_game_info_bottom_bg = 0x7f0701cf;
	public static final int mini_go_login_text_bg = 0x7f0701d0;
	public static final int mini_ic_launcher = 0x7f0701d1;
	public static final int mini_icon_anno_close = 0x7f0701d2;
	public static final int mini_icon_announcement = 0x7f0701d3;
	public static final int mini_icon_close = 0x7f0701d4;
	public static final int mini_icon_cp_back_normal = 0x7f0701d5;
	public static final int mini_icon_feedback = 0x7f0701d6;
	public static final int mini_icon_logout = 0x7f0701d7;
	public static final int mini_icon_menu_toggle_off = 0x7f0701d8;
	public static final int mini_icon_payment_alipay = 0x7f0701d9;
	public static final int mini_icon_payment_selected = 0x7f0701da;
	public static final int mini_icon_payment_unselected = 0x7f0701db;
	public static final int mini_icon_payment_wechat = 0x7f0701dc;
	public static final int mini_icon_question_mark = 0x7f0701dd;
	public static final int mini_icon_running_close = 0x7f0701de;
	public static final int mini_icon_success = 0x7f0701df;
	public static final int mini_icon_user = 0x7f0701e0;
	public static final int mini_icon_user_about = 0x7f0701e1;
	public static final int mini_icon_user_center = 0x7f0701e2;
	public static final int mini_icon_user_enter = 0x7f0701e3;
	public static final int mini_icon_user_feedback = 0x7f0701e4;
	/**
	 * This field and the next appear in the opposite order to their values, 0x1e6 before 0x1e5, so
	 * a field's place in the source is no guide to its value. Sorting the two names by character
	 * code puts '_' (0x5f) below 'i' (0x69), so mini_icon_user_time sorts first, matching its
	 * lower id. Everywhere else the values ascend with the lines.
	 */
	public static final int mini_icon_userinfo = 0x7f0701e6;
	public static final int mini_icon_user_time = 0x7f0701e5;
	public static final int mini_icon_vip_selected = 0x7f0701e7;
	public static final int mini_icon_vip_unselected = 0x7f0701e8;
	public static final int mini_logo = 0x7f0701e9;
	public static final int mini_mobileicon_cp_exit_normal_54 = 0x7f0701ea;
	public static final int mini_mobileicon_cp_helpcenter_normal_54 = 0x7f0701eb;
	public static final int mini_mobileicon_cp_setting_normal_54 = 0x7f0701ec;
	public static final int mini_recharge_bg = 0x7f0701ed;
	public static final int mini_splash_bg = 0x7f0701ee;
	public static final int mini_stroke_aeaeb2_radius_10_solid_white = 0x7f0701ef;
	public static final int mini_stroke_efdcb3__radius_10_solid_white = 0x7f0701f0;
	public static final int mini_sure_bg = 0x7f0701f1;
	public static final int mini_sure_bg_radius14 = 0x7f0701f2;
	public static final int mini_tag_vip_off = 0x7f0701f3;
	public static final int mini_tag_vip_on = 0x7f0701f4;
	public static final int mini_unlimited_play_memebership_bg = 0x7f0701f5;
	public static final int mini_unlimited_play_memebership_non_vip_bg = 0x7f0701f6;
	public static final int mini_userinfo_btn_bg = 0x7f0701f7;
	public static final int mini_userinfo_red_dot = 0x7f0701f8;
	public static final int mtrl_snackbar_background = 0x7f0701f9;
	public static final int mtrl_tabs_default_indicator = 0x7f0701fa;
	public static final int multi_tab_header_select_bg = 0x7f0701fb;
	public static final int navigation_empty_icon = 0x7f0701fc;
	/**
	 * At 0x1fd (509) this closes the run that began at 0x1bc, and the next field opens a separate
	 * run.
	 */
	public static final int ncg_icon = 0x7f0701fd;
	/**
	 * The value leaps from 0x1fd (509) to 0x350 (848), a distance of 0x153 (339). A 14-field run
	 * climbs from here to 0x35d (861). A range check such as id >= first && id <= last taken
	 * across these runs would therefore accept ints that no field here holds.
	 */
	public static final int network_service_round_btn = 0x7f070350;
	public static final int network_service_spinner = 0x7f070351;
	/**
	 * Fields with this prefix occupy 0x352 (850) to 0x35c (860), eleven consecutive values inside
	 * the 14-field run.
	 */
	public static final int notification_action_background = 0x7f070352;
	public static final int notification_bg = 0x7f070353;
	public static final int notification_bg_low = 0x7f070354;
	public static final int notification_bg_low_normal = 0x7f070355;
	public static final int notification_bg_low_pressed = 0x7f070356;
	public static final int notification_bg_normal = 0x7f070357;
	public static final int notification_bg_normal_pressed = 0x7f070358;
	public static final int notification_icon_background = 0x7f070359;
	public static final int notification_template_icon_bg = 0x7f07035a;
	public static final int notification_template_icon_low_bg = 0x7f07035b;
	public static final int notification_tile_bg = 0x7f07035c;
	public static final int notify_panel_notification_icon_bg = 0x7f07035d;
	/**
	 * The next skip goes from 0x35d (861) to 0x371 (881), twenty steps, and a nine-field run
	 * follows through transparent_drawable at 0x379 (889).
	 */
	public static final int popup_background_gradient = 0x7f070371;
	public static final int progress_medium_holo = 0x7f070372;
	public static final int retry_btn_default = 0x7f070373;
	public static final int retry_btn_press = 0x7f070374;
	public static final int retry_btn_selector = 0x7f070375;
	public static final int selector_web_authorize_titlebar_back = 0x7f070376;
	public static final int tooltip_frame_dark = 0x7f070377;
	public static final int tooltip_frame_light = 0x7f070378;
	public static final int transparent_drawable = 0x7f070379;
	/**
	 * The last run starts at 0x38d (909), twenty steps past 0x379, and holds the final two fields.
	 */
	public static final int weibosdk_common_shadow_top = 0x7f07038d;
	/**
	 * At 0x38e (910), or 2131166094 in decimal, this is the largest value in the class. Summing
	 * the runs, 84 + 352 + 66 + 14 + 9 + 2 gives the 527 fields. Each run counts upward and
	 * matches its line count, so no two fields share a value.
	 */
	public static final int weibosdk_empty_failed = 0x7f07038e;
}
