/*
 * Wraps an ObjectAdapter, and a HeaderItem that defaults to null, as a leanback ListRow.
 */
package com.quanero.android.leanback.settings

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class FeatureBoxBridgeAdapter(adapter: ObjectAdapter, header: HeaderItem? = null) : ListRow(header, adapter)
