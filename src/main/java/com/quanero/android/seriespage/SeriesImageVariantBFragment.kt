/*
 * Shows a series header image for the current page of a shared SeriesPageViewModel. When a
 * logged-in user has progress on an episode of the series, it also shows a continue-watching panel
 * with the next episode's image, title, progress bar and a play button. initViews loads the
 * low-res image from the arguments first, then observes three LiveData streams: currentPage
 * rebinds the header image and label, seasonGroup caches the episode list, and latestProgress
 * drives updateContinueWatching. That method sets the panel's visibility, wires the play button to
 * VideoNavigator and passes the progress to updateProgress.
 */
package com.quanero.android.seriespage

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import butterknife.BindView

import com.quanero.android.QuaneRoApplication2
import com.quanero.android.base.BaseActivity
import com.quanero.android.base.BaseFragment
import com.quanero.android.animation.IntroAnimation
import com.quanero.android.animation.ProgressBarAnimation
import com.quanero.android.common.models.LaunchMode
import com.quanero.android.util.DeviceUtils
import com.quanero.android.util.ImageLoader
import com.quanero.android.util.VideoNavigator
import com.quanero.android.util.getAgeLimit
import com.quanero.android.util.getLabel
import com.quanero.android.util.isLoginRequired
import com.quanero.android.util.isOneOff
import com.quanero.android.util.setTextOrGone
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.StreamProgress

import dk.quanero.android.R
import java.util.Locale

class SeriesImageVariantBFragment : BaseFragment() {

    @BindView(R.id.format_image)
    protected lateinit var seriesImageView: ImageView
    @BindView(R.id.format_image_continue_watching_wrapper)
    protected lateinit var nextEpisodeWrapper: ViewGroup
    @BindView(R.id.format_play_image)
    protected lateinit var playBtn: ImageView
    /**
     * Unlike the other bound views this one is nullable, and every use goes through a safe call.
     */
    @BindView(R.id.label_textView)
    @JvmField
    var labelTextView: TextView? = null
    @BindView(R.id.format_page_next_episode)
    protected lateinit var nextEpisodeText: TextView
    @BindView(R.id.format_page_video_progress)
    protected lateinit var nextEpisodeProgress: ProgressBar
    @BindView(R.id.format_continue_watching_episode_image)
    protected lateinit var continueWatchingEpisodeImage: ImageView
    @BindView(R.id.format_image_continue_watching_text)
    protected lateinit var continueWatchingTitle: TextView
    /**
     * Holds the latest currentPage emission and stays null until the first one arrives, so image
     * and label bindings before then work with null links.
     */
    private var program: BlockObject? = null
    override fun getContentViewId(): Int {
        return R.layout.seriespage_image_variant_b
    }

    private val imageWidth: Int
    private val imageHeight: Int
    private lateinit var viewModel: SeriesPageViewModel
    private lateinit var continueWatchingOverlay: View
    private var episodes: List<ProgramObject>? = null
    /**
     * Makes the intro animation run only on the first progress update for this fragment instance;
     * later updates only animate the progress bar.
     */
    private var animationPlayed: Boolean = false

    /**
     * Image size is fixed once at construction from the screen width, for example 1080 px wide
     * gives 1080 * 0.5625 = 607.5, truncated to 607 px high.
     */
    init {
        val app = QuaneRoApplication2.getInstance()
        val display = app.resources
        this.imageWidth = display.displayMetrics.widthPixels
        // 16:9 aspect ratio
        this.imageHeight = (imageWidth * 0.5625f).toInt()
    }

    /**
     * Passes the drawable already in the view as the placeholder, which is the low-res image from
     * initViews or the result of an earlier bind.
     */
    private fun bindSeriesImage() {
        val imageUrl = program?.links?.image?.href
        ImageLoader.loadWithPlaceholder(
            ImageLoader.buildSizedUrl(
                imageUrl,
                imageWidth,
                imageHeight
            ), seriesImageView, seriesImageView.drawable
        )
    }

    @SuppressLint("DefaultLocale")
    private fun bindLabel() {
        // The label is uppercased in the default locale, and a missing program, header or label
        // gives null text.
        val labeltext = program?.seriesHeader?.getLabel()?.uppercase(Locale.getDefault())
        labelTextView?.setTextOrGone(labeltext)
    }

    override fun initViews(rootView: View?, savedInstanceState: Bundle?) {
        // The arguments bundle must be set, as newInstance does, or this throws; the URL inside it
        // may be null.
        val lowResUrl: String? = arguments!!.getString(ARG_LOW_RES_IMG)
        val overlayResId = if (DeviceUtils.isTablet(QuaneRoApplication2.getInstance())) {
            R.id.continue_watching_overlay_tablet
        } else {
            R.id.continue_watching_overlay_phone
        }
        continueWatchingOverlay = rootView!!.findViewById(overlayResId)
        ImageLoader.buildAndLoadRes(
            lowResUrl,
            imageWidth,
            imageHeight,
            seriesImageView,
            R.drawable.placeholder_16_9
        )
        // Scoped to the activity, so the same ViewModel instance is shared with anything else in
        // that activity, while the observers end with this fragment's view lifecycle.
        viewModel = ViewModelProviders.of(activity!!).get(SeriesPageViewModel::class.java)
        viewModel.currentPage.observe(viewLifecycleOwner, Observer<BlockObject?> { block ->
            program = block
            bindSeriesImage()
            bindLabel()
        })
        viewModel.seasonGroup.observe(viewLifecycleOwner, Observer<BlockObject?> { item ->
            episodes = item?.embedded?.blocks?.find { it.componentName == "group-episodes" }?.embedded?.getPrograms()
        })

        viewModel.latestProgress.observe(viewLifecycleOwner, Observer<Pair<StreamProgress?, ProgramObject?>> { item ->
            updateContinueWatching(item ?: Pair(null, null))
        })


    }

