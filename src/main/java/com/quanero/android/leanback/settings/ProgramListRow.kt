package com.quanero.android.leanback.settings

import androidx.leanback.widget.e0
import androidx.leanback.widget.n0
import androidx.leanback.widget.p0

/**
 * The adapter comes first here, while n0 receives the header item first and then the adapter.
 */
class ProgramListRow(adapter: p0, headerItem: e0?) : n0(headerItem, adapter)
