/*
 * Base activity that ties a shared tracking sensor to the activity lifecycle. The sensor, site and
 * app name are static, so every subclass instance shares one sensor. onCreate creates the sensor
 * on first use and counts the live instance, and onDestroy unloads it when the count drops to
 * zero. Each activity owns at most one current Stream, which is stopped in onStop or when track
 * starts another. The getters and setters that delegate to the sensor need it to exist, so they
 * work from onCreate until the last onDestroy.
 */
package de.ixravan.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

public abstract class SpringStreamsActivity extends Activity
{
	private static SpringStreams sensor = null;
	private static String site = null;
	private static String market = null;
	private static String appName = null;
	private static int instances = 0;
	private Stream stream = null;

	public SpringStreamsActivity(String site, String appName)
	{
		if (site == null)
			throw new NullPointerException("parameter site may not be null");
		if (appName == null)
			throw new NullPointerException("parameter appName may not be null");
		// The first constructed activity fixes site and app name; values passed later are ignored
		// because these fields are never reset.
		if (SpringStreamsActivity.site == null)
			SpringStreamsActivity.site = site;
		if (SpringStreamsActivity.appName == null)
			SpringStreamsActivity.appName = appName;
	}

	/**
	 * private method to initialize singleton
	 */
	private void init()
	{
		if (sensor == null)
		{
			Context context = this.getApplicationContext();
			if (context != null)
			{
				// Uses the application context rather than the activity, so the shared sensor does
				// not hold on to one activity.
				sensor = SpringStreams.getInstance(site, appName, this.getApplicationContext());
			}
			else
			{
				Log.e("SpringStreamsActivity", "getApplicationContext() returns NULL");
			}
		}
	}

	/**
	 * getStream
	 */
	public Stream getStream()
	{
		return stream;
	}

	/**
	 * get timeout
	 * @return timeout in seconds
	 */
	public int getTimeout()
	{
		return sensor.getTimeout();
	}

	/**
	 * isOfflineMode
	 */
	public boolean isOfflineMode()
	{
		return sensor.isOfflineMode();
	}

	/**
	 * isSensorDebug
	 */
	public boolean isSensorDebug()
	{
		return sensor.isDebug();
	}

	/**
	 * isTracking
	 */
	public boolean isTracking()
	{
		return sensor.isTracking();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		init();
		++instances;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		--instances;
		if (instances <= 0)
		{
			sensor.unload();
			sensor = null;
			stream = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		if (stream != null)
		{
			stream.stop();
			stream = null;
		}
		super.onStop();
	}

	/**
	 * set offline mode
	 */
	public void setOfflineMode(boolean mode)
	{
		sensor.setOfflineMode(mode);
	}

	/**
	 * set sensor debug mode
	 */
	public void setSensorDebug(boolean mode)
	{
		sensor.setDebug(mode);
	}

	/**
	 * setTimeout in seconds
	 */
	public void setTimeout(int timeout)
	{
		// Values below 5 throw before reaching the sensor, so 5 is the smallest timeout accepted.
		if (timeout < 5)
			throw new IllegalArgumentException("timeout less than 5 seconds.");
		sensor.setTimeout(timeout);
	}

	/**
	 * setTracking
	 */
	public void setTracking(boolean track)
	{
		sensor.setTracking(track);
	}

	/**
	 * start tracking a StreamAdapter;
	 * if a stream is already in progress it will be stopped before starting a new one.
	 */
	public void track(StreamAdapter sa, Map<String, Object> params)
	{
		if (stream != null)
		{
			stream.stop();
			stream = null;
		}
		stream = sensor.track(sa, params);
	}
}