    private fun updateContinueWatching(result: Pair<StreamProgress?, ProgramObject?>) {
        val progress = result.first
        // Progress for an episode outside this series leaves the current panel state unchanged.
        if (!viewModel.containsEpisode(progress?.guid)) {
            return
        }

        // The panel needs a logged-in user plus both the progress and the next episode.
        val isContinueWatchingVisible = settings.isLoggedIn && result.first != null && result.second != null
        if (!isContinueWatchingVisible) {
            nextEpisodeWrapper.visibility = View.INVISIBLE
            continueWatchingOverlay.visibility = View.INVISIBLE
            continueWatchingEpisodeImage.visibility = View.INVISIBLE
            bindSeriesImage()
            return
        }
        continueWatchingOverlay.visibility = View.VISIBLE
        nextEpisodeWrapper.visibility = View.VISIBLE
        continueWatchingEpisodeImage.visibility = View.VISIBLE
        // The label is hidden while the panel shows; the hide branch above does not make it
        // visible again.
        labelTextView?.visibility = View.GONE

        // Only tablets rebind the header image when the panel appears.
        if (DeviceUtils.isTablet(QuaneRoApplication2.getInstance())) {
            bindSeriesImage()
        }


        // The non-null assertions hold because the visibility check above returned on any null.
        val streamProgress = result.first!!
        val nextEpisode = result.second!!
        nextEpisodeWrapper.visibility = View.VISIBLE
        // One-off programs hide the episode title; others show combinedTitle, falling back to
        // title.
        if (result.second?.isOneOff() == true) {
            nextEpisodeText.visibility = View.GONE
        } else {
            nextEpisodeText.setTextOrGone(nextEpisode.combinedTitle ?: nextEpisode.title)
        }


        // The listener is replaced on each update and uses the progress and episode from that
        // update.
        playBtn.setOnClickListener {

            val action = when {
                // Only an exact position of 0 counts as new, and a null position is tracked as
                // resume.
                streamProgress.position == 0L -> "continue watching new"
                else -> "continue watching resume"
            }
            player.trackAuthenticationClick("format page", action)
            VideoNavigator.openVideoChecked(
                activity,
                nextEpisode.guidId,
                program?.seriesHeader?.seasonId ?: -1L,
                nextEpisode.links?.play?.href,
                (activity as BaseActivity).isAutoplayEnabled,
                nextEpisode.isLoginRequired(),
                nextEpisode.video?.loginRequired?.upsellText,
                nextEpisode.video?.loginRequired?.imageLandscape?.href,
                settings.isLoggedIn,
                LaunchMode.DEFAULT,
                nextEpisode.getAgeLimit(),
                player)
        }
        bindNextEpisodeImage(nextEpisode)
        updateProgress(streamProgress)
    }

    private fun bindNextEpisodeImage(nextEpisode: ProgramObject) {

        // Tablets use a fixed dimension, while phones use the decor view's current width, which is
        // 0 before layout.
        val width = if (DeviceUtils.isTablet(QuaneRoApplication2.getInstance())) {
            resources.getDimension(R.dimen.format_continue_watching_tablet_img_width).toInt()
        } else {
            activity!!.window.decorView.width
        }
        // Keeps 16:9, for example a width of 1080 gives 1080 / 1.7777778 = 607.5, truncated to
        // 607.
        val height = (width / 1.7777778f).toInt()
        val imageUrl = ImageLoader.buildSizedUrl(nextEpisode.images?.landscape?.href, width, height)
        ImageLoader.loadWithPlaceholder(imageUrl,
            continueWatchingEpisodeImage, continueWatchingEpisodeImage.drawable)

    }

    private fun updateProgress(progress: StreamProgress) {
        // A null position counts as 0 and a null duration as 1, for example position 300 of
        // duration 1200 gives 25 percent.
        val currentPosition = progress.position ?: 0L
        val duration = (progress.duration ?: 1L)
        val progressPct = ((currentPosition.toDouble() / duration.toDouble()) * 100).toInt()
        if (!animationPlayed) {

            val viewsToAnimate = arrayOf<View>(continueWatchingTitle, nextEpisodeText, nextEpisodeProgress)
            // The animation is null if the fragment has no activity; otherwise it gets the button
            // size dimension.
            val animation = activity?.resources?.getDimension(R.dimen.format_continue_watching_btn_size_variantb)?.let {
                IntroAnimation(continueWatchingOverlay, playBtn,
                    nextEpisodeProgress, viewsToAnimate, progressPct, it)
            }
            nextEpisodeWrapper.startAnimation(animation)
            animationPlayed = true
        } else {

            val prevProgress = nextEpisodeProgress.progress
            // Animates from the bar's current value to the new percentage.
            val progressAnimation = ProgressBarAnimation(nextEpisodeProgress, progressPct, prevProgress)
            nextEpisodeProgress.startAnimation(progressAnimation)
        }
    }

    override fun getFragmentTag(): String {
        return TAG
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "SeriesImageVariantBFragment"

        private const val ARG_LOW_RES_IMG = "ARG_LOW_RES_IMG"

        /**
         * Stores the low-res image URL in the arguments that initViews reads.
         */
        fun newInstance(lowResImg: String?): SeriesImageVariantBFragment {

            val bundle = Bundle()
            bundle.putString(ARG_LOW_RES_IMG, lowResImg)

            val fragment = SeriesImageVariantBFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
