package com.quanero.android.leanback

import android.view.KeyEvent
import android.view.View
import com.quanero.android.videoplayer.NextEpisodeFragment
import com.quanero.android.videoplayer.RelatedFormatsFragment
import com.quanero.android.videoplayer.ad.AdPlayerFragment
import com.quanero.android.videoplayer.ad.PauseAdFragment
import com.quanero.android.videoplayer.exoplayer.ExoPlayerFragment

/**
 * Routes remote control key events to the visible player fragments.
 */
class RemoteKeyHandler {
    companion object {
        /**
         * Returns true when the player view's own dispatch reports the event consumed, or a play or
         * pause key was handled here. Every other branch that handles a key itself returns false.
         */
        fun handleKeyEvent(
            event: KeyEvent,
            exoPlayerFragment: ExoPlayerFragment?,
            adPlayerFragment: AdPlayerFragment?,
            pauseAdFragment: PauseAdFragment?,
            nextEpisodeFragment: NextEpisodeFragment?,
            relatedFormatsFragment: RelatedFormatsFragment?,
            controllerVisibility: Boolean,
            focusView: View?,
            popUpTitle: Boolean
        ): Boolean {
            // While the related-formats popup is shown, it overrides all player handling. Focus is
            // pulled into its list only when neither the list nor focusView holds it, and the
            // event is never passed to the player.
            if (relatedFormatsFragment != null && relatedFormatsFragment.isVisible && popUpTitle) {
                if (!relatedFormatsFragment.recyclerView.hasFocus() && focusView != null && !focusView.hasFocus()) {
                    relatedFormatsFragment.recyclerView.requestFocus()
                    return false
                }
            } else {
                // When the next-episode play button is visible, focus moves to it unless play or
                // close already has it. The event then stops here and does not reach the player.
                if (nextEpisodeFragment?.isVisible == true) {
                    if (nextEpisodeFragment.playButton?.visibility == View.VISIBLE) {
                        if (!nextEpisodeFragment.playButton.hasFocus() && !nextEpisodeFragment.closeButton.hasFocus()) {
                            nextEpisodeFragment.playButton.requestFocus()
                        }
                        return false

                    }
                }
                // In the TV layout with the controller hidden, the player view gets the raw event.
                // If it is not consumed, the result falls through to false.
                if (exoPlayerFragment?.isVisible == true && exoPlayerFragment.isTvLayoutAccessible && !controllerVisibility) {
                    val res = exoPlayerFragment.playerView.dispatchKeyEvent(event)
                    if (res) return true
                } else if (exoPlayerFragment?.isVisible == true && exoPlayerFragment.trackDialog?.second?.isShown != true && !controllerVisibility) {
                    // Key-up and other non-down events go only to the player's media dispatch, so
                    // each press triggers at most one click below.
                    if (event.action != KeyEvent.ACTION_DOWN) {
                        return exoPlayerFragment.playerView.dispatchMediaKeyEvent(event)
                    }

                    val keyCode = event.keyCode

                    // Handle specific keys before passing off to the ExoPlayer
                    return when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            if (!controllerVisibility) {
                                exoPlayerFragment.rewindButton?.performClick()
                            }
                            false   // return to avoid global handling for these keys
                        }

                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            if (!controllerVisibility) {
                                exoPlayerFragment.fastForwardButton?.performClick()
                            }
                            false   // return to avoid global handling for these keys
                        }

                        KeyEvent.KEYCODE_DPAD_CENTER,
                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ,
                        KeyEvent.KEYCODE_MEDIA_PLAY,
                        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                            // A visible pause ad wins. Otherwise play is tried before pause, so
                            // only the visible one is clicked. The controls keep the buttons'
                            // visibility up to date only while shown, so they are shown first.
                            exoPlayerFragment.playerView.showController()
                            if (pauseAdFragment?.isVisible == true) {
                                pauseAdFragment.playPauseButton?.performClick()
                            }
                            else if (exoPlayerFragment.playButton?.visibility == View.VISIBLE) {
                                exoPlayerFragment.playButton?.performClick()
                            }
                            else if (exoPlayerFragment.pauseButton?.visibility == View.VISIBLE) {
                                exoPlayerFragment.pauseButton?.performClick()
                            }
                            true   // handled, so the player view does not toggle it back
                        }

                        KeyEvent.KEYCODE_DPAD_UP -> {
                            if (exoPlayerFragment.subtitlesButton?.visibility == View.VISIBLE) {
                                exoPlayerFragment.subtitlesButton?.performClick()
                            }
                            false   // return to avoid global handling for these keys
                        }

                        else ->
                            // Pass keys to global default handling
                            false
                    }
                } else if (adPlayerFragment?.isVisible == true && controllerVisibility) {
                    // Ad controls respond only while controllerVisibility is true and only on
                    // ACTION_DOWN. Pause is tried before play.
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        val keyCode = event.keyCode
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                            when {
                                adPlayerFragment.pauseButton?.visibility == View.VISIBLE -> adPlayerFragment.pauseButton?.performClick()
                                adPlayerFragment.playButton?.visibility == View.VISIBLE -> adPlayerFragment.playButton?.performClick()
                            }
                        }
                    }

                }


            }
            return false
        }}}
