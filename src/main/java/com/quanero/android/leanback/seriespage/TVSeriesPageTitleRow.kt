/*
 * Row carrying only a nullable title, which TVSeriesTitlePresenter binds.
 */
package com.quanero.android.leanback.seriespage

import androidx.leanback.widget.Row

class TVSeriesPageTitleRow(val title: String?) : Row()
