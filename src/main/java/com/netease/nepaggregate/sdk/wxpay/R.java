package com.netease.nepaggregate.sdk.wxpay;

public final class R {

    public static final class id {
        public static final int action0 = 0x7f09000d;
        public static final int action_container = 0x7f090015;
        public static final int action_divider = 0x7f090017;
        public static final int action_image = 0x7f090018;
        public static final int action_text = 0x7f09001e;
        public static final int actions = 0x7f090025;
        public static final int async = 0x7f090043;
        public static final int blocking = 0x7f09004c;
        public static final int cancel_action = 0x7f090058;
        public static final int chronometer = 0x7f090061;
        public static final int end_padder = 0x7f09009e;
        public static final int forever = 0x7f0900cf;
        public static final int icon = 0x7f0901ed;
        public static final int icon_group = 0x7f0901ee;
        public static final int info = 0x7f0901fc;
        public static final int italic = 0x7f0901ff;
        public static final int line1 = 0x7f090211;
        public static final int line3 = 0x7f090212;
        public static final int media_actions = 0x7f090219;
        public static final int normal = 0x7f090417;
        public static final int notification_background = 0x7f090418;
        public static final int notification_main_column = 0x7f090419;
        public static final int notification_main_column_container = 0x7f09041a;
        public static final int right_icon = 0x7f090451;
        public static final int right_side = 0x7f090453;
        public static final int status_bar_latest_event_content = 0x7f09048f;
        public static final int text = 0x7f09049b;
        public static final int text2 = 0x7f09049c;
        public static final int time = 0x7f0904aa;
        public static final int title = 0x7f0904ae;
    }

    public static final class layout {
        public static final int notification_action = 0x7f0c0155;
        public static final int notification_action_tombstone = 0x7f0c0156;
        public static final int notification_media_action = 0x7f0c0157;
        public static final int notification_media_cancel_action = 0x7f0c0158;
        public static final int notification_template_big_media = 0x7f0c0159;
        public static final int notification_template_big_media_custom = 0x7f0c015a;
        public static final int notification_template_big_media_narrow = 0x7f0c015b;
        public static final int notification_template_big_media_narrow_custom = 0x7f0c015c;
        public static final int notification_template_custom_big = 0x7f0c015d;
        public static final int notification_template_icon_group = 0x7f0c015e;
        public static final int notification_template_lines_media = 0x7f0c015f;
        public static final int notification_template_media = 0x7f0c0160;
        public static final int notification_template_media_custom = 0x7f0c0161;
        public static final int notification_template_part_chronometer = 0x7f0c0162;
        public static final int notification_template_part_time = 0x7f0c0163;
        public static final int wx_pay_result = 0x7f0c017c;
    }

    public static final class drawable {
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
    }

    public static final class attr {
        public static final int font = 0x7f040104;
        public static final int fontProviderAuthority = 0x7f040106;
        public static final int fontProviderCerts = 0x7f040107;
        public static final int fontProviderFetchStrategy = 0x7f040108;
        public static final int fontProviderFetchTimeout = 0x7f040109;
        public static final int fontProviderPackage = 0x7f04010a;
        public static final int fontProviderQuery = 0x7f04010b;
        public static final int fontStyle = 0x7f04010c;
        public static final int fontWeight = 0x7f04010e;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f07004e;
        public static final int compat_button_inset_vertical_material = 0x7f07004f;
        public static final int compat_button_padding_horizontal_material = 0x7f070050;
        public static final int compat_button_padding_vertical_material = 0x7f070051;
        public static final int compat_control_corner_material = 0x7f070052;
        public static final int notification_action_icon_size = 0x7f070290;
        public static final int notification_action_text_size = 0x7f070291;
        public static final int notification_big_circle_margin = 0x7f070292;
        public static final int notification_content_margin_start = 0x7f070293;
        public static final int notification_large_icon_height = 0x7f070294;
        public static final int notification_large_icon_width = 0x7f070295;
        public static final int notification_main_column_padding_top = 0x7f070296;
        public static final int notification_media_narrow_margin = 0x7f070297;
        public static final int notification_right_icon_size = 0x7f070298;
        public static final int notification_right_side_padding_top = 0x7f070299;
        public static final int notification_small_icon_background_padding = 0x7f07029a;
        public static final int notification_small_icon_size_as_large = 0x7f07029b;
        public static final int notification_subtext_size = 0x7f07029c;
        public static final int notification_top_pad = 0x7f07029d;
        public static final int notification_top_pad_large_text = 0x7f07029e;
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f06017e;
        public static final int notification_icon_bg_color = 0x7f06017f;
        public static final int notification_material_background_media_default_color = 0x7f060180;
        public static final int primary_text_default_material_dark = 0x7f06019e;
        public static final int ripple_material_light = 0x7f0601a5;
        public static final int secondary_text_default_material_dark = 0x7f0601a6;
        public static final int secondary_text_default_material_light = 0x7f0601a7;
    }

    public static final class string {
        public static final int app_name = 0x7f0e003a;
        public static final int status_bar_notification_info_overflow = 0x7f0e04a0;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0f01e8;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0f01e9;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0f01ea;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f01eb;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0f01ec;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0f01ed;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0f01ee;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0f01ef;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0f01f0;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0f01f1;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0f0297;
        public static final int Widget_Compat_NotificationActionText = 0x7f0f0298;
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {
                2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843
        };
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130968836,
                2130968844, 2130968845, 2130968846, 2130969211
        };
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0a0004;
        public static final int status_bar_notification_info_maxnum = 0x7f0a000e;
    }
}
