/*
 * Holds colour resource identifiers as public static final int constants, one per named colour,
 * with no methods or state. The values rise strictly in declaration order, so no two constants
 * share a value. Each value is a compile-time constant, so javac copies it into every class that
 * reads it, and a changed value reaches callers only after they are recompiled.
 */
package com.quanero.viafreeandroidui;

/**
 * Every field is a plain int, as in the other *Resources classes, so the compiler cannot tell a
 * colour id from a font, id, integer or layout id, and the right class must be chosen by hand.
 */
public final class ColorResources {
  /**
   * Names ending in _dark and _light come in adjacent pairs, with the _light value one above its
   * _dark partner, as in 2131099650 and 2131099651. The same holds for accent_material,
   * tooltip_background and every other such pair below.
   */
  public static final int abc_background_cache_hint_selector_material_dark=2131099650;
  public static final int abc_background_cache_hint_selector_material_light=2131099651;
  public static final int abc_btn_colored_borderless_text_material=2131099652;
  public static final int abc_btn_colored_text_material=2131099653;
  public static final int abc_color_highlight_material=2131099654;
  public static final int abc_hint_foreground_material_dark=2131099655;
  public static final int abc_hint_foreground_material_light=2131099656;
  public static final int abc_input_method_navigation_guard=2131099657;
  public static final int abc_primary_text_disable_only_material_dark=2131099658;
  public static final int abc_primary_text_disable_only_material_light=2131099659;
  public static final int abc_primary_text_material_dark=2131099660;
  public static final int abc_primary_text_material_light=2131099661;
  public static final int abc_search_url_text=2131099662;
  public static final int abc_search_url_text_normal=2131099663;
  public static final int abc_search_url_text_pressed=2131099664;
  public static final int abc_search_url_text_selected=2131099665;
  public static final int abc_secondary_text_material_dark=2131099666;
  public static final int abc_secondary_text_material_light=2131099667;
  public static final int abc_tint_btn_checkable=2131099668;
  public static final int abc_tint_default=2131099669;
  public static final int abc_tint_edittext=2131099670;
  public static final int abc_tint_seek_thumb=2131099671;
  public static final int abc_tint_spinner=2131099672;
  public static final int abc_tint_switch_track=2131099673;
  public static final int accent_material_dark=2131099674;
  public static final int accent_material_light=2131099675;
  public static final int background_floating_material_dark=2131099676;
  public static final int background_floating_material_light=2131099677;
  /**
   * The sequence has gaps: background_floating_material_light is 2131099677 and the next value is
   * 2131099679, so an entry's position cannot be found by subtracting the first value.
   */
  public static final int background_material_dark=2131099679;
  public static final int background_material_light=2131099680;
  /**
   * Names sort as text, not by their numeric suffix, so black100 (2131099684) sits between black10
   * (2131099683) and black45 (2131099685).
   */
  public static final int black10=2131099683;
  public static final int black100=2131099684;
  public static final int black45=2131099685;
  public static final int black60=2131099686;
  public static final int black75=2131099687;
  public static final int black85=2131099688;
  public static final int black90=2131099689;
  public static final int block_title=2131099701;
  public static final int bright_foreground_disabled_material_dark=2131099704;
  public static final int bright_foreground_disabled_material_light=2131099705;
  public static final int bright_foreground_inverse_material_dark=2131099706;
  public static final int bright_foreground_inverse_material_light=2131099707;
  public static final int bright_foreground_material_dark=2131099708;
  public static final int bright_foreground_material_light=2131099709;
  public static final int button_material_dark=2131099715;
  public static final int button_material_light=2131099716;
  public static final int card_contextual_label=2131099717;
  public static final int card_description=2131099718;
  public static final int card_meta_data=2131099719;
  public static final int card_subtitle=2131099720;
  public static final int card_title=2131099721;
  /**
   * These two do not end in _dark or _light, but they still take adjacent values, 2131099722 and
   * 2131099723.
   */
  public static final int cardview_dark_background=2131099722;
  public static final int cardview_light_background=2131099723;
  public static final int cardview_shadow_end_color=2131099724;
  public static final int cardview_shadow_start_color=2131099725;
  public static final int channel_genre_title_color=2131099747;
  public static final int dim_foreground_disabled_material_dark=2131099799;
  public static final int dim_foreground_disabled_material_light=2131099800;
  public static final int dim_foreground_material_dark=2131099801;
  public static final int dim_foreground_material_light=2131099802;
  public static final int error_color_material_dark=2131099803;
  public static final int error_color_material_light=2131099804;
  public static final int foreground_material_dark=2131099810;
  public static final int foreground_material_light=2131099811;
  public static final int highlighted_text_material_dark=2131099815;
  public static final int highlighted_text_material_light=2131099816;
  /**
   * The material_ entries from 2131099890 to 2131099901 are contiguous, twelve values for twelve
   * names, in text order, so material_grey_50 comes after material_grey_300.
   */
  public static final int material_blue_grey_800=2131099890;
  public static final int material_blue_grey_900=2131099891;
  public static final int material_blue_grey_950=2131099892;
  public static final int material_deep_teal_200=2131099893;
  public static final int material_deep_teal_500=2131099894;
  public static final int material_grey_100=2131099895;
  public static final int material_grey_300=2131099896;
  public static final int material_grey_50=2131099897;
  public static final int material_grey_600=2131099898;
  public static final int material_grey_800=2131099899;
  public static final int material_grey_850=2131099900;
  public static final int material_grey_900=2131099901;
  public static final int notification_action_color_filter=2131099951;
  public static final int notification_icon_bg_color=2131099953;
  public static final int orange=2131099957;
  public static final int player_back_button=2131099963;
  public static final int primary_dark_material_dark=2131099965;
  public static final int primary_dark_material_light=2131099966;
  public static final int primary_material_dark=2131099967;
  public static final int primary_material_light=2131099968;
  public static final int primary_text_default_material_dark=2131099969;
  public static final int primary_text_default_material_light=2131099970;
  public static final int primary_text_disabled_material_dark=2131099971;
  public static final int primary_text_disabled_material_light=2131099972;
  public static final int red=2131099975;
  public static final int ripple_material_dark=2131099976;
  public static final int ripple_material_light=2131099977;
  public static final int secondary_text_default_material_dark=2131099980;
  public static final int secondary_text_default_material_light=2131099981;
  public static final int secondary_text_disabled_material_dark=2131099982;
  public static final int secondary_text_disabled_material_light=2131099983;
  public static final int series_page_contextual_label_phone=2131099986;
  public static final int series_page_description_phone=2131099987;
  public static final int series_page_favourite_phone=2131099990;
  public static final int series_page_season_picker_phone=2131099991;
  public static final int series_page_title_phone=2131099994;
  /**
   * The switch_thumb entries fill 2131100000 to 2131100005 as three _dark and _light pairs.
   */
  public static final int switch_thumb_disabled_material_dark=2131100000;
  public static final int switch_thumb_disabled_material_light=2131100001;
  public static final int switch_thumb_material_dark=2131100002;
  public static final int switch_thumb_material_light=2131100003;
  public static final int switch_thumb_normal_material_dark=2131100004;
  public static final int switch_thumb_normal_material_light=2131100005;
  public static final int tooltip_background_dark=2131100007;
  public static final int tooltip_background_light=2131100008;
  public static final int turquoise=2131100011;
  /**
   * white100 through white90 take 2131100039 to 2131100044 in the same text order as the black
   * entries.
   */
  public static final int white100=2131100039;
  public static final int white45=2131100040;
  public static final int white60=2131100041;
  public static final int white75=2131100042;
  public static final int white85=2131100043;
  public static final int white90=2131100044;
  /**
   * yellow holds the largest value in the class, 2131100050.
   */
  public static final int yellow=2131100050;
}
