package norvania.photoeditor.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
	/** Decodes the file at most 1024 px on its longer side; null when it can't be read. */
	public static Bitmap loadBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
