/*
 * Deletes the crop rows of one package. Each instance opens the database through its own helper.
 */
package norvania.photoeditor.database.table;

import android.content.Context;

import norvania.photoeditor.database.StoreDatabase;

/** The pictures of the downloaded crop packages. */
public class CropStore {
	private final StoreDatabase database;

	public CropStore(Context context) {
		database = new StoreDatabase(context);
	}

	public void removeItems(long packageId) {
		// Removes every row with this package_id; if none match, nothing happens and no error is
		// raised.
		database.getWritableDatabase().delete("crop", "package_id = ?", new String[]{String.valueOf(packageId)});
	}
}
