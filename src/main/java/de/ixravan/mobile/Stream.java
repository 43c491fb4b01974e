/*
 * Records one playback session as a list of play segments and reports them to the collector. Each
 * segment is an array of start position, latest position and a base-36 wall-clock time in seconds.
 * update compares the adapter's position with the current segment: a one-second advance extends
 * the segment, while larger jumps must be confirmed before a new segment begins. The doSync flag
 * links update and sync: update and new segments set it, and sync sends the whole list and then
 * clears it.
 */
package de.ixravan.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Stream
{
	String   		streamname;	// stream name or label or title
	private int duration = 0;
	private int pause = 0;
	private int tempstates = 0;
	private int syncrate;
	private Object[] state = null;
	private Map<String,Object> attributes;
	private boolean doSync = true;
	private boolean closed = false;
	private int syncrates[];
	private int syncratesIndex = 0; // index of the next syncrate to use from syncrates
	private List<Object[]> playStates;
	private int lastSync; // last Sync position. Needed to compute a new syncrate
	private SpringStreams collector;
	private StreamAdapter sa;
	private String uid;
	private long startElapsed;
	private long start;

	public Stream()
	{
		super();
	}

	/**
	 * @return difference between the wall-clock start and the elapsed-realtime start, in seconds
	 */
	public long getDiff()
	{
		return start - startElapsed;
	}

	/**
	 * @return unique id of stream
	 */
	public String getUid()
	{
		return new String(uid);
	}

	/**
	 * constructor of stream
	 */
	public Stream(SpringStreams collector, String streamname, StreamAdapter sa, Map<String,Object> props)
	{
		this.collector = collector;
		this.sa = sa;
		this.streamname = streamname;
		uid = generateUid();
		startElapsed = SystemClock.elapsedRealtime() / 1000;
		start = System.currentTimeMillis() / 1000;
		state = new Object[]{new Integer(0), new Integer(0), "" + java.lang.Long.toString(this.start, 36)};
		this.attributes = new HashMap<String, Object>(props);
		playStates = new ArrayList<Object[]>();
		playStates.add(state);
		syncratesIndex = 0;
		this.syncrate = collector.syncrate;
		syncrates = collector.getSyncRates();
		// Takes the first entry of the collector's syncrate list, if there is one, and posts a
		// sync; doSync starts true, so that sync sends the opening event.
		switchSyncRate();
		// "dur" wins over "duration", and a string such as "120" is parsed. Without either key,
		// duration stays 0 and is read from the adapter at the first sync.
		Object o = props.get("dur");
		if (o == null)
			o = props.get("duration");
		if (o != null)
		{
			if (o instanceof Number)
				duration = ((Number) o).intValue();
			else
				try
				{
					duration = Integer.parseInt(o.toString());
				}
				catch (Exception x)
				{
					throw new IllegalArgumentException("could not parse duration: " + o.toString());
				}
		}
	}

	void update1(long ts)
	{
	}

	/**
	 * generate a uid.
	 *
	 * @return uid
	 */
	private static String generateUid()
	{
		String a = Long.toString(Math.round(Math.random() * 10000000000.0), 36);
		String b = Long.toString(System.currentTimeMillis(), 36);
		return b + a;
	}

	/**
	 * stop() tells the tracker to stop collecting data and send a sync event.
	 */
	public void stop()
	{
		if (closed)
			return;
		doSync = true;
		sync(0);
		closed = true;
		collector.unregister(this);
	}

	/**
	 * @return stream#isClosed()
	 */
	protected boolean isClosed()
	{
		return closed;
	}

	/**
	 * switch syncrate to next syncrate in list
	 */
	private void switchSyncRate()
	{
		if (syncrates == null)
			return;
		if (syncratesIndex >= syncrates.length)
			return;
		syncrate = syncrates[syncratesIndex];
		syncratesIndex++;
		collector.debug("switch syncrate to " + syncrate);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				sync(0);
			}
		});
	}

	void addTempState(int temp)
	{
		final int t2 = temp;
		Handler handle = new Handler(Looper.getMainLooper());
		handle.postDelayed(new Runnable()
		{
			public void run()
			{
				// Runs one second later. The jump counts as confirmed if the player is then at t2
				// or t2 + 1. Five confirmations in a row start a new segment at t2 + 1, unless
				// that lies within one second of the current segment end; any miss resets the
				// count.
				if (t2 == sa.getPosition() || t2 + 1 == sa.getPosition())
				{
					tempstates++;
					if (tempstates >= 5)
					{
						tempstates = 0;
						if (t2 - (Integer) state[1] > 1 || (Integer) state[1] - t2 > 1)
						{
							addState(t2 + 1);
						}
					}
				}
				else
				{
					tempstates = 0;
				}
			}
		}, 1000);

	}

	private void addState(int pos)
	{
		addPlayState(pos, pos);
		this.doSync = true;
		this.pause = 0;
	}

	private void addPlayState(Integer start, Integer sync)
	{
		state = new Object[]{start, sync, java.lang.Integer.toString((int) (this.start + SystemClock.elapsedRealtime() / 1000 - this.startElapsed), 36)};
		// Once the list holds maxstates entries, the new segment is still appended, but the stream
		// is marked closed.
		if (playStates.size() < collector.maxstates)
		{
			playStates.add(state);
		}
		else
		{
			playStates.add(state);
			collector.debug("warn: reached maxstates " + collector.maxstates + " - close stream");
			closed = true;
		}
	}

	void sync(long ts)
	{
		if (doSync)
		{
			Map<String, Object> evtProps = new HashMap<String, Object>(attributes);
			evtProps.put("uid", uid);
			evtProps.put("pst", playStates);
			java.lang.Long lg = SystemClock.elapsedRealtime() / 1000 - startElapsed;
			evtProps.put("vt", lg);
			if (duration == 0)
			{
				duration = sa.getDuration();
			}
			evtProps.put("dur", duration);
			evtProps.put("sx", sa.getWidth());
			evtProps.put("sy", sa.getHeight());
			collector.send(sa.getMeta(), evtProps,sa.isCasting());
			// Records the position of this send, so the next timed send needs another syncrate
			// seconds of progress beyond it.
			lastSync = (Integer) state[1];
		}
		doSync = false;
	}

	void update(long ts)
	{

		int p = sa.getPosition();
		// needSync is the current segment's end. Equal means no progress: after pausesync
		// unchanged calls a sync is due, and the next movement starts a new segment. Only an
		// advance of exactly one second reaches the final branch; bigger forward jumps and any
		// backward move go through addTempState.
		int needSync = (Integer) state[1];
		if (needSync == p)
		{
			if (pause >= 0)
			{
				pause++;
				if (pause == collector.pausesync)
				{
					doSync = true;
				}
			}
			return;
		}
		if (pause >= collector.pausesync)
		{
			addState(p);
		}
		else if ((needSync < p - 1))
		{
			this.addTempState(p);
		}
		else if (needSync > p)
		{
			this.addTempState(p);
		}
		else
		{
			state[1] = p;
			// Example with syncrate 10: a segment starting at 0 with lastSync 0 triggers a send
			// when p reaches 10, and the next syncrate is then taken.
			if (Integer.valueOf(p) - (Integer) state[0] >= syncrate)
			{
				if (p - lastSync >= syncrate)
				{
					doSync = true;
					// switch sync rate if needed
					switchSyncRate();
				}
			}
			pause = 0;
		}
	}
}
