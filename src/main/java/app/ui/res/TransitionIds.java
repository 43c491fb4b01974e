/*
 * Holds eighteen named int ids whose values run consecutively from 2132082689 to 2132082706, one
 * per field in declaration order. Eleven are constant variables set inline. Seven are blank finals
 * assigned in the static block, so their reads go through the class at run time and they cannot
 * serve as switch case labels.
 */
package app.ui.res;

/**
 * 过渡动画资源 id
 */
public final class TransitionIds {

    public final static int lb_browse_enter_transition = 2132082689;
    public final static int lb_browse_entrance_transition;
    public final static int lb_browse_headers_in;
    public final static int lb_browse_headers_out;
    public final static int lb_browse_return_transition = 2132082693;
    public final static int lb_details_enter_transition;
    public final static int lb_details_return_transition = 2132082695;
    public final static int lb_enter_transition = 2132082696;
    public final static int lb_guidedstep_activity_enter = 2132082697;
    public final static int lb_guidedstep_activity_enter_bottom = 2132082698;
    public final static int lb_return_transition = 2132082699;
    public final static int lb_shared_element_enter_transition = 2132082700;
    public final static int lb_shared_element_return_transition = 2132082701;
    public final static int lb_title_in;
    public final static int lb_title_out;
    public final static int lb_vertical_grid_enter_transition = 2132082704;
    public final static int lb_vertical_grid_entrance_transition;
    public final static int lb_vertical_grid_return_transition = 2132082706;

    static {
        // Each assignment fills the gap its field leaves in the sequence; for example,
        // lb_details_enter_transition gets 2132082694, between 2132082693 and 2132082695 on its
        // neighbours.
        lb_browse_entrance_transition = 2132082690;
        lb_browse_headers_in = 2132082691;
        lb_browse_headers_out = 2132082692;
        lb_details_enter_transition = 2132082694;
        lb_title_in = 2132082702;
        lb_title_out = 2132082703;
        lb_vertical_grid_entrance_transition = 2132082705;
    }
}
