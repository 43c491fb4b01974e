/*
 * Animates a ProgressBar from one progress value to another over 300 ms, setting the bar's
 * progress on each animation frame. The constructor takes the target value before the start value.
 */
package com.quanero.android.animation

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar
import com.quanero.android.util.Logger2

class ProgressBarAnimation(
  private val mProgressBar: ProgressBar,
  private val toProgress: Int,
  private val fromProgress: Int
) :
  Animation() {

  init {
    duration = 300
  }

  override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
    // This interpolates linearly between the two values. For example, from 20 to 80 at
    // interpolatedTime 0.5 gives 50, and toInt drops any fraction.
    var progress = fromProgress + (toProgress - fromProgress) * interpolatedTime

    Logger2.debugFormatted("progressanimationprogress",
                           "progress %d, from %d, to %d",
                           progress.toInt(),
                           fromProgress,
                           toProgress)

    mProgressBar.progress = progress.toInt()
    mProgressBar.requestLayout()
  }
}
