package androidx.core;

public final class R {
  private R() {

  }
  public static final class attr {
    private attr() {

    }
    public static final int font=0x7F020080;
    public static final int fontProviderAuthority=0x7F020082;
    public static final int fontProviderCerts=0x7F020083;
    public static final int fontProviderFetchStrategy=0x7F020084;
    public static final int fontProviderFetchTimeout=0x7F020085;
    public static final int fontProviderPackage=0x7F020086;
    public static final int fontProviderQuery=0x7F020087;
    public static final int fontStyle=0x7F020088;
    public static final int fontVariationSettings=0x7F020089;
    public static final int fontWeight=0x7F02008A;
    public static final int ttcIndex=0x7F020145;
    public static final int alpha=0x7F02002A;
  }
  public static final class color {
    private color() {

    }
    public static final int notification_icon_bg_color=0x7F04004F;
    public static final int ripple_material_light=0x7F040059;
    public static final int secondary_text_default_material_light=0x7F04005B;
    public static final int notification_action_color_filter=0x7F04004E;
  }
  public static final class dimen {
    private dimen() {

    }
    public static final int compat_button_inset_horizontal_material=0x7F05004D;
    public static final int compat_button_inset_vertical_material=0x7F05004E;
    public static final int compat_button_padding_horizontal_material=0x7F05004F;
    public static final int compat_button_padding_vertical_material=0x7F050050;
    public static final int compat_control_corner_material=0x7F050051;
    public static final int notification_action_icon_size=0x7F05005D;
    public static final int notification_action_text_size=0x7F05005E;
    public static final int notification_content_margin_start=0x7F050060;
    public static final int notification_large_icon_height=0x7F050061;
    public static final int notification_main_column_padding_top=0x7F050063;
    public static final int notification_media_narrow_margin=0x7F050064;
    public static final int notification_right_side_padding_top=0x7F050066;
    public static final int compat_notification_large_icon_max_height=0x7F050052;
    public static final int compat_notification_large_icon_max_width=0x7F050053;
    public static final int notification_big_circle_margin=0x7F05005F;
    public static final int notification_large_icon_width=0x7F050062;
    public static final int notification_right_icon_size=0x7F050065;
    public static final int notification_small_icon_background_padding=0x7F050067;
    public static final int notification_small_icon_size_as_large=0x7F050068;
    public static final int notification_subtext_size=0x7F050069;
    public static final int notification_top_pad=0x7F05006A;
    public static final int notification_top_pad_large_text=0x7F05006B;
  }
  public static final class drawable {
    private drawable() {

    }
    public static final int notification_action_background=0x7F06006E;
    public static final int notification_bg_low_normal=0x7F060071;
    public static final int notification_bg_low_pressed=0x7F060072;
    public static final int notification_bg_normal=0x7F060073;
    public static final int notification_bg_normal_pressed=0x7F060074;
    public static final int notification_tile_bg=0x7F060078;
    public static final int notify_panel_notification_icon_bg=0x7F060079;
    public static final int notification_bg=0x7F06006F;
    public static final int notification_bg_low=0x7F060070;
    public static final int notification_icon_background=0x7F060075;
    public static final int notification_template_icon_bg=0x7F060076;
    public static final int notification_template_icon_low_bg=0x7F060077;
  }
  public static final class id {
    private id() {

    }
    public static final int action_container=0x7F07000E;
    public static final int action_divider=0x7F070010;
    public static final int action_image=0x7F070011;
    public static final int action_text=0x7F070017;
    public static final int actions=0x7F070018;
    public static final int chronometer=0x7F070032;
    public static final int icon=0x7F07004F;
    public static final int info=0x7F070055;
    public static final int line1=0x7F07005B;
    public static final int line3=0x7F07005C;
    public static final int async=0x7F070020;
    public static final int blocking=0x7F070024;
    public static final int forever=0x7F070048;
    public static final int icon_group=0x7F070050;
    public static final int italic=0x7F070058;
    public static final int normal=0x7F070064;
    public static final int notification_background=0x7F070065;
    public static final int notification_main_column=0x7F070066;
    public static final int notification_main_column_container=0x7F070067;
    public static final int right_icon=0x7F070070;
    public static final int right_side=0x7F070071;
    public static final int tag_transition_group=0x7F070093;
    public static final int tag_unhandled_key_event_manager=0x7F070094;
    public static final int tag_unhandled_key_listeners=0x7F070095;
    public static final int text=0x7F070096;
    public static final int text2=0x7F070097;
    public static final int time=0x7F07009A;
    public static final int title=0x7F07009B;
  }
  public static final class integer {
    private integer() {

    }
    public static final int status_bar_notification_info_maxnum=0x7F080005;
  }
  public static final class layout {
    private layout() {

    }
    public static final int notification_action=0x7F09001F;
    public static final int notification_action_tombstone=0x7F090020;
    public static final int notification_template_custom_big=0x7F090021;
    public static final int notification_template_icon_group=0x7F090022;
    public static final int notification_template_part_chronometer=0x7F090023;
    public static final int notification_template_part_time=0x7F090024;
  }
  public static final class string {
    private string() {

    }
    public static final int status_bar_notification_info_overflow=0x7F0C0058;
  }
  public static final class style {
    private style() {

    }
    public static final int TextAppearance_Compat_Notification_Info=0x7F0D00ED;
    public static final int TextAppearance_Compat_Notification_Time=0x7F0D00EF;
    public static final int Widget_Compat_NotificationActionText=0x7F0D015A;
    public static final int TextAppearance_Compat_Notification_Line2=0x7F0D00EE;
    public static final int TextAppearance_Compat_Notification_Title=0x7F0D00F0;
    public static final int Widget_Compat_NotificationActionContainer=0x7F0D0159;
    public static final int TextAppearance_Compat_Notification=0x7F0D00EC;
  }
  public static final class styleable {
    private styleable() {

    }
    public static final int[] ColorStateListItem={16843173,16843551,0x7F02002A};
    public static final int ColorStateListItem_alpha=2;
    public static final int ColorStateListItem_android_alpha=1;
    public static final int ColorStateListItem_android_color=0;
    public static final int[] FontFamily={0x7F020082,0x7F020083,0x7F020084,0x7F020085,0x7F020086,0x7F020087};
    public static final int[] FontFamilyFont={16844082,16844083,16844095,16844143,16844144,0x7F020080,0x7F020088,0x7F020089,0x7F02008A,0x7F020145};
    public static final int[] GradientColor={16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,16844049,16844050,16844051};
    public static final int[] GradientColorItem={16843173,16844052};
    public static final int FontFamilyFont_fontVariationSettings=7;
    public static final int FontFamilyFont_fontWeight=8;
    public static final int FontFamilyFont_ttcIndex=9;
    public static final int FontFamily_fontProviderAuthority=0;
    public static final int FontFamily_fontProviderCerts=1;
    public static final int FontFamily_fontProviderFetchStrategy=2;
    public static final int FontFamily_fontProviderFetchTimeout=3;
    public static final int FontFamilyFont_font=5;
    public static final int FontFamilyFont_fontStyle=6;
    public static final int FontFamilyFont_android_font=0;
    public static final int FontFamilyFont_android_fontStyle=2;
    public static final int FontFamilyFont_android_fontVariationSettings=4;
    public static final int FontFamilyFont_android_fontWeight=1;
    public static final int FontFamilyFont_android_ttcIndex=3;
    public static final int FontFamily_fontProviderPackage=4;
    public static final int FontFamily_fontProviderQuery=5;
    public static final int GradientColor_android_startX=8;
    public static final int GradientColor_android_startY=9;
    public static final int GradientColor_android_type=2;
    public static final int GradientColor_android_startColor=0;
    public static final int GradientColor_android_tileMode=6;
    public static final int GradientColor_android_gradientRadius=5;
    public static final int GradientColorItem_android_color=0;
    public static final int GradientColorItem_android_offset=1;
    public static final int GradientColor_android_centerColor=7;
    public static final int GradientColor_android_centerX=3;
    public static final int GradientColor_android_endX=10;
    public static final int GradientColor_android_endY=11;
    public static final int GradientColor_android_endColor=1;
    public static final int GradientColor_android_centerY=4;
  }
}
