package com.quanero.android.leanback;

import com.quanero.android.login.callback.LoginError;

// Ordinal lookup table for switches over LoginError.Type
public final class LoginErrorSwitchMap {
  /**
   * Indexed by LoginError.Type ordinal. Types not listed keep 0 and match none of the numbered
   * cases.
   */
  public static final int[] $SwitchMap$com$quanero$android$login$model$LoginError$Type = new int[LoginError.Type.values().length];

  static {
    $SwitchMap$com$quanero$android$login$model$LoginError$Type[LoginError.Type.UNAUTHORIZED.ordinal()] = 1;
    $SwitchMap$com$quanero$android$login$model$LoginError$Type[LoginError.Type.INVALID_EMAIL.ordinal()] = 2;
    $SwitchMap$com$quanero$android$login$model$LoginError$Type[LoginError.Type.INVALID_PASSWORD.ordinal()] = 3;
  }
}
