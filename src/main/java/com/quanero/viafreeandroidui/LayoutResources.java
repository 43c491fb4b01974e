/*
 * Holds layout resource identifiers as public static final int constants, with no methods or
 * state. Values rise strictly in declaration order, so each is distinct. As compile-time constants
 * they are copied into callers when those are compiled. Entries are ordered by name as text.
 */
package com.quanero.viafreeandroidui;

public final class LayoutResources {
  /**
   * The abc_ entries are contiguous, 28 values from 2131623936 to 2131623963, one per name from
   * abc_action_bar_title_item to abc_tooltip.
   */
  public static final int abc_action_bar_title_item=2131623936;
  public static final int abc_action_bar_up_container=2131623937;
  public static final int abc_action_menu_item_layout=2131623938;
  public static final int abc_action_menu_layout=2131623939;
  public static final int abc_action_mode_bar=2131623940;
  public static final int abc_action_mode_close_item_material=2131623941;
  public static final int abc_activity_chooser_view=2131623942;
  public static final int abc_activity_chooser_view_list_item=2131623943;
  public static final int abc_alert_dialog_button_bar_material=2131623944;
  public static final int abc_alert_dialog_material=2131623945;
  public static final int abc_alert_dialog_title_material=2131623946;
  public static final int abc_cascading_menu_item_layout=2131623947;
  public static final int abc_dialog_title_material=2131623948;
  public static final int abc_expanded_menu_layout=2131623949;
  public static final int abc_list_menu_item_checkbox=2131623950;
  public static final int abc_list_menu_item_icon=2131623951;
  public static final int abc_list_menu_item_layout=2131623952;
  public static final int abc_list_menu_item_radio=2131623953;
  public static final int abc_popup_menu_header_item_layout=2131623954;
  public static final int abc_popup_menu_item_layout=2131623955;
  public static final int abc_screen_content_include=2131623956;
  public static final int abc_screen_simple=2131623957;
  public static final int abc_screen_simple_overlay_action_mode=2131623958;
  public static final int abc_screen_toolbar=2131623959;
  public static final int abc_search_dropdown_item_icons_2line=2131623960;
  public static final int abc_search_view=2131623961;
  public static final int abc_select_dialog_material=2131623962;
  public static final int abc_tooltip=2131623963;
  /**
   * After the abc_ block the values jump, with custom_dialog at 2131624006, and the later entries
   * keep gaps between them.
   */
  public static final int custom_dialog=2131624006;
  public static final int notification_action=2131624179;
  public static final int notification_action_tombstone=2131624180;
  public static final int notification_template_custom_big=2131624187;
  public static final int notification_template_icon_group=2131624188;
  /**
   * These two notification_template_part_ layouts are adjacent, 2131624192 and 2131624193.
   */
  public static final int notification_template_part_chronometer=2131624192;
  public static final int notification_template_part_time=2131624193;
  public static final int select_dialog_item_material=2131624214;
  public static final int select_dialog_multichoice_material=2131624215;
  public static final int select_dialog_singlechoice_material=2131624216;
  public static final int support_simple_spinner_dropdown_item=2131624228;
  /**
   * The five vui_ layouts are contiguous, 2131624257 to 2131624261, and hold the largest values in
   * the class.
   */
  public static final int vui_channel_category_layout=2131624257;
  public static final int vui_program_card_horizontal=2131624258;
  public static final int vui_program_card_meta_data=2131624259;
  public static final int vui_program_card_thumbnail=2131624260;
  public static final int vui_program_card_vertical=2131624261;
}
