/*
 * Gives 1093 names to int values and holds nothing else: no methods, no instance fields and no
 * state that can change. Each value is exactly one more than the value declared before it, rising
 * from 2131427328 to 2131428420. Names mostly follow character-code order, so a number reflects
 * where its name sits in the list rather than anything the name says. Every field is static, final
 * and set from a literal, which makes each one a Java compile-time constant. Readers can use them
 * in switch labels, and the compiler copies them into any class that reads them.
 */
package com.quanero.android;

/**
 * Marked final, so no subclass can add to or shadow these names. No constructor is declared, so
 * Java supplies the default one, and an instance could still be made, though it would carry no
 * state because every member is static. Callers read the values as ViewIds.NAME with no setup, and
 * no call order applies since nothing is computed at run time.
 */
public final class ViewIds {
  /**
   * Lowest value in the class. Each later entry's value equals this number plus its position
   * counted from zero, so zoom, at position 1092, holds 2131427328 + 1092 = 2131428420. The
   * numbers have no gaps, so a newly added constant can only take a value above 2131428420 without
   * colliding with an existing one.
   */
  public static final int ALT = 2131427328;
  
  /**
   * Capitals sort before lowercase letters in character codes. That is why the all-capital names,
   * together with Content, IconOnLeft, IconOnRight, ImageOnly and Title, fill the first eleven
   * slots, 2131427328 through 2131427338, ahead of every lowercase name.
   */
  public static final int CTRL = 2131427329;
  
  /**
   * Java names are case-sensitive, so Content and the lowercase content further down are two
   * separate constants: 2131427330 here and 2131427605 there, 275 apart. Mixing them up compiles
   * without complaint and simply yields the other number.
   */
  public static final int Content = 2131427330;
  
  public static final int FUNCTION = 2131427331;
  
  /**
   * IconOnLeft and IconOnRight sit next to each other, at 2131427332 and 2131427333, only because
   * Left sorts before Right. The one-step gap carries no meaning, so reaching the other side means
   * naming its constant rather than adding or subtracting 1.
   */
  public static final int IconOnLeft = 2131427332;
  
  public static final int IconOnRight = 2131427333;
  
  /**
   * ImageOnly here (2131427334) and the lowercase icon_only (2131427862) share a theme in their
   * names but sit 528 apart, because values follow sort position only.
   */
  public static final int ImageOnly = 2131427334;
  
  public static final int META = 2131427335;
  
  public static final int SHIFT = 2131427336;
  
  public static final int SYM = 2131427337;
  
  /**
   * Title holds 2131427338, while the lowercase title near the end holds 2131428334, 996 apart. As
   * with Content and content, case alone separates the names, and neither can be reached from the
   * other by arithmetic.
   */
  public static final int Title = 2131427338;
  
  /**
   * Every value in the class is at least 2131427328, so none is zero or negative. A test such as
   * value > 0 holds for every constant here, and zero is never one of these values.
   */
  public static final int accessibility_action_clickable_span = 2131427339;
  
  /**
   * The numbered custom actions follow text order, not numeric order. After _0 (2131427340) and _1
   * (2131427341) come _10 through _19 (2131427342 to 2131427351), and only then _2 at 2131427352.
   * Adding n to the value of _0 therefore does not give _n: for n = 2 it gives 2131427342, which
   * is _10.
   */
  public static final int accessibility_custom_action_0 = 2131427340;
  
  public static final int accessibility_custom_action_1 = 2131427341;
  
  /**
   * The suffix 10 sorts straight after 1 because text is compared one character at a time, and "1"
   * followed by "0" comes before a lone "2". That is why _10 is only one more than _1.
   */
  public static final int accessibility_custom_action_10 = 2131427342;
  
  public static final int accessibility_custom_action_11 = 2131427343;
  
  public static final int accessibility_custom_action_12 = 2131427344;
  
  public static final int accessibility_custom_action_13 = 2131427345;
  
  public static final int accessibility_custom_action_14 = 2131427346;
  
  public static final int accessibility_custom_action_15 = 2131427347;
  
  public static final int accessibility_custom_action_16 = 2131427348;
  
  public static final int accessibility_custom_action_17 = 2131427349;
  
  public static final int accessibility_custom_action_18 = 2131427350;
  
  public static final int accessibility_custom_action_19 = 2131427351;
  
  /**
   * Here the numeric suffix and the value part ways. _2 is 2131427352, eleven more than _1,
   * because the ten two-digit names starting with 1 were placed between them.
   */
  public static final int accessibility_custom_action_2 = 2131427352;
  
  public static final int accessibility_custom_action_20 = 2131427353;
  
  public static final int accessibility_custom_action_21 = 2131427354;
  
  public static final int accessibility_custom_action_22 = 2131427355;
  
  public static final int accessibility_custom_action_23 = 2131427356;
  
  public static final int accessibility_custom_action_24 = 2131427357;
  
  public static final int accessibility_custom_action_25 = 2131427358;
  
  public static final int accessibility_custom_action_26 = 2131427359;
  
  public static final int accessibility_custom_action_27 = 2131427360;
  
  public static final int accessibility_custom_action_28 = 2131427361;
  
  public static final int accessibility_custom_action_29 = 2131427362;
  
  /**
   * _3 lands at 2131427363, straight after _29 (2131427362). The jump from _2 to _3 is 11 steps
   * because _20 to _29 sit between them, and _30 and _31 then follow _3 at 2131427364 and
   * 2131427365.
   */
  public static final int accessibility_custom_action_3 = 2131427363;
  
  public static final int accessibility_custom_action_30 = 2131427364;
  
  public static final int accessibility_custom_action_31 = 2131427365;
  
  /**
   * No two-digit suffix starts with 4 through 9, since the highest suffix is 31, so _4 to _9 run
   * one apart, 2131427366 through 2131427371. This is the only stretch of the numbered actions
   * where adding 1 moves to the next action number.
   */
  public static final int accessibility_custom_action_4 = 2131427366;
  
  public static final int accessibility_custom_action_5 = 2131427367;
  
  public static final int accessibility_custom_action_6 = 2131427368;
  
  public static final int accessibility_custom_action_7 = 2131427369;
  
  public static final int accessibility_custom_action_8 = 2131427370;
  
  /**
   * At 2131427371, _9 has the largest value of the 32 numbered actions, while _31, the highest
   * suffix, is 2131427365. The greatest suffix does not carry the greatest value.
   */
  public static final int accessibility_custom_action_9 = 2131427371;
  
  /**
   * The digit in action0 (character code 48) sorts before capital I (73), which sorts before the
   * underscore (95). So action0 (2131427372), actionIcon (2131427373) and action_bar (2131427374)
   * fall in that order.
   */
  public static final int action0 = 2131427372;
  
  public static final int actionIcon = 2131427373;
  
  /**
   * Names sharing a prefix cluster together because of the sort. action_bar through
   * action_bar_title take seven consecutive values, 2131427374 to 2131427380, and a name later
   * added with the same prefix would fall inside that run and shift nothing already numbered only
   * if it took a fresh value.
   */
  public static final int action_bar = 2131427374;
  
  public static final int action_bar_activity_content = 2131427375;
  
  public static final int action_bar_container = 2131427376;
  
  public static final int action_bar_root = 2131427377;
  
  public static final int action_bar_spinner = 2131427378;
  
  public static final int action_bar_subtitle = 2131427379;
  
  public static final int action_bar_title = 2131427380;
  
  public static final int action_container = 2131427381;
  
  public static final int action_context_bar = 2131427382;
  
  public static final int action_divider = 2131427383;
  
  public static final int action_fragment = 2131427384;
  
  public static final int action_fragment_background = 2131427385;
  
  public static final int action_fragment_root = 2131427386;
  
  public static final int action_image = 2131427387;
  
  public static final int action_menu_divider = 2131427388;
  
  public static final int action_menu_presenter = 2131427389;
  
  public static final int action_mode_bar = 2131427390;
  
  public static final int action_mode_bar_stub = 2131427391;
  
  public static final int action_mode_close_button = 2131427392;
  
  public static final int action_search = 2131427393;
  
  public static final int action_text = 2131427394;
  
  public static final int actions = 2131427395;
  
  public static final int activated = 2131427396;
  
  public static final int activity_chooser_view_content = 2131427397;
  
  /**
   * The ad_ names, from ad_background_image_view to ad_skip_text, fill ten consecutive slots,
   * 2131427398 to 2131427407. add follows at 2131427408 because the underscore sorts before the
   * letter d.
   */
  public static final int ad_background_image_view = 2131427398;
  
  public static final int ad_container = 2131427399;
  
  public static final int ad_count_text = 2131427400;
  
  public static final int ad_debug_text = 2131427401;
  
  public static final int ad_image_view = 2131427402;
  
  public static final int ad_in_progress_label = 2131427403;
  
  public static final int ad_label = 2131427404;
  
  public static final int ad_link_text = 2131427405;
  
  public static final int ad_skip_button = 2131427406;
  
  public static final int ad_skip_text = 2131427407;
  
  public static final int add = 2131427408;
  
  public static final int adjust_height = 2131427409;
  
  public static final int adjust_width = 2131427410;
  
