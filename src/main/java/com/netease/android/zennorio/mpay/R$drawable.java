/*
 * Maps 436 drawable names to fixed int IDs as public static final fields, with no methods and no
 * mutable state, so nothing here depends on call order. Every value shares the upper half 0x7f08,
 * which in Android's resource ID layout marks one package and one resource type, and differs only
 * in the low 16 bits. Inside four unbroken runs separated by gaps, those low bits rise by exactly
 * one from field to field. Callers read a field by its name and get the number back, and no value
 * is computed at runtime.
 */
package com.netease.android.zennorio.mpay;

/**
 * Declared final and given no explicit constructor, so Java supplies a public no-argument one. An
 * instance carries no state, and every member is reached through the class name.
 */
public final class R$drawable {

    /**
     * Each initializer is a constant expression, so javac copies the number into every class that
     * reads the field. After a value here changes, each reading class must be recompiled or it
     * keeps the old number. The same property lets these fields serve as switch case labels, and
     * no value repeats, so such a switch has no clashing labels. This first value, 0x7f080006, is
     * 2131230726 in decimal: 0x7f080000 is 2131230720 and the low bits add 6. With a top byte of
     * 0x7f, below 0x80, every value in the class stays positive as a signed int.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    public static final int abc_btn_borderless_material = 0x7f080008;
    public static final int abc_btn_check_material = 0x7f080009;
    /**
     * The _000 and _015 entries of one name take adjacent values, 0x0a and 0x0b, because values
     * rise by one per field inside this run. The number in the suffix has no counterpart in the
     * ID.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
    public static final int abc_btn_colored_material = 0x7f08000c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
    public static final int abc_btn_radio_material = 0x7f08000e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
    /**
     * Suffixes 00001 and 00012 map to 0x11 and 0x12, which are 17 and 18 in the low bits. The gap
     * between the suffix numbers does not show up in the IDs, which differ by exactly one.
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
    /**
     * The star entries run 16dp, 36dp and 48dp, then the half variants in the same order, from
     * 0x25 through 0x2a. Stepping from a full-star ID to the half-star ID of the same size means
     * adding 3 (0x25 to 0x28). That distance holds only because all six sit in one unbroken run.
     */
    public static final int abc_ic_star_black_16dp = 0x7f080025;
    public static final int abc_ic_star_black_36dp = 0x7f080026;
    public static final int abc_ic_star_black_48dp = 0x7f080027;
    public static final int abc_ic_star_half_black_16dp = 0x7f080028;
    public static final int abc_ic_star_half_black_36dp = 0x7f080029;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
    public static final int abc_ic_voice_search_api_material = 0x7f08002b;
    /**
     * Dark and light variants sit in adjacent slots, dark first. This happens here (0x2c, 0x2d)
     * and again at 0x32/0x33, 0x34/0x35, 0x36/0x37 and 0x38/0x39.
     */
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
    /**
     * Frames _000 and _005 differ by one in value (0x40, 0x41), not by five, so arithmetic on the
     * ID cannot recover a frame number.
     */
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
    /**
     * The six text-select-handle entries come in left, middle, right order, with dark before light
     * in each pair, spanning 0x4e to 0x53. A caller choosing side and theme has to name the field,
     * since this stride is a property of this block alone.
     */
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
    /**
     * This is the last entry of the first unbroken run. Its low bits are 0x59 = 89, so the run
     * covers 6 through 89 inclusive: 84 fields with no gaps and no repeats.
     */
    public static final int abc_vector_test = 0x7f080059;
    /**
     * The low bits jump from 0x59 to 0x1fe (510), leaving 420 values, 0x5a through 0x1fd, unused
     * in this class. An ID that falls between two listed ones is not necessarily listed here.
     * 0x7f0801fe is 2131231230 in decimal.
     */
    public static final int netease_mpay__actionbar_background = 0x7f0801fe;
    public static final int netease_mpay__alert_dialog_background = 0x7f0801ff;
    /**
     * Landscape and portrait variants of one name often sit one apart, as with 0x200 then 0x201
     * here, but not always. At the pay background entries further down, portrait is three above
     * landscape. Switching orientation therefore has to pick the field by name rather than add 1.
     */
    public static final int netease_mpay__btn_01_landscape = 0x7f080200;
    public static final int netease_mpay__btn_01_portrait = 0x7f080201;
    public static final int netease_mpay__btn_02 = 0x7f080202;
    public static final int netease_mpay__btn_03 = 0x7f080203;
    public static final int netease_mpay__btn_pay_01_landscape = 0x7f080204;
    public static final int netease_mpay__btn_pay_01_portrait = 0x7f080205;
    public static final int netease_mpay__btn_pay_02 = 0x7f080206;
    public static final int netease_mpay__btn_pay_03 = 0x7f080207;
    public static final int netease_mpay__button_image_new = 0x7f080208;
    public static final int netease_mpay__button_item_white = 0x7f080209;
    /**
     * The base name at 0x209 comes just before its _state_normal (0x20a) and _state_pressed
     * (0x20b) entries. The same base-then-states layout repeats for the orange and white_02
     * buttons that follow.
     */
    public static final int netease_mpay__button_item_white_state_normal = 0x7f08020a;
    public static final int netease_mpay__button_item_white_state_pressed = 0x7f08020b;
    public static final int netease_mpay__button_orange = 0x7f08020c;
    public static final int netease_mpay__button_orange_state_normal = 0x7f08020d;
    public static final int netease_mpay__button_orange_state_pressed = 0x7f08020e;
    public static final int netease_mpay__button_red_02 = 0x7f08020f;
    /**
     * For the red_02 group the order is base, disabled, normal, pressed (0x20f to 0x212), so the
     * disabled variant comes before normal. The red_03 group repeats this pattern at 0x213 to
     * 0x216.
     */
    public static final int netease_mpay__button_red_02_state_disabled = 0x7f080210;
    public static final int netease_mpay__button_red_02_state_normal = 0x7f080211;
    public static final int netease_mpay__button_red_02_state_pressed = 0x7f080212;
    public static final int netease_mpay__button_red_03 = 0x7f080213;
    public static final int netease_mpay__button_red_03_state_disabled = 0x7f080214;
    public static final int netease_mpay__button_red_03_state_normal = 0x7f080215;
    public static final int netease_mpay__button_red_03_state_pressed = 0x7f080216;
    public static final int netease_mpay__button_usercenter = 0x7f080217;
    /**
     * The usercenter group breaks the base-then-states pattern. Its _pressed entry (0x218) has no
     * state_ in its name and comes before _state_normal (0x219), so code pairing states by name
     * prefix must handle both forms.
     */
    public static final int netease_mpay__button_usercenter_pressed = 0x7f080218;
    public static final int netease_mpay__button_usercenter_state_normal = 0x7f080219;
    public static final int netease_mpay__button_white_02 = 0x7f08021a;
    public static final int netease_mpay__button_white_02_state_normal = 0x7f08021b;
    public static final int netease_mpay__button_white_02_state_pressed = 0x7f08021c;
    public static final int netease_mpay__divider = 0x7f08021d;
    public static final int netease_mpay__dot_icon_page_selected = 0x7f08021e;
    public static final int netease_mpay__dot_icon_page_un_selected = 0x7f08021f;
    public static final int netease_mpay__edit_view = 0x7f080220;
    public static final int netease_mpay__editor_cursor = 0x7f080221;
    public static final int netease_mpay__ic_actionbar_back = 0x7f080222;
    public static final int netease_mpay__ic_actionbar_close = 0x7f080223;
    public static final int netease_mpay__ic_arrow_down = 0x7f080224;
    public static final int netease_mpay__ic_arrow_up = 0x7f080225;
    public static final int netease_mpay__ic_exit_picture = 0x7f080226;
    public static final int netease_mpay__ic_hot_channel = 0x7f080227;
    public static final int netease_mpay__ic_input_delete = 0x7f080228;
    public static final int netease_mpay__ic_input_pull_down = 0x7f080229;
    public static final int netease_mpay__ic_loading_logo = 0x7f08022a;
    public static final int netease_mpay__ic_login_back = 0x7f08022b;
    public static final int netease_mpay__ic_login_close = 0x7f08022c;
    public static final int netease_mpay__ic_message_fetch_arrow = 0x7f08022d;
    public static final int netease_mpay__ic_message_fetch_circular = 0x7f08022e;
    public static final int netease_mpay__ic_message_logo = 0x7f08022f;
    public static final int netease_mpay__ic_message_mailbox = 0x7f080230;
    public static final int netease_mpay__ic_mobilecenter_email = 0x7f080231;
    public static final int netease_mpay__ic_mobilecenter_password = 0x7f080232;
    public static final int netease_mpay__ic_mobilecenter_realname = 0x7f080233;
    public static final int netease_mpay__ic_mobilecenter_security = 0x7f080234;
    public static final int netease_mpay__ic_note = 0x7f080235;
    public static final int netease_mpay__ic_pay_loading_circle = 0x7f080236;
    public static final int netease_mpay__ic_recharge_failed = 0x7f080237;
    public static final int netease_mpay__ic_recharge_sucess = 0x7f080238;
    public static final int netease_mpay__ic_user_center_avatar = 0x7f080239;
    public static final int netease_mpay__ic_usercenter_bind_all = 0x7f08023a;
    public static final int netease_mpay__ic_usercenter_default = 0x7f08023b;
    public static final int netease_mpay__ic_usercenter_exit = 0x7f08023c;
    public static final int netease_mpay__ic_usercenter_feedback = 0x7f08023d;
    /**
     * Two disabled-suffix spellings occur in this class. The _disable form appears here and for
     * forum, prepay and the pay btn_02 image, while the _disabled form appears for game and
     * message. A lookup built from a suffix string has to try both.
     */
    public static final int netease_mpay__ic_usercenter_feedback_disable = 0x7f08023e;
    public static final int netease_mpay__ic_usercenter_forum = 0x7f08023f;
    public static final int netease_mpay__ic_usercenter_forum_disable = 0x7f080240;
    public static final int netease_mpay__ic_usercenter_game = 0x7f080241;
    public static final int netease_mpay__ic_usercenter_game_disabled = 0x7f080242;
    public static final int netease_mpay__ic_usercenter_manage = 0x7f080243;
    public static final int netease_mpay__ic_usercenter_message = 0x7f080244;
    public static final int netease_mpay__ic_usercenter_message_disabled = 0x7f080245;
    public static final int netease_mpay__ic_usercenter_prepay = 0x7f080246;
    public static final int netease_mpay__ic_usercenter_prepay_disable = 0x7f080247;
    public static final int netease_mpay__ic_userlist_more = 0x7f080248;
    public static final int netease_mpay__icon_adduser = 0x7f080249;
    public static final int netease_mpay__icon_back = 0x7f08024a;
    public static final int netease_mpay__icon_box_01 = 0x7f08024b;
    /**
     * Checkbox selected (0x24c) comes before unselected (0x24d). The img_ checkbox entries further
     * down add a normal/pressed split, which gives four IDs, 0x272 through 0x275.
     */
    public static final int netease_mpay__icon_checkbox_selected = 0x7f08024c;
    public static final int netease_mpay__icon_checkbox_unselected = 0x7f08024d;
    public static final int netease_mpay__icon_close = 0x7f08024e;
    public static final int netease_mpay__icon_delete_01 = 0x7f08024f;
    public static final int netease_mpay__icon_delete_02 = 0x7f080250;
    public static final int netease_mpay__icon_delete_03 = 0x7f080251;
    public static final int netease_mpay__icon_eye_close = 0x7f080252;
    public static final int netease_mpay__icon_eye_open = 0x7f080253;
    public static final int netease_mpay__icon_float_editor_delete = 0x7f080254;
    public static final int netease_mpay__icon_float_editor_eye_close = 0x7f080255;
    public static final int netease_mpay__icon_float_editor_eye_open = 0x7f080256;
    public static final int netease_mpay__icon_list_phone = 0x7f080257;
    public static final int netease_mpay__icon_pay_back = 0x7f080258;
    public static final int netease_mpay__icon_pay_close = 0x7f080259;
    public static final int netease_mpay__icon_placeholder_01 = 0x7f08025a;
    /**
     * The aas background pair (0x25b, 0x25c) and the aas info pair (0x25d, 0x25e) each keep
     * landscape before portrait. The tips entry at 0x25f has no orientation variant at all.
     */
    public static final int netease_mpay__img_aas_bg_landscape = 0x7f08025b;
    public static final int netease_mpay__img_aas_bg_portrait = 0x7f08025c;
    public static final int netease_mpay__img_aas_info_bg_landscape = 0x7f08025d;
    public static final int netease_mpay__img_aas_info_bg_portrait = 0x7f08025e;
    public static final int netease_mpay__img_aas_tips_bg = 0x7f08025f;
    /**
     * Backgrounds 00 and 01 each come as landscape/portrait pairs (0x260 through 0x263), while 02,
     * 03 and 04 have a single entry each (0x264 through 0x266). Only the first two indices vary by
     * orientation.
     */
    public static final int netease_mpay__img_bg_00_landscape = 0x7f080260;
    public static final int netease_mpay__img_bg_00_portrait = 0x7f080261;
    public static final int netease_mpay__img_bg_01_landscape = 0x7f080262;
    public static final int netease_mpay__img_bg_01_portrait = 0x7f080263;
    public static final int netease_mpay__img_bg_02 = 0x7f080264;
    public static final int netease_mpay__img_bg_03 = 0x7f080265;
    public static final int netease_mpay__img_bg_04 = 0x7f080266;
    public static final int netease_mpay__img_bg_input_error = 0x7f080267;
    public static final int netease_mpay__img_bg_title_landscape = 0x7f080268;
    public static final int netease_mpay__img_bg_title_portrait = 0x7f080269;
    /**
     * This is a four-way block: normal_landscape 0x26a, normal_portrait 0x26b, pressed_landscape
     * 0x26c, pressed_portrait 0x26d. Within it, orientation changes the value by 1 and pressed
     * state by 2. The pay button block at 0x2a9 through 0x2ac and the pay card block at 0x2b2
     * through 0x2b5 follow the same layout.
     */
    public static final int netease_mpay__img_btn_01_normal_landscape = 0x7f08026a;
    public static final int netease_mpay__img_btn_01_normal_portrait = 0x7f08026b;
    public static final int netease_mpay__img_btn_01_pressed_landscape = 0x7f08026c;
    public static final int netease_mpay__img_btn_01_pressed_portrait = 0x7f08026d;
    public static final int netease_mpay__img_btn_02_normal = 0x7f08026e;
    public static final int netease_mpay__img_btn_02_pressed = 0x7f08026f;
    public static final int netease_mpay__img_btn_03_normal = 0x7f080270;
    public static final int netease_mpay__img_btn_03_pressed = 0x7f080271;
    public static final int netease_mpay__img_checkbox_selected_normal = 0x7f080272;
    public static final int netease_mpay__img_checkbox_selected_pressed = 0x7f080273;
    public static final int netease_mpay__img_checkbox_unselected_normal = 0x7f080274;
    public static final int netease_mpay__img_checkbox_unselected_pressed = 0x7f080275;
    /**
     * Many icons pair a plain name with a _pressed entry at the next value, such as adduser
     * 0x276/0x277, back 0x279/0x27a and close 0x27b/0x27c. Nine others, including arrow, help,
     * list_user, logo and both tags, have no pressed partner.
     */
    public static final int netease_mpay__img_icon_adduser = 0x7f080276;
    public static final int netease_mpay__img_icon_adduser_pressed = 0x7f080277;
    public static final int netease_mpay__img_icon_arrow = 0x7f080278;
    public static final int netease_mpay__img_icon_back = 0x7f080279;
    public static final int netease_mpay__img_icon_back_pressed = 0x7f08027a;
    public static final int netease_mpay__img_icon_close = 0x7f08027b;
    public static final int netease_mpay__img_icon_close_pressed = 0x7f08027c;
    public static final int netease_mpay__img_icon_delete_01 = 0x7f08027d;
    public static final int netease_mpay__img_icon_delete_01_pressed = 0x7f08027e;
    public static final int netease_mpay__img_icon_delete_02 = 0x7f08027f;
    public static final int netease_mpay__img_icon_delete_02_pressed = 0x7f080280;
    public static final int netease_mpay__img_icon_delete_03 = 0x7f080281;
    public static final int netease_mpay__img_icon_delete_03_pressed = 0x7f080282;
    public static final int netease_mpay__img_icon_eye_close = 0x7f080283;
    public static final int netease_mpay__img_icon_eye_close_pressed = 0x7f080284;
    public static final int netease_mpay__img_icon_eye_open = 0x7f080285;
    public static final int netease_mpay__img_icon_eye_open_pressed = 0x7f080286;
    public static final int netease_mpay__img_icon_help = 0x7f080287;
    public static final int netease_mpay__img_icon_list_phone = 0x7f080288;
    public static final int netease_mpay__img_icon_list_phone_pressed = 0x7f080289;
    public static final int netease_mpay__img_icon_list_user = 0x7f08028a;
    public static final int netease_mpay__img_icon_logintime = 0x7f08028b;
    public static final int netease_mpay__img_icon_logo = 0x7f08028c;
    public static final int netease_mpay__img_icon_pay_transfer = 0x7f08028d;
    public static final int netease_mpay__img_icon_recent = 0x7f08028e;
    public static final int netease_mpay__img_icon_tag_01 = 0x7f08028f;
    public static final int netease_mpay__img_icon_tag_02 = 0x7f080290;
    /**
     * inputbox_01 exists as a plain entry (0x291) and as landscape and portrait variants (0x292,
     * 0x293). These are three separate IDs, so falling back to the plain one is a choice a caller
     * makes by name.
     */
    public static final int netease_mpay__img_inputbox_01 = 0x7f080291;
    public static final int netease_mpay__img_inputbox_01_landscape = 0x7f080292;
    public static final int netease_mpay__img_inputbox_01_portrait = 0x7f080293;
    public static final int netease_mpay__img_keyboard_bg = 0x7f080294;
    public static final int netease_mpay__img_keyboard_inputbox_normal = 0x7f080295;
    /**
     * Line images come in mixed forms. The 01, 05 and realname entries have landscape/portrait
     * pairs, while 02 to 04 have single entries; together all nine fill 0x296 through 0x29e.
     */
    public static final int netease_mpay__img_line_01_landscape = 0x7f080296;
    public static final int netease_mpay__img_line_01_portrait = 0x7f080297;
    public static final int netease_mpay__img_line_02 = 0x7f080298;
    public static final int netease_mpay__img_line_03 = 0x7f080299;
    public static final int netease_mpay__img_line_04 = 0x7f08029a;
    public static final int netease_mpay__img_line_05_landscape = 0x7f08029b;
    public static final int netease_mpay__img_line_05_portrait = 0x7f08029c;
    public static final int netease_mpay__img_line_realname_landscape = 0x7f08029d;
    public static final int netease_mpay__img_line_realname_portrait = 0x7f08029e;
    public static final int netease_mpay__img_list_signing_pressed = 0x7f08029f;
    public static final int netease_mpay__img_pay_advise = 0x7f0802a0;
    public static final int netease_mpay__img_pay_arrow_down = 0x7f0802a1;
    public static final int netease_mpay__img_pay_arrow_up = 0x7f0802a2;
    public static final int netease_mpay__img_pay_back_normal = 0x7f0802a3;
    public static final int netease_mpay__img_pay_back_pressed = 0x7f0802a4;
    /**
     * Here the pay background breaks the one-apart orientation rule. Landscape is 0x2a5, the large
     * landscape and large portrait entries take 0x2a6 and 0x2a7, and portrait lands at 0x2a8,
     * three above landscape.
     */
    public static final int netease_mpay__img_pay_bg_landscape = 0x7f0802a5;
    public static final int netease_mpay__img_pay_bg_large_landscape = 0x7f0802a6;
    public static final int netease_mpay__img_pay_bg_large_portrait = 0x7f0802a7;
    public static final int netease_mpay__img_pay_bg_portrait = 0x7f0802a8;
    public static final int netease_mpay__img_pay_btn_01_normal_landscape = 0x7f0802a9;
    public static final int netease_mpay__img_pay_btn_01_normal_portrait = 0x7f0802aa;
    public static final int netease_mpay__img_pay_btn_01_pressed_landscape = 0x7f0802ab;
    public static final int netease_mpay__img_pay_btn_01_pressed_portrait = 0x7f0802ac;
    /**
     * For pay button 02, the disable variant (0x2ad) comes before normal (0x2ae) and pressed
     * (0x2af). Pay button 03 has only normal and pressed, at 0x2b0 and 0x2b1.
     */
    public static final int netease_mpay__img_pay_btn_02_disable = 0x7f0802ad;
    public static final int netease_mpay__img_pay_btn_02_normal = 0x7f0802ae;
    public static final int netease_mpay__img_pay_btn_02_pressed = 0x7f0802af;
    public static final int netease_mpay__img_pay_btn_03_normal = 0x7f0802b0;
    public static final int netease_mpay__img_pay_btn_03_pressed = 0x7f0802b1;
    public static final int netease_mpay__img_pay_card_normal_landscape = 0x7f0802b2;
    public static final int netease_mpay__img_pay_card_normal_portrait = 0x7f0802b3;
    public static final int netease_mpay__img_pay_card_pressed_landscape = 0x7f0802b4;
    public static final int netease_mpay__img_pay_card_pressed_portrait = 0x7f0802b5;
    public static final int netease_mpay__img_pay_close_normal = 0x7f0802b6;
    public static final int netease_mpay__img_pay_close_pressed = 0x7f0802b7;
    public static final int netease_mpay__img_pay_defeat = 0x7f0802b8;
    public static final int netease_mpay__img_pay_delete_normal = 0x7f0802b9;
    public static final int netease_mpay__img_pay_delete_pressed = 0x7f0802ba;
    public static final int netease_mpay__img_pay_inputbox_landscape = 0x7f0802bb;
    public static final int netease_mpay__img_pay_inputbox_portrait = 0x7f0802bc;
    public static final int netease_mpay__img_pay_label_fullreduction = 0x7f0802bd;
    public static final int netease_mpay__img_pay_label_recommend = 0x7f0802be;
    public static final int netease_mpay__img_pay_line_landscape = 0x7f0802bf;
    public static final int netease_mpay__img_pay_line_portrait = 0x7f0802c0;
    public static final int netease_mpay__img_pay_popup_bg_landscape = 0x7f0802c1;
    public static final int netease_mpay__img_pay_popup_bg_portrait = 0x7f0802c2;
    public static final int netease_mpay__img_pay_qrcode_bg = 0x7f0802c3;
    public static final int netease_mpay__img_pay_qrcode_success = 0x7f0802c4;
    /**
     * Recharge select 01 and 02 each pair normal and pressed, filling 0x2c5 through 0x2c8. The
     * shorter-named pay_recharge_select_01 and _02 entries further down are different IDs, 0x33b
     * and 0x33c.
     */
    public static final int netease_mpay__img_pay_recharge_select_01_normal = 0x7f0802c5;
    public static final int netease_mpay__img_pay_recharge_select_01_pressed = 0x7f0802c6;
    public static final int netease_mpay__img_pay_recharge_select_02_normal = 0x7f0802c7;
    public static final int netease_mpay__img_pay_recharge_select_02_pressed = 0x7f0802c8;
    public static final int netease_mpay__img_pay_success = 0x7f0802c9;
    public static final int netease_mpay__img_phonelist_landscape = 0x7f0802ca;
    public static final int netease_mpay__img_phonelist_portrait = 0x7f0802cb;
    public static final int netease_mpay__img_phonelist_pressed_landscape = 0x7f0802cc;
    public static final int netease_mpay__img_phonelist_pressed_portrait = 0x7f0802cd;
    public static final int netease_mpay__img_src_bg_battle_net_landscape = 0x7f0802ce;
    public static final int netease_mpay__img_src_bg_battle_net_portrait = 0x7f0802cf;
    /**
     * The btn_ entries here run from 0x2d0 to 0x2e1, 18 values. The icon_ block after them reuses
     * many of the same suffixes at unrelated distances: btn_default 0x2d3 and icon_default 0x2f0
     * are 29 apart, while btn_phone 0x2da and icon_phone 0x310 are 54 apart. A button ID therefore
     * cannot be turned into its icon ID by a fixed offset.
     */
    public static final int netease_mpay__img_src_btn_163 = 0x7f0802d0;
    public static final int netease_mpay__img_src_btn_battlenet = 0x7f0802d1;
    public static final int netease_mpay__img_src_btn_dashen = 0x7f0802d2;
    public static final int netease_mpay__img_src_btn_default = 0x7f0802d3;
    public static final int netease_mpay__img_src_btn_douyin = 0x7f0802d4;
    public static final int netease_mpay__img_src_btn_facebook = 0x7f0802d5;
    public static final int netease_mpay__img_src_btn_google = 0x7f0802d6;
    public static final int netease_mpay__img_src_btn_more = 0x7f0802d7;
    public static final int netease_mpay__img_src_btn_more_small = 0x7f0802d8;
    public static final int netease_mpay__img_src_btn_mowang = 0x7f0802d9;
    public static final int netease_mpay__img_src_btn_phone = 0x7f0802da;
    public static final int netease_mpay__img_src_btn_phone02 = 0x7f0802db;
    public static final int netease_mpay__img_src_btn_qq = 0x7f0802dc;
    public static final int netease_mpay__img_src_btn_qrcode = 0x7f0802dd;
    public static final int netease_mpay__img_src_btn_visitor = 0x7f0802de;
    public static final int netease_mpay__img_src_btn_wechat = 0x7f0802df;
    public static final int netease_mpay__img_src_btn_weibo = 0x7f0802e0;
    public static final int netease_mpay__img_src_btn_yixin = 0x7f0802e1;
    public static final int netease_mpay__img_src_ic_guest_id_save = 0x7f0802e2;
    public static final int netease_mpay__img_src_ic_nettest_close = 0x7f0802e3;
    public static final int netease_mpay__img_src_ic_nettest_progress_circular = 0x7f0802e4;
    public static final int netease_mpay__img_src_icon_163 = 0x7f0802e5;
    public static final int netease_mpay__img_src_icon_advise = 0x7f0802e6;
    /**
     * The age-tip icons are ordered 12, 16, 8, at 0x2e7, 0x2e8 and 0x2e9. Values follow the order
     * of the names as text, not the numbers inside them, so a lookup by age must map each age to
     * its field explicitly.
     */
    public static final int netease_mpay__img_src_icon_agetips_12 = 0x7f0802e7;
    public static final int netease_mpay__img_src_icon_agetips_16 = 0x7f0802e8;
    public static final int netease_mpay__img_src_icon_agetips_8 = 0x7f0802e9;
    public static final int netease_mpay__img_src_icon_alipay = 0x7f0802ea;
    public static final int netease_mpay__img_src_icon_alipay_scan = 0x7f0802eb;
    public static final int netease_mpay__img_src_icon_android = 0x7f0802ec;
    public static final int netease_mpay__img_src_icon_battlenet = 0x7f0802ed;
    public static final int netease_mpay__img_src_icon_complain = 0x7f0802ee;
    public static final int netease_mpay__img_src_icon_dashen = 0x7f0802ef;
    public static final int netease_mpay__img_src_icon_default = 0x7f0802f0;
    public static final int netease_mpay__img_src_icon_defeat = 0x7f0802f1;
    public static final int netease_mpay__img_src_icon_douyin = 0x7f0802f2;
    public static final int netease_mpay__img_src_icon_facebook = 0x7f0802f3;
    /**
     * The float editor icons pair each base with _pressed: delete 0x2f4/0x2f5, eye_close
     * 0x2f6/0x2f7 and eye_open 0x2f8/0x2f9. The shorter icon_float_editor_ entries at 0x254
     * through 0x256 are separate IDs.
     */
    public static final int netease_mpay__img_src_icon_float_editor_delete = 0x7f0802f4;
    public static final int netease_mpay__img_src_icon_float_editor_delete_pressed = 0x7f0802f5;
    public static final int netease_mpay__img_src_icon_float_editor_eye_close = 0x7f0802f6;
    public static final int netease_mpay__img_src_icon_float_editor_eye_close_pressed = 0x7f0802f7;
    public static final int netease_mpay__img_src_icon_float_editor_eye_open = 0x7f0802f8;
    public static final int netease_mpay__img_src_icon_float_editor_eye_open_pressed = 0x7f0802f9;
    public static final int netease_mpay__img_src_icon_google = 0x7f0802fa;
    public static final int netease_mpay__img_src_icon_identifyingcode = 0x7f0802fb;
    public static final int netease_mpay__img_src_icon_ios = 0x7f0802fc;
    public static final int netease_mpay__img_src_icon_label_priority = 0x7f0802fd;
    public static final int netease_mpay__img_src_icon_label_recommend = 0x7f0802fe;
    public static final int netease_mpay__img_src_icon_label_signing = 0x7f0802ff;
    public static final int netease_mpay__img_src_icon_mowang = 0x7f080300;
    /**
     * This icon_pay_ family has 15 entries (0x301 through 0x30f), while the pay_method_ family
     * below has 14 (0x31f through 0x32c). Some members exist in one family but not the other. For
     * account_balance the distance between the families is 30 (0x301 to 0x31f), but between their
     * last entries it is 29 (0x30f to 0x32c). Code moving between the two families must therefore
     * go by name.
     */
    public static final int netease_mpay__img_src_icon_pay_account_balance = 0x7f080301;
    public static final int netease_mpay__img_src_icon_pay_alipay = 0x7f080302;
    public static final int netease_mpay__img_src_icon_pay_alipayqr = 0x7f080303;
    public static final int netease_mpay__img_src_icon_pay_antcredit = 0x7f080304;
    public static final int netease_mpay__img_src_icon_pay_bankcard = 0x7f080305;
    public static final int netease_mpay__img_src_icon_pay_cloudflashpay = 0x7f080306;
    public static final int netease_mpay__img_src_icon_pay_cloudflashpayqr = 0x7f080307;
    public static final int netease_mpay__img_src_icon_pay_ecard = 0x7f080308;
    public static final int netease_mpay__img_src_icon_pay_epay = 0x7f080309;
    public static final int netease_mpay__img_src_icon_pay_mcard = 0x7f08030a;
    public static final int netease_mpay__img_src_icon_pay_tenpay = 0x7f08030b;
    public static final int netease_mpay__img_src_icon_pay_unionpay = 0x7f08030c;
    public static final int netease_mpay__img_src_icon_pay_uppay = 0x7f08030d;
    public static final int netease_mpay__img_src_icon_pay_wxpay = 0x7f08030e;
    public static final int netease_mpay__img_src_icon_pay_wxpayqr = 0x7f08030f;
    public static final int netease_mpay__img_src_icon_phone = 0x7f080310;
    public static final int netease_mpay__img_src_icon_phone02 = 0x7f080311;
    public static final int netease_mpay__img_src_icon_qq = 0x7f080312;
    public static final int netease_mpay__img_src_icon_qrcode = 0x7f080313;
    public static final int netease_mpay__img_src_icon_qrcode_success = 0x7f080314;
    public static final int netease_mpay__img_src_icon_right_arrow = 0x7f080315;
    public static final int netease_mpay__img_src_icon_selfhelp = 0x7f080316;
    public static final int netease_mpay__img_src_icon_success = 0x7f080317;
    public static final int netease_mpay__img_src_icon_toast_tips = 0x7f080318;
    public static final int netease_mpay__img_src_icon_visitor = 0x7f080319;
    public static final int netease_mpay__img_src_icon_wechat = 0x7f08031a;
    public static final int netease_mpay__img_src_icon_wechatpay = 0x7f08031b;
    public static final int netease_mpay__img_src_icon_wechatpay_scan = 0x7f08031c;
    public static final int netease_mpay__img_src_icon_weibo = 0x7f08031d;
    public static final int netease_mpay__img_src_icon_yixin = 0x7f08031e;
    public static final int netease_mpay__img_src_pay_method_account_balance = 0x7f08031f;
    public static final int netease_mpay__img_src_pay_method_alipay = 0x7f080320;
    public static final int netease_mpay__img_src_pay_method_alipayqr = 0x7f080321;
    public static final int netease_mpay__img_src_pay_method_antcredit = 0x7f080322;
    public static final int netease_mpay__img_src_pay_method_bankcard = 0x7f080323;
    public static final int netease_mpay__img_src_pay_method_ecard = 0x7f080324;
    public static final int netease_mpay__img_src_pay_method_epay = 0x7f080325;
    public static final int netease_mpay__img_src_pay_method_mcard = 0x7f080326;
    public static final int netease_mpay__img_src_pay_method_quickpass = 0x7f080327;
    public static final int netease_mpay__img_src_pay_method_quickpassqr = 0x7f080328;
    public static final int netease_mpay__img_src_pay_method_tenpay = 0x7f080329;
    public static final int netease_mpay__img_src_pay_method_unionpay = 0x7f08032a;
    public static final int netease_mpay__img_src_pay_method_wxpay = 0x7f08032b;
    public static final int netease_mpay__img_src_pay_method_wxpayqr = 0x7f08032c;
    public static final int netease_mpay__img_src_refresh_normal = 0x7f08032d;
    public static final int netease_mpay__img_src_refresh_pressed = 0x7f08032e;
    /**
     * The img_userlist entries use the four-way layout: landscape 0x32f, portrait 0x330,
     * pressed_landscape 0x331, pressed_portrait 0x332. Within this block orientation adds 1 and
     * pressed state adds 2, the same layout as img_phonelist at 0x2ca through 0x2cd.
     */
    public static final int netease_mpay__img_userlist_landscape = 0x7f08032f;
    public static final int netease_mpay__img_userlist_portrait = 0x7f080330;
    public static final int netease_mpay__img_userlist_pressed_landscape = 0x7f080331;
    public static final int netease_mpay__img_userlist_pressed_portrait = 0x7f080332;
    /**
     * listview_item at 0x333 is followed by its state_normal and state_pressed entries (0x334,
     * 0x335). mask_transparent at 0x337 through 0x339 repeats this base-then-states shape, and
     * toggle at 0x346 through 0x348 does too, with its states named off and on instead.
     */
    public static final int netease_mpay__listview_item = 0x7f080333;
    public static final int netease_mpay__listview_item_state_normal = 0x7f080334;
    public static final int netease_mpay__listview_item_state_pressed = 0x7f080335;
    public static final int netease_mpay__login_scan_code_login_toast_bg = 0x7f080336;
    public static final int netease_mpay__mask_transparent = 0x7f080337;
    public static final int netease_mpay__mask_transparent_state_normal = 0x7f080338;
    public static final int netease_mpay__mask_transparent_state_pressed = 0x7f080339;
    public static final int netease_mpay__pay_delete = 0x7f08033a;
    public static final int netease_mpay__pay_recharge_select_01 = 0x7f08033b;
    public static final int netease_mpay__pay_recharge_select_02 = 0x7f08033c;
    public static final int netease_mpay__payment_item = 0x7f08033d;
    public static final int netease_mpay__phonelist_landscape = 0x7f08033e;
    public static final int netease_mpay__phonelist_portrait = 0x7f08033f;
    public static final int netease_mpay__progressbar_green = 0x7f080340;
    public static final int netease_mpay__progressbar_red_anim = 0x7f080341;
    public static final int netease_mpay__qrcode_pay_code_fail = 0x7f080342;
    public static final int netease_mpay__qrcode_pay_small_scan = 0x7f080343;
    public static final int netease_mpay__refresh = 0x7f080344;
    public static final int netease_mpay__signlist = 0x7f080345;
    /**
     * The toggle states run off (0x347) then on (0x348). Adding a boolean's 0 or 1 to the off
     * value gives the right ID only because the two are adjacent in this listing.
     */
    public static final int netease_mpay__toggle = 0x7f080346;
    public static final int netease_mpay__toggle_state_off = 0x7f080347;
    public static final int netease_mpay__toggle_state_on = 0x7f080348;
    public static final int netease_mpay__user_info_background = 0x7f080349;
    /**
     * The userlist_button and userlist entries (0x34a through 0x34d) are plain landscape/portrait
     * pairs with no pressed variants, unlike the img_userlist block at 0x32f.
     */
    public static final int netease_mpay__userlist_button_landscape = 0x7f08034a;
    public static final int netease_mpay__userlist_button_portrait = 0x7f08034b;
    public static final int netease_mpay__userlist_landscape = 0x7f08034c;
    public static final int netease_mpay__userlist_portrait = 0x7f08034d;
    public static final int netease_mpay__webview_progress_bar = 0x7f08034e;
    /**
     * This is the last entry of the second run. Its low bits are 0x34f = 847, so the run spans 510
     * through 847 inclusive: 338 fields, each value used once. 0x7f08034f is 2131231567 in
     * decimal.
     */
    public static final int netease_mpay__window_net_test_background = 0x7f08034f;
    /**
     * Values 0x350 and 0x351 are skipped, so this third run starts at 0x352 (850). The
     * notification entries through 0x35d make 12 consecutive IDs.
     */
    public static final int notification_action_background = 0x7f080352;
    public static final int notification_bg = 0x7f080353;
    /**
     * notification_bg (0x353) and bg_low (0x354) come before all of their state entries. bg_low's
     * normal and pressed entries take 0x355 and 0x356, and only then do bg's own normal entries
     * follow at 0x357 and 0x358. A base and its states are therefore not always adjacent.
     */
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
     * After 0x35d the next value is 0x377 (887), so 25 values, 0x35e through 0x376, do not appear
     * here. 0x7f080377 is 2131231607 in decimal.
     */
    public static final int tooltip_frame_dark = 0x7f080377;
    /**
     * This is the final and highest value, 0x7f080378 = 2131231608. The range from the lowest
     * low-bit value, 6, up to this 888 holds 883 numbers. Of those, 436 are used and 447 (420 + 2
     * + 25) are left out, so finding an ID between the first and last constant does not prove it
     * is listed here.
     */
    public static final int tooltip_frame_light = 0x7f080378;
}
