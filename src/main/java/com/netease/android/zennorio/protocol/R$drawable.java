/*
 * Maps names to int constants in Android's packed resource-ID form, one public static final int
 * per name, for code to pass to platform calls that look up a resource by id, such as
 * View.setBackgroundResource or ImageView.setImageResource. Every value shares the top bytes
 * 0x7f08, so all of them sit in one resource type within the app's own package and differ only in
 * the low 16-bit entry index. The class keeps no state beyond these constants and has no methods,
 * so there is no call order to respect; readers just name a field and get the int.
 */
package com.netease.android.zennorio.protocol;

/**
 * Each field is a compile-time constant, so javac copies its literal into every class that reads
 * it. Changing a value here reaches callers only when they are recompiled as well, and a caller
 * that isn't rebuilt keeps asking for the old id. Being final, the class can't be extended to add
 * or shadow constants.
 */
public final class R$drawable {
  /**
   * Worked split of this id: (id >>> 24) & 0xff is 0x7f, (id >>> 16) & 0xff is 0x08, and id &
   * 0xffff is 0x0006, entry 6. As a signed int it is 2131230726. The clear top bit of 0x7f keeps
   * every value in this class positive, so plain int comparisons behave as expected.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

  public static final int abc_action_bar_item_background_material = 0x7f080007;

  public static final int abc_btn_borderless_material = 0x7f080008;

  public static final int abc_btn_check_material = 0x7f080009;

  /**
   * Trailing digits in a name belong to the identifier only. The 000 and 015 forms land on entries
   * 0x0a and 0x0b, which are 10 and 11, so no part of the value can be worked out from the suffix.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;

  public static final int abc_btn_colored_material = 0x7f08000c;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;

  public static final int abc_btn_radio_material = 0x7f08000e;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;

  /**
   * Entry indexes are hex, so this one is 0x11, decimal 17, and the next is 18. Reading 0x7f080011
   * as entry 11 in decimal would instead point at 0x0b, the entry of abc_btn_check_to_on_mtrl_015.
   */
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

  /**
   * This is entry 0x34 (52), and the same name ending in light is 53. Choosing between such a pair
   * has to go by name, since nothing in the class ties one value to the other.
   */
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

  /**
   * To turn any id here into decimal, add its entry to 2131230720, which is 0x7f080000. For this
   * one that is 2131230720 + 0x49 (73) = 2131230793.
   */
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
   * The values skip 0x7f08005a between abc_vector_test and this constant, so the ids are not
   * contiguous. abc_vector_test + 1 names no field here, and code must not step from one id to the
   * next by adding 1.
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
   * Hex-like text inside names such as this one is just spelling. The value 0x7f080073 is entry
   * 115 and has no numeric tie to the characters in the name.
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

  /**
   * Entry 0x007f here is unrelated to the 0x7f package byte. The same digits sit in different byte
   * positions: 127 in the low field here, against 127 << 24 at the top of every id.
   */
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
   * Values rise strictly from top to bottom, so no two fields share an id. That lets these
   * constants serve as case labels in one switch, where a duplicate would be a compile error. A
   * new field needs a value not already present.
   */
  public static final int bg_round_rect_corner_16_fill_ffffff = 0x7f080092;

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

  public static final int bg_round_rect_corner_4_fill_28333d = 0x7f08009d;

  public static final int bg_round_rect_corner_8_border_1_03c47e_fill_1e2831 = 0x7f08009e;

  public static final int bg_round_rect_corner_8_fill_1e2831 = 0x7f08009f;

  public static final int bg_round_rect_corner_8_fill_28333d = 0x7f0800a0;

  public static final int bg_round_rect_corner_8_fill_304051 = 0x7f0800a1;

  public static final int bg_round_rect_corner_9_fill_1affffff = 0x7f0800a2;

  public static final int bg_round_red = 0x7f0800a3;

  public static final int btn_loader_retry = 0x7f0800a4;

  public static final int common_avatar_round_border = 0x7f0800a5;

  public static final int common_bottom_dialog_bg = 0x7f0800a6;

