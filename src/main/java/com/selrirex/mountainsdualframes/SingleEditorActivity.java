/*
 * Runs the single-photo frame editor: the user brings in a photo from the camera or a content
 * chooser and sees it behind the selected frame background. They can then add effects, a rendered
 * text layer and up to twenty draggable emoticons, and save or share a capture of the rl_main
 * area. Clicks go through onClick, which sets the string state to "text", "emoticons" or "effect";
 * btnYes and btnCancel read state to pick the matching confirm or cancel method. Photos arrive in
 * onActivityResult and reach doCrop or LoadImageTask, and both paths offer a PrismaActivity round
 * trip with request code 10. bmPhotoOriginal and bmPhotoOriginal2 are shared by the loaders,
 * EffectTask and cancelEffects, and the text style fields are shared by showTextDialog and
 * TextToImage.
 */
package com.selrirex.mountainsdualframes;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.selrirex.mountainsdualframes.gallery.SimpleFrameAdapter;
import com.selrirex.mountainsdualframes.moreapps.MoreApps;
import com.selrirex.mountainsdualframes.utility.AdHelper;
import com.selrirex.mountainsdualframes.utility.AdManager;
import com.selrirex.mountainsdualframes.utility.TouchImageView;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is its own click listener. Every button and thumbnail looked up in initMainView,
 * initEffectsViews and bindControlViews registers this activity, and onClick tells them apart by
 * comparing the clicked view with the stored fields. The movable emoticons use touch listeners
 * instead.
 */
public class SingleEditorActivity extends MainActivity implements View.OnClickListener {

	/**
	 * One dialog serves every task here: EffectTask, SaveImageTask, ShareImageTask and
	 * LoadImageTask show it in onPreExecute and take it down in onPostExecute. It is built in
	 * onCreate, so no task may start before onCreate has reached that step.
	 */
	private Dialog progressDialog;

	/**
	 * llcontrol holds the emoticon thumbnail strip. showEmoticonsView makes it visible, and
	 * showMainView and showEffectsView hide it again.
	 */
	private LinearLayout llcontrol;
	/**
	 * ll_menu is shown together with the emoticon strip and is hidden only by cancelEmoticons;
	 * confirmEmoticons leaves it as it is.
	 */
	private RelativeLayout ll_menu;

	/**
	 * ll_delete is the delete bar that appears while an emoticon is being dragged and goes away
	 * when the finger lifts. While the emoticon is past the removal line, its background and
	 * deleteIcon switch to the selected pictures.
	 */
	private LinearLayout ll_delete;
	private RelativeLayout photo;
	/**
	 * imgText shows the text bitmap from TextToImage over the photo. Only showTextMode enables it;
	 * the other two modes and all confirm and cancel methods disable it again.
	 */
	private TouchImageView imgText;
	/**
	 * imgPhoto shows the working photo. It starts disabled with FIT_XY and becomes zoomable
	 * (MATRIX scale, max zoom 4) once doCrop, LoadImageTask or a Prisma result sets a bitmap.
	 * adjustPhotoPosition moves it by view translation, not by its matrix.
	 */
	private TouchImageView imgPhoto;

	/**
	 * Set by the main toolbar clicks in onClick and read only by onBackPressed, which uses it to
	 * choose between the Back and Nothing analytics options.
	 */
	boolean userInteracted = false;
	private int displayHeight;
	private SimpleFrameAdapter adapter;
	private HorizontalScrollView gal;
	private LinearLayout frame_layout;
	private Button btnCameraClick;
	private Button btnSave;
	private Button btnText;
	private Button btnEffects;
	private Button btnFrames;
	private Button btnYes;
	private Button btnCancel;
	private Button btnShare;
	private Button btnEmoticons;
	private Button btnDeleteImage;
	private Button btnRate;
	private Button btnMore;
	/**
	 * sourcetype records where the pending photo came from, "1" for the chooser and "2" for the
	 * camera, and tells LoadImageTask how to decode it. imagePath is the file createImageFile made
	 * for the camera; doCrop reads the photo back from it.
	 */
	private String sourcetype = "", imagePath = "";
	/**
	 * bmPhotoOriginal is the input of every effect, so effects never stack: each effect button
	 * starts over from it. bmPhotoOriginal2 is the bitmap cancelEffects puts back. bmPhotoFinal
	 * holds an effect result only between doInBackground and onPostExecute.
	 */
	private Bitmap bmPhotoOriginal = null, bmPhotoFinal = null,
			bmPhotoOriginal2 = null;
	private LinearLayout ll_effectslist;
	private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10;
	private Button btn11, btn12, btn13, btn14, btn15, btn16, btn17, btn18,
			btn19, btn20, btn21;
	/**
	 * deleteIcon sits in the delete bar. emoticonThumb1 to emoticonThumb20 are the tappable
	 * thumbnails in the emoticon strip; onClick maps each one to the movable emoticon with the
	 * same number.
	 */
	private ImageView deleteIcon, emoticonThumb1, emoticonThumb2, emoticonThumb3,
			emoticonThumb4, emoticonThumb5, emoticonThumb6, emoticonThumb7,
			emoticonThumb8, emoticonThumb9, emoticonThumb10, emoticonThumb11,
			emoticonThumb12, emoticonThumb13, emoticonThumb14;
	private ImageView emoticonThumb15, emoticonThumb16, emoticonThumb17, emoticonThumb18,
			emoticonThumb19, emoticonThumb20;
	/**
	 * The twenty emoticons that can lie on the photo. Each gets its picture, e1 to e20, as its
	 * background when toggled on, and is dragged by its own touch listener set in
	 * bindControlViews.
	 */
	private ImageView movableEmoticon1, movableEmoticon2, movableEmoticon3,
			movableEmoticon4, movableEmoticon5, movableEmoticon6,
			movableEmoticon7, movableEmoticon8, movableEmoticon9,
			movableEmoticon10, movableEmoticon11, movableEmoticon12,
			movableEmoticon13, movableEmoticon14, movableEmoticon15,
			movableEmoticon16, movableEmoticon17, movableEmoticon18,
			movableEmoticon19, movableEmoticon20;
	/**
	 * One flag per movable emoticon: 1 when shown, 0 when hidden. movableEmoticonSelected flips it
	 * on a thumbnail tap, and the drag listener sets 0 when the emoticon is dragged off the top
	 * and 1 on each move that stays below that line.
	 */
	private int emoticonToggle1 = 0, emoticonToggle2 = 0, emoticonToggle3 = 0, emoticonToggle4 = 0,
			emoticonToggle5 = 0, emoticonToggle6 = 0, emoticonToggle7 = 0, emoticonToggle8 = 0,
			emoticonToggle9 = 0, emoticonToggle10 = 0, emoticonToggle11 = 0, emoticonToggle12 = 0,
			emoticonToggle13 = 0, emoticonToggle14 = 0, emoticonToggle15 = 0, emoticonToggle16 = 0,
			emoticonToggle17 = 0, emoticonToggle18 = 0, emoticonToggle19 = 0, emoticonToggle20 = 0;

	/**
	 * picHeight and picWidth hold the display size in pixels, set in onCreate. TextToImage makes
	 * its text bitmap this size, and doCrop stretches the camera photo to it before rotating.
	 */
	private int picHeight = 0;
	private int picWidth = 0;
	/**
	 * The last text confirmed in the text dialog; null until the first confirm. Once set,
	 * showTextDialog refills the edit box with it and reapplies the saved colour and style.
	 */
	private String content;
	/**
	 * Names the open editing mode, "text", "emoticons" or "effect", or is empty when none is open.
	 * btnYes and btnCancel compare it ignoring case, and each confirm and cancel method sets it
	 * back to empty.
	 */
	private String state = "";
	private Toast toast = null;
	/**
	 * Text style flags, each 0 or 1. They, face and textColor are kept across text dialogs and read by
	 * TextToImage when the text is drawn.
	 */
	private int boldState = 0;
	private int italicState = 0;
	private int underlineState = 0;
	/**
	 * The text colour until the picker returns another.
	 */
	private int textColor = Color.BLACK;
	/**
	 * The font chosen with one of the sixteen style buttons, or null before any choice. The bold
	 * and italic handlers and TextToImage fall back to a default family while it is null.
	 */
	private Typeface face = null;
	/**
	 * Wraps the last TextToImage bitmap; the text dialog's Yes button sets it on imgText.
	 */
	private Drawable drawable;
	private AdHelper connectionChecker;
	private Uri file_uri, croppedImageUri;
	AdManager adManager;

	/**
	 * Builds the store details link that the rate button opens.
	 */
	private String appPackage = "com.selrirex.mountainsdualframes";
	/**
	 * These mirror what onCreate and onRequestPermissionsResult learned about the camera and
	 * storage grants. The camera and gallery taps in showImageDialog read them to choose between
	 * starting the action and asking for permission.
	 */
	private boolean permission_accepted_camera = false;
	private boolean permission_accepted_storage = false;
	private int actionRequestStorage = 0; // 0: pick image, 1: take photo
	/**
	 * Request codes passed to requestPermissions and matched in onRequestPermissionsResult: camera
	 * alone, storage alone, or both at once from onCreate.
	 */
	private static final int permissionRequestCamera = 0;
	private static final int permissionRequestStorage = 1;
	private static final int permissionRequestAll = 2;
	private int editState = 0;
	private Boolean loading = false;

