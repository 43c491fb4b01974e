package com.quanero.android.common.models;

/** The market the app is built for. */
public enum Country {
    DK, NO
}
