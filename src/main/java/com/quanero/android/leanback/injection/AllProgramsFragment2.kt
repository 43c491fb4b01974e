/*
 * Shows every program as a three-column grid of series cards that a BrowseSupportFragment can host
 * as a main fragment. onCreate injects dependencies, sets up the title, badge and grid presenter,
 * and prepares the entrance transition. After that, the view model's programs LiveData drives the
 * grid: each emission replaces the adapter and starts the transition. A click on a card opens that
 * series page, and each resume reports a screen view.
 */
package com.quanero.android.leanback.injection

import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.allprograms.filter.AllProgramsViewModel
import com.quanero.android.leanback.ItemListAdapter
import com.quanero.android.leanback.TVActivity
import com.quanero.android.leanback.settings.TvSeriesCardPresenter
import com.quanero.android.analytics.EventTracker
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class AllProgramsFragment2 : VerticalGridSupportFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Handed to a hosting BrowseSupportFragment through getMainFragmentAdapter; it is created once
     * with the fragment, and the same instance is returned every time.
     */
    private val mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)
    protected lateinit var googleAnalyticsHelper: EventTracker

    /**
     * Installed in onCreate; a host may replace it before then. Every grid item must be a
     * ProgramObject with a series link, or the cast or !! throws on click.
     */
    var onSeriesCardClickedListener = OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
        TVActivity.launchSeriesPageByUrl(
            requireContext(),
            (item as ProgramObject).links?.series?.href!!
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection fills googleAnalyticsHelper and must run before onResume, where reading the
        // lateinit field would otherwise throw.
        QuaneRoApplication2.getInstance().component.inject(this)
        val allProgramsViewModel = ViewModelProviders.of(this).get(AllProgramsViewModel::class.java)

        val resources = activity?.resources

        val logoDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_quanero_leanback_horizontal)
        badgeDrawable = logoDrawable

        // Looks the badge view up in the activity, not in this fragment, and sets it to 12 by 8
        // pixels; when the view is absent, every step is skipped.
        var logoView = activity?.findViewById<ImageView>(R.id.title_badge)
        val layoutParams = logoView?.layoutParams
        layoutParams?.width = 12
        layoutParams?.height = 8
        activity?.findViewById<ImageView>(R.id.title_badge)?.layoutParams = layoutParams

        val titleString = resources?.getString(R.string.app_name)
        title = titleString
        // Zoom factor 0 and false mean no zoom and no dimming on focus.
        gridPresenter = VerticalGridPresenter(0, false)

        gridPresenter.numberOfColumns = 3
        gridPresenter.shadowEnabled = false
        prepareEntranceTransition()

        // Reads the property at this point, so a replacement listener must be assigned before
        // onCreate runs.
        onItemViewClickedListener = onSeriesCardClickedListener

        allProgramsViewModel.programs.observe(this,
            Observer { programs ->
                val list = programs ?: listOf()
                // A null emission becomes an empty grid; every emission builds a fresh presenter
                // and adapter, so the grid shows only the latest list.
                val tvSeriesCardPresenter = TvSeriesCardPresenter(requireContext(), true)
                val adapter = ItemListAdapter(list, tvSeriesCardPresenter)
                this@AllProgramsFragment2.adapter = adapter
                this@AllProgramsFragment2.startEntranceTransition()
            }
        )
    }

    override fun onResume() {
        super.onResume()
        googleAnalyticsHelper.trackScreenOpened("all programs")
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<AllProgramsFragment2> {
        return mainFragmentAdapter
    }

}