  public static final int adplayer_placeholder = 2131427411;
  
  public static final int adplayer_progressbar = 2131427412;
  
  public static final int adplayer_view = 2131427413;
  
  public static final int alertTitle = 2131427414;
  
  public static final int all = 2131427415;
  
  /**
   * all_programs_list (2131427416) and the allprograms_ names (from 2131427417 on) are separate
   * constants despite near-identical spelling; the underscore puts all_programs_list first. all
   * itself, at 2131427415, precedes both because a string that is a prefix of another sorts first.
   */
  public static final int all_programs_list = 2131427416;
  
  public static final int allprograms_category_filter_label = 2131427417;
  
  public static final int allprograms_category_list = 2131427418;
  
  public static final int allprograms_channel_filter_label = 2131427419;
  
  public static final int allprograms_channel_list = 2131427420;
  
  public static final int allprograms_filter_button_container = 2131427421;
  
  public static final int allprograms_filter_icon = 2131427422;
  
  public static final int allprograms_filter_section = 2131427423;
  
  public static final int allprograms_filter_text = 2131427424;
  
  public static final int allprograms_filter_text_text = 2131427425;
  
  public static final int allprograms_footer_text = 2131427426;
  
  public static final int allprograms_format_title = 2131427427;
  
  public static final int allprograms_preview_image = 2131427428;
  
  public static final int allprograms_progressbar = 2131427429;
  
  /**
   * always (2131427430) and never (2131428075) are ordinary numbers 645 apart with no boolean
   * sense. Comparing them with < or > only compares where the words sit in the list.
   */
  public static final int always = 2131427430;
  
  public static final int app_bar = 2131427431;
  
  public static final int app_bar_layout = 2131427432;
  
  public static final int app_bar_layout_space_height = 2131427433;
  
  public static final int async = 2131427434;
  
  public static final int audio_list_view = 2131427435;
  
  public static final int auto = 2131427436;
  
  public static final int automatic = 2131427437;
  
  public static final int background = 2131427438;
  
  public static final int background_container = 2131427439;
  
  public static final int background_image = 2131427440;
  
  public static final int background_image_container = 2131427441;
  
  public static final int background_image_overlay_bottom = 2131427442;
  
  public static final int background_image_overlay_top = 2131427443;
  
  public static final int background_image_view = 2131427444;
  
  public static final int background_imagein = 2131427445;
  
  public static final int background_imageout = 2131427446;
  
  public static final int background_place_holder_image_view = 2131427447;
  
  /**
   * bar1, bar2 and bar3 take 2131427448, 2131427449 and 2131427450. With single digits only and no
   * longer numbered bar names, the digit here does match the step, so bar1 + 2 equals bar3.
   */
  public static final int bar1 = 2131427448;
  
  public static final int bar2 = 2131427449;
  
  public static final int bar3 = 2131427450;
  
  public static final int barrier = 2131427451;
  
  public static final int beginning = 2131427452;
  
  public static final int big_item_image_wrapper = 2131427453;
  
  public static final int big_items_wrapper = 2131427454;
  
  public static final int birthday_selector = 2131427455;
  
  public static final int block_background = 2131427456;
  
  public static final int block_barrier = 2131427457;
  
  /**
   * The block_big_ and block_small_ names mirror each other, but their values come from sort
   * position alone. block_big_competition to block_small_competition is 14 steps (2131427458 to
   * 2131427472), because block_list, the six block_live_ names and block_see_all sit between
   * block_big_title and block_small_competition.
   */
  public static final int block_big_competition = 2131427458;
  
  public static final int block_big_item_duration = 2131427459;
  
  public static final int block_big_item_image = 2131427460;
  
  public static final int block_big_item_texts_wrapper = 2131427461;
  
  public static final int block_big_publish_time = 2131427462;
  
  public static final int block_big_title = 2131427463;
  
  public static final int block_list = 2131427464;
  
  public static final int block_live_air_time = 2131427465;
  
  public static final int block_live_competition = 2131427466;
  
  public static final int block_live_item_image = 2131427467;
  
  public static final int block_live_progress = 2131427468;
  
  public static final int block_live_tag = 2131427469;
  
  public static final int block_live_title = 2131427470;
  
  public static final int block_see_all = 2131427471;
  
  public static final int block_small_competition = 2131427472;
  
  public static final int block_small_item_duration = 2131427473;
  
  public static final int block_small_item_image = 2131427474;
  
  public static final int block_small_item_texts_wrapper = 2131427475;
  
  public static final int block_small_publish_time = 2131427476;
  
  public static final int block_small_title = 2131427477;
  
  public static final int block_title = 2131427478;
  
  public static final int blocking = 2131427479;
  
  public static final int blurred_background_image_view = 2131427480;
  
  /**
   * bottom (2131427481) sits 865 below top (2131428346). Like left and right, and start and end,
   * paired direction names are not adjacent, and their values encode no direction.
   */
  public static final int bottom = 2131427481;
  
  public static final int bottomSheet = 2131427482;
  
  public static final int bottom_navigation = 2131427483;
  
  public static final int bottom_spacer = 2131427484;
  
  public static final int box_count = 2131427485;
  
  public static final int broadcast_time = 2131427486;
  
  public static final int browse_container_dock = 2131427487;
  
  public static final int browse_dummy = 2131427488;
  
  public static final int browse_frame = 2131427489;
  
  public static final int browse_grid = 2131427490;
  
  public static final int browse_grid_dock = 2131427491;
  
  public static final int browse_headers = 2131427492;
  
  public static final int browse_headers_dock = 2131427493;
  
  public static final int browse_headers_root = 2131427494;
  
  public static final int browse_title_group = 2131427495;
  
  public static final int browser_actions_header_text = 2131427496;
  
  public static final int browser_actions_menu_item_icon = 2131427497;
  
  public static final int browser_actions_menu_item_text = 2131427498;
  
  public static final int browser_actions_menu_items = 2131427499;
  
  public static final int browser_actions_menu_view = 2131427500;
  
  public static final int button = 2131427501;
  
  public static final int buttonPanel = 2131427502;
  
  /**
   * button_0 through button_3 run 2131427503 to 2131427506. With single-digit suffixes only,
   * button_0 + n gives button_n for n from 0 to 3, unlike the numbered accessibility actions.
   */
  public static final int button_0 = 2131427503;
  
  public static final int button_1 = 2131427504;
  
  public static final int button_2 = 2131427505;
  
  public static final int button_3 = 2131427506;
  
  public static final int button_play_pause_toggle = 2131427507;
  
  public static final int button_start = 2131427508;
  
  public static final int cancel_action = 2131427509;
  
  public static final int cancel_button = 2131427510;
  
  public static final int card_action_button = 2131427511;
  
  public static final int card_channel_logo = 2131427512;
  
  public static final int card_description = 2131427513;
  
  public static final int card_duration = 2131427514;
  
  public static final int card_label = 2131427515;
  
  public static final int card_metadata = 2131427516;
  
  public static final int card_play_button = 2131427517;
  
  public static final int card_progress = 2131427518;
  
  public static final int card_subtitle = 2131427519;
  
  public static final int card_thumbnail = 2131427520;
  
  public static final int card_title = 2131427521;
  
  /**
   * The nine cast_button_type_ names run 2131427522 to 2131427530 in alphabetical order of their
   * endings, closed_caption first and skip_previous last.
   */
  public static final int cast_button_type_closed_caption = 2131427522;
  
  public static final int cast_button_type_custom = 2131427523;
  
  public static final int cast_button_type_empty = 2131427524;
  
  public static final int cast_button_type_forward_30_seconds = 2131427525;
  
  public static final int cast_button_type_mute_toggle = 2131427526;
  
  public static final int cast_button_type_play_pause_toggle = 2131427527;
  
  public static final int cast_button_type_rewind_30_seconds = 2131427528;
  
  public static final int cast_button_type_skip_next = 2131427529;
  
  public static final int cast_button_type_skip_previous = 2131427530;
  
  public static final int cast_featurehighlight_help_text_body_view = 2131427531;
  
  public static final int cast_featurehighlight_help_text_header_view = 2131427532;
  
  public static final int cast_featurehighlight_view = 2131427533;
  
  public static final int cast_mini_controller = 2131427534;
  
  /**
   * Though its name ends in id, cast_notification_id is just another slot in the same sequence,
   * 2131427535. Nothing in the class sets it apart from its neighbours.
   */
  public static final int cast_notification_id = 2131427535;
  
  public static final int cast_seek_bar = 2131427536;
  
  public static final int category_logo = 2131427537;
  
  public static final int category_title = 2131427538;
  
  public static final int center = 2131427539;
  
  public static final int center_horizontal = 2131427540;
  
  public static final int center_vertical = 2131427541;
  
  public static final int chains = 2131427542;
  
  /**
   * The seven change_password_ names take 2131427543 to 2131427549, ordered by the text after the
   * prefix: clarification_text first, submit_text last.
   */
  public static final int change_password_clarification_text = 2131427543;
  
  public static final int change_password_error_message = 2131427544;
  
  public static final int change_password_first_password = 2131427545;
  
  public static final int change_password_progressbar = 2131427546;
  
