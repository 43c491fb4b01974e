/*
 * List row that, unlike TVSeriesRow, is given an explicit row id along with its header and
 * adapter.
 */
package com.quanero.android.leanback.seriespage

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class TVSeriesIdRow(id: Long, headerItem: HeaderItem, adapter: ObjectAdapter) : ListRow(id, headerItem, adapter)
