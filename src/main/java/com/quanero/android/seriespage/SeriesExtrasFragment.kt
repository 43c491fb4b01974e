/*
 * Shows the series page's block list in a vertical RecyclerView. It observes listItems on the
 * activity-scoped SeriesPageViewModel and hands every emission to a ContentPageAdapter. The
 * adapter's navigator supplies the host activity, tracking and the account session.
 */
package com.quanero.android.seriespage

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.quanero.android.base.BaseActivity
import com.quanero.android.base.BaseFragment
import com.quanero.android.analytics.EventTracker
import com.quanero.android.user.AccountSession
import com.quanero.android.contentpage.ContentNavigator
import com.quanero.android.contentpage.ContentPageAdapter
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class SeriesExtrasFragment : BaseFragment() {

    @BindView(R.id.recyclerview)
    protected lateinit var blockList: RecyclerView

    /**
     * Lazy, so the adapter and navigator are built on first use in initViews, when the fragment is
     * attached. The navigator is labelled "format page".
     */
    val adapter by lazy {
        ContentPageAdapter(object : ContentNavigator("format page") {
            override fun getActivity(): BaseActivity? {
                // Returns null when there is no host activity or it is finishing. If the host is
                // not a BaseActivity, the cast throws.
                return if (this@SeriesExtrasFragment.activity?.isFinishing == false) {
                    this@SeriesExtrasFragment.activity as BaseActivity
                } else {
                    null
                }
            }

            override fun getTracking(): EventTracker {
                return player
            }

            override fun getConfig(): AccountSession {
                return settings
            }

            override fun runProgramAction(programObject: ProgramObject, refreshProgramsCallback: (ProgramObject) -> Boolean) {

            }

            override fun runProgramAndRefresh(programObject: ProgramObject, refreshProgramsCallback: (ProgramObject) -> Boolean) {

            }

        })
    }

    override fun getContentViewId() = R.layout.vertical_recyclerview

    override fun getFragmentTag(): String {
        return "SeriesExtrasFragment"
    }

    override fun initViews(fragmentView: View?, savedInstanceState: Bundle?) {
        blockList.apply {
            // Nested scrolling is turned off so the list moves with the page's outer scroll.
            isNestedScrollingEnabled = false
            adapter = this@SeriesExtrasFragment.adapter
        }

        // get viewmodel
        val viewModel = ViewModelProviders.of(activity!!).get(SeriesPageViewModel::class.java)
        // Gets the view model that SeriesActivity created, through the activity; the activity!!
        // call throws if the fragment is detached. viewLifecycleOwner removes the observer when
        // the view is destroyed, and a null list becomes an empty one, which clears the adapter.
        viewModel.listItems.observe(viewLifecycleOwner, Observer { blocks ->
            adapter.setBlocks(blocks ?: emptyList())
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): SeriesExtrasFragment {
            return SeriesExtrasFragment()
        }
    }
}
