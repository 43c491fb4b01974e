/*
 * List row built from a header and an adapter, with no explicit id.
 */
package com.quanero.android.leanback.seriespage

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class TVSeriesRow(headerItem: HeaderItem, adapter: ObjectAdapter) : ListRow(headerItem, adapter)
