/*
 * ORMLite SQLite helper for the "videos.db" file, which holds the StoredVideo and
 * StoredProgramObject tables. The stores reach it through OpenHelperManager, which creates one
 * instance and shares it. Its DAO getters create each DAO on first use and cache it until close
 * clears them. Any schema version change, up or down, drops both tables and recreates them empty,
 * discarding saved positions and programs.
 */
package com.quanero.android.videoplayer.persistance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quanero.android.util.Logger2;

import dk.quanero.android.R;

import java.sql.SQLException;

public class VideoDatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	/**
	 * The checked DAO used by StoredVideoStore.getVideo. The runtime variants below wrap
	 * SQLException in an unchecked exception instead.
	 */
	private Dao<StoredVideo, String> videoDao = null;
	private RuntimeExceptionDao<StoredVideo, String> videoRuntimeDao = null;
	private RuntimeExceptionDao<StoredProgramObject, String> savedProgramDao = null;
	
	public VideoDatabaseHelper(Context context) {
		// Schema version 3; changing it runs onUpgrade or onDowngrade on existing databases. The
		// raw ormlite_config resource lets ORMLite read the table configs from a generated file
		// instead of scanning annotations at runtime.
		super(context, "videos.db", null, 3, R.raw.ormlite_config);
	}

	@Override
	public void close() {
		super.close();
		// Clearing the cached DAOs makes the getters fetch new ones if the helper is opened again.
		videoDao = null;
		videoRuntimeDao = null;
		savedProgramDao = null;
	}
	
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			Logger2.info(VideoDatabaseHelper.class.getName(), "onCreate");
			TableUtils.createTable(connectionSource, StoredVideo.class);
			TableUtils.createTable(connectionSource, StoredProgramObject.class);
		} catch (SQLException e) {
			Logger2.error(VideoDatabaseHelper.class.getName(), "Can't create database", e);
			// A failed table creation is rethrown unchecked, because this callback cannot declare
			// SQLException.
			throw new RuntimeException(e);
		}		
	}

	@Override
	public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		try {
			Log.i(VideoDatabaseHelper.class.getName(), "onDowngrade");
			// The true flag ignores errors for a missing table, so a partly created schema can
			// still be reset.
			TableUtils.dropTable(connectionSource, StoredVideo.class, true);
			TableUtils.dropTable(connectionSource, StoredProgramObject.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			Log.e(VideoDatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Log.i(VideoDatabaseHelper.class.getName(), "onUpgrade");
			// Same reset as onDowngrade: there is no column migration, so both tables are dropped
			// and rebuilt through onCreate.
			TableUtils.dropTable(connectionSource, StoredVideo.class, true);
			TableUtils.dropTable(connectionSource, StoredProgramObject.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			Log.e(VideoDatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}
	
	public Dao<StoredVideo, String> getVideoDao() throws SQLException {
		if (videoDao == null) {
			videoDao = getDao(StoredVideo.class);
		}
		return videoDao;
	}
	
	public RuntimeExceptionDao<StoredProgramObject, String> getProgramRuntimeDao() {
		if (savedProgramDao == null) {
			savedProgramDao = getRuntimeExceptionDao(StoredProgramObject.class);
		}
		return savedProgramDao;
	}
	
	public RuntimeExceptionDao<StoredVideo, String> getVideoRuntimeDao() {
		if (videoRuntimeDao == null) {
			videoRuntimeDao = getRuntimeExceptionDao(StoredVideo.class);
		}
		return videoRuntimeDao;
	}
}
