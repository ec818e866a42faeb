/*
 * Maps 337 names to fixed int values for Android's id resources, with no methods and no state that
 * changes. Each field is a constant variable, so code that reads one gets the literal copied in
 * when that code is compiled. Every value is distinct, and the values rise from the first field to
 * the last in step with the names, which follow character-code order. The gaps between
 * neighbouring values are uneven, from none up to 413, so no id can be worked out from another and
 * each must be used by its exact name.
 */
package com.netease.android.zennorio.plugin.image;

/**
 * Only constant fields live here. Each is a static final int set from a literal, so the compiler
 * copies the value into every class that reads it. Changing a number here therefore has no effect
 * on classes that are not recompiled. The same rule lets any of these fields serve as a switch
 * case label.
 */
public final class R$id {
    /**
     * The two capitalised names come before all lowercase ones because the fields follow
     * character-code order, and the values follow the same order. MultiLine is 2131296260 and
     * NoPrompt is 2131296261, then action0 jumps to 2131296269, so the seven values in between
     * belong to no field in this class.
     */
    public static final int MultiLine = 2131296260;
    public static final int NoPrompt = 2131296261;
    /**
     * action0 sorts ahead of action_bar because the digit 0 has a lower character code than the
     * underscore. From here through action_text the values run from 2131296269 to 2131296286 with
     * no gap: eighteen fields for eighteen values.
     */
    public static final int action0 = 2131296269;
    public static final int action_bar = 2131296270;
    public static final int action_bar_activity_content = 2131296271;
    public static final int action_bar_container = 2131296272;
    public static final int action_bar_root = 2131296273;
    public static final int action_bar_spinner = 2131296274;
    public static final int action_bar_subtitle = 2131296275;
    public static final int action_bar_title = 2131296276;
    public static final int action_container = 2131296277;
    public static final int action_context_bar = 2131296278;
    public static final int action_divider = 2131296279;
    public static final int action_image = 2131296280;
    public static final int action_menu_divider = 2131296281;
    public static final int action_menu_presenter = 2131296282;
    public static final int action_mode_bar = 2131296283;
    public static final int action_mode_bar_stub = 2131296284;
    public static final int action_mode_close_button = 2131296285;
    public static final int action_text = 2131296286;
    /**
     * The actionbar_ names differ from the action_bar_ names by a single underscore but hold
     * different values. For example, actionbar_title is 2131296292 while action_bar_title is
     * 2131296276. Both are plain ints, so picking the wrong one compiles without complaint and
     * simply yields the other id.
     */
    public static final int actionbar_center_container = 2131296287;
    public static final int actionbar_left_btn = 2131296288;
    public static final int actionbar_left_container = 2131296289;
    public static final int actionbar_right_btn = 2131296290;
    public static final int actionbar_right_container = 2131296291;
    public static final int actionbar_title = 2131296292;
    public static final int actions = 2131296293;
    public static final int activity_chooser_view_content = 2131296294;
    public static final int add = 2131296295;
    /**
     * After add at 2131296295 the next value is 2131296298, so 2131296296 and 2131296297 are taken
     * by no field here.
     */
    public static final int alertTitle = 2131296298;
    public static final int align = 2131296299;
    /**
     * async at 2131296323 follows align at 2131296299, a step of 24. Steps like this recur below,
     * so code must not assume that neighbouring names have neighbouring values.
     */
    public static final int async = 2131296323;
    public static final int auto = 2131296324;
    public static final int base_fragment_layout_id = 2131296328;
    public static final int baseline = 2131296329;
    public static final int bg_view = 2131296331;
    public static final int blocking = 2131296332;
    public static final int bottom = 2131296333;
    public static final int btm_layout = 2131296336;
    /**
     * Four cancel-related names hold four different values: btn_cancel 2131296337, cancel
     * 2131296343, cancel_action 2131296344 and cancel_btn 2131296345. None of them can stand in
     * for another.
     */
    public static final int btn_cancel = 2131296337;
    public static final int btn_confirm = 2131296338;
    public static final int bucket_name = 2131296341;
    public static final int buttonPanel = 2131296342;
    public static final int cancel = 2131296343;
    public static final int cancel_action = 2131296344;
    public static final int cancel_btn = 2131296345;
    public static final int center = 2131296347;
    public static final int checkbox = 2131296352;
    public static final int chronometer = 2131296353;
    public static final int close_btn = 2131296356;
    public static final int color_iv = 2131296358;
    public static final int column = 2131296359;
    public static final int column_reverse = 2131296360;
    /**
     * The three common_desc_dialog_yes_and_no_ fields take 2131296361 to 2131296363, with no
     * overlap. The two common_mini_top_dialog_ fields follow directly at 2131296364 and
     * 2131296365.
     */
    public static final int common_desc_dialog_yes_and_no_guideline = 2131296361;
    public static final int common_desc_dialog_yes_and_no_sure_constrain_layout = 2131296362;
    public static final int common_desc_dialog_yes_and_no_sure_layout = 2131296363;
    public static final int common_mini_top_dialog_btn = 2131296364;
    public static final int common_mini_top_dialog_text = 2131296365;
    public static final int common_tag_mask_drawable = 2131296366;
    public static final int container = 2131296368;
    public static final int content = 2131296369;
    public static final int contentPanel = 2131296370;
    public static final int content_container = 2131296371;
    public static final int content_view_pager = 2131296373;
    public static final int controls_shadow = 2131296375;
    public static final int controls_wrapper = 2131296376;
    public static final int coordinator = 2131296377;
    public static final int corner_tip_layout = 2131296378;
    public static final int corner_tip_text = 2131296379;
    public static final int custom = 2131296380;
    public static final int customPanel = 2131296381;
    public static final int decor_content_parent = 2131296382;
    public static final int default_activity_button = 2131296383;
    public static final int desc_tv = 2131296384;
    public static final int design_bottom_sheet = 2131296385;
    public static final int design_menu_item_action_area = 2131296386;
    public static final int design_menu_item_action_area_stub = 2131296387;
    public static final int design_menu_item_text = 2131296388;
    public static final int design_navigation_view = 2131296389;
    /**
     * dialog_custom_container is 2131296395 and the next field, dialog_message, is 2131296402.
     * That leaves the six values from 2131296396 to 2131296401 unused here.
     */
    public static final int dialog_cancel = 2131296391;
    public static final int dialog_cancel_iv = 2131296392;
    public static final int dialog_container = 2131296394;
    public static final int dialog_custom_container = 2131296395;
    public static final int dialog_message = 2131296402;
    public static final int dialog_sure = 2131296403;
    public static final int dialog_sure_iv = 2131296404;
    public static final int dialog_title = 2131296405;
    public static final int dialog_title_iv = 2131296406;
    public static final int edit_query = 2131296411;
    public static final int end = 2131296413;
    public static final int end_padder = 2131296414;
    /**
     * The enhance_ names through enhance_webview_layout_webview hold 2131296415 to 2131296448,
     * thirty-four consecutive values. end at 2131296413 and end_padder at 2131296414 just above
     * extend the same unbroken run.
     */
    public static final int enhance_divider = 2131296415;
    public static final int enhance_share_grid = 2131296416;
    public static final int enhance_share_hide = 2131296417;
    public static final int enhance_share_img = 2131296418;
    public static final int enhance_share_item_icon = 2131296419;
    public static final int enhance_share_item_text = 2131296420;
    public static final int enhance_toast_view_status_icon = 2131296421;
    public static final int enhance_toast_view_status_text = 2131296422;
    public static final int enhance_toast_view_text = 2131296423;
    public static final int enhance_upgrade_description = 2131296424;
    public static final int enhance_upgrade_done_install = 2131296425;
    public static final int enhance_upgrade_done_retry = 2131296426;
    public static final int enhance_upgrade_download = 2131296427;
    public static final int enhance_upgrade_downloading_error = 2131296428;
    public static final int enhance_upgrade_img_downloading = 2131296429;
    public static final int enhance_upgrade_img_finish = 2131296430;
    public static final int enhance_upgrade_layout_display = 2131296431;
    public static final int enhance_upgrade_layout_downloading = 2131296432;
    public static final int enhance_upgrade_layout_finish = 2131296433;
    public static final int enhance_upgrade_operate_pause = 2131296434;
    public static final int enhance_upgrade_operate_resume = 2131296435;
    public static final int enhance_upgrade_operate_retry = 2131296436;
    public static final int enhance_upgrade_prepare_btn = 2131296437;
    public static final int enhance_upgrade_progress_bar = 2131296438;
    public static final int enhance_upgrade_progress_bar_finish = 2131296439;
    public static final int enhance_upgrade_progress_tips = 2131296440;
    public static final int enhance_upgrade_quit = 2131296441;
    public static final int enhance_upgrade_start = 2131296442;
    public static final int enhance_upgrade_tips_finish = 2131296443;
    public static final int enhance_upgrade_title = 2131296444;
    public static final int enhance_webview_layout_error_layout = 2131296445;
    public static final int enhance_webview_layout_error_reload = 2131296446;
    public static final int enhance_webview_layout_progress = 2131296447;
    public static final int enhance_webview_layout_webview = 2131296448;
    /**
     * environments is 2131296451. network_service_environments further down is 2131297292, a
     * separate constant even though its name ends the same way.
     */
    public static final int environments = 2131296451;
    public static final int expand_activities_button = 2131296453;
    public static final int expanded_menu = 2131296454;
    public static final int fill = 2131296455;
    public static final int filled = 2131296458;
    public static final int fixed = 2131296459;
    public static final int flex_end = 2131296461;
    public static final int flex_start = 2131296462;
    public static final int forever = 2131296463;
    public static final int free_time_tv = 2131296465;
    public static final int gallery_grid_view = 2131296466;
    public static final int gallery_select_spinner = 2131296467;
    /**
     * ghost_view jumps to 2131296738 from 2131296467 on the line before, a step of 271. This is
     * the first of the two large breaks in this class.
     */
    public static final int ghost_view = 2131296738;
    public static final int glide_custom_view_target_tag = 2131296739;
    public static final int gone = 2131296740;
    public static final int group_divider = 2131296741;
    public static final int header_container = 2131296743;
    public static final int header_selected = 2131296744;
    public static final int header_title = 2131296745;
    public static final int home = 2131296746;
    public static final int icon = 2131296749;
    public static final int icon_group = 2131296750;
    public static final int icon_iv = 2131296751;
    /**
     * image through image_viewer_img_info take ten consecutive values, 2131296753 to 2131296762.
     * Other fields holding image in mid-name, such as image_view_state_scale, belong to this same
     * run, not to a separate one.
     */
    public static final int image = 2131296753;
    public static final int image_preview = 2131296754;
    public static final int image_tag_id = 2131296755;
    public static final int image_view = 2131296756;
    public static final int image_view_crop = 2131296757;
    public static final int image_view_logo = 2131296758;
    public static final int image_view_state_aspect_ratio = 2131296759;
    public static final int image_view_state_rotate = 2131296760;
    public static final int image_view_state_scale = 2131296761;
    public static final int image_viewer_img_info = 2131296762;
    public static final int info = 2131296764;
    public static final int invisible = 2131296766;
    public static final int italic = 2131296767;
    public static final int item_split_view = 2131296768;
    public static final int item_touch_helper_previous_elevation = 2131296769;
    public static final int labeled = 2131296773;
    public static final int largeLabel = 2131296774;
    public static final int last_click_view_time_id = 2131296775;
    public static final int layout_aspect_ratio = 2131296776;
    public static final int layout_rotate_wheel = 2131296777;
    public static final int layout_scale_wheel = 2131296778;
    public static final int left = 2131296779;
    public static final int line1 = 2131296785;
    public static final int line3 = 2131296786;
    public static final int listMode = 2131296787;
    public static final int list_item = 2131296788;
    public static final int masked = 2131296792;
    public static final int media_actions = 2131296793;
    public static final int menu_crop = 2131296794;
    public static final int menu_item_title = 2131296795;
    public static final int menu_loader = 2131296796;
    public static final int message = 2131296798;
    public static final int mini = 2131296800;
    /**
     * These sit on adjacent lines but not at adjacent values. mini_flag_non_vip_layout is
     * 2131296811 and mini_flag_vip_layout is 2131296814, after a step of 11 from mini at
     * 2131296800.
     */
    public static final int mini_flag_non_vip_layout = 2131296811;
    public static final int mini_flag_vip_layout = 2131296814;
    public static final int mtrl_child_content_container = 2131296873;
    public static final int mtrl_internal_children_alpha_tag = 2131296874;
    public static final int multiply = 2131296875;
    public static final int navigation_header_container = 2131296878;
    public static final int nested_enable = 2131296879;
    /**
     * network_service_environments jumps to 2131297292 from nested_enable at 2131296879. That step
     * of 413 is the second large break and the widest gap in the class.
     */
    public static final int network_service_environments = 2131297292;
    public static final int network_service_environments_h5 = 2131297293;
    public static final int network_service_restart = 2131297294;
    /**
     * no_btn is 2131297297, ok_btn 2131297315 and yes_btn 2131297525. They are three unrelated
     * values, linked only by how they are named.
     */
    public static final int no_btn = 2131297297;
    public static final int none = 2131297299;
    public static final int none_use_id_1 = 2131297300;
    public static final int normal = 2131297303;
    public static final int notification_background = 2131297304;
    public static final int notification_main_column = 2131297305;
    public static final int notification_main_column_container = 2131297306;
    public static final int nowrap = 2131297314;
    public static final int ok_btn = 2131297315;
    public static final int open_header_view = 2131297316;
    public static final int open_loading_group = 2131297317;
    public static final int open_rl_container = 2131297318;
    public static final int outline = 2131297319;
    public static final int packed = 2131297320;
    public static final int parallax = 2131297321;
    public static final int parent = 2131297322;
    public static final int parentPanel = 2131297323;
    public static final int parent_matrix = 2131297324;
    public static final int per_day_price_tv = 2131297329;
    public static final int percent = 2131297330;
    public static final int pin = 2131297333;
    public static final int point_iv = 2131297334;
    public static final int progress_bar = 2131297336;
    public static final int progress_circular = 2131297337;
    public static final int progress_horizontal = 2131297338;
    public static final int radio = 2131297346;
    public static final int restart = 2131297357;
    public static final int retry_btn = 2131297358;
    public static final int right = 2131297359;
    public static final int right_icon = 2131297361;
    public static final int right_side = 2131297363;
    public static final int rotate_scroll_wheel = 2131297365;
    public static final int row = 2131297366;
    public static final int row_reverse = 2131297367;
    public static final int save_image_matrix = 2131297368;
    public static final int save_non_transition_alpha = 2131297369;
    public static final int save_scale_type = 2131297370;
    public static final int scale_scroll_wheel = 2131297371;
    public static final int screen = 2131297372;
    public static final int scrollIndicatorDown = 2131297374;
    public static final int scrollIndicatorUp = 2131297375;
    /**
     * scrollView and scroll_view are separate fields, 2131297376 and 2131297377, and scrollable is
     * 2131297378. Names that differ only in case or by an underscore still need their exact
     * spelling.
     */
    public static final int scrollView = 2131297376;
    public static final int scroll_view = 2131297377;
    public static final int scrollable = 2131297378;
    public static final int search_badge = 2131297379;
    public static final int search_bar = 2131297380;
    public static final int search_button = 2131297381;
    public static final int search_close_btn = 2131297382;
    public static final int search_edit_frame = 2131297383;
    public static final int search_go_btn = 2131297384;
    public static final int search_mag_icon = 2131297385;
    public static final int search_plate = 2131297386;
    public static final int search_src_text = 2131297387;
    public static final int search_voice_btn = 2131297388;
    public static final int select_dialog_listview = 2131297389;
    public static final int selected = 2131297390;
    public static final int shortcut = 2131297391;
    public static final int singleLine = 2131297395;
    public static final int smallLabel = 2131297396;
    public static final int snackbar_action = 2131297397;
    public static final int snackbar_text = 2131297398;
    public static final int space_around = 2131297401;
    public static final int space_between = 2131297402;
    public static final int space_evenly = 2131297403;
    public static final int spacer = 2131297404;
    public static final int spinner_arrow = 2131297405;
    public static final int split_action_bar = 2131297406;
    public static final int spread = 2131297407;
    public static final int spread_inside = 2131297408;
    /**
     * src_atop, src_in and src_over take 2131297409, 2131297410 and 2131297411. start then skips
     * 2131297412 and takes 2131297413.
     */
    public static final int src_atop = 2131297409;
    public static final int src_in = 2131297410;
    public static final int src_over = 2131297411;
    public static final int start = 2131297413;
    /**
     * state_action through state_title hold nine consecutive values, 2131297414 to 2131297422.
     * state_aspect_ratio here is 2131297415, distinct from image_view_state_aspect_ratio at
     * 2131296759 and layout_aspect_ratio at 2131296776.
     */
    public static final int state_action = 2131297414;
    public static final int state_aspect_ratio = 2131297415;
    public static final int state_error_view = 2131297416;
    public static final int state_icon = 2131297417;
    public static final int state_loading_view = 2131297418;
    public static final int state_message = 2131297419;
    public static final int state_rotate = 2131297420;
    public static final int state_scale = 2131297421;
    public static final int state_title = 2131297422;
    public static final int status_bar_latest_event_content = 2131297423;
    public static final int stretch = 2131297424;
    public static final int submenuarrow = 2131297425;
    public static final int submit_area = 2131297426;
    public static final int tabMode = 2131297428;
    /**
     * tag_effect_press_alpha through tag_visible_state take 2131297429 to 2131297434. Like every
     * field here, they are only ints and carry no type that marks them as tag keys.
     */
    public static final int tag_effect_press_alpha = 2131297429;
    public static final int tag_effect_source_alpha = 2131297430;
    public static final int tag_transition_group = 2131297431;
    public static final int tag_unhandled_key_event_manager = 2131297432;
    public static final int tag_unhandled_key_listeners = 2131297433;
    public static final int tag_visible_state = 2131297434;
    public static final int text = 2131297435;
    public static final int text2 = 2131297436;
    public static final int textSpacerNoButtons = 2131297437;
    public static final int textSpacerNoTitle = 2131297438;
    public static final int text_input_password_toggle = 2131297440;
    public static final int text_tv = 2131297441;
    public static final int text_view_crop = 2131297443;
    public static final int text_view_rotate = 2131297444;
    public static final int text_view_scale = 2131297445;
    public static final int textinput_counter = 2131297446;
    public static final int textinput_error = 2131297447;
    public static final int textinput_helper_text = 2131297448;
    public static final int thumb_iv = 2131297449;
    public static final int time = 2131297450;
    public static final int time_tv = 2131297453;
    /**
     * title, titleDividerNoCustom, title_template and title_tv hold 2131297454 to 2131297457.
     * toolbar_title at 2131297459 and tv_title at 2131297487 are other values.
     */
    public static final int title = 2131297454;
    public static final int titleDividerNoCustom = 2131297455;
    public static final int title_template = 2131297456;
    public static final int title_tv = 2131297457;
    public static final int toolbar = 2131297458;
    public static final int toolbar_title = 2131297459;
    public static final int top = 2131297461;
    public static final int topPanel = 2131297462;
    public static final int top_container = 2131297465;
    public static final int touch_outside = 2131297469;
    public static final int transition_current_scene = 2131297470;
    public static final int transition_layout_save = 2131297471;
    public static final int transition_position = 2131297472;
    public static final int transition_scene_layoutid_cache = 2131297473;
    public static final int transition_transform = 2131297474;
    public static final int tv_confirm = 2131297475;
    public static final int tv_content = 2131297477;
    public static final int tv_title = 2131297487;
    /**
     * ucrop, ucrop_frame and ucrop_photobox take 2131297490, 2131297491 and 2131297492.
     */
    public static final int ucrop = 2131297490;
    public static final int ucrop_frame = 2131297491;
    public static final int ucrop_photobox = 2131297492;
    public static final int uniform = 2131297493;
    public static final int unlabeled = 2131297494;
    public static final int unlimited_play_card_iv = 2131297495;
    public static final int unlimited_vip_play_card_iv = 2131297496;
    public static final int up = 2131297497;
    public static final int view_offset_helper = 2131297503;
    public static final int view_overlay = 2131297504;
    public static final int view_pager = 2131297505;
    public static final int visible = 2131297514;
    public static final int wrap = 2131297518;
    public static final int wrap_content = 2131297519;
    public static final int wrap_reverse = 2131297520;
    public static final int wrapper_controls = 2131297521;
    public static final int wrapper_reset_rotate = 2131297522;
    public static final int wrapper_rotate_by_angle = 2131297523;
    public static final int wrapper_states = 2131297524;
    /**
     * yes_btn ends the class with the largest value, 2131297525. The span down to the smallest,
     * 2131296260, is 1265, so 337 fields fill 1266 possible values. 2131297525 is still 16186122
     * below Integer.MAX_VALUE, so every value here is a positive int.
     */
    public static final int yes_btn = 2131297525;
}
