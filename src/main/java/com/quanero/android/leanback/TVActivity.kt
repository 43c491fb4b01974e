/*
 * One TV activity that hosts a single page at a time in R.id.main_frame. The page comes from the
 * intent's URI or from its "EXTRA_PAGE" extra. The Launcher companion packs a TVPage and an
 * argument Bundle into the intent. onCreate reads these back, builds the fragment, sets the frame
 * background for some pages and passes the fragment either the URI's page URL or that bundle. Web
 * deep links are also sent to DeepLinkViewModel, and its result opens a series page or starts
 * playback. handleDeepLink clears the intent's data once handled, and onNewIntent sends later
 * links the same way.
 */
package com.quanero.android.leanback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.analytics.EventTracker
import com.quanero.android.user.AccountSession
import com.quanero.android.util.Logger2
import com.quanero.android.util.openVideo
import com.quanero.android.resource.Resource
import com.quanero.android.leanback.recommendation.util.RecommendationUri
import com.quanero.android.leanback.seriespage.SeriesPageFragment
import com.quanero.android.leanback.settings.BrowseFragment
import com.quanero.android.navigation.DeepLinkViewModel
import com.quanero.android.navigation.Destination
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class TVActivity : FragmentActivity() {

    /**
     * Constant names are matched case-sensitively against uppercased recommendation page names, so
     * renaming one changes which URIs reach it.
     */
    enum class TVPage {
        MAIN,
        LOGIN,
        AGE_RESTRICTION,
        SERIES_PAGE,
        CATEGORY_DETAILS
    }

    /**
     * Filled by the injection in onCreate, which runs before the deep-link observer reads them.
     */
    protected lateinit var userService: AccountSession
    protected lateinit var googleAnalyticsIHelper: EventTracker

    private lateinit var deepLinkViewModel: DeepLinkViewModel

    companion object Launcher {

        /**
         * A null program is allowed; the bundle then carries null and the login page gets no
         * program to play.
         */
        fun launchLogin(context: Context, programToPlay: ProgramObject? = null) {
            startPage(context, TVPage.LOGIN, Bundle().apply { putParcelable("EXTRA_PLAY_PROGRAM", programToPlay) })
        }

        fun launchAgeRestriction(context: Context, programObject: ProgramObject) {
            startPage(context, TVPage.AGE_RESTRICTION, Bundle().apply { putParcelable("EXTRA_PLAY_PROGRAM", programObject) })
        }

        fun launchSeriesPage(context: Context, programObject: ProgramObject) {
            startPage(context, TVPage.SERIES_PAGE, Bundle().apply {
                // A program without a series link gives an empty page URL.
                putString("EXTRA_PAGE_URL", programObject.links?.series?.href ?: "")
            })
        }

        fun launchSeriesPageByUrl(context: Context, pageUrl: String) {
            startPage(context, TVPage.SERIES_PAGE, Bundle().apply { putString("EXTRA_PAGE_URL", pageUrl) })
        }

        fun launchCategoryDetails(context: Context, pageUrl: String) {
            startPage(context, TVPage.CATEGORY_DETAILS, Bundle().apply { putString("EXTRA_PAGE_URL", pageUrl) })
        }

        /**
         * The enum goes in as a Serializable extra, and the argument bundle is nested inside the
         * intent.
         */
        private fun startPage(context: Context, page: TVPage, bundle: Bundle) {
            context.startActivity(Intent(context, TVActivity::class.java).apply {
                putExtra("EXTRA_PAGE", page)
                putExtra("EXTRA_BUNDLE", bundle)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        QuaneRoApplication2.getInstance().component.inject(this)

        setContentView(R.layout.activity_main_tv)

        // The view model is scoped to this activity, so it outlives configuration changes.
        deepLinkViewModel = ViewModelProviders.of(this).get(DeepLinkViewModel::class.java)

        val uri = intent.data
        // A URI wins over extras. A URI with no path segments opens MAIN. A page name from
        // RecommendationUri is uppercased and must match a TVPage constant exactly, so
        // "series_page" gives SERIES_PAGE; any other name, as in a web deep link, opens MAIN.
        val requestedPage = uri?.let {
            if (uri.pathSegments.isEmpty()) {
                TVPage.MAIN
            } else if (RecommendationUri.getPage(it) != null) {
                RecommendationUri.getPage(it)?.uppercase()?.let { page -> TVPage.values().firstOrNull { p -> p.name == page } } ?: TVPage.MAIN
            } else {
                TVPage.MAIN
            }
        } ?: if (intent.hasExtra("EXTRA_PAGE")) intent.getSerializableExtra("EXTRA_PAGE") as TVPage else TVPage.MAIN

        // LOGIN and AGE_RESTRICTION leave the frame background as the layout defines it; MAIN
        // falls into the else branch.
        val fragment = when (requestedPage) {
            TVPage.LOGIN -> TVLoginFragment()
            TVPage.AGE_RESTRICTION -> AgeRestrictionFragment()
            TVPage.SERIES_PAGE -> {
                findViewById<View>(R.id.main_frame)?.setBackgroundResource(R.drawable.tv_series_page_background_gradient)
                SeriesPageFragment()
            }
            TVPage.CATEGORY_DETAILS -> {
                findViewById<View>(R.id.main_frame)?.setBackgroundResource(R.color.tv_main_background_color)
                PageBrowseFragment()
            }
            else -> {
                findViewById<View>(R.id.main_frame)?.setBackgroundResource(R.color.tv_main_background_color)
                BrowseFragment()
            }
        }

        // With a URI the fragment gets only EXTRA_PAGE_URL; otherwise it gets the launcher's
        // bundle, which is null when the intent has no EXTRA_BUNDLE.
        uri?.let {
            fragment.arguments = Bundle().apply {
                putString("EXTRA_PAGE_URL", RecommendationUri.getPageUrl(uri))
            }
        } ?: run {
            fragment.arguments = intent.getBundleExtra("EXTRA_BUNDLE")
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.main_frame, fragment)
            .commit()

        // The URI was already read above, so clearing it here does not change which page was
        // chosen.
        handleDeepLink(intent)

        // LiveData delivers its latest value when observation starts, so a result set before this
        // line still arrives.
        deepLinkViewModel.result.observe(this, Observer { result ->
            if (result?.status == Resource.Status.SUCCESS) {
                when (result.data) {
                    // A missing link key gives an empty URL, which still starts a new series page.
                    Destination.SERIES ->
                        launchSeriesPageByUrl(this, result.data.value.getString("bundle_link_key", ""))
                    Destination.PLAYER -> {
                        // Reads the bundle from the PLAYER constant itself, which is the same
                        // object just matched in result.data.
                        val program: ProgramObject? = Destination.PLAYER.value
                                .getParcelable<ProgramObject>("bundle_program_key")
                        program?.let {
                            it.openVideo(
                                activity = this,
                                isLoggedIn = userService.isLoggedIn(),
                                googleAnalyticsIHelper = googleAnalyticsIHelper
                            )
                        }
                    }
                    else -> {
                        // Other destinations are only logged.
                        Logger2.errorFormatted("TVActivity", "do nothing! we couldn't resolve the deeplink")
                    }
                }
            }
        })
    }

    private fun handleDeepLink(intent: Intent) {
        intent.data?.let {
            // A home-screen recommendation names its page itself; only web links are resolved.
            if (it.scheme != "tvrecommendation") deepLinkViewModel.handleUri(it)
            // Clearing the data and the activity's intent stops the same link from being resolved
            // again later.
            intent.data = null
            setIntent(null)
        }
    }

    /**
     * For a running activity a new link only goes through the view model; the page already shown
     * is not rebuilt.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            handleDeepLink(it)
        }
    }
}
