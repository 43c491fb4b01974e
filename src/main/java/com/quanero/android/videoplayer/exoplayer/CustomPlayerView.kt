/*
 * Extends the player view so that touches pass through a GestureDetector. A single tap shows the
 * controller, or, if the controller is visible, schedules it to hide after 500 ms. A double tap
 * cancels that pending hide and clicks fast-forward or rewind, depending on which half of the
 * screen was tapped. controllerVisible is kept current by the visibility callback and is read by
 * both the tap handler and the hide runnable. On non-TV devices, touches on the info scroll view
 * feed the same detector.
 */
package com.quanero.android.videoplayer.exoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.quanero.android.common.custom_views.CustomScrollView
import com.quanero.android.util.DeviceUtils
import dk.quanero.android.R

@SuppressLint("ClickableViewAccessibility")
class CustomPlayerView(context: Context, attrs: AttributeSet) : PlayerView(context, attrs),
    PlayerControlView.VisibilityListener {

    private var controllerVisible = false
    /**
     * The no-argument Handler uses the constructing thread's Looper.
     */
    private var handler: Handler = Handler()

    private val gestureDetector: GestureDetector

    init {
        this.setControllerVisibilityListener(this)

        val hideControllerRunnable = Runnable {

            // Checked again when the runnable runs, because the controller may have hidden during
            // the delay.
            if (controllerVisible && controllerHideOnTouch) {
                hideController()
            }
        }

        object : GestureDetector.SimpleOnGestureListener() {
            /**
             * Returning true claims the gesture, so the detector receives the later events that
             * form taps.
             */
            override fun onDown(event: MotionEvent): Boolean {
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                handler.removeCallbacks(hideControllerRunnable)

                val width = resources.displayMetrics.widthPixels
                // Compares the view-relative x with the screen width; for example, with a width of
                // 1080, a tap at x 600 exceeds 540 and fast-forwards.
                if (e.x > 0.5 * width) {
                    this@CustomPlayerView.findViewById<View>(R.id.exo_ffwd).performClick()
                    return true
                }

                this@CustomPlayerView.findViewById<View>(R.id.exo_rew).performClick()
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (!this@CustomPlayerView.controllerVisible) {
                    this@CustomPlayerView.showController()
                } else if (this@CustomPlayerView.controllerHideOnTouch) {
                    // The delay leaves room for a second tap, whose onDoubleTap removes this
                    // pending hide.
                    handler.postDelayed(hideControllerRunnable, 500)
                }
                return true
            }
        }.also {

            gestureDetector = GestureDetector(context, it).apply {
                    this.setOnDoubleTapListener(it)
                    this.setIsLongpressEnabled(true)
            }
        }

        if (!DeviceUtils.isTv(context)) {
            // The layout must contain info_scroll_view, or this call fails on a null view.
            findViewById<CustomScrollView>(R.id.info_scroll_view).setOnTouchListener { view, event ->
                gestureDetector.onTouchEvent(event)
            }
        }
    }

    /**
     * Replaces PlayerView's own touch handling with the gesture detector's result.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(ev)
    }

    override fun onVisibilityChange(visibility: Int) {
        controllerVisible = visibility == View.VISIBLE
    }
}