  public static final int change_password_second_password = 2131427547;
  
  public static final int change_password_submit_button_container = 2131427548;
  
  public static final int change_password_submit_text = 2131427549;
  
  public static final int channel_category_item_hover = 2131427550;
  
  public static final int channel_category_item_image = 2131427551;
  
  public static final int channel_category_item_logo = 2131427552;
  
  public static final int channel_category_item_text = 2131427553;
  
  public static final int channel_logo = 2131427554;
  
  /**
   * checked (2131427556) and unchecked (2131428375) are 819 apart, and neither is 0 or 1. They
   * cannot stand in for a boolean and can be told apart only by comparing for equality.
   */
  public static final int checkbox = 2131427555;
  
  public static final int checked = 2131427556;
  
  public static final int chromecast_progressbar_container = 2131427557;
  
  public static final int chromecast_text = 2131427558;
  
  public static final int chronometer = 2131427559;
  
  public static final int clickable_overlay = 2131427560;
  
  public static final int clip_horizontal = 2131427561;
  
  public static final int clip_vertical = 2131427562;
  
  public static final int close_button_separator = 2131427563;
  
  public static final int close_text = 2131427564;
  
  public static final int collapseActionView = 2131427565;
  
  public static final int column = 2131427566;
  
  public static final int com_facebook_body_frame = 2131427567;
  
  public static final int com_facebook_button_xout = 2131427568;
  
  public static final int com_facebook_device_auth_instructions = 2131427569;
  
  public static final int com_facebook_fragment_container = 2131427570;
  
  public static final int com_facebook_login_fragment_progress_bar = 2131427571;
  
  public static final int com_facebook_smart_instructions_0 = 2131427572;
  
  public static final int com_facebook_smart_instructions_or = 2131427573;
  
  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131427574;
  
  public static final int com_facebook_tooltip_bubble_view_text_body = 2131427575;
  
  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131427576;
  
  public static final int complete_registation_swipe_layout = 2131427577;
  
  public static final int complete_registration_accept_terms_and_conditions = 2131427578;
  
  public static final int complete_registration_accept_terms_and_conditions_text = 2131427579;
  
  public static final int complete_registration_email = 2131427580;
  
  public static final int complete_registration_error_message = 2131427581;
  
  public static final int complete_registration_explanation = 2131427582;
  
  public static final int complete_registration_explanation_description = 2131427583;
  
  public static final int complete_registration_explanation_text_wrapper = 2131427584;
  
  public static final int complete_registration_first_name = 2131427585;
  
  /**
   * complete_registration_gender_choice (2131427586) comes before its _female, _male and _other
   * names (2131427587 to 2131427589) because a name that is a prefix of another sorts first. The
   * three choices then follow in alphabetical order.
   */
  public static final int complete_registration_gender_choice = 2131427586;
  
  public static final int complete_registration_gender_choice_female = 2131427587;
  
  public static final int complete_registration_gender_choice_male = 2131427588;
  
  public static final int complete_registration_gender_choice_other = 2131427589;
  
  public static final int complete_registration_last_name = 2131427590;
  
  public static final int complete_registration_password = 2131427591;
  
  public static final int complete_registration_password_input = 2131427592;
  
  public static final int complete_registration_postal_code = 2131427593;
  
  public static final int complete_registration_read_more = 2131427594;
  
  public static final int complete_registration_remote_text = 2131427595;
  
  public static final int complete_registration_save_wrapper = 2131427596;
  
  public static final int complete_registration_submit_btn = 2131427597;
  
  public static final int complete_registration_subscribe_to_newsletter = 2131427598;
  
  public static final int complete_registration_update_disclaimer = 2131427599;
  
  public static final int confirmation_code = 2131427600;
  
  /**
   * container, container_all, container_current and container_list take 2131427601 to 2131427604.
   * content begins at 2131427605 because "conta" sorts before "conte".
   */
  public static final int container = 2131427601;
  
  public static final int container_all = 2131427602;
  
  public static final int container_current = 2131427603;
  
  public static final int container_list = 2131427604;
  
  public static final int content = 2131427605;
  
  public static final int contentPanel = 2131427606;
  
  public static final int content_container = 2131427607;
  
  public static final int content_fragment = 2131427608;
  
  public static final int content_fragment_frame = 2131427609;
  
  public static final int content_frame = 2131427610;
  
  public static final int content_layout = 2131427611;
  
  public static final int content_text = 2131427612;
  
  public static final int contentpage_progressbar = 2131427613;
  
  public static final int contentpage_root_list = 2131427614;
  
  public static final int contestant_clip_duration = 2131427615;
  
  public static final int contestant_description = 2131427616;
  
  public static final int contestant_image = 2131427617;
  
  public static final int contestant_play_btn = 2131427618;
  
  public static final int contestant_title = 2131427619;
  
  public static final int contextual_label = 2131427620;
  
  public static final int contextual_label_container = 2131427621;
  
  public static final int continue_watching_overlay_phone = 2131427622;
  
  public static final int continue_watching_overlay_tablet = 2131427623;
  
  public static final int continue_watching_placeholder_view = 2131427624;
  
  public static final int control_bar = 2131427625;
  
  public static final int controller_container = 2131427626;
  
  public static final int controllers = 2131427627;
  
  public static final int controls_card = 2131427628;
  
  public static final int controls_card_right_panel = 2131427629;
  
  public static final int controls_container = 2131427630;
  
  public static final int controls_dock = 2131427631;
  
  public static final int controls_root = 2131427632;
  
  public static final int coordinator = 2131427633;
  
  public static final int crash_reporting_present = 2131427634;
  
  public static final int current_time = 2131427635;
  
  public static final int custom = 2131427636;
  
  public static final int customPanel = 2131427637;
  
  public static final int dark = 2131427638;
  
  public static final int data_layout = 2131427639;
  
  public static final int debug_container = 2131427640;
  
  public static final int debug_overlay = 2131427641;
  
  public static final int debug_text_view = 2131427642;
  
  public static final int decor_content_parent = 2131427643;
  
  public static final int decor_title = 2131427644;
  
  public static final int decor_title_container = 2131427645;
  
  public static final int default_activity_button = 2131427646;
  
  public static final int description = 2131427647;
  
  public static final int description_dock = 2131427648;
  
  public static final int design_bottom_sheet = 2131427649;
  
  public static final int design_menu_item_action_area = 2131427650;
  
  public static final int design_menu_item_action_area_stub = 2131427651;
  
  public static final int design_menu_item_text = 2131427652;
  
  public static final int design_navigation_view = 2131427653;
  
  public static final int details_background_view = 2131427654;
  
  public static final int details_fragment_root = 2131427655;
  
  public static final int details_frame = 2131427656;
  
  public static final int details_overview = 2131427657;
  
  public static final int details_overview_actions = 2131427658;
  
  public static final int details_overview_actions_background = 2131427659;
  
  public static final int details_overview_description = 2131427660;
  
  public static final int details_overview_image = 2131427661;
  
  public static final int details_overview_right_panel = 2131427662;
  
  public static final int details_root = 2131427663;
  
  public static final int details_rows_dock = 2131427664;
  
  public static final int dialog_button = 2131427665;
  
  public static final int dimensions = 2131427666;
  
  public static final int direct = 2131427667;
  
  public static final int disableHome = 2131427668;
  
  public static final int discover_recyclerview = 2131427669;
  
  public static final int display_always = 2131427670;
  
  public static final int dotsLayout = 2131427671;
  
  public static final int dummy = 2131427672;
  
  public static final int duration = 2131427673;
  
  public static final int edit_query = 2131427674;
  
  /**
   * end (2131427675) sorts ahead of start (2131428257), 582 apart, so the usual pairing of start
   * before end is reversed in value.
   */
  public static final int end = 2131427675;
  
  public static final int end_padder = 2131427676;
  
  public static final int end_text = 2131427677;
  
  public static final int end_text_container = 2131427678;
  
  public static final int enterAlways = 2131427679;
  
  public static final int enterAlwaysCollapsed = 2131427680;
  
  public static final int episode_container = 2131427681;
  
  public static final int episode_description = 2131427682;
  
  public static final int episode_details_container = 2131427683;
  
  public static final int episode_extra_duration = 2131427684;
  
  public static final int episode_extra_item_image = 2131427685;
  
  public static final int episode_extra_item_image_container = 2131427686;
  
  public static final int episode_extra_subcontainer = 2131427687;
  
  public static final int episode_extra_subtitle = 2131427688;
  
  public static final int episode_extra_title = 2131427689;
  
  public static final int episode_extras_container = 2131427690;
  
  public static final int episode_header = 2131427691;
  
  public static final int episode_image_container = 2131427692;
  
  public static final int episode_info_close_button = 2131427693;
  
  public static final int episode_left_shadow = 2131427694;
  
  public static final int episode_list_container = 2131427695;
  
  public static final int episode_list_recyclerview = 2131427696;
  
  public static final int episode_list_show_all = 2131427697;
  
  public static final int episode_list_show_all_text = 2131427698;
  
  public static final int episode_list_toolbar_title = 2131427699;
  
  public static final int episode_right_shadow = 2131427700;
  
  public static final int episode_scrollview = 2131427701;
  
