/*
 * Decides what the player offers near and after the end of a video: a countdown to a pushed next
 * video, a suggestions block, autoplay, or nothing. The caller fills in the program, next video,
 * suggestions and tracker first. It then calls dispatchProgress on each progress tick and
 * dispatchEnded when playback stops, and results go out through the two listener interfaces. After
 * markEnded, progress ticks stay silent and dispatchEnded reports onDone.
 */
package com.quanero.android.videoplayer.exoplayer;

import com.quanero.android.analytics.EventTracker;
import com.quanero.android.util.Logger2;
import com.quanero.viafreeandroidutility.dto.ProgramObject;
import com.quanero.viafreeandroidutility.dto.PushNext;
import com.quanero.viafreeandroidutility.dto.SuggestionsBlock;

public class NextVideoController {
	private static final String TAG = "d0";
	
	private EventTracker mTracker;
	private PushNext mPushNext;
	private SuggestionsBlock mSuggestions;
	private ProgramObject mProgramObject;
	/**
	 * Set once suggestions have been sent in the current countdown window. It is cleared whenever
	 * a tick falls outside that window.
	 */
	private boolean mSuggestionsShown = false;
	private boolean mEnded;
	
	public interface EndedListener {
		public void onCountdown(int seconds, PushNext pushNextVideo);
		public void onAutoplay(PushNext pushNextVideo);
		public void onSuggestions(SuggestionsBlock suggestions);
		public void onDone();
	}
	
	public interface ProgressListener {
		public void onCountdown(int seconds, PushNext pushNextVideo);
		public void onSuggestions(SuggestionsBlock suggestions);
		public void onReset();
	}

	void setTracker(EventTracker tracker) {
		mTracker = tracker;
	}
	
	PushNext getNextVideo() {
		return mPushNext;
	}
	
	SuggestionsBlock getSuggestions() {
		return mSuggestions;
	}
	
	void markEnded() {
		mEnded = true;
	}
	
	boolean isEnded() {
		return mEnded;
	}
	
	void setProgramObject(ProgramObject programObject) {
		mProgramObject = programObject;
	}
	
	void setNextVideo(PushNext pushNextVideo) {
		mPushNext = pushNextVideo;
	}
	
	void setSuggestions(SuggestionsBlock suggestions) {
		mSuggestions = suggestions;
	}
	
	ProgramObject getProgramObject() {
		return mProgramObject;
	}
	
	/**
	 * Requires setProgramObject to have been called first, because the program is read without a
	 * null check. Clips still in preroll and programs whose recommended count is 0 get no
	 * callbacks.
	 */
	void dispatchProgress(int secondsRemaining, boolean inPreroll, ProgressListener progressListener) {
		if (mEnded) return;
		if (mProgramObject.isClip() && inPreroll) return;
		if (mProgramObject.getRecommendedCount() == 0) return;

		// The recommended count is the number of remaining seconds at which the countdown window
		// opens. A value of -1 means 30, and any value below 10 is raised to 10.
		int secondsRemainingWhenCountdownShouldStart = mProgramObject.getRecommendedCount();
		if (secondsRemainingWhenCountdownShouldStart == -1) {
			secondsRemainingWhenCountdownShouldStart = 30;
		} else if (secondsRemainingWhenCountdownShouldStart < 10) {
			secondsRemainingWhenCountdownShouldStart = 10;
		}

		// Outside the window, or at or past the end, the listener is reset and the flag cleared. A
		// seek backwards therefore hides the countdown and lets suggestions be sent again.
		if (secondsRemaining <= 0
				|| secondsRemaining > secondsRemainingWhenCountdownShouldStart) {
			progressListener.onReset();
			mSuggestionsShown = false;
		} else {
			// Example: a window of 30 gives a threshold of 20. At 25 seconds left the listener
			// receives 5, while at 15 seconds left it receives 15 unchanged.
			int switchThreshold = secondsRemainingWhenCountdownShouldStart - 10;
			if (switchThreshold <= secondsRemaining) {
				// Count down towards the switch threshold
				secondsRemaining -= switchThreshold;
			}
			// Without a next video, suggestions are sent once per window, and they may be null.
			// With a next video, the countdown fires on every tick.
			if (!mSuggestionsShown && mPushNext == null) {
				mSuggestionsShown = true;
				progressListener.onSuggestions(mSuggestions);
			} else if (mPushNext != null) {
				progressListener.onCountdown(secondsRemaining, mPushNext);
			}
		}
	}
	
	/**
	 * Calls exactly one listener method, in priority order. If already ended, it calls onDone.
	 * With no next video but suggestions present, it sends the suggestions. With a next video, an
	 * episode gets a 10-second countdown; a clip autoplays right after a postroll and otherwise
	 * gets the countdown. Any other case calls onDone.
	 */
	void dispatchEnded(boolean wasInPostroll, EndedListener endedListener) {
		Logger2.debug(TAG, "onEnded, nextVideo: " + mPushNext + ", relatedFormats: " + mSuggestions + ", afterPostroll:" + wasInPostroll);
		if (mEnded) {
			endedListener.onDone();
		} else if (mPushNext == null && mSuggestions != null) {
			endedListener.onSuggestions(mSuggestions);
		} else if (mPushNext != null) {
			if (mProgramObject.isEpisode()) {
				endedListener.onCountdown(10, mPushNext);
			} else if (mProgramObject.isClip()) {
				if (wasInPostroll) {
					endedListener.onAutoplay(mPushNext);
					// Autoplay is tracked only when the next video has a secondary link URL, and
					// this needs setTracker to have been called.
					if (mPushNext.getSecondaryLinkUrl() != null) {
						mTracker.trackVideoInteraction(mPushNext.getSecondaryLinkUrl(), "autoplay");
					}
				} else {
					endedListener.onCountdown(10, mPushNext);
				}
			} else {
				endedListener.onDone();
			}
		} else {
			endedListener.onDone();
		}
	}
}
