package com.quanero.android.leanback.settings

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

/**
 * The adapter comes first here, while ListRow receives the header item first and then the adapter.
 */
class ProgramListRow(adapter: ObjectAdapter, headerItem: HeaderItem?) : ListRow(headerItem, adapter)