  public static final int episode_subformat_container = 2131427702;
  
  public static final int episode_subformat_show_all = 2131427703;
  
  public static final int episode_subformat_show_all_text = 2131427704;
  
  public static final int episode_title = 2131427705;
  
  public static final int episode_toolbar_title = 2131427706;
  
  public static final int episode_top_shadow = 2131427707;
  
  public static final int episodes_container = 2131427708;
  
  /**
   * eries_top_shadow sits at 2131427709, after episodes_container, placed by its own letters. It
   * shares the _top_shadow ending with episode_top_shadow (2131427707) and search_top_shadow
   * (2131428191), but no value pattern links the three.
   */
  public static final int eries_top_shadow = 2131427709;
  
  public static final int error_frame = 2131427710;
  
  public static final int exitUntilCollapsed = 2131427711;
  
  /**
   * The exo_ names run unbroken from exo_artwork at 2131427712 to exo_videocontroller_video_title
   * at 2131427745, 34 values. exoplayer_player_view follows at 2131427746 because the underscore
   * sorts before the letter p.
   */
  public static final int exo_artwork = 2131427712;
  
  public static final int exo_buffering = 2131427713;
  
  public static final int exo_content_frame = 2131427714;
  
  public static final int exo_controller = 2131427715;
  
  public static final int exo_controller_placeholder = 2131427716;
  
  public static final int exo_duration = 2131427717;
  
  public static final int exo_duration_divider = 2131427718;
  
  public static final int exo_error_message = 2131427719;
  
  public static final int exo_ffwd = 2131427720;
  
  public static final int exo_next = 2131427721;
  
  public static final int exo_overlay = 2131427722;
  
  public static final int exo_pause = 2131427723;
  
  public static final int exo_play = 2131427724;
  
  public static final int exo_position = 2131427725;
  
  public static final int exo_prev = 2131427726;
  
  public static final int exo_progress = 2131427727;
  
  public static final int exo_repeat_toggle = 2131427728;
  
  public static final int exo_rew = 2131427729;
  
  public static final int exo_shuffle = 2131427730;
  
  public static final int exo_shutter = 2131427731;
  
  public static final int exo_subtitles = 2131427732;
  
  public static final int exo_text = 2131427733;
  
  public static final int exo_track_selection_view = 2131427734;
  
  public static final int exo_videocontroller = 2131427735;
  
  public static final int exo_videocontroller_bottom_container = 2131427736;
  
  public static final int exo_videocontroller_extensions = 2131427737;
  
  public static final int exo_videocontroller_media_route_button = 2131427738;
  
  public static final int exo_videocontroller_playpause_container = 2131427739;
  
  public static final int exo_videocontroller_season_episode = 2131427740;
  
  public static final int exo_videocontroller_toggle_aspect_ratio = 2131427741;
  
  public static final int exo_videocontroller_toggle_subtitle = 2131427742;
  
  public static final int exo_videocontroller_video_live = 2131427743;
  
  public static final int exo_videocontroller_video_tag = 2131427744;
  
  public static final int exo_videocontroller_video_title = 2131427745;
  
  public static final int exoplayer_player_view = 2131427746;
  
  public static final int exoplayer_progressbar = 2131427747;
  
  public static final int expand_activities_button = 2131427748;
  
  public static final int expanded_controller_layout = 2131427749;
  
  public static final int expanded_menu = 2131427750;
  
  public static final int extra = 2131427751;
  
  public static final int extra_badge = 2131427752;
  
  public static final int fade_out_edge = 2131427753;
  
  /**
   * favourite_container (2131427754) and favourites_container (2131427755) differ by one letter
   * and one value. A slip between them still compiles and points at the neighbouring number.
   */
  public static final int favourite_container = 2131427754;
  
  public static final int favourites_container = 2131427755;
  
  public static final int feature_box_blob = 2131427756;
  
  public static final int feature_box_image = 2131427757;
  
  public static final int feature_box_item = 2131427758;
  
  public static final int feature_box_items = 2131427759;
  
  public static final int feature_box_live = 2131427760;
  
  public static final int feature_box_subtitle = 2131427761;
  
  public static final int feature_box_title = 2131427762;
  
  public static final int feature_box_title_container = 2131427763;
  
  public static final int feature_item_competition = 2131427764;
  
  public static final int feature_item_image = 2131427765;
  
  public static final int feature_item_subtitle = 2131427766;
  
  public static final int feature_item_title = 2131427767;
  
  public static final int featurebox_format_blob = 2131427768;
  
  public static final int featurebox_format_container = 2131427769;
  
  public static final int featured_series_imageView = 2131427770;
  
  /**
   * fill, fill_horizontal, fill_vertical and filled run 2131427771 to 2131427774. filled comes
   * last because the underscore (95) sorts before e (101).
   */
  public static final int fill = 2131427771;
  
  public static final int fill_horizontal = 2131427772;
  
  public static final int fill_vertical = 2131427773;
  
  public static final int filled = 2131427774;
  
  public static final int filter_button = 2131427775;
  
  public static final int fit = 2131427776;
  
  public static final int fixed = 2131427777;
  
  public static final int fixed_height = 2131427778;
  
  public static final int fixed_width = 2131427779;
  
  public static final int forced_login_create_account_button = 2131427780;
  
  public static final int forced_login_image = 2131427781;
  
  public static final int forced_login_login_button = 2131427782;
  
  public static final int forced_login_upsell_text = 2131427783;
  
  public static final int foreground_container = 2131427784;
  
  public static final int forever = 2131427785;
  
  public static final int format_clip_tabs = 2131427786;
  
  public static final int format_clip_tabs_spacer = 2131427787;
  
  public static final int format_continue_watching_episode_image = 2131427788;
  
  public static final int format_description = 2131427789;
  
  public static final int format_description_upper_container = 2131427790;
  
  public static final int format_image = 2131427791;
  
  public static final int format_image_container = 2131427792;
  
  public static final int format_image_continue_watching_text = 2131427793;
  
  public static final int format_image_continue_watching_wrapper = 2131427794;
  
  public static final int format_page_next_episode = 2131427795;
  
  public static final int format_page_related_formats_title_wrapper = 2131427796;
  
  public static final int format_page_video_progress = 2131427797;
  
  public static final int format_play_image = 2131427798;
  
  public static final int format_sponsor_container = 2131427799;
  
  public static final int format_sponsorlogo_container = 2131427800;
  
  public static final int format_theme_logo = 2131427801;
  
  public static final int format_title = 2131427802;
  
  public static final int formatpage_episode_details_container = 2131427803;
  
  public static final int formatpage_episode_image = 2131427804;
  
  public static final int formatpage_episode_image_container = 2131427805;
  
  public static final int formatpage_episode_play_button = 2131427806;
  
  public static final int formatpage_episode_playable_date = 2131427807;
  
  public static final int formatpage_episode_show_more_button = 2131427808;
  
  public static final int formatpage_episode_subtitle = 2131427809;
  
  public static final int formatpage_episode_time_label = 2131427810;
  
  public static final int formatpage_episode_title = 2131427811;
  
  public static final int formatpage_episode_quanero_exclusive = 2131427812;
  
  public static final int formatpage_episode_video_progress = 2131427813;
  
  public static final int formatpage_related_format_subtitle = 2131427814;
  
  public static final int formatpage_related_formats_container = 2131427815;
  
  public static final int formatpage_related_formats_image = 2131427816;
  
  public static final int formatpage_related_formats_title = 2131427817;
  
  public static final int formatpage_subformat_title = 2131427818;
  
  public static final int formatpage_tab_clip_duration = 2131427819;
  
  public static final int fragment_container = 2131427820;
  
  public static final int fragment_exoplayer_container = 2131427821;
  
  public static final int ghost_view = 2131427822;
  
  public static final int glide_custom_view_target_tag = 2131427823;
  
  public static final int go_to_series_button = 2131427824;
  
  public static final int gone = 2131427825;
  
  /**
   * These fields are compile-time constants, so a class that reads gradient_view has 2131427826
   * copied into its own compiled code. If a value here changes, every reader keeps the old number
   * until it is compiled again.
   */
  public static final int gradient_view = 2131427826;
  
  public static final int grid_frame = 2131427827;
  
  public static final int group_divider = 2131427828;
  
  public static final int groups = 2131427829;
  
  public static final int guidance_breadcrumb = 2131427830;
  
  public static final int guidance_container = 2131427831;
  
  public static final int guidance_description = 2131427832;
  
  public static final int guidance_icon = 2131427833;
  
  public static final int guidance_title = 2131427834;
  
  public static final int guidedactions_activator_item = 2131427835;
  
  public static final int guidedactions_content = 2131427836;
  
  /**
   * guidedactions_content (2131427836) and guidedactions_content2 (2131427837) are adjacent
   * because the 2 only extends the shorter name. The same holds for guidedactions_list and _list2
   * (2131427844, 2131427845) and for guidedactions_root and _root2 (2131427848, 2131427849).
   */
  public static final int guidedactions_content2 = 2131427837;
  
  public static final int guidedactions_item_checkmark = 2131427838;
  
  public static final int guidedactions_item_chevron = 2131427839;
  
