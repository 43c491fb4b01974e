/*
 * Shows the full program list beneath a collapsible section holding horizontal category and
 * channel filter rows. A fragment-scoped view model publishes categories, channels, loading status
 * and the filtered programs, and observers push each into its adapter or the views. Tapping a
 * filter row sends the choice to the view model, marks it in the adapter and rebuilds a summary
 * line. Scroll changes and program taps go to the host through Callback2. The adapters are created
 * in initViews, and the observers and updateFilterText use them afterwards.
 */
package com.quanero.android.allprograms

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.quanero.android.allprograms.filter.AllProgramsViewModel
import com.quanero.android.allprograms.filter.FilterItem
import com.quanero.android.base.BaseFragment
import com.quanero.android.util.Logger2
import com.quanero.android.common.custom_views.ItemClickTouchListener
import com.quanero.android.common.custom_views.StickyScrollList
import com.quanero.android.resource.Resource.Status
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class AllProgramsFragment : BaseFragment(), ProgramAdapter.ProgramClickListener {

    /**
     * Implemented by the host context. It is picked up in onAttach only when the context
     * implements it; otherwise its events are dropped.
     */
    interface Callback2 {
        /**
         * Called when the scroll position of the program list changes
         *
         * @param position The new scroll position
         */
        fun onScrollPositionChanged(position: Int)

        /**
         * Used to transmit the format that is clicked
         *
         * @param formatId The format id of the format that is clicked
         */
        fun onFormatSelected(formatId: Long, thumbnailUrl:String?, programId:Long)
    }

    @BindView(R.id.all_programs_list)
    protected lateinit var allProgramsListView: StickyScrollList

    @BindView(R.id.allprograms_category_list)
    protected lateinit var categoryFilterList: RecyclerView

    @BindView(R.id.allprograms_channel_list)
    protected lateinit var channelFilterList: RecyclerView

    @BindView(R.id.allprograms_filter_icon)
    protected lateinit var filterButtonIcon: ImageView

    @BindView(R.id.allprograms_filter_section)
    protected lateinit var filterSection: View

    @BindView(R.id.allprograms_filter_text)
    protected lateinit var filterText: TextView

    /**
     * Null when the host does not implement Callback2 and after onDetach, so every use checks it
     * first.
     */
    private var callback: Callback2? = null

    /**
     * This and the two filter adapters are lateinit. Reading them before the setup methods run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ProgramAdapter

    private lateinit var categoryAdapter: FilterAdapter

    private lateinit var channelAdapter: FilterAdapter

    /**
     * Scoped to this fragment, so it survives view recreation and keeps the selected category and
     * channel.
     */
    private var viewModel: AllProgramsViewModel? = null

    /**
     * Outlives the view, so setupFilterToggle can restore the expanded or collapsed state when
     * views are rebuilt.
     */
    private var filterExpanded: Boolean = false

    @BindView(R.id.no_content_textview)
    protected lateinit var noContentFoundLabel: TextView

    @BindView(R.id.allprograms_progressbar)
    protected lateinit var progressBar: ProgressBar

    private fun setupProgramList() {
        // Passing this as the listener routes taps on programs to onProgramClick.
        adapter = ProgramAdapter(context, this)
        allProgramsListView.setAdapter(adapter)
        allProgramsListView.setFastScrollEnabled(true)
        // Remove dividers
        allProgramsListView.setDivider(null)
    }

    private fun setupCategoryFilter() {
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        categoryFilterList.setLayoutManager(layoutManager)
        categoryAdapter = FilterAdapter(context)
        categoryFilterList.setAdapter(categoryAdapter)
        // ItemClickTouchListener turns touches on the row into adapter positions.
        categoryFilterList.addOnItemTouchListener(ItemClickTouchListener(context,
                object : ItemClickTouchListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        val category = categoryAdapter.getItem(position)
                        player.trackCategoryFilterClick(category.getTitle())
                        if (viewModel != null) {
                            // The view model stores the selection, and the categories observer
                            // reads it back whenever the list is republished.
                            viewModel!!.setSelectedCategory(category)
                        }
                        // Marks the tapped item immediately instead of waiting for the view model
                        // to publish again.
                        categoryAdapter.setSelectedId(category.getId())
                        updateFilterText()
                    }
                }))
    }

    private fun setupChannelFilter() {
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        channelFilterList.setLayoutManager(layoutManager)
        channelAdapter = FilterAdapter(context)
        channelFilterList.setAdapter(channelAdapter)
        channelFilterList.addOnItemTouchListener(ItemClickTouchListener(context,
                object : ItemClickTouchListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        val channel = channelAdapter.getItem(position)
                        player.trackChannelFilterClick(channel.getTitle())
                        if (viewModel != null) {
                            viewModel!!.setSelectedChannel(channel)
                        }
                        channelAdapter.setSelectedId(channel.id)
                        updateFilterText()
                    }
                }))
    }

    /**
     * Builds "label: name" parts with the names in bold. For example, with labels "Category" and
     * "Channel" and selections "News" and "TV3", the text is "Category: News, Channel: TV3". The
     * spans are then 10..14 and 25..28.
     */
    private fun updateFilterText() {
        val sb = StringBuilder()
        // -1 marks a part that was not added, so no span is applied for it.
        var catStart = -1
        var catEnd = -1
        var chanStart = -1
        var chanEnd = -1
        val selectedCategory = categoryAdapter.getSelectedItem()
        val selectedCategoryName = selectedCategory?.getTitle()
        if (selectedCategoryName != null) {
            val text = String.format("%s: %s", getString(R.string.allprograms_filter_category), selectedCategoryName)
            sb.append(text)
            catEnd = sb.length
            // The name ends the appended text, so its start is the new length minus the name
            // length.
            catStart = catEnd - selectedCategoryName.length
        }
        val selectedChannel = channelAdapter.getSelectedItem()
        val selectedChannelName = selectedChannel?.getTitle()
        if (selectedChannelName != null) {
            // The separator is added only when a category part was already written.
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(", ")
            }
            val text = String.format("%s: %s", getString(R.string.allprograms_filter_channel), selectedChannelName)
            sb.append(text)
            chanEnd = sb.length
            chanStart = chanEnd - selectedChannelName.length
        }
        // The selected names are shown in bold
        val spannable = SpannableString(sb.toString())
        // Because ": " always precedes the name, a recorded start is at least 2. The > 0 test
        // therefore only skips the -1 marker.
        if (catStart > 0) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), catStart, catEnd, 0)
        }
        if (chanStart > 0) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), chanStart, chanEnd, 0)
        }
        // With nothing selected the text is empty, which clears any earlier summary.
        filterText.setText(spannable)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Kept across repeated calls so the same view model, and its selections, are reused.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(AllProgramsViewModel::class.java)
        }
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not stack duplicates.
        viewModel!!.categories.observe(viewLifecycleOwner, object : Observer<List<FilterItem>> {
            override fun onChanged(categories: List<FilterItem>?) {
                categoryAdapter.setFilters(categories)
                // setFilters swaps in the new list, so the stored selection is applied again
                // afterwards. A null selection is passed on as null.
                categoryAdapter.setSelectedId(viewModel!!.selectedCategory?.getId())
                updateFilterText()
            }
        })
        viewModel!!.channels.observe(viewLifecycleOwner, object : Observer<List<FilterItem>> {
            override fun onChanged(channels: List<FilterItem>?) {
                channelAdapter.setFilters(channels)
                channelAdapter.setSelectedId(viewModel!!.selectedChannel?.getId())
                updateFilterText()
            }
        })
        viewModel?.status?.observe(viewLifecycleOwner, object : Observer<Status> {
            override fun onChanged(status: Status?) {
                Logger2.debugFormatted(TAG, "Loading status updated [%s]", status?.name)
                // On ERROR only a message is shown, and the progress bar and list keep their
                // current visibility. Any other status, including null, shows the progress bar and
                // hides the list unless the status is SUCCESS.
                if (status === Status.ERROR) {
                    notifySelection(R.string.error_content_unavailable)
                } else {
                    progressBar.setVisibility(if (status === Status.SUCCESS) View.GONE else View.VISIBLE)
                    allProgramsListView.setVisibility(if (status === Status.SUCCESS) View.VISIBLE else View.GONE)
                }
            }
        })
        viewModel?.programs?.observe(viewLifecycleOwner, object : Observer<List<ProgramObject>> {
            override fun onChanged(programs: List<ProgramObject>?) {
                Logger2.debugFormatted(TAG, "Programs fetched/filtered: amount of programs to show is %s", programs?.size)
                // The list may be null here; the adapter receives it unchanged.
                adapter.setPrograms(programs)
            }
        })
    }

    /**
     * Checking the type lets the fragment sit under a host without Callback2, which simply leaves
     * callback null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback2) {
            callback = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen is tracked again.
        player.trackScreenOpened("all programs")
    }

    /**
     * formatId must be a decimal number, because toLong throws NumberFormatException otherwise.
     * Program id -1 is passed since a list tap carries no program.
     */
    override fun onProgramClick(formatId: String, thumbnailUrl:String) {
        player.trackFormatClickCounted("all programs", "formats")
        if (callback != null) {
            callback!!.onFormatSelected(formatId.toLong(), thumbnailUrl, -1)
        }
    }

    /**
     * The setup calls must run before updateFilterText, which reads both filter adapters. The list
     * stays hidden behind the progress bar until a SUCCESS status arrives.
     */
    protected override fun initViews(view: View?, bundle: Bundle?) {
        setupFilterToggle(view)
        setupProgramList()
        setupCategoryFilter()
        setupChannelFilter()
        progressBar.setVisibility(View.VISIBLE)
        allProgramsListView.setVisibility(View.GONE)
        noContentFoundLabel.setVisibility(View.GONE)
        allProgramsListView.setScrollPositionChangedListener(object : StickyScrollList.ScrollPositionListener {
            override fun onScrollPositionChanged(position: Int) {
                if (callback != null) {
                    callback!!.onScrollPositionChanged(position)
                }
            }
        })
        updateFilterText()
    }

    private fun setupFilterToggle(view: View?) {
        // Without a root view no toggle listener is attached, but the icon and section still
        // reflect filterExpanded.
        val filterToggle = if (view != null) view.findViewById<RelativeLayout>(R.id.allprograms_filter_button_container) else null
        val resId = if (filterExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
        filterButtonIcon.setImageResource(resId)
        filterSection.setVisibility(if (filterExpanded) View.VISIBLE else View.GONE)
        if (filterToggle != null) {
            filterToggle.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The next state is taken from the section's current visibility, and the
                    // result is then saved in filterExpanded for later rebuilds.
                    val expand = filterSection.getVisibility() == View.GONE
                    filterButtonIcon.setImageResource(if (expand) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
                    filterSection.setVisibility(if (expand) View.VISIBLE else View.GONE)
                    filterExpanded = expand
                }
            })
        }
    }

    protected override fun getContentViewId(): Int =
        R.layout.fragment_allprograms

    override fun getFragmentTag(): String =
        TAG

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Used as both the fragment tag and the log tag.
         */
        val TAG: String = AllProgramsFragment::class.java.simpleName!!
    }
}
