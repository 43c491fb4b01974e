/*
 * Shows one season's episodes of a series on a full-screen page with its own toolbar title.
 * createIntent packs the page URL, pre-selected tab and other extras. onCreate gives the page URL
 * to the shared SeriesPageViewModel only when it holds none yet, so a recreated activity keeps the
 * retained value. It then observes the current page to title the toolbar with the matching
 * season's title, and places a SeriesContentFragment in the container. The menu adds a cast button
 * whose visibility follows the application's Chromecast setting, and the home arrow acts as Back.
 */
package com.quanero.android.formatpage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import butterknife.BindView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.base.BaseActivity
import com.quanero.android.base.BaseFragment
import com.quanero.android.seriespage.SeriesContentFragment
import com.quanero.android.seriespage.SeriesPageViewModel
import dk.quanero.android.R
import java.util.ArrayList

class EpisodeListActivity : BaseActivity() {
    companion object IntentFactory {
        /**
         * The extra keys must match the strings read back in onCreate, and the tab order travels
         * as a string ArrayList extra.
         */
        fun createIntent(context: Context, pageUrl: String, seasonId: Long, selectedTab: String, tabOrder: ArrayList<String>): Intent {
            val episodeList = Intent(context, EpisodeListActivity::class.java)

            episodeList.putExtra("EXTRA_PAGE_URL", pageUrl)
            episodeList.putExtra("EXTRA_SEASON_KEY", seasonId)
            episodeList.putExtra("EXTRA_PRE_SELECTED_TAB", selectedTab)
            episodeList.putStringArrayListExtra("EXTRA_TAB_ORDER", tabOrder)

            return episodeList
        }
    }

    override fun getTrackingName(): String =
        EpisodeListActivity::class.java.simpleName

    override fun getContentLayoutId(): Int =
        R.layout.activity_episode_list

    override fun shouldHideSystemUi(): Boolean =
        true

    override fun getStatusBarColor(): Int =
        R.color.manatee_dark_tone

    override fun getTrackingPage(): String? =
        null

    @BindView(R.id.episode_list_toolbar_title)
    lateinit var titleView: TextView

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(toolbar)
        // The `!!` holds because setSupportActionBar has just installed the toolbar, and the
        // built-in title is hidden so that titleView alone shows the season.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        val viewModel = ViewModelProviders.of(this).get(SeriesPageViewModel::class.java)

        // ViewModelProviders returns the same ViewModel after a configuration change, so this
        // guard writes the intent URL only on first creation.
        if (viewModel.pageUrl.value == null) {
            viewModel.pageUrl.value = intent.getStringExtra("EXTRA_PAGE_URL")
        }

        viewModel.currentPage.observe(this, Observer {
            // The season whose guid matches the season id of the series header
            val selectedSeason = it?.seriesHeader?.seasons?.find { season -> season.guid == it.seriesHeader?.seasonId }
            // Example: with a header seasonId of 42 and seasons with guids 41 and 42, the second
            // season's title is shown; with no match or a null page, the title is null and the
            // TextView is cleared.
            val title = selectedSeason?.title

            titleView
                    .text = title
        })

        val preSelectedTab = intent.getStringExtra("EXTRA_PRE_SELECTED_TAB")

        // getStringExtra returns null if the extra is absent; this runs on every onCreate, so
        // after recreation replace swaps any restored fragment in the container for a new one.
        showFragment(SeriesContentFragment.create(preSelectedTab, true), R.id.episode_list_container)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_format, menu)

        // When cast is not ready, the media route item keeps whatever state the menu resource
        // gives it.
        if (isCastReady) {
            val mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(
                    applicationContext, menu, R.id.media_route_menu_item
            )

            // The cast requires the application object to be a QuaneRoApplication2.
            mediaRouteMenuItem.isVisible = (applicationContext as QuaneRoApplication2).isChromecastEnabled
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow behaves like Back instead of navigating to a declared parent.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Replace leaves exactly this fragment in the container under its own tag, and commit applies
     * the transaction later, not immediately.
     */
    private fun showFragment(fragment: BaseFragment, layoutId: Int) {
        supportFragmentManager.beginTransaction()
                .replace(layoutId, fragment, fragment.fragmentTag)
                .commit()
    }
}