  public static final int guidedactions_item_content = 2131427840;
  
  public static final int guidedactions_item_description = 2131427841;
  
  public static final int guidedactions_item_icon = 2131427842;
  
  public static final int guidedactions_item_title = 2131427843;
  
  public static final int guidedactions_list = 2131427844;
  
  public static final int guidedactions_list2 = 2131427845;
  
  public static final int guidedactions_list_background = 2131427846;
  
  public static final int guidedactions_list_background2 = 2131427847;
  
  public static final int guidedactions_root = 2131427848;
  
  public static final int guidedactions_root2 = 2131427849;
  
  public static final int guidedactions_sub_list = 2131427850;
  
  public static final int guidedactions_sub_list_background = 2131427851;
  
  public static final int guidedstep_background = 2131427852;
  
  public static final int guidedstep_background_view_root = 2131427853;
  
  public static final int guidedstep_root = 2131427854;
  
  public static final int header_label = 2131427855;
  
  public static final int home = 2131427856;
  
  public static final int homeAsUp = 2131427857;
  
  public static final int hovercard_panel = 2131427858;
  
  public static final int icon = 2131427859;
  
  public static final int icon_frame = 2131427860;
  
  public static final int icon_group = 2131427861;
  
  public static final int icon_only = 2131427862;
  
  public static final int icon_view = 2131427863;
  
  public static final int ifRoom = 2131427864;
  
  public static final int image = 2131427865;
  
  public static final int image_layout = 2131427866;
  
  public static final int image_wrapper = 2131427867;
  
  public static final int index_label = 2131427868;
  
  public static final int info = 2131427869;
  
  public static final int infoOver = 2131427870;
  
  public static final int infoUnder = 2131427871;
  
  public static final int infoUnderWithExtra = 2131427872;
  
  public static final int info_field = 2131427873;
  
  public static final int info_scroll_view = 2131427874;
  
  public static final int info_scroll_view_content = 2131427875;
  
  public static final int initial = 2131427876;
  
  public static final int inline = 2131427877;
  
  public static final int invisible = 2131427878;
  
  public static final int italic = 2131427879;
  
  public static final int item_detail_container = 2131427880;
  
  public static final int item_touch_helper_previous_elevation = 2131427881;
  
  public static final int label = 2131427882;
  
  public static final int label_textView = 2131427883;
  
  public static final int labeled = 2131427884;
  
  /**
   * large and largeLabel (2131427885, 2131427886) mirror small and smallLabel (2131428241,
   * 2131428242): each label constant is one above its size word. The two pairs are 356 apart, and
   * mini at 2131427998 falls between them only by spelling.
   */
  public static final int large = 2131427885;
  
  public static final int largeLabel = 2131427886;
  
  public static final int layout_favourite_wrapper = 2131427887;
  
  public static final int layout_select_season = 2131427888;
  
  /**
   * The lb_ names take 32 consecutive values, lb_action_button at 2131427889 through
   * lb_slide_transition_value at 2131427920.
   */
  public static final int lb_action_button = 2131427889;
  
  public static final int lb_control_closed_captioning = 2131427890;
  
  public static final int lb_control_fast_forward = 2131427891;
  
  public static final int lb_control_fast_rewind = 2131427892;
  
  public static final int lb_control_high_quality = 2131427893;
  
  public static final int lb_control_more_actions = 2131427894;
  
  public static final int lb_control_picture_in_picture = 2131427895;
  
  public static final int lb_control_play_pause = 2131427896;
  
  public static final int lb_control_repeat = 2131427897;
  
  public static final int lb_control_shuffle = 2131427898;
  
  public static final int lb_control_skip_next = 2131427899;
  
  public static final int lb_control_skip_previous = 2131427900;
  
  public static final int lb_control_thumbs_down = 2131427901;
  
  public static final int lb_control_thumbs_up = 2131427902;
  
  public static final int lb_details_description_body = 2131427903;
  
  public static final int lb_details_description_subtitle = 2131427904;
  
  public static final int lb_details_description_title = 2131427905;
  
  public static final int lb_focus_animator = 2131427906;
  
  public static final int lb_guidedstep_background = 2131427907;
  
  public static final int lb_parallax_source = 2131427908;
  
  public static final int lb_results_frame = 2131427909;
  
  public static final int lb_row_container_header_dock = 2131427910;
  
  public static final int lb_search_bar = 2131427911;
  
  public static final int lb_search_bar_badge = 2131427912;
  
  public static final int lb_search_bar_items = 2131427913;
  
  public static final int lb_search_bar_speech_orb = 2131427914;
  
  public static final int lb_search_frame = 2131427915;
  
  public static final int lb_search_text_editor = 2131427916;
  
  public static final int lb_shadow_focused = 2131427917;
  
  public static final int lb_shadow_impl = 2131427918;
  
  public static final int lb_shadow_normal = 2131427919;
  
  public static final int lb_slide_transition_value = 2131427920;
  
  /**
   * left (2131427921) and right (2131428152) are 1231 apart. Nothing in either value marks a side,
   * so code has to compare against the named constants.
   */
  public static final int left = 2131427921;
  
  public static final int light = 2131427922;
  
  /**
   * line1 (2131427923) and line3 (2131427924) are adjacent because no line2 stands between them in
   * the list. Digits in a name do not set its value, so line3 is not line1 + 2.
   */
  public static final int line1 = 2131427923;
  
  public static final int line3 = 2131427924;
  
  public static final int linearLayout = 2131427925;
  
  public static final int list = 2131427926;
  
  public static final int listMode = 2131427927;
  
  public static final int list_item = 2131427928;
  
  /**
   * live (2131427929) heads the live_ names, which run through live_textView at 2131427938.
   * livecountdown_placeholder follows at 2131427939 because the underscore sorts before c.
   */
  public static final int live = 2131427929;
  
  public static final int live_circle = 2131427930;
  
  public static final int live_countdown_header = 2131427931;
  
  public static final int live_countdown_image = 2131427932;
  
  public static final int live_countdown_time_left = 2131427933;
  
  public static final int live_countdown_video_title = 2131427934;
  
  public static final int live_indicator_dot = 2131427935;
  
  public static final int live_indicator_text = 2131427936;
  
  public static final int live_indicators = 2131427937;
  
  public static final int live_textView = 2131427938;
  
  public static final int livecountdown_placeholder = 2131427939;
  
  public static final int loading_check_user_existing_progress = 2131427940;
  
  public static final int loading_fb_login = 2131427941;
  
  public static final int loading_indicator = 2131427942;
  
  public static final int loading_login = 2131427943;
  
  public static final int loading_pwd_login = 2131427944;
  
  public static final int loading_spinner = 2131427945;
  
  /**
   * The login_ names fill 24 consecutive values, 2131427946 through login_upsell_wrapper at
   * 2131427969, and logo follows at 2131427970.
   */
  public static final int login_onboarding_create_account_button = 2131427946;
  
  public static final int login_onboarding_finish_button = 2131427947;
  
  public static final int login_onboarding_news_title = 2131427948;
  
  public static final int login_onboarding_pager = 2131427949;
  
  public static final int login_onboarding_tab = 2131427950;
  
  public static final int login_options_divider = 2131427951;
  
  public static final int login_options_divider_wrapper = 2131427952;
  
  public static final int login_page_check_user_existing_btn = 2131427953;
  
  public static final int login_page_check_user_existing_btn_text = 2131427954;
  
  public static final int login_page_content = 2131427955;
  
  public static final int login_page_create_account = 2131427956;
  
  public static final int login_page_email_input = 2131427957;
  
  public static final int login_page_existing_account = 2131427958;
  
  public static final int login_page_facebook_login_btn = 2131427959;
  
  public static final int login_page_facebook_login_btn_text = 2131427960;
  
  public static final int login_page_forgot_password = 2131427961;
  
  public static final int login_page_login_btn = 2131427962;
  
  public static final int login_page_login_btn_text = 2131427963;
  
  public static final int login_page_login_failed_message = 2131427964;
  
  public static final int login_page_password_input = 2131427965;
  
  public static final int login_page_password_input_container = 2131427966;
  
  public static final int login_page_user_already_exists = 2131427967;
  
  public static final int login_page_user_already_exists_desc_wrapper = 2131427968;
  
  public static final int login_upsell_wrapper = 2131427969;
  
  public static final int logo = 2131427970;
  
  public static final int logo_imageView = 2131427971;
  
  public static final int lottie_layer_name = 2131427972;
  
  /**
   * main (2131427973), mainOnly (2131427974) and main_bottom_bars_wrapper (2131427975) fall in
   * that order: the bare prefix first, then capital O (79), then the underscore (95).
   */
  public static final int main = 2131427973;
  
  public static final int mainOnly = 2131427974;
  
  public static final int main_bottom_bars_wrapper = 2131427975;
  
  public static final int main_content = 2131427976;
  
  public static final int main_fragment_container = 2131427977;
  
  public static final int main_frame = 2131427978;
  
  public static final int main_icon = 2131427979;
  
  public static final int main_image = 2131427980;
  
  public static final int masked = 2131427981;
  
  public static final int maxLines = 2131427982;
  
