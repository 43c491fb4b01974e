/*
 * Drives a Leanback details screen for a series from the view model's LiveData. The page observer
 * fills seasons and selectedSeason and adds the title and overview rows once; other observers fill
 * the sparse action adapter and rebuild the section rows. The action adapter holds the play action
 * at key 0, the season action at 1 and the favourite action at 2. onCreate must run
 * setupPresenters and setupBackgroundManager before observeViewModel, because the observers use
 * the typed adapter and the background target. Clicks on actions and items go back to the view
 * model, the season dialog, login or launchProgram.
 */
package com.quanero.android.leanback.seriespage

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.DetailsSupportFragment
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DetailsOverviewLogoPresenter
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SparseArrayObjectAdapter
import androidx.lifecycle.ViewModelProviders
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.common.models.LaunchMode
import com.quanero.android.leanback.BackgroundImageTarget
import com.quanero.android.leanback.SeasonSelectionDialog
import com.quanero.android.leanback.TVActivity
import com.quanero.android.leanback.ItemListAdapter
import com.quanero.android.leanback.settings.TvSeriesCardPresenter
import com.quanero.android.seriespage.SeriesPageViewModel
import com.quanero.android.analytics.EventTracker
import com.quanero.android.user.AccountSession
import com.quanero.android.util.openVideo
import com.quanero.android.util.runIfElse
import com.quanero.android.util.selectByCondition
import com.quanero.android.util.forEach
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.Season
import dk.quanero.android.R
import javax.inject.Inject

