/*
 * Adapts SQLiteOpenHelper so that a subclass only writes its schema code. The helper calls
 * onCreate the first time the database file is made and onUpgrade when the stored version is lower
 * than the one passed in. Both hand the call straight on to onCreateDB or onUpgradeDB. The two
 * getters open the database, which triggers one of those hooks on first use.
 */
package cn.aldetra.core.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the project's database; a subclass creates and upgrades its table in onCreateDB and
 * onUpgradeDB.
 */
public abstract class SqliteDBManager extends SQLiteOpenHelper {

	public SqliteDBManager(Context context, String projectName, String databaseName,
			String tableName, int sqliteVersion) {
		// A null cursor factory means the default cursors. Only databaseName and sqliteVersion
		// reach the helper.
		super(context, databaseName, null, sqliteVersion);
	}

	public abstract void onCreateDB(SQLiteDatabase db);

	public abstract void onUpgradeDB(SQLiteDatabase db, int oldVersion, int newVersion);

	@Override
	public void onCreate(SQLiteDatabase db) {
		onCreateDB(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgradeDB(db, oldVersion, newVersion);
	}

	/**
	 * The first call opens the file and runs onCreate or onUpgrade as needed, so schema errors
	 * surface here.
	 */
	public SQLiteDatabase getMyWritableSqliteDataBase() {
		return getWritableDatabase();
	}

	public SQLiteDatabase getMyReadableSqliteDataBase() {
		return getReadableDatabase();
	}
}