	/**
	 * Stores file_uri so that, if the activity is recreated while the camera app is open,
	 * onRestoreInstanceState can put it back before the request 100 result on SDK 19 and below
	 * reads it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", file_uri);
	}

	public Uri getOutputFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * Builds the path of a new timestamped JPEG in the public Pictures/PhotoFrames folder and
	 * makes the folder if needed. Only the path is built here; no file is created. It returns null
	 * if the folder cannot be made, or for any type other than 1.
	 */
	private static File getOutputMediaFile(int type) {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"PhotoFrames");

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("PhotoFrames",
						"Oops! Failed create PhotoFrames directory");
				return null;
			}
		}

		// The name has one-second resolution, so two calls within the same second give the same
		// path.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

		if (type == 1) {
			return new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		}
		return null;
	}

	/**
	 * This runs after onCreate and before onActivityResult is delivered, so file_uri is back in
	 * place when the camera result for request 100 reads it.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		file_uri = savedInstanceState.getParcelable("file_uri");
	}

	/**
	 * Writes bm as a JPEG at quality 100 into Pictures/PhotoFrames and records its Uri in
	 * croppedImageUri for sharing. On a write error it returns false and records nothing.
	 */
	public boolean saveBitmap(Bitmap bm) {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"PhotoFrames");
		// If mkdirs fails the method goes on anyway; opening the stream below then throws, and the
		// catch returns false.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("PhotoFrames",
						"Oops! Failed create PhotoFrames directory");
			}
		}
		// The name is fixed to the second, so two saves within one second use the same path and
		// the later write replaces the earlier file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		String selectedOutputPath = mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg";
		File imageFile = new File(selectedOutputPath);
		// try-with-resources closes the stream even when a step inside fails. An IOException from
		// opening, flushing or closing ends the method with false before croppedImageUri is
		// touched.
		try (FileOutputStream fos = new FileOutputStream(imageFile)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			return false;
		}
		// Asks the media scanner to index the new file so gallery apps list it. croppedImageUri is
		// set only after a successful write, so after a failed save it still holds the previous
		// file.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		croppedImageUri = Uri.fromFile(new File(selectedOutputPath));
		mediaScanIntent.setData(croppedImageUri);
		sendBroadcast(mediaScanIntent);
		return true;
	}

	/**
	 * Handles three request codes: 10 from PrismaActivity, 100 from the camera and 99 from the
	 * content chooser. Any other code, or a result other than RESULT_OK, leaves the photo as it
	 * is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned intent is not read: on RESULT_OK the photo becomes
		// AppUtils.placeholderBitmap, which also becomes the cancel point bmPhotoOriginal2.
		// bmPhotoOriginal is not changed, so later effects still start from the photo as it was
		// before Prisma.
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				bmPhotoOriginal2 = AppUtils.placeholderBitmap;
				imgPhoto.setImageBitmap(bmPhotoOriginal2);
				imgPhoto.setMaxZoom(4f);
				imgPhoto.setClickable(true);
				imgPhoto.setEnabled(true);
				imgPhoto.setScaleType(ImageView.ScaleType.MATRIX);
			}
			return;
		}
		try {
			Uri uri;
			if (requestCode == 100) {
				if (resultCode != RESULT_OK)
					return;
				// On SDK 20 and above the camera wrote to the FileProvider file from
				// createImageFile, so doCrop reads it through imagePath. On 19 and below the photo
				// is at file_uri and goes through LoadImageTask with sourcetype "2".
				if (Build.VERSION.SDK_INT > 19) {
					doCrop();
					return;
				}
				uri = file_uri;
			} else if (requestCode == 99) {
				// The chooser result carries the picked content Uri in data; LoadImageTask reads
				// it through the content resolver because pickImage set sourcetype to "1".
				if (resultCode != RESULT_OK)
					return;
				uri = data.getData();
			} else {
				return;
			}
			// This covers both the SDK 19 camera path and the chooser. Any exception before the
			// task starts, such as a null data intent, is shown as the toast below.
			loadImageFromUri(uri);
		} catch (Exception e) {
			Toast.makeText(SingleEditorActivity.this, "Failed to load image", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The shift is absolute, measured from the view's layout position, so calling this twice with
	 * 250 leaves the photo 250 px right, not 500.
	 */
	private void setPhotoTranslation(float x, float y) {
		imgPhoto.setTranslationX(0);
		imgPhoto.setTranslationY(0);
		imgPhoto.setTranslationX(x);
		imgPhoto.setTranslationY(y);
	}

	// Shifts the photo so it sits in the opening of the selected frame
	private void adjustPhotoPosition(int frame) {
		// Keys are AppUtils.singleFrame values. 250 moves the photo 250 px right and -250 moves
		// it left. Values from 30 upward match no case and keep the current shift.
		switch (frame) {
		case 0:
		case 1:
		case 4:
		case 6:
		case 7:
		case 8:
		case 10:
		case 12:
		case 16:
		case 18:
		case 20:
		case 27:
			// For frame 0, for example, the photo ends up 250 px right of its layout position.
			setPhotoTranslation(250, 0);
			break;
		case 2:
		case 3:
		case 9:
		case 11:
		case 13:
		case 14:
		case 15:
		case 21:
		case 22:
		case 24:
		case 26:
		case 28:
			setPhotoTranslation(-250, 0);
			break;
		case 5:
		case 17:
		case 23:
		case 29:
			// These frames put the photo back at its layout position, undoing any shift left from
			// an earlier frame.
			setPhotoTranslation(0, 0);
			break;
		case 19:
		case 25:
			// Frames 19 and 25 also lift the photo 60 px.
			setPhotoTranslation(250, -60);
			break;
		}
	}

	private void showDeleteTab() {
		ll_delete.setVisibility(View.VISIBLE);
	}

	private void hideDeleteTab() {
		ll_delete.setVisibility(View.GONE);
	}

	/**
	 * Puts the delete bar and its icon back to the normal pictures; the drag listeners call this
	 * on each move that stays below the removal line.
	 */
	private void removeSelector() {
		ll_delete.setBackgroundResource(R.drawable.gradient);
		deleteIcon.setBackgroundResource(R.drawable.delete);
	}

	/**
	 * Shows the selected pictures while a dragged emoticon is past the removal line.
	 */
	private void setDeleteSelected() {
		ll_delete.setBackgroundResource(R.drawable.gradient_selected);
		deleteIcon.setBackgroundResource(R.drawable.delete_selected);
	}

	/**
	 * Offers camera or gallery in a borderless dialog. Each choice either starts its action at
	 * once or asks for the missing permission, and onRequestPermissionsResult starts the action
	 * when the grant arrives. The dialog closes after either tap.
	 */
	private void showImageDialog(Context ct) {
		final Dialog dialog = new Dialog(ct);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_layout);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		ImageView dialog_img_camera = (ImageView) dialog
				.findViewById(R.id.dialog_img_camera);
		ImageView dialog_img_gallery = (ImageView) dialog
				.findViewById(R.id.dialog_img_gallery);
		dialog_img_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taking a photo needs both flags. When both are missing, only the camera
				// permission is requested now.
				if (permission_accepted_camera && permission_accepted_storage) {
					takePhoto();
				} else if (!permission_accepted_camera) {
					if (ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(SingleEditorActivity.this, new String[]{Manifest.permission.CAMERA}, permissionRequestCamera);
					}
				} else if (!permission_accepted_storage) {
					actionRequestStorage = 1; // take photo
					if (ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(SingleEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestStorage);
					}
				}
				dialog.dismiss();
			}
		});

		dialog_img_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gallery needs only the storage flag. Setting actionRequestStorage to 0 makes
				// a later storage grant open the chooser.
				if (permission_accepted_storage) {
					pickImage();
				} else if (ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					actionRequestStorage = 0; // pick image
					ActivityCompat.requestPermissions(SingleEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestStorage);
				}
				dialog.dismiss();
			}
		});

		// Every key press on this dialog is consumed and shows "Please wait". Back also finishes
		// the activity, so leaving the dialog with Back closes the editor as well.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					dialog.dismiss();
				}
				Toast.makeText(SingleEditorActivity.this, "Please wait",
						Toast.LENGTH_SHORT).show();
				return true;
			}
		});

		dialog.show();
	}

	/**
	 * Recycles the bitmap now shown and clears the view before the new one is decoded. The
	 * recycled bitmap can be the same object as bmPhotoOriginal and bmPhotoOriginal2;
	 * LoadImageTask replaces both when the load succeeds and clears them when it fails.
	 */
	public void loadImageFromUri(Uri uri) {
		Drawable current = imgPhoto.getDrawable();
		if (current != null && current instanceof BitmapDrawable
				&& ((BitmapDrawable) imgPhoto.getDrawable()).getBitmap() != null) {
			((BitmapDrawable) imgPhoto.getDrawable()).getBitmap().recycle();
		}
		// The view is cleared before the asynchronous decode so it does not draw the bitmap that
		// was just recycled.
		imgPhoto.setImageDrawable(null);
		new LoadImageTask().execute(uri);
	}

	/**
	 * Marks the source as the chooser so LoadImageTask decodes through MediaStore, then asks for
	 * any image; the result comes back as request 99.
	 */
	private void pickImage() {
		logGoogle(AppState.moodTitle, "gallery1");
		sourcetype = "1";
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "Choose a Picture"),
				99);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void takePhoto() {
		logGoogle(AppState.moodTitle, "camera1");
		sourcetype = "2";
		Intent intent;
		if (Build.VERSION.SDK_INT <= 19) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			file_uri = getOutputFileUri(1);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, file_uri);
		} else {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With no camera app to handle the intent, or no file to write to, nothing starts and
			// no message is shown.
			if (intent.resolveActivity(getPackageManager()) == null) {
				return;
			}
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
			}
			if (photoFile == null) {
				return;
			}
			// The authority must match a FileProvider declared under this name, or getUriForFile
			// throws IllegalArgumentException.
			Uri photoURI = FileProvider.getUriForFile(this,
					"com.selrirex.mountainsdualframes.fileprovider",
					photoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
		}

		startActivityForResult(intent, 100);
	}

	/**
	 * Makes an empty file under the app's external Pictures folder and records its absolute path
	 * in imagePath, where doCrop reads it after the camera returns.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// createTempFile puts generated digits between the prefix and the .jpg suffix, so names
		// stay distinct even within one second, unlike getOutputMediaFile.
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);

		imagePath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Reads the photo the camera wrote to imagePath, scales it with AppUtils.scaleBitmap(…, 400),
	 * then shows a copy stretched to the display size and rotated by the EXIF angle.
	 * bmPhotoOriginal and bmPhotoOriginal2 keep that shown copy, so effects and cancel keep its turn.
	 */
	private void doCrop() {
		// imagePath is a plain absolute path, so Uri.parse and getPath hand it back unchanged for
		// the File.
		Uri fileUri = Uri.parse(imagePath);
		File file = new File(fileUri.getPath());
		// The angle is 0, 90, 180 or 270 degrees, as worked out in getExifRotation.
		float m = getExifRotation(SingleEditorActivity.this, fileUri, imagePath);
		Matrix mt = new Matrix();

		mt.postRotate(m);

		// An IOException from opening or closing the file is swallowed, leaving the previous photo
		// on screen and no Prisma question.
		try (FileInputStream fileStream = new FileInputStream(file)) {
			bmPhotoOriginal = AppUtils.scaleBitmap(BitmapFactory.decodeStream(fileStream), 400);
			bmPhotoOriginal2 = bmPhotoOriginal;

			// The scaled photo is stretched to the full display size, so it takes on the screen's
			// shape: on a 1080 x 2220 screen every photo becomes 1080 x 2220 before rotation.
			Bitmap scaled = Bitmap.createScaledBitmap(bmPhotoOriginal, picWidth, picHeight, true);
			// Rotating by mt turns the stretched copy. A 90 or 270 degree angle swaps its sides,
			// so a 1080 x 2220 copy becomes 2220 x 1080.
			Bitmap card = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), mt, true);

			bmPhotoOriginal = card;
			bmPhotoOriginal2 = card;
			imgPhoto.setImageBitmap(card);
			imgPhoto.setMaxZoom(4f);
			imgPhoto.setClickable(true);
			imgPhoto.setEnabled(true);
			imgPhoto.setScaleType(ImageView.ScaleType.MATRIX);

			// The Prisma question ends both load paths; its Yes button sends bmPhotoOriginal to
			// PrismaActivity.
			showPrismaDialog(SingleEditorActivity.this, "Do you want prisma effect on your selected image?");
		} catch (IOException e) {
		}
	}

	/**
	 * The resting layout: frame strip shown, effects list and emoticon strip hidden. Every confirm
	 * and cancel method returns here.
	 */
	private void showMainView() {
		frame_layout.setVisibility(View.VISIBLE);
		ll_effectslist.setVisibility(View.GONE);
		llcontrol.setVisibility(View.GONE);
	}

	/**
	 * Clears the emoticon highlights and locks the emoticons so they cannot be dragged while
	 * effects are open. It then shows the effects list and sets the pictures u1 to u21 as the
	 * effect button backgrounds.
	 */
	private void showEffectsView() {
		removeEmoticonSelector();
		setControlsEnabled(false);
		frame_layout.setVisibility(View.GONE);
		ll_effectslist.setVisibility(View.VISIBLE);
		llcontrol.setVisibility(View.GONE);

		btn1.setBackgroundResource(R.drawable.u1);
		btn2.setBackgroundResource(R.drawable.u2);
		btn3.setBackgroundResource(R.drawable.u3);
		btn4.setBackgroundResource(R.drawable.u4);
		btn5.setBackgroundResource(R.drawable.u5);
		btn6.setBackgroundResource(R.drawable.u6);
		btn7.setBackgroundResource(R.drawable.u7);
		btn8.setBackgroundResource(R.drawable.u8);
		btn9.setBackgroundResource(R.drawable.u9);
		btn10.setBackgroundResource(R.drawable.u10);
		btn11.setBackgroundResource(R.drawable.u11);
		btn12.setBackgroundResource(R.drawable.u12);
		btn13.setBackgroundResource(R.drawable.u13);
		btn14.setBackgroundResource(R.drawable.u14);
		btn15.setBackgroundResource(R.drawable.u15);
		btn16.setBackgroundResource(R.drawable.u16);
		btn17.setBackgroundResource(R.drawable.u17);
		btn18.setBackgroundResource(R.drawable.u18);
		btn19.setBackgroundResource(R.drawable.u19);
		btn20.setBackgroundResource(R.drawable.u20);
		btn21.setBackgroundResource(R.drawable.u21);
	}

	/**
	 * Clears the background of all twenty-one effect buttons. showEffectsView uses that background
	 * for the effect picture, so the buttons show nothing until the effects view is opened again.
	 */
	private void removeSelectorFromAll() {
		btn1.setBackgroundResource(0);
		btn2.setBackgroundResource(0);
		btn3.setBackgroundResource(0);
		btn4.setBackgroundResource(0);
		btn5.setBackgroundResource(0);
		btn6.setBackgroundResource(0);
		btn7.setBackgroundResource(0);
		btn8.setBackgroundResource(0);
		btn9.setBackgroundResource(0);
		btn10.setBackgroundResource(0);
		btn11.setBackgroundResource(0);
		btn12.setBackgroundResource(0);
		btn13.setBackgroundResource(0);
		btn14.setBackgroundResource(0);
		btn15.setBackgroundResource(0);
		btn16.setBackgroundResource(0);
		btn17.setBackgroundResource(0);
		btn18.setBackgroundResource(0);
		btn19.setBackgroundResource(0);
		btn20.setBackgroundResource(0);
		btn21.setBackgroundResource(0);
	}

	/**
	 * Clears the effect buttons, unlocks the emoticons for dragging, shows the emoticon strip and
	 * its menu, and loads the pictures e1 to e20 into the thumbnails.
	 */
	private void showEmoticonsView() {
		removeSelectorFromAll();
		setControlsEnabled(true);
		frame_layout.setVisibility(View.GONE);
		ll_effectslist.setVisibility(View.GONE);
		llcontrol.setVisibility(View.VISIBLE);
		ll_menu.setVisibility(View.VISIBLE);

		emoticonThumb1.setImageResource(R.drawable.e1);
		emoticonThumb2.setImageResource(R.drawable.e2);
		emoticonThumb3.setImageResource(R.drawable.e3);
		emoticonThumb4.setImageResource(R.drawable.e4);
		emoticonThumb5.setImageResource(R.drawable.e5);
		emoticonThumb6.setImageResource(R.drawable.e6);
		emoticonThumb7.setImageResource(R.drawable.e7);
		emoticonThumb8.setImageResource(R.drawable.e8);
		emoticonThumb9.setImageResource(R.drawable.e9);
		emoticonThumb10.setImageResource(R.drawable.e10);
		emoticonThumb11.setImageResource(R.drawable.e11);
		emoticonThumb12.setImageResource(R.drawable.e12);
		emoticonThumb13.setImageResource(R.drawable.e13);
		emoticonThumb14.setImageResource(R.drawable.e14);
		emoticonThumb15.setImageResource(R.drawable.e15);
		emoticonThumb16.setImageResource(R.drawable.e16);
		emoticonThumb17.setImageResource(R.drawable.e17);
		emoticonThumb18.setImageResource(R.drawable.e18);
		emoticonThumb19.setImageResource(R.drawable.e19);
		emoticonThumb20.setImageResource(R.drawable.e20);
	}

	/**
	 * Clears only the thumbnail backgrounds; the pictures set with setImageResource stay.
	 */
	private void removeEmoticonSelector() {
		emoticonThumb1.setBackgroundResource(0);
		emoticonThumb2.setBackgroundResource(0);
		emoticonThumb3.setBackgroundResource(0);
		emoticonThumb4.setBackgroundResource(0);
		emoticonThumb5.setBackgroundResource(0);
		emoticonThumb6.setBackgroundResource(0);
		emoticonThumb7.setBackgroundResource(0);
		emoticonThumb8.setBackgroundResource(0);
		emoticonThumb9.setBackgroundResource(0);
		emoticonThumb10.setBackgroundResource(0);
		emoticonThumb11.setBackgroundResource(0);
		emoticonThumb12.setBackgroundResource(0);
		emoticonThumb13.setBackgroundResource(0);
		emoticonThumb14.setBackgroundResource(0);
		emoticonThumb15.setBackgroundResource(0);
		emoticonThumb16.setBackgroundResource(0);
		emoticonThumb17.setBackgroundResource(0);
		emoticonThumb18.setBackgroundResource(0);
		emoticonThumb19.setBackgroundResource(0);
		emoticonThumb20.setBackgroundResource(0);
	}

	/**
	 * Reads the EXIF orientation of the file at path and returns the turn in degrees that doCrop
	 * applies. Values 6, 3 and 8 give 90, 180 and 270. Value 1, any other value, a missing tag
	 * (read as 1) and any exception give 0.
	 */
	public int getExifRotation(Context context, Uri uri, String path) {
		int rotate = 0;
		try {
			// This only notifies observers of uri; the orientation itself is read from path, not
			// from the Uri.
			context.getContentResolver().notifyChange(uri, null);
			File imageFile = new File(path);
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 1);
			switch (orientation) {
			case 6:
				rotate = 90;
				break;

			case 3:
				rotate = 180;
				break;

			case 8:
				rotate = 270;
				break;
			}

			Log.i("RotateImage", "Exif orientation: " + orientation);
			Log.i("RotateImage", "Rotate value: " + rotate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Shows a modal question that Back cannot close. Yes logs prisma_yes, hands bmPhotoOriginal to
	 * PrismaActivity through AppUtils.thumbnailBitmap and waits for request 10; No only logs and
	 * closes.
	 */
	public void showPrismaDialog(Activity activity, String msg) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.alert_dialog);
		TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
		text.setText(msg);
		Button yes = (Button) dialog.findViewById(R.id.btn_yes_dialog);
		yes.setText("Yes");
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGooglePrisma(AppState.moodTitle, "prisma_yes");
				// The bitmap travels through a static field rather than in the intent.
				AppUtils.thumbnailBitmap = bmPhotoOriginal;
				Intent i = new Intent(SingleEditorActivity.this, PrismaActivity.class);
				startActivityForResult(i, 10);
				dialog.dismiss();
			}
		});
		Button no = (Button) dialog.findViewById(R.id.btn_no_dialog);
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGooglePrisma(AppState.moodTitle, "prisma_no");
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * super.onBackPressed runs first, so the analytics event is sent while the activity is already
	 * finishing.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (userInteracted) {
			logGoogle(AppState.moodTitle, "Back");
		} else {
			logGoogle(AppState.moodTitle, "Nothing");
		}
	}

	/**
	 * Brings imgText to the front of its parent and unlocks it, then swaps the toolbar for Yes and
	 * Cancel. btnText is left visible.
	 */
	private void showTextMode() {
		imgText.bringToFront();
		imgText.refreshDrawableState();
		imgText.setEnabled(true);
		imgText.setClickable(true);
		btnYes.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);
		btnCameraClick.setVisibility(View.GONE);
		btnEffects.setVisibility(View.GONE);
		btnFrames.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		btnEmoticons.setVisibility(View.GONE);
		btnShare.setVisibility(View.GONE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.GONE);
		btnMore.setVisibility(View.GONE);
	}

	/**
	 * Locks imgText, unlocks the emoticons and swaps the toolbar for Yes and Cancel.
	 */
	private void showEmoticonsMode() {
		imgText.setEnabled(false);
		imgText.setClickable(false);
		setControlsEnabled(true);

		btnYes.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);

		btnEmoticons.setVisibility(View.GONE);
		btnCameraClick.setVisibility(View.GONE);
		btnEffects.setVisibility(View.GONE);
		btnFrames.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		btnText.setVisibility(View.GONE);
		btnShare.setVisibility(View.GONE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.GONE);
		btnMore.setVisibility(View.GONE);
	}

	/**
	 * Same toolbar swap as the other modes. The emoticons are locked by showEffectsView, which
	 * onClick calls right after this.
	 */
	private void showEffectsMode() {
		imgText.setEnabled(false);
		imgText.setClickable(false);

		btnYes.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);

		btnEffects.setVisibility(View.GONE);
		btnCameraClick.setVisibility(View.GONE);
		btnEmoticons.setVisibility(View.GONE);
		btnFrames.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		btnText.setVisibility(View.GONE);
		btnShare.setVisibility(View.GONE);
		btnRate.setVisibility(View.GONE);
		btnMore.setVisibility(View.GONE);
		btnDeleteImage.setVisibility(View.GONE);
	}

	/**
	 * Keeps the text on imgText and locks it. The restored toolbar leaves btnFrames,
	 * btnDeleteImage and btnMore hidden and does not touch btnText.
	 */
	private void confirmText() {
		state = "";
		imgText.setEnabled(false);
		imgText.setClickable(false);
		showMainView();
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);

		btnCameraClick.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrames.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}

	/**
	 * Removes the text bitmap from imgText. content and the style fields stay, so the next text
	 * dialog opens with the last confirmed text.
	 */
	private void cancelText() {
		state = "";
		imgText.setImageBitmap(null);
		imgText.setEnabled(false);
		imgText.setClickable(false);
		showMainView();
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);

		btnCameraClick.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrames.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}

	/**
	 * Locks the emoticons where they lie, so they stay visible but can no longer be dragged, and
	 * restores the main toolbar.
	 */
	private void confirmEmoticons() {
		state = "";
		setControlsEnabled(false);
		imgText.setEnabled(false);
		imgText.setClickable(false);
		showMainView();
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);

		btnCameraClick.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrames.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnText.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}

	/**
	 * Sets enabled and clickable together on all twenty movable emoticons. Here state is the
	 * boolean parameter, which hides the state field inside this method.
	 */
	private void setControlsEnabled(boolean state) {
		movableEmoticon1.setEnabled(state);
		movableEmoticon1.setClickable(state);
		movableEmoticon2.setEnabled(state);
		movableEmoticon2.setClickable(state);
		movableEmoticon3.setEnabled(state);
		movableEmoticon3.setClickable(state);
		movableEmoticon4.setEnabled(state);
		movableEmoticon4.setClickable(state);
		movableEmoticon5.setEnabled(state);
		movableEmoticon5.setClickable(state);
		movableEmoticon6.setEnabled(state);
		movableEmoticon6.setClickable(state);
		movableEmoticon7.setEnabled(state);
		movableEmoticon7.setClickable(state);
		movableEmoticon8.setEnabled(state);
		movableEmoticon8.setClickable(state);
		movableEmoticon9.setEnabled(state);
		movableEmoticon9.setClickable(state);
		movableEmoticon10.setEnabled(state);
		movableEmoticon10.setClickable(state);
		movableEmoticon11.setEnabled(state);
		movableEmoticon11.setClickable(state);
		movableEmoticon12.setEnabled(state);
		movableEmoticon12.setClickable(state);
		movableEmoticon13.setEnabled(state);
		movableEmoticon13.setClickable(state);
		movableEmoticon14.setEnabled(state);
		movableEmoticon14.setClickable(state);
		movableEmoticon15.setEnabled(state);
		movableEmoticon15.setClickable(state);
		movableEmoticon16.setEnabled(state);
		movableEmoticon16.setClickable(state);
		movableEmoticon17.setEnabled(state);
		movableEmoticon17.setClickable(state);
		movableEmoticon18.setEnabled(state);
		movableEmoticon18.setClickable(state);
		movableEmoticon19.setEnabled(state);
		movableEmoticon19.setClickable(state);
		movableEmoticon20.setEnabled(state);
		movableEmoticon20.setClickable(state);
	}

	/**
	 * Hides the emoticon menu and the delete bar. Emoticons already shown stay on the photo where
	 * they are.
	 */
	private void cancelEmoticons() {
		state = "";
		imgText.setEnabled(false);
		imgText.setClickable(false);
		ll_menu.setVisibility(View.GONE);
		ll_delete.setVisibility(View.GONE);
		showMainView();
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);

		btnCameraClick.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrames.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnText.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}

	/**
	 * Keeps whatever effect imgPhoto shows. bmPhotoOriginal is unchanged, so the next effect is
	 * applied to the unedited photo and replaces this one on screen.
	 */
	private void confirmEffects() {
		state = "";
		imgText.setEnabled(false);
		imgText.setClickable(false);
		showMainView();
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);

		btnCameraClick.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrames.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnText.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}

	/**
	 * Puts back bmPhotoOriginal2, the bitmap from the last load or Prisma result, dropping the
	 * effect on screen.
	 */
	private void cancelEffects() {
		state = "";
		imgPhoto.setImageBitmap(bmPhotoOriginal2);
		imgText.setEnabled(false);
		imgText.setClickable(false);
		showMainView();
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);

		btnCameraClick.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrames.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnText.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}

	/**
	 * The single-permission cases read only grantResults[0]. A granted storage request goes on
	 * with the action saved in actionRequestStorage, and a granted camera request goes straight to
	 * takePhoto. A denial leaves the flags as they were.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {

		case permissionRequestStorage: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				permission_accepted_storage = true;

				if (actionRequestStorage == 0) // pick image
					pickImage();

				else if (actionRequestStorage == 1) { // take photo
					actionRequestStorage = 0;
					takePhoto();
				}
			}
			break;
		}
		case permissionRequestCamera: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				permission_accepted_camera = true;
				takePhoto();
			}
			break;
		}
		// Results of the onCreate request come in the order asked: index 0 is the camera and index
		// 1 is storage.
		case permissionRequestAll: {
			if (grantResults.length > 0) {
				for (int i = 0; i <= grantResults.length; i++) {
					if (i == 0) {
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							permission_accepted_camera = true;
						} else {
							permission_accepted_camera = false;
						}
					} else if (i == 1) {
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							permission_accepted_storage = true;
						} else {
							permission_accepted_storage = false;
						}
					}
				}
			}
			break;
		}
		}
	}

	/**
	 * Builds the screen in order: layout, photo area height, view lookups, main view, shared
	 * progress dialog, then the permission check. An exception is printed and the rest of setup is
	 * skipped, which leaves later fields such as progressDialog or adManager unset.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.editorlayout);

			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

			editState = 0;

			DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

			displayHeight = getWindowManager().getDefaultDisplay().getHeight();

			loadBanner();

			// picHeight and picWidth are the full display size; the photo area height below is
			// derived from the width alone.
			picHeight = displaymetrics.heightPixels;
			picWidth = displaymetrics.widthPixels;

			// photo area keeps a 4:3 aspect ratio
			double h = picWidth / 1.33333;
			// For a 1080 px wide display, 1080 / 1.33333 is about 810.002, which rounds to an 810
			// px tall photo area.
			int frameHeight = (int) Math.round(h);

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_main);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
			// The photo area sits below the view with id rels and spans the full width.
			lp.addRule(RelativeLayout.BELOW, R.id.rels);

			rl.setLayoutParams(lp);

			connectionChecker = new AdHelper(this);

			// The lookups must come before showMainView, which uses frame_layout, ll_effectslist
			// and llcontrol from initMainView, initEffectsViews and bindControlViews.
			initMainView();
			initEffectsViews();
			bindControlViews();
			showMainView();

			// Built once here and reused by every task that shows progress.
			progressDialog = new Dialog(SingleEditorActivity.this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.dialog_background);

			// Four cases: both missing asks for both under permissionRequestAll; one missing asks
			// for that one alone and marks the other as granted; none missing marks both granted.
			// The answers come back later in onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				permission_accepted_camera = false;
				permission_accepted_storage = false;

				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestAll);

			} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

				// Only the camera is missing, so storage is marked granted without asking.
				permission_accepted_camera = false;
				permission_accepted_storage = true;

				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, permissionRequestCamera);

			} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				permission_accepted_storage = false;
				permission_accepted_camera = true;

				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestStorage);

			} else {
				permission_accepted_camera = true;
				permission_accepted_storage = true;
			}

			// Used after a save in SaveImageTask.
			adManager = AdManager.getInstance();

			hideAdContainer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches by comparing v with the stored views, one branch per control. Toolbar buttons set
	 * userInteracted; Yes and Cancel act on the current state; effect buttons pass their number as
	 * a string to EffectTask; emoticon thumbnails toggle the emoticon with the same number. Most
	 * branches also log an analytics option.
	 */
	@Override
	public void onClick(View v) {

		// Opens the camera or gallery choice; the photo arrives later in onActivityResult.
		if (v == btnCameraClick) {
			showImageDialog(this);
			userInteracted = true;
		}

		else if (v == btnEmoticons) {
			userInteracted = true;
			// state is set before the mode methods run, so Yes and Cancel later know which confirm
			// or cancel method to call.
			state = "emoticons";
			logGoogle(AppState.moodTitle, "emoji_click");

			showEmoticonsMode();
			showEmoticonsView();
		}

		else if (v == btnText) {
			userInteracted = true;
			state = "text";
			logGoogle(AppState.moodTitle, "text");

			showTextMode();
			showTextDialog();
		}

		else if (v == btnSave) {
			userInteracted = true;
			// The task captures and writes the file on the UI thread before it starts; the toast
			// appears when it finishes.
			new SaveImageTask().execute("");
			logGoogle(AppState.moodTitle, "save");
		}

		else if (v == btnEffects) {
			userInteracted = true;
			state = "effect";
			logGoogle(AppState.moodTitle, "effect");

			showEffectsMode();
			showEffectsView();
		}

		else if (v == btnRate) {
			userInteracted = true;
			logGoogle(AppState.moodTitle, "rate_us");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackage));
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(goToMarket);
		}

		else if (v == btnMore) {
			userInteracted = true;
			logGoogle(AppState.moodTitle, "more");
			Intent i = new Intent(SingleEditorActivity.this, MoreApps.class);
			startActivity(i);
		}

		else if (v == btnShare) {
			userInteracted = true;
			new ShareImageTask().execute("");
			logGoogle(AppState.moodTitle, "share");
		}

		else if (v == btnYes) {
			// While state is empty, none of these branches match and Yes and Cancel do nothing.
			if (state.equalsIgnoreCase("text")) {
				logGoogle(AppState.moodTitle, "text_yes");
				confirmText();
			} else if (state.equalsIgnoreCase("emoticons")) {
				logGoogle(AppState.moodTitle, "emoji_yes");
				confirmEmoticons();
			} else if (state.equalsIgnoreCase("effect")) {
				logGoogle(AppState.moodTitle, "effect_yes");
				confirmEffects();
			}

		} else if (v == btnCancel) {
			if (state.equalsIgnoreCase("text")) {
				logGoogle(AppState.moodTitle, "text_no");
				cancelText();
			} else if (state.equalsIgnoreCase("emoticons")) {
				logGoogle(AppState.moodTitle, "emoji_no");
				cancelEmoticons();
			} else if (state.equalsIgnoreCase("effect")) {
				logGoogle(AppState.moodTitle, "effect_no");
				cancelEffects();
			}
		}

		else if (v == btn1) {
			// The number passed is the key EffectTask matches, "1" to "21".
			new EffectTask().execute("1");
			logGoogle(AppState.moodTitle, "effect_1");
		} else if (v == btn2) {
			new EffectTask().execute("2");
			logGoogle(AppState.moodTitle, "effect_2");
		} else if (v == btn3) {
			new EffectTask().execute("3");
			logGoogle(AppState.moodTitle, "effect_3");
		} else if (v == btn4) {
			new EffectTask().execute("4");
			logGoogle(AppState.moodTitle, "effect_4");
		} else if (v == btn5) {
			new EffectTask().execute("5");
			logGoogle(AppState.moodTitle, "effect_5");
		} else if (v == btn6) {
			new EffectTask().execute("6");
			logGoogle(AppState.moodTitle, "effect_6");
		} else if (v == btn7) {
			new EffectTask().execute("7");
			logGoogle(AppState.moodTitle, "effect_7");
		} else if (v == btn8) {
			new EffectTask().execute("8");
			logGoogle(AppState.moodTitle, "effect_8");
		} else if (v == btn9) {
			new EffectTask().execute("9");
			logGoogle(AppState.moodTitle, "effect_9");
		} else if (v == btn10) {
			new EffectTask().execute("10");
			logGoogle(AppState.moodTitle, "effect_10");
		} else if (v == btn11) {
			new EffectTask().execute("11");
			logGoogle(AppState.moodTitle, "effect_11");
		} else if (v == btn12) {
			new EffectTask().execute("12");
			logGoogle(AppState.moodTitle, "effect_12");
		} else if (v == btn13) {
			new EffectTask().execute("13");
			logGoogle(AppState.moodTitle, "effect_13");
		} else if (v == btn14) {
			new EffectTask().execute("14");
			logGoogle(AppState.moodTitle, "effect_14");
		} else if (v == btn15) {
			new EffectTask().execute("15");
			logGoogle(AppState.moodTitle, "effect_15");
		} else if (v == btn16) {
			new EffectTask().execute("16");
			logGoogle(AppState.moodTitle, "effect_16");
		} else if (v == btn17) {
			new EffectTask().execute("17");
			logGoogle(AppState.moodTitle, "effect_17");
		} else if (v == btn18) {
			new EffectTask().execute("18");
			logGoogle(AppState.moodTitle, "effect_18");
		} else if (v == btn19) {
			new EffectTask().execute("19");
			logGoogle(AppState.moodTitle, "effect_19");
		} else if (v == btn20) {
			new EffectTask().execute("20");
			logGoogle(AppState.moodTitle, "effect_20");
		} else if (v == btn21) {
			new EffectTask().execute("21");
			logGoogle(AppState.moodTitle, "effect_21");
		}

		else if (v == emoticonThumb1) {
			// Each thumbnail tap flips the matching emoticon between shown and hidden.
			movableEmoticonSelected(1);
			logGoogle(AppState.moodTitle, "emoji_1");
		} else if (v == emoticonThumb2) {
			movableEmoticonSelected(2);
			logGoogle(AppState.moodTitle, "emoji_2");
		} else if (v == emoticonThumb3) {
			movableEmoticonSelected(3);
			logGoogle(AppState.moodTitle, "emoji_3");
		} else if (v == emoticonThumb4) {
			movableEmoticonSelected(4);
			logGoogle(AppState.moodTitle, "emoji_4");
		} else if (v == emoticonThumb5) {
			movableEmoticonSelected(5);
			logGoogle(AppState.moodTitle, "emoji_5");
		} else if (v == emoticonThumb6) {
			movableEmoticonSelected(6);
			logGoogle(AppState.moodTitle, "emoji_6");
		} else if (v == emoticonThumb7) {
			movableEmoticonSelected(7);
			logGoogle(AppState.moodTitle, "emoji_7");
		} else if (v == emoticonThumb8) {
			movableEmoticonSelected(8);
			logGoogle(AppState.moodTitle, "emoji_8");
		} else if (v == emoticonThumb9) {
			movableEmoticonSelected(9);
			logGoogle(AppState.moodTitle, "emoji_9");
		} else if (v == emoticonThumb10) {
			movableEmoticonSelected(10);
			logGoogle(AppState.moodTitle, "emoji_10");
		} else if (v == emoticonThumb11) {
			movableEmoticonSelected(11);
			logGoogle(AppState.moodTitle, "emoji_11");
		} else if (v == emoticonThumb12) {
			movableEmoticonSelected(12);
			logGoogle(AppState.moodTitle, "emoji_12");
		} else if (v == emoticonThumb13) {
			movableEmoticonSelected(13);
			logGoogle(AppState.moodTitle, "emoji_13");
		} else if (v == emoticonThumb14) {
			movableEmoticonSelected(14);
			logGoogle(AppState.moodTitle, "emoji_14");
		} else if (v == emoticonThumb15) {
			movableEmoticonSelected(15);
			logGoogle(AppState.moodTitle, "emoji_15");
		} else if (v == emoticonThumb16) {
			movableEmoticonSelected(16);
			logGoogle(AppState.moodTitle, "emoji_16");
		} else if (v == emoticonThumb17) {
			movableEmoticonSelected(17);
			logGoogle(AppState.moodTitle, "emoji_17");
		} else if (v == emoticonThumb18) {
			movableEmoticonSelected(18);
			logGoogle(AppState.moodTitle, "emoji_18");
		} else if (v == emoticonThumb19) {
			movableEmoticonSelected(19);
			logGoogle(AppState.moodTitle, "emoji_19");
		} else if (v == emoticonThumb20) {
			movableEmoticonSelected(20);
			logGoogle(AppState.moodTitle, "emoji_20");
		}
	}

	/**
	 * Builds the text dialog fresh on each call. It loads seventeen typefaces from assets,
	 * restores the last confirmed text and style, and wires the colour, bold, italic, underline
	 * and sixteen font buttons to the shared style fields. Those fields change as soon as a button
	 * is pressed, even if the dialog is then cancelled.
	 */
	private void showTextDialog() {
		final Dialog dialog_edit_text = new Dialog(SingleEditorActivity.this);
		dialog_edit_text.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_edit_text.setContentView(R.layout.text_layout);
		dialog_edit_text.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_cornor);
		Button color_btn = (Button) dialog_edit_text.findViewById(R.id.color_btn);
		Button bold_btn = (Button) dialog_edit_text.findViewById(R.id.bold_btn);
		Button italic_btn = (Button) dialog_edit_text
				.findViewById(R.id.italic_btn);
		Button under_btn = (Button) dialog_edit_text
				.findViewById(R.id.underline_btn);
		Button btn_yes = (Button) dialog_edit_text.findViewById(R.id.btn_yes);
		Button btn_cancle = (Button) dialog_edit_text
				.findViewById(R.id.btn_cancle);

		Button style1 = (Button) dialog_edit_text.findViewById(R.id.style_btn1);
		Button style2 = (Button) dialog_edit_text.findViewById(R.id.style_btn2);
		Button style3 = (Button) dialog_edit_text.findViewById(R.id.style_btn3);
		Button style4 = (Button) dialog_edit_text.findViewById(R.id.style_btn4);
		Button style5 = (Button) dialog_edit_text.findViewById(R.id.style_btn5);
		Button style6 = (Button) dialog_edit_text.findViewById(R.id.style_btn6);
		Button style7 = (Button) dialog_edit_text.findViewById(R.id.style_btn7);
		Button style8 = (Button) dialog_edit_text.findViewById(R.id.style_btn8);
		Button style9 = (Button) dialog_edit_text.findViewById(R.id.style_btn9);
		Button style10 = (Button) dialog_edit_text
				.findViewById(R.id.style_btn10);
		Button style11 = (Button) dialog_edit_text
				.findViewById(R.id.style_btn11);
		Button style12 = (Button) dialog_edit_text
				.findViewById(R.id.style_btn12);
		Button style13 = (Button) dialog_edit_text
				.findViewById(R.id.style_btn13);
		Button style14 = (Button) dialog_edit_text
				.findViewById(R.id.style_btn14);
		Button style15 = (Button) dialog_edit_text
				.findViewById(R.id.style_btn15);
		Button style16 = (Button) dialog_edit_text
				.findViewById(R.id.style_btn16);

		// The typefaces are created again each time the dialog opens; face keeps the one chosen
		// last.
		final Typeface alexBrush = Typeface.createFromAsset(getAssets(),
				"fonts/AlexBrush-Regular.ttf");
		final Typeface allura = Typeface.createFromAsset(getAssets(),
				"fonts/Allura-Regular.otf");
		final Typeface black_jack = Typeface.createFromAsset(getAssets(),
				"fonts/black_jack.ttf");
		final Typeface cac_champagne = Typeface.createFromAsset(getAssets(),
				"fonts/cac_champagne.ttf");
		final Typeface dancingScript = Typeface.createFromAsset(getAssets(),
				"fonts/DancingScript-Regular.otf");
		final Typeface daniel = Typeface.createFromAsset(getAssets(),
				"fonts/daniel.ttf");
		final Typeface goodDog = Typeface.createFromAsset(getAssets(),
				"fonts/GoodDog.otf");
		final Typeface GrandHotel = Typeface.createFromAsset(getAssets(),
				"fonts/GrandHotel-Regular.otf");
		final Typeface GreatVibes = Typeface.createFromAsset(getAssets(),
				"fonts/GreatVibes-Regular.otf");
		final Typeface horrendo = Typeface.createFromAsset(getAssets(),
				"fonts/horrendo.ttf");
		final Typeface KaushanScript = Typeface.createFromAsset(getAssets(),
				"fonts/KaushanScript-Regular.otf");
		final Typeface LearningCurve = Typeface.createFromAsset(getAssets(),
				"fonts/LearningCurve_OT.otf");
		final Typeface Pacifico = Typeface.createFromAsset(getAssets(),
				"fonts/Pacifico-Regular.ttf");
		final Typeface Sofia = Typeface.createFromAsset(getAssets(),
				"fonts/Sofia-Regular.otf");
		final Typeface Zapfino = Typeface.createFromAsset(getAssets(),
				"fonts/Zapfino.ttf");
		final Typeface Windsong = Typeface.createFromAsset(getAssets(),
				"fonts/Windsong.ttf");

		style1.setTypeface(alexBrush);
		style2.setTypeface(allura);
		style3.setTypeface(black_jack);
		style4.setTypeface(cac_champagne);
		style5.setTypeface(dancingScript);
		style6.setTypeface(daniel);
		style7.setTypeface(goodDog);
		style8.setTypeface(GrandHotel);
		style9.setTypeface(GreatVibes);
		style10.setTypeface(horrendo);
		style11.setTypeface(KaushanScript);
		style12.setTypeface(LearningCurve);
		style13.setTypeface(Pacifico);
		style14.setTypeface(Sofia);
		style15.setTypeface(Zapfino);
		style16.setTypeface(Windsong);

		final EditText edt = (EditText) dialog_edit_text
				.findViewById(R.id.main_edittext);
		edt.setBackgroundColor(Color.TRANSPARENT);
		final Typeface helvetica = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Olique.ttf");
		// Text, colour and style come back only when content is set; on first opening the box gets
		// the helvetica face instead. With bold and italic both 0 no typeface call is made here.
		if (content != null) {
			edt.setText(content);
			edt.setTextColor(textColor);
			if (boldState == 1 && italicState == 0)
				edt.setTypeface(face, Typeface.BOLD);
			else if (italicState == 1 && boldState == 0)
				edt.setTypeface(face, Typeface.ITALIC);
			else if (boldState == 1 && italicState == 1)
				edt.setTypeface(face, Typeface.BOLD_ITALIC);

			if (underlineState == 1)
				edt.setPaintFlags(edt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		} else {
			edt.setTypeface(helvetica);
		}

		// Not cancelable, so only the dialog's Yes and Cancel buttons close it.
		dialog_edit_text.setCancelable(false);
		dialog_edit_text.show();

		color_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showColorPicker(edt);
				logGoogle(AppState.moodTitle, "color_picker");
			}
		});

		// Toggles boldState between 0 and 1 and restyles the box, keeping the italic state and the
		// chosen face. With no face chosen, passing null makes the view use the platform default
		// family.
		bold_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "text_bold");

				if (boldState == 0) {
					boldState = 1;
					if (face != null)
						if (italicState == 1)
							edt.setTypeface(face, Typeface.BOLD_ITALIC);
						else
							edt.setTypeface(face, Typeface.BOLD);
					else {
						if (italicState == 1)
							edt.setTypeface(null, Typeface.BOLD_ITALIC);
						else
							edt.setTypeface(null, Typeface.BOLD);
					}
				}

				else if (boldState == 1) {
					boldState = 0;
					if (face != null) {
						if (italicState == 1)
							edt.setTypeface(face, Typeface.ITALIC);
						else
							edt.setTypeface(face, Typeface.NORMAL);
					} else {
						if (italicState == 1)
							edt.setTypeface(null, Typeface.ITALIC);
						else
							edt.setTypeface(null, Typeface.NORMAL);
					}
				}
			}
		});

		// Toggles italicState. Turning italic off with no face chosen falls back to helvetica,
		// while the bold handler falls back to the default family.
		italic_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "text_italic");

				if (italicState == 0) {
					italicState = 1;

					if (face == null) {
						if (boldState == 1)
							edt.setTypeface(null, Typeface.BOLD_ITALIC);
						else
							edt.setTypeface(null, Typeface.ITALIC);
					} else {
						if (boldState == 1)
							edt.setTypeface(face, Typeface.BOLD_ITALIC);
						else
							edt.setTypeface(face, Typeface.ITALIC);
					}
				}

				else if (italicState == 1) {
					italicState = 0;

					if (face != null) {
						if (boldState == 1)
							edt.setTypeface(face, Typeface.BOLD);
						else
							edt.setTypeface(face, Typeface.NORMAL);
					} else {
						if (boldState == 1)
							edt.setTypeface(helvetica, Typeface.BOLD);
						else
							edt.setTypeface(helvetica, Typeface.NORMAL);
					}
				}
			}
		});

		// Adds or clears only the underline bit, leaving the box's other paint flags as they were.
		under_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "text_underline");

				if (underlineState == 0) {
					underlineState = 1;
					edt.setPaintFlags(edt.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);
				} else if (underlineState == 1) {
					underlineState = 0;
					edt.setPaintFlags(edt.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				}
			}
		});
		// Each of the sixteen style buttons stores its typeface in face and reapplies the current
		// bold and italic flags; style2 to style16 repeat this with their own fonts.
		style1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font1");

				face = alexBrush;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font2");

				face = allura;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font3");

				face = black_jack;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font4");

				face = cac_champagne;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font5");

				face = dancingScript;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font6");

				face = daniel;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font7");

				face = goodDog;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font8");

				face = GrandHotel;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font9");

				face = GreatVibes;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font10");

				face = horrendo;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font11");

				face = KaushanScript;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style12.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font12");

				face = LearningCurve;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style13.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font13");

				face = Pacifico;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style14.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font14");

				face = Sofia;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style15.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font15");

				face = Zapfino;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});
		style16.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logGoogle(AppState.moodTitle, "font16");

				face = Windsong;

				if (boldState == 1 && italicState == 0) {
					edt.setTypeface(face, Typeface.BOLD);
				} else if (italicState == 1 && boldState == 0) {
					edt.setTypeface(face, Typeface.ITALIC);
				} else if (boldState == 1 && italicState == 1) {
					edt.setTypeface(face, Typeface.BOLD_ITALIC);
				} else
					edt.setTypeface(face);
			}
		});

		// Keeps the text in content for the next opening, renders it with TextToImage and shows it
		// on imgText. Text mode stays open; the toolbar's Yes closes it.
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_edit_text.dismiss();
				content = edt.getText().toString();
				drawable = new BitmapDrawable(TextToImage(content));
				imgText.setImageDrawable(drawable);
				imgText.setMaxZoom(4f);
				logGoogle(AppState.moodTitle, "text_select");
			}
		});

		// Closes the dialog only. The text mode toolbar stays, and style changes made in the
		// dialog remain in the fields.
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_edit_text.dismiss();
				logGoogle(AppState.moodTitle, "text_cancel");
			}
		});
	}

	/**
	 * The picker always opens at blue. Only OK changes textColor, which TextToImage also reads.
	 */
	public void showColorPicker(final EditText edit) {
		new AmbilWarnaDialog(this, Color.BLUE,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						textColor = color;
						edit.setTextColor(textColor);
					}
				}).show();
	}

	/**
	 * Sends one event named editor, with cat and option, to Firebase Analytics and Flurry. The
	 * Flurry event is opened as timed and closed at once, so its duration is near zero.
	 */
	public void logGoogle(String cat, String action) {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString("cat", cat);
		bundle.putString("option", action);

		mFirebaseAnalytics.logEvent("editor", bundle);
		Map<String, String> params = new HashMap<String, String>();

		params.put("cat", cat);
		params.put("option", action);
		FlurryAgent.logEvent("editor", params, true);
		FlurryAgent.endTimedEvent("editor");
	}

	/**
	 * Same as logGoogle, but under the event name prisma.
	 */
	public void logGooglePrisma(String cat, String action) {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString("cat", cat);
		bundle.putString("option", action);

		mFirebaseAnalytics.logEvent("prisma", bundle);
		Map<String, String> params = new HashMap<String, String>();

		params.put("cat", cat);
		params.put("option", action);
		FlurryAgent.logEvent("prisma", params, true);
		FlurryAgent.endTimedEvent("prisma");
	}

	/**
	 * Renders content centred on a transparent bitmap the size of the display, at text size 100 in
	 * the current colour, face and style, shifted 6 px right and 40 px down. Lines wrap at the
	 * bitmap width. The result is shown on imgText, where it can be zoomed.
	 */
	public Bitmap TextToImage(String content) {
		// A new ARGB_8888 bitmap starts fully transparent, so only the glyphs cover the photo
		// beneath.
		Bitmap myBitmap = Bitmap.createBitmap(picWidth, picHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(myBitmap);
		canvas.drawBitmap(myBitmap, 0, 0, null);
		TextPaint paint = new TextPaint();
		// textColor 0 is fully transparent, so the text is drawn black instead.
		if (textColor == 0)
			paint.setColor(Color.BLACK);
		else
			paint.setColor(textColor);

		Typeface typeface;
		if (face != null) {
			if (boldState == 1 && italicState == 0) {
				typeface = Typeface.create(face, Typeface.BOLD);
				paint.setTypeface(typeface);
				// Fake bold thickens the strokes as they are drawn, so the text looks bold even
				// when the face has no bold variant.
				paint.setFakeBoldText(true);
			}

			else if (italicState == 1 && boldState == 0) {
				typeface = Typeface.create(face, Typeface.ITALIC);
				paint.setTypeface(typeface);
				// A skew of -0.25 slants the glyphs to the right, so italic shows even when the
				// face has no italic variant.
				paint.setTextSkewX(-0.25f);
			}

			else if (boldState == 1 && italicState == 1) {
				typeface = Typeface.create(face, Typeface.BOLD_ITALIC);
				paint.setTypeface(typeface);
				paint.setTextSkewX(-0.25f);
			}

			else {
				paint.setTypeface(Typeface.create(face, Typeface.NORMAL));
			}
		}

		else {
			if (boldState == 1 && italicState == 0) {
				typeface = Typeface.create("", Typeface.BOLD);
				paint.setTypeface(typeface);
				paint.setFakeBoldText(true);
			}

			else if (italicState == 1 && boldState == 0) {
				typeface = Typeface.create("", Typeface.ITALIC);
				paint.setTypeface(typeface);
				paint.setTextSkewX(-0.25f);
			}

			else if (boldState == 1 && italicState == 1) {
				typeface = Typeface.create("", Typeface.BOLD_ITALIC);
				paint.setTypeface(typeface);
				paint.setTextSkewX(-0.25f);
			}

			else {
				paint.setTypeface(Typeface.create("", Typeface.NORMAL));
			}
		}

		// setFlags(0) clears every paint flag, which is why anti-aliasing is set after this step.
		if (underlineState == 1)
			paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		else
			paint.setFlags(0);

		paint.setAntiAlias(true);
		paint.setTextSize(100f);
		// ALIGN_CENTER with the bitmap width centres each line; the spacing multiplier 1.0 and
		// extra 0 keep the font's own line height.
		StaticLayout mTextLayout = new StaticLayout(content, paint,
				myBitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

		// Shifts the whole layout 6 px right and 40 px down before drawing.
		canvas.translate(6, 40);
		mTextLayout.draw(canvas);
		return myBitmap;
	}

	// Toggles the movable emoticon on the photo for the tapped thumbnail
	private void movableEmoticonSelected(int a) {
		switch (a) {
		case 1:
			// Each case flips its own toggle: from 0 it sets the picture and shows the emoticon,
			// from 1 it hides it. The view keeps its last position, so an emoticon shown again
			// appears where it was hidden, or at (100, 100) after a drag-off. Numbers outside 1 to
			// 20 do nothing.
			if (emoticonToggle1 == 0) {
				emoticonToggle1 = 1;
				movableEmoticon1.setBackgroundResource(R.drawable.e1);
				movableEmoticon1.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle1 = 0;
				movableEmoticon1.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (emoticonToggle2 == 0) {
				emoticonToggle2 = 1;
				movableEmoticon2.setBackgroundResource(R.drawable.e2);
				movableEmoticon2.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle2 = 0;
				movableEmoticon2.setVisibility(View.GONE);
			}
			break;
		case 3:
			if (emoticonToggle3 == 0) {
				emoticonToggle3 = 1;
				movableEmoticon3.setBackgroundResource(R.drawable.e3);
				movableEmoticon3.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle3 = 0;
				movableEmoticon3.setVisibility(View.GONE);
			}
			break;
		case 4:
			if (emoticonToggle4 == 0) {
				emoticonToggle4 = 1;
				movableEmoticon4.setBackgroundResource(R.drawable.e4);
				movableEmoticon4.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle4 = 0;
				movableEmoticon4.setVisibility(View.GONE);
			}
			break;
		case 5:
			if (emoticonToggle5 == 0) {
				emoticonToggle5 = 1;
				movableEmoticon5.setBackgroundResource(R.drawable.e5);
				movableEmoticon5.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle5 = 0;
				movableEmoticon5.setVisibility(View.GONE);
			}
			break;
		case 6:
			if (emoticonToggle6 == 0) {
				emoticonToggle6 = 1;
				movableEmoticon6.setBackgroundResource(R.drawable.e6);
				movableEmoticon6.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle6 = 0;
				movableEmoticon6.setVisibility(View.GONE);
			}
			break;
		case 7:
			if (emoticonToggle7 == 0) {
				emoticonToggle7 = 1;
				movableEmoticon7.setBackgroundResource(R.drawable.e7);
				movableEmoticon7.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle7 = 0;
				movableEmoticon7.setVisibility(View.GONE);
			}
			break;
		case 8:
			if (emoticonToggle8 == 0) {
				emoticonToggle8 = 1;
				movableEmoticon8.setBackgroundResource(R.drawable.e8);
				movableEmoticon8.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle8 = 0;
				movableEmoticon8.setVisibility(View.GONE);
			}
			break;
		case 9:
			if (emoticonToggle9 == 0) {
				emoticonToggle9 = 1;
				movableEmoticon9.setBackgroundResource(R.drawable.e9);
				movableEmoticon9.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle9 = 0;
				movableEmoticon9.setVisibility(View.GONE);
			}
			break;
		case 10:
			if (emoticonToggle10 == 0) {
				emoticonToggle10 = 1;
				movableEmoticon10.setBackgroundResource(R.drawable.e10);
				movableEmoticon10.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle10 = 0;
				movableEmoticon10.setVisibility(View.GONE);
			}
			break;
		case 11:
			if (emoticonToggle11 == 0) {
				emoticonToggle11 = 1;
				movableEmoticon11.setBackgroundResource(R.drawable.e11);
				movableEmoticon11.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle11 = 0;
				movableEmoticon11.setVisibility(View.GONE);
			}
			break;
		case 12:
			if (emoticonToggle12 == 0) {
				emoticonToggle12 = 1;
				movableEmoticon12.setBackgroundResource(R.drawable.e12);
				movableEmoticon12.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle12 = 0;
				movableEmoticon12.setVisibility(View.GONE);
			}
			break;
		case 13:
			if (emoticonToggle13 == 0) {
				emoticonToggle13 = 1;
				movableEmoticon13.setBackgroundResource(R.drawable.e13);
				movableEmoticon13.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle13 = 0;
				movableEmoticon13.setVisibility(View.GONE);
			}
			break;
		case 14:
			if (emoticonToggle14 == 0) {
				emoticonToggle14 = 1;
				movableEmoticon14.setBackgroundResource(R.drawable.e14);
				movableEmoticon14.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle14 = 0;
				movableEmoticon14.setVisibility(View.GONE);
			}
			break;
		case 15:
			if (emoticonToggle15 == 0) {
				emoticonToggle15 = 1;
				movableEmoticon15.setBackgroundResource(R.drawable.e15);
				movableEmoticon15.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle15 = 0;
				movableEmoticon15.setVisibility(View.GONE);
			}
			break;
		case 16:
			if (emoticonToggle16 == 0) {
				emoticonToggle16 = 1;
				movableEmoticon16.setBackgroundResource(R.drawable.e16);
				movableEmoticon16.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle16 = 0;
				movableEmoticon16.setVisibility(View.GONE);
			}
			break;
		case 17:
			if (emoticonToggle17 == 0) {
				emoticonToggle17 = 1;
				movableEmoticon17.setBackgroundResource(R.drawable.e17);
				movableEmoticon17.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle17 = 0;
				movableEmoticon17.setVisibility(View.GONE);
			}
			break;
		case 18:
			if (emoticonToggle18 == 0) {
				emoticonToggle18 = 1;
				movableEmoticon18.setBackgroundResource(R.drawable.e18);
				movableEmoticon18.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle18 = 0;
				movableEmoticon18.setVisibility(View.GONE);
			}
			break;
		case 19:
			if (emoticonToggle19 == 0) {
				emoticonToggle19 = 1;
				movableEmoticon19.setBackgroundResource(R.drawable.e19);
				movableEmoticon19.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle19 = 0;
				movableEmoticon19.setVisibility(View.GONE);
			}
			break;
		case 20:
			if (emoticonToggle20 == 0) {
				emoticonToggle20 = 1;
				movableEmoticon20.setBackgroundResource(R.drawable.e20);
				movableEmoticon20.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle20 = 0;
				movableEmoticon20.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Returns the Uri recorded by the last successful saveBitmap, or null before any save.
	 */
	public Uri getCroppedImageUri() {
		return croppedImageUri;
	}

	// Called from onCreate; emoticon thumbnails and the draggable emoticons.
	// Dragging an emoticon above the top edge removes it.
	public void bindControlViews() {

		// These three must be looked up before any drag, because the drag listeners call
		// showDeleteTab, removeSelector and setDeleteSelected, which use ll_delete and deleteIcon.
		llcontrol = (LinearLayout) findViewById(R.id.control_list);
		ll_menu = (RelativeLayout) findViewById(R.id.ll_menu_frame);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);

		// deleteIcon is the icon in the delete bar, and removeSelector and setDeleteSelected swap its
		// picture.
		deleteIcon = (ImageView) findViewById(R.id.control_0);

		// Thumbnails 1 to 20 map to layout ids control_1 to control_20 and send their clicks to
		// onClick.
		emoticonThumb1 = (ImageView) findViewById(R.id.control_1);
		emoticonThumb1.setOnClickListener(this);
		emoticonThumb2 = (ImageView) findViewById(R.id.control_2);
		emoticonThumb2.setOnClickListener(this);
		emoticonThumb3 = (ImageView) findViewById(R.id.control_3);
		emoticonThumb3.setOnClickListener(this);
		emoticonThumb4 = (ImageView) findViewById(R.id.control_4);
		emoticonThumb4.setOnClickListener(this);
		emoticonThumb5 = (ImageView) findViewById(R.id.control_5);
		emoticonThumb5.setOnClickListener(this);
		emoticonThumb6 = (ImageView) findViewById(R.id.control_6);
		emoticonThumb6.setOnClickListener(this);
		emoticonThumb7 = (ImageView) findViewById(R.id.control_7);
		emoticonThumb7.setOnClickListener(this);
		emoticonThumb8 = (ImageView) findViewById(R.id.control_8);
		emoticonThumb8.setOnClickListener(this);
		emoticonThumb9 = (ImageView) findViewById(R.id.control_9);
		emoticonThumb9.setOnClickListener(this);
		emoticonThumb10 = (ImageView) findViewById(R.id.control_10);
		emoticonThumb10.setOnClickListener(this);
		emoticonThumb11 = (ImageView) findViewById(R.id.control_11);
		emoticonThumb11.setOnClickListener(this);
		emoticonThumb12 = (ImageView) findViewById(R.id.control_12);
		emoticonThumb12.setOnClickListener(this);
		emoticonThumb13 = (ImageView) findViewById(R.id.control_13);
		emoticonThumb13.setOnClickListener(this);
		emoticonThumb14 = (ImageView) findViewById(R.id.control_14);
		emoticonThumb14.setOnClickListener(this);
		emoticonThumb15 = (ImageView) findViewById(R.id.control_15);
		emoticonThumb15.setOnClickListener(this);
		emoticonThumb16 = (ImageView) findViewById(R.id.control_16);
		emoticonThumb16.setOnClickListener(this);
		emoticonThumb17 = (ImageView) findViewById(R.id.control_17);
		emoticonThumb17.setOnClickListener(this);
		emoticonThumb18 = (ImageView) findViewById(R.id.control_18);
		emoticonThumb18.setOnClickListener(this);
		emoticonThumb19 = (ImageView) findViewById(R.id.control_19);
		emoticonThumb19.setOnClickListener(this);
		emoticonThumb20 = (ImageView) findViewById(R.id.control_20);
		emoticonThumb20.setOnClickListener(this);

		// Each movable emoticon gets its own listener with its own DownPT and StartPT, so drags of
		// different emoticons keep separate state. The listeners for 2 to 20 repeat this one with
		// their own view and toggle.
		movableEmoticon1 = (ImageView) findViewById(R.id.img_control_1);
		movableEmoticon1.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// DownPT is the finger position inside the view; StartPT is the view's position in
				// its parent.
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon1.getX(), movableEmoticon1.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					// Event coordinates are relative to the view, which moves at each step, so
					// each move adds only the offset since the last event. Example: view at (100,
					// 100), finger down at (20, 20); a move read at (30, 25) gives mv (10, 5), the
					// view goes to (110, 105), and that becomes the new StartPT.
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon1.setX((int) (StartPT.x + mv.x));
					movableEmoticon1.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon1.getX(), movableEmoticon1.getY());
					// getY is the top edge relative to the parent. More than 50 px above it
					// removes the emoticon, clears emoticonToggle1 and parks the view at (100, 100) for the
					// next time it is shown.
					if (movableEmoticon1.getY() < -50) {
						setDeleteSelected();
						emoticonToggle1 = 0;
						movableEmoticon1.setVisibility(View.GONE);
						movableEmoticon1.setX(100);
						movableEmoticon1.setY(100);
					} else {
						// Each move that ends below the line resets the delete bar and marks the
						// emoticon as shown.
						removeSelector();
						emoticonToggle1 = 1;
						movableEmoticon1.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				// Returning true consumes the event; a listener that returned false on DOWN would
				// not get the MOVE and UP events that follow.
				return true;
			}
		});

		movableEmoticon2 = (ImageView) findViewById(R.id.img_control_2);
		movableEmoticon2.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon2.getX(), movableEmoticon2.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon2.setX((int) (StartPT.x + mv.x));
					movableEmoticon2.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon2.getX(), movableEmoticon2.getY());
					if (movableEmoticon2.getY() < -50) {
						setDeleteSelected();
						emoticonToggle2 = 0;
						movableEmoticon2.setVisibility(View.GONE);
						movableEmoticon2.setX(100);
						movableEmoticon2.setY(100);
					} else {
						removeSelector();
						emoticonToggle2 = 1;
						movableEmoticon2.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon3 = (ImageView) findViewById(R.id.img_control_3);
		movableEmoticon3.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon3.getX(), movableEmoticon3.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon3.setX((int) (StartPT.x + mv.x));
					movableEmoticon3.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon3.getX(), movableEmoticon3.getY());
					if (movableEmoticon3.getY() < -50) {
						setDeleteSelected();
						emoticonToggle3 = 0;
						movableEmoticon3.setVisibility(View.GONE);
						movableEmoticon3.setX(100);
						movableEmoticon3.setY(100);
					} else {
						removeSelector();
						emoticonToggle3 = 1;
						movableEmoticon3.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon4 = (ImageView) findViewById(R.id.img_control_4);
		movableEmoticon4.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon4.getX(), movableEmoticon4.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon4.setX((int) (StartPT.x + mv.x));
					movableEmoticon4.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon4.getX(), movableEmoticon4.getY());
					if (movableEmoticon4.getY() < -50) {
						setDeleteSelected();
						emoticonToggle4 = 0;
						movableEmoticon4.setVisibility(View.GONE);
						movableEmoticon4.setX(100);
						movableEmoticon4.setY(100);
					} else {
						removeSelector();
						emoticonToggle4 = 1;
						movableEmoticon4.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon5 = (ImageView) findViewById(R.id.img_control_5);
		movableEmoticon5.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon5.getX(), movableEmoticon5.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon5.setX((int) (StartPT.x + mv.x));
					movableEmoticon5.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon5.getX(), movableEmoticon5.getY());
					if (movableEmoticon5.getY() < -50) {
						setDeleteSelected();
						emoticonToggle5 = 0;
						movableEmoticon5.setVisibility(View.GONE);
						movableEmoticon5.setX(100);
						movableEmoticon5.setY(100);
					} else {
						removeSelector();
						emoticonToggle5 = 1;
						movableEmoticon5.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon6 = (ImageView) findViewById(R.id.img_control_6);
		movableEmoticon6.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon6.getX(), movableEmoticon6.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon6.setX((int) (StartPT.x + mv.x));
					movableEmoticon6.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon6.getX(), movableEmoticon6.getY());
					if (movableEmoticon6.getY() < -50) {
						setDeleteSelected();
						emoticonToggle6 = 0;
						movableEmoticon6.setVisibility(View.GONE);
						movableEmoticon6.setX(100);
						movableEmoticon6.setY(100);
					} else {
						removeSelector();
						emoticonToggle6 = 1;
						movableEmoticon6.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon7 = (ImageView) findViewById(R.id.img_control_7);
		movableEmoticon7.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon7.getX(), movableEmoticon7.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon7.setX((int) (StartPT.x + mv.x));
					movableEmoticon7.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon7.getX(), movableEmoticon7.getY());
					if (movableEmoticon7.getY() < -50) {
						setDeleteSelected();
						emoticonToggle7 = 0;
						movableEmoticon7.setVisibility(View.GONE);
						movableEmoticon7.setX(100);
						movableEmoticon7.setY(100);
					} else {
						removeSelector();
						emoticonToggle7 = 1;
						movableEmoticon7.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon8 = (ImageView) findViewById(R.id.img_control_8);
		movableEmoticon8.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon8.getX(), movableEmoticon8.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon8.setX((int) (StartPT.x + mv.x));
					movableEmoticon8.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon8.getX(), movableEmoticon8.getY());
					if (movableEmoticon8.getY() < -50) {
						setDeleteSelected();
						emoticonToggle8 = 0;
						movableEmoticon8.setVisibility(View.GONE);
						movableEmoticon8.setX(100);
						movableEmoticon8.setY(100);
					} else {
						removeSelector();
						emoticonToggle8 = 1;
						movableEmoticon8.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon9 = (ImageView) findViewById(R.id.img_control_9);
		movableEmoticon9.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon9.getX(), movableEmoticon9.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon9.setX((int) (StartPT.x + mv.x));
					movableEmoticon9.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon9.getX(), movableEmoticon9.getY());
					if (movableEmoticon9.getY() < -50) {
						setDeleteSelected();
						emoticonToggle9 = 0;
						movableEmoticon9.setVisibility(View.GONE);
						movableEmoticon9.setX(100);
						movableEmoticon9.setY(100);
					} else {
						removeSelector();
						emoticonToggle9 = 1;
						movableEmoticon9.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon10 = (ImageView) findViewById(R.id.img_control_10);
		movableEmoticon10.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon10.getX(), movableEmoticon10.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon10.setX((int) (StartPT.x + mv.x));
					movableEmoticon10.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon10.getX(), movableEmoticon10.getY());
					if (movableEmoticon10.getY() < -50) {
						setDeleteSelected();
						emoticonToggle10 = 0;
						movableEmoticon10.setVisibility(View.GONE);
						movableEmoticon10.setX(100);
						movableEmoticon10.setY(100);
					} else {
						removeSelector();
						emoticonToggle10 = 1;
						movableEmoticon10.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon11 = (ImageView) findViewById(R.id.img_control_11);
		movableEmoticon11.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon11.getX(), movableEmoticon11.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon11.setX((int) (StartPT.x + mv.x));
					movableEmoticon11.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon11.getX(), movableEmoticon11.getY());
					if (movableEmoticon11.getY() < -50) {
						setDeleteSelected();
						emoticonToggle11 = 0;
						movableEmoticon11.setVisibility(View.GONE);
						movableEmoticon11.setX(100);
						movableEmoticon11.setY(100);
					} else {
						removeSelector();
						emoticonToggle11 = 1;
						movableEmoticon11.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon12 = (ImageView) findViewById(R.id.img_control_12);
		movableEmoticon12.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon12.getX(), movableEmoticon12.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon12.setX((int) (StartPT.x + mv.x));
					movableEmoticon12.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon12.getX(), movableEmoticon12.getY());
					if (movableEmoticon12.getY() < -50) {
						setDeleteSelected();
						emoticonToggle12 = 0;
						movableEmoticon12.setVisibility(View.GONE);
						movableEmoticon12.setX(100);
						movableEmoticon12.setY(100);
					} else {
						removeSelector();
						emoticonToggle12 = 1;
						movableEmoticon12.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon13 = (ImageView) findViewById(R.id.img_control_13);
		movableEmoticon13.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon13.getX(), movableEmoticon13.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon13.setX((int) (StartPT.x + mv.x));
					movableEmoticon13.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon13.getX(), movableEmoticon13.getY());
					if (movableEmoticon13.getY() < -50) {
						setDeleteSelected();
						emoticonToggle13 = 0;
						movableEmoticon13.setVisibility(View.GONE);
						movableEmoticon13.setX(100);
						movableEmoticon13.setY(100);
					} else {
						removeSelector();
						emoticonToggle13 = 1;
						movableEmoticon13.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon14 = (ImageView) findViewById(R.id.img_control_14);
		movableEmoticon14.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon14.getX(), movableEmoticon14.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon14.setX((int) (StartPT.x + mv.x));
					movableEmoticon14.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon14.getX(), movableEmoticon14.getY());
					if (movableEmoticon14.getY() < -50) {
						setDeleteSelected();
						emoticonToggle14 = 0;
						movableEmoticon14.setVisibility(View.GONE);
						movableEmoticon14.setX(100);
						movableEmoticon14.setY(100);
					} else {
						removeSelector();
						emoticonToggle14 = 1;
						movableEmoticon14.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon15 = (ImageView) findViewById(R.id.img_control_15);
		movableEmoticon15.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon15.getX(), movableEmoticon15.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon15.setX((int) (StartPT.x + mv.x));
					movableEmoticon15.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon15.getX(), movableEmoticon15.getY());
					if (movableEmoticon15.getY() < -50) {
						setDeleteSelected();
						emoticonToggle15 = 0;
						movableEmoticon15.setVisibility(View.GONE);
						movableEmoticon15.setX(100);
						movableEmoticon15.setY(100);
					} else {
						removeSelector();
						emoticonToggle15 = 1;
						movableEmoticon15.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon16 = (ImageView) findViewById(R.id.img_control_16);
		movableEmoticon16.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon16.getX(), movableEmoticon16.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon16.setX((int) (StartPT.x + mv.x));
					movableEmoticon16.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon16.getX(), movableEmoticon16.getY());
					if (movableEmoticon16.getY() < -50) {
						setDeleteSelected();
						emoticonToggle16 = 0;
						movableEmoticon16.setVisibility(View.GONE);
						movableEmoticon16.setX(100);
						movableEmoticon16.setY(100);
					} else {
						removeSelector();
						emoticonToggle16 = 1;
						movableEmoticon16.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon17 = (ImageView) findViewById(R.id.img_control_17);
		movableEmoticon17.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon17.getX(), movableEmoticon17.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon17.setX((int) (StartPT.x + mv.x));
					movableEmoticon17.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon17.getX(), movableEmoticon17.getY());
					if (movableEmoticon17.getY() < -50) {
						setDeleteSelected();
						emoticonToggle17 = 0;
						movableEmoticon17.setVisibility(View.GONE);
						movableEmoticon17.setX(100);
						movableEmoticon17.setY(100);
					} else {
						removeSelector();
						emoticonToggle17 = 1;
						movableEmoticon17.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon18 = (ImageView) findViewById(R.id.img_control_18);
		movableEmoticon18.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon18.getX(), movableEmoticon18.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon18.setX((int) (StartPT.x + mv.x));
					movableEmoticon18.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon18.getX(), movableEmoticon18.getY());
					if (movableEmoticon18.getY() < -50) {
						setDeleteSelected();
						emoticonToggle18 = 0;
						movableEmoticon18.setVisibility(View.GONE);
						movableEmoticon18.setX(100);
						movableEmoticon18.setY(100);
					} else {
						removeSelector();
						emoticonToggle18 = 1;
						movableEmoticon18.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon19 = (ImageView) findViewById(R.id.img_control_19);
		movableEmoticon19.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon19.getX(), movableEmoticon19.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon19.setX((int) (StartPT.x + mv.x));
					movableEmoticon19.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon19.getX(), movableEmoticon19.getY());
					if (movableEmoticon19.getY() < -50) {
						setDeleteSelected();
						emoticonToggle19 = 0;
						movableEmoticon19.setVisibility(View.GONE);
						movableEmoticon19.setX(100);
						movableEmoticon19.setY(100);
					} else {
						removeSelector();
						emoticonToggle19 = 1;
						movableEmoticon19.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});

		movableEmoticon20 = (ImageView) findViewById(R.id.img_control_20);
		movableEmoticon20.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(movableEmoticon20.getX(), movableEmoticon20.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteTab();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					movableEmoticon20.setX((int) (StartPT.x + mv.x));
					movableEmoticon20.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(movableEmoticon20.getX(), movableEmoticon20.getY());
					if (movableEmoticon20.getY() < -50) {
						setDeleteSelected();
						emoticonToggle20 = 0;
						movableEmoticon20.setVisibility(View.GONE);
						movableEmoticon20.setX(100);
						movableEmoticon20.setY(100);
					} else {
						removeSelector();
						emoticonToggle20 = 1;
						movableEmoticon20.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteTab();
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Captures rl_main through its drawing cache and saves it as a JPEG, returning whether the file
	 * was written. It is called on the UI thread from onPreExecute of both the save task and the
	 * share task. The two 500 ms pauses hold it for a second in all.
	 */
	boolean captureAndSave() {
		View view = findViewById(R.id.rl_main);

		// buildDrawingCache(true) draws the view and its children into an off-screen bitmap at
		// full size.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		Bitmap mBitmap = view.getDrawingCache();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		// saveBitmap also sets croppedImageUri, which ShareImageTask sends once this returns.
		boolean saved = saveBitmap(mBitmap);

		// The cache is released only after saveBitmap has compressed mBitmap, since
		// destroyDrawingCache frees the bitmap that getDrawingCache returned.
		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();
		return saved;
	}

	/**
	 * Effect buttons 1 to 21 map to layout ids effect_1 to effect_21. Each click reaches onClick,
	 * which starts EffectTask with the same number.
	 */
	private void initEffectsViews() {
		ll_effectslist = (LinearLayout) findViewById(R.id.effects_list);

		btn1 = (Button) findViewById(R.id.effect_1);
		btn1.setOnClickListener(this);
		btn2 = (Button) findViewById(R.id.effect_2);
		btn2.setOnClickListener(this);
		btn3 = (Button) findViewById(R.id.effect_3);
		btn3.setOnClickListener(this);
		btn4 = (Button) findViewById(R.id.effect_4);
		btn4.setOnClickListener(this);
		btn5 = (Button) findViewById(R.id.effect_5);
		btn5.setOnClickListener(this);
		btn6 = (Button) findViewById(R.id.effect_6);
		btn6.setOnClickListener(this);
		btn7 = (Button) findViewById(R.id.effect_7);
		btn7.setOnClickListener(this);
		btn8 = (Button) findViewById(R.id.effect_8);
		btn8.setOnClickListener(this);
		btn9 = (Button) findViewById(R.id.effect_9);
		btn9.setOnClickListener(this);
		btn10 = (Button) findViewById(R.id.effect_10);
		btn10.setOnClickListener(this);
		btn11 = (Button) findViewById(R.id.effect_11);
		btn11.setOnClickListener(this);
		btn12 = (Button) findViewById(R.id.effect_12);
		btn12.setOnClickListener(this);
		btn13 = (Button) findViewById(R.id.effect_13);
		btn13.setOnClickListener(this);
		btn14 = (Button) findViewById(R.id.effect_14);
		btn14.setOnClickListener(this);
		btn15 = (Button) findViewById(R.id.effect_15);
		btn15.setOnClickListener(this);
		btn16 = (Button) findViewById(R.id.effect_16);
		btn16.setOnClickListener(this);
		btn17 = (Button) findViewById(R.id.effect_17);
		btn17.setOnClickListener(this);
		btn18 = (Button) findViewById(R.id.effect_18);
		btn18.setOnClickListener(this);
		btn19 = (Button) findViewById(R.id.effect_19);
		btn19.setOnClickListener(this);
		btn20 = (Button) findViewById(R.id.effect_20);
		btn20.setOnClickListener(this);
		btn21 = (Button) findViewById(R.id.effect_21);
		btn21.setOnClickListener(this);
	}

	private void initMainView() {
		adapter = new SimpleFrameAdapter(this);

		frame_layout = (LinearLayout) findViewById(R.id.frame_layout);
		gal = (HorizontalScrollView) findViewById(R.id.scv_frame);
		photo = (RelativeLayout) findViewById(R.id.photo_frame);
		imgText = (TouchImageView) findViewById(R.id.image_text);
		imgText.setEnabled(false);
		imgText.setClickable(false);

		imgPhoto = (TouchImageView) findViewById(R.id.image_photo);
		// Until a photo is loaded the view is disabled and stretched with FIT_XY; the loaders
		// switch it to MATRIX.
		imgPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
		imgPhoto.setClickable(false);
		imgPhoto.setEnabled(false);
		// bmPhotoOriginal is still null at this point of onCreate, so the view starts empty.
		imgPhoto.setImageBitmap(bmPhotoOriginal);

		btnCameraClick = (Button) findViewById(R.id.btn_camera);
		btnCameraClick.setOnClickListener(this);

		btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);

		btnText = (Button) findViewById(R.id.btn_text);
		btnText.setOnClickListener(this);

		btnEffects = (Button) findViewById(R.id.btn_effects);
		btnEffects.setOnClickListener(this);

		btnFrames = (Button) findViewById(R.id.btn_frame);
		btnFrames.setOnClickListener(this);

		btnYes = (Button) findViewById(R.id.btn_yes);
		btnYes.setOnClickListener(this);

		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);

		btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);

		btnEmoticons = (Button) findViewById(R.id.btn_emoticons);
		btnEmoticons.setOnClickListener(this);

		btnDeleteImage = (Button) findViewById(R.id.btn_ImageDel);
		btnDeleteImage.setOnClickListener(this);

		btnRate = (Button) findViewById(R.id.btn_rate);
		btnRate.setOnClickListener(this);

		btnMore = (Button) findViewById(R.id.btn_more);
		btnMore.setOnClickListener(this);
	}

	// Loads the background of the selected frame and positions the photo for it
	private void loadFrameBackground() {
		// The Handler is created on the calling thread, here the main thread from onResume, so the
		// runnable posted to it runs on the main thread. The new thread only posts; the frame
		// decode and setBackground happen on the main thread.
		final Handler handler = new Handler();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				try {
					handler.post(new Runnable() {
						@Override
						public void run() {
							BitmapDrawable bmD;
							// singleFrame n shows drawable "fs_<n+1>", so 0 gives fs_1 and 35
							// gives fs_36. Each is decoded through AppUtils.decodeSampledResource
							// with 700 and 525, a 4:3 pair like the photo area.
							if (AppUtils.singleFrame == 0) {
								int imid = getResources().getIdentifier("fs_1", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 1) {
								int imid = getResources().getIdentifier("fs_2", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 2) {
								int imid = getResources().getIdentifier("fs_3", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 3) {
								int imid = getResources().getIdentifier("fs_4", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 4) {
								int imid = getResources().getIdentifier("fs_5", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 5) {
								int imid = getResources().getIdentifier("fs_6", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 6) {
								int imid = getResources().getIdentifier("fs_7", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 7) {
								int imid = getResources().getIdentifier("fs_8", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 8) {
								int imid = getResources().getIdentifier("fs_9", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 9) {
								int imid = getResources().getIdentifier("fs_10", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 10) {
								int imid = getResources().getIdentifier("fs_11", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 11) {
								int imid = getResources().getIdentifier("fs_12", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 12) {
								int imid = getResources().getIdentifier("fs_13", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 13) {
								int imid = getResources().getIdentifier("fs_14", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 14) {
								int imid = getResources().getIdentifier("fs_15", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 15) {
								int imid = getResources().getIdentifier("fs_16", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 16) {
								int imid = getResources().getIdentifier("fs_17", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 17) {
								int imid = getResources().getIdentifier("fs_18", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 18) {
								int imid = getResources().getIdentifier("fs_19", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 19) {
								int imid = getResources().getIdentifier("fs_20", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 20) {
								int imid = getResources().getIdentifier("fs_21", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 21) {
								int imid = getResources().getIdentifier("fs_22", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 22) {
								int imid = getResources().getIdentifier("fs_23", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 23) {
								int imid = getResources().getIdentifier("fs_24", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 24) {
								int imid = getResources().getIdentifier("fs_25", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 25) {
								int imid = getResources().getIdentifier("fs_26", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 26) {
								int imid = getResources().getIdentifier("fs_27", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 27) {
								int imid = getResources().getIdentifier("fs_28", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 28) {
								int imid = getResources().getIdentifier("fs_29", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 29) {
								int imid = getResources().getIdentifier("fs_30", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 30) {
								int imid = getResources().getIdentifier("fs_31", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 31) {
								int imid = getResources().getIdentifier("fs_32", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 32) {
								int imid = getResources().getIdentifier("fs_33", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 33) {
								int imid = getResources().getIdentifier("fs_34", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 34) {
								int imid = getResources().getIdentifier("fs_35", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else if (AppUtils.singleFrame == 35) {
								int imid = getResources().getIdentifier("fs_36", "drawable", getPackageName());
								bmD = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), imid, 700, 525));
							} else {
								// Values outside 0 to 35 keep the previous background; only the
								// photo shift is applied.
								adjustPhotoPosition(AppUtils.singleFrame);
								return;
							}
							// setBackground replaces the frame drawable from the previous resume
							// with the one for the current AppUtils.singleFrame.
							photo.setBackground(bmD);
							adjustPhotoPosition(AppUtils.singleFrame);
						}
					});
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};

		new Thread(r).start();
	}

	/**
	 * The frame is reloaded on every resume, so a frame chosen elsewhere in AppUtils.singleFrame
	 * shows when the editor comes back to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadFrameBackground();
	}

	/**
	 * Runs one numbered effect on bmPhotoOriginal off the UI thread and shows the result while the
	 * progress dialog covers the work. The result goes only to imgPhoto; no saved bitmap field
	 * keeps it.
	 */
	private class EffectTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * A new processor for each task, so a mode set by one task cannot carry over to the next.
		 */
		EffectProcessor effects = new EffectProcessor();

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			// mode is set to 1 before each effect; if the processor leaves it at 2, onPostExecute
			// shows bmPhotoOriginal instead of the result.
			effects.mode = 1;
			// Some buttons share a method with different arguments: 2 and 3 call applyEffect2 with
			// 0.6 and 1.8, 7 and 8 call applyEffect7 with 20 and 65, and 15 to 17 call
			// applyEffect15 with first arguments 1, 2 and 3. A key outside "1" to "21" leaves
			// bmPhotoFinal null.
			if (args[0].equalsIgnoreCase("1"))
				bmPhotoFinal = effects.applyEffect1(bmPhotoOriginal);
			else if (args[0].equalsIgnoreCase("2"))
				bmPhotoFinal = effects.applyEffect2(bmPhotoOriginal, 0.6, 0.6, 0.6);
			else if (args[0].equalsIgnoreCase("3"))
				bmPhotoFinal = effects.applyEffect2(bmPhotoOriginal, 1.8, 1.8, 1.8);
			else if (args[0].equalsIgnoreCase("4"))
				bmPhotoFinal = effects.applyEffect4(bmPhotoOriginal, 0.5, 0.5, 0.5);
			else if (args[0].equalsIgnoreCase("5"))
				bmPhotoFinal = effects
						.applyEffect5(bmPhotoOriginal, 1, 0.5, 0.5, 0.0);
			else if (args[0].equalsIgnoreCase("6"))
				bmPhotoFinal = effects.applyEffect6(bmPhotoOriginal, 32);
			else if (args[0].equalsIgnoreCase("7"))
				bmPhotoFinal = effects.applyEffect7(bmPhotoOriginal, 20);
			else if (args[0].equalsIgnoreCase("8"))
				bmPhotoFinal = effects.applyEffect7(bmPhotoOriginal, 65);
			else if (args[0].equalsIgnoreCase("9"))
				bmPhotoFinal = effects.applyEffect9(bmPhotoOriginal);
			else if (args[0].equalsIgnoreCase("10"))
				bmPhotoFinal = effects.applyEffect10(bmPhotoOriginal, 11.0);
			else if (args[0].equalsIgnoreCase("11"))
				bmPhotoFinal = effects.applyEffect11(bmPhotoOriginal);
			else if (args[0].equalsIgnoreCase("12"))
				bmPhotoFinal = effects.applyEffect12(bmPhotoOriginal, 30.0);
			else if (args[0].equalsIgnoreCase("13"))
				bmPhotoFinal = effects.applyEffect13(bmPhotoOriginal);
			else if (args[0].equalsIgnoreCase("14"))
				bmPhotoFinal = effects.applyEffect14(bmPhotoOriginal);
			else if (args[0].equalsIgnoreCase("15"))
				bmPhotoFinal = effects.applyEffect15(bmPhotoOriginal, 1, 145f);
			else if (args[0].equalsIgnoreCase("16"))
				bmPhotoFinal = effects.applyEffect15(bmPhotoOriginal, 2, 40f);
			else if (args[0].equalsIgnoreCase("17"))
				bmPhotoFinal = effects.applyEffect15(bmPhotoOriginal, 3, 30f);
			else if (args[0].equalsIgnoreCase("18"))
				bmPhotoFinal = effects.applyEffect18(bmPhotoOriginal, 90);
			else if (args[0].equalsIgnoreCase("19"))
				bmPhotoFinal = effects.applyEffect19(bmPhotoOriginal);
			else if (args[0].equalsIgnoreCase("20"))
				bmPhotoFinal = effects.applyEffect20(bmPhotoOriginal);
			else if (args[0].equalsIgnoreCase("21"))
				bmPhotoFinal = effects.applyEffect21(bmPhotoOriginal);

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();

			if (effects.mode == 2)
				imgPhoto.setImageBitmap(bmPhotoOriginal);
			else
				imgPhoto.setImageBitmap(bmPhotoFinal);
			// Cleared so that afterwards only imgPhoto holds the result bitmap.
			bmPhotoFinal = null;
		}
	}

	/**
	 * Saves the capture the same way as SaveImageTask, then offers it through the system share
	 * chooser.
	 */
	private class ShareImageTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Set on the UI thread in onPreExecute and read in doInBackground, which runs after it.
		 */
		private boolean saved;

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			saved = captureAndSave();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			// No background work happens; this only passes the capture result on to onPostExecute.
			return saved;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (!result) {
				Toast.makeText(getApplicationContext(), "Your image could not be saved", Toast.LENGTH_SHORT).show();
			} else if (croppedImageUri != null) {
				Uri imageuri = Uri.parse(croppedImageUri.toString());
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, imageuri);
				startActivity(Intent.createChooser(share, "Share"));
			}
		}
	}

	/**
	 * Saves the capture, then shows the toast and an ad, or says that the write failed.
	 */
	private class SaveImageTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Set on the UI thread in onPreExecute and read in doInBackground, which runs after it.
		 */
		private boolean saved;

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			saved = captureAndSave();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			return saved;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (!result) {
				Toast.makeText(getApplicationContext(), "Your image could not be saved", Toast.LENGTH_SHORT).show();
				return;
			}

			toast = Toast.makeText(getApplicationContext(), "Your image has been saved successfully", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			// The ad call follows only a successful save and passes
			// connectionChecker.isConnected() along with adContainer.
			adManager.showAd(adContainer, connectionChecker.isConnected());
		}
	}

	/**
	 * Decodes the photo Uri off the UI thread according to sourcetype, then installs it as the
	 * working photo. As an OnCancelListener, any dialog it is registered on cancels the task with
	 * interruption, after which onPostExecute is not called.
	 */
	class LoadImageTask extends AsyncTask<Uri, Void, Bitmap> implements DialogInterface.OnCancelListener {
		private Uri uri;

		@Override
		protected Bitmap doInBackground(Uri... uris) {
			// The Uri is kept in a field so the failure toast in onPostExecute can name it.
			uri = uris[0];
			Bitmap bitmap = null;
			try {
				if (sourcetype.equalsIgnoreCase("1")) {
					// MediaStore.Images.Media.getBitmap decodes the whole image through the
					// content resolver at full size.
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				} else if (sourcetype.equalsIgnoreCase("2")) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 8 keeps one pixel in eight along each side: a 4000 x 3000 file
					// decodes to 500 x 375.
					options.inSampleSize = 8;
					bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// hide keeps the shared dialog for reuse by the next task.
			progressDialog.hide();
			if (bitmap != null) {
				try {
					// This path passes 500 where doCrop passes 400. Unlike doCrop, it applies no
					// EXIF rotation and no stretch to the display size.
					bmPhotoOriginal = AppUtils.scaleBitmap(bitmap, 500);
					bmPhotoOriginal2 = bmPhotoOriginal;
					imgPhoto.setImageBitmap(bmPhotoOriginal);
					imgPhoto.setMaxZoom(4f);
					imgPhoto.setScaleType(ImageView.ScaleType.MATRIX);
					imgPhoto.setClickable(true);
					imgPhoto.setEnabled(true);
					showPrismaDialog(SingleEditorActivity.this,
							"Do you want prisma effect on your selected image?");
				} catch (Exception e) {
				}
			} else {
				// A null bitmap ends with this toast. It comes from a decode failure, or from a
				// sourcetype that is neither "1" nor "2". The photo loadImageFromUri recycled is dropped.
				bmPhotoOriginal = null;
				bmPhotoOriginal2 = null;
				Toast.makeText(SingleEditorActivity.this, "Failed to load image " + uri, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}
	}
}