  /**
   * mediaItemActionsContainer through mediaRowSeparator (2131427983 to 2131427991) all come before
   * media_actions (2131427992) because capital letters sort before the underscore. Camel-case and
   * underscore spellings of the same stem are split by that rule, not grouped by meaning.
   */
  public static final int mediaItemActionsContainer = 2131427983;
  
  public static final int mediaItemDetails = 2131427984;
  
  public static final int mediaItemDuration = 2131427985;
  
  public static final int mediaItemName = 2131427986;
  
  public static final int mediaItemNumberViewFlipper = 2131427987;
  
  public static final int mediaItemRow = 2131427988;
  
  public static final int mediaListHeader = 2131427989;
  
  public static final int mediaRowSelector = 2131427990;
  
  public static final int mediaRowSeparator = 2131427991;
  
  public static final int media_actions = 2131427992;
  
  public static final int media_route_menu_item = 2131427993;
  
  public static final int menu_text = 2131427994;
  
  public static final int message = 2131427995;
  
  public static final int messenger_send_button = 2131427996;
  
  public static final int middle = 2131427997;
  
  public static final int mini = 2131427998;
  
  public static final int more_actions_dock = 2131427999;
  
  /**
   * The mr_ names take 52 consecutive values, mr_art at 2131428000 through mr_volume_slider at
   * 2131428051, ordered by the text after the prefix.
   */
  public static final int mr_art = 2131428000;
  
  public static final int mr_cast_checkbox = 2131428001;
  
  public static final int mr_cast_close_button = 2131428002;
  
  public static final int mr_cast_divider = 2131428003;
  
  public static final int mr_cast_group_icon = 2131428004;
  
  public static final int mr_cast_group_name = 2131428005;
  
  public static final int mr_cast_group_progress_bar = 2131428006;
  
  public static final int mr_cast_header_name = 2131428007;
  
  public static final int mr_cast_list = 2131428008;
  
  public static final int mr_cast_meta_art = 2131428009;
  
  public static final int mr_cast_meta_background = 2131428010;
  
  public static final int mr_cast_meta_black_scrim = 2131428011;
  
  public static final int mr_cast_meta_subtitle = 2131428012;
  
  public static final int mr_cast_meta_title = 2131428013;
  
  public static final int mr_cast_mute_button = 2131428014;
  
  public static final int mr_cast_route_icon = 2131428015;
  
  public static final int mr_cast_route_name = 2131428016;
  
  public static final int mr_cast_route_progress_bar = 2131428017;
  
  public static final int mr_cast_stop_button = 2131428018;
  
  public static final int mr_cast_volume_layout = 2131428019;
  
  public static final int mr_cast_volume_slider = 2131428020;
  
  public static final int mr_chooser_list = 2131428021;
  
  public static final int mr_chooser_route_desc = 2131428022;
  
  public static final int mr_chooser_route_icon = 2131428023;
  
  public static final int mr_chooser_route_name = 2131428024;
  
  public static final int mr_chooser_title = 2131428025;
  
  public static final int mr_close = 2131428026;
  
  public static final int mr_control_divider = 2131428027;
  
  public static final int mr_control_playback_ctrl = 2131428028;
  
  public static final int mr_control_subtitle = 2131428029;
  
  public static final int mr_control_title = 2131428030;
  
  public static final int mr_control_title_container = 2131428031;
  
  public static final int mr_custom_control = 2131428032;
  
  public static final int mr_default_control = 2131428033;
  
  public static final int mr_dialog_area = 2131428034;
  
  public static final int mr_expandable_area = 2131428035;
  
  public static final int mr_group_expand_collapse = 2131428036;
  
  public static final int mr_group_volume_route_name = 2131428037;
  
  public static final int mr_media_main_control = 2131428038;
  
  public static final int mr_name = 2131428039;
  
  public static final int mr_picker_close_button = 2131428040;
  
  public static final int mr_picker_header_name = 2131428041;
  
  public static final int mr_picker_list = 2131428042;
  
  public static final int mr_picker_route_icon = 2131428043;
  
  public static final int mr_picker_route_name = 2131428044;
  
  public static final int mr_picker_route_progress_bar = 2131428045;
  
  public static final int mr_playback_control = 2131428046;
  
  public static final int mr_title_bar = 2131428047;
  
  public static final int mr_volume_control = 2131428048;
  
  public static final int mr_volume_group_list = 2131428049;
  
  public static final int mr_volume_item_icon = 2131428050;
  
  public static final int mr_volume_slider = 2131428051;
  
  /**
   * mtgSans, mtgSansBlack, mtgSansBold and mtgSansLight take 2131428052 to 2131428055. Their
   * suffixes fall in alphabetical order, Black before Bold before Light, so the order of the
   * values follows spelling alone.
   */
  public static final int mtgSans = 2131428052;
  
  public static final int mtgSansBlack = 2131428053;
  
  public static final int mtgSansBold = 2131428054;
  
  public static final int mtgSansLight = 2131428055;
  
  public static final int mtrl_child_content_container = 2131428056;
  
  public static final int mtrl_internal_children_alpha_tag = 2131428057;
  
  public static final int multiply = 2131428058;
  
  public static final int my_quanero_name_icon = 2131428059;
  
  public static final int my_quanero_name_text = 2131428060;
  
  public static final int myviafree_item_create_account_button = 2131428061;
  
  public static final int myviafree_item_login_button = 2131428062;
  
  public static final int myviafree_item_settings_spinner = 2131428063;
  
  public static final int myviafree_item_settings_summary = 2131428064;
  
  public static final int myviafree_item_settings_switch = 2131428065;
  
  public static final int myviafree_item_settings_title = 2131428066;
  
  public static final int myviafree_item_static_page_title = 2131428067;
  
  public static final int myviafree_recyclerview = 2131428068;
  
  public static final int nav_all_programs = 2131428069;
  
  public static final int nav_my_quanero = 2131428070;
  
  public static final int nav_sports_page = 2131428071;
  
  public static final int nav_start_page = 2131428072;
  
  public static final int navigation_header_container = 2131428073;
  
  public static final int navigator_container = 2131428074;
  
  public static final int never = 2131428075;
  
  /**
   * Each value is one above the last, so no two constants share a number. A switch whose case
   * labels come from this class cannot hit a duplicate-label compile error, and a lookup keyed by
   * value finds at most one name.
   */
  public static final int never_display = 2131428076;
  
  public static final int new_program = 2131428077;
  
  public static final int new_season_textView = 2131428078;
  
  public static final int next_video_close = 2131428079;
  
  public static final int next_video_placeholder = 2131428080;
  
  public static final int next_video_play_button = 2131428081;
  
  public static final int no_content_textview = 2131428082;
  
  public static final int non_focus_overlay = 2131428083;
  
  /**
   * none is 2131428084, not 0. Like every value here it is large and positive, so a test for zero
   * never matches it; code must compare with the constant itself.
   */
  public static final int none = 2131428084;
  
  public static final int normal = 2131428085;
  
  public static final int notification_background = 2131428086;
  
  public static final int notification_main_column = 2131428087;
  
  public static final int notification_main_column_container = 2131428088;
  
  /**
   * oduda, odudaBold, odudaLight and odudaSemiBold take 2131428089 to 2131428092, the bare name
   * first and the suffixes in alphabetical order.
   */
  public static final int oduda = 2131428089;
  
  public static final int odudaBold = 2131428090;
  
  public static final int odudaLight = 2131428091;
  
  public static final int odudaSemiBold = 2131428092;
  
  /**
   * off (2131428093) and on (2131428094) sit side by side only because "of" sorts before "on". on
   * minus off is 1 here as a result of spelling, which gives the pair no boolean meaning.
   */
  public static final int off = 2131428093;
  
  public static final int on = 2131428094;
  
  public static final int onboarding_fragment_root = 2131428095;
  
  /**
   * one holds 2131428096, not 1. Names that read like numbers or settings carry no numeric meaning
   * in this class.
   */
  public static final int one = 2131428096;
  
  public static final int oneoff_play_button = 2131428097;
  
  public static final int open_graph = 2131428098;
  
  public static final int outline = 2131428099;
  
  public static final int packed = 2131428100;
  
  public static final int page = 2131428101;
  
  public static final int page_container = 2131428102;
  
  public static final int page_indicator = 2131428103;
  
  public static final int parallax = 2131428104;
  
  public static final int parent = 2131428105;
  
  public static final int parentPanel = 2131428106;
  
  public static final int parent_matrix = 2131428107;
  
  public static final int pause_ad_button_play_pause = 2131428108;
  
  public static final int pause_ad_close = 2131428109;
  
  public static final int pause_ad_image = 2131428110;
  
  public static final int pause_ad_link_text = 2131428111;
  
  public static final int pause_ad_placeholder = 2131428112;
  
  public static final int paused = 2131428113;
  
  public static final int percent = 2131428114;
  
  public static final int picker = 2131428115;
  
  public static final int pin = 2131428116;
  
  public static final int playback_controls_dock = 2131428117;
  
  public static final int playback_fragment_background = 2131428118;
  
  public static final int playback_fragment_root = 2131428119;
  
  public static final int playback_progress = 2131428120;
  
