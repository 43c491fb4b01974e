/*
 * Creates and binds leanback video cards for programs: poster, series title, subtitle with
 * relative air time, an optional availability label, watch progress and channel logo. Each card
 * view gets one TVCardFocusListener on its first bind, which shows the subtitle and play button
 * only while focused. All cards from one presenter share the cardNotFocused flag: the listener's
 * onResult writes it and onCreateViewHolder reads it to set the initial non-focus overlay.
 */
package com.quanero.android.leanback.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import app.programs.info.RelativeTimeFormatter
import com.quanero.android.leanback.TVCardFocusListener
import com.quanero.android.util.loadImage
import com.quanero.android.util.selectByCondition
import com.quanero.android.util.setChannelBug
import com.quanero.android.util.setTextOrGone
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.StreamProgress
import dk.quanero.android.R
import support.base.Pair2

/**
 * Binds either a ProgramObject or a Pair2 of ProgramObject and StreamProgress. The Pair2 form also
 * shows a watch-progress bar.
 */
class VideoCardPresenter(context: Context, private val timeAspectMode: TimeAspectMode) : Presenter() {
    /**
     * Read in pixels and truncated to Int; these size the poster request in onBindViewHolder.
     */
    private val cardWidth: Int = context.resources.getDimension(R.dimen.tv_card_width).toInt()
    private val cardHeight: Int = context.resources.getDimension(R.dimen.tv_card_height).toInt()

    enum class TimeAspectMode {
        DO_NOT_SHOW, SHOW_TIME_REMAINING
    }

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        val view = inflater.inflate(R.layout.tv_video_item, parent, false)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.isSelected = false
        // A new card copies the last focus result reported by any card of this presenter; the flag
        // starts true, so the first cards show the overlay.
        view.findViewById<View>(R.id.non_focus_overlay)?.visibility = if (cardNotFocused) View.VISIBLE else View.INVISIBLE
        return VideoViewHolder(view)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}

    private fun formatSubtitle(title: String?, subtitle: String?): String {
        // Joins with a pipe, e.g. title Finale and time Yesterday give Finale | Yesterday.
        return "$title | $subtitle"
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // Other item types leave the view unbound. A Pair2 whose first value is not a ProgramObject
        // throws ClassCastException.
        val programObject = when (item) {
            is ProgramObject -> item
            is Pair2<*, *> -> item.first
            else -> return
        } as ProgramObject

        val videoViewHolder = viewHolder as VideoViewHolder
        val context = videoViewHolder.view.context

        // Prefers coverUrl and falls back to the sport clip poster href; if both are null, null
        // goes to loadImage.
        val posterUrl = programObject.coverUrl ?: programObject.images?.sportClipPoster?.href

        videoViewHolder.mImageView.loadImage(posterUrl, cardWidth, cardHeight)
        videoViewHolder.mTitleView.text = programObject.episode?.seriesTitle
        videoViewHolder.time.text = formatSubtitle(programObject.title, RelativeTimeFormatter.formatWithCase(context.applicationContext, programObject.broadcast?.airAt, true, false))
        // Views are recycled, so the listener is installed only on a view's first bind; later
        // binds reuse it, and the holder it captured is the same holder for that view.
        if (viewHolder.view.onFocusChangeListener !is TVCardFocusListener) {
            viewHolder.view.onFocusChangeListener = object : TVCardFocusListener(context, viewHolder.view, videoViewHolder.mTitleView) {
                override fun updateFocusState(view: View, hasFocus: Boolean) {
                    val childVisibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
                    videoViewHolder.time.visibility = childVisibility
                    videoViewHolder.mPlayButton.visibility = childVisibility
                    videoViewHolder.mTitleView.isSelected = hasFocus
                }

                override fun onResult(hasFocus: Boolean) {
                    super.onResult(hasFocus)
                    cardNotFocused = !hasFocus
                }
            }
        }
        when (timeAspectMode) {
            TimeAspectMode.DO_NOT_SHOW -> videoViewHolder.mDaysLeftView.visibility = View.GONE
            TimeAspectMode.SHOW_TIME_REMAINING -> {
                val availability = programObject.availability
                // Without an end date there is nothing to count down, so the label is hidden.
                if (availability?.endDate != null) {
                    videoViewHolder.mDaysLeftView.setTextOrGone(RelativeTimeFormatter.formatSmartRelative(context, availability.endDate))
                    // Fewer than 10 days, e.g. 3, gives white text on the soon-unavailable
                    // background; 10 or more gives black text on the normal background.
                    val aboutToBeRemoved = RelativeTimeFormatter.daysFromNow(availability.endDate) < 10
                    videoViewHolder.mDaysLeftView.setTextColor(ContextCompat.getColor(context, selectByCondition(aboutToBeRemoved, R.color.white, R.color.black)))
                    videoViewHolder.mDaysLeftView.setBackgroundResource(selectByCondition(aboutToBeRemoved, R.drawable.tv_time_tabel_soon_unavailable_bg, R.drawable.tv_time_label_time_remaining_bg))
                } else {
                    videoViewHolder.mDaysLeftView.visibility = View.GONE
                }
            }
        }
        // The progress bar is made visible only for Pair2 items.
        if (item is Pair2<*, *>) {
            videoViewHolder.mProgressBar.visibility = View.VISIBLE
            // A null second value shows an empty bar, since position falls back to 0.
            val progress = item.second as StreamProgress?
            videoViewHolder.mProgressBar.max = 100
            val position = progress?.position ?: 0L
            val duration = progress?.duration ?: 1L
            // E.g. position 30000 and duration 120000 give 25.0, shown as 25 of max 100; the
            // fraction is truncated, not rounded.
            val percentage = position.toDouble() / duration.toDouble() * 100.0
            videoViewHolder.mProgressBar.progress = percentage.toInt()
        } else {
            videoViewHolder.mProgressBar.visibility = View.GONE
        }

        videoViewHolder.logoView.setChannelBug(programObject)
    }

    /**
     * Looks up every child view once at creation, so binds avoid repeated findViewById calls.
     */
    class VideoViewHolder(itemView: View) : ViewHolder(itemView) {
        val mImageView: ImageView = itemView.findViewById(R.id.tv_video_item_image)
        val mPlayButton: ImageView = itemView.findViewById(R.id.tv_video_item_play_button)
        val mTitleView: TextView = itemView.findViewById(R.id.tv_video_item_title)
        val mProgressBar: ProgressBar = itemView.findViewById(R.id.tv_video_item_progress)
        val time: TextView = itemView.findViewById(R.id.tv_video_item_episode_name)
        val mDaysLeftView: TextView = itemView.findViewById(R.id.tv_video_broadcast_days_left_label)
        val logoView: ImageView = itemView.findViewById(R.id.logo_imageView)
    }

    private var cardNotFocused = true
}
