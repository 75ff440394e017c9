/*
 * Defines the on-device levels table and fills it when the database file is first created. It
 * writes one row per mode, type and level, 2 × 6 × 10 = 120 rows. current_level 1 marks an
 * unlocked level and complete_time 0 one not yet completed.
 */
package com.fendano.enpicturematch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The levels database: for each mode and type, levels 1 to LEVEL_COUNT, with only level 1
 * unlocked at first and no completion time.
 */
public class AssetsDBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "levels.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * This is also the loop bound for the rows, so a new value changes the row count only when the
	 * database is created anew.
	 */
	static final int LEVEL_COUNT = 10;
	private static final String[] LEVEL_MODES = { "notime", "hard" };
	private static final String[] LEVEL_TYPES = { "match2", "match3", "mirror2", "mirror3", "match4", "mirror4" };

	public AssetsDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE levels (level_mode TEXT, level_type TEXT, level INTEGER, current_level INTEGER, complete_time INTEGER)");

		String sqlInsert = "INSERT INTO levels (level_mode, level_type, level, current_level, complete_time) VALUES (?, ?, ?, ?, 0)";
		for (String level_mode : LEVEL_MODES) {
			for (String level_type : LEVEL_TYPES) {
				for (int level = 1; level <= LEVEL_COUNT; level++) {
					db.execSQL(sqlInsert, new Object[] { level_mode, level_type, level, level == 1 ? 1 : 0 });
				}
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
