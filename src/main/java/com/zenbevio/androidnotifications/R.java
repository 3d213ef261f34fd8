package com.zenbevio.androidnotifications;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int FontFamily_fontProviderAuthority = 0x0;
        public static final int FontFamily_fontProviderCerts = 0x1;
        public static final int FontFamily_fontProviderFetchStrategy = 0x2;
        public static final int FontFamily_fontProviderFetchTimeout = 0x3;
        public static final int FontFamily_fontProviderPackage = 0x4;
        public static final int FontFamily_fontProviderQuery = 0x5;
        public static final int FontFamilyFont_font = 0x0;
        public static final int FontFamilyFont_fontStyle = 0x1;
        public static final int FontFamilyFont_fontWeight = 0x2;
        public static final int[] FontFamily = {
                0x7f020009, 0x7f02000a, 0x7f02000b, 0x7f02000c,
                0x7f02000d, 0x7f02000e
        };
        public static final int[] FontFamilyFont = {
                0x7f020008, 0x7f02000f, 0x7f020010
        };

    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 0x7f0d0001;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d0002;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d0004;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d0007;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d0009;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d0010;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d0011;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 0x7f0c0044;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 0x7f090043;
        public static final int notification_action_tombstone = 0x7f090044;
        public static final int notification_template_custom_big = 0x7f09004b;
        public static final int notification_template_icon_group = 0x7f09004c;
        public static final int notification_template_part_chronometer = 0x7f090050;
        public static final int notification_template_part_time = 0x7f090051;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 0x7f080000;
        public static final int status_bar_notification_info_maxnum = 0x7f080002;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 0x7f070001;
        public static final int action_divider = 0x7f070002;
        public static final int action_image = 0x7f070003;
        public static final int action_text = 0x7f070004;
        public static final int actions = 0x7f070005;
        public static final int async = 0x7f070011;
        public static final int blocking = 0x7f070012;
        public static final int chronometer = 0x7f070016;
        public static final int forever = 0x7f07001d;
        public static final int icon = 0x7f07001e;
        public static final int icon_group = 0x7f07001f;
        public static final int info = 0x7f070023;
        public static final int italic = 0x7f070024;
        public static final int line1 = 0x7f0700a0;
        public static final int line3 = 0x7f0700a1;
        public static final int normal = 0x7f070106;
        public static final int notification_background = 0x7f070107;
        public static final int notification_main_column = 0x7f070108;
        public static final int notification_main_column_container = 0x7f070109;
        public static final int right_icon = 0x7f07010c;
        public static final int right_side = 0x7f07010d;
        public static final int text = 0x7f070121;
        public static final int text2 = 0x7f070122;
        public static final int time = 0x7f070125;
        public static final int title = 0x7f070126;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int default_icon = 0x7f060007;
        public static final int notification_action_background = 0x7f0600a4;
        public static final int notification_bg = 0x7f0600a5;
        public static final int notification_bg_low = 0x7f0600a6;
        public static final int notification_bg_low_normal = 0x7f0600a7;
        public static final int notification_bg_low_pressed = 0x7f0600a8;
        public static final int notification_bg_normal = 0x7f0600a9;
        public static final int notification_bg_normal_pressed = 0x7f0600aa;
        public static final int notification_icon_background = 0x7f0600ab;
        public static final int notification_template_icon_bg = 0x7f0600ac;
        public static final int notification_template_icon_low_bg = 0x7f0600ad;
        public static final int notification_tile_bg = 0x7f0600ae;
        public static final int notify_panel_notification_icon_bg = 0x7f0600af;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 0x7f050000;
        public static final int compat_button_inset_vertical_material = 0x7f050001;
        public static final int compat_button_padding_horizontal_material = 0x7f050002;
        public static final int compat_button_padding_vertical_material = 0x7f050003;
        public static final int compat_control_corner_material = 0x7f050004;
        public static final int notification_action_icon_size = 0x7f050016;
        public static final int notification_action_text_size = 0x7f050017;
        public static final int notification_big_circle_margin = 0x7f050018;
        public static final int notification_content_margin_start = 0x7f050019;
        public static final int notification_large_icon_height = 0x7f05001a;
        public static final int notification_large_icon_width = 0x7f05001b;
        public static final int notification_main_column_padding_top = 0x7f05001c;
        public static final int notification_media_narrow_margin = 0x7f05001d;
        public static final int notification_right_icon_size = 0x7f05001e;
        public static final int notification_right_side_padding_top = 0x7f05001f;
        public static final int notification_small_icon_background_padding = 0x7f050020;
        public static final int notification_small_icon_size_as_large = 0x7f050021;
        public static final int notification_subtext_size = 0x7f050022;
        public static final int notification_top_pad = 0x7f050023;
        public static final int notification_top_pad_large_text = 0x7f050024;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 0x7f04002a;
        public static final int notification_icon_bg_color = 0x7f04002b;
        public static final int primary_text_default_material_dark = 0x7f04002d;
        public static final int ripple_material_light = 0x7f04002e;
        public static final int secondary_text_default_material_dark = 0x7f04002f;
        public static final int secondary_text_default_material_light = 0x7f040030;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 0x7f030000;
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 0x7f020008;
        public static final int fontProviderAuthority = 0x7f020009;
        public static final int fontProviderCerts = 0x7f02000a;
        public static final int fontProviderFetchStrategy = 0x7f02000b;
        public static final int fontProviderFetchTimeout = 0x7f02000c;
        public static final int fontProviderPackage = 0x7f02000d;
        public static final int fontProviderQuery = 0x7f02000e;
        public static final int fontStyle = 0x7f02000f;
        public static final int fontWeight = 0x7f020010;
    }
}
