/*
 * Holds six integer resource identifiers as compile-time int constants, rising in declaration
 * order from 2131492864 to 2131492922 with gaps.
 */
package com.quanero.viafreeandroidui;

public final class IntegerResources {
  public static final int abc_config_activityDefaultDur=2131492864;
  public static final int abc_config_activityShortDur=2131492865;
  public static final int cancel_button_image_alpha=2131492868;
  public static final int column_count=2131492870;
  public static final int config_tooltipAnimTime=2131492871;
  public static final int status_bar_notification_info_maxnum=2131492922;
}
