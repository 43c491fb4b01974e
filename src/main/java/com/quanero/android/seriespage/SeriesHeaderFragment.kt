/*
 * Holds view bindings for a series header: the title and description texts, the sponsor, theme and
 * channel logos, a Lottie favourite toggle, and a season section with its own RecyclerView. It
 * supplies no layout id and no view setup, because both methods throw AbstractMethodError on every
 * call. Its fragment tag is "SeriesHeaderFragment".
 */
package com.quanero.android.seriespage

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.airbnb.lottie.LottieAnimationView
import com.quanero.android.base.BaseFragment
import dk.quanero.android.R

// Fragment holding the views of the series header
class SeriesHeaderFragment() : BaseFragment() {
    /**
     * ButterKnife sets these fields from the given ids; reading a lateinit field before binding
     * throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.series_title) protected lateinit var titleView: TextView
    @BindView(R.id.format_description) protected lateinit var seasonDescription: TextView

    @BindView(R.id.format_sponsorlogo_container) protected lateinit var sponsorLogo: ViewGroup
    @BindView(R.id.format_theme_logo) protected lateinit var themeLogo: ImageView
    @BindView(R.id.series_channel_logo) protected lateinit var channelLogoView: ImageView
    @BindView(R.id.series_favorite_toggle) protected lateinit var favouriteToggle: LottieAnimationView

    /**
     * The season section is a container, a spacer, a label and the season list.
     */
    @BindView(R.id.seasons_container) protected lateinit var seasonContainer: ViewGroup
    @BindView(R.id.series_season_spacer) protected lateinit var seasonSpacer: View
    @BindView(R.id.series_season_label) protected lateinit var seasonsTitle: TextView
    @BindView(R.id.series_seasons_recyclerview) protected lateinit var seasonRecyclerView: RecyclerView

    /**
     * Throws on every call instead of returning a layout id.
     */
    override fun getContentViewId(): Int {
        throw AbstractMethodError()
    }

    override fun getFragmentTag(): String = "SeriesHeaderFragment"

    override fun initViews(fragmentView: View?, savedInstanceState: Bundle?) {
        throw AbstractMethodError()
    }

    companion object {
    }
}