  /**
   * Another hole: 0x7f0800a7 lies between common_bottom_dialog_bg (0xa6) and this 0xa8 and belongs
   * to no field, the same pattern as the 0x5a gap.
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

  public static final int common_icon_payment_alipay_big = 0x7f0800c8;

  public static final int common_icon_payment_wxpay = 0x7f0800c9;

  public static final int common_icon_payment_wxpay_big = 0x7f0800ca;

  public static final int common_icon_pc_flag = 0x7f0800cb;

  public static final int common_icon_pc_vip = 0x7f0800cc;

  public static final int common_icon_radio_16 = 0x7f0800cd;

  public static final int common_icon_radio_16_normal = 0x7f0800ce;

  public static final int common_icon_radio_16_selected = 0x7f0800cf;

  public static final int common_icon_remove = 0x7f0800d0;

  public static final int common_icon_switch = 0x7f0800d1;

  public static final int common_icon_tag_selected_white = 0x7f0800d2;

  /**
   * Near-identical names are distinct ids. This one is entry 0xd3 (211), while icon_toast_error is
   * 0x1b7 (439). Swapping one for the other still compiles but selects a different entry.
   */
  public static final int common_icon_toast_error = 0x7f0800d3;

  public static final int common_icon_toast_success = 0x7f0800d4;

  public static final int common_icon_toast_warn = 0x7f0800d5;

  public static final int common_icon_vip_card_light = 0x7f0800d6;

  public static final int common_icon_vip_tag_active = 0x7f0800d7;

  public static final int common_icon_vip_tag_disable = 0x7f0800d8;

  public static final int common_icon_vip_vip_tag = 0x7f0800d9;

  public static final int common_icon_vip_vip_tag_expired = 0x7f0800da;

  public static final int common_item_click_bg = 0x7f0800db;

  public static final int common_loading_bg = 0x7f0800dc;

  /**
   * An id names a resource entry, not one file. The platform can pick among
   * configuration-qualified variants of the entry at lookup time, so one constant may yield
   * different drawables on different screens or themes.
   */
  public static final int common_payment_selector = 0x7f0800dd;

  public static final int common_radio_btn_bg = 0x7f0800de;

  public static final int common_recharge_item_bg = 0x7f0800df;

  public static final int common_recharge_item_default = 0x7f0800e0;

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

  public static final int design_bottom_navigation_item_background = 0x7f0800f3;

  public static final int design_fab_background = 0x7f0800f4;

  public static final int design_ic_visibility = 0x7f0800f5;

  public static final int design_ic_visibility_off = 0x7f0800f6;

  public static final int design_password_eye = 0x7f0800f7;

  public static final int design_snackbar_background = 0x7f0800f8;

  public static final int edit_cursor = 0x7f0800f9;

  public static final int edit_text_select_handle = 0x7f0800fa;

  /**
   * The index jumps here from 0xfa (250) to 0x1a3 (419), which is 169 apart. Range checks such as
   * "id between the first and last field" also admit ids that no field names.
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

  /**
   * The index goes from icon_voice at 0x1b8 (440) to 0x1c5 (453) here, then to 0x1f9 (505) for the
   * next field.
   */
  public static final int mini_bg = 0x7f0801c5;

  public static final int mtrl_snackbar_background = 0x7f0801f9;

  public static final int mtrl_tabs_default_indicator = 0x7f0801fa;

  public static final int multi_tab_header_select_bg = 0x7f0801fb;

  /**
   * Despite its name, this is a real nonzero id, 0x7f0801fc (entry 508). Android APIs take 0 to
   * mean no resource, and no field in this class holds 0.
   */
  public static final int navigation_empty_icon = 0x7f0801fc;

  /**
   * This is the largest gap in the file, from 0x1fc (508) to 0x350 (848), 340 entries apart.
   */
  public static final int network_service_round_btn = 0x7f080350;

  /**
   * From 0x350 through 0x35d (848 to 861), the fourteen fields down to
   * notify_panel_notification_icon_bg occupy fourteen consecutive entries with no hole.
   */
  public static final int network_service_spinner = 0x7f080351;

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
   * The index goes from 0x35d (861) to 0x372 (882), then on to 0x377.
   */
  public static final int progress_medium_holo = 0x7f080372;

  public static final int tooltip_frame_dark = 0x7f080377;

  public static final int tooltip_frame_light = 0x7f080378;

  /**
   * This is the last and highest value, entry 0x379 (889). It is far under the 0xffff cap of the
   * 16-bit entry field, so the packing into one int holds with room to spare.
   */
  public static final int transparent_drawable = 0x7f080379;
}
