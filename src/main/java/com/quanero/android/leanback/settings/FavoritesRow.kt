/*
 * A ListRow subclass whose type lets ContentRowsFragment find and remove the favorites row.
 */
package com.quanero.android.leanback.settings

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class FavoritesRow(adapter: ObjectAdapter, header: HeaderItem?) : ListRow(header, adapter)
