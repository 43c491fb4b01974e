@file:JvmName("ViewExtensionsKt")

package com.quanero.android.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ObjectAdapter
import com.bumptech.glide.request.RequestOptions
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.analytics.EventTracker
import com.quanero.android.chromecast.ChromeCastActivity
import com.quanero.android.common.models.LaunchMode
import com.quanero.android.leanback.TVActivity
import com.quanero.android.videoplayer.exoplayer.ExoPlayerActivity
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.SeriesHeader
import dk.quanero.android.R
import java.util.ArrayList
import java.util.Calendar

/**
 * Extension functions globally available in the Kotlin code.
*/

/**
 * Sets the text of the view to the provided charsequence. If it's empty, or null, the view is
 * hidden instead.
 */
fun TextView.setTextOrGone(sequence: CharSequence?) {
  // TextUtils.isEmpty treats null and "" alike; whitespace-only text is still shown.
  if (TextUtils.isEmpty(sequence)) {
    visibility = View.GONE
  } else {
    visibility = View.VISIBLE
    text = sequence
  }
}

/**
 * Returns true if this BlockObject is used as a header for a category.
 */
fun BlockObject.isCategoryHeader(): Boolean {
  return (this.componentName == "category-header" || this.componentName == "channel-header")
}

fun BlockObject.isUserContent() = TextUtils.equals(this.dataType, "userContent")


/**
 * Returns a localized string describing the contents of a program, or null if there's no such information.
 */
fun ProgramObject.getTemporalContextString(): String? {
  // Only a tag whose guid contains "temporal_context" with value "2" gives a label. One-off takes
  // precedence over new series, and everything else is labelled new season.
  val temporalContextTag = tags?.find { it.guid?.contains("temporal_context") == true && it.value == "2" }
  if (temporalContextTag != null) {
    return when {
      isOneOff() -> QuaneRoApplication2.getInstance().getString(R.string.startpage_temporal_context_new_on_quanero)
      isNewSeries() -> QuaneRoApplication2.getInstance().getString(R.string.startpage_temporal_context_new_series)
      else -> QuaneRoApplication2.getInstance().getString(R.string.startpage_temporal_context_new_season)
    }
  }
  return null
}


/**
 * Null flags count as the flag being absent.
 */
fun ProgramObject.isLoginRequired(): Boolean = flags?.contains("login_required") ?: false

fun ProgramObject.isNewSeries(): Boolean = flags?.contains("new_series") ?: false

fun ProgramObject.isOneOff(): Boolean = flags?.contains("one_off") ?: false

fun ProgramObject.getLoginUpsellImageUrl() = video?.loginRequired?.imageLandscape?.href

fun ProgramObject.getLoginUpsellText() = video?.loginRequired?.upsellText

/**
 * Traverses the object adapter, casting the items to T and perform the action on each.
 */
inline fun <reified T> ObjectAdapter.forEach(action: (item: T) -> Unit) {

  val size = size()
  if (size > 0) {
    for (i in 0 until size) {
      @Suppress("UNCHECKED_CAST")
      val item = get(i) as T
      action(item)
    }
  }
}

fun Context.toast(resId: Int, duration: Int) {
  Toast.makeText(this, resId, duration).show()
}

/**
 * True if any of programs, channels or categories is non-empty; a null embedded object gives
 * false.
 */
fun BlockObject.hasContent() = !embedded?.getPrograms().isNullOrEmpty()
                               || !embedded?.channels.isNullOrEmpty()
                               || !embedded?.categories.isNullOrEmpty()


fun ProgramObject.getAgeLimit(): Int? = if (parentalRating == null) {
  null
} else {
  18 // Parental rating codes are not translated yet; any rating maps to 18
}

fun SeriesHeader.getLabel(): String? {
  // An unknown or null flag returns null from the function directly, so no string is looked up.
  val res = when (flag) {
    "new_season" -> R.string.startpage_temporal_context_new_season
    "new_series" -> R.string.startpage_temporal_context_new_series
    "one_off" -> R.string.startpage_temporal_context_new_on_quanero
    else -> return null
  }
  return QuaneRoApplication2.getInstance().getString(res)
}

/**
 * Displays the bug for the channel with the specified id.
 *
 * @param isDarkBugNeeded true if the dark version of channel bug is needed.
 */
fun ImageView.setChannelBug(channelId: Int?, isDarkBugNeeded: Boolean) {
  // A null id is passed on as a null name, so the view is hidden for a null id.
  setChannelBug(channelId?.toString(), isDarkBugNeeded)
}

/**
 * Displays the bug for the channel with the specified name.
 *
 * @param isDarkBugNeeded true if the dark version of channel bug is needed.
 */
fun ImageView.setChannelBug(channelName: String?, isDarkBugNeeded: Boolean) {
  val channel = QuaneRoApplication2.getInstance().getChannel(channelName)
  // A null name, or one with no matching channel, hides the view.
  visibility = if (channel == null) View.GONE else View.VISIBLE
  if (channel!= null) {
    val darkUrl = channel.images?.bugDark?.href
    val lightUrl = channel.images?.bug?.href
    this.loadImage(selectByCondition(isDarkBugNeeded, darkUrl, lightUrl), 0, height)
  }
}

fun ImageView.setChannelBug(program: ProgramObject?) {
  program?.run {

    if (program.showsChannelBug) {
      val logoUrl = QuaneRoApplication2.getInstance().getChannel(channels?.firstOrNull()?.guid)?.images?.bug?.href

      if (logoUrl != null) {
        visibility = View.VISIBLE
        loadImage(logoUrl, height = layoutParams.height) ?: run {
          visibility = View.GONE
        }
      } else {
        visibility = View.GONE
      }
    } else if (program.isQuaneroExclusive){
      visibility = View.VISIBLE
      setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_featurebox_quanero_exclusive))
    } else {
      visibility = View.GONE
    }
  }
}

