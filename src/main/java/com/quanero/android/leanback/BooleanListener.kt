package com.quanero.android.leanback

/**
 * Callback delivering a single yes/no result.
 */
interface BooleanListener {
    fun onResult(boolean: Boolean)
}
