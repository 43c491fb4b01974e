/*
 * Joins view focus changes and row-selection callbacks into one listener type.
 */
package com.quanero.android.leanback.seriespage

import android.view.View

import com.quanero.android.leanback.OnRowSelectedListener

abstract class FocusChangeListener : View.OnFocusChangeListener, OnRowSelectedListener
