/*
 * Runs a three-photo frame editor: the user fills three zoomable photo slots from the camera or
 * the gallery, then layers color effects, a styled text overlay and up to 20 draggable emoticons
 * over a frame background, and saves or shares a snapshot of the canvas view. Main-screen taps all
 * arrive at one onClick, which enters a mode recorded in currentMode; the shared Yes and Cancel
 * buttons read that mode to confirm or undo it and then restore the main buttons. Photos travel
 * from an activity result, through LoadImageTask or processCapturedImage, into the photoXBitmap
 * and originalPhotoX fields, which effects read and effect-cancel restores. Permission flags set
 * in onCreate and onRequestPermissionsResult gate the source dialog, and one shared progress
 * dialog covers each background task. Save and share both capture the canvas through
 * captureAndSave before their background step runs.
 */
package com.selrirex.mountainsdualframes;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.selrirex.mountainsdualframes.gallery.FrameGallery;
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
 * Editor screen built on MainActivity that also acts as the click listener for every main, effect
 * and emoticon-thumbnail view bound below. The lint suppression covers the sticker drag listeners,
 * which return true from onTouch without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class TripleEditorActivity extends MainActivity implements OnClickListener {
	
	/**
	 * Log tag used only for the EXIF orientation and rotation values logged in getExifRotation.
	 */
	private static final String TAG = "RotateImage";
	/**
	 * Package id put into the store link that the rate button opens.
	 */
	private String packageName = "com.selrirex.mountainsdualframes";
	
	/**
	 * The three photo slots. Each starts disabled, with FIT_XY scaling and an empty image, until a
	 * photo loads; it is then switched to MATRIX scaling with zoom up to 4 and touch turned on.
	 */
	private TouchImageView photoOneView;				
	private TouchImageView photoTwoView;				
	private TouchImageView photoThreeView;				
	
	/**
	 * Holds the rendered text bitmap. It takes touches only in text mode, and enterTextMode raises
	 * it above its siblings first.
	 */
	private TouchImageView textImageView;				

	/**
	 * Frame list and its scroll view; the frame list is the panel showEditorPanel brings back
	 * after every mode ends.
	 */
	private LinearLayout frameLayout;
	private HorizontalScrollView frameScrollView;

	/**
	 * effectsListLayout holds the 21 effect buttons and controlListLayout the 20 emoticon
	 * thumbnails; the panel helpers keep only one of these two lists and the frame list visible at
	 * a time.
	 */
	private LinearLayout effectsListLayout;	
	private LinearLayout controlListLayout;
	
	/**
	 * menuFrameLayout is shown with the emoticon list and hidden by emoticon cancel; deleteLayout
	 * is the bar shown while a sticker is being dragged, and deleteIcon sits inside it.
	 */
	private RelativeLayout menuFrameLayout;
	private RelativeLayout photoFrameLayout;
	private LinearLayout deleteLayout;
	private ImageView deleteIcon;

	/**
	 * pickMode is "1" for a gallery pick and "2" for the camera file used on API 19 and below, and
	 * tells LoadImageTask how to decode. currentMode is "camera", "emoticons", "text", "effect" or
	 * empty, and decides what the shared Yes and Cancel buttons do.
	 */
	private String pickMode = "", currentMode = "";
	
	/**
	 * Main and mode buttons. The enter, confirm and cancel helpers switch their visibility between
	 * the main menu and the Yes and Cancel pair; frameButton and moreButton are kept hidden by all
	 * of them.
	 */
	private Button cameraButton, saveButton, textButton, effectsButton, frameButton,
					imgOneButton, imgTwoButton, imgThreeButton, emoticonsButton,
					yesButton, cancelButton, deleteButton, shareButton, moreButton,
					rateButton;
	
	/**
	 * Effect buttons 1 to 21; onClick starts EffectApplyTask with each button's own number as a
	 * string.
	 */
	private Button effectButton1, effectButton2, effectButton3, effectButton4,
					effectButton5, effectButton6, effectButton7, effectButton8,
					effectButton9, effectButton10, effectButton11, effectButton12,
					effectButton13, effectButton14, effectButton15, effectButton16,
					effectButton17, effectButton18, effectButton19, effectButton20, effectButton21;
	
	/**
	 * Thumbnails in the emoticon list; a tap on one toggles the sticker with the same number.
	 */
	private ImageView emoticonThumb1, emoticonThumb2, emoticonThumb3, emoticonThumb4,
						emoticonThumb5, emoticonThumb6, emoticonThumb7, emoticonThumb8,
						emoticonThumb9, emoticonThumb10, emoticonThumb11, emoticonThumb12,
						emoticonThumb13, emoticonThumb14, emoticonThumb15, emoticonThumb16,
						emoticonThumb17, emoticonThumb18, emoticonThumb19, emoticonThumb20;
	
	/**
	 * The stickers placed over the canvas, each given its own drag listener in bindControlViews.
	 */
	private ImageView draggableEmoticon1, draggableEmoticon2, draggableEmoticon3, draggableEmoticon4,
						draggableEmoticon5, draggableEmoticon6, draggableEmoticon7, draggableEmoticon8,
						draggableEmoticon9, draggableEmoticon10, draggableEmoticon11, draggableEmoticon12,
						draggableEmoticon13, draggableEmoticon14, draggableEmoticon15, draggableEmoticon16,
						draggableEmoticon17, draggableEmoticon18, draggableEmoticon19, draggableEmoticon20;
	
	/**
	 * One flag per sticker, 1 while its draggable view is shown and 0 while hidden. toggleEmoticon
	 * flips it from the thumbnail, and the drag listener sets it as the sticker crosses the delete
	 * line.
	 */
	private int emoticonToggle1 = 0, emoticonToggle2 = 0, emoticonToggle3 = 0, emoticonToggle4 = 0,
				emoticonToggle5 = 0, emoticonToggle6 = 0, emoticonToggle7 = 0, emoticonToggle8 = 0,
				emoticonToggle9 = 0, emoticonToggle10 = 0, emoticonToggle11 = 0, emoticonToggle12 = 0,
				emoticonToggle13 = 0, emoticonToggle14 = 0, emoticonToggle15 = 0, emoticonToggle16 = 0,
				emoticonToggle17 = 0, emoticonToggle18 = 0, emoticonToggle19 = 0, emoticonToggle20 = 0;
	
	/**
	 * Last text confirmed in the dialog. It stays null until the first Yes, and while null the
	 * dialog opens with the oblique fallback font instead of restoring the saved style.
	 */
	private String textContent;
	/**
	 * canvasWidth and canvasHeight hold the full display size from DisplayMetrics, not the 4:3
	 * canvas height; they size the text bitmap and the rescaled camera photo. screenHeight is
	 * stored only.
	 */
	private int canvasWidth, canvasHeight, screenHeight;
	/**
	 * Style flags, 1 for on and 0 for off, shared by the text dialog and renderTextBitmap. They
	 * change as soon as a style button is tapped, even if the dialog is then cancelled.
	 */
	private int boldFlag = 0, italicFlag = 0, underlineFlag = 0;
	private int textColor = Color.BLACK;
	/**
	 * Font picked with one of the dialog's style buttons; null means none was picked yet.
	 */
	private Typeface textTypeface = null;

	/**
	 * Result of the last AppUtils.scaleBitmap call on a loaded or captured photo, before it is
	 * assigned to a slot.
	 */
	private Bitmap loadedBitmap = null;
	
	/**
	 * Current photo of each slot. Effects read these as input and never write them back, so a
	 * second effect starts again from this photo rather than stacking on the first.
	 */
	private Bitmap photoOneBitmap = null;
	private Bitmap photoTwoBitmap = null;
	private Bitmap photoThreeBitmap = null;
	
	/**
	 * Output of the last effect run for each slot, shown by EffectApplyTask.onPostExecute.
	 */
	private Bitmap effectPhotoOne = null;
	private Bitmap effectPhotoTwo = null;
	private Bitmap effectPhotoThree = null;

	/**
	 * Photo each slot returns to when an effect is cancelled; set together with the photo on load
	 * and replaced by a prisma result.
	 */
	private Bitmap originalPhotoOne = null;
	private Bitmap originalPhotoTwo = null;
	private Bitmap originalPhotoThree = null;
	
	/**
	 * Slot, 1 to 3, chosen by the last slot button. Load, capture and prisma code read it when
	 * their results arrive, not when they start, so a result lands in whichever slot is selected
	 * at that moment.
	 */
	private int selectedPhotoSlot;
	/**
	 * Drawable made from the last rendered text bitmap and set on textImageView.
	 */
	private Drawable textDrawable;
	/**
	 * Last success toast; kept in a field so it can be centered before it is shown.
	 */
	private Toast toast = null;
	/**
	 * shareUri is the file URI of the last saved image, set by saveBitmapToGallery and sent by the
	 * share task. cameraUri is the camera's output file on API 19 and below and is kept across
	 * recreation through the instance state.
	 */
	private Uri shareUri, cameraUri;
	
	private FrameGallery frameGallery;
	
	/**
	 * Asked whether the device is connected when the ad is shown after a save.
	 */
	private AdHelper connectionChecker;
	/**
	 * Ad helper from AdManager.getInstance, used to show an ad after a successful save.
	 */
	AdManager adManager;
	/**
	 * One dialog shared by every background task; each task shows it before starting and hides or
	 * dismisses it when done.
	 */
	private Dialog progressDialog;
	/**
	 * Absolute path of the file made by createImageFile for the camera on API 20 and above, read
	 * back by processCapturedImage.
	 */
	private String currentImagePath = "";

	/**
	 * Cached permission state. It is written in onCreate and onRequestPermissionsResult and is not
	 * re-read from the system when a source button is tapped.
	 */
	private boolean cameraGranted = false;
	private boolean storageGranted = false;
	/**
	 * What a granted storage request with code 1 opens: 0 for the gallery, 1 for the camera.
	 */
	private int pendingPermissionAction = 0;
	
	private int stateFlag = 0;
	private Boolean pendingFlag = false;
	/**
	 * Set by the camera, emoticon, text, save, effect, rate, more and share buttons so
	 * onBackPressed can log whether the user did anything.
	 */
	boolean actionTaken = false;
	
	/**
	 * The four helpers below drive the delete bar from the drag listeners: it is shown during a
	 * move, hidden on release, and switched to its selected drawables while a sticker is past the
	 * delete line.
	 */
	private void showDeleteBar() {
		deleteLayout.setVisibility(View.VISIBLE);
	}

	private void hideDeleteBar() {
		deleteLayout.setVisibility(View.GONE);
	}

	private void setDeleteBarNormal() {
		deleteLayout.setBackgroundResource(R.drawable.gradient);
		deleteIcon.setBackgroundResource(R.drawable.delete);
	}

	private void setDeleteBarSelected() {
		deleteLayout.setBackgroundResource(R.drawable.gradient_selected);
		deleteIcon.setBackgroundResource(R.drawable.delete_selected);
	}
	
	/**
	 * Opens the photo-picking state: the three slot buttons show with Yes and Cancel, the other
	 * main buttons hide and the text overlay stops taking touches. The caller sets currentMode to
	 * "camera" first, since this helper does not.
	 */
	private void enterPhotoMode() {
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		
		yesButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		
		imgOneButton.setVisibility(View.VISIBLE);
		imgTwoButton.setVisibility(View.VISIBLE);
		imgThreeButton.setVisibility(View.VISIBLE);

		cameraButton.setVisibility(View.GONE);
		effectsButton.setVisibility(View.GONE);
		emoticonsButton.setVisibility(View.GONE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		textButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
	}
	
	/**
	 * Confirms the camera mode: clears currentMode and brings the main buttons back, keeping any
	 * photos that were loaded. Nothing is undone here because each photo was already placed when
	 * it loaded.
	 */
	private void showMainMenu() {
		currentMode = "";
		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		
		imgOneButton.setVisibility(View.GONE);
		imgTwoButton.setVisibility(View.GONE);
		imgThreeButton.setVisibility(View.GONE);
		
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		textButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}
	
	/**
	 * Cancels the camera mode by emptying all three slots, including photos loaded before this
	 * visit. Each slot gets a freshly decoded transparent drawable, FIT_XY scaling and touch
	 * turned off, and the main buttons return; the originalPhoto and effect fields are not
	 * touched.
	 */
	private void resetPhotoSlots() {
		currentMode = "";
		photoOneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trans);
		photoTwoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trans);
		photoThreeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trans);
		photoOneView.setImageBitmap(photoOneBitmap);
		photoOneView.setScaleType(ScaleType.FIT_XY);
		photoTwoView.setImageBitmap(photoTwoBitmap);
		photoTwoView.setScaleType(ScaleType.FIT_XY);
		photoThreeView.setImageBitmap(photoThreeBitmap);
		photoThreeView.setScaleType(ScaleType.FIT_XY);

		photoOneView.setClickable(false);
		photoOneView.setEnabled(false);

		photoTwoView.setClickable(false);
		photoTwoView.setEnabled(false);

		photoThreeView.setClickable(false);
		photoThreeView.setEnabled(false);

		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);

		imgOneButton.setVisibility(View.GONE);
		imgTwoButton.setVisibility(View.GONE);
		imgThreeButton.setVisibility(View.GONE);
		
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		textButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}

	/**
	 * Effect mode shows only Yes and Cancel; the effect list itself is opened by showEffectPanel,
	 * which onClick calls right after this.
	 */
	private void enterEffectMode() {
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		
		yesButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);

		effectsButton.setVisibility(View.GONE);
		imgOneButton.setVisibility(View.GONE);
		imgTwoButton.setVisibility(View.GONE);
		imgThreeButton.setVisibility(View.GONE);

		cameraButton.setVisibility(View.GONE);
		emoticonsButton.setVisibility(View.GONE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		textButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		
		deleteButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
	}
	
	/**
	 * Emoticon mode also turns on touch for the stickers through setPhotoControlsEnabled, so they
	 * can be dragged while the panel is up.
	 */
	private void enterEmoticonMode() {
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		
		setPhotoControlsEnabled(true);
		
		yesButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		
		emoticonsButton.setVisibility(View.GONE);
		imgOneButton.setVisibility(View.GONE);
		imgTwoButton.setVisibility(View.GONE);
		imgThreeButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.GONE);
		effectsButton.setVisibility(View.GONE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		textButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
	}

	/**
	 * Keeps placed stickers where they are but turns off their touch, so they cannot be dragged
	 * again until emoticon mode is re-entered, and returns to the frame list and main buttons.
	 */
	private void confirmEmoticonMode() {
		currentMode = "";
		setPhotoControlsEnabled(false);

		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		showEditorPanel();
		
		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		imgOneButton.setVisibility(View.GONE);
		imgTwoButton.setVisibility(View.GONE);
		imgThreeButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		textButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}

	/**
	 * Confirms an effect by leaving the effect bitmaps on the slot views. photoXBitmap is not
	 * replaced, so the next effect is again computed from the loaded photo, and save captures what
	 * the views show.
	 */
	private void confirmEffectMode() {
		currentMode = "";
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		showEditorPanel();

		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		imgOneButton.setVisibility(View.GONE);
		imgTwoButton.setVisibility(View.GONE);
		imgThreeButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		textButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}

	/**
	 * Closes the emoticon panel and the delete bar without removing stickers; their positions and
	 * toggle flags stay as they are.
	 */
	private void cancelEmoticonMode() {
		currentMode = "";
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		menuFrameLayout.setVisibility(View.GONE);
		deleteLayout.setVisibility(View.GONE);
		showEditorPanel();
		
		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		imgOneButton.setVisibility(View.GONE);
		imgTwoButton.setVisibility(View.GONE);
		imgThreeButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		textButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}

	/**
	 * Puts each slot's originalPhoto back on its view, undoing whatever effect is shown. A slot
	 * that never loaded a photo has a null original, so its view is cleared.
	 */
	private void cancelEffectMode() {
		currentMode = "";
		photoOneView.setImageBitmap(originalPhotoOne);
		photoTwoView.setImageBitmap(originalPhotoTwo);
		photoThreeView.setImageBitmap(originalPhotoThree);
		
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		showEditorPanel();
		
		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		imgOneButton.setVisibility(View.GONE);
		imgTwoButton.setVisibility(View.GONE);
		imgThreeButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		textButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}

	/**
	 * Text mode raises the text overlay above its siblings and lets it take touches; onClick opens
	 * showTextDialog right after, so Yes and Cancel are already in place behind the dialog.
	 */
	private void enterTextMode() {
		textImageView.bringToFront();
		textImageView.refreshDrawableState();
		textImageView.setEnabled(true);
		textImageView.setClickable(true);
		
		yesButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		
		emoticonsButton.setVisibility(View.GONE);
		imgOneButton.setVisibility(View.GONE);
		imgTwoButton.setVisibility(View.GONE);
		imgThreeButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		effectsButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
	}
	
	/**
	 * Confirming keeps the rendered text on the overlay, turns off its touch and returns to the
	 * frame list.
	 */
	private void confirmTextMode() {
		currentMode = "";
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		showEditorPanel();
		
		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		
		imgOneButton.setVisibility(View.GONE);
		imgTwoButton.setVisibility(View.GONE);
		imgThreeButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}

	/**
	 * Cancelling removes the text image from the overlay, but textContent and the style fields
	 * keep their values, so the next dialog opens with them.
	 */
	private void cancelTextMode() {
		currentMode = "";
		textImageView.setImageBitmap(null);
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		showEditorPanel();
		
		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		imgOneButton.setVisibility(View.GONE);
		imgTwoButton.setVisibility(View.GONE);
		imgThreeButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}

	/**
	 * Builds the text dialog each time it is opened: it loads 16 asset fonts onto the style
	 * buttons, restores the last confirmed text and style into the editor, and wires the style,
	 * color, Yes and Cancel buttons. Style, font and color taps write straight to the activity
	 * fields, while only Yes stores the text and renders it through renderTextBitmap onto
	 * textImageView.
	 */
	private void showTextDialog() {
		final Dialog textDialog = new Dialog(TripleEditorActivity.this);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.setContentView(R.layout.text_layout);
		textDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_cornor);

		Button boldBtn = (Button) textDialog.findViewById(R.id.bold_btn);
		Button italicBtn = (Button) textDialog.findViewById(R.id.italic_btn);
		Button underlineBtn = (Button) textDialog.findViewById(R.id.underline_btn);
		Button colorBtn = (Button) textDialog.findViewById(R.id.color_btn);

		Button yesBtn = (Button) textDialog.findViewById(R.id.btn_yes);
		Button cancelBtn = (Button) textDialog.findViewById(R.id.btn_cancle);

		Button style1 = (Button) textDialog.findViewById(R.id.style_btn1);
		Button style2 = (Button) textDialog.findViewById(R.id.style_btn2);
		Button style3 = (Button) textDialog.findViewById(R.id.style_btn3);
		Button style4 = (Button) textDialog.findViewById(R.id.style_btn4);
		Button style5 = (Button) textDialog.findViewById(R.id.style_btn5);
		Button style6 = (Button) textDialog.findViewById(R.id.style_btn6);
		Button style7 = (Button) textDialog.findViewById(R.id.style_btn7);
		Button style8 = (Button) textDialog.findViewById(R.id.style_btn8);
		Button style9 = (Button) textDialog.findViewById(R.id.style_btn9);
		Button style10 = (Button) textDialog.findViewById(R.id.style_btn10);
		Button style11 = (Button) textDialog.findViewById(R.id.style_btn11);
		Button style12 = (Button) textDialog.findViewById(R.id.style_btn12);
		Button style13 = (Button) textDialog.findViewById(R.id.style_btn13);
		Button style14 = (Button) textDialog.findViewById(R.id.style_btn14);
		Button style15 = (Button) textDialog.findViewById(R.id.style_btn15);
		Button style16 = (Button) textDialog.findViewById(R.id.style_btn16);

		// Every font is read from the assets again on each opening of the dialog, and each style
		// button shows the font it applies.
		final Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
		final Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/Allura-Regular.otf");
		final Typeface font3 = Typeface.createFromAsset(getAssets(), "fonts/black_jack.ttf");
		final Typeface font4 = Typeface.createFromAsset(getAssets(), "fonts/cac_champagne.ttf");
		final Typeface font5 = Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Regular.otf");
		final Typeface font6 = Typeface.createFromAsset(getAssets(), "fonts/daniel.ttf");
		final Typeface font7 = Typeface.createFromAsset(getAssets(), "fonts/GoodDog.otf");
		final Typeface font8 = Typeface.createFromAsset(getAssets(), "fonts/GrandHotel-Regular.otf");
		final Typeface font9 = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.otf");
		final Typeface font10 = Typeface.createFromAsset(getAssets(), "fonts/horrendo.ttf");
		final Typeface font11 = Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.otf");
		final Typeface font12 = Typeface.createFromAsset(getAssets(), "fonts/LearningCurve_OT.otf");
		final Typeface font13 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico-Regular.ttf");
		final Typeface font14 = Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf");
		final Typeface font15 = Typeface.createFromAsset(getAssets(), "fonts/Zapfino.ttf");
		final Typeface font16 = Typeface.createFromAsset(getAssets(), "fonts/Windsong.ttf");

		style1.setTypeface(font1);
		style2.setTypeface(font2);
		style3.setTypeface(font3);
		style4.setTypeface(font4);
		style5.setTypeface(font5);
		style6.setTypeface(font6);
		style7.setTypeface(font7);
		style8.setTypeface(font8);
		style9.setTypeface(font9);
		style10.setTypeface(font10);
		style11.setTypeface(font11);
		style12.setTypeface(font12);
		style13.setTypeface(font13);
		style14.setTypeface(font14);
		style15.setTypeface(font15);
		style16.setTypeface(font16);

		// The editor gets a fully transparent background; tf is the oblique fallback font used for
		// a first-time dialog and when italic is turned off with no font picked.
		final EditText editor = (EditText) textDialog.findViewById(R.id.main_edittext);
		editor.setBackgroundColor(0x00000000);
		final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_Olique.ttf");
		// A previous Yes left textContent set, so the editor is restored with its text, color and
		// bold and italic combination, on the picked font or, with none picked, on the default
		// family. With neither flag on, the typeface is left as the layout gives it.
		if (textContent != null) {
			editor.setText(textContent);
			editor.setTextColor(textColor);
			if (boldFlag == 1 && italicFlag == 1) {
				if (textTypeface != null) {
					editor.setTypeface(textTypeface, Typeface.BOLD_ITALIC);
				} else {
					editor.setTypeface(null, Typeface.BOLD_ITALIC);
				}
			} else if (boldFlag == 1) {
				if (textTypeface != null) {
					editor.setTypeface(textTypeface, Typeface.BOLD);
				} else {
					editor.setTypeface(null, Typeface.BOLD);
				}
			} else if (italicFlag == 1) {
				if (textTypeface != null) {
					editor.setTypeface(textTypeface, Typeface.ITALIC);
				} else {
					editor.setTypeface(null, Typeface.ITALIC);
				}
			}
			// Underline is a paint flag rather than a typeface style, so it is OR-ed into the
			// editor's existing flags.
			if (underlineFlag == 1) {
				editor.setPaintFlags(editor.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}
		} else {
			editor.setTypeface(tf);
		}

		// Not cancelable, so the dialog closes only through its own Yes or Cancel buttons.
		textDialog.setCancelable(false);
		textDialog.show();
		
		// A confirmed color changes textColor at once through showColorPicker; the editor shows it
		// now and renderTextBitmap uses it on Yes.
		colorBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showColorPicker(editor);
				logEditorEvent(AppState.moodTitle, "color_picker");
			}
		});
		
		// Bold toggles boldFlag and reapplies the typeface with the italic state kept. For
		// example, with italic on and bold off, a tap sets boldFlag to 1 and applies BOLD_ITALIC
		// to the picked font, or to the default family if none was picked.
		boldBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "bold_text");
				if (boldFlag == 0) {
					boldFlag = 1;
					if (textTypeface != null) {
						if (italicFlag != 1) {
							editor.setTypeface(textTypeface, Typeface.BOLD);
						} else {
							editor.setTypeface(textTypeface, Typeface.BOLD_ITALIC);
						}
					} else {
						if (italicFlag != 1) {
							editor.setTypeface(null, Typeface.BOLD);
						} else {
							editor.setTypeface(null, Typeface.BOLD_ITALIC);
						}
					}

				} else if (boldFlag == 1) {
					boldFlag = 0;
					if (textTypeface != null) {
						if (italicFlag == 1) {
							editor.setTypeface(textTypeface, Typeface.ITALIC);
						} else {
							editor.setTypeface(textTypeface, Typeface.NORMAL);
						}
					} else {
						if (italicFlag == 1) {
							editor.setTypeface(null, Typeface.ITALIC);
						} else {
							editor.setTypeface(null, Typeface.NORMAL);
						}
					}

				}
			}
		});

		// Italic mirrors the bold handler, except that turning it off with no font picked falls
		// back to tf rather than to the default typeface.
		italicBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "italic_bold_text");
				if (italicFlag == 0) {
					italicFlag = 1;
					if (textTypeface != null) {
						if (boldFlag == 1) {
							editor.setTypeface(textTypeface, Typeface.BOLD_ITALIC);
						} else { 
							editor.setTypeface(textTypeface, Typeface.ITALIC);
						}
					} else {
						if (boldFlag == 1) {
							editor.setTypeface(null, Typeface.BOLD_ITALIC);
						} else { 
							editor.setTypeface(null, Typeface.ITALIC);
						}
					}

				} else if (italicFlag == 1) {
					italicFlag = 0;
					if (textTypeface != null) {
						if (boldFlag == 1) {
							editor.setTypeface(textTypeface, Typeface.BOLD);
						} else {
							editor.setTypeface(textTypeface, Typeface.NORMAL);
						}
					} else {
						if (boldFlag == 1) {
							editor.setTypeface(tf, Typeface.BOLD);
						} else {
							editor.setTypeface(tf, Typeface.NORMAL);
						}
					}

				}
			}
		});
		// Underline is added with OR and removed with AND NOT on the editor's paint flags, so the
		// editor's other paint flags are left as they were.
		underlineBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "underline_text");
				if (underlineFlag == 0) {
					underlineFlag = 1;
					editor.setPaintFlags(editor.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

				} else if (underlineFlag == 1) {
					underlineFlag = 0;
					editor.setPaintFlags(editor.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				}
			}
		});

		// Each style button applies its font with the current bold and italic flags and stores it
		// in textTypeface for renderTextBitmap; this is style 1, and styles 2 to 16 repeat it with
		// their own font.
		style1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font1");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font1, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font1, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font1, Typeface.ITALIC);
				} else {
					editor.setTypeface(font1);
				}
				textTypeface = font1;
			}
		});

		// Style 2, the same handling with font2.
		style2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font2");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font2, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font2, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font2, Typeface.ITALIC);
				} else {
					editor.setTypeface(font2);
				}
				textTypeface = font2;
			}
		});

		// Style 3, the same handling with font3.
		style3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font3");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font3, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font3, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font3, Typeface.ITALIC);
				} else {
					editor.setTypeface(font3);
				}
				textTypeface = font3;
			}
		});

		// Style 4, the same handling with font4.
		style4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font4");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font4, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font4, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font4, Typeface.ITALIC);
				} else {
					editor.setTypeface(font4);
				}
				textTypeface = font4;
			}
		});

		// Style 5, the same handling with font5.
		style5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font5");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font5, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font5, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font5, Typeface.ITALIC);
				} else {
					editor.setTypeface(font5);
				}
				textTypeface = font5;
			}
		});

		// Style 6, the same handling with font6.
		style6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font6");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font6, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font6, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font6, Typeface.ITALIC);
				} else {
					editor.setTypeface(font6);
				}
				textTypeface = font6;
			}
		});

		// Style 7, the same handling with font7.
		style7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font7");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font7, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font7, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font7, Typeface.ITALIC);
				} else {
					editor.setTypeface(font7);
				}
				textTypeface = font7;
			}
		});

		// Style 8, the same handling with font8.
		style8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font8");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font8, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font8, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font8, Typeface.ITALIC);
				} else {
					editor.setTypeface(font8);
				}
				textTypeface = font8;
			}
		});

		// Style 9, the same handling with font9.
		style9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font9");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font9, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font9, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font9, Typeface.ITALIC);
				} else {
					editor.setTypeface(font9);
				}
				textTypeface = font9;
			}
		});

		// Style 10, the same handling with font10.
		style10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font10");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font10, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font10, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font10, Typeface.ITALIC);
				} else {
					editor.setTypeface(font10);
				}
				textTypeface = font10;
			}
		});

		// Style 11, the same handling with font11.
		style11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font11");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font11, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font11, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font11, Typeface.ITALIC);
				} else {
					editor.setTypeface(font11);
				}
				textTypeface = font11;
			}
		});

		// Style 12, the same handling with font12.
		style12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font12");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font12, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font12, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font12, Typeface.ITALIC);
				} else {
					editor.setTypeface(font12);
				}
				textTypeface = font12;
			}
		});
		// Style 13, the same handling with font13.
		style13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font13");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font13, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font13, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font13, Typeface.ITALIC);
				} else {
					editor.setTypeface(font13);
				}
				textTypeface = font13;
			}
		});

		// Style 14, the same handling with font14.
		style14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font14");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font14, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font14, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font14, Typeface.ITALIC);
				} else {
					editor.setTypeface(font14);
				}
				textTypeface = font14;
			}
		});
		// Style 15, the same handling with font15.
		style15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font15");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font15, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font15, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font15, Typeface.ITALIC);
				} else {
					editor.setTypeface(font15);
				}
				textTypeface = font15;
			}
		});
		// Style 16, the last font button; textTypeface keeps whichever style was tapped last.
		style16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "font16");
				if (boldFlag == 1 && italicFlag == 1) {
					editor.setTypeface(font16, Typeface.BOLD_ITALIC);
				} else if (boldFlag == 1) {
					editor.setTypeface(font16, Typeface.BOLD);
				} else if (italicFlag == 1) {
					editor.setTypeface(font16, Typeface.ITALIC);
				} else {
					editor.setTypeface(font16);
				}
				textTypeface = font16;
			}
		});

		// Yes stores the text and renders it into a display-sized bitmap; the editor is read after
		// dismiss, which still works because the view object remains. An empty text still gives a
		// transparent full-size bitmap on the overlay, and max zoom 8 is twice the 4 allowed on
		// photo slots.
		yesBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "text_select");
				textDialog.dismiss();
				textContent = editor.getText().toString();
				BitmapDrawable textBd = new BitmapDrawable(renderTextBitmap(textContent));
				textDrawable = textBd;
				textImageView.setImageDrawable(textDrawable);
				textImageView.setMaxZoom(8.0f);
			}
		});

		// Cancel only closes the dialog; style, font and color taps made in it stay in the fields.
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEditorEvent(AppState.moodTitle, "text_cancel");
				textDialog.dismiss();
			}
		});
	}

	/**
	 * Asks for the photo source for the selected slot. Camera needs both the camera and storage
	 * flags, gallery only storage; when one is missing it is requested instead, and the matching
	 * result code in onRequestPermissionsResult finishes the action.
	 */
	private void showSourceDialog(Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_layout);

		// A transparent window, so only the layout's own camera and gallery images show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		ImageView camera = (ImageView) dialog.findViewById(R.id.dialog_img_camera);
		ImageView gallery = (ImageView) dialog.findViewById(R.id.dialog_img_gallery);

		
		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With camera missing, only camera is requested, with code 0; storage is asked for
				// only once camera is held, with pendingPermissionAction 1 so that its grant opens
				// the camera.
				if (cameraGranted && storageGranted) {

					openCamera();

				} else {

					if (!cameraGranted) {
						// If the system already reports the permission while the cached flag is
						// false, no request goes out and the tap only closes the dialog.
						if (ContextCompat.checkSelfPermission(TripleEditorActivity.this,
								Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(TripleEditorActivity.this,
									new String[]{Manifest.permission.CAMERA},
									0);
						}

					} else if (!storageGranted) {
						pendingPermissionAction = 1;
						if (ContextCompat.checkSelfPermission(TripleEditorActivity.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(TripleEditorActivity.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									1);
						}

					}


				}

				// The dialog closes in every branch, whether the camera opened or a request went
				// out.
				dialog.dismiss();
			}
		});

		gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gallery needs storage only. Its request uses code 1 with
				// pendingPermissionAction set to 0.
				if (storageGranted) {

					openGallery();

				} else {

					if (!storageGranted) {
						pendingPermissionAction = 0;
						if (ContextCompat.checkSelfPermission(TripleEditorActivity.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(TripleEditorActivity.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									1);
						}

					}


				}

				dialog.dismiss();
			}
		});

		// Back in this dialog ends the whole editor, not only the dialog. The listener returns
		// true for every key, so all key events are consumed while the dialog is up.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					finish();
					dialog.dismiss();
				}

				return true;
			}
		});

		dialog.show();

	}

	/**
	 * Frees the selected slot's current bitmap and starts LoadImageTask for the URI. Gallery picks
	 * and camera files on API 19 and below both come through here; pickMode decides how the task
	 * decodes.
	 */
	private void loadImageFromUri(final Uri imageUri) {
		if (selectedPhotoSlot == 1) {
			Drawable drawable = photoOneView.getDrawable();

			if (drawable != null && drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) photoOneView.getDrawable();
				if (bitmapDrawable.getBitmap() != null) {
					// The old bitmap is recycled before the new one loads. photoOneBitmap and
					// originalPhotoOne may still point to it until onPostExecute reassigns or clears them,
					// and slot values outside 1 to 3 clear nothing.
					bitmapDrawable.getBitmap().recycle();
				}
			}

			// The view is emptied right after the recycle, so it never tries to draw the recycled
			// bitmap while the load runs.
			photoOneView.setImageDrawable(null);
		} else if (selectedPhotoSlot == 2) {
			Drawable drawable = photoTwoView.getDrawable();

			if (drawable != null && drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) photoTwoView.getDrawable();
				if (bitmapDrawable.getBitmap() != null) {
					bitmapDrawable.getBitmap().recycle();
				}
			}

			photoTwoView.setImageDrawable(null);
		} else if (selectedPhotoSlot == 3) {
			Drawable drawable = photoThreeView.getDrawable();

			if (drawable != null && drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) photoThreeView.getDrawable();
				if (bitmapDrawable.getBitmap() != null) {
					bitmapDrawable.getBitmap().recycle();
				}
			}

			photoThreeView.setImageDrawable(null);
		}

		// Called on the UI thread; the task shows progressDialog before it decodes in the
		// background.
		new LoadImageTask().execute(imageUri);
	}
	
	/**
	 * Decodes one image off the UI thread and places it into the slot named by selectedPhotoSlot
	 * when the result arrives.
	 */
	class LoadImageTask extends AsyncTask<Uri, Object, Bitmap> implements
	DialogInterface.OnCancelListener {
		private Uri imageUri;

		// Decode image in background.
		@Override
		protected Bitmap doInBackground(Uri... params) {

			// The URI is kept so the failure toast in onPostExecute can name it.
			imageUri = params[0];

			Bitmap bmp = null;
			try {
				// Gallery picks are read at full size through the content resolver. Camera files
				// are read from their path at 1/8 per side, so a 3264 by 2448 photo comes out 408
				// by 306. Any exception leaves bmp null, which onPostExecute treats as a failure.
				if (pickMode.equalsIgnoreCase("1")) {
					bmp = MediaStore.Images.Media.getBitmap(
							getContentResolver(), imageUri);
				} else if (pickMode.equalsIgnoreCase("2")) {
					BitmapFactory.Options bitOpt = new BitmapFactory.Options();
					bitOpt.inSampleSize = 8;
					// decodeFile needs a plain file path, which the file URI from getOutputUri
					// supplies through getPath.
					bmp = BitmapFactory.decodeFile(imageUri.getPath(), bitOpt);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return bmp;

		}

		// Attach the image bitmap to an ImageView
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The dialog is hidden before the result is used, for success and failure alike.
			progressDialog.hide();
			if (result != null) {
				try {

					// The decoded bitmap goes through AppUtils.scaleBitmap with 500 before use;
					// the slot then gets MATRIX scaling, zoom up to 4 and touch turned on.
					loadedBitmap = AppUtils.scaleBitmap(result, 500);
					if (selectedPhotoSlot == 1) {
						photoOneBitmap = loadedBitmap;
						originalPhotoOne = loadedBitmap;
						photoOneView.setImageBitmap(photoOneBitmap);
						photoOneView.setScaleType(ScaleType.MATRIX);
						photoOneView.setMaxZoom(4.0f);

						photoOneView.setClickable(true);
						photoOneView.setEnabled(true);
					} else if (selectedPhotoSlot == 2) {
						photoTwoBitmap = loadedBitmap;
						originalPhotoTwo = loadedBitmap;
						photoTwoView.setImageBitmap(photoTwoBitmap);
						photoTwoView.setScaleType(ScaleType.MATRIX);
						photoTwoView.setMaxZoom(4.0f);
						photoTwoView.setClickable(true);
						photoTwoView.setEnabled(true);
					} else if (selectedPhotoSlot == 3) {
						photoThreeBitmap = loadedBitmap;
						originalPhotoThree = loadedBitmap;
						photoThreeView.setImageBitmap(photoThreeBitmap);
						photoThreeView.setScaleType(ScaleType.MATRIX);
						photoThreeView.setMaxZoom(4.0f);
						photoThreeView.setClickable(true);
						photoThreeView.setEnabled(true);
					}
					// Each successful load offers the prisma step for the same slot; its Yes sends
					// the slot's bitmap out, and the result returns with code 10, 11 or 12.
					showPrismaDialog(
							TripleEditorActivity.this,
							"Do you want prisma effect on your selected image?");

				} catch (Exception e) {
				}

			} else {
				// Shown when decoding failed or pickMode matched neither source. The slot's
				// recycled photo is dropped.
				if (selectedPhotoSlot == 1) {
					photoOneBitmap = originalPhotoOne = null;
				} else if (selectedPhotoSlot == 2) {
					photoTwoBitmap = originalPhotoTwo = null;
				} else if (selectedPhotoSlot == 3) {
					photoThreeBitmap = originalPhotoThree = null;
				}
				Toast.makeText(TripleEditorActivity.this,
						"Failed to load image " + imageUri, Toast.LENGTH_SHORT)
				.show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
		}
	}

	/**
	 * Turns touch on or off for all 20 draggable emoticon views. A disabled view's OnTouchListener
	 * is not called, so stickers can be dragged only while this is on.
	 */
	private void setPhotoControlsEnabled(boolean enabled) {
		draggableEmoticon1.setEnabled(enabled);
		draggableEmoticon1.setClickable(enabled);
		draggableEmoticon2.setEnabled(enabled);
		draggableEmoticon2.setClickable(enabled);
		draggableEmoticon3.setEnabled(enabled);
		draggableEmoticon3.setClickable(enabled);
		draggableEmoticon4.setEnabled(enabled);
		draggableEmoticon4.setClickable(enabled);
		draggableEmoticon5.setEnabled(enabled);
		draggableEmoticon5.setClickable(enabled);
		draggableEmoticon6.setEnabled(enabled);
		draggableEmoticon6.setClickable(enabled);
		draggableEmoticon7.setEnabled(enabled);
		draggableEmoticon7.setClickable(enabled);
		draggableEmoticon8.setEnabled(enabled);
		draggableEmoticon8.setClickable(enabled);
		draggableEmoticon9.setEnabled(enabled);
		draggableEmoticon9.setClickable(enabled);
		draggableEmoticon10.setEnabled(enabled);
		draggableEmoticon10.setClickable(enabled);
		draggableEmoticon11.setEnabled(enabled);
		draggableEmoticon11.setClickable(enabled);
		draggableEmoticon12.setEnabled(enabled);
		draggableEmoticon12.setClickable(enabled);
		draggableEmoticon13.setEnabled(enabled);
		draggableEmoticon13.setClickable(enabled);
		draggableEmoticon14.setEnabled(enabled);
		draggableEmoticon14.setClickable(enabled);
		draggableEmoticon15.setEnabled(enabled);
		draggableEmoticon15.setClickable(enabled);
		draggableEmoticon16.setEnabled(enabled);
		draggableEmoticon16.setClickable(enabled);
		draggableEmoticon17.setEnabled(enabled);
		draggableEmoticon17.setClickable(enabled);
		draggableEmoticon18.setEnabled(enabled);
		draggableEmoticon18.setClickable(enabled);
		draggableEmoticon19.setEnabled(enabled);
		draggableEmoticon19.setClickable(enabled);
		draggableEmoticon20.setEnabled(enabled);
		draggableEmoticon20.setClickable(enabled);
	}

	/**
	 * Creates an empty temporary file in the app's external Pictures folder for the camera to
	 * write to, named JPEG_ plus a timestamp to the second plus the random digits createTempFile
	 * adds, so two captures in one second still get different files. The absolute path is kept for
	 * processCapturedImage.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		// getExternalFilesDir is private to the app; if it returns null, createTempFile falls back
		// to the default temporary directory.
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				storageDir /* directory */
				);

		// Remember the path for reading the captured image later
		currentImagePath = image.getAbsolutePath();
		return image;
	}

	/** Creates the output file for a captured image in the public Pictures folder (type 1 only). */
	private static File createOutputFile(int type) {
		// Files go to a PhotoFrames folder under the public Pictures directory; null comes back if
		// that folder cannot be made.
		File imagesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoFrames");
		if (!imagesFolder.exists()) {
			if (!imagesFolder.mkdirs()) {
				Log.d("PhotoFrames", "Oops! Failed create " + "PhotoFrames" + " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File mediaFile;
		// The name is IMG_ plus the timestamp to the second, so two calls in the same second give
		// the same file.
		if (type == 1) {
			mediaFile = new File(imagesFolder.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		} else {
			return null;
		}

		return mediaFile;
	}

	/**
	 * Opens a chooser for any image content and sets pickMode "1" so LoadImageTask reads the
	 * result through the content resolver; the result returns with request code 99.
	 */
	private void openGallery() { 
		logEditorEvent(AppState.moodTitle, "gallery31");
		pickMode = "1";
		Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pickIntent.setType("image/*");
		startActivityForResult(Intent.createChooser(pickIntent, "Choose a Picture"), 99);
	}

	/** Launches the camera to capture a photo for the selected slot. */
	private void openCamera() {
		// pickMode "2" matters only on API 19 and below, where the result is decoded from
		// cameraUri's file path; later versions go through processCapturedImage instead.
		logEditorEvent(AppState.moodTitle, "camera31");
		pickMode = "2";
		// Up to API 19 a plain file URI in the public folder is handed to the camera app; from API
		// 20 a FileProvider content URI for an app-private file is used.
		if (Build.VERSION.SDK_INT <= 19) {

			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// create a file to save the image
			cameraUri = getOutputUri(1);
			// set the image file name
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(takePictureIntent, 100);
		} else {
			// Without an activity to handle the intent, or if the file cannot be created, nothing
			// is launched and no message is shown.
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Ensure that there's a camera activity to handle the intent
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				try {
					photoFile = createImageFile();
				} catch (IOException ex) {
					// Error occurred while creating the File
				}
				// Continue only if the File was successfully created
				if (photoFile != null) {
					// The authority string must match the FileProvider declared for the app, or
					// getUriForFile throws.
					Uri photoURI = FileProvider.getUriForFile(this,
							"com.selrirex.mountainsdualframes.fileprovider",
							photoFile);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
					startActivityForResult(takePictureIntent, 100);
				}
			}

		}
	}

	/**
	 * Reads the file the camera wrote at currentImagePath, rotates it by its EXIF orientation and
	 * puts it into the selected slot, then offers the prisma step. Each slot is scaled to the full
	 * display size first and then rotated, so with a 1080 by 1920 display and a 90 degree tag the
	 * slot gets a 1920 by 1080 bitmap.
	 */
	private void processCapturedImage() {
		// currentImagePath is a bare absolute path, so the parsed URI's path is that same file
		// path.
		Uri tmpUri = Uri.parse(currentImagePath);

		File file = new File(tmpUri.getPath());
		float rotationAngle = getExifRotation(this, tmpUri, currentImagePath);

		Matrix matrix = new Matrix();
		// A rotation of 0 leaves the matrix as identity, so untagged photos are only scaled.
		matrix.postRotate(rotationAngle);

		// The stream is closed by try-with-resources; a read failure shows a toast and leaves the
		// slot as it was.
		try (FileInputStream fileStream = new FileInputStream(file)) {
			loadedBitmap = AppUtils.scaleBitmap(BitmapFactory.decodeStream(fileStream), 500);
			if (selectedPhotoSlot == 1) {
				
				photoOneBitmap = loadedBitmap;
				// The fields end up holding the rotated copy the view shows. Effects read
				// photoOneBitmap and effect-cancel restores originalPhotoOne, so both keep its turn.
				originalPhotoOne = loadedBitmap;
				// toCrop is the display-sized copy and the input to the rotation below.
				Bitmap toCrop = Bitmap.createScaledBitmap(photoOneBitmap, canvasWidth,
						canvasHeight, true);
				Bitmap rotatedBitmap = Bitmap.createBitmap(toCrop, 0, 0,
						toCrop.getWidth(), toCrop.getHeight(), matrix, true);

				photoOneBitmap = rotatedBitmap;
				originalPhotoOne = rotatedBitmap;
				photoOneView.setImageBitmap(rotatedBitmap);
				photoOneView.setScaleType(ScaleType.MATRIX);
				photoOneView.setMaxZoom(4.0f);
				photoOneView.setClickable(true);
				photoOneView.setEnabled(true);
			} else if (selectedPhotoSlot == 2) {
				
				// Slot 2 follows the same scale-then-rotate steps with its own fields.
				photoTwoBitmap = loadedBitmap;
				originalPhotoTwo = loadedBitmap;
				Bitmap toCrop = Bitmap.createScaledBitmap(photoTwoBitmap, canvasWidth,
						canvasHeight, true);
				Bitmap rotatedBitmap = Bitmap.createBitmap(toCrop, 0, 0,
						toCrop.getWidth(), toCrop.getHeight(), matrix, true);

				photoTwoBitmap = rotatedBitmap;
				originalPhotoTwo = rotatedBitmap;
				photoTwoView.setImageBitmap(rotatedBitmap);
				photoTwoView.setScaleType(ScaleType.MATRIX);
				photoTwoView.setMaxZoom(4.0f);
				photoTwoView.setClickable(true);
				photoTwoView.setEnabled(true);
			} else if (selectedPhotoSlot == 3) {
				
				// Slot 3 likewise; with any other slot value the image is decoded but placed
				// nowhere.
				photoThreeBitmap = loadedBitmap;
				originalPhotoThree = loadedBitmap;
				Bitmap toCrop = Bitmap.createScaledBitmap(photoThreeBitmap, canvasWidth,
						canvasHeight, true);
				Bitmap rotatedBitmap = Bitmap.createBitmap(toCrop, 0, 0,
						toCrop.getWidth(), toCrop.getHeight(), matrix, true);

				photoThreeBitmap = rotatedBitmap;
				originalPhotoThree = rotatedBitmap;
				photoThreeView.setImageBitmap(rotatedBitmap);
				photoThreeView.setScaleType(ScaleType.MATRIX);
				photoThreeView.setMaxZoom(4.0f);
				photoThreeView.setClickable(true);
				photoThreeView.setEnabled(true);
			}
			showPrismaDialog(TripleEditorActivity.this, "Do you want prisma effect on your selected image?");
		} catch (IOException e) {
			Toast.makeText(TripleEditorActivity.this, "Failed to load image " + tmpUri, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Frame-list state: only the frame list is visible, and the effect and emoticon lists are
	 * hidden.
	 */
	private void showEditorPanel() {
		frameLayout.setVisibility(View.VISIBLE);
		effectsListLayout.setVisibility(View.GONE);
		controlListLayout.setVisibility(View.GONE);
	}

	/**
	 * Opens the effect list with sticker touch off. The 21 effect buttons get their thumbnail
	 * backgrounds here, and clearEffectBackgrounds removes them again when the emoticon panel
	 * opens.
	 */
	private void showEffectPanel() {
		clearEmoticonBackgrounds();
		setPhotoControlsEnabled(false);
		frameLayout.setVisibility(View.GONE);
		effectsListLayout.setVisibility(View.VISIBLE);
		controlListLayout.setVisibility(View.GONE);

		effectButton1.setBackgroundResource(R.drawable.u1);
		effectButton2.setBackgroundResource(R.drawable.u2);
		effectButton3.setBackgroundResource(R.drawable.u3);
		effectButton4.setBackgroundResource(R.drawable.u4);
		effectButton5.setBackgroundResource(R.drawable.u5);
		effectButton6.setBackgroundResource(R.drawable.u6);
		effectButton7.setBackgroundResource(R.drawable.u7);
		effectButton8.setBackgroundResource(R.drawable.u8);
		effectButton9.setBackgroundResource(R.drawable.u9);
		effectButton10.setBackgroundResource(R.drawable.u10);
		effectButton11.setBackgroundResource(R.drawable.u11);
		effectButton12.setBackgroundResource(R.drawable.u12);
		effectButton13.setBackgroundResource(R.drawable.u13);
		effectButton14.setBackgroundResource(R.drawable.u14);
		effectButton15.setBackgroundResource(R.drawable.u15);
		effectButton16.setBackgroundResource(R.drawable.u16);
		effectButton17.setBackgroundResource(R.drawable.u17);
		effectButton18.setBackgroundResource(R.drawable.u18);
		effectButton19.setBackgroundResource(R.drawable.u19);
		effectButton20.setBackgroundResource(R.drawable.u20);
		effectButton21.setBackgroundResource(R.drawable.u21);
	}
	
	/**
	 * Resource 0 removes each button's background.
	 */
	private void clearEffectBackgrounds() {
		effectButton1.setBackgroundResource(0);
		effectButton2.setBackgroundResource(0);
		effectButton3.setBackgroundResource(0);
		effectButton4.setBackgroundResource(0);
		effectButton5.setBackgroundResource(0);
		effectButton6.setBackgroundResource(0);
		effectButton7.setBackgroundResource(0);
		effectButton8.setBackgroundResource(0);
		effectButton9.setBackgroundResource(0);
		effectButton10.setBackgroundResource(0);
		effectButton11.setBackgroundResource(0);
		effectButton12.setBackgroundResource(0);
		effectButton13.setBackgroundResource(0);
		effectButton14.setBackgroundResource(0);
		effectButton15.setBackgroundResource(0);
		effectButton16.setBackgroundResource(0);
		effectButton17.setBackgroundResource(0);
		effectButton18.setBackgroundResource(0);
		effectButton19.setBackgroundResource(0);
		effectButton20.setBackgroundResource(0);
		effectButton21.setBackgroundResource(0);
	}

	/**
	 * Opens the emoticon list with sticker touch on and the menu frame shown, after clearing the
	 * effect thumbnails; the 20 thumbnail images are set again on each opening.
	 */
	private void showEmoticonPanel() {
		clearEffectBackgrounds();
		setPhotoControlsEnabled(true);
		frameLayout.setVisibility(View.GONE);
		effectsListLayout.setVisibility(View.GONE);
		controlListLayout.setVisibility(View.VISIBLE);
		menuFrameLayout.setVisibility(View.VISIBLE);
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
	 * Removes the backgrounds of the 20 thumbnails; called when the effect panel opens.
	 */
	private void clearEmoticonBackgrounds() {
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
	 * Reads the EXIF orientation tag of the file at mCurrentPhotoPath and returns the degrees
	 * passed to postRotate: 90, 180 or 270, else 0. imageUri is used only for a content-change
	 * notification. Any exception, such as an unreadable file, returns 0.
	 */
	public int getExifRotation(Context context, Uri imageUri, String mCurrentPhotoPath) {

		try {
			// notifyChange tells observers of imageUri that its content changed; it has no effect
			// on the value returned.
			context.getContentResolver().notifyChange(imageUri, null);
			File imageFile = new File(mCurrentPhotoPath);

			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			int rotate = 0;
			// A missing tag reads as ORIENTATION_NORMAL, and flip and transpose values fall
			// through to 0, so only pure rotations are corrected.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			}

			// Both values are logged at info level under TAG.
			Log.i(TAG, "Exif orientation: " + orientation);
			Log.i(TAG, "Rotate value: " + rotate);
			return rotate;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Binds the frame list, the photo container, the text overlay and the three photo slots, and
	 * registers this activity as click listener on the main and mode buttons. Slots start disabled
	 * with whatever photoXBitmap holds, which is null on first creation.
	 */
	private void bindMainViews() {  
		frameGallery = new FrameGallery(this);

		frameLayout = (LinearLayout) findViewById(R.id.frame_layout);
		frameScrollView = (HorizontalScrollView) findViewById(R.id.scv_frame);

		photoFrameLayout = (RelativeLayout) findViewById(R.id.photo_frame);
		// The text overlay starts without touch; only enterTextMode turns it on.
		textImageView = (TouchImageView) findViewById(R.id.image_text);
		textImageView.setEnabled(false);
		textImageView.setClickable(false);

		photoOneView = (TouchImageView) findViewById(R.id.image_photo_one);
		photoOneView.setImageBitmap(photoOneBitmap);
		photoOneView.setScaleType(ScaleType.FIT_XY);
		photoOneView.setClickable(false);
		photoOneView.setEnabled(false);

		photoTwoView = (TouchImageView) findViewById(R.id.image_photo_two);
		photoTwoView.setImageBitmap(photoTwoBitmap);
		photoTwoView.setScaleType(ScaleType.FIT_XY);
		photoTwoView.setClickable(false);
		photoTwoView.setEnabled(false);

		photoThreeView = (TouchImageView) findViewById(R.id.image_photo_three);
		photoThreeView.setImageBitmap(photoThreeBitmap);
		photoThreeView.setScaleType(ScaleType.FIT_XY);
		photoThreeView.setClickable(false);
		photoThreeView.setEnabled(false);

		// Every main button reports to this activity's onClick, which tells them apart by
		// identity.
		cameraButton = (Button) this.findViewById(R.id.btn_camera);
		cameraButton.setOnClickListener(this);

		imgOneButton = (Button) this.findViewById(R.id.btn_imgOne);
		imgOneButton.setOnClickListener(this);

		imgTwoButton = (Button) this.findViewById(R.id.btn_imgTwo);
		imgTwoButton.setOnClickListener(this);

		imgThreeButton = (Button) this.findViewById(R.id.btn_imgThree);
		imgThreeButton.setOnClickListener(this);

		saveButton = (Button) this.findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);

		textButton = (Button) this.findViewById(R.id.btn_text);
		textButton.setOnClickListener(this);

		effectsButton = (Button) this.findViewById(R.id.btn_effects);
		effectsButton.setOnClickListener(this);

		frameButton = (Button) this.findViewById(R.id.btn_frame);
		frameButton.setOnClickListener(this);

		yesButton = (Button) this.findViewById(R.id.btn_yes);
		yesButton.setOnClickListener(this);

		cancelButton = (Button) this.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);

		shareButton = (Button) this.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);

		emoticonsButton = (Button) this.findViewById(R.id.btn_emoticons);
		emoticonsButton.setOnClickListener(this);

		deleteButton = (Button) this.findViewById(R.id.btn_ImageDel);
		deleteButton.setOnClickListener(this);

		rateButton = (Button) this.findViewById(R.id.btn_rate);
		rateButton.setOnClickListener(this);

		moreButton = (Button) this.findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);
	}

	/**
	 * Binds the 21 effect buttons to onClick, which maps each to an EffectApplyTask number from
	 * "1" to "21".
	 */
	private void bindEffectButtons() {
		effectsListLayout = (LinearLayout) findViewById(R.id.effects_list);

		effectButton1 = (Button) this.findViewById(R.id.effect_1);
		effectButton1.setOnClickListener(this);

		effectButton2 = (Button) this.findViewById(R.id.effect_2);
		effectButton2.setOnClickListener(this);

		effectButton3 = (Button) this.findViewById(R.id.effect_3);
		effectButton3.setOnClickListener(this);

		effectButton4 = (Button) this.findViewById(R.id.effect_4);
		effectButton4.setOnClickListener(this);

		effectButton5 = (Button) this.findViewById(R.id.effect_5);
		effectButton5.setOnClickListener(this);

		effectButton6 = (Button) this.findViewById(R.id.effect_6);
		effectButton6.setOnClickListener(this);

		effectButton7 = (Button) this.findViewById(R.id.effect_7);
		effectButton7.setOnClickListener(this);

		effectButton8 = (Button) this.findViewById(R.id.effect_8);
		effectButton8.setOnClickListener(this);
		
		effectButton9 = (Button) this.findViewById(R.id.effect_9);
		effectButton9.setOnClickListener(this);

		effectButton10 = (Button) this.findViewById(R.id.effect_10);
		effectButton10.setOnClickListener(this);

		effectButton11 = (Button) this.findViewById(R.id.effect_11);
		effectButton11.setOnClickListener(this);

		effectButton12 = (Button) this.findViewById(R.id.effect_12);
		effectButton12.setOnClickListener(this);

		effectButton13 = (Button) this.findViewById(R.id.effect_13);
		effectButton13.setOnClickListener(this);

		effectButton14 = (Button) this.findViewById(R.id.effect_14);
		effectButton14.setOnClickListener(this);

		effectButton15 = (Button) this.findViewById(R.id.effect_15);
		effectButton15.setOnClickListener(this);

		effectButton16 = (Button) this.findViewById(R.id.effect_16);
		effectButton16.setOnClickListener(this);

		effectButton17 = (Button) this.findViewById(R.id.effect_17);
		effectButton17.setOnClickListener(this);

		effectButton18 = (Button) this.findViewById(R.id.effect_18);
		effectButton18.setOnClickListener(this);

		effectButton19 = (Button) this.findViewById(R.id.effect_19);
		effectButton19.setOnClickListener(this);

		effectButton20 = (Button) this.findViewById(R.id.effect_20);
		effectButton20.setOnClickListener(this);

		effectButton21 = (Button) this.findViewById(R.id.effect_21);
		effectButton21.setOnClickListener(this);
	}

	private void setFrameBackground() {
		// The frame is picked by resource name "tr_" followed by AppUtils.tripleFrame. If no
		// drawable has that name, getIdentifier returns 0.
		int id = getResources().getIdentifier("tr_" + AppUtils.tripleFrame, "drawable", getPackageName());
		// 700 by 525 is the same 4:3 ratio given to the canvas in onCreate. The frame becomes the
		// photo container's background, so it is drawn behind the slots and overlays.
		BitmapDrawable frameDrawable = new BitmapDrawable(AppUtils.decodeSampledResource(getResources(), id, 700, 525));
		photoFrameLayout.setBackground(frameDrawable);
	}
	
	/**
	 * Binds the emoticon list, the delete bar and the 20 thumbnails, and gives each of the 20
	 * draggable stickers its own touch listener. Each listener keeps its own touch points, moves
	 * its sticker with the finger and removes it when it is pushed above the delete line.
	 */
	private void bindControlViews() {
		controlListLayout = (LinearLayout) findViewById(R.id.control_list);
		
		menuFrameLayout = (RelativeLayout) findViewById(R.id.ll_menu_frame);
		deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);

		// control_0 is the delete icon inside the delete bar; its drawable changes with
		// setDeleteBarSelected and setDeleteBarNormal.
		deleteIcon = (ImageView) findViewById(R.id.control_0);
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

		draggableEmoticon1 = (ImageView) findViewById(R.id.img_control_1);
		// A drag moves the sticker by the finger's change since the last event. Event coordinates
		// are relative to the view, which has just moved, so the difference to DownPT is the step
		// since the previous event: with the sticker at x 200, a press at local x 40 and a move to
		// local x 50 puts it at 210, and the next event at the same finger spot reads local x 40
		// again, a step of 0.
		draggableEmoticon1.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for every action keeps the whole gesture on this view.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon1.getX(),
							draggableEmoticon1.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					// The delete bar appears on every move and disappears again on release.
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon1.setX((int) (StartPT.x + mv.x));
					draggableEmoticon1.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon1.getX(),
							draggableEmoticon1.getY());

					// A top edge more than 50 pixels above the parent's top removes the sticker:
					// it is hidden, its flag cleared and it is parked at 100, 100 for the next
					// time it is turned on. Anywhere else it stays shown with its flag set.
					if (draggableEmoticon1.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle1 = 0;
						draggableEmoticon1.setVisibility(View.GONE);
						draggableEmoticon1.setX(100);
						draggableEmoticon1.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle1 = 1;
						draggableEmoticon1.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon2 = (ImageView) findViewById(R.id.img_control_2);
		// Sticker 2 has the same drag and delete handling, using emoticonToggle2.
		draggableEmoticon2.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon2.getX(),
							draggableEmoticon2.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon2.setX((int) (StartPT.x + mv.x));
					draggableEmoticon2.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon2.getX(),
							draggableEmoticon2.getY());

					if (draggableEmoticon2.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle2 = 0;
						draggableEmoticon2.setVisibility(View.GONE);
						draggableEmoticon2.setX(100);
						draggableEmoticon2.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle2 = 1;
						draggableEmoticon2.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon3 = (ImageView) findViewById(R.id.img_control_3);
		// Sticker 3 has the same drag and delete handling, using emoticonToggle3.
		draggableEmoticon3.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon3.getX(),
							draggableEmoticon3.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon3.setX((int) (StartPT.x + mv.x));
					draggableEmoticon3.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon3.getX(),
							draggableEmoticon3.getY());

					if (draggableEmoticon3.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle3 = 0;
						draggableEmoticon3.setVisibility(View.GONE);
						draggableEmoticon3.setX(100);
						draggableEmoticon3.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle3 = 1;
						draggableEmoticon3.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon4 = (ImageView) findViewById(R.id.img_control_4);
		// Sticker 4 has the same drag and delete handling, using emoticonToggle4.
		draggableEmoticon4.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon4.getX(),
							draggableEmoticon4.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon4.setX((int) (StartPT.x + mv.x));
					draggableEmoticon4.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon4.getX(),
							draggableEmoticon4.getY());
					if (draggableEmoticon4.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle4 = 0;
						draggableEmoticon4.setVisibility(View.GONE);
						draggableEmoticon4.setX(100);
						draggableEmoticon4.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle4 = 1;
						draggableEmoticon4.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon5 = (ImageView) findViewById(R.id.img_control_5);
		// Sticker 5 has the same drag and delete handling, using emoticonToggle5.
		draggableEmoticon5.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility") 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon5.getX(),
							draggableEmoticon5.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon5.setX((int) (StartPT.x + mv.x));
					draggableEmoticon5.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon5.getX(),
							draggableEmoticon5.getY());
					if (draggableEmoticon5.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle5 = 0;
						draggableEmoticon5.setVisibility(View.GONE);
						draggableEmoticon5.setX(100);
						draggableEmoticon5.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle5 = 1;
						draggableEmoticon5.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon6 = (ImageView) findViewById(R.id.img_control_6);
		// Sticker 6 has the same drag and delete handling, using emoticonToggle6.
		draggableEmoticon6.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon6.getX(),
							draggableEmoticon6.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y);
					draggableEmoticon6.setX((int) (StartPT.x + mv.x));
					draggableEmoticon6.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon6.getX(),
							draggableEmoticon6.getY());
					if (draggableEmoticon6.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle6 = 0;
						draggableEmoticon6.setVisibility(View.GONE);
						draggableEmoticon6.setX(100);
						draggableEmoticon6.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle6 = 1;
						draggableEmoticon6.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon7 = (ImageView) findViewById(R.id.img_control_7);
		// Sticker 7 has the same drag and delete handling, using emoticonToggle7.
		draggableEmoticon7.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon7.getX(),
							draggableEmoticon7.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon7.setX((int) (StartPT.x + mv.x));
					draggableEmoticon7.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon7.getX(),
							draggableEmoticon7.getY());
					if (draggableEmoticon7.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle7 = 0;
						draggableEmoticon7.setVisibility(View.GONE);
						draggableEmoticon7.setX(100);
						draggableEmoticon7.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle7 = 1;
						draggableEmoticon7.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon8 = (ImageView) findViewById(R.id.img_control_8);
		// Sticker 8 has the same drag and delete handling, using emoticonToggle8.
		draggableEmoticon8.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon8.getX(),
							draggableEmoticon8.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon8.setX((int) (StartPT.x + mv.x));
					draggableEmoticon8.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon8.getX(),
							draggableEmoticon8.getY());
					if (draggableEmoticon8.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle8 = 0;
						draggableEmoticon8.setVisibility(View.GONE);
						draggableEmoticon8.setX(100);
						draggableEmoticon8.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle8 = 1;
						draggableEmoticon8.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon9 = (ImageView) findViewById(R.id.img_control_9);
		// Sticker 9 has the same drag and delete handling, using emoticonToggle9.
		draggableEmoticon9.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon9.getX(),
							draggableEmoticon9.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon9.setX((int) (StartPT.x + mv.x));
					draggableEmoticon9.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon9.getX(),
							draggableEmoticon9.getY());
					if (draggableEmoticon9.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle9 = 0;
						draggableEmoticon9.setVisibility(View.GONE);
						draggableEmoticon9.setX(100);
						draggableEmoticon9.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle9 = 1;
						draggableEmoticon9.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon10 = (ImageView) findViewById(R.id.img_control_10);
		// Sticker 10 has the same drag and delete handling, using emoticonToggle10.
		draggableEmoticon10.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon10.getX(),
							draggableEmoticon10.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon10.setX((int) (StartPT.x + mv.x));
					draggableEmoticon10.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon10.getX(),
							draggableEmoticon10.getY());
					if (draggableEmoticon10.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle10 = 0;
						draggableEmoticon10.setVisibility(View.GONE);
						draggableEmoticon10.setX(100);
						draggableEmoticon10.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle10 = 1;
						draggableEmoticon10.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon11 = (ImageView) findViewById(R.id.img_control_11);
		// Sticker 11 has the same drag and delete handling, using emoticonToggle11.
		draggableEmoticon11.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon11.getX(),
							draggableEmoticon11.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon11.setX((int) (StartPT.x + mv.x));
					draggableEmoticon11.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon11.getX(),
							draggableEmoticon11.getY());
					if (draggableEmoticon11.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle11 = 0;
						draggableEmoticon11.setVisibility(View.GONE);
						draggableEmoticon11.setX(100);
						draggableEmoticon11.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle11 = 1;
						draggableEmoticon11.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon12 = (ImageView) findViewById(R.id.img_control_12);
		// Sticker 12 has the same drag and delete handling, using emoticonToggle12.
		draggableEmoticon12.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon12.getX(),
							draggableEmoticon12.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon12.setX((int) (StartPT.x + mv.x));
					draggableEmoticon12.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon12.getX(),
							draggableEmoticon12.getY());
					if (draggableEmoticon12.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle12 = 0;
						draggableEmoticon12.setVisibility(View.GONE);
						draggableEmoticon12.setX(100);
						draggableEmoticon12.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle12 = 1;
						draggableEmoticon12.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon13 = (ImageView) findViewById(R.id.img_control_13);
		// Sticker 13 has the same drag and delete handling, using emoticonToggle13.
		draggableEmoticon13.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon13.getX(),
							draggableEmoticon13.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y);
					draggableEmoticon13.setX((int) (StartPT.x + mv.x));
					draggableEmoticon13.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon13.getX(),
							draggableEmoticon13.getY());
					if (draggableEmoticon13.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle13 = 0;
						draggableEmoticon13.setVisibility(View.GONE);
						draggableEmoticon13.setX(100);
						draggableEmoticon13.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle13 = 1;
						draggableEmoticon13.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon14 = (ImageView) findViewById(R.id.img_control_14);
		// Sticker 14 has the same drag and delete handling, using emoticonToggle14.
		draggableEmoticon14.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon14.getX(),
							draggableEmoticon14.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y);
					draggableEmoticon14.setX((int) (StartPT.x + mv.x));
					draggableEmoticon14.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon14.getX(),
							draggableEmoticon14.getY());
					if (draggableEmoticon14.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle14 = 0;
						draggableEmoticon14.setVisibility(View.GONE);
						draggableEmoticon14.setX(100);
						draggableEmoticon14.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle14 = 1;
						draggableEmoticon14.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon15 = (ImageView) findViewById(R.id.img_control_15);
		// Sticker 15 has the same drag and delete handling, using emoticonToggle15.
		draggableEmoticon15.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon15.getX(),
							draggableEmoticon15.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y);
					draggableEmoticon15.setX((int) (StartPT.x + mv.x));
					draggableEmoticon15.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon15.getX(),
							draggableEmoticon15.getY());
					if (draggableEmoticon15.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle15 = 0;
						draggableEmoticon15.setVisibility(View.GONE);
						draggableEmoticon15.setX(100);
						draggableEmoticon15.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle15 = 1;
						draggableEmoticon15.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon16 = (ImageView) findViewById(R.id.img_control_16);
		// Sticker 16 has the same drag and delete handling, using emoticonToggle16.
		draggableEmoticon16.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon16.getX(),
							draggableEmoticon16.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon16.setX((int) (StartPT.x + mv.x));
					draggableEmoticon16.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon16.getX(),
							draggableEmoticon16.getY());
					if (draggableEmoticon16.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle16 = 0;
						draggableEmoticon16.setVisibility(View.GONE);
						draggableEmoticon16.setX(100);
						draggableEmoticon16.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle16 = 1;
						draggableEmoticon16.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon17 = (ImageView) findViewById(R.id.img_control_17);
		// Sticker 17 has the same drag and delete handling, using emoticonToggle17.
		draggableEmoticon17.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon17.getX(),
							draggableEmoticon17.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y);
					draggableEmoticon17.setX((int) (StartPT.x + mv.x));
					draggableEmoticon17.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon17.getX(),
							draggableEmoticon17.getY());
					if (draggableEmoticon17.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle17 = 0;
						draggableEmoticon17.setVisibility(View.GONE);
						draggableEmoticon17.setX(100);
						draggableEmoticon17.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle17 = 1;
						draggableEmoticon17.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon18 = (ImageView) findViewById(R.id.img_control_18);
		// Sticker 18 has the same drag and delete handling, using emoticonToggle18.
		draggableEmoticon18.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon18.getX(),
							draggableEmoticon18.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon18.setX((int) (StartPT.x + mv.x));
					draggableEmoticon18.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon18.getX(),
							draggableEmoticon18.getY());
					if (draggableEmoticon18.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle18 = 0;
						draggableEmoticon18.setVisibility(View.GONE);
						draggableEmoticon18.setX(100);
						draggableEmoticon18.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle18 = 1;
						draggableEmoticon18.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon19 = (ImageView) findViewById(R.id.img_control_19);
		// Sticker 19 has the same drag and delete handling, using emoticonToggle19.
		draggableEmoticon19.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon19.getX(),
							draggableEmoticon19.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon19.setX((int) (StartPT.x + mv.x));
					draggableEmoticon19.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon19.getX(),
							draggableEmoticon19.getY());
					if (draggableEmoticon19.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle19 = 0;
						draggableEmoticon19.setVisibility(View.GONE);
						draggableEmoticon19.setX(100);
						draggableEmoticon19.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle19 = 1;
						draggableEmoticon19.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		draggableEmoticon20 = (ImageView) findViewById(R.id.img_control_20);
		// Sticker 20 is the last; all 20 listeners share the delete bar helpers and the 50 pixel
		// line.
		draggableEmoticon20.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record touch position when pressed down
			PointF StartPT = new PointF(); // Record start position of the view

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(draggableEmoticon20.getX(),
							draggableEmoticon20.getY());
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;

				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF mv = new PointF(event.getX() - DownPT.x,
							event.getY() - DownPT.y) ;
					draggableEmoticon20.setX((int) (StartPT.x + mv.x));
					draggableEmoticon20.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(draggableEmoticon20.getX(),
							draggableEmoticon20.getY());
					if (draggableEmoticon20.getY() < -50) {
						setDeleteBarSelected();
						emoticonToggle20 = 0;
						draggableEmoticon20.setVisibility(View.GONE);
						draggableEmoticon20.setX(100);
						draggableEmoticon20.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle20 = 1;
						draggableEmoticon20.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

	}

	/**
	 * Shows or hides one sticker from its thumbnail. From flag 0 it sets the flag to 1, gives the
	 * sticker its drawable as background and shows it; from 1 it clears the flag and hides it. A
	 * sticker hidden this way keeps its last position, and numbers outside 1 to 20 do nothing.
	 */
	private void toggleEmoticon(int emojiNumber) {
		if (emojiNumber == 1) {
			if (emoticonToggle1 == 0) {
				emoticonToggle1 = 1;
				// The drawable is set again on every showing, as background rather than image.
				draggableEmoticon1.setBackgroundResource(R.drawable.e1);
				draggableEmoticon1.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle1 = 0;
				draggableEmoticon1.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 2) {
			if (emoticonToggle2 == 0) {
				emoticonToggle2 = 1;
				draggableEmoticon2.setBackgroundResource(R.drawable.e2);
				draggableEmoticon2.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle2 = 0;
				draggableEmoticon2.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 3) {
			if (emoticonToggle3 == 0) {
				emoticonToggle3 = 1;
				draggableEmoticon3.setBackgroundResource(R.drawable.e3);
				draggableEmoticon3.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle3 = 0;
				draggableEmoticon3.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 4) {
			if (emoticonToggle4 == 0) {
				emoticonToggle4 = 1;
				draggableEmoticon4.setBackgroundResource(R.drawable.e4);
				draggableEmoticon4.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle4 = 0;
				draggableEmoticon4.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 5) {
			if (emoticonToggle5 == 0) {
				emoticonToggle5 = 1;
				draggableEmoticon5.setBackgroundResource(R.drawable.e5);
				draggableEmoticon5.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle5 = 0;
				draggableEmoticon5.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 6) {
			if (emoticonToggle6 == 0) {
				emoticonToggle6 = 1;
				draggableEmoticon6.setBackgroundResource(R.drawable.e6);
				draggableEmoticon6.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle6 = 0;
				draggableEmoticon6.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 7) {
			if (emoticonToggle7 == 0) {
				emoticonToggle7 = 1;
				draggableEmoticon7.setBackgroundResource(R.drawable.e7);
				draggableEmoticon7.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle7 = 0;
				draggableEmoticon7.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 8) {
			if (emoticonToggle8 == 0) {
				emoticonToggle8 = 1;
				draggableEmoticon8.setBackgroundResource(R.drawable.e8);
				draggableEmoticon8.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle8 = 0;
				draggableEmoticon8.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 9) {
			if (emoticonToggle9 == 0) {
				emoticonToggle9 = 1;
				draggableEmoticon9.setBackgroundResource(R.drawable.e9);
				draggableEmoticon9.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle9 = 0;
				draggableEmoticon9.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 10) {
			if (emoticonToggle10 == 0) {
				emoticonToggle10 = 1;
				draggableEmoticon10.setBackgroundResource(R.drawable.e10);
				draggableEmoticon10.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle10 = 0;
				draggableEmoticon10.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 11) {
			if (emoticonToggle11 == 0) {
				emoticonToggle11 = 1;
				draggableEmoticon11.setBackgroundResource(R.drawable.e11);
				draggableEmoticon11.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle11 = 0;
				draggableEmoticon11.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 12) {
			if (emoticonToggle12 == 0) {
				emoticonToggle12 = 1;
				draggableEmoticon12.setBackgroundResource(R.drawable.e12);
				draggableEmoticon12.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle12 = 0;
				draggableEmoticon12.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 13) {
			if (emoticonToggle13 == 0) {
				emoticonToggle13 = 1;
				draggableEmoticon13.setBackgroundResource(R.drawable.e13);
				draggableEmoticon13.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle13 = 0;
				draggableEmoticon13.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 14) {
			if (emoticonToggle14 == 0) {
				emoticonToggle14 = 1;
				draggableEmoticon14.setBackgroundResource(R.drawable.e14);
				draggableEmoticon14.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle14 = 0;
				draggableEmoticon14.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 15) {
			if (emoticonToggle15 == 0) {
				emoticonToggle15 = 1;
				draggableEmoticon15.setBackgroundResource(R.drawable.e15);
				draggableEmoticon15.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle15 = 0;
				draggableEmoticon15.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 16) {
			if (emoticonToggle16 == 0) {
				emoticonToggle16 = 1;
				draggableEmoticon16.setBackgroundResource(R.drawable.e16);
				draggableEmoticon16.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle16 = 0;
				draggableEmoticon16.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 17) {
			if (emoticonToggle17 == 0) {
				emoticonToggle17 = 1;
				draggableEmoticon17.setBackgroundResource(R.drawable.e17);
				draggableEmoticon17.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle17 = 0;
				draggableEmoticon17.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 18) {
			if (emoticonToggle18 == 0) {
				emoticonToggle18 = 1;
				draggableEmoticon18.setBackgroundResource(R.drawable.e18);
				draggableEmoticon18.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle18 = 0;
				draggableEmoticon18.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 19) {
			if (emoticonToggle19 == 0) {
				emoticonToggle19 = 1;
				draggableEmoticon19.setBackgroundResource(R.drawable.e19);
				draggableEmoticon19.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle19 = 0;
				draggableEmoticon19.setVisibility(View.GONE);
			}
		} else if (emojiNumber == 20) {
			if (emoticonToggle20 == 0) {
				emoticonToggle20 = 1;
				draggableEmoticon20.setBackgroundResource(R.drawable.e20);
				draggableEmoticon20.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle20 = 0;
				draggableEmoticon20.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets up the editor: sizes the canvas, binds all views, loads the frame and banner, builds
	 * the progress dialog and sets or requests the camera and storage permissions. Everything
	 * after setContentView runs in one try whose catch does nothing, so a failure stops the
	 * remaining steps with no message.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView(R.layout.tripleeditorlayout);
		try  {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			stateFlag = 0;
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			android.view.Display display = getWindowManager()
					.getDefaultDisplay();
			// screenHeight comes from the deprecated Display.getHeight and is only stored.
			@SuppressWarnings("deprecation")
			int height = display.getHeight();
			screenHeight = height;

			// The full display size is kept here; it later sizes the text bitmap and the captured
			// photos.
			canvasHeight = metrics.heightPixels;
			canvasWidth = metrics.widthPixels;
			// rl_main is made 4:3 by dividing the width by 1.33333: a 1080 pixel wide display
			// gives 810.002, rounded to 810.
			double heights = canvasWidth / 1.33333;
			int newCanvasHeight = (int) Math.round(heights);
			RelativeLayout canvas = (RelativeLayout) findViewById(R.id.rl_main);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, newCanvasHeight);
			// The canvas fills the width at the new height and sits below the rels view.
			layoutParams.addRule(RelativeLayout.BELOW, R.id.rels);
			canvas.setLayoutParams(layoutParams);
			connectionChecker = new AdHelper(this);
			// The three bind calls must run before showEditorPanel, which touches layouts from all
			// three, and bindMainViews before setFrameBackground, which needs photoFrameLayout.
			bindMainViews();
			bindEffectButtons();
			bindControlViews();
			showEditorPanel();

			loadBanner();
			setFrameBackground();
			// Built after the views and before any task can run; every task shows and hides this
			// one dialog.
			progressDialog=new Dialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

			// Both permissions are requested together (code 2), which only sets the flags, so a
			// grant at launch opens nothing. The system asks only for the missing ones, and the
			// flag of one already held is set here.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

				cameraGranted = false;
				storageGranted = false;
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

			} else {
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {

					cameraGranted = false;
					storageGranted = true;
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

				} else if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {

					storageGranted = false;
					cameraGranted = true;
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

				} else {

					cameraGranted = true;
					storageGranted = true;
				}
			}

			// adManager is fetched once here and used after each successful save.
			adManager = AdManager.getInstance();
			hideAdContainer();
		} catch (@SuppressWarnings("unused") Exception e) {
		}
	}

	/**
	 * Completes the action that was waiting on a permission request; codes 0 and 1 come from the
	 * source dialog and code 2 from onCreate.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Code 0 is the camera button's camera-only request. A grant opens the camera at once,
			// without checking storageGranted.
			case 0: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					cameraGranted = true;
					// The camera opens straight from the permission result, and
					// pendingPermissionAction is left unchanged.
					openCamera();

				}

				return;
			}

			// Code 1 is the storage request from either source button. pendingPermissionAction
			// decides what opens and is reset to 0 after a camera launch, so the default next time
			// is the gallery.
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					storageGranted = true;
					if (pendingPermissionAction == 0) {
						openGallery();
					} else if (pendingPermissionAction == 1) {
						pendingPermissionAction = 0;
						openCamera();
					}

				}

				return;
			}

			// Code 2 is the request from onCreate. Results arrive in the order asked, so
			// index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE.
			case 2: {
				// A cancelled request returns empty arrays and leaves both flags as they were.
				if (grantResults.length > 0) {
					for (int i = 0; i <= grantResults.length; i++) {
						if (i == 0) {
							if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
								cameraGranted = true;
							} else {
								cameraGranted = false;
							}
						} else if (i == 1) {
							if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
								storageGranted = true;
							} else {
								storageGranted = false;
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Brings back the camera file URI used on API 19 and below after the activity is recreated, so
	 * a camera result arriving then can still load it.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		cameraUri = savedInstanceState.getParcelable("file_uri");
	}

	/**
	 * Routes results by request code: 100 is the camera, 99 the gallery and 10 to 12 the prisma
	 * screen for slots 1 to 3. Results other than RESULT_OK are ignored, so a backed-out camera or
	 * chooser leaves the slot as it was.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				// The split matches openCamera: above API 19 the file is at currentImagePath,
				// otherwise at cameraUri.
				if (Build.VERSION.SDK_INT > 19) {
					processCapturedImage();
				} else {
					try {
                        loadImageFromUri(cameraUri);
					} catch (@SuppressWarnings("unused") Exception e) {
					}
				}
			}

		} else if (requestCode == 99) {
			if (resultCode == RESULT_OK) {
				try {
					// A null data intent throws before loadImageFromUri is reached, and the catch
					// ignores it, leaving the slot untouched.
					loadImageFromUri(data.getData());
				} catch (@SuppressWarnings("unused") Exception e) {
				}
			}
		} else if (requestCode == 10) {
			// A prisma result arrives through the shared AppUtils.placeholderBitmap and replaces
			// the slot's original and its view; the slot comes from the request code, not from
			// selectedPhotoSlot.
			if (resultCode == RESULT_OK) {
				originalPhotoOne = AppUtils.placeholderBitmap;
				photoOneView.setImageBitmap(originalPhotoOne);
				photoOneView.setScaleType(ScaleType.MATRIX);
				photoOneView.setMaxZoom(4.0f);
				photoOneView.setClickable(true);
				photoOneView.setEnabled(true);
			}
		} else if (requestCode == 11) {
			if (resultCode == RESULT_OK) {
				originalPhotoTwo = AppUtils.placeholderBitmap;
				photoTwoView.setImageBitmap(originalPhotoTwo);
				photoTwoView.setScaleType(ScaleType.MATRIX);
				photoTwoView.setMaxZoom(4.0f);
				photoTwoView.setClickable(true);
				photoTwoView.setEnabled(true);
			}
		} else if (requestCode == 12) {
			if (resultCode == RESULT_OK) {
				originalPhotoThree = AppUtils.placeholderBitmap;
				photoThreeView.setImageBitmap(originalPhotoThree);
				photoThreeView.setScaleType(ScaleType.MATRIX);
				photoThreeView.setMaxZoom(4.0f);
				photoThreeView.setClickable(true);
				photoThreeView.setEnabled(true);
			}
		}
	}

	/**
	 * Stores cameraUri under "file_uri" for onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", cameraUri);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * After the inherited back handling, logs "Back" if any tracked action happened and "Nothing"
	 * otherwise.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (actionTaken) {
			logEditorEvent(AppState.moodTitle, "Back");
		} else {
			logEditorEvent(AppState.moodTitle, "Nothing");
		}
	}

	/**
	 * One handler for every main, slot, mode, effect and thumbnail view, matched by identity. Slot
	 * buttons record the slot and open the source dialog; Yes and Cancel dispatch on currentMode
	 * and do nothing while it is empty.
	 */
	@Override
	public void onClick(View v) {
		if (v == cameraButton) {
			actionTaken = true;
			currentMode = "camera";
			enterPhotoMode();
		} else if (v == imgOneButton) {
			selectedPhotoSlot = 1;
			showSourceDialog(this);
			logEditorEvent(AppState.moodTitle, "Frame_img_1");
		} else if (v == imgTwoButton) {
			selectedPhotoSlot = 2;
			showSourceDialog(this);
			logEditorEvent(AppState.moodTitle, "Frame_img_2");
		} else if (v == imgThreeButton) {
			selectedPhotoSlot = 3;
			showSourceDialog(this);
			logEditorEvent(AppState.moodTitle, "Frame_img_3");
		} else if (v == emoticonsButton) {
			actionTaken = true;
			// The mode is recorded before the helpers run, so the shared Yes and Cancel know what
			// to confirm or undo.
			currentMode = "emoticons";
			enterEmoticonMode();
			showEmoticonPanel();
			logEditorEvent(AppState.moodTitle, "emoji_click");
		} else if (v == textButton) {
			actionTaken = true;
			// Text mode is entered before the dialog opens, so Yes and Cancel are already shown
			// when the dialog closes.
			currentMode = "text";
			enterTextMode();
			showTextDialog();
			logEditorEvent(AppState.moodTitle, "text");
		} else if (v == saveButton) {
			actionTaken = true;
			// Save captures the canvas as the task starts. See captureAndSave.
			new SaveImageTask().execute("");
			logEditorEvent(AppState.moodTitle, "save");
		} else if (v == effectsButton) {
			actionTaken = true;
			// Effect mode hides the main buttons before the effect list opens.
			currentMode = "effect";
			enterEffectMode();
			showEffectPanel();
			logEditorEvent(AppState.moodTitle, "effect");
		} else if (v == rateButton) {
			actionTaken = true;
			// Opens the store listing for packageName through a market URI; NEW_TASK starts it as
			// a separate task.
			final Intent goToMarket = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName));
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(goToMarket);
			logEditorEvent(AppState.moodTitle, "rate1");
		} else if (v == moreButton) {
			actionTaken = true;
			startActivity(new Intent(this, MoreApps.class));
			
			logEditorEvent(AppState.moodTitle, "more1");
		} else if (v == shareButton) {
			actionTaken = true;		
			// Share first saves a new copy to the gallery, then offers that file through the share
			// chooser.
			new ShareImageTask().execute("");
			logEditorEvent(AppState.moodTitle, "share1");
		} else if (v == yesButton) {
			// The mode is matched case-insensitively against the strings set by the mode buttons.
			if (currentMode.equalsIgnoreCase("text")) {
				logEditorEvent(AppState.moodTitle, "text_yes");
				confirmTextMode();
			} else if (currentMode.equalsIgnoreCase("emoticons")) {
				logEditorEvent(AppState.moodTitle, "emoji_yes");
				confirmEmoticonMode();
			} else if (currentMode.equalsIgnoreCase("effect")) {
				logEditorEvent(AppState.moodTitle, "effect_yes");
				confirmEffectMode();
			} else if (currentMode.equalsIgnoreCase("camera")) {
				// Camera Yes only returns to the main menu, since photos were placed as they
				// loaded.
				logEditorEvent(AppState.moodTitle, "camera_yes");
				showMainMenu();
			}
		} else if (v == cancelButton) {
			// Cancel undoes according to the same mode: text is removed, effects reverted, the
			// emoticon panel closed or the slots emptied.
			if (currentMode.equalsIgnoreCase("text")) {
				logEditorEvent(AppState.moodTitle, "text_no");
				cancelTextMode();
			} else if (currentMode.equalsIgnoreCase("emoticons")) {
				logEditorEvent(AppState.moodTitle, "emoji_no");
				cancelEmoticonMode();
			} else if (currentMode.equalsIgnoreCase("effect")) {
				logEditorEvent(AppState.moodTitle, "effect_no");
				cancelEffectMode();
			} else if (currentMode.equalsIgnoreCase("camera")) {
				logEditorEvent(AppState.moodTitle, "camera_no");
				resetPhotoSlots();
			}
		} else if (v == effectButton1) {
			// Effect buttons pass their own number as a string, which EffectApplyTask reads on the
			// background thread.
			new EffectApplyTask().execute("1");
			logEditorEvent(AppState.moodTitle, "Effect_1");
		} else if (v == effectButton2) {
			new EffectApplyTask().execute("2");
			logEditorEvent(AppState.moodTitle, "Effect_2");
		} else if (v == effectButton3) {
			new EffectApplyTask().execute("3");
			logEditorEvent(AppState.moodTitle, "Effect_3");
		} else if (v == effectButton4) {
			new EffectApplyTask().execute("4");
			logEditorEvent(AppState.moodTitle, "Effect_4");
		} else if (v == effectButton5) {
			new EffectApplyTask().execute("5");
			logEditorEvent(AppState.moodTitle, "Effect_5");
		} else if (v == effectButton6) {
			new EffectApplyTask().execute("6");
			logEditorEvent(AppState.moodTitle, "Effect_6");
		} else if (v == effectButton7) {
			new EffectApplyTask().execute("7");
			logEditorEvent(AppState.moodTitle, "Effect_7");
		} else if (v == effectButton8) {
			new EffectApplyTask().execute("8");
			logEditorEvent(AppState.moodTitle, "Effect_8");
		} else if (v == effectButton9) {
			new EffectApplyTask().execute("9");
			logEditorEvent(AppState.moodTitle, "Effect_9");
		} else if (v == effectButton10) {
			new EffectApplyTask().execute("10");
			logEditorEvent(AppState.moodTitle, "Effect_10");
		} else if (v == effectButton11) {
			new EffectApplyTask().execute("11");
			logEditorEvent(AppState.moodTitle, "Effect_11");
		} else if (v == effectButton12) {
			new EffectApplyTask().execute("12");
			logEditorEvent(AppState.moodTitle, "Effect_12");
		} else if (v == effectButton13) {
			new EffectApplyTask().execute("13");
			logEditorEvent(AppState.moodTitle, "Effect_13");
		} else if (v == effectButton14) {
			new EffectApplyTask().execute("14");
			logEditorEvent(AppState.moodTitle, "Effect_14");
		} else if (v == effectButton15) {
			new EffectApplyTask().execute("15");
			logEditorEvent(AppState.moodTitle, "Effect_15");
		} else if (v == effectButton16) {
			new EffectApplyTask().execute("16");
			logEditorEvent(AppState.moodTitle, "Effect_16");
		} else if (v == effectButton17) {
			new EffectApplyTask().execute("17");
			logEditorEvent(AppState.moodTitle, "Effect_17");
		} else if (v == effectButton18) {
			new EffectApplyTask().execute("18");
			logEditorEvent(AppState.moodTitle, "Effect_18");
		} else if (v == effectButton19) {
			new EffectApplyTask().execute("19");
			logEditorEvent(AppState.moodTitle, "Effect_19");
		} else if (v == effectButton20) {
			new EffectApplyTask().execute("20");
			logEditorEvent(AppState.moodTitle, "Effect_20");
		} else if (v == effectButton21) {
			new EffectApplyTask().execute("21");
			logEditorEvent(AppState.moodTitle, "Effect_21");
		} else if (v == emoticonThumb1) {
			// Thumbnails 1 to 20 toggle the sticker with the same number.
			toggleEmoticon(1);
			logEditorEvent(AppState.moodTitle, "Emoji_1");
		} else if (v == emoticonThumb2) {
			toggleEmoticon(2);
			logEditorEvent(AppState.moodTitle, "Emoji_2");
		} else if (v == emoticonThumb3) {
			toggleEmoticon(3);
			logEditorEvent(AppState.moodTitle, "Emoji_3");
		} else if (v == emoticonThumb4) {
			toggleEmoticon(4);
			logEditorEvent(AppState.moodTitle, "Emoji_4");
		} else if (v == emoticonThumb5) {
			toggleEmoticon(5);
			logEditorEvent(AppState.moodTitle, "Emoji_5");
		} else if (v == emoticonThumb6) {
			toggleEmoticon(6);
			logEditorEvent(AppState.moodTitle, "Emoji_6");
		} else if (v == emoticonThumb7) {
			toggleEmoticon(7);
			logEditorEvent(AppState.moodTitle, "Emoji_7");
		} else if (v == emoticonThumb8) {
			toggleEmoticon(8);
			logEditorEvent(AppState.moodTitle, "Emoji_8");
		} else if (v == emoticonThumb9) {
			toggleEmoticon(9);
			logEditorEvent(AppState.moodTitle, "Emoji_9");
		} else if (v == emoticonThumb10) {
			toggleEmoticon(10);
			logEditorEvent(AppState.moodTitle, "Emoji_10");
		} else if (v == emoticonThumb11) {
			toggleEmoticon(11);
			logEditorEvent(AppState.moodTitle, "Emoji_11");
		} else if (v == emoticonThumb12) {
			toggleEmoticon(12);
			logEditorEvent(AppState.moodTitle, "Emoji_12");
		} else if (v == emoticonThumb13) {
			toggleEmoticon(13);
			logEditorEvent(AppState.moodTitle, "Emoji_13");
		} else if (v == emoticonThumb14) {
			toggleEmoticon(14);
			logEditorEvent(AppState.moodTitle, "Emoji_14");
		} else if (v == emoticonThumb15) {
			toggleEmoticon(15);
			logEditorEvent(AppState.moodTitle, "Emoji_15");
		} else if (v == emoticonThumb16) {
			toggleEmoticon(16);
			logEditorEvent(AppState.moodTitle, "Emoji_16");
		} else if (v == emoticonThumb17) {
			toggleEmoticon(17);
			logEditorEvent(AppState.moodTitle, "Emoji_17");
		} else if (v == emoticonThumb18) {
			toggleEmoticon(18);
			logEditorEvent(AppState.moodTitle, "Emoji_18");
		} else if (v == emoticonThumb19) {
			toggleEmoticon(19);
			logEditorEvent(AppState.moodTitle, "Emoji_19");
		} else if (v == emoticonThumb20) {
			toggleEmoticon(20);
			logEditorEvent(AppState.moodTitle, "Emoji_20");
		}
	}

	/**
	 * Applies one numbered effect to all three slots in the background and shows the results, with
	 * a new EffectProcessor for each run. Inputs are always photoXBitmap and outputs go to the
	 * effectPhoto fields, so the slot photos themselves are never changed here.
	 */
	private class EffectApplyTask extends AsyncTask<String, Object, Boolean> {
		EffectProcessor effects = new EffectProcessor();

		protected Boolean doInBackground(String... params) {
			// mode is set to 1 before processing; onPostExecute shows the effect output unless the
			// processor has left it at 2, in which case the unchanged slot bitmaps go back on the
			// views.
			effects.mode = 1;

			// Each number picks an EffectProcessor method and fixed arguments, the same for all
			// three slots.
			if (params[0].equalsIgnoreCase("1")) {
				effectPhotoOne = effects.applyEffect1(photoOneBitmap);
				effectPhotoTwo = effects.applyEffect1(photoTwoBitmap);
				effectPhotoThree = effects.applyEffect1(photoThreeBitmap);
			} else if (params[0].equalsIgnoreCase("2")) {
				// Effects 2 and 3 share applyEffect2. Every channel uses the same factor, 0.6
				// for one and 1.8 for the other.
				effectPhotoOne = effects.applyEffect2(photoOneBitmap, 0.6,
						0.6, 0.6);
				effectPhotoTwo = effects.applyEffect2(photoTwoBitmap, 0.6,
						0.6, 0.6);
				effectPhotoThree = effects.applyEffect2(photoThreeBitmap, 0.6,
						0.6, 0.6);
			} else if (params[0].equalsIgnoreCase("3")) {
				effectPhotoOne = effects.applyEffect2(photoOneBitmap, 1.8,
						1.8, 1.8);
				effectPhotoTwo = effects.applyEffect2(photoTwoBitmap, 1.8,
						1.8, 1.8);
				effectPhotoThree = effects.applyEffect2(photoThreeBitmap, 1.8,
						1.8, 1.8);
			} else if (params[0].equalsIgnoreCase("4")) {
				// Effect 4 passes 0.5 for all three of applyEffect4's numeric arguments.
				effectPhotoOne = effects.applyEffect4(photoOneBitmap, 0.5,
						0.5, 0.5);
				effectPhotoTwo = effects.applyEffect4(photoTwoBitmap, 0.5,
						0.5, 0.5);
				effectPhotoThree = effects.applyEffect4(photoThreeBitmap, 0.5,
						0.5, 0.5);
			} else if (params[0].equalsIgnoreCase("5")) {
				// Effect 5 passes 1, 0.5, 0.5 and 0.0 to applyEffect5.
				effectPhotoOne = effects.applyEffect5(photoOneBitmap, 1,
						0.5, 0.5, 0.0);
				effectPhotoTwo = effects.applyEffect5(photoTwoBitmap, 1,
						0.5, 0.5, 0.0);
				effectPhotoThree = effects.applyEffect5(photoThreeBitmap,
						1, 0.5, 0.5, 0.0);
			} else if (params[0].equalsIgnoreCase("6")) {
				// Effect 6 passes 32 to applyEffect6.
				effectPhotoOne = effects.applyEffect6(photoOneBitmap, 32);
				effectPhotoTwo = effects.applyEffect6(photoTwoBitmap, 32);
				effectPhotoThree = effects.applyEffect6(photoThreeBitmap, 32);
			} else if (params[0].equalsIgnoreCase("7")) {
				// Effects 7 and 8 share applyEffect7, with 20 and 65.
				effectPhotoOne = effects.applyEffect7(photoOneBitmap, 20);
				effectPhotoTwo = effects.applyEffect7(photoTwoBitmap, 20);
				effectPhotoThree = effects.applyEffect7(photoThreeBitmap,
						20);
			} else if (params[0].equalsIgnoreCase("8")) {
				effectPhotoOne = effects.applyEffect7(photoOneBitmap, 65);
				effectPhotoTwo = effects.applyEffect7(photoTwoBitmap, 65);
				effectPhotoThree = effects.applyEffect7(photoThreeBitmap,
						65);
			} else if (params[0].equalsIgnoreCase("9")) {
				// Effects 9, 11, 13, 14 and 19 to 21 take only the bitmap.
				effectPhotoOne = effects.applyEffect9(photoOneBitmap);
				effectPhotoTwo = effects.applyEffect9(photoTwoBitmap);
				effectPhotoThree = effects.applyEffect9(photoThreeBitmap);
			} else if (params[0].equalsIgnoreCase("10")) {
				// Effect 10 passes 11.0, and effect 12 below passes 30.0.
				effectPhotoOne = effects.applyEffect10(photoOneBitmap, 11.0);
				effectPhotoTwo = effects.applyEffect10(photoTwoBitmap, 11.0);
				effectPhotoThree = effects.applyEffect10(photoThreeBitmap,
						11.0);
			} else if (params[0].equalsIgnoreCase("11")) {
				effectPhotoOne = effects.applyEffect11(photoOneBitmap);
				effectPhotoTwo = effects.applyEffect11(photoTwoBitmap);
				effectPhotoThree = effects.applyEffect11(photoThreeBitmap);
			} else if (params[0].equalsIgnoreCase("12")) {
				effectPhotoOne = effects.applyEffect12(photoOneBitmap, 30.0);
				effectPhotoTwo = effects.applyEffect12(photoTwoBitmap, 30.0);
				effectPhotoThree = effects.applyEffect12(photoThreeBitmap,
						30.0);
			} else if (params[0].equalsIgnoreCase("13")) {
				effectPhotoOne = effects.applyEffect13(photoOneBitmap);
				effectPhotoTwo = effects.applyEffect13(photoTwoBitmap);
				effectPhotoThree = effects.applyEffect13(photoThreeBitmap);
			} else if (params[0].equalsIgnoreCase("14")) {
				effectPhotoOne = effects.applyEffect14(photoOneBitmap);
				effectPhotoTwo = effects.applyEffect14(photoTwoBitmap);
				effectPhotoThree = effects.applyEffect14(photoThreeBitmap);
			} else if (params[0].equalsIgnoreCase("15")) {
				// Effects 15 to 17 share applyEffect15, with first argument 1, 2 or 3 and second
				// 145, 40 or 30.
				effectPhotoOne = effects.applyEffect15(photoOneBitmap, 1,
						145.0f);
				effectPhotoTwo = effects.applyEffect15(photoTwoBitmap, 1,
						145.0f);
				effectPhotoThree = effects.applyEffect15(photoThreeBitmap,
						1, 145.0f);
			} else if (params[0].equalsIgnoreCase("16")) {
				effectPhotoOne = effects.applyEffect15(photoOneBitmap, 2, 40.0f);
				effectPhotoTwo = effects.applyEffect15(photoTwoBitmap, 2, 40.0f);
				effectPhotoThree = effects.applyEffect15(photoThreeBitmap,
						2, 40.0f);
			} else if (params[0].equalsIgnoreCase("17")) {
				effectPhotoOne = effects.applyEffect15(photoOneBitmap, 3, 30.0f);
				effectPhotoTwo = effects.applyEffect15(photoTwoBitmap, 3, 30.0f);
				effectPhotoThree = effects.applyEffect15(photoThreeBitmap,
						3, 30.0f);
			} else if (params[0].equalsIgnoreCase("18")) {
				// Effect 18 passes 90 to applyEffect18.
				effectPhotoOne = effects.applyEffect18(photoOneBitmap, 90);
				effectPhotoTwo = effects.applyEffect18(photoTwoBitmap, 90);
				effectPhotoThree = effects.applyEffect18(photoThreeBitmap,
						90);
			} else if (params[0].equalsIgnoreCase("19")) {
				effectPhotoOne = effects.applyEffect19(photoOneBitmap);
				effectPhotoTwo = effects.applyEffect19(photoTwoBitmap);
				effectPhotoThree = effects.applyEffect19(photoThreeBitmap);
			} else if (params[0].equalsIgnoreCase("20")) {
				effectPhotoOne = effects.applyEffect20(photoOneBitmap);
				effectPhotoTwo = effects.applyEffect20(photoTwoBitmap);
				effectPhotoThree = effects.applyEffect20(photoThreeBitmap);
			} else if (params[0].equalsIgnoreCase("21")) {
				effectPhotoOne = effects.applyEffect21(photoOneBitmap);
				effectPhotoTwo = effects.applyEffect21(photoTwoBitmap);
				effectPhotoThree = effects.applyEffect21(photoThreeBitmap);
			}
			// The result is always true, and onPostExecute does not read it.
			return true;
		}

		/**
		 * Runs on the UI thread after processing and replaces each slot's image; the change lasts
		 * until Yes keeps it or Cancel restores the originals.
		 */
		protected void onPostExecute(Boolean result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (effects.mode == 2) {
				photoOneView.setImageBitmap(photoOneBitmap);
				photoTwoView.setImageBitmap(photoTwoBitmap);
				photoThreeView.setImageBitmap(photoThreeBitmap);
			} else {
				photoOneView.setImageBitmap(effectPhotoOne);
				photoTwoView.setImageBitmap(effectPhotoTwo);
				photoThreeView.setImageBitmap(effectPhotoThree);
			}
		}

		@Override
		protected void onPreExecute() {
			// The shared dialog is shown before processing starts and dismissed in onPostExecute.
			progressDialog.show();
		}
	}

	/**
	 * Draws the text into a transparent ARGB_8888 bitmap as large as the display, centered and
	 * wrapped to that width at text size 100, starting 6 pixels in and 40 down. A 1080 by 1920
	 * display gives a bitmap of 1080 × 1920 × 4 = 8,294,400 bytes on every Yes.
	 */
	public Bitmap renderTextBitmap(String textInput) {
		Bitmap btOverlay = Bitmap.createBitmap(canvasWidth, canvasHeight,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(btOverlay);
		canvas.drawBitmap(btOverlay, 0, 0, null);

		TextPaint mPaint = new TextPaint();
		// A color of 0 is fully transparent, so it is drawn black instead.
		if (textColor == 0) {
			mPaint.setColor(Color.BLACK);
		} else {
			mPaint.setColor(textColor);
		}
		
		// Italic is added as a -0.25 skew and bold as fake bold on top of the styled typeface;
		// with both flags on, only the skew is added.
		if (textTypeface != null) {
			if (italicFlag == 1 && boldFlag == 1) {
				mPaint.setTypeface(Typeface.create(textTypeface, Typeface.BOLD_ITALIC));
				mPaint.setTextSkewX(-0.25f);

			} else if (boldFlag == 1) {
				mPaint.setTypeface(Typeface.create(textTypeface, Typeface.BOLD));
				mPaint.setFakeBoldText(true);
			} else if (italicFlag == 1) {
				mPaint.setTypeface(Typeface.create(textTypeface, Typeface.ITALIC));
				mPaint.setTextSkewX(-0.25f);

			} else {
				mPaint.setTypeface(Typeface.create(textTypeface, Typeface.NORMAL));
			}
		} else {
			// The same style choices apply when no font was picked.
			if (italicFlag == 1 && boldFlag == 1) {
				mPaint.setTypeface(Typeface.create("", Typeface.BOLD_ITALIC));
				mPaint.setTextSkewX(-0.25f);
			
			} else if (boldFlag == 1) {
				mPaint.setTypeface(Typeface.create("", Typeface.BOLD));
				mPaint.setFakeBoldText(true);
			} else if (italicFlag == 1) {
				mPaint.setTypeface(Typeface.create("", Typeface.ITALIC));
				mPaint.setTextSkewX(-0.25f);
			
			} else {
				mPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
			}
		}

		// setFlags(0) clears every paint flag, anti-aliasing included, so setAntiAlias has to come
		// after it, as it does.
		if (underlineFlag == 1) {
			mPaint.setFlags(mPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		} else {
			mPaint.setFlags(0);
		}
		mPaint.setAntiAlias(true);
		// Text size 100 is in pixels, so the text looks smaller on denser displays.
		mPaint.setTextSize(100);

		// Layout width equals the bitmap width, so long lines wrap and each line is centered; text
		// taller than the bitmap falls outside it and is not drawn.
		StaticLayout mTextLayout = new StaticLayout(textInput, mPaint,
				canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		canvas.translate(6, 40);
		mTextLayout.draw(canvas);

		return btOverlay;
	}

	/**
	 * Asks whether to send the selected slot's photo to PrismaActivity. The photo travels through
	 * the static AppUtils.thumbnailBitmap, and the request code 10, 11 or 12 tells
	 * onActivityResult which slot the result belongs to.
	 */
	public void showPrismaDialog(final Activity activity, String msg) {

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so only the Yes and No buttons close the dialog.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.alert_dialog);

		TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
		text.setText(msg);

		Button dialogButton = (Button) dialog.findViewById(R.id.btn_yes_dialog);
		dialogButton.setText("Yes");
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logPrismaEvent(AppState.moodTitle, "prisma_yes");
				// The bitmap sent is photoXBitmap, the loaded photo, not an effect shown on the
				// view.
				if (selectedPhotoSlot == 1) {
					AppUtils.thumbnailBitmap = photoOneBitmap;
					Intent intent = new Intent(TripleEditorActivity.this,
							PrismaActivity.class);
					startActivityForResult(intent, 10);
				} else if (selectedPhotoSlot == 2) {
					AppUtils.thumbnailBitmap = photoTwoBitmap;
					Intent intent = new Intent(TripleEditorActivity.this,
							PrismaActivity.class);
					startActivityForResult(intent, 11);
				} else if (selectedPhotoSlot == 3) {
					AppUtils.thumbnailBitmap = photoThreeBitmap;
					Intent intent = new Intent(TripleEditorActivity.this,
							PrismaActivity.class);
					startActivityForResult(intent, 12);
				}
				// With no slot selected nothing starts, and the dialog still closes.
				dialog.dismiss();
			}
		});

		Button cancelButton = (Button) dialog.findViewById(R.id.btn_no_dialog);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No only closes the dialog and logs the choice; the slot keeps the photo just
				// loaded.
				dialog.dismiss();
				logPrismaEvent(AppState.moodTitle, "prisma_no");
			}
		});

		dialog.show(); 

	}
	
	//Save Bitmap To Gallery
	public boolean saveBitmapToGallery(Bitmap btm) {
		// If the folder cannot be made, the failure is only logged and the write below fails
		// inside the catch, which returns false.
		File imagesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoFrames");
		if (!imagesFolder.exists()) {
			if (!imagesFolder.mkdirs()) {
				Log.d("PhotoFrames", "Oops! Failed create " + "PhotoFrames" + " directory");
			}
		}

		// Writes the bitmap as a JPEG at quality 100 to PhotoFrames as IMG_ plus the time to the
		// second; two saves in the same second share a name and the later one overwrites the file.
		// On success a media scan broadcast is sent and the file URI kept in shareUri.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		String imageFile = "IMG_" + timeStamp;
		String imagePath = imagesFolder.getPath() + File.separator + imageFile + ".jpg";
		File myPath = new File(imagePath);

		try (FileOutputStream fos = new FileOutputStream(myPath)) {
			// Quality 100 is the highest JPEG setting, so files are large but lose the least
			// detail.
			btm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (@SuppressWarnings("unused") IOException e) {
			return false;
		}

		// The scan broadcast lets the system media index pick up the new file. shareUri is set
		// only after a successful write, so a failed save leaves the previous value.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		shareUri = Uri.fromFile(new File(imagePath));
		intent.setData(shareUri);
		this.sendBroadcast(intent);
		return true;
	}
	
	/**
	 * Opens the AmbilWarna color dialog starting at blue; OK stores the color in textColor at once
	 * and tints the editor, while cancel changes nothing.
	 */
	public void showColorPicker(final EditText editText) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(TripleEditorActivity.this,
				Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					// Executes, when dialog is cancelled
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}

					// Executes, when a color is confirmed
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						textColor = color;
						editText.setTextColor(textColor);
					}
				});
		dialog.show();
	}
	
	/**
	 * Sends the category and option pair as an "editor" event to Firebase Analytics and to Flurry.
	 */
	public void logEditorEvent(String mtitle, String msubtitle) {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics
				.getInstance(this);

		Bundle mBundle = new Bundle();
		mBundle.putString("cat", mtitle);
		mBundle.putString("option", msubtitle);
		mFirebaseAnalytics.logEvent("editor", mBundle);

		Map<String, String> params = new HashMap<String, String>();
		params.put("cat", mtitle);
		params.put("option", msubtitle);
		// The Flurry event is started as timed and ended on the next line, so it records no
		// duration worth reading.
		FlurryAgent.logEvent("editor", params, true);
		FlurryAgent.endTimedEvent("editor");

	}
	
	/**
	 * Same pair as logEditorEvent, sent under the "prisma" event name.
	 */
	public void logPrismaEvent(String mtitle, String msubtitle) {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics
				.getInstance(this);

		Bundle mBundle = new Bundle();
		mBundle.putString("cat", mtitle);
		mBundle.putString("option", msubtitle);
		mFirebaseAnalytics.logEvent("prisma", mBundle);

		Map<String, String> params = new HashMap<String, String>();
		params.put("cat", mtitle);
		params.put("option", msubtitle);
		FlurryAgent.logEvent("prisma", params, true);
		FlurryAgent.endTimedEvent("prisma");

	}

	public Uri getOutputUri(int type) {
		return Uri.fromFile(createOutputFile(type));

	}

	/**
	 * Saves the captured canvas to the public gallery folder, then shows a toast and the ad, or
	 * says that the save failed.
	 */
	private class SaveImageTask extends AsyncTask<String, Object, Boolean> {
		/**
		 * saved is written in onPreExecute on the UI thread and read in doInBackground; AsyncTask
		 * runs onPreExecute to completion before doInBackground starts, so the value is ready.
		 */
		private boolean saved;

		@Override
		protected Boolean doInBackground(String... params) {

			// Saving happens in onPreExecute, inside captureAndSave, which also sets shareUri.


			return saved;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A failed save shows a toast and skips the success toast and the ad.
			if (!result) {
				Toast.makeText(getApplicationContext(), "Your image could not be saved", Toast.LENGTH_SHORT).show();
				return;
			}
			toast = Toast.makeText(getApplicationContext(), "Your image has been saved successfully", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// adContainer comes from the base class; the connection state is passed to the ad
			// manager with it.
			adManager.showAd(adContainer, connectionChecker.isConnected()); 
			
		}

		@Override
		protected void onPreExecute() {
			// The dialog is shown first, then captureAndSave runs on the UI thread.
			progressDialog.show();
			saved = captureAndSave();
		}
	}

	/**
	 * Saves the canvas as SaveImageTask does, then hands the saved file's URI to a share chooser.
	 */
	private class ShareImageTask extends AsyncTask<String, Object, Boolean> {
		private boolean saved;

		@Override
		protected Boolean doInBackground(String... params) {


			return saved;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if(progressDialog.isShowing()) {
				progressDialog.dismiss();
			}


			// shareUri can hold an older image only if this save failed, and that case shows the
			// failure toast instead, so the chooser always gets the file just written.
			if (!result) {
				Toast.makeText(getApplicationContext(), "Your image could not be saved", Toast.LENGTH_SHORT).show();
			} else if (shareUri != null) {
				Uri bmpUri = Uri.parse(shareUri.toString());
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
				startActivity(Intent.createChooser(intent, "Share"));
			}

		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			// Same ordering as SaveImageTask: the capture finishes before doInBackground returns
			// saved.
			saved = captureAndSave();
		}
	}
	
	/**
	 * Captures rl_main through its drawing cache on the UI thread and writes it to the gallery
	 * folder, returning whether the file was written.
	 */
	boolean captureAndSave() {
		View rl = findViewById(R.id.rl_main);
		// The drawing cache renders rl_main with its frame background, photos, text and stickers
		// as they look right now.
		rl.setDrawingCacheEnabled(true);
		rl.buildDrawingCache(true);
		// Each sleep blocks the UI thread for half a second, a second in all per save or share.
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		Bitmap bm = rl.getDrawingCache();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// The cache bitmap has to be written before destroyDrawingCache, which releases it.
		boolean saved = saveBitmapToGallery(bm);
		rl.setDrawingCacheEnabled(false);
		rl.destroyDrawingCache();
		return saved;
	}
	
}
