package com.quanero.android.contentpage

import com.quanero.android.base.BaseActivity
import com.quanero.android.analytics.EventTracker
import com.quanero.android.user.AccountSession
import com.quanero.android.util.VideoNavigator
import com.quanero.android.base.util.ageLimit
import com.quanero.android.base.util.isLoginRequired
import com.quanero.android.base.util.loginUpsellImageUrl
import com.quanero.android.base.util.loginUpsellText
import com.quanero.android.base.util.toast
import com.quanero.android.categorydetails.CategoryDetailsActivity
import com.quanero.android.common.models.LaunchMode
import com.quanero.android.login.LoginActivityContainer
import com.quanero.android.seriespage.SeriesActivity
import com.quanero.viafreeandroidutility.dto.ProgramObject

import dk.quanero.android.R

/**
 * Subclasses supply tracking, the session and the host activity. Methods that use activity!! throw
 * if it is null.
 */
abstract class ContentNavigator(
    private val screenName: String
) : ContentPageListener {


    abstract val tracking: EventTracker

    abstract val config: AccountSession

    abstract val activity: BaseActivity?

    override fun trackProgramView(item: ProgramObject, gaTrackingName: String) {
        activity?.run {
            // Sport clips never autoplay; other items follow the activity setting.
            val autoplay = if (item.isSportClip) false else isAutoplayEnabled
            tracking.trackVideoClick(
                item.links?.tracking?.href,
                screenName,
                gaTrackingName
            )
            VideoNavigator.openVideoChecked(
                this,
                item.guidId,
                -1L,
                item.links?.play?.href,
                videoAutoplay = autoplay,
                loginRequired = item.isLoginRequired(),
                loginUpsellText = item.loginUpsellText,
                loginUpsellImageUrl = item.loginUpsellImageUrl,
                isLoggedInToOldEmbeMi4 = config.isLoggedIn,
                launchMode = LaunchMode.DEFAULT,
                ageLimit = item.ageLimit,
                tracking = tracking
            )
        }
    }

    override fun trackProgramViewInComponent(
        item: ProgramObject,
        trackingName: String?,
        gaTrackingName: String
    ) {
        if (activity != null) {
            tracking.trackFormatClickWithFormat(
                screenName,
                gaTrackingName,
                (item.episode?.seriesTitle ?: item.title)
            )
            item.links?.series?.href?.let {
                SeriesActivity.startSeriesPage(activity!!, it, trackingName)
                // Returns from the whole method, so the toast below appears only when there is no
                // series link.
                return
            }
            // No series link to open
            activity?.toast(R.string.error_content_unavailable, 1)
        }
    }

    override fun trackThemePage(themeUrl: String, gaTrackingName: String) {
        ThemePageActivity.start(activity!!, themeUrl, gaTrackingName)
    }

    override fun trackPage(gaTrackingName: String) {
        // The click is tracked before navigation starts.
        tracking.trackAuthenticationClick("start page", gaTrackingName)
        LoginActivityContainer.startCheckUserExists(activity)
    }

    override fun trackCategoryPage(
        name: String,
        categoryUrl: String,
        componentName: String,
        gaTrackingName: String
    ) {
        tracking.trackFormatClick(screenName, componentName)
        CategoryDetailsActivity.start(activity!!, name, categoryUrl, gaTrackingName)
    }

}
