/*
 * Fills an episode detail panel from a ProgramObject and turns its buttons into actions: watch the
 * episode, open its series, or close. initViews reads the arguments written by newInstance, wires
 * the close and watch buttons and passes the data to populateViews. The host gives an
 * OnCloseListener through setListener and is told to close after each action. The series button
 * appears only when the subformat flag is true. Playback goes through VideoNavigator, using the
 * program's guid, play link, login flag and parental rating.
 */
package com.quanero.android.episodepage

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.programs.info.RelativeTimeFormatter
import butterknife.BindView
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.base.BaseActivity
import com.quanero.android.base.BaseFragment
import com.quanero.android.util.VideoNavigator
import com.quanero.android.common.models.LaunchMode
import com.quanero.android.seriespage.SeriesActivity
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R
import java.util.Date

class EpisodeInfoFragment : BaseFragment() {

    /**
     * Stays null until the host calls setListener. Every call on it is null-safe, so without a
     * host the buttons still act but nothing closes.
     */
    private var listener: OnCloseListener? = null

    @BindView(R.id.go_to_series_button)
    protected lateinit var goToSeries: LinearLayout

    @BindView(R.id.series_title)
    protected lateinit var seriesTitle: TextView

    @BindView(R.id.episode_title)
    protected lateinit var episodeTitle: TextView

    @BindView(R.id.publishing_date)
    protected lateinit var publishDate: TextView

    @BindView(R.id.episode_description)
    protected lateinit var episodeDescription: TextView

    @BindView(R.id.episode_info_close_button)
    protected lateinit var closeButton: LinearLayout

    @BindView(R.id.watch_episode)
    protected lateinit var watchEpisode: LinearLayout


    interface OnCloseListener{
        fun onClose()
    }

    companion object EpisodeInfoFactory {

        fun newInstance(episodeItem: ProgramObject, isSubformat: Boolean): EpisodeInfoFragment {
            val args = Bundle()
            val f = EpisodeInfoFragment()
            args.putParcelable("EPISODE", episodeItem)
            args.putBoolean("IS_SUBFORMAT", isSubformat)
            f.arguments = args
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injects through the application-wide component before any view setup.
        QuaneRoApplication2.getInstance().component.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getContentViewId() = R.layout.fragment_episode_info

    /**
     * Both hosts search for this tag to find a restored instance. If it changed, they would create
     * a duplicate child.
     */
    override fun getFragmentTag() = "EpisodeInfoFragment"

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val episodeProgramObj = arguments?.getParcelable<ProgramObject>("EPISODE")
        val isSubformat = arguments?.getBoolean("IS_SUBFORMAT")
        closeButton.setOnClickListener {
            listener?.onClose()
        }
        watchEpisode.setOnClickListener {
            // Plays only when the episode argument exists, but closes the host either way.
            episodeProgramObj?.run { playEpisode(this) }
            listener?.onClose()
        }
        populateViews(episodeProgramObj, isSubformat)
    }

    fun setListener(listener: OnCloseListener?){
        this.listener = listener
    }

    private fun populateViews(program: ProgramObject?, isSubformat:Boolean?){
        if(program == null){
            return
        }
        val episode = program.episode
        // Uses program.title if it is non-empty. Otherwise, when an episode number exists, it
        // fills episode_title_long with the episode number and then the season number, e.g. "3"
        // and "2". Failing both, it keeps the empty or null title.
        val title = if(TextUtils.isEmpty(program.title)){
            if(episode?.episodeNumber != null) getString(R.string.episode_title_long, "${episode?.episodeNumber}", "${episode?.seasonNumber}") else program.title
        }else{
            program.title
        }
        val seriesTitleText = episode?.seriesTitle
        // A missing synopsis or long text shows as empty text rather than null.
        val description = program.synopsis?.longText?: ""
        // An "is_live" entry in flags selects the live date wording; null flags count as not live.
        val publishingDateText = formatPublishDate(program.availability?.startDate, program.flags?.contains("is_live") == true)

        seriesTitle.text = seriesTitleText
        episodeTitle.text = title
        publishDate.text = publishingDateText
        episodeDescription.text = description
        // Only a true flag shows the button. False or null hides it with GONE, so it takes no
        // space.
        if(isSubformat == true){
            goToSeries.setVisibility(View.VISIBLE)
            goToSeries.setOnClickListener(View.OnClickListener {
                val seriesid: String? = program.episode?.seriesId
                // A missing series id skips navigation but still closes. A non-numeric id makes
                // Long.valueOf throw NumberFormatException.
                seriesid?.run{
                    SeriesActivity.startSeriesPageForSlug(
                        activity!!, java.lang.Long.valueOf(seriesid), null
                    )
                }
                listener?.onClose()
            })
        } else {
            goToSeries.setVisibility(View.GONE)
        }
    }

    /**
     * A missing date gives empty text. Otherwise the relative time text is wrapped in the live or
     * the published string.
     */
    private fun formatPublishDate(publishingDate: Date?, isLive: Boolean): String{
        if(publishingDate == null){
            return ""
        }
        val text = RelativeTimeFormatter.formatTimeCased(context, publishingDate, false)
        if(isLive){
            return getString(R.string.videoplayer_live_date, text)
        }
        return getString(R.string.episode_published_text, text)
    }

    private fun playEpisode(program: ProgramObject) {
        player.trackVideoClick(program.linkUrl, "episode page", "episodePageThumbnail")
        // Upsell text and image fall back to empty strings when any link in the chain is null.
        val upsellText = program.video?.loginRequired?.upsellText?: ""
        val upsellImage = program.video?.loginRequired?.imageLandscape?.href?: ""
        // Nothing plays when guid is null, and guid must parse as a Long.
        program.guid?.run {
            val guid = java.lang.Long.valueOf(this)
            val streamUrl = program.links?.play?.href
            // The cast requires the host activity to be a BaseActivity.
            val autoplay = (activity as BaseActivity).isAutoplayEnabled
            val loginRequired = program.flags?.contains("login_required") == true
            // No rating gives an age limit of 0. Otherwise the rating is parsed as an integer,
            // e.g. "15" gives 15.
            val ageLimit = if (program.parentalRating != null) Integer.valueOf(program.parentalRating ?: "") else 0
            VideoNavigator.openVideoChecked(
                    activity, guid, -1, streamUrl, autoplay, loginRequired,
                    upsellText, upsellImage, settings.isLoggedIn, LaunchMode.DEFAULT, ageLimit,
                    player)
        }
    }
}
