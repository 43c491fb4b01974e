/*
 * Turns content-page clicks into a tracking event followed by navigation to the player, series,
 * theme, login or category screen. Subclasses supply the tracker, account session and host
 * activity through the abstract getters, which are read on every click; screenName, fixed at
 * construction, labels the events.
 */
package com.quanero.android.contentpage

import com.quanero.android.base.BaseActivity
import com.quanero.android.analytics.EventTracker
import com.quanero.android.user.AccountSession
import com.quanero.android.util.VideoNavigator
import com.quanero.android.util.getAgeLimit
import com.quanero.android.util.isLoginRequired
import com.quanero.android.util.getLoginUpsellImageUrl
import com.quanero.android.util.getLoginUpsellText
import com.quanero.android.util.toast
import com.quanero.android.contentpage.ContentPageAdapter.ContentPageListener
import com.quanero.android.categorydetails.CategoryDetailsActivity
import com.quanero.android.common.models.LaunchMode
import com.quanero.android.login.LoginActivityContainer
import com.quanero.android.seriespage.SeriesActivity
import com.quanero.viafreeandroidutility.dto.ProgramObject

import dk.quanero.android.R

abstract class ContentNavigator(
    private val screenName: String
) : ContentPageListener {


    abstract fun getTracking(): EventTracker

    abstract fun getConfig(): AccountSession

    abstract fun getActivity(): BaseActivity?

    override fun trackProgramView(item: ProgramObject, gaTrackingName: String) {
        getActivity()?.run {
            // Sport clips never autoplay; other items follow the activity's autoplay setting, read
            // inside run where this is the activity.
            val autoplay = if (item.isSportClip) false else isAutoplayEnabled
            getTracking().trackVideoClick(
                item.links?.tracking?.href,
                screenName,
                gaTrackingName
            )
            // Passes the item's login requirement, upsell text and image, the current login state
            // and the age limit alongside the play link.
            VideoNavigator.openVideoChecked(
                this,
                item.guidId,
                -1L,
                item.links?.play?.href,
                autoplay,
                item.isLoginRequired(),
                item.getLoginUpsellText(),
                item.getLoginUpsellImageUrl(),
                getConfig().isLoggedIn,
                LaunchMode.DEFAULT,
                item.getAgeLimit(),
                getTracking()
            )
        }
    }

    override fun trackProgramViewInComponent(
        item: ProgramObject,
        trackingName: String?,
        gaTrackingName: String?
    ) {
        if (getActivity() != null) {
            // The event is labelled with the episode's series title, falling back to the item's
            // own title when there is no episode or series title.
            getTracking().trackFormatClickWithFormat(
                screenName,
                gaTrackingName,
                (item.episode?.seriesTitle ?: item.title)
            )
            // With a series link the series page opens and the method returns early; only when the
            // link is missing does the toast below run.
            item.links?.series?.href?.let {
                SeriesActivity.startSeriesPage(getActivity()!!, it, trackingName)
                return
            }
            // No series link to open
            getActivity()?.toast(R.string.error_content_unavailable, 1)
        }
    }

    override fun trackThemePage(themeUrl: String, gaTrackingName: String) {
        // Requires a non-null activity, because the !! throws otherwise; the same holds for the
        // category page below.
        ThemePageActivity.start(getActivity()!!, themeUrl, gaTrackingName)
    }

    override fun trackPage(gaTrackingName: String) {
        getTracking().trackAuthenticationClick("start page", gaTrackingName)
        LoginActivityContainer.startCheckUserExists(getActivity())
    }

    override fun trackCategoryPage(
        name: String,
        categoryUrl: String,
        componentName: String,
        gaTrackingName: String
    ) {
        getTracking().trackFormatClick(screenName, componentName)
        CategoryDetailsActivity.start(getActivity()!!, name, categoryUrl, gaTrackingName)
    }

}