  public static final int player_back_button = 2131428121;
  
  public static final int playing = 2131428122;
  
  public static final int program_card_meta_data_wrapper = 2131428123;
  
  public static final int program_card_thumb_wrapper = 2131428124;
  
  /**
   * Five names built on progress run in this order because B (66) sorts before the underscore
   * (95), which sorts before b (98): progressBar 2131428125, progress_bar 2131428126,
   * progress_circular 2131428127, progress_horizontal 2131428128 and progressbar 2131428129. Each
   * is a separate constant, and picking the wrong spelling compiles and silently yields a
   * different number.
   */
  public static final int progressBar = 2131428125;
  
  public static final int progress_bar = 2131428126;
  
  public static final int progress_circular = 2131428127;
  
  public static final int progress_horizontal = 2131428128;
  
  public static final int progressbar = 2131428129;
  
  public static final int publishing_date = 2131428130;
  
  public static final int radio = 2131428131;
  
  /**
   * recycler_view (2131428132), recycler_view_seasons (2131428133) and recyclerview (2131428134)
   * are three distinct constants. The underscore spellings come first because the underscore sorts
   * before v.
   */
  public static final int recycler_view = 2131428132;
  
  public static final int recycler_view_seasons = 2131428133;
  
  public static final int recyclerview = 2131428134;
  
  public static final int related_container = 2131428135;
  
  public static final int related_sheet_arrow = 2131428136;
  
  public static final int related_sheet_arrow_background = 2131428137;
  
  public static final int related_show_background_image = 2131428138;
  
  public static final int related_shows_background = 2131428139;
  
  public static final int related_shows_list = 2131428140;
  
  public static final int related_shows_list_background = 2131428141;
  
  public static final int related_shows_peek = 2131428142;
  
  public static final int related_shows_title = 2131428143;
  
  public static final int related_shows_title_background = 2131428144;
  
  public static final int related_shows_wrapper = 2131428145;
  
  /**
   * The six restore_password_ names take 2131428146 to 2131428151, from restore_password_button to
   * restore_password_text.
   */
  public static final int restore_password_button = 2131428146;
  
  public static final int restore_password_email = 2131428147;
  
  public static final int restore_password_failed = 2131428148;
  
  public static final int restore_password_progressbar = 2131428149;
  
  public static final int restore_password_submit_button_container = 2131428150;
  
  public static final int restore_password_text = 2131428151;
  
  public static final int right = 2131428152;
  
  public static final int right_icon = 2131428153;
  
  public static final int right_side = 2131428154;
  
  public static final int root = 2131428155;
  
  public static final int row_content = 2131428156;
  
  public static final int row_header = 2131428157;
  
  public static final int row_header_description = 2131428158;
  
  public static final int row_title = 2131428159;
  
  public static final int same_login_service_root = 2131428160;
  
  public static final int save_image_matrix = 2131428161;
  
  public static final int save_non_transition_alpha = 2131428162;
  
  public static final int save_scale_type = 2131428163;
  
  public static final int scale_frame = 2131428164;
  
  public static final int screen = 2131428165;
  
  public static final int scroll = 2131428166;
  
  public static final int scrollIndicatorDown = 2131428167;
  
  public static final int scrollIndicatorUp = 2131428168;
  
  /**
   * scrollView (2131428169) and scroll_view (2131428170) are one apart but distinct, and
   * scrollable follows at 2131428171. Capital V precedes the underscore in character order, which
   * decides which spelling gets the lower number.
   */
  public static final int scrollView = 2131428169;
  
  public static final int scroll_view = 2131428170;
  
  public static final int scrollable = 2131428171;
  
  public static final int search_badge = 2131428172;
  
  public static final int search_bar = 2131428173;
  
  public static final int search_bottom_shadow = 2131428174;
  
  public static final int search_button = 2131428175;
  
  public static final int search_close_btn = 2131428176;
  
  public static final int search_edit_frame = 2131428177;
  
  public static final int search_empty_text = 2131428178;
  
  public static final int search_fragment = 2131428179;
  
  public static final int search_go_btn = 2131428180;
  
  public static final int search_image_container = 2131428181;
  
  public static final int search_item_footer = 2131428182;
  
  public static final int search_item_image = 2131428183;
  
  public static final int search_item_title = 2131428184;
  
  public static final int search_left_shadow = 2131428185;
  
  public static final int search_mag_icon = 2131428186;
  
  public static final int search_orb = 2131428187;
  
  public static final int search_plate = 2131428188;
  
  public static final int search_right_shadow = 2131428189;
  
  public static final int search_src_text = 2131428190;
  
  public static final int search_top_shadow = 2131428191;
  
  public static final int search_view = 2131428192;
  
  public static final int search_voice_btn = 2131428193;
  
  public static final int season_arrow = 2131428194;
  
  public static final int season_episode = 2131428195;
  
  public static final int season_item_loading = 2131428196;
  
  public static final int season_item_title = 2131428197;
  
  public static final int season_select_close_button = 2131428198;
  
  public static final int season_text = 2131428199;
  
  public static final int season_title = 2131428200;
  
  public static final int seasons_container = 2131428201;
  
  public static final int secondary_controls_dock = 2131428202;
  
  public static final int seek_bar = 2131428203;
  
  public static final int seek_bar_indicators = 2131428204;
  
  public static final int seekbar = 2131428205;
  
  public static final int seekbar_value = 2131428206;
  
  public static final int select_dialog_listview = 2131428207;
  
  public static final int selected = 2131428208;
  
  public static final int selected_series_description = 2131428209;
  
  public static final int selected_series_image = 2131428210;
  
  public static final int selected_series_seasons = 2131428211;
  
  public static final int selected_series_title = 2131428212;
  
  public static final int selection_group = 2131428213;
  
  public static final int selection_title = 2131428214;
  
  public static final int separate_time = 2131428215;
  
  public static final int separator = 2131428216;
  
  public static final int separator_view = 2131428217;
  
  /**
   * The series_ names run 17 values, series_channel_logo at 2131428218 through
   * series_title_textView at 2131428234.
   */
  public static final int series_channel_logo = 2131428218;
  
  public static final int series_content_container = 2131428219;
  
  public static final int series_description_upper_container = 2131428220;
  
  public static final int series_extra_container = 2131428221;
  
  public static final int series_favorite_container = 2131428222;
  
  public static final int series_favorite_toggle = 2131428223;
  
  public static final int series_header_container = 2131428224;
  
  public static final int series_image_container = 2131428225;
  
  public static final int series_img = 2131428226;
  
  public static final int series_season_details_container = 2131428227;
  
  public static final int series_season_label = 2131428228;
  
  public static final int series_season_spacer = 2131428229;
  
  public static final int series_seasons_recyclerview = 2131428230;
  
  public static final int series_subtitle_textView = 2131428231;
  
  public static final int series_title = 2131428232;
  
  public static final int series_title_container = 2131428233;
  
  public static final int series_title_textView = 2131428234;
  
  public static final int settings_dialog_container = 2131428235;
  
  public static final int settings_preference_fragment_container = 2131428236;
  
  public static final int shortcut = 2131428237;
  
  public static final int showCustom = 2131428238;
  
  public static final int showHome = 2131428239;
  
  public static final int showTitle = 2131428240;
  
  public static final int small = 2131428241;
  
  public static final int smallLabel = 2131428242;
  
  public static final int small_item_image_wrapper = 2131428243;
  
  public static final int snackbar_action = 2131428244;
  
  public static final int snackbar_text = 2131428245;
  
  public static final int snap = 2131428246;
  
  public static final int snapMargins = 2131428247;
  
  public static final int spacer = 2131428248;
  
  public static final int spinner = 2131428249;
  
  public static final int split_action_bar = 2131428250;
  
  public static final int spread = 2131428251;
  
  public static final int spread_inside = 2131428252;
  
  public static final int src_atop = 2131428253;
  
  public static final int src_in = 2131428254;
  
  public static final int src_over = 2131428255;
  
  public static final int standard = 2131428256;
  
  /**
   * start (2131428257), start_text (2131428258) and start_text_container (2131428259) follow the
   * prefix-first rule. The startpage_ names begin at 2131428260 because the underscore sorts
   * before p.
   */
  public static final int start = 2131428257;
  
  public static final int start_text = 2131428258;
  
  public static final int start_text_container = 2131428259;
  
  public static final int startpage_blob_text = 2131428260;
  
  public static final int startpage_category_hover = 2131428261;
  
  public static final int startpage_category_image = 2131428262;
  
  public static final int startpage_category_logo = 2131428263;
  
  public static final int startpage_category_selected = 2131428264;
  
  public static final int startpage_category_text = 2131428265;
  
  public static final int startpage_item_collection = 2131428266;
  
  public static final int startpage_item_collection_header = 2131428267;
  
  public static final int startpage_item_format = 2131428268;
  
  public static final int startpage_item_series_contextual_label = 2131428269;
  
  public static final int startpage_item_video = 2131428270;
  
  public static final int startpage_item_video_image = 2131428271;
  
  public static final int startpage_item_video_meta_wrapper = 2131428272;
  
  public static final int startpage_item_video_promo = 2131428273;
  
  public static final int startpage_item_video_time = 2131428274;
  
