package norvania.photoeditor.store;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The folders of downloaded and copied packages, under the external storage. */
public class StoreDirs {
	public static final String ROOT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/MountainsDualFrames");
	public static final String FRAME_FOLDER = ROOT_FOLDER.concat("/frame");
	public static final String BACKGROUND_FOLDER = ROOT_FOLDER.concat("/background");
	public static final String STICKER_FOLDER = ROOT_FOLDER.concat("/sticker");
	public static final String CROP_FOLDER = ROOT_FOLDER.concat("/crop");
	public static final String FILTER_FOLDER = ROOT_FOLDER.concat("/filter");

	/**
	 * Copies the asset into folder (kept if it is there already, unless overwrite) and returns the
	 * copy, or null when it can't be copied.
	 */
	public static File getAssetFile(Context context, String folder, String assetPath, boolean overwrite) {
		File file = new File(folder, assetPath);
		if (file.exists() && !overwrite) {
			return file;
		}
		file.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
