/*
 * Supplies a VideoView's playback position, duration and on-screen size to the stream tracker,
 * converting the player's milliseconds to whole seconds. Each getter reads the weakly held view
 * afresh and falls back to 0 once it has been collected. Meta reports the player class name, the
 * OS release and the default display size, and casting is never reported.
 */
package de.ixravan.mobile;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

/**
 * Stream adapter for VideoView
 */
@SuppressWarnings("unused")
public class VideoViewAdapter implements StreamAdapter
{
	private WeakReference<VideoView> videoViewWeakReference;

	/**
	 * Constructor of this class
	 * keeps only a java.lang.ref.WeakReference to the VideoView to avoid memory leaks
     * @param videoView VideoView instance to be tracked
	 */
	public VideoViewAdapter(VideoView videoView)
	{
		if (videoView == null) throw new NullPointerException("videoView may not be null");
		videoViewWeakReference = new WeakReference<>(videoView);
	}

	@Override
	public int getDuration()
	{
		VideoView videoView = videoViewWeakReference.get();
		if (videoView != null)
		{
			// Rounds to the nearest second, so 59500 ms gives 60 and 59499 ms gives 59.
			return (int) Math.round(videoView.getDuration() / 1000.0);
        }
		return 0;
	}

	@Override
	public int getHeight()
	{
		VideoView videoView = videoViewWeakReference.get();
		if (videoView != null)
		{
			// This is the pixel size of the view itself, not of the screen; Meta reports the
			// screen size.
			return videoView.getHeight();
        }
		return 0;
    }

	@Override
	public Meta getMeta()
	{
		return new Meta()
		{
			@Override
			public String getPlayerName()
			{
				return VideoView.class.getCanonicalName();
			}

			@Override
			public String getPlayerVersion()
			{
				return Build.VERSION.RELEASE;
			}

			@Override
			public int getScreenHeight()
			{
				VideoView videoView = videoViewWeakReference.get();
				if (videoView != null) return ((WindowManager) videoView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	            return 0;
	        }

			@Override
			public int getScreenWidth()
			{
				VideoView videoView = videoViewWeakReference.get();
				if (videoView != null) return ((WindowManager) videoView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	            return 0;
	        }
		};
	}

	@Override
	public int getPosition()
	{
		VideoView videoView = videoViewWeakReference.get();
		if (videoView != null)
		{
			return (int) Math.round(videoView.getCurrentPosition() / 1000.0);
        }
		return 0;
    }

	@Override
	public int getWidth()
	{
		VideoView videoView = videoViewWeakReference.get();
		if (videoView != null)
		{
			return videoView.getWidth();
        }
		return 0;
    }

	@Override
	public boolean isCasting()
	{
		// Stream passes this value on with every send, so events from this adapter always carry
		// casting as false.
		return false;
	}
}