  public static final int startpage_item_video_title = 2131428275;
  
  public static final int startpage_login_continue_watching_usp = 2131428276;
  
  public static final int startpage_login_create_account_button = 2131428277;
  
  public static final int startpage_series_image = 2131428278;
  
  public static final int startpage_series_remove = 2131428279;
  
  public static final int startpage_series_temporal_context = 2131428280;
  
  public static final int startpage_series_title = 2131428281;
  
  public static final int startpage_video_progress = 2131428282;
  
  public static final int startpage_video_remove = 2131428283;
  
  public static final int staticpage_details = 2131428284;
  
  public static final int staticpage_toolbar = 2131428285;
  
  public static final int staticpage_webview = 2131428286;
  
  public static final int status_bar_latest_event_content = 2131428287;
  
  public static final int status_text = 2131428288;
  
  public static final int stretch = 2131428289;
  
  public static final int strong = 2131428290;
  
  public static final int submenuarrow = 2131428291;
  
  public static final int submit_area = 2131428292;
  
  public static final int subtitle_view = 2131428293;
  
  public static final int summary = 2131428294;
  
  public static final int surface_view = 2131428295;
  
  public static final int swipe_to_refresh_layout = 2131428296;
  
  public static final int switchWidget = 2131428297;
  
  public static final int swoosh = 2131428298;
  
  public static final int tabMode = 2131428299;
  
  public static final int tab_host = 2131428300;
  
  public static final int tabs_guideline = 2131428301;
  
  /**
   * tag and the eight tag_ names take 2131428302 to 2131428310. Their order follows the text after
   * the prefix, from tag_accessibility_actions to tag_unhandled_key_listeners.
   */
  public static final int tag = 2131428302;
  
  public static final int tag_accessibility_actions = 2131428303;
  
  public static final int tag_accessibility_clickable_spans = 2131428304;
  
  public static final int tag_accessibility_heading = 2131428305;
  
  public static final int tag_accessibility_pane_title = 2131428306;
  
  public static final int tag_screen_reader_focusable = 2131428307;
  
  public static final int tag_transition_group = 2131428308;
  
  public static final int tag_unhandled_key_event_manager = 2131428309;
  
  public static final int tag_unhandled_key_listeners = 2131428310;
  
  public static final int text = 2131428311;
  
  public static final int text2 = 2131428312;
  
  public static final int textSpacerNoButtons = 2131428313;
  
  public static final int textSpacerNoTitle = 2131428314;
  
  public static final int textStart = 2131428315;
  
  public static final int textTitle = 2131428316;
  
  public static final int text_guidelines = 2131428317;
  
  public static final int text_input_password_toggle = 2131428318;
  
  public static final int text_list_view = 2131428319;
  
  public static final int textinput_counter = 2131428320;
  
  public static final int textinput_error = 2131428321;
  
  public static final int textinput_helper_text = 2131428322;
  
  public static final int texture_view = 2131428323;
  
  public static final int textview = 2131428324;
  
  public static final int theme_promo_placeholder = 2131428325;
  
  public static final int theme_upsell_category_name = 2131428326;
  
  public static final int theme_upsell_image = 2131428327;
  
  public static final int theme_upsell_related_container = 2131428328;
  
  public static final int theme_upsell_see_all_btn = 2131428329;
  
  public static final int thumb = 2131428330;
  
  public static final int thumbs_row = 2131428331;
  
  public static final int time = 2131428332;
  
  public static final int time_left = 2131428333;
  
  /**
   * title_text (2131428339) and title_textView (2131428340) are adjacent, with the shorter name
   * first because a prefix sorts ahead of any longer name that starts with it.
   */
  public static final int title = 2131428334;
  
  public static final int titleDividerNoCustom = 2131428335;
  
  public static final int title_badge = 2131428336;
  
  public static final int title_orb = 2131428337;
  
  public static final int title_template = 2131428338;
  
  public static final int title_text = 2131428339;
  
  public static final int title_textView = 2131428340;
  
  public static final int title_view = 2131428341;
  
  public static final int toolbar = 2131428342;
  
  public static final int toolbar_layout = 2131428343;
  
  public static final int tooltip = 2131428344;
  
  public static final int tooltip_container = 2131428345;
  
  public static final int top = 2131428346;
  
  public static final int topPanel = 2131428347;
  
  public static final int total_time = 2131428348;
  
  public static final int touch_outside = 2131428349;
  
  /**
   * transitionPosition (2131428350) and transition_position (2131428353) differ only in spelling
   * style, yet sit three values apart, with transition_current_scene and transition_layout_save
   * between them. Each spelling is its own constant.
   */
  public static final int transitionPosition = 2131428350;
  
  public static final int transition_current_scene = 2131428351;
  
  public static final int transition_layout_save = 2131428352;
  
  public static final int transition_position = 2131428353;
  
  public static final int transition_scene_layoutid_cache = 2131428354;
  
  public static final int transition_transform = 2131428355;
  
  public static final int transport_row = 2131428356;
  
  /**
   * The tv_ names take 18 consecutive values, tv_layout_accessible at 2131428357 through
   * tv_video_item_title at 2131428374.
   */
  public static final int tv_layout_accessible = 2131428357;
  
  public static final int tv_series_episode_description = 2131428358;
  
  public static final int tv_series_episode_duration = 2131428359;
  
  public static final int tv_series_episode_image = 2131428360;
  
  public static final int tv_series_episode_item_progress = 2131428361;
  
  public static final int tv_series_episode_play_button = 2131428362;
  
  public static final int tv_series_episode_title = 2131428363;
  
  public static final int tv_series_episodes_list = 2131428364;
  
  public static final int tv_series_title = 2131428365;
  
  public static final int tv_user_animation = 2131428366;
  
  public static final int tv_user_text = 2131428367;
  
  public static final int tv_video_broadcast_days_left_label = 2131428368;
  
  public static final int tv_video_item_episode_name = 2131428369;
  
  public static final int tv_video_item_image = 2131428370;
  
  public static final int tv_video_item_image_wrapper = 2131428371;
  
  public static final int tv_video_item_play_button = 2131428372;
  
  public static final int tv_video_item_progress = 2131428373;
  
  public static final int tv_video_item_title = 2131428374;
  
  public static final int unchecked = 2131428375;
  
  public static final int uniform = 2131428376;
  
  /**
   * unknown is 2131428377 and is an ordinary entry. No value in the class is set aside to mean a
   * missing or unknown entry.
   */
  public static final int unknown = 2131428377;
  
  public static final int unlabeled = 2131428378;
  
  public static final int up = 2131428379;
  
  public static final int useLogo = 2131428380;
  
  public static final int user_name_text = 2131428381;
  
  public static final int video_details_description = 2131428382;
  
  public static final int video_details_duration = 2131428383;
  
  public static final int video_details_live = 2131428384;
  
  public static final int video_details_playable_date = 2131428385;
  
  public static final int video_details_subtitle = 2131428386;
  
  public static final int video_details_title = 2131428387;
  
  public static final int video_extras_container = 2131428388;
  
  public static final int video_extras_recyclerview = 2131428389;
  
  public static final int video_extras_title = 2131428390;
  
  public static final int video_image_high_res = 2131428391;
  
  public static final int video_image_low_res = 2131428392;
  
  public static final int video_image_play_image = 2131428393;
  
  public static final int video_image_toolbar_shadow = 2131428394;
  
  public static final int video_info_layout = 2131428395;
  
  public static final int video_item = 2131428396;
  
  public static final int video_player_container = 2131428397;
  
  public static final int video_progress = 2131428398;
  
  public static final int video_surface = 2131428399;
  
  public static final int video_surface_container = 2131428400;
  
  public static final int video_title = 2131428401;
  
  public static final int videocontroller_pause = 2131428402;
  
  public static final int videocontroller_play = 2131428403;
  
  public static final int videocontroller_playpause_container = 2131428404;
  
  public static final int videoplayer_back_to_player = 2131428405;
  
  public static final int videoplayer_placeholder = 2131428406;
  
  public static final int videoplayer_related_formats_list = 2131428407;
  
  public static final int videoplayer_related_formats_title = 2131428408;
  
  public static final int view_offset_helper = 2131428409;
  
  public static final int view_selected = 2131428410;
  
  /**
   * visible (2131428411), invisible (2131427878) and gone (2131427825) are not small codes. They
   * are large numbers fixed by spelling, so ordering them says nothing about visibility.
   */
  public static final int visible = 2131428411;
  
  public static final int volume_item_container = 2131428412;
  
  public static final int watch_episode = 2131428413;
  
  public static final int watch_episode_text = 2131428414;
  
  public static final int weak = 2131428415;
  
  public static final int wide = 2131428416;
  
  public static final int withText = 2131428417;
  
  public static final int wrap = 2131428418;
  
  public static final int wrap_content = 2131428419;
  
  /**
   * zoom is the final entry at 2131428420, 1092 steps above ALT, which gives 1093 constants in
   * all. Every value stays inside int range: Integer.MAX_VALUE is 2147483647, leaving room for
   * 16055227 more values before a continued sequence would overflow.
   */
  public static final int zoom = 2131428420;
}
