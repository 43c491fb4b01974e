/*
 * Holds a fixed table of named int ids as public static fields that other code reads directly;
 * there are no methods and no mutable state. Most fields get their value inline, while the four
 * search-bar fields are blank finals assigned in the static block. The values climb by one from
 * 2131886334 to 2131886371 in name order, then jump to 2131886478 and 2131886535, and no two
 * fields share a value.
 */
package app.ui.res;

/**
 * 字符串资源 id
 */
public final class StringIds {

    /**
     * Initialized with a literal in its declaration, so this is a constant variable: callers
     * compile the value into their own code, and a changed value here only reaches them once they
     * are recompiled; the same holds for every field set on its own line.
     */
    public final static int lb_control_display_fast_forward_multiplier = 2131886334;
    public final static int lb_control_display_rewind_multiplier = 2131886335;
    public final static int lb_guidedaction_continue_title = 2131886336;
    public final static int lb_guidedaction_finish_title = 2131886337;
    public final static int lb_media_player_error = 2131886338;
    public final static int lb_navigation_menu_contentDescription = 2131886339;
    public final static int lb_onboarding_accessibility_next = 2131886340;
    public final static int lb_onboarding_get_started = 2131886341;
    public final static int lb_playback_controls_closed_captioning_disable = 2131886342;
    public final static int lb_playback_controls_closed_captioning_enable = 2131886343;
    public final static int lb_playback_controls_fast_forward = 2131886344;
    public final static int lb_playback_controls_fast_forward_multiplier = 2131886345;
    public final static int lb_playback_controls_hidden = 2131886346;
    public final static int lb_playback_controls_high_quality_disable = 2131886347;
    public final static int lb_playback_controls_high_quality_enable = 2131886348;
    public final static int lb_playback_controls_more_actions = 2131886349;
    public final static int lb_playback_controls_pause = 2131886350;
    public final static int lb_playback_controls_picture_in_picture = 2131886351;
    public final static int lb_playback_controls_play = 2131886352;
    public final static int lb_playback_controls_repeat_all = 2131886353;
    public final static int lb_playback_controls_repeat_none = 2131886354;
    public final static int lb_playback_controls_repeat_one = 2131886355;
    public final static int lb_playback_controls_rewind = 2131886356;
    public final static int lb_playback_controls_rewind_multiplier = 2131886357;
    public final static int lb_playback_controls_shown = 2131886358;
    public final static int lb_playback_controls_shuffle_disable = 2131886359;
    public final static int lb_playback_controls_shuffle_enable = 2131886360;
    public final static int lb_playback_controls_skip_next = 2131886361;
    public final static int lb_playback_controls_skip_previous = 2131886362;
    public final static int lb_playback_controls_thumb_down = 2131886363;
    public final static int lb_playback_controls_thumb_down_outline = 2131886364;
    public final static int lb_playback_controls_thumb_up = 2131886365;
    public final static int lb_playback_controls_thumb_up_outline = 2131886366;
    public final static int lb_playback_time_separator = 2131886367;
    /**
     * Blank final: the static block must assign it exactly once or the class will not compile. It
     * is not a constant expression, so it cannot be a switch case label or annotation value, and a
     * read from another class first runs this class's static initializer.
     */
    public final static int lb_search_bar_hint;
    public final static int lb_search_bar_hint_speech;
    public final static int lb_search_bar_hint_with_title;
    public final static int lb_search_bar_hint_with_title_speech;
    /**
     * The run of consecutive values stops at 2131886371; these two are 2131886478 and 2131886535,
     * adjacent neither to the block above nor to each other.
     */
    public final static int orb_search_action = 2131886478;
    public final static int status_bar_notification_info_overflow = 2131886535;

    static {
        // Runs once during class initialization, after the field initializers, and continues the
        // sequence: 2131886367 on the last inline field plus one gives 2131886368, through
        // 2131886371.
        lb_search_bar_hint = 2131886368;
        lb_search_bar_hint_speech = 2131886369;
        lb_search_bar_hint_with_title = 2131886370;
        lb_search_bar_hint_with_title_speech = 2131886371;
    }

}
