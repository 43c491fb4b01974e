/*
 * Reports a VideoView's playback position, duration and view size to the stream tracker, and
 * switches to figures from a Chromecast receiver while a cast session is active. The adapter
 * registers itself as a session listener on construction. Session start or resume turns casting on
 * and attaches a progress listener, while session end or suspension turns it off. Progress
 * callbacks store the remote position and duration in seconds, and getPosition and getDuration
 * return these instead of the local player's values while casting is set. The VideoView is held
 * weakly, so queries return 0 once it is collected.
 */
package de.ixravan.mobile;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;
import android.widget.VideoView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public class ChromeCastVideoViewAdapter implements StreamAdapter, SessionManagerListener<CastSession>, RemoteMediaClient.ProgressListener
{
	private WeakReference<VideoView> videoViewWeakReference;

	private boolean isCasting = false;
	private int remotePosition = 0;
	private int remoteDuration = 0;
	private CastSession castSession;

	public ChromeCastVideoViewAdapter(VideoView videoView, CastContext castContext)
	{
        if (videoView == null) throw new NullPointerException("videoView may not be null");
		if (castContext == null) throw new NullPointerException("castContext may not be null");
        videoViewWeakReference = new WeakReference<>(videoView);
		// Picks up a session that is already connected at construction time, in addition to
		// sessions reported later through the listener.
		castSession = castContext.getSessionManager().getCurrentCastSession();
		castContext.getSessionManager().addSessionManagerListener(this, CastSession.class);

		if (castSession != null)
		{
			if (castSession.isConnected())
			{
				onChromecastConnected(castSession);
			}
		}

	}

	private void onChromecastConnected(CastSession castSession)
	{
		Log.d("VideoViewAdapter", "Chromecast device connected");
		isCasting = true;
		this.castSession = castSession;
		// From here on, remote progress arrives through onProgressUpdated, which fills
		// remotePosition and remoteDuration.
		this.castSession.getRemoteMediaClient().addProgressListener(this, 0);
	}

	@Override
	public int getDuration()
	{
		if (isCasting)
		{
			return remoteDuration;
		}
		else
		{
			VideoView videoView = videoViewWeakReference.get();
			if (videoView != null)
			{
				// VideoView reports milliseconds, which are rounded to whole seconds, so 1499 ms
				// gives 1 and 1500 ms gives 2.
				return (int) Math.round(videoView.getDuration() / 1000.0);
			}
		}
		return 0;
	}

	@Override
	public int getHeight()
	{
		VideoView videoView = videoViewWeakReference.get();
		if (videoView != null)
		{
			return videoView.getHeight();
		}
		return 0;
	}

	@Override
	public Meta getMeta()
	{
		// Screen size is looked up on each call from the default display of the view's window
		// service; once the view is gone both dimensions are 0.
		return new StreamAdapter.Meta()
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
				if (videoViewWeakReference.get() != null) return ((WindowManager) videoViewWeakReference.get().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	            return 0;
			}

			@Override
			public int getScreenWidth()
			{
				if (videoViewWeakReference.get() != null) return ((WindowManager) videoViewWeakReference.get().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	            return 0;
			}
		};
	}

	@Override
	public int getPosition()
	{
		if (isCasting)
		{
			return remotePosition;
		}
		else
		{
			VideoView videoView = videoViewWeakReference.get();
			if (videoView != null)
			{
				return (int) Math.round(videoView.getCurrentPosition() / 1000.0);
			}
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
		return isCasting;
	}

	@Override
	public void onProgressUpdated(long l, long l1)
	{
		// Stores the remote millisecond values as whole seconds by integer division, so 2999 ms
		// becomes 2, unlike the rounding used for the local player.
		remotePosition = (int) l / 1000;
		remoteDuration = (int) l1 / 1000;
	}

	@Override
	public void onSessionEnded(CastSession castSession, int i)
	{
		this.castSession = castSession;
		// Ending the session only clears the casting flag; the last remote position and duration
		// stay stored but are no longer returned.
		isCasting = false;
	}

	@Override
	public void onSessionEnding(CastSession castSession)
	{
		this.castSession = castSession;
	}

	@Override
	public void onSessionResumeFailed(CastSession castSession, int i)
	{
		this.castSession = castSession;
	}

	@Override
	public void onSessionResumed(CastSession castSession, boolean b)
	{
		onChromecastConnected(castSession);
	}

	@Override
	public void onSessionResuming(CastSession castSession, String s)
	{
		this.castSession = castSession;
	}

	@Override
	public void onSessionStartFailed(CastSession castSession, int i)
	{
		this.castSession = castSession;
	}

	@Override
	public void onSessionStarted(CastSession castSession, String s)
	{
		onChromecastConnected(castSession);
	}

	@Override
	public void onSessionStarting(CastSession castSession)
	{
		this.castSession = castSession;
	}

	@Override
	public void onSessionSuspended(CastSession castSession, int i)
	{
		Log.d("VideoViewAdapter", "Chromecast device disconnected");
		this.castSession = castSession;
		isCasting = false;
	}
}
