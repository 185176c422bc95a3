/*
 * Lists and deletes rows of the item table, one row per downloaded package.
 */
package norvania.photoeditor.database.table;

import android.content.Context;
import android.database.Cursor;

import norvania.photoeditor.database.StoreDatabase;
import norvania.photoeditor.model.ItemPackageInfo;

import java.util.ArrayList;
import java.util.List;

/** The downloaded packages. */
public class ItemStore {
	private final StoreDatabase database;

	public ItemStore(Context context) {
		database = new StoreDatabase(context);
	}

	public List<ItemPackageInfo> getItems(String type) {
		List<ItemPackageInfo> items = new ArrayList<>();
		try (Cursor cursor = database.getReadableDatabase().rawQuery(
				"SELECT id, name, type, folder FROM item WHERE type = ? ORDER BY id", new String[]{type})) {
			while (cursor.moveToNext()) {
				// Column positions follow the SELECT: id, name, type, folder.
				items.add(new ItemPackageInfo(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
			}
		}
		return items;
	}

	public void removeItem(long id) {
		// Deletes only the package row; its item_file, crop and filter rows are removed through
		// those stores.
		database.getWritableDatabase().delete("item", "id = ?", new String[]{String.valueOf(id)});
	}
}
