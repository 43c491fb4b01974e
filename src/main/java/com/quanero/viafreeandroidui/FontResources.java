/*
 * Holds eight font resource identifiers as compile-time int constants, contiguous from 2131296256
 * to 2131296263 in the text order of their names.
 */
package com.quanero.viafreeandroidui;

public final class FontResources {
  public static final int mtg_sans_black=2131296256;
  public static final int mtg_sans_bold=2131296257;
  public static final int mtg_sans_light=2131296258;
  public static final int mtg_sans_regular=2131296259;
  public static final int oduda_bold=2131296260;
  public static final int oduda_light=2131296261;
  public static final int oduda_regular=2131296262;
  public static final int oduda_semi_bold=2131296263;
}
