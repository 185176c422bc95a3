/*
 * Creates the four tables of the store database at schema version 1. item rows are keyed by id.
 * item_file, crop and filter rows refer to a package only through package_id, with no constraint,
 * so removing a package means deleting from each table separately.
 */
package norvania.photoeditor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of downloaded packages and their pictures. */
public class StoreDatabase extends SQLiteOpenHelper {
	public static final String NAME = "store.db";

	public StoreDatabase(Context context) {
		// No cursor factory is given, and the database file is created on first open.
		super(context, NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE item (id INTEGER PRIMARY KEY, name TEXT, type TEXT, folder TEXT)");
		db.execSQL("CREATE TABLE item_file (package_id INTEGER, type TEXT, image TEXT, thumbnail TEXT)");
		db.execSQL("CREATE TABLE crop (package_id INTEGER, image TEXT)");
		db.execSQL("CREATE TABLE filter (package_id INTEGER, image TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
