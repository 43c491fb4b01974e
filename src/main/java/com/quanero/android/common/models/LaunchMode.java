package com.quanero.android.common.models;

/** How a screen (the player among them) was started; handed on in intents as a Serializable. */
public enum LaunchMode {
    DEFAULT,
    AUTOSTART,
    DEEPLINK
}
