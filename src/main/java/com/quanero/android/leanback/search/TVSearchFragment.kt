/*
 * Runs a TV search screen: each query change clears the results and, when the text is not empty,
 * asks the view model to search. Successful results arrive through the view model's LiveData and
 * are appended as a list row of series cards. The row's header names the query or says nothing was
 * found. Without the record audio permission, voice input goes through an external recognizer
 * activity whose result comes back in onActivityResult. Clicking a card records an analytics event
 * and opens the series page.
 */
package com.quanero.android.leanback.search

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.leanback.app.SearchSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SpeechRecognitionCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.leanback.ItemListAdapter
import com.quanero.android.leanback.TVActivity
import com.quanero.android.leanback.settings.TvSeriesCardPresenter
import com.quanero.android.resource.Resource
import com.quanero.android.search.SearchViewModel
import com.quanero.android.analytics.EventTracker
import com.quanero.android.util.Logger2
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class TVSearchFragment : SearchSupportFragment(), SearchSupportFragment.SearchResultProvider {

    private lateinit var searchViewModel: SearchViewModel
    /**
     * Rows shown as search results; handed to the base fragment by getResultsAdapter.
     */
    private lateinit var rowAdapter: ArrayObjectAdapter

    protected lateinit var googleAnalyticsHelper: EventTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        QuaneRoApplication2.getInstance().component.inject(this)

        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)

        // Zoom factor 0 and false give rows no focus zoom and no dimming.
        rowAdapter = ArrayObjectAdapter(ListRowPresenter(0, false).apply {
            shadowEnabled = false
        })
        searchViewModel.results.observe(this, Observer { result ->
            if (result?.status == Resource.Status.SUCCESS && result?.data != null) {
                // Only successful, non-null results reach here. An empty list still adds a row
                // under the no-result header, so the user sees that the search ran.
                val presenter = TvSeriesCardPresenter(searchViewModel.getApplication<Application>(), true)

                val header = when {
                    result.data!!.isEmpty() -> HeaderItem(getString(R.string.search_no_result))
                    else -> HeaderItem(
                            String.format(
                                    getString(R.string.tv_search_result_text),
                                    searchViewModel.currentQuery
                            )
                    )
                }
                val listRowAdapter = ItemListAdapter(result.data!!, presenter)
                // Rows are appended, not replaced; onQueryTextChange clears the adapter before
                // each new search, so a single success per query leaves one row.
                rowAdapter.add(ListRow(header, listRowAdapter))
            }
        })

        // When the app lacks audio permission, recognition is handed to the recognizer intent's
        // activity instead of the fragment's own listening.
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            setSpeechRecognitionCallback(object : SpeechRecognitionCallback {
                override fun recognizeSpeech() {
                    try {
                        // 16 is the request code checked in onActivityResult
                        startActivityForResult(
                            recognizerIntent,
                            16
                        )
                    } catch (e: ActivityNotFoundException) {
                        // A device with no recognizer activity only logs the failure, and no
                        // search starts.
                        Logger2.error("TVSearchFragment", "ActivityNotFoundException", e)
                    }
                }
            })
        }
        setOnItemViewClickedListener(object : OnItemViewClickedListener {
            override fun onItemClicked(
                itemViewHolder: Presenter.ViewHolder?, item: Any?,
                rowViewHolder: RowPresenter.ViewHolder?, row: Row?
            ) {
                // The card must be a ProgramObject with a series link, or the cast or !! below
                // throws.
                googleAnalyticsHelper.trackFormatClickCounted("search", "formats")
                TVActivity.launchSeriesPageByUrl(
                    requireContext(),
                    (item as ProgramObject).links?.series?.href!!
                )
            }
        })
        // Registers this fragment as the source of results and the receiver of query text.
        setSearchResultProvider(this)
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Searching already happens on each text change, so submit only consumes the event.
        return true
    }

    override fun onQueryTextChange(newQuery: String): Boolean {
        // Empty text leaves the results cleared and starts no search.
        rowAdapter.clear()
        if (!TextUtils.isEmpty(newQuery)) {
            searchViewModel.search(newQuery) // trigger search
        }
        return true
    }

    private fun hasPermission(permission: String): Boolean {
        val packageManager = requireContext().packageManager
        return packageManager.checkPermission(
            permission,
            requireContext().packageName
        ) == PackageManager.PERMISSION_GRANTED
    }

    public fun focusSearchBar(): Boolean {
        // view!! throws if this is called before the fragment's view exists.
        return view!!.findViewById<View>(R.id.lb_search_bar).requestFocus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 16) {
            when {
                // A recognized result is set as the query and submitted. On cancel or failure,
                // focus returns to the speech orb unless the results hold focus.
                resultCode == Activity.RESULT_OK -> setSearchQuery(data, true)
                !isRowSelected() -> this.view?.findViewById<View>(R.id.lb_search_bar_speech_orb)?.requestFocus()
            }
        }
    }

    public fun isRowSelected(): Boolean {
        // False when there is no view or the results frame does not contain focus.
        return view?.findViewById<View>(R.id.lb_results_frame)?.hasFocus() == true
    }

    override fun getResultsAdapter(): ObjectAdapter {
        return rowAdapter
    }
}
