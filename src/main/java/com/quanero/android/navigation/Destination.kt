/*
 * Navigation targets, each carrying one Bundle that lives as long as the enum constant.
 */
package com.quanero.android.navigation

import android.os.Bundle

enum class Destination (val value: Bundle) {
    PLAYER(Bundle()),
    SERIES(Bundle()),
    SIGNUP(Bundle()),
    THEME(Bundle()),
    RESETPASS(Bundle()),
    SPORT(Bundle()),
    UNRESOLVED(Bundle()),
    CATEGORY(Bundle()),
    CHANNEL(Bundle())
}
