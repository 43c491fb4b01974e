package com.quanero.android.leanback.settings

import androidx.leanback.widget.e0
import androidx.leanback.widget.n0
import androidx.leanback.widget.p0

/**
 * The header defaults to null, so callers may pass only the adapter.
 */
class FeatureBoxBridgeAdapter(adapter: p0, header: e0? = null) : n0(header, adapter)
