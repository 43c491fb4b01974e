/*
 * Renders the header of a series page (title, summary, contextual label, channel bug, label,
 * favourite toggle, season picker and a one-off play button) from a SeriesPageViewModel. initViews
 * first obtains the activity-scoped view model and wires the favourite click, then calls
 * observeViewModel, whose LiveData observers update the views on each emission. The observers
 * share fragment state: latestProgress sets playable, which the autoPlay observer later reads, and
 * the first page emission builds seasonAdapter once. Season changes flow from the adapter listener
 * back to the view model and then close the bottom sheet opened from the season row.
 */
package com.quanero.android.seriespage

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import butterknife.BindView
import com.quanero.android.base.BaseActivity
import com.quanero.android.base.BaseFragment
import com.quanero.android.common.models.LaunchMode
import com.quanero.android.util.DeviceUtils
import com.quanero.android.util.VideoNavigator
import com.quanero.android.util.getAgeLimit
import com.quanero.android.util.getLabel
import com.quanero.android.util.isLoginRequired
import com.quanero.android.util.setChannelBug
import com.quanero.android.util.setTextOrGone
import com.quanero.android.resource.Resource
import com.quanero.android.login.LoginActivityContainer
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.Season
import dk.quanero.android.R
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Has no constructor arguments; newInstance creates it, and all content arrives through the shared
 * view model.
 */
class SeriesHeaderVariantBFragment : BaseFragment() {

    /**
     * UI
     */
    @BindView(R.id.series_channel_logo)
    protected lateinit var channelLogoView: ImageView

    @BindView(R.id.series_title)
    protected lateinit var titleView: TextView

    @BindView(R.id.contextual_label)
    protected lateinit var contextualLabelTextView: TextView

    @BindView(R.id.season_text)
    protected lateinit var seasonTextView: TextView

    @BindView(R.id.series_favorite_toggle)
    protected lateinit var favouriteToggle: ImageView

    @BindView(R.id.layout_favourite_wrapper)
    protected lateinit var favouriteWrapper: View

    @BindView(R.id.season_arrow)
    protected lateinit var seasonArrowImage: ImageView

    @BindView(R.id.format_description)
    protected lateinit var seasonDescription: TextView

    @BindView(R.id.layout_select_season)
    protected lateinit var selectSeasonLayout: ViewGroup

    /**
     * Nullable and only reached through safe calls, so the observers skip it when it is not bound.
     */
    @JvmField
    @BindView(R.id.oneoff_play_button)
    protected var oneOffPlayButton: TextView? = null

    @JvmField
    @BindView(R.id.label_textView)
    var labelTextView: TextView? = null

    /**
     * State
     */
    private var playable: Boolean = false
    /**
     * Built once, on the first currentPage emission while the activity is not finishing; later
     * emissions do not rebuild it.
     */
    private var seasonAdapter: SeasonAdapter? = null
    private lateinit var viewModel: SeriesPageViewModel
    private var userInteracted: Boolean = false
    private var seriesInfo: BlockObject? = null
    /**
     * Assigned only when the season row is clicked with more than one season, and dismissed from
     * the adapter listener.
     */
    lateinit var bottomSheetDialog: SeasonSelectFragment

    protected override fun getContentViewId() = R.layout.fragment_series_header_variant_b

    override fun getFragmentTag() = "SeriesHeaderVariantBFragment"

