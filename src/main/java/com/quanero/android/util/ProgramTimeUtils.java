package com.quanero.android.util;

import android.text.TextUtils;

import com.quanero.viafreeandroidutility.dto.ProgramObject;

/** Helpers about a program's stored time data. */
public final class ProgramTimeUtils {

    private ProgramTimeUtils() {
    }

    /** Whether the stream progress with this guid belongs to the program (a null program matches nothing). */
    public static boolean matches(ProgramObject program, String guid) {
        return program != null && TextUtils.equals(program.getGuid(), guid);
    }
}
