/*
 * Shows one series page. The launching intent carries the page URL, a low-resolution image and an
 * optional season id. The URL is stored in a SeriesPageViewModel scoped to this activity, and the
 * image, header and extras fragments read from that same view model. Those three fragments are
 * placed at once, while the content fragment waits until the view model reports autoPlay as false.
 * Observers on the view model set the toolbar title, pick the requested season, show notifier
 * messages, log page views and show errors. The companion starters send TV devices to TVActivity
 * and build an intent on other devices.
 */
package com.quanero.android.seriespage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import butterknife.BindView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.snackbar.Snackbar
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.base.BaseActivity
import com.quanero.android.base.BaseFragment
import com.quanero.android.common.custom_views.ExpandedTitleCollapsingToolbarLayout
import com.quanero.android.util.DeviceUtils
import com.quanero.android.leanback.TVActivity
import com.quanero.android.technotifier.TechNotifierFragment
import dk.quanero.android.R

/**
 * Hosts the image, header, extras and content fragments, which all read one SeriesPageViewModel
 * scoped to this activity.
 */
class SeriesActivity : BaseActivity() {
    /**
     * Makes sure the content fragment is added at most once per activity instance, even when
     * autoPlay emits false more than once. It is not saved in the bundle, so it starts as false
     * again after the activity is recreated.
     */
    private var contentShown = false

    override fun getContentLayoutId(): Int =
        R.layout.activity_series_variant_b

    @BindView(R.id.toolbar_layout)
    protected lateinit var collapsingToolbar: ExpandedTitleCollapsingToolbarLayout

    @BindView(R.id.toolbar)
    protected lateinit var toolbar: Toolbar

    override fun getStatusBarColor(): Int =
        R.color.abbey_dark_tone

    override fun getTrackingName(): String =
        SeriesActivity::class.java.simpleName

    override fun getTrackingPage(): String? =
        null

    override fun shouldHideSystemUi(): Boolean {
        return false
    }