    private fun observeViewModel() {
        // Each page emission refreshes the text views; the season selector is set up only on the
        // first one.
        viewModel.currentPage.observe(viewLifecycleOwner, Observer { seriesBlock: BlockObject? ->
            seriesInfo = seriesBlock
            titleView.text = seriesBlock?.seriesHeader?.title
            updateSeasonDescription(seriesBlock?.seriesHeader?.summary, seriesBlock?.seriesHeader?.contextualLabel)
            channelLogoView.setChannelBug(
                seriesBlock?.seriesHeader?.channelId,
                DeviceUtils.isTablet(context!!.applicationContext).not()
            )
            if (activity?.isFinishing == false && seasonAdapter == null) {
                // A season id already held by the view model wins over the header's: view model 12
                // and header 10 gives 12, null and 10 gives 10, and both null reaches the adapter
                // as -1.
                val currentSeason = viewModel.seasonId.value ?: seriesBlock?.seriesHeader?.seasonId
                setupSeasonSelector(currentSeason, seriesBlock?.seriesHeader?.seasons)
            }
            updateLabel(seriesBlock)
        })

        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            // A null loading value counts as not loading, so the selection is shown.
            seasonAdapter?.hideSelection = it == true
        })

        viewModel.favoriteState.observe(viewLifecycleOwner, Observer { data ->
            if (data?.status == Resource.Status.SUCCESS && activity?.isFinishing == false) {
                // A null payload is treated as not a favourite.
                updateFavouriteToggle(data.data == true)
            }
        })

        // playable becomes true only when the user is logged in and both parts of the progress
        // pair are non-null.
        viewModel.latestProgress.observe(viewLifecycleOwner, Observer { pair ->
            playable = settings.isLoggedIn && pair?.first != null && pair?.second != null
        })

        viewModel.autoPlay.observe(viewLifecycleOwner, Observer { autoPlay ->
            oneOffPlayButton?.also {
                if (autoPlay == true) {
                    (oneOffPlayButton as TextView).text = getString(R.string.tv_play_episode, "")
                    val compoundDrawable = ContextCompat.getDrawable(it.context, R.drawable.ic_play_icon)
                    // The icon is drawn at 70% of the line height, so a line height of 40 px gives
                    // 28 by 28 bounds.
                    compoundDrawable?.setBounds(0, 0, (it.lineHeight * 0.7).roundToInt(), (it.lineHeight * 0.7).roundToInt())
                    it.setCompoundDrawables(null, null, compoundDrawable, null)
                    selectSeasonLayout.visibility = View.GONE
                    // Reads playable as latestProgress last set it; if autoPlay emits first,
                    // playable is still false and the button is shown.
                    it.visibility = if (playable.not()) View.VISIBLE else View.GONE
                    if (playable.not()) {
                        it.setOnClickListener {
                            viewModel.firstEpisode?.apply {
                                // The header's season id is passed, or -1 when no page has arrived
                                // yet.
                                VideoNavigator.openVideoChecked(
                                    activity,
                                    guidId,
                                    seriesInfo?.seriesHeader?.seasonId ?: -1,
                                    links?.play?.href,
                                    (activity as BaseActivity).isAutoplayEnabled,
                                    isLoginRequired(),
                                    video?.loginRequired?.upsellText,
                                    video?.loginRequired?.imageLandscape?.href,
                                    settings.isLoggedIn,
                                    LaunchMode.DEFAULT,
                                    getAgeLimit(),
                                    player
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    private fun updateSeasonSelector() {
        // A missing adapter counts as zero seasons.
        val seasonCount = seasonAdapter?.itemCount ?: 0
        // Zero seasons hide the row, one shows it without the arrow, and two or more show both.
        selectSeasonLayout.visibility = if (seasonCount < 1) View.GONE else View.VISIBLE
        seasonArrowImage.visibility = if (seasonCount < 2) View.GONE else View.VISIBLE
        val position = seasonAdapter?.selectedPosition ?: 0
        // The title is updated only for a position inside 0..count-1; with 3 seasons, position 3
        // leaves the previous text in place.
        if (position in 0..seasonCount - 1) {
            seasonTextView.text = seasonAdapter?.getSeasonTitle(position)
        }
    }

    private fun updateSeasonDescription(seasonDescription: String?, contextualLabel: String?) {
        // The early return means an empty summary leaves the contextual label at whatever
        // visibility and text it already had.
        if (TextUtils.isEmpty(seasonDescription)) {
            this.seasonDescription.visibility = View.GONE
            return
        } else {
            this.seasonDescription.visibility = View.VISIBLE
            this.seasonDescription.text = seasonDescription
        }
        if (TextUtils.isEmpty(contextualLabel)) {
            contextualLabelTextView.visibility = View.GONE
        } else {
            contextualLabelTextView.visibility = View.VISIBLE
            contextualLabelTextView.text = contextualLabel
        }
    }

    private fun updateFavouriteToggle(isFavourite: Boolean) {
        // The selected state is written only when it differs from the current one.
        if (isFavourite != favouriteToggle.isSelected) {
            favouriteToggle.isSelected = isFavourite
        }
    }

    /**
     * PAGE LIFECYCLE
     */
    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
        // Scoped to the activity, so this fragment shares one SeriesPageViewModel with any other
        // fragment that requests it from the same activity.
        viewModel = ViewModelProviders.of(activity!!).get(SeriesPageViewModel::class.java)

        // Setting userInteracted records that the user tapped the favourite control.
        favouriteWrapper.setOnClickListener {
            userInteracted = true
            when {
                settings.isLoggedIn -> {
                    // The toggle's current selected state is read before any change, so a selected
                    // toggle is tracked as a deselect click.
                    val newState = favouriteToggle.isSelected
                    player.trackClickEvent("click", "format page", if (newState) "favourite deselect" else "favourite select")
                    viewModel.setPlayerVisible(newState)
                }
                else -> {
                    // Logged-out users get a dialog instead; each of its three buttons records
                    // which choice was made before acting.
                    AlertDialog.Builder(it.context).apply {
                        setTitle(R.string.login_favourite_button_upsell_title)
                        setMessage(R.string.login_favourite_button_upsell_message)
                        setPositiveButton(R.string.login_favourite_button_upsell_create_account) { _, _ ->
                            player.trackFavouritesUpsellClick("create account")
                            LoginActivityContainer.startCheckUserExists(activity)
                        }
                        setNeutralButton(R.string.login_favourite_button_upsell_login) { _, _ ->
                            player.trackFavouritesUpsellClick("login")
                            LoginActivityContainer.start(activity)
                        }
                        setNegativeButton(R.string.login_favourite_button_upsell_cancel) { dialog, _ ->
                            player.trackFavouritesUpsellClick("close")
                            dialog.dismiss()
                        }
                        create().show()
                    }
                }
            }
        }
        // Called after viewModel is assigned, since every observer reads it.
        observeViewModel()
    }

    private fun setupSeasonSelector(currentSeason: Long?, seasons: List<Season>?) {
        // The listener forwards the chosen season to the view model, closes the sheet and
        // refreshes the row's title and visibility.
        seasonAdapter = SeasonAdapter(context, currentSeason ?: -1, object : SeasonAdapter.SeasonSelectListener {
            override fun onSeasonSelected(seasonId: Long) {
                viewModel.selectSeason(seasonId)
                bottomSheetDialog.dismiss()
                updateSeasonSelector()
            }
        })
        seasonAdapter?.setSeasons(seasons)
        updateSeasonSelector()
        // Captured once, so the click handler uses the season count from setup time, not any later
        // count.
        val listCount = seasonAdapter?.itemCount ?: 0

        selectSeasonLayout.setOnClickListener {
            // With one season or none the click does nothing, since there is nothing to pick.
            if (listCount > 1) {
                // A new sheet is created on each click and handed the same adapter, so the
                // selection survives between openings.
                bottomSheetDialog = SeasonSelectFragment()
                bottomSheetDialog.setAdapter(seasonAdapter)
                bottomSheetDialog.show(activity?.supportFragmentManager!!, "BottomSheetDialog")
            }
        }
    }

    /**
     * uppercase uses the device's default locale, which the lint suppression accepts.
     */
    @SuppressLint("DefaultLocale")
    private fun updateLabel(data: BlockObject?) {
        labelTextView?.also {
            // The label is uppercased with the default locale; setTextOrGone receives null when
            // there is no page or label.
            it.setTextOrGone(data?.seriesHeader?.getLabel()?.uppercase(Locale.getDefault()))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): SeriesHeaderVariantBFragment {
            return SeriesHeaderVariantBFragment()
        }
    }
}
