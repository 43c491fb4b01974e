/*
 * Hosts the search screen: a SearchView whose submitted text goes to SearchViewModel, and a
 * RecyclerView filled through SearchAdapter from the view model's results. Two LiveData streams
 * drive the screen. The search state clears the list and hides the no-result text. The results
 * fill the list, scroll it to the top and show the no-result text when a success carries no items.
 * Tapping a row comes back through openSeries, which records the click and opens the series page.
 */
package com.quanero.android.search

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.quanero.android.base.BaseActivity
import com.quanero.android.util.Logger2
import com.quanero.android.resource.Resource.Status
import com.quanero.android.search.SearchViewModel.SearchState
import com.quanero.android.seriespage.SeriesActivity
import dk.quanero.android.R

class SearchActivity : BaseActivity(), SearchAdapter.OnSearchItemClickListener {

    private lateinit var searchViewModel: SearchViewModel

    private lateinit var searchAdapter: SearchAdapter

    @BindView(R.id.search_empty_text)
    protected lateinit var emptyText: TextView

    @BindView(R.id.discover_recyclerview)
    protected lateinit var searchList: RecyclerView

    @BindView(R.id.search_view)
    protected lateinit var searchView: SearchView

    /**
     * setupRecyclerView must run before observeViewModel. A retained view model can deliver a
     * stored value as soon as observation starts, and both observers call searchAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        setupRecyclerView()
        setupSearchView()
        adjustListSpacing()
        observeViewModel()
    }

    private fun adjustListSpacing() {
        val margin = resources.getDimension(R.dimen.format_horizontal_spacing)
        if (margin > 0) {
            // Twice the format spacing minus the item shadow, split over both sides of the list
            val horizontalOffset = (margin * 2 - resources.getDimension(R.dimen.format_horizontal_shadow)).toInt()
            val layoutParams = searchList.layoutParams as ViewGroup.MarginLayoutParams
            // The offset is halved with integer division: a margin of 8 and a shadow of 4 give an
            // offset of 12 and 6 on each side, and an odd offset of 13 also gives 6.
            val marginPx = horizontalOffset / 2
            layoutParams.setMargins(marginPx, 0, marginPx, 0)
            val paddingDp = resources.getDimensionPixelSize(R.dimen.default_spacing)
            searchList.setPadding(0, paddingDp, 0, paddingDp)
        }
    }

    private fun observeViewModel() {

        searchViewModel.results.observe(this,
                Observer { resource ->
                    if (resource?.status == Status.SUCCESS) {
                        searchAdapter.setItems(resource.data)
                        searchList.smoothScrollToPosition(0)
                        // Null data counts as zero items, so both null and an empty list show the
                        // no-result text. Non-empty results leave the text as the state observer
                        // last set it.
                        if (resource.data?.size ?: 0 == 0) {
                            emptyText.setText(R.string.search_no_result)
                            emptyText.visibility = View.VISIBLE
                        }
                    } else if (resource?.status == Status.LOADING) {
                        Logger2.debug(TAG, "loading")
                    } else {
                        Logger2.debug(TAG, "error")
                    }

                })

        searchViewModel.getSearchState().observe(this,
                Observer { searchState ->
                    if (searchState == SearchState.EMPTY) {
                        emptyText.visibility = View.GONE
                        searchAdapter.setItems(null)
                    } else if (searchState == SearchState.OK) {
                        emptyText.visibility = View.GONE
                    }
                })
    }

    private fun setupRecyclerView() {
        searchAdapter = SearchAdapter(applicationContext, this)
        searchList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Focus is dropped only on downward scrolls while the field has focus; upward
                // scrolls leave it alone.
                if (searchView.hasFocus() && dy > 0) {
                    searchView.clearFocus()
                }
            }
        })
        searchList.layoutManager = SmoothScrollToItemTopLinearLayoutManager(applicationContext, null)
        searchList.adapter = searchAdapter
    }

    private fun setupSearchView() {
        searchView.queryHint = getString(R.string.navigation_search)
        searchView.requestFocusFromTouch()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String?): Boolean {
                searchViewModel.search(s)
                // Returning false leaves the SearchView to do its default submit handling.
                return false
            }

            // Typing alone never searches; only a submitted query reaches the view model.
            override fun onQueryTextChange(s: String?): Boolean {
                return false
            }
        })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun getStatusBarColor(): Int {
        return R.color.offwhite_dark_tone
    }

    override fun shouldHideSystemUi(): Boolean {
        return true
    }

    override fun getTrackingName(): String {
        return TAG
    }

    override fun getTrackingPage(): String {
        return "search page"
    }

    override fun openSeries(id: Long, thumbnailUrl: String, fromProgramPage: Boolean) {
        // Records the click under "search" and "formats", then opens the series page for the id
        // with the thumbnail URL.
        playerConfig.trackFormatClickCounted("search", "formats")
        SeriesActivity.startSeriesPageForSlug(this, id, thumbnailUrl)
    }

    companion object {
        private const val TAG = "SearchActivity"

    }

}
