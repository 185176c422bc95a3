/*
 * Reads and deletes item_file rows, selected by package id and type together.
 */
package norvania.photoeditor.database.table;

import android.content.Context;
import android.database.Cursor;

import norvania.photoeditor.database.StoreDatabase;
import norvania.photoeditor.model.ShadeInfo;

import java.util.ArrayList;
import java.util.List;

/** The pictures of the downloaded packages. */
public class ItemFileStore {
	private final StoreDatabase database;

	public ItemFileStore(Context context) {
		database = new StoreDatabase(context);
	}

	public List<ShadeInfo> getShades(long packageId, String type) {
		List<ShadeInfo> shades = new ArrayList<>();
		// try-with-resources closes the cursor even if building a ShadeInfo throws.
		try (Cursor cursor = database.getReadableDatabase().rawQuery(
				"SELECT image, thumbnail FROM item_file WHERE package_id = ? AND type = ?",
				new String[]{String.valueOf(packageId), type})) {
			// Rows come back in no defined order. No match yields an empty list, never null.
			while (cursor.moveToNext()) {
				ShadeInfo shade = new ShadeInfo();
				// Columns are read by position, following the SELECT's order: image, then
				// thumbnail.
				shade.setImagePath(cursor.getString(0));
				shade.setThumbnailPath(cursor.getString(1));
				shades.add(shade);
			}
		}
		return shades;
	}

	public void removeItems(long packageId, String type) {
		// Only rows of the given type are removed; the package's rows of other types stay.
		database.getWritableDatabase().delete("item_file", "package_id = ? AND type = ?",
				new String[]{String.valueOf(packageId), type});
	}
}
