/*
 * ORMLite row holding a video's resume position, whether it is live, when it was saved, and which
 * midroll cue points were already seen. StoredVideoStore creates these rows and later prunes them
 * by their age.
 */
package com.quanero.android.videoplayer.persistance;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class StoredVideo {
	@DatabaseField(id=true)
	private String id;
	
	@DatabaseField
	private long timeViewedMs;
	
	@DatabaseField
	private Date dateWatched;
	
	@DatabaseField
	private boolean isLive;
	
	/**
	 * Seen cue points as comma-separated whole seconds, such as "300,600"; the string may be
	 * empty.
	 */
	@DatabaseField
	private String seenMidrollCuePoints;
	
	public String getSeenMidrollCuepoints() {
		return seenMidrollCuePoints;
	}
	public StoredVideo() {
	}
	
	public StoredVideo(String id, long timeViewedMs, boolean isLive, String midrolls) {
		this.id = id;
		this.timeViewedMs = timeViewedMs;
		// Stamped with the current time when created. StoredVideoStore.deleteExpiredVideos
		// measures a row's age from this value.
		this.dateWatched = new Date();
		this.isLive = isLive;
		seenMidrollCuePoints = midrolls;
	}

	public Date getDateWatched() {
		return dateWatched;
	}

	public String getId() {
		return id;
	}

	public long getTimeViewedMs() {
		return timeViewedMs;
	}
	
	public boolean isLive() {
		return isLive;
	}
	
	public void setIsLive(boolean isLive) {
	}
}
