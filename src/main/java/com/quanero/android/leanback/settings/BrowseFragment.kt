/*
 * Hosts the main TV browse screen: a header list of page rows, each of which builds its page
 * fragment on demand through a factory keyed by the header id. onCreate injects dependencies,
 * registers a local login-state receiver, configures the headers and search, then registers the
 * factory and adds the rows. The factory and the child-fragment hook both call adjustTopMargin to
 * pull the content dock up or down. Item clicks from child pages come back to onItemClicked, which
 * opens a video, a series page or a category page and tags analytics with the source of the page
 * last built.
 */
package com.quanero.android.leanback.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.common.models.LaunchMode
import com.quanero.android.contentpage.ContentPageFragment
import com.quanero.android.analytics.EventTracker
import com.quanero.android.user.AccountSession
import com.quanero.android.util.openVideo
import com.quanero.android.leanback.ItemListAdapter
import com.quanero.android.leanback.TVActivity
import com.quanero.android.leanback.TVMainMenuHeaderPresenter
import com.quanero.android.leanback.injection.AllProgramsFragment2
import com.quanero.android.leanback.search.TVSearchActivity
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.CategoryChannel
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R
import support.base.Pair2
import javax.inject.Inject

/**
 * Main TV screen that hosts the start, sport, all programs and settings pages.
 */
class BrowseFragment : BrowseSupportFragment(), OnItemViewClickedListener {

    /**
     * Filled by the component injection in onCreate. openProgram reads login state from it, so it
     * must not be used before onCreate has run.
     */
    @Inject
    protected lateinit var userService: AccountSession
    /**
     * Injected in onCreate, and used only for click tracking and for passing into openVideo.
     */
    @Inject
    protected lateinit var googleAnalyticsHelper: EventTracker

    /**
     * Holds only the PageRow entries added by addPageRows. Each row's header id selects a page in
     * the fragment factory.
     */
    private val rowsAdapter = ArrayObjectAdapter(ListRowPresenter())

    /**
     * Analytics source for clicks. Only the factory sets it, to "sport" or "start". Building the
     * all programs or settings page keeps the previous value.
     */
    private var trackingSource = "start"

    /**
     * Wires every child page into this fragment's click handling as the child is attached. Other
     * fragment types get no listeners.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        when (childFragment) {
            is ContentRowsFragment -> {
                childFragment.setOnItemViewClickedListener(this)

                // Shift the content up while the feature box row is selected
                childFragment.setOnItemViewSelectedListener(object : OnItemViewSelectedListener {
                    override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
                        // A feature box row gives false, which applies the negative top margin.
                        // Any other row gives true and resets the margin to 0. Fading is disabled
                        // so that moving between rows does not flicker the dock.
                        adjustTopMargin(view, row !is FeatureBoxBridgeAdapter, false)
                    }
                })
            }

            is AllProgramsFragment2 -> {
                // Series cards on the all programs page are routed to onItemClicked like the
                // content rows.
                childFragment.onSeriesCardClickedListener = this
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come first, because later steps and click handlers use the injected
        // fields.
        val app = QuaneRoApplication2.getInstance()!!
        app.component.inject(this)

        // The receiver must be registered on this same LocalBroadcastManager instance so that
        // onDestroy can unregister it.
        LocalBroadcastManager.getInstance(context!!)
                .registerReceiver(loginStateReceiver, IntentFilter("broadcast.login.state_changed"))

        setupUi()
        setupSearchAction()

        adapter = rowsAdapter

        // Registered before addPageRows runs, so every PageRow added to rowsAdapter is created
        // through this factory.
        mainFragmentRegistry.registerFragment(PageRow::class.java, object : BrowseSupportFragment.FragmentFactory<Fragment>() {
            override fun createFragment(rowObj: Any?): Fragment {
                val headerItem = (rowObj as Row).headerItem
                // Matches the header id given in addPageRow against the Page ids. For example, id
                // 1 builds the sport page, and id 0 or any unknown id falls through to the start
                // page.
                return when (headerItem.id) {
                    Page.SPORT_PAGE.id -> {
                        trackingSource = "sport"
                        adjustTopMargin(view, true)
                        // The URL comes from the application's contentUrls map under the sport
                        // config key. A missing or null entry becomes an empty string.
                        ContentRowsFragment.newInstance(
                                url = QuaneRoApplication2.getInstance()!!.contentUrls[ContentPageFragment.ContentPageType.SPORT.configKey] as String? ?: "",
                                trackingName = ContentPageFragment.ContentPageType.SPORT.trackingName
                        )
                    }
                    Page.ALL_PROGRAMS.id -> {
                        adjustTopMargin(view, true)
                        AllProgramsFragment2()
                    }
                    Page.SETTINGS.id -> {
                        adjustTopMargin(view, true)
                        SettingsFragment()
                    }
                    else -> {
                        trackingSource = "start"
                        // The start page keeps the dock pulled up (margin negative) with a fade,
                        // matching the initial state set in onCreateView.
                        adjustTopMargin(view, false)
                        ContentRowsFragment.newInstance(
                                url = QuaneRoApplication2.getInstance()!!.contentUrls[ContentPageFragment.ContentPageType.START.configKey] as String? ?: "",
                                trackingName = ContentPageFragment.ContentPageType.START.trackingName
                        )
                    }
                }
            }
        })

        // Adds the rows in header order. The sport row is added only when the application flag
        // enables it.
        addPageRows()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Applies the start page's negative offset as soon as the view exists. When the margin
        // actually changes, fadeIn defaults to true, so the dock starts invisible and fades in.
        adjustTopMargin(view, false)
        return view
    }

    /**
     * Property initializers run at construction, so this receiver already exists when onCreate
     * registers it.
     */
    private val loginStateReceiver = LoginStateReceiver()

