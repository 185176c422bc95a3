/*
 * Deletes the filter rows of one package. Each instance opens the database through its own helper.
 */
package norvania.photoeditor.database.table;

import android.content.Context;

import norvania.photoeditor.database.StoreDatabase;

/** The pictures of the downloaded filter packages. */
public class FilterStore {
	private final StoreDatabase database;

	public FilterStore(Context context) {
		database = new StoreDatabase(context);
	}

	public void removeItems(long packageId) {
		// Removes every row with this package_id; if none match, nothing happens and no error is
		// raised.
		database.getWritableDatabase().delete("filter", "package_id = ?", new String[]{String.valueOf(packageId)});
	}
}
