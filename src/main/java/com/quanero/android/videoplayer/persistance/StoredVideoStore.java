/*
 * Static helpers that save, load and prune per-video playback state in the StoredVideo table.
 * Player code records the position and seen midroll cue points with savePlaybackPosition or
 * markMidrollSeen. It reads them back with getVideo to resume, and drops old rows with
 * deleteExpiredVideos. Every call borrows the shared helper from OpenHelperManager and releases it
 * afterwards.
 */
package com.quanero.android.videoplayer.persistance;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quanero.android.util.Logger2;
import com.quanero.android.videoplayer.ad.models.Freewheel;
import com.quanero.android.videoplayer.ad.models.Midroll;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import app.programs.info.RelativeTimeFormatter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class StoredVideoStore {
	final private static String TAG = "b";
	/**
	 * Live rows expire 15 minutes after they were saved, and on-demand rows expire after 30 days.
	 */
	private static long liveWindowMs = TimeUnit.MINUTES.toMillis(15);
	
	private static long vodRetentionMs = TimeUnit.DAYS.toMillis(30);

	public static void saveVideo(Context ctx, StoredVideo video) {
		OpenHelperManager.getHelper(ctx, VideoDatabaseHelper.class).getVideoRuntimeDao().createOrUpdate(video);
		OpenHelperManager.releaseHelper();
	}
	
	/**
	 * A SQLException is printed and swallowed. A null result therefore means either no row for the
	 * id or a failed query.
	 */
	public static StoredVideo getVideo(Context ctx, String videoUrl) {
		VideoDatabaseHelper helper = OpenHelperManager.getHelper(ctx, VideoDatabaseHelper.class);
		StoredVideo video = null;
		try {
			video = helper.getVideoDao().queryForId(videoUrl);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		OpenHelperManager.releaseHelper();
		return video;
	}
	
	public static void deleteVideo(Context ctx, String videoId) {
		OpenHelperManager.getHelper(ctx, VideoDatabaseHelper.class).getVideoRuntimeDao().deleteById(videoId);
		OpenHelperManager.releaseHelper();
	}
	
	public static List<StoredVideo> getAllVideos(Context ctx) {
		List<StoredVideo> list = OpenHelperManager.getHelper(ctx, VideoDatabaseHelper.class).getVideoRuntimeDao().queryForAll();
		OpenHelperManager.releaseHelper();
		return list;
	}
	
	/**
	 * Expired ids are collected first and removed with one deleteIds call. The helper is borrowed
	 * only when there is something to delete.
	 */
	public static void deleteExpiredVideos(Context ctx) {
		List<StoredVideo> videos = getAllVideos(ctx);
		boolean isLiveExpired;
		boolean isVodExpired;
		List<String> videoIdList = new ArrayList<String>();
		for (int i = 0; i < videos.size(); i++) {
			StoredVideo video = videos.get(i);
			long dateMs = video.getDateWatched().getTime();
			long nowMs = System.currentTimeMillis();
			isLiveExpired = nowMs > (dateMs + liveWindowMs);
			isVodExpired = nowMs > (dateMs + vodRetentionMs);
			// Example: a live row saved 20 minutes ago is removed, while an on-demand row of the
			// same age stays until 30 days have passed.
			if ((video.isLive() && isLiveExpired) || (!video.isLive() && isVodExpired)) {
				videoIdList.add(video.getId());
			}
		}
		if (videoIdList.size() > 0) {
			OpenHelperManager.getHelper(ctx, VideoDatabaseHelper.class).getVideoRuntimeDao().deleteIds(videoIdList);
			OpenHelperManager.releaseHelper();
		}
	}

	public static void savePlaybackPosition(Context context,	ProgramObject program, Freewheel freewheel, long milliseconds,
			boolean wasInPostroll) {
		savePositionWithMidrolls(context, freewheel, program.getDurationSeconds(), milliseconds, program.getGuid(), wasInPostroll, program.isLive());
		
	}

	public static void savePositionWithMidrolls(Context context, Freewheel freewheel, int durationSeconds, long milliseconds,
			String mId, boolean wasInPostroll, boolean isLive) {

		// Remaining whole seconds. For example, a duration of 1800 s at 1,785,000 ms gives 1800 -
		// 1785 = 15.
		int msLeft = durationSeconds - (int) (milliseconds / 1000);
		long timeViewedMs = milliseconds;
		
		// A position of 0 or a live stream stores nothing and leaves any existing row as it is.
		if (milliseconds != 0
				&& !isLive) {

			if (wasInPostroll) {
				// After a postroll, the stored position is moved back 5 seconds.
				timeViewedMs = milliseconds - 5000;
			} else {
				timeViewedMs = milliseconds;
			}
			
			// With 30 seconds or less left, the row is deleted instead of saved, so no resume
			// position remains near the end.
			if (msLeft <= 30) {
				StoredVideoStore.deleteVideo(context, mId);
			} else {
				List<Integer> seenMidrolls = new ArrayList<>();
				// A null Freewheel records no seen midrolls.
				List<Midroll> midrolls = freewheel != null ? freewheel.getMidrolls() : Collections.<Midroll>emptyList();
		    	for (Midroll midroll : midrolls) {
		    		if (midroll.isSeen()) {
		    			seenMidrolls.add((int) midroll.getTimeSeconds());
		    		}
		    	}
		    	Integer[] intArray = new Integer[seenMidrolls.size()];
		    	seenMidrolls.toArray(intArray);
		    	
		    	// A negative position is stored as 0.
		    	timeViewedMs = milliseconds >= 0 ? timeViewedMs : 0;
				// Rows saved here are always marked not live. Each save replaces the previous row
				// for the id and refreshes dateWatched.
				StoredVideo video = new StoredVideo(mId,
						timeViewedMs, false, TextUtils.join(",", intArray));
				Logger2.debugFormatted(TAG, "Saving video position! %s, seen midrolls: %s, Video id: %s", 
						new Object[]{RelativeTimeFormatter.formatDuration(timeViewedMs), seenMidrolls.toString(), mId});
				StoredVideoStore.saveVideo(context, video);
			}
		}
	}
	
	/**
	 * Merges the stored cue points with at most one newly passed midroll, then saves the position.
	 * It does nothing for a non-positive position or an empty id.
	 */
	public static void markMidrollSeen(Context ctx, long milliseconds, String id, List<Long> midrollTimes) {
		if (milliseconds <= 0 || TextUtils.isEmpty(id)) return;
		
		// The LinkedHashSet drops duplicates while keeping the stored order, so a cue point
		// already recorded is listed only once.
		Set<Integer> seenMidrolls = new LinkedHashSet<>();
		
		StoredVideo video = getVideo(ctx, id);
		if (video != null) {
			String[] midrollArray = video.getSeenMidrollCuepoints().split(",");
	    	for (int i = 0; i < midrollArray.length; i++) {
	    		if (!TextUtils.isEmpty(midrollArray[i])) {
	    			seenMidrolls.add(Integer.parseInt(midrollArray[i]));
	    		}
	    	}
		}
		
		long secondsSeen = milliseconds / 1000;
		// Only the first time in list order that lies before the position is added. Example: with
		// times [300, 600] and 650,000 ms, the position is 650 seconds; 300 matches and the loop
		// stops, so 600 is not added on this call.
		for (Long time : midrollTimes) {
			if (time < secondsSeen) {
				// found it!
				seenMidrolls.add((int) time.longValue());
				break;
			}
		}
		
    	Integer[] intArray = new Integer[seenMidrolls.size()];
    	seenMidrolls.toArray(intArray);
		// Replaces any previous row for the id, including its dateWatched.
		StoredVideo updatedVideo = new StoredVideo(id, milliseconds, false, TextUtils.join(",", intArray));
		
		Logger2.debugFormatted(TAG, "Saving video position! %s, seen midrolls: %s, Video id: %s", 
				new Object[]{RelativeTimeFormatter.formatDuration(milliseconds), seenMidrolls.toString(), id});
		StoredVideoStore.saveVideo(ctx, updatedVideo);
	}
}
