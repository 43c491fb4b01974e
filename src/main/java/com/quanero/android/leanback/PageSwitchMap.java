/*
 * Maps TVActivity.TVPage and Destination values, by ordinal, to small case numbers so that
 * switches can use plain int cases. Each array has one slot per constant of its enum. Listed
 * constants get 1 to 4 or 1 to 2, and every other constant stays 0, which matches no numbered
 * case.
 */
package com.quanero.android.leanback;

import com.quanero.android.navigation.Destination;

// Ordinal lookup tables for switches over TVActivity.TVPage and Destination
public final class PageSwitchMap {
  public static final int[] $SwitchMap$com$quanero$android$leanback$TVActivity$TVPage = new int[TVActivity.TVPage.values().length];
  /**
   * Declared final with no initializer; the static block assigns it once.
   */
  public static final int[] $SwitchMap$com$quanero$android$navigation$Destination;

  static {
    $SwitchMap$com$quanero$android$leanback$TVActivity$TVPage[TVActivity.TVPage.LOGIN.ordinal()] = 1;
    $SwitchMap$com$quanero$android$leanback$TVActivity$TVPage[TVActivity.TVPage.AGE_RESTRICTION.ordinal()] = 2;
    $SwitchMap$com$quanero$android$leanback$TVActivity$TVPage[TVActivity.TVPage.SERIES_PAGE.ordinal()] = 3;
    $SwitchMap$com$quanero$android$leanback$TVActivity$TVPage[TVActivity.TVPage.CATEGORY_DETAILS.ordinal()] = 4;
    $SwitchMap$com$quanero$android$navigation$Destination = new int[Destination.values().length];
    $SwitchMap$com$quanero$android$navigation$Destination[Destination.SERIES.ordinal()] = 1;
    $SwitchMap$com$quanero$android$navigation$Destination[Destination.PLAYER.ordinal()] = 2;
  }
}
