/*
 * Holds int identifier constants, with no methods or state. Values rise strictly in declaration
 * order, so every constant is distinct. As compile-time constants they can serve as switch case
 * labels, and they are copied into callers when those are compiled, so a changed value needs
 * callers recompiled. Names mix snake_case and camelCase and are ordered as text, not by meaning.
 */
package com.quanero.viafreeandroidui;

/**
 * All fields are plain int, as in the colour and layout classes, so passing one of these where a
 * different kind of id is expected still compiles.
 */
public final class IdResources {
  /**
   * This entry sits just below the custom-action block, at 2131427339.
   */
  public static final int accessibility_action_clickable_span=2131427339;
  /**
   * The 32 accessibility_custom_action_ constants take the contiguous values 2131427340 to
   * 2131427371, but in the text order of their names: _0 is 2131427340, _1 is 2131427341, _10 is
   * 2131427342 and _2 is 2131427352. The id for action n therefore cannot be computed as
   * 2131427340 + n and must be looked up by name.
   */
  public static final int accessibility_custom_action_0=2131427340;
  public static final int accessibility_custom_action_1=2131427341;
  public static final int accessibility_custom_action_10=2131427342;
  public static final int accessibility_custom_action_11=2131427343;
  public static final int accessibility_custom_action_12=2131427344;
  public static final int accessibility_custom_action_13=2131427345;
  public static final int accessibility_custom_action_14=2131427346;
  public static final int accessibility_custom_action_15=2131427347;
  public static final int accessibility_custom_action_16=2131427348;
  public static final int accessibility_custom_action_17=2131427349;
  public static final int accessibility_custom_action_18=2131427350;
  public static final int accessibility_custom_action_19=2131427351;
  public static final int accessibility_custom_action_2=2131427352;
  public static final int accessibility_custom_action_20=2131427353;
  public static final int accessibility_custom_action_21=2131427354;
  public static final int accessibility_custom_action_22=2131427355;
  public static final int accessibility_custom_action_23=2131427356;
  public static final int accessibility_custom_action_24=2131427357;
  public static final int accessibility_custom_action_25=2131427358;
  public static final int accessibility_custom_action_26=2131427359;
  public static final int accessibility_custom_action_27=2131427360;
  public static final int accessibility_custom_action_28=2131427361;
  public static final int accessibility_custom_action_29=2131427362;
  public static final int accessibility_custom_action_3=2131427363;
  public static final int accessibility_custom_action_30=2131427364;
  public static final int accessibility_custom_action_31=2131427365;
  public static final int accessibility_custom_action_4=2131427366;
  public static final int accessibility_custom_action_5=2131427367;
  public static final int accessibility_custom_action_6=2131427368;
  public static final int accessibility_custom_action_7=2131427369;
  public static final int accessibility_custom_action_8=2131427370;
  public static final int accessibility_custom_action_9=2131427371;
  /**
   * The action_ entries run from 2131427374 to 2131427394 with gaps. For example, action_divider
   * at 2131427383 is followed by action_image at 2131427387, so neighbouring names are not always
   * neighbouring values.
   */
  public static final int action_bar=2131427374;
  public static final int action_bar_activity_content=2131427375;
  public static final int action_bar_container=2131427376;
  public static final int action_bar_root=2131427377;
  public static final int action_bar_spinner=2131427378;
  public static final int action_bar_subtitle=2131427379;
  public static final int action_bar_title=2131427380;
  public static final int action_container=2131427381;
  public static final int action_context_bar=2131427382;
  public static final int action_divider=2131427383;
  public static final int action_image=2131427387;
  public static final int action_menu_divider=2131427388;
  public static final int action_menu_presenter=2131427389;
  public static final int action_mode_bar=2131427390;
  public static final int action_mode_bar_stub=2131427391;
  public static final int action_mode_close_button=2131427392;
  public static final int action_text=2131427394;
  public static final int actions=2131427395;
  public static final int activity_chooser_view_content=2131427397;
  public static final int add=2131427408;
  public static final int alertTitle=2131427414;
  public static final int async=2131427434;
  public static final int blocking=2131427479;
  public static final int bottom=2131427481;
  public static final int broadcast_time=2131427486;
  public static final int buttonPanel=2131427502;
  /**
   * The eleven card_ entries are contiguous, from 2131427511 for card_action_button to 2131427521
   * for card_title.
   */
  public static final int card_action_button=2131427511;
  public static final int card_channel_logo=2131427512;
  public static final int card_description=2131427513;
  public static final int card_duration=2131427514;
  public static final int card_label=2131427515;
  public static final int card_metadata=2131427516;
  public static final int card_play_button=2131427517;
  public static final int card_progress=2131427518;
  public static final int card_subtitle=2131427519;
  public static final int card_thumbnail=2131427520;
  public static final int card_title=2131427521;
  /**
   * The four channel_category_item_ entries take 2131427550 to 2131427553 in the order shown.
   */
  public static final int channel_category_item_hover=2131427550;
  public static final int channel_category_item_image=2131427551;
  public static final int channel_category_item_logo=2131427552;
  public static final int channel_category_item_text=2131427553;
  public static final int checkbox=2131427555;
  /**
   * checked (2131427556) and unchecked (2131428375) are far apart because order is by name, so one
   * cannot be found from the other by arithmetic.
   */
  public static final int checked=2131427556;
  public static final int chronometer=2131427559;
  public static final int content=2131427605;
  public static final int contentPanel=2131427606;
  public static final int custom=2131427636;
  public static final int customPanel=2131427637;
  public static final int decor_content_parent=2131427643;
  public static final int default_activity_button=2131427646;
  public static final int dialog_button=2131427665;
  public static final int duration=2131427673;
  public static final int edit_query=2131427674;
  public static final int end=2131427675;
  public static final int expand_activities_button=2131427748;
  public static final int expanded_menu=2131427750;
  public static final int forever=2131427785;
  public static final int glide_custom_view_target_tag=2131427823;
  public static final int gone=2131427825;
  public static final int group_divider=2131427828;
  public static final int home=2131427856;
  public static final int icon=2131427859;
  public static final int icon_group=2131427861;
  public static final int image=2131427865;
  public static final int info=2131427869;
  public static final int invisible=2131427878;
  public static final int italic=2131427879;
  public static final int item_touch_helper_previous_elevation=2131427881;
  /**
   * The side and edge names are scattered by text order; left is 2131427921 while right is
   * 2131428152.
   */
  public static final int left=2131427921;
  public static final int line1=2131427923;
  public static final int line3=2131427924;
  public static final int listMode=2131427927;
  public static final int list_item=2131427928;
  public static final int live=2131427929;
  public static final int message=2131427995;
  public static final int multiply=2131428058;
  public static final int new_program=2131428077;
  public static final int none=2131428084;
  public static final int normal=2131428085;
  /**
   * The three notification_ entries are consecutive, 2131428086 to 2131428088.
   */
  public static final int notification_background=2131428086;
  public static final int notification_main_column=2131428087;
  public static final int notification_main_column_container=2131428088;
  public static final int off=2131428093;
  public static final int on=2131428094;
  public static final int packed=2131428100;
  public static final int parent=2131428105;
  public static final int parentPanel=2131428106;
  public static final int percent=2131428114;
  public static final int program_card_meta_data_wrapper=2131428123;
  public static final int program_card_thumb_wrapper=2131428124;
  public static final int progress_circular=2131428127;
  public static final int progress_horizontal=2131428128;
  public static final int radio=2131428131;
  public static final int right=2131428152;
  public static final int right_icon=2131428153;
  public static final int right_side=2131428154;
  public static final int screen=2131428165;
  public static final int scrollIndicatorDown=2131428167;
  public static final int scrollIndicatorUp=2131428168;
  public static final int scrollView=2131428169;
  /**
   * The search_ entries spread from 2131428172 to 2131428193 with gaps, search_badge first and
   * search_voice_btn last.
   */
  public static final int search_badge=2131428172;
  public static final int search_bar=2131428173;
  public static final int search_button=2131428175;
  public static final int search_close_btn=2131428176;
  public static final int search_edit_frame=2131428177;
  public static final int search_go_btn=2131428180;
  public static final int search_mag_icon=2131428186;
  public static final int search_plate=2131428188;
  public static final int search_src_text=2131428190;
  public static final int search_voice_btn=2131428193;
  public static final int select_dialog_listview=2131428207;
  public static final int shortcut=2131428237;
  public static final int spacer=2131428248;
  public static final int split_action_bar=2131428250;
  public static final int spread=2131428251;
  public static final int spread_inside=2131428252;
  /**
   * src_atop, src_in and src_over are consecutive, 2131428253 to 2131428255.
   */
  public static final int src_atop=2131428253;
  public static final int src_in=2131428254;
  public static final int src_over=2131428255;
  public static final int start=2131428257;
  public static final int submenuarrow=2131428291;
  public static final int submit_area=2131428292;
  public static final int tabMode=2131428299;
  /**
   * The eight tag_ entries are contiguous, 2131428303 to 2131428310. They are followed directly by
   * text at 2131428311, running through textSpacerNoTitle at 2131428314.
   */
  public static final int tag_accessibility_actions=2131428303;
  public static final int tag_accessibility_clickable_spans=2131428304;
  public static final int tag_accessibility_heading=2131428305;
  public static final int tag_accessibility_pane_title=2131428306;
  public static final int tag_screen_reader_focusable=2131428307;
  public static final int tag_transition_group=2131428308;
  public static final int tag_unhandled_key_event_manager=2131428309;
  public static final int tag_unhandled_key_listeners=2131428310;
  public static final int text=2131428311;
  public static final int text2=2131428312;
  public static final int textSpacerNoButtons=2131428313;
  public static final int textSpacerNoTitle=2131428314;
  public static final int time=2131428332;
  public static final int time_left=2131428333;
  public static final int title=2131428334;
  public static final int titleDividerNoCustom=2131428335;
  public static final int title_template=2131428338;
  public static final int top=2131428346;
  public static final int topPanel=2131428347;
  public static final int unchecked=2131428375;
  public static final int uniform=2131428376;
  public static final int up=2131428379;
  /**
   * wrap and wrap_content close the class as an adjacent pair, 2131428418 and 2131428419, the
   * largest values here.
   */
  public static final int wrap=2131428418;
  public static final int wrap_content=2131428419;
}
