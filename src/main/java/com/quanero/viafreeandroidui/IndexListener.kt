/*
 * Single-method callback, usable as a Kotlin lambda, that reports a new integer index.
 */
package com.quanero.viafreeandroidui

fun interface IndexListener {
    fun onIndexChanged(index: Int)
}
