/*
 * Static helpers that keep the stored program table in step with a channel's current program list.
 * Each method borrows the shared database helper from OpenHelperManager and releases it
 * afterwards. The manager counts these borrows, so nested borrows, such as deleteChannelPrograms
 * calling deleteProgram, stay balanced. replaceChannelPrograms first deletes stored rows for the
 * channel that are missing from the new list, then writes every program in it.
 */
package com.quanero.android.videoplayer.persistance;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class StoredProgramStore {
	/**
	 * createOrUpdate keys on guid, so a program already stored is overwritten rather than
	 * duplicated.
	 */
	private static void saveProgram(Context ctx, StoredProgramObject program) {
		VideoDatabaseHelper helper = OpenHelperManager.getHelper(ctx, VideoDatabaseHelper.class);
		RuntimeExceptionDao<StoredProgramObject, String> dao = helper.getProgramRuntimeDao();
		dao.createOrUpdate(program);
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Each program is written in its own borrow and statement, with no surrounding transaction.
	 */
	public static void replaceChannelPrograms(Context ctx, List<StoredProgramObject> programs, Long channelId) {
		deleteStaleChannelPrograms(ctx, programs, channelId);
		for (StoredProgramObject program : programs) {
			saveProgram(ctx, program);
		}
	}
	
	public static void deleteChannelPrograms(Context ctx, long channelId) {
		VideoDatabaseHelper helper = OpenHelperManager.getHelper(ctx, VideoDatabaseHelper.class);
		// Loads every row for the channel, then deletes them one by one by guid.
		List<StoredProgramObject> savedPrograms = helper.getProgramRuntimeDao().queryForEq("channelId", channelId);
		for (StoredProgramObject savedProgram : savedPrograms) {
			deleteProgram(ctx, savedProgram.getGuid());
		}
		OpenHelperManager.releaseHelper();
	}
	
	private static void deleteProgram(Context ctx, String programGuid) {
		VideoDatabaseHelper helper = OpenHelperManager.getHelper(ctx, VideoDatabaseHelper.class);
		helper.getProgramRuntimeDao().deleteById(programGuid);
		OpenHelperManager.releaseHelper();
	}

	public static List<StoredProgramObject> getChannelPrograms(Context ctx, Long channelId) {
		VideoDatabaseHelper helper = OpenHelperManager.getHelper(ctx, VideoDatabaseHelper.class);
		// A channel with no stored rows yields an empty list.
		List<StoredProgramObject> list =  helper.getProgramRuntimeDao().queryForEq("channelId", channelId);
		OpenHelperManager.releaseHelper();
		return list;
	}
	
	private static void deleteStaleChannelPrograms(Context ctx, List<StoredProgramObject> programs, Long channelId) {
		List<StoredProgramObject> savedPrograms = getChannelPrograms(ctx, channelId);
		for (StoredProgramObject savedProgram : savedPrograms) {
			if (!programs.contains(savedProgram)) {
				deleteProgram(ctx, savedProgram.getGuid());
			}
		}
		
	}
}
