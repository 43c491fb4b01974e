/*
 * Holds view bindings for a series image area: the main image, a one-off play button, and a
 * continue-watching group with the next episode's text, progress bar and image. Like the header
 * fragment, it throws AbstractMethodError for both its layout id and its view setup. Its tag is
 * "SeriesImageFragment".
 */
package com.quanero.android.seriespage

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import butterknife.BindView
import com.quanero.android.base.BaseFragment
import dk.quanero.android.R

class SeriesImageFragment : BaseFragment() {

    @BindView(R.id.format_image) protected lateinit var seriesImageView: ImageView
    @BindView(R.id.oneoff_play_button) protected lateinit var oneOffPlayButton: ImageView

    @BindView(R.id.format_play_image) protected lateinit var playBtn: ImageView
    /**
     * These views make up the continue-watching group: the wrapper, its title, the next-episode
     * label, the progress bar and the episode image.
     */
    @BindView(R.id.format_image_continue_watching_wrapper) protected lateinit var nextEpisodeWrapper: ViewGroup
    @BindView(R.id.format_image_continue_watching_text) protected lateinit var continueWatchingTitle: TextView
    @BindView(R.id.format_page_next_episode) protected lateinit var nextEpisodeText: TextView
    @BindView(R.id.format_page_video_progress) protected lateinit var nextEpisodeProgress: ProgressBar
    @BindView(R.id.format_continue_watching_episode_image) protected lateinit var continueWatchingEpisodeImage: ImageView

    override fun getContentViewId(): Int {
        throw AbstractMethodError()
    }

    override fun getFragmentTag(): String = "SeriesImageFragment"

    /**
     * Throws on every call, so no view setup happens here.
     */
    override fun initViews(fragmentView: View?, savedInstanceState: Bundle?) {
        throw AbstractMethodError()
    }

    companion object {
    }
}