class SeriesPageFragment : DetailsSupportFragment(), SeasonSelectionDialog.OnSeasonSelectedListener,
    OnItemViewClickedListener {
    @Inject
    protected lateinit var userService: AccountSession

    @Inject
    protected lateinit var googleAnalyticsHelper: EventTracker

    private lateinit var backgroundManagerTarget: BackgroundImageTarget
    private lateinit var viewModel: SeriesPageViewModel
    private var backgroundManager: BackgroundManager? = null
    /**
     * The season currently shown on the season action; null until a page whose seasonId matches an
     * entry in seasons arrives.
     */
    private var selectedSeason: Season? = null
    /**
     * Shared by the overview row and every observer; keys 0, 1 and 2 match the Action ids handled
     * in the click listener, so set() replaces an action in place.
     */
    private val actionAdapter = SparseArrayObjectAdapter()
    /**
     * Also handed to the season dialog, so onSeasonSelected can only find guids that were in this
     * list.
     */
    private val seasons = ArrayList<Season>()

    private fun observeViewModel() {
        // The view model is scoped to this fragment, so it is re-created along with the fragment.
        viewModel = ViewModelProviders.of(this)[SeriesPageViewModel::class.java]

        viewModel.currentPage.observe(this) {
            with(seasons) {
                clear()
                // Seasons are rebuilt from each page; a page with no series header leaves the list empty
                // and selectedSeason null.
                it?.seriesHeader?.seasons?.let { seasons -> addAll(seasons) }
            }

            val seasonId = it?.seriesHeader?.seasonId
            selectedSeason = seasons.firstOrNull { season -> season.guid == seasonId }

            // The title and overview rows are added only on the first page; later pages refresh
            // seasons and the background but leave the title row as first built.
            if (getAdapter().size() == 0) {
                getAdapter().add(TVSeriesPageTitleRow(it?.seriesHeader?.title))
                getAdapter().add(createOverviewRow())
            }

            backgroundManagerTarget.loadBackground(viewModel.seriesUrl)
            // With no series header the title falls back to "", so the screen is tracked as
            // "series page ".
            trackSeriesPage(it?.seriesHeader?.title ?: "")
        }

        viewModel.autoPlay.observe(this) { autoPlay ->
            autoPlay?.let { runIfElse(it, {
                //no-op
            }, {
                val seasonName = selectedSeason?.label
                // The separator depends on whether the label is digits only: a label "3" gets a
                // single space before it, while a label "Winter" gets ": ". A null label leaves
                // both the separator and the label empty.
                val seasonSeparator = seasonName?.let { name -> selectByCondition(TextUtils.isDigitsOnly(name), " ", ": ") }
                // The season action is built only in the second block given to runIfElse; the
                // first block does nothing.
                actionAdapter.set(
                    1, Action(
                        1L,
                        getString(R.string.format_season_title) + seasonSeparator.orEmpty() + seasonName.orEmpty(),
                        null,
                        AppCompatResources.getDrawable(requireContext(), R.drawable.ic_tv_menu)
                    )
                )
            }) }
        }

        viewModel.latestProgress.observe(this) {
            it?.run {
                // Only the second value of the pair is used here, as the episode whose title goes
                // into the play label.
                val program = second

                program?.let { episode ->
                    val playString = getString(R.string.tv_play_episode, episode.title)

                    actionAdapter.set(
                        0, Action(
                            0L, playString, null, AppCompatResources.getDrawable(requireContext(),
                                R.drawable.ic_tv_series_page_play
                            )
                        )
                    )
                    // The actions grid is looked up in the activity; the 200 ms delay lets it take
                    // the replaced play action before focus moves to position 0.
                    this@SeriesPageFragment.activity?.findViewById<HorizontalGridView>(R.id.details_overview_actions)
                        ?.let { view ->
                            view.postDelayed({
                                view.setSelectedPosition(0)
                            }, 200)
                        }
                }
            }
        }

        viewModel.favoriteState.observe(this) {
            // A null data value leaves the favourite action unchanged.
            it?.data?.let { isFavorite ->
                val favIconRes =
                    selectByCondition(isFavorite, R.drawable.ic_tv_heart_solid, R.drawable.ic_tv_heart_hollow)
                actionAdapter.set(
                    2, Action(
                        2L,
                        getString(R.string.formatpage_favorite), null, AppCompatResources.getDrawable(requireContext(), favIconRes)
                    )
                )
            }
        }

        viewModel.sectionItems.observe(this) {

            // Rows are collected first and removed afterwards, so the adapter is not changed while
            // it is being iterated.
            val rowsToDelete = ArrayList<ListRow>()

            getAdapter().forEach<Any> {
                when (it) {
                    is ListRow -> {
                        rowsToDelete.add(it)
                    }
                }
            }

            // Only ListRow entries are removed, so the overview row, a DetailsOverviewRow, stays
            // at its place above the new sections.
            for (row in rowsToDelete) {
                getAdapter().remove(row)
            }

            if (it != null) {
                for (section in it) {
                    val displayType = section.embedded?.getPrograms()?.firstOrNull()?.hasPlayUrl
                    // Sections without programs produce no row; playable programs show as episodes.
                    if (displayType != null) {
                        val presenter =
                            selectByCondition(displayType, TVSeriesEpisodePresenter(activity!!), TvSeriesCardPresenter(context!!))
                        if (presenter != null) {
                            val displayTitle = section.getTitle()
                            val header = HeaderItem(displayTitle)
                            // Falls back to an empty list, although a section reaching this line
                            // already had at least one program.
                            val items = section.embedded?.getPrograms() ?: ArrayList()
                            val listAdapter = ItemListAdapter(items, presenter)
                            // Sections named "group-episodes" get id 56 and others -1;
                            // episodeProgress later finds its row by that 56.
                            val sectionId = selectByCondition(section.componentName == "group-episodes", 56, -1).toLong()
                            // Card presenters get a plain TVSeriesRow; episode presenters get a
                            // TVSeriesIdRow carrying sectionId, which setupPresenters maps to the
                            // episode row presenter.
                            val row: ListRow = selectByCondition(
                                presenter is TvSeriesCardPresenter,
                                TVSeriesRow(header, listAdapter),
                                TVSeriesIdRow(sectionId, header, listAdapter)
                            )
                            getAdapter().add(row)
                        }
                    }
                }
            }
        }

        viewModel.episodeProgress.observe(this) {
            if (it != null) {
                // Set episode progress on the episodes row
                getAdapter().forEach<Any> { item -> when(item) {
                    is TVSeriesIdRow -> {
                        // Only the row created with sectionId 56 has its items swapped for the
                        // progress data; a page with no "group-episodes" section ignores the
                        // update.
                        if (item.id == 56L) {
                            (item.adapter as ItemListAdapter).replaceItems(it)
                        }
                    }}
                }
            }
        }

        // Set last, once every observer above is registered.
        viewModel.pageUrl.value = arguments?.getString("EXTRA_PAGE_URL")
    }

    private fun setupBackgroundManager() {
        backgroundManager = BackgroundManager.getInstance(activity).apply {
            // The BackgroundManager instance is shared per activity, so it is attached only if it
            // is not already attached.
            if (!isAttached) attach(activity?.window)
        }

        // The !! holds because backgroundManager was assigned on the line above.
        backgroundManagerTarget = BackgroundImageTarget(QuaneRoApplication2.getInstance(), backgroundManager!!)
    }

    private fun setupPresenters() {
        val presenterSelector = ClassPresenterSelector().apply {
            addClassPresenter(DetailsOverviewRow::class.java, createActionPresenter())
            addClassPresenter(TVSeriesPageTitleRow::class.java, TVSeriesTitlePresenter())
            addClassPresenter(TVSeriesRow::class.java, TVSeriesRowPresenter())
            addClassPresenter(TVSeriesIdRow::class.java, TVSeriesEpisodeRowPresenter())
        }

        // getAdapter's cast depends on this adapter being set first.
        setAdapter(ArrayObjectAdapter(presenterSelector))
    }

    private fun createActionPresenter(): Presenter {
        val presenter = FullWidthDetailsOverviewRowPresenter(
            TVSeriesDetailsPresenter(),
            DetailsOverviewLogoPresenter()
        )

        // Runs from onCreate, when the activity is present; called while detached, the !! throws.
        presenter.backgroundColor = ContextCompat.getColor(activity!!, R.color.tv_series_background_color)
        presenter.actionsBackgroundColor = ContextCompat.getColor(activity!!, R.color.tv_series_action_background_color)

        presenter.setInitialState(FullWidthDetailsOverviewRowPresenter.STATE_HALF)
        presenter.onActionClickedListener = OnActionClickedListener { action ->
            when (action.id) {
                // Action ids here are the same numbers as the actionAdapter keys that hold those
                // actions.
                1L -> {
                    context?.run {
                        SeasonSelectionDialog
                            .create(
                                this,
                                seasons,
                                selectedSeason?.guid?.toInt(),
                                this@SeriesPageFragment
                            ).show()
                    }
                }
                2L -> {
                    if (viewModel.isUserLoggedIn()) {
                        // The current favourite state is read from the action's icon: it counts as
                        // a favourite only when the icon's constant state equals that of the solid
                        // heart drawable. With no action at key 2 it counts as false.
                        val isFavorite = actionAdapter.lookup(2)?.let { action ->
                            (action as Action)
                                .icon.constantState == AppCompatResources.getDrawable(requireContext(), R.drawable.ic_tv_heart_solid)?.constantState
                        } ?: false

                        val action = selectByCondition(isFavorite, "favourite deselect", "favourite select")
                        googleAnalyticsHelper.trackClickEvent("click", "format page", action)
                        // The state read above is passed to setPlayerVisible as it stands.
                        viewModel.setPlayerVisible(isFavorite)
                    } else {
                        context?.let { TVActivity.launchLogin(it) }
                    }
                }

                0L -> {
                    // Does nothing when the view model has no currentEpisode. Otherwise it passes
                    // forceStart true, so tracking records it as continue watching.
                    viewModel.currentEpisode?.let { episode -> launchProgram(episode, true) }
                }
            }
        }

        return presenter
    }

    private fun createOverviewRow(): Row {
        // The overview row's item is a blank object; what the row shows comes from its actions
        // adapter and the presenters.
        val row = DetailsOverviewRow(Any())
        row.actionsAdapter = actionAdapter
        return row
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QuaneRoApplication2.getInstance().component.inject(this)
        onItemViewClickedListener = this
        setupPresenters()
        setupBackgroundManager()
        observeViewModel()
        // Clears or sets the default background before any page has loaded; the page observer and
        // onResume load the series image later.
        backgroundManagerTarget.loadBackground(null)

        // Logged-out users see the hollow heart at once; clicking it opens the login page instead
        // of changing the favourite.
        if (!viewModel.isUserLoggedIn()) {
            actionAdapter.set(
                2, Action(
                    2L,
                    getString(R.string.formatpage_favorite), null, AppCompatResources.getDrawable(requireContext(), R.drawable.ic_tv_heart_hollow)
                )
            )
        }
    }

    override fun onDestroy() {
        backgroundManager = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Reloads the series background on return, since onStop released the manager.
        backgroundManagerTarget.loadBackground(viewModel.seriesUrl)

        // Tracks the screen again on each resume, but only once the title row is first in the
        // adapter.
        if (getAdapter().size() > 0) {
            getAdapter().get(0)?.let {
                when (it) {
                    is TVSeriesPageTitleRow -> trackSeriesPage(it.title ?: "")
                }
            }
        }
    }

    override fun onStop() {
        // Releases the background on stop; onDestroy only drops the reference.
        backgroundManager?.release()
        super.onStop()
    }

    private fun launchProgram(selectedProgram: ProgramObject, forceStart: Boolean) {
        // Programs without a play URL open as their own series page instead of starting playback.
        if (selectedProgram.hasPlayUrl) {
            trackProgramSelection(selectedProgram, forceStart)

            selectedProgram.openVideo(
                activity!!,
                userService.isLoggedIn(),
                googleAnalyticsHelper,
                LaunchMode.DEFAULT
            )
        } else {
            (TVActivity.launchSeriesPage(activity!!, selectedProgram))
        }
    }

    private fun trackProgramSelection(selectedProgram: ProgramObject, forceStart: Boolean) {
        if (forceStart) {
            // A resume position of exactly 0 counts as a new watch, and any other value as a
            // resume.
            val action = if (viewModel.getEpisodeResumePosition(selectedProgram) == 0L) "continue watching new" else "continue watching resume"
            googleAnalyticsHelper.trackVideoEvent(selectedProgram, "format page", action, null)
        } else {
            googleAnalyticsHelper.trackVideoPlayback(selectedProgram.linkUrl, "format page", "episodes", null)
        }
    }

    private fun trackSeriesPage(pageTitle: String) {
        googleAnalyticsHelper.trackScreenOpened("series page $pageTitle")
    }

    override fun getAdapter(): ArrayObjectAdapter {
        // Fails if called before setupPresenters installs the ArrayObjectAdapter.
        return super.getAdapter() as ArrayObjectAdapter
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        when (item) {
            is Pair<*, *> -> {
                // Pair items carry the program as their first value; the second value is ignored
                // here.
                val episode = item.first as ProgramObject
                launchProgram(episode, false)
            }
            is ProgramObject -> {
                launchProgram(item, false)
            }
        }
    }

    override fun onSeasonSelected(seasonId: Int) {
        // first() throws if no season has this guid, so seasonId must come from the seasons list
        // given to the dialog.
        selectedSeason = seasons.first { season -> season.guid == seasonId.toLong() }
        // Unlike the autoPlay path, this label always joins the season label with ": ".
        val updatedAction = Action(
            1L,
            getString(R.string.format_season_title) + ": " + selectedSeason?.label.orEmpty(),
            null,
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_tv_menu)
        )
        actionAdapter.set(1, updatedAction)
        viewModel.selectSeason(seasonId.toLong())
    }

    override fun onSetDetailsOverviewRowStatus(
        presenter: FullWidthDetailsOverviewRowPresenter, viewHolder: FullWidthDetailsOverviewRowPresenter.ViewHolder,
        alignedTop: Int, clientSunk: Int, accumulatedDisappearingHeight: Int
    ) {
        super.onSetDetailsOverviewRowStatus(presenter, viewHolder, alignedTop, clientSunk, accumulatedDisappearingHeight)
        // Runs after the superclass update, so the description view stays out of focus navigation
        // after each status change.
        activity?.findViewById<View>(R.id.details_overview_description)?.isFocusable = false
    }
}
