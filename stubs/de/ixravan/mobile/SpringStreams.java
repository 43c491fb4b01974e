package de.ixravan.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the core of the streaming audience sensor, which no registry serves. It keeps the
 * streams it tracks, drives their update and sync once a second as the sensor does, and records each
 * event it would send (instead of sending it to the measurement server) in {@link #sent}.
 */
public class SpringStreams
{
	private static SpringStreams instance;

	/** Every event handed to send(), in order: the stream's properties plus "player" and "casting". */
	public final List<Map<String, Object>> sent = new ArrayList<>();

	final String site;
	final String appName;
	int syncrate = 10;
	int maxstates = 50;
	int pausesync = 6;
	private int timeout = 10;
	private boolean offlineMode;
	private boolean debug;
	private boolean tracking = true;
	private final List<Stream> streams = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable()
	{
		public void run()
		{
			long now = System.currentTimeMillis();
			for (Stream stream : new ArrayList<>(streams))
			{
				stream.update(now);
				stream.sync(now);
			}
			if (!streams.isEmpty())
				handler.postDelayed(this, 1000);
		}
	};

	private SpringStreams(String site, String appName)
	{
		this.site = site;
		this.appName = appName;
	}

	public static synchronized SpringStreams getInstance(String site, String appName, Context context)
	{
		if (instance == null)
			instance = new SpringStreams(site, appName);
		return instance;
	}

	public Stream track(StreamAdapter sa, Map<String, Object> props)
	{
		if (!tracking)
			return null;
		Stream stream = new Stream(this, appName, sa, props);
		streams.add(stream);
		if (streams.size() == 1)
			handler.postDelayed(tick, 1000);
		return stream;
	}

	void unregister(Stream stream)
	{
		streams.remove(stream);
	}

	void send(StreamAdapter.Meta meta, Map<String, Object> props, boolean casting)
	{
		Map<String, Object> event = new HashMap<>(props);
		event.put("site", site);
		event.put("player", meta.getPlayerName() + " " + meta.getPlayerVersion());
		event.put("casting", casting);
		sent.add(event);
		debug("send " + event);
	}

	int[] getSyncRates()
	{
		return new int[] { syncrate };
	}

	void debug(String message)
	{
		if (debug)
			Log.d("SpringStreams", message);
	}

	public void unload()
	{
		for (Stream stream : new ArrayList<>(streams))
			stream.stop();
		handler.removeCallbacks(tick);
	}

	public int getTimeout() { return timeout; }
	public void setTimeout(int timeout) { this.timeout = timeout; }
	public boolean isOfflineMode() { return offlineMode; }
	public void setOfflineMode(boolean offlineMode) { this.offlineMode = offlineMode; }
	public boolean isDebug() { return debug; }
	public void setDebug(boolean debug) { this.debug = debug; }
	public boolean isTracking() { return tracking; }
	public void setTracking(boolean tracking) { this.tracking = tracking; }
}