/**
 * Launches the program with GA, CAST, age or LOGIN check.
 */
fun ProgramObject.openVideo(
  activity: Activity,
  isLoggedIn: Boolean,
  googleAnalyticsIHelper: EventTracker,
  playerInitiator: LaunchMode = LaunchMode.DEFAULT,
  useCast: Boolean = false,
  programId: Long = -1,
  skipAgeGate: Boolean = false
) {
  // Non-playable programs do nothing at all: no age gate, no login and no tracking.
  if (hasPlayUrl) {

    // Any non-null parental rating gives 18, so every rated program goes to the age gate unless
    // skipAgeGate is set. The gate returns before the login check.
    if (!skipAgeGate && (getAgeLimit() ?: 0) > 0) {
      TVActivity.launchAgeRestriction(activity, this)
      return
    }

    if (isLoginRequired() && !isLoggedIn) {
      TVActivity.launchLogin(activity, this)
    } else {
      if (useCast) {
        googleAnalyticsIHelper.trackEventByName("openVideo_click")
        googleAnalyticsIHelper.trackEventByName("castView_from_videoClick")
        // With no play link, no cast starts, but both events have already been tracked.
        links?.play?.href?.let { playHref ->
          ChromeCastActivity.start(activity, playHref, this.guid, 0L)
        }

      } else {
        googleAnalyticsIHelper.trackEventByName("openVideo_click")
        googleAnalyticsIHelper.trackEventByName("playerView_from_videoClick")

        val context = activity
        // Unlike the cast path, the player starts even when the play href is null. Both paths
        // start at position 0.
        activity.startActivity(ExoPlayerActivity.createIntent(context, links?.play?.href, programId, playerInitiator, 0L))
      }
    }
  }
}

/**
 * Loads the image found at [url], sized according to the given width and height, into this view.
 * Returns the sized URL.
 */
fun ImageView.loadImage(url: String?, width: Int = 0, height: Int = 0): String {
  val sizedUrl = ImageLoader.buildSizedUrl(url, width, height)
  ImageLoader.loadUrlWithThumbnail(sizedUrl, this)
  return sizedUrl
}

/**
 * Loads the image found at [url], sized according to the given width and height, into this view
 * with a circle transformation and the given placeholder. Returns the sized URL.
 */
fun ImageView.loadImageWithCircleTransformation(url: String?, width: Int, height: Int, placeholderDrawable: Drawable?): String {
  val sizedUrl = ImageLoader.buildSizedUrl(url, width, height)

  ImageLoader.loadWithOptions(sizedUrl, this, RequestOptions.circleCropTransform(), placeholderDrawable)
  return sizedUrl
}

inline fun runIfNotFinishing(activity: FragmentActivity?, block: () -> Unit) {
  // A null activity, or one that is finishing, skips the block.
  if (activity != null && !activity.isFinishing) {
    block()
  }
}

/**
 * Iterates through the receiving [ObjectAdapter] and returns the first item matching the
 * [predicate], or null if none is found.
 */
inline fun <reified T : Any> ObjectAdapter.firstOrNull(predicate: (T) -> Boolean): T? {
  val size = size()
  if (size > 0) {
    for (i in 0 until size) {
      @Suppress("UNCHECKED_CAST")
      val item = get(i) as T
      if (predicate(item)) {
        return item
      }
    }
  }
  return null
}

/**
 * Runs [actionIsTrue] if the [value] is true, and runs [actionIsFalse] otherwise.
 * The latter two actions are optional and default to no-ops.
 */
inline fun runIfElse(value: Boolean, actionIsTrue: () -> Unit = {}, actionIsFalse: () -> Unit = {}){
  if (value) actionIsTrue() else actionIsFalse()
}

/**
 * Returns [whenTrue] if [condition] is true, and [whenFalse] otherwise.
 */
fun <R> selectByCondition(condition: Boolean, whenTrue: R, whenFalse: R): R {
  return when (condition) {
    true -> whenTrue
    false -> whenFalse
  }
}

/**
 * Removes programs from the blocks whose first program has a video, according to the programs'
 * availability end and start dates.
 */
fun MutableList<BlockObject>.filterPublishingMargins() {
  val blocksWithVideo = ArrayList<BlockObject>()
  for (block in this) {
    // Only the first program decides. Blocks whose first program has no video keep all their
    // programs, even if later ones have videos.
    if (block.embedded?.getPrograms()?.firstOrNull()?.video != null) {
      blocksWithVideo.add(block)
    }
  }
  // Check each program's availability end date first, then its start date
  for (block in blocksWithVideo) {
    // Removal through the iterator edits the block's own program list in place; a block with no
    // program list is skipped.
    val iterator: MutableIterator<ProgramObject>? = (block.embedded?.getPrograms() as MutableList<ProgramObject>?)?.iterator()

    while (iterator != null && iterator.hasNext()) {

      val program = iterator.next()
      if (program.availability?.endDate != null) {
        val endDate = program.availability!!.endDate
        if (!endDate.after(Calendar.getInstance().time)) {
          iterator.remove()
          // Skips the start-date check, since a second iterator.remove() on the same element
          // throws IllegalStateException.
          continue
        }
      }
      if (program.availability?.startDate != null) {
        val startDate = program.availability!!.startDate
        if (startDate.after(Calendar.getInstance().time)) {
          iterator.remove()
        }
      }
    }
  }
}