    /**
     * The span runs from 0 to the text length, so the whole message is red. LENGTH_INDEFINITE
     * keeps the snackbar on the content root until it is dismissed or replaced.
     */
    override fun showErrorMessage(@StringRes message: Int) {
        val snackbarText = SpannableStringBuilder()
        snackbarText.append(getString(message))
        snackbarText.setSpan(ForegroundColorSpan(Color.RED), 0, snackbarText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        Snackbar.make(findViewById<View>(android.R.id.content), snackbarText, Snackbar.LENGTH_INDEFINITE).show()
    }

    /**
     * Adds a prefix to the title, so a series titled "Foo" is tracked as "series page Foo".
     */
    private fun logPageView(seriesTitle: String) {
        playerConfig.trackScreenOpened("series page $seriesTitle")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar must become the support action bar before supportActionBar is read;
        // otherwise the up arrow would not be enabled on it.
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // The same typeface is used for both title states, so the title keeps its font while the
        // toolbar collapses and expands.
        val typeface = ResourcesCompat.getFont(this, R.font.oduda_semi_bold)
        collapsingToolbar.setCollapsedTitleTypeface(typeface)
        collapsingToolbar.setExpandedTitleTypeface(typeface)

        // This view model is scoped to the activity, so fragments that call
        // ViewModelProviders.of(activity) get this same instance, and it outlives configuration
        // changes.
        val viewModel = ViewModelProviders.of(this).get(SeriesPageViewModel::class.java)
        viewModel.hasError.observe(this, Observer{ hasError ->
            if (hasError == true) {
                showErrorMessage(R.string.error_content_unavailable)
            }
        })

        // The URL is seeded only while pageUrl is empty. A view model kept across rotation
        // therefore keeps its URL instead of taking it from the intent again.
        if (viewModel.pageUrl.value == null) {
            viewModel.pageUrl.value = intent.getStringExtra("SERIES_PAGE_URL")
        }

        // Reuses a fragment that the FragmentManager restored under this tag, and otherwise
        // creates a new one. The tag must equal the fragment's fragmentTag, because addFragment
        // registers it under that value.
        val seriesImageFragment: SeriesImageVariantBFragment =
            if (supportFragmentManager.findFragmentByTag("SeriesImageVariantBFragment") != null) {
                supportFragmentManager.findFragmentByTag("SeriesImageVariantBFragment") as SeriesImageVariantBFragment
            } else {
                SeriesImageVariantBFragment.newInstance(intent.getStringExtra("SERIES_LOWRES_IMAGE"))
            }

        val seriesHeaderFragment: SeriesHeaderVariantBFragment =
            if (supportFragmentManager.findFragmentByTag("SeriesHeaderVariantBFragment") != null) {
                supportFragmentManager.findFragmentByTag("SeriesHeaderVariantBFragment") as SeriesHeaderVariantBFragment
            } else {
                SeriesHeaderVariantBFragment.newInstance()
            }

        // Typed as BaseFragment so addFragment accepts it. It is built here but attached only
        // later, in the autoPlay observer.
        val seriesContentFragment: BaseFragment =
            if (supportFragmentManager.findFragmentByTag("SeriesContentVariantBFragment") != null) {
                supportFragmentManager.findFragmentByTag("SeriesContentVariantBFragment") as SeriesContentVariantBFragment
            } else {
                SeriesContentVariantBFragment.newInstance(
                    showAll = false,
                    showSponsorAds = true
                )
            }

        val seriesExtrasFragment: SeriesExtrasFragment =
            if (supportFragmentManager.findFragmentByTag("SeriesExtrasFragment") != null) {
                supportFragmentManager.findFragmentByTag("SeriesExtrasFragment") as SeriesExtrasFragment
            } else {
                SeriesExtrasFragment.newInstance()
            }

        // addFragment uses replace, so putting a restored fragment back into its container does
        // not stack a second copy.
        addFragment(seriesImageFragment, R.id.series_image_container)
        addFragment(seriesHeaderFragment, R.id.series_header_container)
        addFragment(seriesExtrasFragment, R.id.series_extra_container)

        viewModel.currentPage.observe(this, Observer {
            // A season handed to the page (-1: none) is loaded once the first page gives the season link.
            val seasonId = intent.getLongExtra("SERIES_SEASON_ID", -1L)
            // Selects a season only when the page is loaded, the intent has a season id and the
            // view model has no season yet. A season the user picks later, or one kept across
            // rotation, is therefore not overwritten.
            if (it != null && seasonId != -1L && viewModel.seasonId.value == null) viewModel.selectSeason(seasonId)
            setupCast().title = it?.seriesHeader?.title
            // The guid is null when the page or its header is missing, and it is passed on as
            // null.
            showMessageFragment(it?.seriesHeader?.guid)

            // Reads the title back from the toolbar, so a null series title is logged as "series
            // page " followed by nothing.
            logPageView(setupCast().title?.toString() ?: "")
        })

        viewModel.autoPlay.observe(this, Observer {
            // Only a false value adds the content; null and true leave the container empty.
            if (!contentShown && it == false) {
                addFragment(seriesContentFragment, R.id.series_content_container)
                contentShown = true
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_format, menu)
        // The cast button is set up only when cast is ready, and the app's Chromecast flag decides
        // whether it is visible. Returning true makes the menu show.
        if (isCastReady) {
            val mediaRouterButton = CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.media_route_menu_item)
            mediaRouterButton.isVisible = QuaneRoApplication2.getInstance().isChromecastEnabled
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        val title = toolbar.title?.toString() ?: ""
        // Logs the page view again when the activity comes back. It skips an empty title or the
        // app name, which is what the toolbar shows before currentPage has set a series title.
        if (title.isNotEmpty() && title != this.resources.getString(R.string.app_name)) {
            logPageView(title)
        }
    }

    /**
     * Returns the toolbar itself, which is the object whose title the page observer sets and
     * reads.
     */
    protected fun setupCast(): Toolbar {
        return this.toolbar
    }

    /*
    * fragment handling
    * */
    private fun addFragment(fragment: BaseFragment, resId: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(resId, fragment, fragment.fragmentTag)
        // commit schedules the transaction, so the fragment is not attached as soon as this call
        // returns.
        transaction.commit()
    }

    private fun showMessageFragment(guid: String?) {
        // Passes the guid, which may be null, with R.id.root as the container for the
        // notification.
        TechNotifierFragment.LAUNCHER.showNotificationGuid(supportFragmentManager, R.id.root, guid)
    }

    /*
    * Companion object with static methods for opening the series activity
    * */
    companion object {

        /**
         * Open a series page for the desired pageUrl
         *
         * @param activity   The activity used for creating the intent.
         * @param pageUrl The url of the series page.
         * @param autoPlay The low resolution image passed to the page.
         */
        fun startSeriesPage(activity: Activity, pageUrl: String, autoPlay: String? = "") {
            // On TV only the URL reaches TVActivity; the image extra is dropped.
            if (DeviceUtils.isTv(activity.applicationContext)) {
                TVActivity.launchSeriesPageByUrl(activity, pageUrl)
            } else {
                val intent = Intent(activity, SeriesActivity::class.java)
                intent.putExtra("SERIES_PAGE_URL", pageUrl)
                intent.putExtra("SERIES_LOWRES_IMAGE", autoPlay)
                activity.startActivity(intent)
            }
        }


        /**
         * Open a series page for the desired pageUrl and a specified season
         * @param activity   The activity used for creating the intent.
         * @param pageUrl The url of the series page.
         * @param seriesPageSeasonOffset The season id passed to the page.
         * @param autoPlay The low resolution image passed to the page.
         */
        fun startSeriesPageWithSeason(activity: Activity, pageUrl: String, seriesPageSeasonOffset: Long, autoPlay: String?) {
            // On TV the season id is dropped along with the image.
            if (DeviceUtils.isTv(activity.applicationContext)) {
                TVActivity.launchSeriesPageByUrl(activity, pageUrl)
            } else {
                val intent = Intent(activity, SeriesActivity::class.java)
                intent.putExtra("SERIES_PAGE_URL", pageUrl)
                intent.putExtra("SERIES_LOWRES_IMAGE", autoPlay)
                intent.putExtra("SERIES_SEASON_ID", seriesPageSeasonOffset)
                activity.startActivity(intent)
            }
        }

        fun startSeriesPageForSlug(activity: Activity, seriesPageSlug: Long, autoPlay: String?) {
            // Fills "{slug}" in the app's "seriesPage" template; for example, "series/{slug}" with
            // slug 42 becomes "series/42". If there is no template, an empty URL is used. On
            // non-TV devices, startSeriesPage checks for TV again.
            val seriesPageContentUrl = (QuaneRoApplication2.getInstance().contentUrls.get("seriesPage") as String?)
                    ?.replace("{slug}", seriesPageSlug.toString())
            if (DeviceUtils.isTv(activity.applicationContext)) {
                TVActivity.launchSeriesPageByUrl(activity, seriesPageContentUrl ?: "")
            } else {
                startSeriesPage(activity, seriesPageContentUrl ?: "", autoPlay)
            }
        }

        fun startSeriesPageForSeason(activity: Activity, seriesPageSlug: Long, seriesPageSeasonOffset: Long, autoPlay: String?) {
            // Builds the URL the same way as the slug starter and passes the season offset on as
            // the season id extra.
            val seriesPageContentUrl = (QuaneRoApplication2.getInstance().contentUrls.get("seriesPage") as String?)
                    ?.replace("{slug}", seriesPageSlug.toString())
            if (DeviceUtils.isTv(activity.applicationContext)) {
                TVActivity.launchSeriesPageByUrl(activity, seriesPageContentUrl ?: "")
            } else {
                startSeriesPageWithSeason(activity, seriesPageContentUrl ?: "", seriesPageSeasonOffset, autoPlay)
            }
        }
    }
}
