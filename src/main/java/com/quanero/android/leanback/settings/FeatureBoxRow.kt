/*
 * Turns a BlockObject into an ItemListAdapter over its embedded programs, using an empty list when
 * nothing is embedded, and passes the block's component name on.
 */
package com.quanero.android.leanback.settings

import androidx.leanback.widget.Presenter
import com.quanero.android.leanback.ItemListAdapter
import com.quanero.viafreeandroidutility.dto.BlockObject

class FeatureBoxRow(block: BlockObject, retrievedSeriesPresenter: Presenter)
    : ItemListAdapter(
    block.embedded?.getPrograms() ?: emptyList(),
    retrievedSeriesPresenter,
    block.componentName) {
}
