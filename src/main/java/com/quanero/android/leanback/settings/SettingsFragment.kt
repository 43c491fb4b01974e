/*
 * Settings screen shown as a three-column leanback grid of SettingItem tiles, also exposed to a
 * browse host through its MainFragmentAdapter. onCreate must inject before buildRows, because the
 * presenter built there needs userService. Clicks branch on the item's extra data, then on its
 * type: static pages open a dialog, the first tile logs in or out, and other types flip
 * application-wide settings.
 */
package com.quanero.android.leanback.settings

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapter
import androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapterProvider
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import com.quanero.android.SplashActivity
import com.quanero.android.QuaneRoApplication
import com.quanero.android.analytics.EventTracker
import com.quanero.android.common.models.ApiEnvironment
import com.quanero.android.leanback.ItemListAdapter
import com.quanero.android.leanback.SettingItem
import com.quanero.android.leanback.TVActivity
import com.quanero.android.user.AccountSession
import com.quanero.android.util.selectByCondition
import com.quanero.viafreeandroidutility.dto.StaticPagesResponse
import dk.quanero.android.R
import javax.inject.Inject

class SettingsFragment : VerticalGridSupportFragment(),MainFragmentAdapterProvider, OnItemViewClickedListener,BrowseFragment.UserSessionListener {

    private val mainFragmentAdapter = MainFragmentAdapter(this)

    @Inject
    protected lateinit var userService: AccountSession
    @Inject
    protected lateinit var googleAnalyticsHelper: EventTracker

    enum class SettingType {
        LOG_IN_OUT,
        STATIC_PAGE,
        VERSION,
        API_ENVIRONMENT,
        DEBUG_VIDEO,
        SKIP_ADS,
    }

    /**
     * Read once at construction; buildRows keeps only entries whose isExternal is false.
     */
    private val staticPages: List<StaticPagesResponse.StaticPage> = QuaneRoApplication.getAvailableChannels()

    override fun getMainFragmentAdapter(): MainFragmentAdapter<*> {
        return mainFragmentAdapter
    }

    override fun onSessionStateChanged() {
        // Position 0 is the LOG_IN_OUT tile, since buildRows always adds it first; rebinding it
        // makes SettingItemPresenter choose the login or logout label again.
        adapter.notifyItemRangeChanged(0, 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = QuaneRoApplication.getInstance()
        // Injection fills the lateinit fields; reading userService or googleAnalyticsHelper before
        // this throws UninitializedPropertyAccessException.
        app.component.inject(this)

        onItemViewClickedListener = this

        val context = context!!
        val resources = activity?.resources
        badgeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_quanero_leanback_horizontal)
        title = resources?.getString(R.string.app_name)
        // No zoom on focus, and the second argument turns off the focus dimmer, leaving focus
        // feedback to FocusListener.
        gridPresenter = VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false)
        val vgPresenter = gridPresenter as VerticalGridPresenter
        vgPresenter.numberOfColumns = 3

        buildRows()
    }

    private fun buildRows() {

        val list = ArrayList<SettingItem>()

        // Tile order is login/logout, then one tile per non-external static page, then the version
        // label.
        list.add(SettingItem(SettingType.LOG_IN_OUT))

        val visibleChannels = staticPages.filter { !it.isExternal }
        visibleChannels.forEach {
            val pageTitle = it.title
            // The page travels as extraData so onItemClicked can show its title and body.
            list.add(SettingItem(SettingType.STATIC_PAGE, pageTitle, it))
        }

        val string = getString(R.string.settings_version_label)

        val versionTitle = string + " 4.6.2 - " + "dk".uppercase() + " (Build 151)"
        list.add(SettingItem(SettingType.VERSION, versionTitle))

        val presenter = SettingItemPresenter(userService)
        adapter = ItemListAdapter(list, presenter)
    }

    override fun onResume() {
        super.onResume()
        val scrName = selectByCondition(userService.isLoggedIn, "my quanero logged in", "my quanero not logged in")
        googleAnalyticsHelper.trackScreenOpened(scrName)
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        val setting = item as SettingItem
        val extraData = setting.extraData
        // Extra data is checked before the type, so any item carrying a StaticPage opens the
        // dialog whatever its type.
        if(extraData is StaticPagesResponse.StaticPage){
            // Html.fromHtml parses the body and toString drops the styling, so the dialog shows
            // plain text; the OK button has no listener and only dismisses.
            AlertDialog.Builder(activity)
                    .setTitle(extraData.title)
                    .setMessage(Html.fromHtml(extraData.body).toString())
                    .setPositiveButton(getString(R.string.tac_dialog_ok), null)
                    .show()
        }else if(setting.type == SettingType.LOG_IN_OUT){
            if(userService.isLoggedIn){
                // The tile label changes only when the tile is rebound, for example through
                // onSessionStateChanged.
                userService.logout(activity)
            }
            else{
                TVActivity.launchLogin(context!!)
            }
        }else if(setting.type == SettingType.API_ENVIRONMENT){
            val app = QuaneRoApplication.getInstance()
            // PRODUCTION becomes STAGING; any other value becomes PRODUCTION.
            val targetEnv = if (app.apiEnvironment == ApiEnvironment.PRODUCTION) ApiEnvironment.STAGING else ApiEnvironment.PRODUCTION
            app.apiEnvironment = targetEnv
            Toast.makeText(app, "Restart the box in order to apply changes", Toast.LENGTH_LONG).show()
            // Schedule a relaunch of the splash screen, then kill the process so the new environment is used
            val mStartActivity = Intent(app, SplashActivity::class.java)
            // FLAG_CANCEL_CURRENT cancels an earlier pending intent with the same request code, so
            // repeated toggles leave only the newest relaunch.
            val mPendingIntent  =
                PendingIntent.getActivity(app, SplashActivity::class.java.hashCode(), mStartActivity,
                        PendingIntent.FLAG_CANCEL_CURRENT)
            val mgr: AlarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC uses wall-clock time; the 200 ms alarm is set to fire after the 100 ms kill
            // below.
            mgr[AlarmManager.RTC, System.currentTimeMillis() + 200] = mPendingIntent
            Handler().postDelayed(KillProcessRunnable, 100)
        }else if(setting.type == SettingType.DEBUG_VIDEO){
            val app = QuaneRoApplication.getInstance()
            app.setVideoPlayerDebugEnabled(!app.isOfflineMode)

        }else if(setting.type == SettingType.SKIP_ADS){
            val app = QuaneRoApplication.getInstance()
            app.setVideoPlayerSkipAds(!app.isPreviewMode)
        }
        (adapter as ItemListAdapter).removeItem(item)
    }
}
