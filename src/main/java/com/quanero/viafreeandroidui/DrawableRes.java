package com.quanero.viafreeandroidui;

import dk.quanero.android.R;

/**
 * Drawable resource IDs used by the program and channel cards.
 */
public final class DrawableRes {
  public static final int vui_circle_overlay = R.drawable.vui_circle_overlay;
  public static final int vui_ic_heart_solid = R.drawable.vui_ic_heart_solid;
  public static final int vui_ic_remove = R.drawable.vui_ic_remove;
  public static final int vui_selectable_thumbnail_bg = R.drawable.vui_selectable_thumbnail_bg;
}
