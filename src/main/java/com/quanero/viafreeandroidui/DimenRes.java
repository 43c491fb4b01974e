/*
 * Copies five dimension IDs from the dk.quanero.android R class into constants of this package's
 * own class; each constant equals its R value.
 */
package com.quanero.viafreeandroidui;

import dk.quanero.android.R;

/**
 * Dimension resource IDs used by the program card.
 */
public final class DimenRes {
  public static final int card_action_heart_size = R.dimen.card_action_heart_size;
  public static final int card_action_remove_size = R.dimen.card_action_remove_size;
  public static final int card_width = R.dimen.card_width;
  public static final int content_page_padding = R.dimen.content_page_padding;
  public static final int default_spacing = R.dimen.default_spacing;
}
