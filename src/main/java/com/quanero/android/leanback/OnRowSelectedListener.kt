/*
 * A single-method callback that receives one boolean result.
 */
package com.quanero.android.leanback

interface OnRowSelectedListener {
    fun onResult(boolean: Boolean)
}
