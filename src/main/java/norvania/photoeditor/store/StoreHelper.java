/*
 * Keeps a purchase flag in the private "storePref" preferences and removes downloaded store
 * packages. The flag is a hash of a key built from the package name. isPurchased recomputes that
 * hash and compares it with the stored value, and savePurchase writes it only when that check
 * fails. removeItemFiles clears a package's database rows by type, then deletes its folder on
 * disk.
 */
package norvania.photoeditor.store;

import android.content.Context;
import android.content.SharedPreferences;

import norvania.photoeditor.App;
import norvania.photoeditor.api.response.StoreItem;
import norvania.photoeditor.database.table.CropStore;
import norvania.photoeditor.database.table.FilterStore;
import norvania.photoeditor.database.table.ItemFileStore;
import norvania.photoeditor.database.table.ItemStore;
import norvania.photoeditor.model.ItemPackageInfo;

import java.io.File;

public class StoreHelper {
	private static final String TAG = StoreHelper.class.getSimpleName();
	public static boolean isPurchased() {
		SharedPreferences pref = App.getInstance().getSharedPreferences("storePref", Context.MODE_PRIVATE);
		
		// Null when nothing was ever saved, which counts as not purchased.
		String purchaseInfo = pref.getString("purchasedItem", null);
		if(purchaseInfo != null) {
			String key = getPurchaseKey();
			// The stored value counts only if it equals a fresh hash of the same key, so a
			// different package name makes this false.
			if(purchaseInfo.equals(HashUtils.getInstance().hash(key))) {
				return true;
			}
		}
		return false;
	}
	
	private static String getPurchaseKey() {
		// Package name and the text android_id joined by a newline; isPurchased and savePurchase
		// both hash this same key.
		String key =  App.getInstance().getPackageName() + "\n"
						+ "android_id";
		
		return key;
	}
	
	public static void savePurchase() {
		if(!isPurchased()) {
			SharedPreferences pref = App.getInstance().getSharedPreferences("storePref", Context.MODE_PRIVATE);
			
			String key = getPurchaseKey();
			String hashKey = HashUtils.getInstance().hash(key);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("purchasedItem", hashKey);
			// commit writes to disk before returning, unlike apply.
			editor.commit();
		}
	}
	
	public static void handleStoreItem(StoreItem item) {
		
	}
	
	public static void removeItemFiles(Context context, ItemPackageInfo itemPackageInfo) {
		ItemStore itemStore = new ItemStore(context);
		
		// The package row is removed for every type, even one that matches no branch below.
		itemStore.removeItem(itemPackageInfo.getId());
		
		String path = null;
		// Frame, background, sticker and shade rows live in ItemFileStore keyed by id and type
		// string; crop and filter use their own tables.
		if(itemPackageInfo.getType().equals("frame")) {
			ItemFileStore itemFileStore = new ItemFileStore(context);
			itemFileStore.removeItems(itemPackageInfo.getId(), "frame");
			
			// Path is the type's base folder, a slash, then the package folder, e.g. FRAME_FOLDER
			// + "/" + "summer".
			path = StoreDirs.FRAME_FOLDER.concat("/").concat(itemPackageInfo.getFolder());
		} else if(itemPackageInfo.getType().equals("background")) {
			ItemFileStore itemFileStore = new ItemFileStore(context);
			itemFileStore.removeItems(itemPackageInfo.getId(), "background");
			
			path = StoreDirs.BACKGROUND_FOLDER.concat("/").concat(itemPackageInfo.getFolder());
		} else if(itemPackageInfo.getType().equals("sticker")) {
			ItemFileStore itemFileStore = new ItemFileStore(context);
			itemFileStore.removeItems(itemPackageInfo.getId(), "sticker");
			
			path = StoreDirs.STICKER_FOLDER.concat("/").concat(itemPackageInfo.getFolder());
		} else if(itemPackageInfo.getType().equals("shade")) {
			ItemFileStore itemFileStore = new ItemFileStore(context);
			itemFileStore.removeItems(itemPackageInfo.getId(), "shade");
			
			path = StoreDirs.FRAME_FOLDER.concat("/").concat(itemPackageInfo.getFolder());
		} else if(itemPackageInfo.getType().equals("crop")) {
			CropStore cropStore = new CropStore(context);
			cropStore.removeItems(itemPackageInfo.getId());
			
			path = StoreDirs.CROP_FOLDER.concat("/").concat(itemPackageInfo.getFolder());
		} else if(itemPackageInfo.getType().equals("filter")) {
			FilterStore filterStore = new FilterStore(context);
			filterStore.removeItems(itemPackageInfo.getId());
			
			path = StoreDirs.FILTER_FOLDER.concat("/").concat(itemPackageInfo.getFolder());
		}
		
		// Stays null for an unknown type, so no files are deleted then.
		if(path != null) {
			FileUtils.delete(new File(path));
		}
	}
}