    override fun onDestroy() {
        // Pairs with the registration in onCreate. Without it the receiver would outlive the
        // fragment.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(loginStateReceiver)
        super.onDestroy()
    }

    /**
     * Main page fragments implement this to be told about login changes. Pages that don't
     * implement it are skipped.
     */
    interface UserSessionListener {
        fun onSessionStateChanged()
    }

    // Notifies the current main page when the login state changes
    private inner class LoginStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // mainFragment is whichever page fragment the factory built last, so only the visible
            // page is notified.
            val fragment = mainFragment
            if (fragment is UserSessionListener) {
                fragment.onSessionStateChanged()
            }
        }
    }

    /**
     * A topMargin of true sets the dock's top margin to 0. A topMargin of false sets it to minus
     * the rows margin dimension; for example, a 100 px dimension gives -100. Nothing changes, and
     * no fade runs, when the margin already has that value or the view has no dock.
     */
    private fun adjustTopMargin(view: View?, topMargin: Boolean, fadeIn: Boolean = true) {
        val containerDock = view?.findViewById<FrameLayout>(R.id.browse_container_dock) ?: return
        val flp = containerDock.layoutParams as FrameLayout.LayoutParams
        var margin = 0
        if (!topMargin) {
            margin = containerDock.context.resources.getDimensionPixelSize(R.dimen.lb_browse_rows_margin_top)
        }

        if (flp.topMargin != -margin) {
            // The dock is hidden before the layout change, and FadeInRunnable restores it 300 ms
            // later.
            if (fadeIn) {
                containerDock.alpha = 0f
            }
            flp.topMargin = -margin
            containerDock.layoutParams = flp
            if (fadeIn) {
                containerDock.postDelayed(FadeInRunnable(containerDock), 300)
            }
        }
    }

    /**
     * Posted on the dock view, so it runs on the UI thread after the delay.
     */
    private class FadeInRunnable(val layout: FrameLayout) : Runnable {
        override fun run() {
            layout.animate()
                    .alpha(1f)
        }
    }

    private fun addPageRow(page: Page) {
        // The header has no title, only the page id that the fragment factory switches on.
        val headerItem = HeaderItem(page.id, null)
        val pageRow = PageRow(headerItem)
        rowsAdapter.add(pageRow)
    }

    /**
     * The ids must stay unique, because they are the only key the factory uses to choose a page.
     */
    enum class Page(val id: Long) {
        START_PAGE(0), SPORT_PAGE(1), ALL_PROGRAMS(2), SETTINGS(3)
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?,
                   item: Any?,
                   rowViewHolder: RowPresenter.ViewHolder?,
                   row: Row?) {

        when (item) {
            is BlockObject -> {
                // Only the "continueWatching" component reacts. Any other block is ignored. A
                // missing self link becomes an empty href.
                when (item.componentName) {
                    "continueWatching" -> {
                        TVActivity.launchCategoryDetails(context!!, item.links?.self?.href ?: "")
                    }
                }
            }
            is ProgramObject -> {
                openProgram(item, row)
            }
            is Pair2<*, *> -> {
                // A Pair2 may hold the program in either slot. first wins if both are programs, and
                // nothing opens if neither is.
                val program = if (item.first is ProgramObject) {
                    item.first as ProgramObject
                } else if (item.second is ProgramObject) {
                    item.second as ProgramObject
                } else null
                if (program != null) openProgram(program, row)
            }
            is CategoryChannel -> {
                // Unlike the block case, this reads the self link without null checks.
                TVActivity.launchCategoryDetails(activity!!, item.links.self.href)
            }
        }
    }

    /**
     * Programs with a play URL are tracked as video clicks and played using the current login
     * state. Other programs are tracked as format clicks and open their series page. Both paths
     * tag the event with trackingSource and the category title.
     */
    private fun openProgram(program: ProgramObject, row: Row?) {
        var categoryTitle = ""
        // categoryTitle stays empty unless the row is a ListRow whose adapter is an ItemListAdapter
        // with a non-null title.
        if (row is ListRow) {
            (row.adapter as? ItemListAdapter)?.title?.let { title ->
                categoryTitle = title
            }
        }

        if (program.hasPlayUrl) {
            googleAnalyticsHelper.trackVideoClick(
                    program.links?.tracking?.href,
                    trackingSource,
                    categoryTitle
            )

            val loggedIn = userService.isLoggedIn()

            program.openVideo(
                    activity!!,
                    loggedIn,
                    googleAnalyticsHelper,
                    playerInitiator = LaunchMode.DEFAULT)
        } else {
            googleAnalyticsHelper.trackFormatClickWithFormat(
                    trackingSource,
                    categoryTitle,
                    program.title
            )

            TVActivity.launchSeriesPage(activity!!, program)
        }
    }

    private fun setupSearchAction() {
        // Uses the orange color for the search icon, and the listener starts TVSearchActivity.
        searchAffordanceColor = ContextCompat.getColor(requireContext(), R.color.neworange)

        setOnSearchClickedListener(View.OnClickListener {
            this.startActivity(Intent(activity, TVSearchActivity::class.java))
        })

        // A transition start with withHeaders false clears the search click listener on the title
        // view. A transition stop with true restores the search launch. Both then defer to the
        // superclass.
        setBrowseTransitionListener(object : BrowseSupportFragment.BrowseTransitionListener() {
            override fun onHeadersTransitionStart(withHeaders: Boolean) {
                if (!withHeaders) {
                    titleViewAdapter?.setOnSearchClickedListener(null as View.OnClickListener?)
                }
                super.onHeadersTransitionStart(withHeaders)
            }

            override fun onHeadersTransitionStop(withHeaders: Boolean) {
                if (withHeaders) {
                    titleViewAdapter?.setOnSearchClickedListener(View.OnClickListener {
                        this@BrowseFragment.startActivity(Intent(this@BrowseFragment.activity, TVSearchActivity::class.java))
                    })
                }
                super.onHeadersTransitionStop(withHeaders)
            }
        })
    }

    private fun setupUi() {
        // Headers are shown, and Back returns from a page to the header list.
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true
        brandColor = ContextCompat.getColor(context!!, R.color.tv_menu_color)

        titleView = null
        // Every header item gets a fresh TVMainMenuHeaderPresenter, whatever its type.
        setHeaderPresenterSelector(object : PresenterSelector() {
            override fun getPresenter(item: Any?): Presenter {
                return TVMainMenuHeaderPresenter()
            }
        })
    }

    private fun addPageRows() {
        addPageRow(Page.START_PAGE)
        if (QuaneRoApplication2.getInstance()!!.isSportsEnabled) {
            addPageRow(Page.SPORT_PAGE)
        }
        addPageRow(Page.ALL_PROGRAMS)
        addPageRow(Page.SETTINGS)
    }
}
