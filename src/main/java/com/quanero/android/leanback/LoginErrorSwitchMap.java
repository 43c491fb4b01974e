package com.quanero.android.leanback;

import com.quanero.android.login.callback.LoginCallback.LoginError;

// Ordinal lookup table for switches over LoginError
public final class LoginErrorSwitchMap {
  /**
   * Indexed by LoginError ordinal. Errors not listed keep 0 and match none of the numbered
   * cases.
   */
  public static final int[] $SwitchMap$com$quanero$android$login$model$LoginError$Type = new int[LoginError.values().length];

  static {
    $SwitchMap$com$quanero$android$login$model$LoginError$Type[LoginError.UNAUTHORIZED.ordinal()] = 1;
    $SwitchMap$com$quanero$android$login$model$LoginError$Type[LoginError.INVALID_EMAIL.ordinal()] = 2;
    $SwitchMap$com$quanero$android$login$model$LoginError$Type[LoginError.INVALID_PASSWORD.ordinal()] = 3;
  }
}
