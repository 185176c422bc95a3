/*
 * Lets the user place a photo inside a selectable frame, adjust it with effects, a styled text
 * layer and draggable emoticons, and then save or share the composed area as a JPEG. A photo comes
 * from the camera or the gallery through onActivityResult and is decoded into photoBitmap, with
 * baseBitmap kept as the version to fall back on. It can also be sent to a separate filter
 * activity, whose result comes back through a static field of AppUtils. The string currentMode
 * ("", "text", "emoticons" or "effect") records which editing mode owns the toolbar, and onClick,
 * onBackPressed and the yes and cancel buttons all branch on it. Loading, effects, saving and
 * sharing run as AsyncTasks that share one progress dialog, so onCreate must bind the views and
 * build that dialog first; onResume reapplies the frame held in AppUtils.tredFrame.
 */
package com.selrirex.mountainsdualframes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.Display;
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

public class TREDEditorActivity extends MainActivity implements OnClickListener {

	/**
	 * Created in onCreate; its isConnected() result is passed to adManager when an ad is shown
	 * after a successful save.
	 */
	private AdHelper connectionChecker;
	/**
	 * Taken from AdManager.getInstance() as the last step of onCreate's try block, so it stays
	 * null if an earlier step in that block throws.
	 */
	AdManager adManager;
	private Button shareButton;
	private Button cameraButton;
	private Button saveButton;
	private Button frameButton;
	/**
	 * Zoomable photo layer. It is disabled with FIT_XY scaling until a bitmap is loaded, then
	 * switched to MATRIX scaling with clicks enabled and zoom up to 4x, so the photo can be moved
	 * and pinched inside the frame.
	 */
	private TouchImageView photoImageView;

	/**
	 * Holds the bitmap drawn by renderText. It takes touches only between showTextLayer and one of
	 * the toolbar-restoring methods, each of which disables it again.
	 */
	private TouchImageView textImageView;
	/**
	 * Wraps the latest rendered text bitmap and is replaced on each confirm in the text dialog.
	 */
	private Drawable overlayDrawable;

	/**
	 * showPhotoMenu, showEffectsList and showEmoticonsList each leave exactly one of
	 * effectsListLayout, controlListLayout and frameLayout visible, so the strip under the photo
	 * shows frames, effects or emoticons.
	 */
	private LinearLayout effectsListLayout;
	private LinearLayout controlListLayout;
	private LinearLayout frameLayout;
	/**
	 * Container of the emoticon picker; showEmoticonsList shows it, and only
	 * showMainMenuHidingFrame (cancel in emoticon mode) hides it again.
	 */
	private RelativeLayout menuFrameLayout;
	private RelativeLayout photoFrameLayout;
	/**
	 * Drop zone shown while an emoticon is dragged; its look switches to the selected style while
	 * the dragged emoticon's y is below 40.
	 */
	private LinearLayout deleteLayout;

	private Button emoticonsButton;
	private Button textButton;
	private Button effectsButton;
	private Button deleteImageButton;
	private Button yesButton;
	private Button cancelButton;

	private Button rateButton;
	private Button moreButton;

	/**
	 * Effect button N (1 to 21) is matched by reference in onClick and starts ApplyEffectTask with
	 * the string "N".
	 */
	private Button effectButton1;
	private Button effectButton2;
	private Button effectButton3;
	private Button effectButton4;
	private Button effectButton5;
	private Button effectButton6;
	private Button effectButton7;
	private Button effectButton8;
	private Button effectButton9;
	private Button effectButton10;
	private Button effectButton11;

	private Button effectButton12;
	private Button effectButton13;
	private Button effectButton14;
	private Button effectButton15;
	private Button effectButton16;
	private Button effectButton17;
	private Button effectButton18;
	private Button effectButton19;
	private Button effectButton20;
	private Button effectButton21;

	/**
	 * The control_0 image inside the drop zone; its background flips together with the zone's
	 * background.
	 */
	private ImageView deleteIcon;

	/**
	 * Emoticon thumbnails in the picker; a tap on thumbnail N calls toggleEmoji(N), which shows or
	 * hides imageControlN over the photo.
	 */
	private ImageView controlImage1;
	private ImageView controlImage2;
	private ImageView controlImage3;
	private ImageView controlImage4;
	private ImageView controlImage5;
	private ImageView controlImage6;
	private ImageView controlImage7;
	private ImageView controlImage8;
	private ImageView controlImage9;
	private ImageView controlImage10;

	private ImageView controlImage11;
	private ImageView controlImage12;
	private ImageView controlImage13;
	private ImageView controlImage14;
	private ImageView controlImage15;
	private ImageView controlImage16;
	private ImageView controlImage17;
	private ImageView controlImage18;
	private ImageView controlImage19;
	private ImageView controlImage20;

	/**
	 * Emoticons placed over the photo. Each gets its own drag listener in bindControlViews, and
	 * emojiVisibleN mirrors whether it is shown.
	 */
	private ImageView imageControl1;
	private ImageView imageControl2;
	private ImageView imageControl3;
	private ImageView imageControl4;
	private ImageView imageControl5;
	private ImageView imageControl6;
	private ImageView imageControl7;
	private ImageView imageControl8;
	private ImageView imageControl9;
	private ImageView imageControl10;
	private ImageView imageControl11;
	private ImageView imageControl12;
	private ImageView imageControl13;
	private ImageView imageControl14;
	private ImageView imageControl15;
	private ImageView imageControl16;
	private ImageView imageControl17;
	private ImageView imageControl18;
	private ImageView imageControl19;
	private ImageView imageControl20;

	private HorizontalScrollView frameScrollView;

	/**
	 * Appended to the store URI that is built when the rate button is tapped.
	 */
	private String packageName = "com.selrirex.mountainsdualframes";

	/**
	 * openGallery sets "1" and openCamera sets "2", and LoadImageTask chooses its decoder from
	 * this value. Any other value leaves the decoded bitmap null, which ends in the failure toast.
	 */
	private String imageSource = "";
	/**
	 * Absolute path of the file the camera app writes into on SDKs above 19. It is kept in the
	 * saved instance state because the activity may be recreated while the camera app is in front.
	 */
	private String imagePath = "";

	/**
	 * The working photo that every effect reads from. ApplyEffectTask never assigns it, so
	 * choosing a second effect replaces the first instead of stacking on it.
	 */
	private Bitmap photoBitmap = null;
	/**
	 * Result of the last effect run; doInBackground sets it and onPostExecute clears it right
	 * after putting it into the view.
	 */
	private Bitmap effectBitmap = null;
	/**
	 * The bitmap that cancelling effect mode puts back into the photo view. It is set together
	 * with photoBitmap when a photo loads, and the filter activity's result replaces it alone.
	 */
	private Bitmap baseBitmap = null;

	/**
	 * 1 while imageControlN is shown and 0 while it is hidden; toggleEmoji flips it and the drag
	 * listeners rewrite it on every move.
	 */
	private int emojiVisible1 = 0;
	private int emojiVisible2 = 0;
	private int emojiVisible3 = 0;
	private int emojiVisible4 = 0;
	private int emojiVisible5 = 0;
	private int emojiVisible6 = 0;
	private int emojiVisible7 = 0;
	private int emojiVisible8 = 0;
	private int emojiVisible9 = 0;
	private int emojiVisible10 = 0;
	private int emojiVisible11 = 0;
	private int emojiVisible12 = 0;
	private int emojiVisible13 = 0;
	private int emojiVisible14 = 0;
	private int emojiVisible15 = 0;
	private int emojiVisible16 = 0;
	private int emojiVisible17 = 0;
	private int emojiVisible18 = 0;
	private int emojiVisible19 = 0;
	private int emojiVisible20 = 0;

	/**
	 * Display size in pixels, read from DisplayMetrics in onCreate; renderText sizes its text
	 * bitmap to it.
	 */
	private int screenHeight = 0;
	private int screenWidth = 0;
	private int displayHeight;
	/**
	 * Empty while no editing mode is active; onClick sets the other values, and they are compared
	 * case-insensitively. Each toolbar-restoring method sets it back to empty.
	 */
	private String currentMode = "";
	/**
	 * Holds the success toast of the last save so it can be centred before it is shown.
	 */
	private Toast toast = null;

	/**
	 * Text style flags, each 0 or 1, shared by the text dialog and renderText. They persist across
	 * dialog openings, so the next dialog and the next render start from the last choices.
	 */
	private int boldState = 0;
	private int italicState = 0;
	private int underlineState = 0;
	/**
	 * Set by the color picker's OK button; renderText treats a value of 0 as black.
	 */
	private int textColor = Color.BLACK;
	/**
	 * Font chosen with a style button in the text dialog. It stays null until one is picked, and
	 * then the dialog and renderText fall back to default faces.
	 */
	private Typeface selectedTypeface = null;

	/**
	 * Granted states copied from the system by onCreate and onRequestPermissionsResult; the photo
	 * source dialog reads these flags instead of asking the system first.
	 */
	private boolean hasCameraPermission = false;
	private boolean hasStoragePermission = false;
	/**
	 * Tells the storage permission result (request code 1) what to resume: 0 opens the gallery and
	 * 1 opens the camera.
	 */
	private int pendingPermissionAction = 0;
	/**
	 * Set to 1 when back leaves the editor, and to 0 at the start of onCreate.
	 */
	private int exitRequested = 0;
	private SharedPreferences preferences;
	private String savedType;
	private String prefsName = "Snowfall";
	/**
	 * Progress dialog built once in onCreate. LoadImageTask, ApplyEffectTask, SaveImageTask and
	 * ShareImageTask all show it, so none of them may run before onCreate has built it.
	 */
	private Dialog progressDialog;
	/**
	 * Text from the last confirmed dialog. It stays null until the first confirm, and the dialog
	 * uses that to decide whether to restore the previous text and style.
	 */
	private String overlayText;
	private Boolean pendingFlag = false;

	/** Shows the delete overlay */
	private void showDeleteLayout() {
		// Called on every ACTION_MOVE of an emoticon drag, so the zone appears with the first move
		// rather than on touch down.
		deleteLayout.setVisibility(View.VISIBLE);
	}

	/** Hides the delete overlay */
	private void hideDeleteLayout() {
		// Called on ACTION_UP. The zone's style is left as it was, and the first move of the next
		// drag sets it again.
		deleteLayout.setVisibility(View.GONE);
	}

	/** Returns delete overlay to default look */
	private void setDeleteNormalStyle() {
		// Used while the dragged emoticon's y is 40 or more, that is, outside the delete area.
		deleteLayout.setBackgroundResource(R.drawable.gradient);
		deleteIcon.setBackgroundResource(R.drawable.delete);
	}

	/** Switches delete overlay to highlighted look */
	private void setDeleteSelectedStyle() {
		// Used while the dragged emoticon's y is below 40, the same test that hides the emoticon
		// and resets its position.
		deleteLayout.setBackgroundResource(R.drawable.gradient_selected);
		deleteIcon.setBackgroundResource(R.drawable.delete_selected);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The camera result handler needs both values: cameraUri on SDK 19 and below, and
		// imagePath above it. getString keeps the current imagePath when the key is absent.
		cameraUri = savedInstanceState.getParcelable("file_uri");
		imagePath = savedInstanceState.getString("image_path", imagePath);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written so that a recreated activity can still find the file the camera app was told to
		// write.
		outState.putParcelable("file_uri", cameraUri);
		outState.putString("image_path", imagePath);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * File URI from createFileUri, passed as EXTRA_OUTPUT on SDK 19 and below; onActivityResult
	 * then loads it through loadPhotoFromUri.
	 */
	private Uri cameraUri;

	/** Shows the effects layer and its controls */
	private void showEffectMode() {
		// The text layer stops taking touches while effects are picked. The emoticons are disabled
		// separately by showEffectsList, which onClick calls right after this.
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		// Only yes and cancel stay visible, so the mode ends through one of them or through back.
		yesButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.GONE);
		emoticonsButton.setVisibility(View.GONE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		textButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		deleteImageButton.setVisibility(View.GONE);
	}

	/** Shows the emoticon layer and enables the emoticon images */
	private void showEmoticonMode() {
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		// Emoticons become draggable here and stay so until restoreMainMenu disables them again.
		setImageControlsEnabled(true);
		yesButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.GONE);
		effectsButton.setVisibility(View.GONE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		textButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		deleteImageButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
	}

	/** Restores main toolbar with full menu */
	private void restoreMainMenu() {
		currentMode = "";
		// Confirming emoticon mode locks the emoticons in place: a disabled view does not pass
		// touches to its OnTouchListener.
		setImageControlsEnabled(false);
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		showPhotoMenu();
		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		// None of the toolbar methods in this class make frameButton, moreButton or
		// deleteImageButton visible.
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		textButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		deleteImageButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}

	/** Restores main toolbar without changing the emoticon images */
	private void restoreMainMenuKeepControls() {
		// Same toolbar as restoreMainMenu, but the emoticons keep whatever enabled state they
		// have. Effect mode uses it because showEffectsList has already disabled them.
		currentMode = "";
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		showPhotoMenu();
		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		textButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		deleteImageButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}

	/** Shows main menu and hides emoticon frame layout */
	private void showMainMenuHidingFrame() {
		currentMode = "";
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		// Cancelling emoticon mode hides the picker and the drop zone. Emoticons already placed
		// keep their visibility and their enabled state.
		menuFrameLayout.setVisibility(View.GONE);
		deleteLayout.setVisibility(View.GONE);
		showPhotoMenu();
		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		textButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		deleteImageButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}

	/** Restores the base photo, dropping effect changes */
	private void resetPhoto() {
		currentMode = "";
		// Puts baseBitmap back into the view and drops the displayed effect. Effects never changed
		// photoBitmap, so nothing else has to be undone.
		photoImageView.setImageBitmap(baseBitmap);
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		showPhotoMenu();
		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		textButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		deleteImageButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}

	/** Shows text overlay controls */
	private void showTextLayer() {

		// bringToFront raises the text layer above the photo and the emoticons so that it receives
		// the touches. currentMode is set by onClick before this call, not here.
		textImageView.bringToFront();
		textImageView.refreshDrawableState();
		textImageView.setEnabled(true);
		textImageView.setClickable(true);
		// textButton is not hidden here, so it stays on screen during text mode, and another tap
		// opens the dialog again.
		yesButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		cameraButton.setVisibility(View.GONE);
		effectsButton.setVisibility(View.GONE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		emoticonsButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		deleteImageButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
	}

	/** Restores menu after exiting text overlays */
	private void restoreTextMenu() {
		// Unlike the other restore methods, this one does not touch textButton, which
		// showTextLayer left visible.
		currentMode = "";
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		showPhotoMenu();
		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		deleteImageButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}

	/** Clears the text overlay and restores the menu */
	private void clearTextImage() {
		currentMode = "";
		// Removing the bitmap hides the text, but overlayText and the style fields keep their
		// values, so the next dialog opens prefilled.
		textImageView.setImageBitmap(null);
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		showPhotoMenu();
		yesButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		cameraButton.setVisibility(View.VISIBLE);
		effectsButton.setVisibility(View.VISIBLE);
		frameButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		deleteImageButton.setVisibility(View.GONE);
		rateButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void showTextEditDialog() {

		// A new dialog is built on each tap of the text button; the style state it edits lives in
		// fields, not in the dialog.
		Dialog dialog = new Dialog(TREDEditorActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.text_layout);
		dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_cornor);

		final Button colorBtn = (Button) dialog.findViewById(R.id.color_btn);
		final Button boldBtn = (Button) dialog.findViewById(R.id.bold_btn);
		final Button italicBtn = (Button) dialog.findViewById(R.id.italic_btn);
		final Button underlineBtn = (Button) dialog
				.findViewById(R.id.underline_btn);

		Button yesBtn = (Button) dialog.findViewById(R.id.btn_yes);
		Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancle);

		Button style1Btn = (Button) dialog.findViewById(R.id.style_btn1);
		Button style2Btn = (Button) dialog.findViewById(R.id.style_btn2);
		Button style3Btn = (Button) dialog.findViewById(R.id.style_btn3);
		Button style4Btn = (Button) dialog.findViewById(R.id.style_btn4);
		Button style5Btn = (Button) dialog.findViewById(R.id.style_btn5);
		Button style6Btn = (Button) dialog.findViewById(R.id.style_btn6);
		Button style7Btn = (Button) dialog.findViewById(R.id.style_btn7);
		Button style8Btn = (Button) dialog.findViewById(R.id.style_btn8);
		Button style9Btn = (Button) dialog.findViewById(R.id.style_btn9);
		Button style10Btn = (Button) dialog.findViewById(R.id.style_btn10);
		Button style11Btn = (Button) dialog.findViewById(R.id.style_btn11);
		Button style12Btn = (Button) dialog.findViewById(R.id.style_btn12);
		Button style13Btn = (Button) dialog.findViewById(R.id.style_btn13);
		Button style14Btn = (Button) dialog.findViewById(R.id.style_btn14);
		Button style15Btn = (Button) dialog.findViewById(R.id.style_btn15);
		Button style16Btn = (Button) dialog.findViewById(R.id.style_btn16);

		// The sixteen style fonts are loaded from assets each time the dialog opens and set on
		// their buttons, so each button previews its own face.
		Typeface styleTf1 = Typeface
				.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
		Typeface styleTf2 = Typeface
				.createFromAsset(getAssets(), "fonts/Allura-Regular.otf");
		Typeface styleTf3 = Typeface
				.createFromAsset(getAssets(), "fonts/black_jack.ttf");
		Typeface styleTf4 = Typeface
				.createFromAsset(getAssets(), "fonts/cac_champagne.ttf");
		Typeface styleTf5 = Typeface
				.createFromAsset(getAssets(), "fonts/DancingScript-Regular.otf");
		Typeface styleTf6 = Typeface
				.createFromAsset(getAssets(), "fonts/daniel.ttf");
		Typeface styleTf7 = Typeface
				.createFromAsset(getAssets(), "fonts/GoodDog.otf");
		Typeface styleTf8 = Typeface
				.createFromAsset(getAssets(), "fonts/GrandHotel-Regular.otf");
		Typeface styleTf9 = Typeface
				.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.otf");
		Typeface styleTf10 = Typeface
				.createFromAsset(getAssets(), "fonts/horrendo.ttf");
		Typeface styleTf11 = Typeface
				.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.otf");
		Typeface styleTf12 = Typeface
				.createFromAsset(getAssets(), "fonts/LearningCurve_OT.otf");
		Typeface styleTf13 = Typeface
				.createFromAsset(getAssets(), "fonts/Pacifico-Regular.ttf");
		Typeface styleTf14 = Typeface
				.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf");
		Typeface styleTf15 = Typeface
				.createFromAsset(getAssets(), "fonts/Zapfino.ttf");
		Typeface styleTf16 = Typeface
				.createFromAsset(getAssets(), "fonts/Windsong.ttf");

		style1Btn.setTypeface(styleTf1);
		style2Btn.setTypeface(styleTf2);
		style3Btn.setTypeface(styleTf3);
		style4Btn.setTypeface(styleTf4);
		style5Btn.setTypeface(styleTf5);
		style6Btn.setTypeface(styleTf6);
		style7Btn.setTypeface(styleTf7);
		style8Btn.setTypeface(styleTf8);
		style9Btn.setTypeface(styleTf9);
		style10Btn.setTypeface(styleTf10);
		style11Btn.setTypeface(styleTf11);
		style12Btn.setTypeface(styleTf12);
		style13Btn.setTypeface(styleTf13);
		style14Btn.setTypeface(styleTf14);
		style15Btn.setTypeface(styleTf15);
		style16Btn.setTypeface(styleTf16);

		// The edit field doubles as a live preview: the toggles and style buttons below reapply
		// its typeface and paint flags on every press.
		final EditText mainEditText = (EditText) dialog
				.findViewById(R.id.main_edittext);
		mainEditText.setBackgroundColor(Color.TRANSPARENT);

		// Default face for a first opening; the italic button also falls back to it when no style
		// font has been picked.
		final Typeface tf = Typeface
				.createFromAsset(getAssets(), "fonts/Helvetica_Olique.ttf");

		// A previous confirm exists, so its text, color and styles are restored. If neither bold
		// nor italic is set, no typeface call is made and the field keeps its layout default. For
		// example, boldState 1 with italicState 1 skips the first two tests and applies
		// BOLD_ITALIC to selectedTypeface.
		if (overlayText != null) {
			mainEditText.setText(overlayText);
			mainEditText.setTextColor(textColor);
			if (boldState == 1 && italicState == 0)
				mainEditText.setTypeface(selectedTypeface,
						Typeface.BOLD);
			else if (italicState == 1 && boldState == 0)
				mainEditText.setTypeface(selectedTypeface,
						Typeface.ITALIC);
			else if (boldState == 1 && italicState == 1)
				mainEditText.setTypeface(selectedTypeface,
						Typeface.BOLD_ITALIC);

			// The OR keeps the field's other paint flags and adds the underline bit.
			if (underlineState == 1)
				mainEditText.setPaintFlags(mainEditText.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);

		} else {
			// First opening: only the default face is set; no color or style is restored.
			mainEditText.setTypeface(tf);
		}

		// Not cancelable, so back and outside taps do not close it; only its yes and cancel
		// buttons do.
		dialog.setCancelable(false);
		dialog.show();

		// The picker writes textColor directly, so a chosen color remains even if this dialog is
		// then cancelled.
		colorBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openColorPicker(mainEditText);
			}
		});

		// Flips boldState and reapplies the face, combined with the italic flag. Both branches of
		// the null check make the same calls, and a null selectedTypeface makes setTypeface use
		// the default family in that style. Example: with italic on and bold off, a press gives
		// BOLD_ITALIC and the next press gives ITALIC.
		boldBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (boldState == 0) {

					boldState = 1;
					if (selectedTypeface != null) {

						if (italicState == 1) {
							mainEditText.setTypeface(selectedTypeface,
									Typeface.BOLD_ITALIC);
						} else
							mainEditText.setTypeface(selectedTypeface,
									Typeface.BOLD);

					} else {

						if (italicState == 1) {
							mainEditText.setTypeface(selectedTypeface,
									Typeface.BOLD_ITALIC);
						} else
							mainEditText.setTypeface(selectedTypeface,
									Typeface.BOLD);
					}

				} else if (boldState == 1) {

					boldState = 0;
					if (selectedTypeface != null) {

						if (italicState == 1) {
							mainEditText.setTypeface(selectedTypeface,
									Typeface.ITALIC);
						} else
							mainEditText.setTypeface(selectedTypeface,
									Typeface.NORMAL);

					} else {

						if (italicState == 1) {
							mainEditText.setTypeface(selectedTypeface,
									Typeface.ITALIC);
						} else
							mainEditText.setTypeface(selectedTypeface,
									Typeface.NORMAL);
					}
				}
			}
		});

		// Flips italicState. When no style font is chosen and italic is turned off, tf is set, so
		// the preview returns to the dialog's default face. Example: with bold on and no style
		// font, turning italic off gives tf in BOLD.
		italicBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (italicState == 0) {

					italicState = 1;
					if (selectedTypeface != null) {

						if (boldState == 1) {
							mainEditText.setTypeface(selectedTypeface,
									Typeface.BOLD_ITALIC);
						} else
							mainEditText.setTypeface(selectedTypeface,
									Typeface.ITALIC);

					} else {

						if (boldState == 1) {
							mainEditText.setTypeface(selectedTypeface,
									Typeface.BOLD_ITALIC);
						} else
							mainEditText.setTypeface(null,
									Typeface.ITALIC);
					}

				} else if (italicState == 1) {

					italicState = 0;
					if (selectedTypeface != null) {

						if (boldState == 1) {
							mainEditText.setTypeface(selectedTypeface,
									Typeface.BOLD);
						} else
							mainEditText.setTypeface(selectedTypeface,
									Typeface.NORMAL);

					} else {

						if (boldState == 1)
							mainEditText.setTypeface(tf,
									Typeface.BOLD);
						else
							mainEditText.setTypeface(tf,
									Typeface.NORMAL);
					}
				}
			}
		});

		// Toggles only the underline bit: OR sets it and AND with its complement clears it, so the
		// other paint flags stay as they were.
		underlineBtn.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				if (underlineState == 0) {

					underlineState = 1;
					mainEditText.setPaintFlags(mainEditText.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);

				} else if (underlineState == 1) {

					underlineState = 0;
					mainEditText.setPaintFlags(mainEditText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				}
			}
		});

		// Bold and italic together give bold italic. The face is stored in selectedTypeface so that
		// later bold and italic toggles and renderText use it. The other fifteen style buttons
		// repeat this with their own font.
		style1Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf1,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf1,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf1,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf1);
				}

				selectedTypeface = styleTf1;
			}
		});

		style2Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf2,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf2,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf2,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf2);
				}

				selectedTypeface = styleTf2;
			}
		});

		style3Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf3,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf3,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf3,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf3);
				}

				selectedTypeface = styleTf3;
			}
		});

		style4Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf4,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf4,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf4,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf4);
				}

				selectedTypeface = styleTf4;
			}
		});

		style5Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf5,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf5,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf5,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf5);
				}

				selectedTypeface = styleTf5;
			}
		});

		style6Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf6,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf6,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf6,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf6);
				}

				selectedTypeface = styleTf6;
			}
		});

		style7Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf7,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf7,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf7,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf7);
				}

				selectedTypeface = styleTf7;
			}
		});

		style8Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf8,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf8,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf8,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf8);
				}

				selectedTypeface = styleTf8;
			}
		});

		style9Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf9,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf9,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf9,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf9);
				}

				selectedTypeface = styleTf9;
			}
		});

		style10Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf10,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf10,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf10,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf10);
				}

				selectedTypeface = styleTf10;
			}
		});

		style11Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf11,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf11,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf11,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf11);
				}

				selectedTypeface = styleTf11;
			}
		});

		style12Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf12,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf12,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf12,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf12);
				}

				selectedTypeface = styleTf12;
			}
		});

		style13Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf13,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf13,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf13,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf13);
				}

				selectedTypeface = styleTf13;
			}
		});

		style14Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf14,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf14,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf14,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf14);
				}

				selectedTypeface = styleTf14;
			}
		});

		style15Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf15,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf15,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf15,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf15);
				}

				selectedTypeface = styleTf15;
			}
		});

		style16Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (boldState == 1 && italicState == 0)
					mainEditText.setTypeface(styleTf16,
							Typeface.BOLD);
				else {

					if (italicState == 1 && boldState == 0)
						mainEditText.setTypeface(styleTf16,
								Typeface.ITALIC);
					else if (boldState == 1 && italicState == 1)
						mainEditText.setTypeface(styleTf16,
								Typeface.BOLD_ITALIC);
					else
						mainEditText.setTypeface(styleTf16);
				}

				selectedTypeface = styleTf16;
			}
		});

		yesBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes first. The text then becomes a screen-sized bitmap drawn from
				// the current style fields and is shown in the text layer.
				dialog.dismiss();

				// An empty string is stored and rendered too, which gives a fully transparent
				// bitmap.
				overlayText = mainEditText.getText().toString();
				overlayDrawable = new BitmapDrawable(renderText(overlayText));
				textImageView.setImageDrawable(overlayDrawable);
				// The text layer can then be zoomed to 4x, the same limit the photo layer uses.
				textImageView.setMaxZoom(4f);
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing discards only the typed text. Font, style and color changes made while
				// the dialog was open stay in the fields and reach the next render.
				dialog.dismiss();
			}
		});
	}

	/** Shifts photo layer with translation values */
	private void setPhotoTranslation(float translationX, float translationY) {
		// Translation is an absolute offset from the layout position, so after these calls the
		// photo sits exactly at the given offset, whatever offset it had before.
		photoImageView.setTranslationX(0);
		photoImageView.setTranslationY(0);
		photoImageView.setTranslationX(translationX);
		photoImageView.setTranslationY(translationY);
	}

	/** Shows camera/gallery choice dialog */
	@SuppressLint({ "DefaultLocale", "DefaultLocale", "DefaultLocale",
			"DefaultLocale", "DefaultLocale", "DefaultLocale" })
	private void showPhotoSourceDialog(Context context) {
		// Picker with a camera icon and a gallery icon on a transparent window.
		final Dialog selectDialog = new Dialog(context);
		selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		selectDialog.setContentView(R.layout.camera_layout);
		selectDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		ImageView cameraIv = (ImageView) selectDialog
				.findViewById(R.id.dialog_img_camera);
		ImageView galleryIv = (ImageView) selectDialog
				.findViewById(R.id.dialog_img_gallery);

		cameraIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The camera needs both permissions. Without camera permission, only camera is
				// requested (code 0). With camera granted but storage missing, storage is
				// requested (code 1) with pendingPermissionAction 1, so a grant resumes the
				// camera.
				if (hasCameraPermission && hasStoragePermission) {
					logAnalyticsEvent(AppState.moodTitle, "Camera 1");

					openCamera();

				} else {
					if (!hasCameraPermission) {
						// The request is made only when the system still reports the permission as
						// not granted; otherwise the tap just closes the dialog.
						if (ContextCompat.checkSelfPermission(
								TREDEditorActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
							ActivityCompat.requestPermissions(
									TREDEditorActivity.this,
									new String[] { Manifest.permission.CAMERA },
									0);

					} else {
						if (!hasStoragePermission) {
							pendingPermissionAction = 1;
							if (ContextCompat.checkSelfPermission(
									TREDEditorActivity.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
								ActivityCompat
										.requestPermissions(
												TREDEditorActivity.this,
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												1);

						}
					}
				}
				// Dismissed on every path, including while a permission request is pending.
				selectDialog.dismiss();
			}
		});

		galleryIv.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				// The gallery needs only storage permission; pendingPermissionAction 0 makes a
				// grant with code 1 open the gallery.
				if (hasStoragePermission) {
					logAnalyticsEvent(AppState.moodTitle, "Gallery1");

					openGallery();

				} else {
					pendingPermissionAction = 0;
					if (ContextCompat.checkSelfPermission(
							TREDEditorActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						ActivityCompat
								.requestPermissions(
										TREDEditorActivity.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										1);
				}
				selectDialog.dismiss();
			}
		});

		// Returning true consumes every key event, and onKey runs for both key-down and key-up.
		// Back finishes the whole editor, and every event, back included, shows the wait toast.
		selectDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					TREDEditorActivity.this.finish();
					selectDialog.dismiss();
				}
				Toast.makeText(TREDEditorActivity.this, "Please wait",
						Toast.LENGTH_SHORT).show();
				return true;
			}
		});

		selectDialog.show();
	}

	/** Kicks off async bitmap loading for selected URI */
	private void loadPhotoFromUri(Uri uri) {
		// Recycles the bitmap currently shown before a new one is decoded, which frees its pixel
		// memory early.
		Drawable drawable = photoImageView.getDrawable();
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				if (((BitmapDrawable) photoImageView.getDrawable()).getBitmap() != null)
					((BitmapDrawable) photoImageView.getDrawable()).getBitmap()
							.recycle();
			}
		}
		// The bitmap shown so far was recycled just above, so the view is cleared at once rather
		// than left holding a recycled bitmap. photoBitmap and baseBitmap may point to that same
		// bitmap, and they stay unusable until LoadImageTask replaces or clears them.
		photoImageView.setImageDrawable(null);
		// Decoding runs off the UI thread; onPreExecute shows progressDialog and onPostExecute
		// installs the result.
		new LoadImageTask().execute(uri);
	}

	/** Enables or disables the draggable emoticon images */
	private void setImageControlsEnabled(boolean enable) {

		// Sets enabled and clickable on all twenty emoticons. A disabled view does not call its
		// OnTouchListener, so this is what allows or stops dragging.
		imageControl1.setEnabled(enable);
		imageControl1.setClickable(enable);
		imageControl2.setEnabled(enable);
		imageControl2.setClickable(enable);
		imageControl3.setEnabled(enable);
		imageControl3.setClickable(enable);
		imageControl4.setEnabled(enable);
		imageControl4.setClickable(enable);
		imageControl5.setEnabled(enable);
		imageControl5.setClickable(enable);
		imageControl6.setEnabled(enable);
		imageControl6.setClickable(enable);
		imageControl7.setEnabled(enable);
		imageControl7.setClickable(enable);
		imageControl8.setEnabled(enable);
		imageControl8.setClickable(enable);
		imageControl9.setEnabled(enable);
		imageControl9.setClickable(enable);
		imageControl10.setEnabled(enable);
		imageControl10.setClickable(enable);

		imageControl11.setEnabled(enable);
		imageControl11.setClickable(enable);
		imageControl12.setEnabled(enable);
		imageControl12.setClickable(enable);
		imageControl13.setEnabled(enable);
		imageControl13.setClickable(enable);
		imageControl14.setEnabled(enable);
		imageControl14.setClickable(enable);
		imageControl15.setEnabled(enable);
		imageControl15.setClickable(enable);
		imageControl16.setEnabled(enable);
		imageControl16.setClickable(enable);
		imageControl17.setEnabled(enable);
		imageControl17.setClickable(enable);
		imageControl18.setEnabled(enable);
		imageControl18.setClickable(enable);
		imageControl19.setEnabled(enable);
		imageControl19.setClickable(enable);
		imageControl20.setEnabled(enable);
		imageControl20.setClickable(enable);
	}

	/** Returns a timestamped photo file in the PhotoFrames directory */
	@SuppressLint("SimpleDateFormat")
	private static File createPhotoFile(int mode) {
		// Public Pictures/PhotoFrames folder, created on first use; null is returned when it
		// cannot be made.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"PhotoFrames");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("PhotoFrames", "Oops! Failed create PhotoFrames directory");
				return null;
			}
		}

		// Names carry the time only to the second, so two files created in the same second get the
		// same name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		File mediaFile = null;
		// Only mode 1 yields a file; any other mode returns null.
		if (mode == 1) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		}
		return mediaFile;
	}

	/** Toggles visibility of selected emoticon layer */
	private void toggleEmoji(int index) {

		// Indexes 1 to 20 each control one emoticon, and any other index does nothing. Showing
		// sets the matching eN drawable as the background and makes the emoticon visible at its
		// last position; hiding only sets GONE. Example: toggleEmoji(3) on a hidden emoticon sets
		// emojiVisible3 to 1 and shows imageControl3, and a second call hides it again.
		if (index == 1) {
			if (emojiVisible1 == 0) {
				emojiVisible1 = 1;
				imageControl1.setBackgroundResource(R.drawable.e1);
				imageControl1.setVisibility(View.VISIBLE);
			} else {
				emojiVisible1 = 0;
				imageControl1.setVisibility(View.GONE);
			}
		} else if (index == 2) {
			if (emojiVisible2 == 0) {
				emojiVisible2 = 1;
				imageControl2.setBackgroundResource(R.drawable.e2);
				imageControl2.setVisibility(View.VISIBLE);
			} else {
				emojiVisible2 = 0;
				imageControl2.setVisibility(View.GONE);
			}
		} else if (index == 3) {
			if (emojiVisible3 == 0) {
				emojiVisible3 = 1;
				imageControl3.setBackgroundResource(R.drawable.e3);
				imageControl3.setVisibility(View.VISIBLE);
			} else {
				emojiVisible3 = 0;
				imageControl3.setVisibility(View.GONE);
			}
		} else if (index == 4) {
			if (emojiVisible4 == 0) {
				emojiVisible4 = 1;
				imageControl4.setBackgroundResource(R.drawable.e4);
				imageControl4.setVisibility(View.VISIBLE);
			} else {
				emojiVisible4 = 0;
				imageControl4.setVisibility(View.GONE);
			}
		} else if (index == 5) {
			if (emojiVisible5 == 0) {
				emojiVisible5 = 1;
				imageControl5.setBackgroundResource(R.drawable.e5);
				imageControl5.setVisibility(View.VISIBLE);
			} else {
				emojiVisible5 = 0;
				imageControl5.setVisibility(View.GONE);
			}
		} else if (index == 6) {
			if (emojiVisible6 == 0) {
				emojiVisible6 = 1;
				imageControl6.setBackgroundResource(R.drawable.e6);
				imageControl6.setVisibility(View.VISIBLE);
			} else {
				emojiVisible6 = 0;
				imageControl6.setVisibility(View.GONE);
			}
		} else if (index == 7) {
			if (emojiVisible7 == 0) {
				emojiVisible7 = 1;
				imageControl7.setBackgroundResource(R.drawable.e7);
				imageControl7.setVisibility(View.VISIBLE);
			} else {
				emojiVisible7 = 0;
				imageControl7.setVisibility(View.GONE);
			}
		} else if (index == 8) {
			if (emojiVisible8 == 0) {
				emojiVisible8 = 1;
				imageControl8.setBackgroundResource(R.drawable.e8);
				imageControl8.setVisibility(View.VISIBLE);
			} else {
				emojiVisible8 = 0;
				imageControl8.setVisibility(View.GONE);
			}
		} else if (index == 9) {
			if (emojiVisible9 == 0) {
				emojiVisible9 = 1;
				imageControl9.setBackgroundResource(R.drawable.e9);
				imageControl9.setVisibility(View.VISIBLE);
			} else {
				emojiVisible9 = 0;
				imageControl9.setVisibility(View.GONE);
			}
		} else if (index == 10) {
			if (emojiVisible10 == 0) {
				emojiVisible10 = 1;
				imageControl10.setBackgroundResource(R.drawable.e10);
				imageControl10.setVisibility(View.VISIBLE);
			} else {
				emojiVisible10 = 0;
				imageControl10.setVisibility(View.GONE);
			}
		}

		else if (index == 11) {
			if (emojiVisible11 == 0) {
				emojiVisible11 = 1;
				imageControl11.setBackgroundResource(R.drawable.e11);
				imageControl11.setVisibility(View.VISIBLE);
			} else {
				emojiVisible11 = 0;
				imageControl11.setVisibility(View.GONE);
			}
		} else if (index == 12) {
			if (emojiVisible12 == 0) {
				emojiVisible12 = 1;
				imageControl12.setBackgroundResource(R.drawable.e12);
				imageControl12.setVisibility(View.VISIBLE);
			} else {
				emojiVisible12 = 0;
				imageControl12.setVisibility(View.GONE);
			}
		} else if (index == 13) {
			if (emojiVisible13 == 0) {
				emojiVisible13 = 1;
				imageControl13.setBackgroundResource(R.drawable.e13);
				imageControl13.setVisibility(View.VISIBLE);
			} else {
				emojiVisible13 = 0;
				imageControl13.setVisibility(View.GONE);
			}
		} else if (index == 14) {
			if (emojiVisible14 == 0) {
				emojiVisible14 = 1;
				imageControl14.setBackgroundResource(R.drawable.e14);
				imageControl14.setVisibility(View.VISIBLE);
			} else {
				emojiVisible14 = 0;
				imageControl14.setVisibility(View.GONE);
			}
		} else if (index == 15) {
			if (emojiVisible15 == 0) {
				emojiVisible15 = 1;
				imageControl15.setBackgroundResource(R.drawable.e15);
				imageControl15.setVisibility(View.VISIBLE);
			} else {
				emojiVisible15 = 0;
				imageControl15.setVisibility(View.GONE);
			}
		} else if (index == 16) {
			if (emojiVisible16 == 0) {
				emojiVisible16 = 1;
				imageControl16.setBackgroundResource(R.drawable.e16);
				imageControl16.setVisibility(View.VISIBLE);
			} else {
				emojiVisible16 = 0;
				imageControl16.setVisibility(View.GONE);
			}
		} else if (index == 17) {
			if (emojiVisible17 == 0) {
				emojiVisible17 = 1;
				imageControl17.setBackgroundResource(R.drawable.e17);
				imageControl17.setVisibility(View.VISIBLE);
			} else {
				emojiVisible17 = 0;
				imageControl17.setVisibility(View.GONE);
			}
		} else if (index == 18) {
			if (emojiVisible18 == 0) {
				emojiVisible18 = 1;
				imageControl18.setBackgroundResource(R.drawable.e18);
				imageControl18.setVisibility(View.VISIBLE);
			} else {
				emojiVisible18 = 0;
				imageControl18.setVisibility(View.GONE);
			}
		} else if (index == 19) {
			if (emojiVisible19 == 0) {
				emojiVisible19 = 1;
				imageControl19.setBackgroundResource(R.drawable.e19);
				imageControl19.setVisibility(View.VISIBLE);
			} else {
				emojiVisible19 = 0;
				imageControl19.setVisibility(View.GONE);
			}
		} else if (index == 20) {
			if (emojiVisible20 == 0) {
				emojiVisible20 = 1;
				imageControl20.setBackgroundResource(R.drawable.e20);
				imageControl20.setVisibility(View.VISIBLE);
			} else {
				emojiVisible20 = 0;
				imageControl20.setVisibility(View.GONE);
			}
		}
	}

	/** Aligns photo based on chosen frame index */
	private void alignPhotoForFrame(int frameIndex) {
		// Frame indexes are grouped by the side the photo is pushed to: -250 moves it 250 px left
		// and +250 moves it 250 px right. For example, index 5 gives +250 and index 17 gives 0.
		// Indexes outside 0 to 24 leave the current offset unchanged.
		if (frameIndex == 0 || frameIndex == 1 || frameIndex == 2
				|| frameIndex == 3) {
			setPhotoTranslation(-250, 0);
		} else if (frameIndex == 4 || frameIndex == 5 || frameIndex == 6
				|| frameIndex == 7) {
			setPhotoTranslation(250, 0);
		} else if (frameIndex == 8 || frameIndex == 9 || frameIndex == 10) {
			setPhotoTranslation(-250, 0);
		} else if (frameIndex == 11) {
			setPhotoTranslation(250, 0);
		} else if (frameIndex == 12 || frameIndex == 13) {
			setPhotoTranslation(-250, 0);
		} else if (frameIndex == 14 || frameIndex == 15 || frameIndex == 16) {
			setPhotoTranslation(250, 0);
		} else if (frameIndex == 17) {
			// -0 equals 0, so frame 17 returns the photo to its layout position.
			setPhotoTranslation(-0, 0);
		} else if (frameIndex == 18) {
			setPhotoTranslation(250, 0);

		} else if (frameIndex == 19) {
			setPhotoTranslation(-250, 0);
		} else if (frameIndex == 20 || frameIndex == 21) {
			setPhotoTranslation(250, 0);
		} else if (frameIndex == 22 || frameIndex == 23 || frameIndex == 24) {
			setPhotoTranslation(-250, 0);
		}
	}

	/** Initializes primary UI elements */
	private void bindMainViews() {
		// Binds the views the other methods use; onCreate calls it before anything else touches
		// these fields.
		frameLayout = (LinearLayout) findViewById(R.id.frame_layout);
		frameScrollView = (HorizontalScrollView) findViewById(R.id.scv_frame);
		photoFrameLayout = (RelativeLayout) findViewById(R.id.photo_frame);
		textImageView = (TouchImageView) findViewById(R.id.image_text);
		textImageView.setEnabled(false);
		textImageView.setClickable(false);
		photoImageView = (TouchImageView) findViewById(R.id.image_photo);
		photoImageView.setClickable(false);
		photoImageView.setEnabled(false);
		// FIT_XY fills the view until a photo loads, when the loaders switch to MATRIX so the view
		// can zoom.
		photoImageView.setScaleType(ScaleType.FIT_XY);
		// On a fresh start photoBitmap is still null here, so the photo view starts empty.
		photoImageView.setImageBitmap(photoBitmap);

		cameraButton = (Button) findViewById(R.id.btn_camera);
		// Every toolbar button shares this activity as its listener; onClick tells them apart by
		// reference.
		cameraButton.setOnClickListener(this);
		cameraButton.setVisibility(View.VISIBLE);

		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);

		textButton = (Button) findViewById(R.id.btn_text);
		textButton.setOnClickListener(this);

		effectsButton = (Button) findViewById(R.id.btn_effects);
		effectsButton.setOnClickListener(this);

		frameButton = (Button) findViewById(R.id.btn_frame);
		frameButton.setOnClickListener(this);

		// These are the editor toolbar's yes and cancel, not the buttons with similar ids inside
		// the text dialog.
		yesButton = (Button) findViewById(R.id.btn_yes);
		yesButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);

		shareButton = (Button) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);

		emoticonsButton = (Button) findViewById(R.id.btn_emoticons);
		emoticonsButton.setOnClickListener(this);

		deleteImageButton = (Button) findViewById(R.id.btn_ImageDel);
		deleteImageButton.setOnClickListener(this);
		deleteImageButton.setVisibility(View.GONE);

		rateButton = (Button) findViewById(R.id.btn_rate);
		rateButton.setOnClickListener(this);

		moreButton = (Button) findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);
	}

	/** Initializes effect buttons and layout list */
	private void bindEffectViews() {
		// No thumbnails are set here; showEffectsList applies them each time the list opens.
		effectsListLayout = (LinearLayout) findViewById(R.id.effects_list);

		effectButton1 = (Button) findViewById(R.id.effect_1);
		effectButton1.setOnClickListener(this);

		effectButton2 = (Button) findViewById(R.id.effect_2);
		effectButton2.setOnClickListener(this);

		effectButton3 = (Button) findViewById(R.id.effect_3);
		effectButton3.setOnClickListener(this);

		effectButton4 = (Button) findViewById(R.id.effect_4);
		effectButton4.setOnClickListener(this);

		effectButton5 = (Button) findViewById(R.id.effect_5);
		effectButton5.setOnClickListener(this);

		effectButton6 = (Button) findViewById(R.id.effect_6);
		effectButton6.setOnClickListener(this);

		effectButton7 = (Button) findViewById(R.id.effect_7);
		effectButton7.setOnClickListener(this);

		effectButton8 = (Button) findViewById(R.id.effect_8);
		effectButton8.setOnClickListener(this);

		effectButton9 = (Button) findViewById(R.id.effect_9);
		effectButton9.setOnClickListener(this);

		effectButton10 = (Button) findViewById(R.id.effect_10);
		effectButton10.setOnClickListener(this);

		effectButton11 = (Button) findViewById(R.id.effect_11);
		effectButton11.setOnClickListener(this);

		effectButton12 = (Button) findViewById(R.id.effect_12);
		effectButton12.setOnClickListener(this);

		effectButton13 = (Button) findViewById(R.id.effect_13);
		effectButton13.setOnClickListener(this);

		effectButton14 = (Button) findViewById(R.id.effect_14);
		effectButton14.setOnClickListener(this);

		effectButton15 = (Button) findViewById(R.id.effect_15);
		effectButton15.setOnClickListener(this);

		effectButton16 = (Button) findViewById(R.id.effect_16);
		effectButton16.setOnClickListener(this);

		effectButton17 = (Button) findViewById(R.id.effect_17);
		effectButton17.setOnClickListener(this);

		effectButton18 = (Button) findViewById(R.id.effect_18);
		effectButton18.setOnClickListener(this);

		effectButton19 = (Button) findViewById(R.id.effect_19);
		effectButton19.setOnClickListener(this);

		effectButton20 = (Button) findViewById(R.id.effect_20);
		effectButton20.setOnClickListener(this);

		effectButton21 = (Button) findViewById(R.id.effect_21);
		effectButton21.setOnClickListener(this);
	}

	/** Applies the selected frame background and photo offset on the UI thread */
	private void applyFrameAsync() {

		// Created on the calling thread, which is the UI thread when called from onResume, so work
		// posted to it runs there.
		final Handler handler = new Handler();

		// The worker thread only posts back; every view change happens inside the posted runnable.
		Runnable r = new Runnable() {
			public void run() {
				try {

					handler.post(new Runnable() {
						public void run() {

							// tredFrame 0 to 24 maps to drawables p_21 to p_45, an offset of 21.
							// For example, 3 selects p_24 and then alignPhotoForFrame(3) shifts
							// the photo 250 px left.
							if (AppUtils.tredFrame == 0)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_21);
							}
							else if (AppUtils.tredFrame == 1)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_22);
							}
							else if (AppUtils.tredFrame == 2)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_23);
							}
							else if (AppUtils.tredFrame == 3)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_24);
							}
							else if (AppUtils.tredFrame == 4)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_25);
							}
							else if (AppUtils.tredFrame == 5)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_26);
							}
							else if (AppUtils.tredFrame == 6)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_27);
							}
							else if (AppUtils.tredFrame == 7)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_28);
							}
							else if (AppUtils.tredFrame == 8)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_29);
							}
							else if (AppUtils.tredFrame == 9)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_30);
							}
							else if (AppUtils.tredFrame == 10)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_31);
							}
							else if (AppUtils.tredFrame == 11)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_32);
							}
							else if (AppUtils.tredFrame == 12)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_33);
							}
							else if (AppUtils.tredFrame == 13)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_34);
							}
							else if (AppUtils.tredFrame == 14)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_35);
							}
							else if (AppUtils.tredFrame == 15)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_36);
							}
							else if (AppUtils.tredFrame == 16)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_37);
							}
							else if (AppUtils.tredFrame == 17)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_38);
							}
							else if (AppUtils.tredFrame == 18)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_39);
							}
							else if (AppUtils.tredFrame == 19)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_40);
							}
							else if (AppUtils.tredFrame == 20)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_41);
							}
							else if (AppUtils.tredFrame == 21)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_42);
							}
							else if (AppUtils.tredFrame == 22)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_43);
							}
							else if (AppUtils.tredFrame == 23)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_44);
							}
							else if (AppUtils.tredFrame == 24)
							{
								photoFrameLayout
										.setBackgroundResource(R.drawable.p_45);
							} 
							else {
								// An index without a drawable sets no background, and
								// alignPhotoForFrame does nothing for it either, since it also
								// handles only 0 to 24.
								alignPhotoForFrame(AppUtils.tredFrame);
								return;
							}

							// For each known frame, the photo offset is applied after the
							// background.
							alignPhotoForFrame(AppUtils.tredFrame);
						}
					});
				} catch (Exception e) {
					// Only an exception raised while posting is caught here; the posted runnable
					// itself runs later on the UI thread.
					e.printStackTrace();
				}
			}
		};
		new Thread(r).start();

	}

	/** Initializes emoticon control widgets and listeners */
	private void bindControlViews() {

		// The picker, the drop zone and its icon are bound before any listener is attached; the
		// drag listeners reach deleteLayout and deleteIcon through the style helpers.
		controlListLayout = (LinearLayout) findViewById(R.id.control_list);
		menuFrameLayout = (RelativeLayout) findViewById(R.id.ll_menu_frame);
		deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
		deleteIcon = (ImageView) findViewById(R.id.control_0);

		// Thumbnail taps go to onClick, which maps controlImageN to toggleEmoji(N).
		controlImage1 = (ImageView) findViewById(R.id.control_1);
		controlImage1.setOnClickListener(this);
		controlImage2 = (ImageView) findViewById(R.id.control_2);
		controlImage2.setOnClickListener(this);
		controlImage3 = (ImageView) findViewById(R.id.control_3);
		controlImage3.setOnClickListener(this);
		controlImage4 = (ImageView) findViewById(R.id.control_4);
		controlImage4.setOnClickListener(this);
		controlImage5 = (ImageView) findViewById(R.id.control_5);
		controlImage5.setOnClickListener(this);
		controlImage6 = (ImageView) findViewById(R.id.control_6);
		controlImage6.setOnClickListener(this);
		controlImage7 = (ImageView) findViewById(R.id.control_7);
		controlImage7.setOnClickListener(this);
		controlImage8 = (ImageView) findViewById(R.id.control_8);
		controlImage8.setOnClickListener(this);
		controlImage9 = (ImageView) findViewById(R.id.control_9);
		controlImage9.setOnClickListener(this);
		controlImage10 = (ImageView) findViewById(R.id.control_10);
		controlImage10.setOnClickListener(this);

		controlImage11 = (ImageView) findViewById(R.id.control_11);
		controlImage11.setOnClickListener(this);
		controlImage12 = (ImageView) findViewById(R.id.control_12);
		controlImage12.setOnClickListener(this);
		controlImage13 = (ImageView) findViewById(R.id.control_13);
		controlImage13.setOnClickListener(this);
		controlImage14 = (ImageView) findViewById(R.id.control_14);
		controlImage14.setOnClickListener(this);
		controlImage15 = (ImageView) findViewById(R.id.control_15);
		controlImage15.setOnClickListener(this);
		controlImage16 = (ImageView) findViewById(R.id.control_16);
		controlImage16.setOnClickListener(this);
		controlImage17 = (ImageView) findViewById(R.id.control_17);
		controlImage17.setOnClickListener(this);
		controlImage18 = (ImageView) findViewById(R.id.control_18);
		controlImage18.setOnClickListener(this);
		controlImage19 = (ImageView) findViewById(R.id.control_19);
		controlImage19.setOnClickListener(this);
		controlImage20 = (ImageView) findViewById(R.id.control_20);
		controlImage20.setOnClickListener(this);

		imageControl1 = (ImageView) findViewById(R.id.img_control_1);
		imageControl1.setOnTouchListener(new OnTouchListener() {
			// Each listener keeps its own touch-down point, in the view's own coordinates, and its
			// own copy of the view's position.
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl1.getX(),
							imageControl1.getY());
					break;
				// Event coordinates are relative to the view, which moves with the finger, so the
				// origin is refreshed after each step and the delta is always measured from the
				// touch-down point. Example: touch down at x 30 inside a view at X 100; the finger
				// moves 10 px right, the event reports x 40, the view moves to X 110, and the
				// finger is again at x 30 within it.
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl1.setX((int) (imageOrigin.x + touchMove.x));
					imageControl1.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl1.getX(),
							imageControl1.getY());

					// A y below 40 counts as a drop on the delete zone: the emoticon is hidden,
					// marked 0 and parked at (100, 100), where it reappears the next time it is
					// toggled on.
					if (imageControl1.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible1 = 0;
						imageControl1.setVisibility(View.GONE);
						imageControl1.setX(100);
						imageControl1.setY(100);
					} else {
						// Any y of 40 or more restores the normal zone look and keeps the emoticon
						// marked visible.
						setDeleteNormalStyle();
						emojiVisible1 = 1;
						imageControl1.setVisibility(View.VISIBLE);
					}
					break;
				// ACTION_UP only hides the zone; the emoticon stays where the last move left it.
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				// Returning true claims the gesture, which the view needs in order to receive the
				// MOVE and UP events that follow DOWN.
				return true;
			}
		});

		// The remaining nineteen emoticons get the same listener, each bound to its own view and
		// its own emojiVisible field.
		imageControl2 = (ImageView) findViewById(R.id.img_control_2);
		imageControl2.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl2.getX(),
							imageControl2.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl2.setX((int) (imageOrigin.x + touchMove.x));
					imageControl2.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl2.getX(),
							imageControl2.getY());

					if (imageControl2.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible2 = 0;
						imageControl2.setVisibility(View.GONE);
						imageControl2.setX(100);
						imageControl2.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible2 = 1;
						imageControl2.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl3 = (ImageView) findViewById(R.id.img_control_3);
		imageControl3.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl3.getX(),
							imageControl3.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl3.setX((int) (imageOrigin.x + touchMove.x));
					imageControl3.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl3.getX(),
							imageControl3.getY());

					if (imageControl3.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible3 = 0;
						imageControl3.setVisibility(View.GONE);
						imageControl3.setX(100);
						imageControl3.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible3 = 1;
						imageControl3.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl4 = (ImageView) findViewById(R.id.img_control_4);
		imageControl4.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl4.getX(),
							imageControl4.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl4.setX((int) (imageOrigin.x + touchMove.x));
					imageControl4.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl4.getX(),
							imageControl4.getY());

					if (imageControl4.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible4 = 0;
						imageControl4.setVisibility(View.GONE);
						imageControl4.setX(100);
						imageControl4.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible4 = 1;
						imageControl4.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl5 = (ImageView) findViewById(R.id.img_control_5);
		imageControl5.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl5.getX(),
							imageControl5.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl5.setX((int) (imageOrigin.x + touchMove.x));
					imageControl5.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl5.getX(),
							imageControl5.getY());

					if (imageControl5.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible5 = 0;
						imageControl5.setVisibility(View.GONE);
						imageControl5.setX(100);
						imageControl5.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible5 = 1;
						imageControl5.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl6 = (ImageView) findViewById(R.id.img_control_6);
		imageControl6.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl6.getX(),
							imageControl6.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl6.setX((int) (imageOrigin.x + touchMove.x));
					imageControl6.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl6.getX(),
							imageControl6.getY());

					if (imageControl6.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible6 = 0;
						imageControl6.setVisibility(View.GONE);
						imageControl6.setX(100);
						imageControl6.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible6 = 1;
						imageControl6.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl7 = (ImageView) findViewById(R.id.img_control_7);
		imageControl7.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl7.getX(),
							imageControl7.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl7.setX((int) (imageOrigin.x + touchMove.x));
					imageControl7.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl7.getX(),
							imageControl7.getY());

					if (imageControl7.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible7 = 0;
						imageControl7.setVisibility(View.GONE);
						imageControl7.setX(100);
						imageControl7.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible7 = 1;
						imageControl7.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl8 = (ImageView) findViewById(R.id.img_control_8);
		imageControl8.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl8.getX(),
							imageControl8.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl8.setX((int) (imageOrigin.x + touchMove.x));
					imageControl8.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl8.getX(),
							imageControl8.getY());

					if (imageControl8.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible8 = 0;
						imageControl8.setVisibility(View.GONE);
						imageControl8.setX(100);
						imageControl8.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible8 = 1;
						imageControl8.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl9 = (ImageView) findViewById(R.id.img_control_9);
		imageControl9.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl9.getX(),
							imageControl9.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl9.setX((int) (imageOrigin.x + touchMove.x));
					imageControl9.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl9.getX(),
							imageControl9.getY());

					if (imageControl9.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible9 = 0;
						imageControl9.setVisibility(View.GONE);
						imageControl9.setX(100);
						imageControl9.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible9 = 1;
						imageControl9.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl10 = (ImageView) findViewById(R.id.img_control_10);
		imageControl10.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl10.getX(),
							imageControl10.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl10.setX((int) (imageOrigin.x + touchMove.x));
					imageControl10.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl10.getX(),
							imageControl10.getY());

					if (imageControl10.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible10 = 0;
						imageControl10.setVisibility(View.GONE);
						imageControl10.setX(100);
						imageControl10.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible10 = 1;
						imageControl10.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl11 = (ImageView) findViewById(R.id.img_control_11);
		imageControl11.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl11.getX(),
							imageControl11.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl11.setX((int) (imageOrigin.x + touchMove.x));
					imageControl11.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl11.getX(),
							imageControl11.getY());

					if (imageControl11.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible11 = 0;
						imageControl11.setVisibility(View.GONE);
						imageControl11.setX(100);
						imageControl11.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible11 = 1;
						imageControl11.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl12 = (ImageView) findViewById(R.id.img_control_12);
		imageControl12.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl12.getX(),
							imageControl12.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl12.setX((int) (imageOrigin.x + touchMove.x));
					imageControl12.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl12.getX(),
							imageControl12.getY());

					if (imageControl12.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible12 = 0;
						imageControl12.setVisibility(View.GONE);
						imageControl12.setX(100);
						imageControl12.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible12 = 1;
						imageControl12.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl13 = (ImageView) findViewById(R.id.img_control_13);
		imageControl13.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl13.getX(),
							imageControl13.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl13.setX((int) (imageOrigin.x + touchMove.x));
					imageControl13.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl13.getX(),
							imageControl13.getY());

					if (imageControl13.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible13 = 0;
						imageControl13.setVisibility(View.GONE);
						imageControl13.setX(100);
						imageControl13.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible13 = 1;
						imageControl13.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl14 = (ImageView) findViewById(R.id.img_control_14);
		imageControl14.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl14.getX(),
							imageControl14.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl14.setX((int) (imageOrigin.x + touchMove.x));
					imageControl14.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl14.getX(),
							imageControl14.getY());

					if (imageControl14.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible14 = 0;
						imageControl14.setVisibility(View.GONE);
						imageControl14.setX(100);
						imageControl14.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible14 = 1;
						imageControl14.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl15 = (ImageView) findViewById(R.id.img_control_15);
		imageControl15.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl15.getX(),
							imageControl15.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl15.setX((int) (imageOrigin.x + touchMove.x));
					imageControl15.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl15.getX(),
							imageControl15.getY());

					if (imageControl15.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible15 = 0;
						imageControl15.setVisibility(View.GONE);
						imageControl15.setX(100);
						imageControl15.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible15 = 1;
						imageControl15.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl16 = (ImageView) findViewById(R.id.img_control_16);
		imageControl16.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl16.getX(),
							imageControl16.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl16.setX((int) (imageOrigin.x + touchMove.x));
					imageControl16.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl16.getX(),
							imageControl16.getY());

					if (imageControl16.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible16 = 0;
						imageControl16.setVisibility(View.GONE);
						imageControl16.setX(100);
						imageControl16.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible16 = 1;
						imageControl16.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl17 = (ImageView) findViewById(R.id.img_control_17);
		imageControl17.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl17.getX(),
							imageControl17.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl17.setX((int) (imageOrigin.x + touchMove.x));
					imageControl17.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl17.getX(),
							imageControl17.getY());

					if (imageControl17.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible17 = 0;
						imageControl17.setVisibility(View.GONE);
						imageControl17.setX(100);
						imageControl17.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible17 = 1;
						imageControl17.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl18 = (ImageView) findViewById(R.id.img_control_18);
		imageControl18.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl18.getX(),
							imageControl18.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl18.setX((int) (imageOrigin.x + touchMove.x));
					imageControl18.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl18.getX(),
							imageControl18.getY());

					if (imageControl18.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible18 = 0;
						imageControl18.setVisibility(View.GONE);
						imageControl18.setX(100);
						imageControl18.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible18 = 1;
						imageControl18.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl19 = (ImageView) findViewById(R.id.img_control_19);
		imageControl19.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl19.getX(),
							imageControl19.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl19.setX((int) (imageOrigin.x + touchMove.x));
					imageControl19.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl19.getX(),
							imageControl19.getY());

					if (imageControl19.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible19 = 0;
						imageControl19.setVisibility(View.GONE);
						imageControl19.setX(100);
						imageControl19.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible19 = 1;
						imageControl19.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});

		imageControl20 = (ImageView) findViewById(R.id.img_control_20);
		imageControl20.setOnTouchListener(new OnTouchListener() {
			PointF touchDown = new PointF();
			PointF imageOrigin = new PointF();

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown.x = arg1.getX();
					touchDown.y = arg1.getY();
					imageOrigin = new PointF(imageControl20.getX(),
							imageControl20.getY());
					break;
				case MotionEvent.ACTION_MOVE:

					showDeleteLayout();

					PointF touchMove = new PointF(arg1.getX() - touchDown.x,
							arg1.getY() - touchDown.y);
					imageControl20.setX((int) (imageOrigin.x + touchMove.x));
					imageControl20.setY((int) (imageOrigin.y + touchMove.y));
					imageOrigin = new PointF(imageControl20.getX(),
							imageControl20.getY());

					if (imageControl20.getY() < 40) {
						setDeleteSelectedStyle();
						emojiVisible20 = 0;
						imageControl20.setVisibility(View.GONE);
						imageControl20.setX(100);
						imageControl20.setY(100);
					} else {
						setDeleteNormalStyle();
						emojiVisible20 = 1;
						imageControl20.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteLayout();
					break;
				}
				return true;
			}
		});
	}

	/** Opens gallery to retrieve image for editing */
	@SuppressWarnings("deprecation")
	private void openGallery() {
		// "1" makes LoadImageTask decode through the content resolver; request code 99 sends the
		// result to loadPhotoFromUri.
		imageSource = "1";
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.setType("image/*");
		startActivityForResult(Intent.createChooser(galleryIntent,
				"Choose a Picture"), 99);
	}

	/** Opens camera to capture a new photo with FileProvider on newer devices */
	private void openCamera() {
		// create Intent to take a picture and return control to the calling
		// application
		imageSource = "2";

		Intent intent = null;
		File photoFile = null;
		Uri photoURI = null;

		if (Build.VERSION.SDK_INT <= 19) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraUri = createFileUri(1);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent, 100);
		} else {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Without an app that handles the capture intent, nothing is started.
			if (intent.resolveActivity(getPackageManager()) != null) {
				photoFile = null;
				try {
					photoFile = createCameraFile();
				} catch (IOException ex) {
					// Error occurred while creating the File
				}
				// If the temp file cannot be created, the tap ends silently.
				if (photoFile == null) {
					return;
				}

				// getUriForFile needs a FileProvider registered under this authority and throws
				// IllegalArgumentException for a file outside its configured paths.
				photoURI = FileProvider
						.getUriForFile(this,
								"com.selrirex.mountainsdualframes.fileprovider",
								photoFile);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				startActivityForResult(intent, 100);
			}
		}

	}

	/**
	 * createTempFile adds random characters to the prefix, so each call gets a new file even
	 * within the same second.
	 */
	private File createCameraFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File image = File
				.createTempFile(imageFileName, ".jpg", storageDir);

		// The path is stored as a side effect; loadCapturedImage reads it back when the camera
		// returns.
		imagePath = image.getAbsolutePath();
		return image;
	}

	/** Loads the photo written by the camera app and shows it */
	private void loadCapturedImage() {
		// For an ordinary file path, parsing and then getPath give the same path back.
		Uri uri = Uri.parse(imagePath);
		File imgFile = new File(uri.getPath());
		// A missing or unreadable file raises an IOException that is swallowed, and the view stays
		// as it was.
		try (FileInputStream imgStream = new FileInputStream(imgFile)) {
			// Decodes at full size, then passes the result to AppUtils.scaleBitmap with 400;
			// LoadImageTask uses 500 for the other sources.
			Bitmap myBitmap = BitmapFactory.decodeStream(imgStream);
			myBitmap = AppUtils.scaleBitmap(myBitmap, 400);
			photoBitmap = myBitmap;
			// The working photo and the fallback start as the same bitmap object.
			baseBitmap = photoBitmap;
			photoImageView.setImageBitmap(photoBitmap);
			photoImageView.setMaxZoom(4f);
			photoImageView.setClickable(true);
			photoImageView.setEnabled(true);
			// MATRIX scaling lets the touch view zoom and pan, up to the 4x set above.
			photoImageView.setScaleType(ScaleType.MATRIX);
			// Each newly loaded photo is followed by the offer to open the filter activity.
			showPrismaPrompt(TREDEditorActivity.this,
					"Do you want prisma effect on your selected image?");

		} catch (IOException e) {
		}
	}

	/** Shows the frame list and hides the effect and emoticon lists */
	private void showPhotoMenu() {
		// Frame list visible, effect and emoticon lists hidden; every toolbar restore calls this.
		frameLayout.setVisibility(View.VISIBLE);
		effectsListLayout.setVisibility(View.GONE);
		controlListLayout.setVisibility(View.GONE);
	}

	/** Displays the effect selection list */
	private void showEffectsList() {
		// Emoticon thumbnails lose their backgrounds and placed emoticons stop taking touches
		// before the effect thumbnails are drawn.
		clearEmoticonBackgrounds();
		setImageControlsEnabled(false);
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
	 * A resource id of 0 removes the background, so these buttons go blank when the emoticon list
	 * opens.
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
	 * Mirror of showEffectsList: effect thumbnails are cleared, the emoticons are enabled, and the
	 * picker frame is shown as well.
	 */
	private void showEmoticonsList() {
		clearEffectBackgrounds();
		setImageControlsEnabled(true);
		frameLayout.setVisibility(View.GONE);
		effectsListLayout.setVisibility(View.GONE);
		controlListLayout.setVisibility(View.VISIBLE);
		menuFrameLayout.setVisibility(View.VISIBLE);

		controlImage1.setImageResource(R.drawable.e1);
		controlImage2.setImageResource(R.drawable.e2);
		controlImage3.setImageResource(R.drawable.e3);
		controlImage4.setImageResource(R.drawable.e4);
		controlImage5.setImageResource(R.drawable.e5);
		controlImage6.setImageResource(R.drawable.e6);
		controlImage7.setImageResource(R.drawable.e7);
		controlImage8.setImageResource(R.drawable.e8);
		controlImage9.setImageResource(R.drawable.e9);
		controlImage10.setImageResource(R.drawable.e10);
		controlImage11.setImageResource(R.drawable.e11);
		controlImage12.setImageResource(R.drawable.e12);
		controlImage13.setImageResource(R.drawable.e13);
		controlImage14.setImageResource(R.drawable.e14);
		controlImage15.setImageResource(R.drawable.e15);
		controlImage16.setImageResource(R.drawable.e16);
		controlImage17.setImageResource(R.drawable.e17);
		controlImage18.setImageResource(R.drawable.e18);
		controlImage19.setImageResource(R.drawable.e19);
		controlImage20.setImageResource(R.drawable.e20);
	}

	/**
	 * Resource 0 removes any background from the thumbnails.
	 */
	private void clearEmoticonBackgrounds() {
		controlImage1.setBackgroundResource(0);
		controlImage2.setBackgroundResource(0);
		controlImage3.setBackgroundResource(0);
		controlImage4.setBackgroundResource(0);
		controlImage5.setBackgroundResource(0);
		controlImage6.setBackgroundResource(0);
		controlImage7.setBackgroundResource(0);
		controlImage8.setBackgroundResource(0);
		controlImage9.setBackgroundResource(0);
		controlImage10.setBackgroundResource(0);
		controlImage11.setBackgroundResource(0);
		controlImage12.setBackgroundResource(0);
		controlImage13.setBackgroundResource(0);
		controlImage14.setBackgroundResource(0);
		controlImage15.setBackgroundResource(0);
		controlImage16.setBackgroundResource(0);
		controlImage17.setBackgroundResource(0);
		controlImage18.setBackgroundResource(0);
		controlImage19.setBackgroundResource(0);
		controlImage20.setBackgroundResource(0);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public Bitmap renderText(String overlayText) {
		// Full-screen size in pixels at four bytes each; for example, 1080 by 1920 takes 8,294,400
		// bytes, and a new bitmap is allocated on every confirm.
		Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bitmap, 0f, 0f, null);
		TextPaint textPaint = new TextPaint();

		// 0 is drawn as black; any other value is used as it is.
		textPaint.setColor(textColor == 0 ? Color.BLACK : textColor);

		if (selectedTypeface != null) {
			// Each single style is taken only when the other is off, so both on reach the bold-italic branch.
			if (boldState == 1 && italicState == 0) {
				Typeface font = Typeface.create(selectedTypeface,
						Typeface.BOLD);
				textPaint.setTypeface(font);
				// Fake bold here, and a -0.25 skew in the italic branches, make bold and slant
				// show even when the font file has no such variant.
				textPaint.setFakeBoldText(true);

			} else if (italicState == 1 && boldState == 0) {
				Typeface font = Typeface.create(selectedTypeface,
						Typeface.ITALIC);
				textPaint.setTypeface(font);
				textPaint.setTextSkewX(-0.25f);

			} else if (boldState == 1 && italicState == 1) {
				Typeface font = Typeface.create(selectedTypeface,
						Typeface.BOLD_ITALIC);
				textPaint.setTypeface(font);
				textPaint.setTextSkewX(-0.25f);

			} else {
				Typeface font = Typeface.create(selectedTypeface,
						Typeface.NORMAL);
				textPaint.setTypeface(font);
			}
		} else {
			// Without a style font, the flags are applied the same way: bold adds fake bold and
			// italic adds the skew.
			if (boldState == 1 && italicState == 0) {
				Typeface font = Typeface.create("", Typeface.BOLD);
				textPaint.setTypeface(font);
				textPaint.setFakeBoldText(true);
			} else if (italicState == 1 && boldState == 0) {
				Typeface font = Typeface.create("", Typeface.ITALIC);
				textPaint.setTypeface(font);
				textPaint.setTextSkewX(-0.25f);
			} else if (boldState == 1 && italicState == 1) {
				Typeface font = Typeface.create("", Typeface.BOLD_ITALIC);
				textPaint.setTypeface(font);
				textPaint.setTextSkewX(-0.25f);
			} else {
				Typeface font = Typeface.create("", Typeface.NORMAL);
				textPaint.setTypeface(font);
			}
		}
		// Underline adds its bit; otherwise all flags are cleared, which also drops anti-aliasing,
		// so it is set again on the next line.
		if (underlineState == 1)
			textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		else
			textPaint.setFlags(0);

		// Must come after the flag line above, which can reset every flag to 0.
		textPaint.setAntiAlias(true);
		// Text size is a fixed 100 px, whatever the screen density.
		textPaint.setTextSize(100);
		// Lines wrap at the bitmap width and are centred; multiplier 1 and extra 0 keep the font's
		// own line height.
		StaticLayout mTextLayout = new StaticLayout(overlayText, textPaint,
				bitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
		// Moves the text 6 px right and 40 px down from the top-left corner before it is drawn.
		canvas.translate(6, 40);
		mTextLayout.draw(canvas);
		return bitmap;
	}

	/** Prompts user if they want to apply prisma filter */
	@SuppressWarnings("unused")
	public void showPrismaPrompt(Activity activity, String message) {
		// Not cancelable, so the dialog stays until yes or no is pressed.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.alert_dialog);

		TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
		text.setText(message);

		Button dialogYesButton = (Button) dialog
				.findViewById(R.id.btn_yes_dialog);
		dialogYesButton.setText("Yes");
		dialogYesButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The photo is handed over through a static field of AppUtils rather than the
				// intent. Result code 10 returns through onActivityResult, which reads
				// AppUtils.placeholderBitmap.
				AppUtils.thumbnailBitmap = photoBitmap;

				Intent intent = new Intent(TREDEditorActivity.this,
						PrismaActivity.class);
				startActivityForResult(intent, 10);

				dialog.dismiss();
			}
		});

		Button dialogNoButton = (Button) dialog
				.findViewById(R.id.btn_no_dialog);
		dialogNoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// No leaves the photo as it was loaded.
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/** Saves generated bitmap to public Pictures folder; false when the file can't be written */
	@SuppressLint("SimpleDateFormat")
	public boolean saveBitmapToGallery(Bitmap bitmap) {

		// Same folder as createPhotoFile. Here a failed mkdirs is only logged; the write below
		// then fails and the method returns false.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"PhotoFrames");

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("PhotoFrames", "Oops! Failed create PhotoFrames directory");
			}
		}

		// The timestamp stops at seconds, so two saves in the same second use the same path and
		// FileOutputStream replaces the earlier file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		String path = mediaStorageDir.getPath() + File.separator + "IMG_"
				+ timeStamp + ".jpg";

		File saveFile = new File(path);
		// try-with-resources closes the stream whether the write succeeds or not.
		try (FileOutputStream out = new FileOutputStream(saveFile)) {
			// On a write failure the scan broadcast and savedImageUri below are skipped.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			return false;
		}

		// The scan broadcast makes the new file visible to gallery apps; savedImageUri is kept for
		// ShareImageTask.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		savedImageUri = Uri.fromFile(new File(path));
		mediaScanIntent.setData(savedImageUri);
		sendBroadcast(mediaScanIntent);
		return true;
	}

	private Uri savedImageUri;

	/** Opens a color picker to change the text color */
	@SuppressLint("NewApi")
	public void openColorPicker(final EditText editText) {
		// The picker always opens at blue, whatever textColor currently holds.
		AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(
				TREDEditorActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						// OK stores the color for renderText and previews it in the edit field;
						// cancel changes nothing.
						textColor = color;
						editText.setTextColor(textColor);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
					}
				});
		colorPicker.show();
	}

	/** Sends editor events to analytics providers */
	public void logAnalyticsEvent(String category, String eventDetail) {

		// One call logs the same "cat" and "option" pair to both analytics libraries under the
		// event name "editor".
		FirebaseAnalytics mFirebaseAnalytics;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(TREDEditorActivity.this);
		Bundle bundle = new Bundle();
		bundle.putString("cat", category);
		bundle.putString("option", eventDetail);
		mFirebaseAnalytics.logEvent("editor", bundle);

		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("cat", category);
		articleParams.put("option", eventDetail);
		// The Flurry event is started as a timed event and ended on the next line, so its recorded
		// duration is close to zero.
		FlurryAgent.logEvent("editor", articleParams, true);
		FlurryAgent.endTimedEvent("editor");

	}

	/** Creates a media file uri for camera captures */
	public Uri createFileUri(int type) {
		return Uri.fromFile(TREDEditorActivity.createPhotoFile(type));
	}

	/** Loads the selected photo in the background */
	class LoadImageTask extends AsyncTask<Uri, Void, Bitmap> implements
			DialogInterface.OnCancelListener {

		/**
		 * Kept so that the failure toast can include it.
		 */
		private Uri imageUri;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before decoding starts.
			progressDialog.show();
		}

		@Override
		protected Bitmap doInBackground(Uri... uris) {
			// Only the first URI passed to execute is used.
			imageUri = uris[0];
			Bitmap bitmap = null;
			try {

				// Gallery source: the full image is decoded through the content resolver, with no
				// sampling.
				if (imageSource.equalsIgnoreCase("1")) {
					bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), imageUri);
				}
				else if (imageSource.equalsIgnoreCase("2")) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Camera file: inSampleSize 8 decodes at one eighth of each side, so 4000 by
					// 3000 becomes 500 by 375, one sixty-fourth of the pixels.
					options.inSampleSize = 8;
					bitmap = BitmapFactory.decodeFile(imageUri.getPath(),
							options);
				}
			} catch (Exception ex) {
				// Any failure leaves bitmap null, which onPostExecute reports with a toast.
				ex.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// hide keeps the shared dialog object so that later tasks can show it again.
			progressDialog.hide();
			if (bitmap != null) {
				try {
					// Scaled with 500 before use; the photo and the fallback start as the same
					// bitmap.
					photoBitmap = AppUtils.scaleBitmap(bitmap, 500);
					baseBitmap = photoBitmap;
					photoImageView.setImageBitmap(photoBitmap);
					photoImageView.setMaxZoom(4f);
					photoImageView.setClickable(true);
					photoImageView.setEnabled(true);
					photoImageView.setScaleType(ScaleType.MATRIX);

					showPrismaPrompt(TREDEditorActivity.this,
							"Do you want prisma effect on your selected image?");

				} catch (Exception ex) {
				}
			} else {
				// On failure both references are cleared, leaving the editor with no photo, and
				// the toast names the URI that failed.
				photoBitmap = null;
				baseBitmap = null;
				Toast.makeText(TREDEditorActivity.this,
						"Failed to load image " + imageUri, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Saves the current look of R.id.rl_main (photo, frame, text and emoticons) to the gallery as
	 * a JPEG, and tells whether the file was written. It is called on the UI thread from the
	 * onPreExecute of both SaveImageTask and ShareImageTask.
	 */
	boolean captureAndSave() {
		// Capture the main layout and save it as an image
		View v = findViewById(R.id.rl_main);
		// The drawing cache holds everything drawn inside R.id.rl_main as it currently appears on
		// screen.
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache(true);

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// getDrawingCache returns the cached bitmap, which the view owns.
		Bitmap b = v.getDrawingCache();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// The JPEG is written before the cache is destroyed, because the bitmap belongs to the
		// cache.
		boolean saved = saveBitmapToGallery(b);
		v.setDrawingCacheEnabled(false);
		v.destroyDrawingCache();
		return saved;
	}

	/** Callback that processes media selection results */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Exceptions thrown while handling any result are caught and dropped.
		try {
			// Request codes: 100 is the camera, 99 the gallery, 10 the filter activity.
			if (requestCode == 100) {

				if (resultCode == RESULT_OK) {
					// Above SDK 19 the file at imagePath is read directly; on older SDKs the
					// cameraUri file is decoded in the background with imageSource "2".
					if (Build.VERSION.SDK_INT > 19) {
						loadCapturedImage();
					} else
						loadPhotoFromUri(cameraUri);
				}

			} else if (requestCode == 99) {
				if (resultCode == RESULT_OK) {
					Uri uri = data.getData();

					loadPhotoFromUri(uri);
				}
			} else if (requestCode == 10) {
				if (resultCode == RESULT_OK) {
					// The returned bitmap becomes baseBitmap and is shown with the same zoom
					// settings as a freshly loaded photo.
					baseBitmap = AppUtils.placeholderBitmap;
					photoImageView.setImageBitmap(baseBitmap);
					photoImageView.setMaxZoom(4f);
					photoImageView.setClickable(true);
					photoImageView.setEnabled(true);
					photoImageView.setScaleType(ScaleType.MATRIX);
				}
			}
		} catch (Exception ex) {

		}

	}

	@Override
	public void onBackPressed() {
		// Back inside a mode keeps that mode's changes: it takes the same restore path as yes,
		// without the analytics event.
		if (currentMode.equalsIgnoreCase("text")) {
			currentMode = "";
			restoreTextMenu();
		} else if (currentMode.equalsIgnoreCase("emoticons")) {
			currentMode = "";
			restoreMainMenu();
		} else if (currentMode.equalsIgnoreCase("effect")) {
			currentMode = "";
			restoreMainMenuKeepControls();
		} else {
			// Outside any mode, back leaves the editor.
			exitRequested = 1;
			this.finish();
		}

	}

	/** Handles all toolbar and effect button interactions */
	@Override
	public void onClick(View btn) {

		// Views are compared by reference, so each button needs its own field, bound in
		// bindMainViews, bindEffectViews or bindControlViews.
		if (btn == cameraButton) {

			showPhotoSourceDialog(TREDEditorActivity.this);

		} else if (btn == emoticonsButton) {
			currentMode = "emoticons";
			logAnalyticsEvent(AppState.moodTitle, "emoji_click");
			showEmoticonMode();
			showEmoticonsList();

		} else if (btn == textButton) {

			currentMode = "text";
			logAnalyticsEvent(AppState.moodTitle, "text");
			showTextLayer();
			showTextEditDialog();

		} else if (btn == saveButton) {

			logAnalyticsEvent(AppState.moodTitle, "save");
			// The capture itself happens in the task's onPreExecute, on the UI thread.
			new SaveImageTask().execute("");

		} else if (btn == effectsButton) {
			logAnalyticsEvent(AppState.moodTitle, "effect");
			currentMode = "effect";
			showEffectMode();
			showEffectsList();

		} else if (btn == rateButton) {
			logAnalyticsEvent(AppState.moodTitle, "rate_us");
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + packageName));
			rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(rateIntent);

		} else if (btn == moreButton) {
			logAnalyticsEvent(AppState.moodTitle, "more");
			Intent moreIntent = new Intent(TREDEditorActivity.this,
					MoreApps.class);
			startActivity(moreIntent);

		} else if (btn == shareButton) {

			// Sharing first saves a new JPEG and then shares that file.
			new ShareImageTask().execute("");
			logAnalyticsEvent(AppState.moodTitle, "share");

		} else if (btn == yesButton) {

			// Yes keeps the current mode's changes; with no mode active, nothing happens.
			if (currentMode.equalsIgnoreCase("text")) {

				logAnalyticsEvent(AppState.moodTitle, "text_yes");
				restoreTextMenu();

			} else if (currentMode.equalsIgnoreCase("emoticons")) {

				logAnalyticsEvent(AppState.moodTitle, "emoji_yes");
				restoreMainMenu();

			}

			else if (currentMode.equalsIgnoreCase("effect")) {

				logAnalyticsEvent(AppState.moodTitle, "effect_yes");
				restoreMainMenuKeepControls();
			}

		} else if (btn == cancelButton) {

			// Cancel depends on the mode: text drops the rendered overlay, emoticons hides the
			// picker, and effect puts baseBitmap back.
			if (currentMode.equalsIgnoreCase("text")) {
				logAnalyticsEvent(AppState.moodTitle, "text_no");

				clearTextImage();

			} else if (currentMode.equalsIgnoreCase("emoticons")) {
				logAnalyticsEvent(AppState.moodTitle, "emoji_no");
				showMainMenuHidingFrame();

			} else if (currentMode.equalsIgnoreCase("effect")) {
				logAnalyticsEvent(AppState.moodTitle, "effect_no");
				resetPhoto();

			}

		} else if (btn == effectButton1) {

			// Each effect button N sends "N" to ApplyEffectTask, which starts from photoBitmap
			// each time.
			new ApplyEffectTask().execute("1");
			logAnalyticsEvent(AppState.moodTitle, "effect_1");

		}

		else if (btn == effectButton2) {

			new ApplyEffectTask().execute("2");
			logAnalyticsEvent(AppState.moodTitle, "effect_2");

		} else if (btn == effectButton3) {

			new ApplyEffectTask().execute("3");
			logAnalyticsEvent(AppState.moodTitle, "effect_3");

		} else if (btn == effectButton4) {

			new ApplyEffectTask().execute("4");
			logAnalyticsEvent(AppState.moodTitle, "effect_4");

		} else if (btn == effectButton5) {

			new ApplyEffectTask().execute("5");
			logAnalyticsEvent(AppState.moodTitle, "effect_5");

		} else if (btn == effectButton6) {

			new ApplyEffectTask().execute("6");
			logAnalyticsEvent(AppState.moodTitle, "effect_6");

		} else if (btn == effectButton7) {

			new ApplyEffectTask().execute("7");
			logAnalyticsEvent(AppState.moodTitle, "effect_7");

		} else if (btn == effectButton8) {

			new ApplyEffectTask().execute("8");
			logAnalyticsEvent(AppState.moodTitle, "effect_8");

		} else if (btn == effectButton9) {

			new ApplyEffectTask().execute("9");
			logAnalyticsEvent(AppState.moodTitle, "effect_9");

		} else if (btn == effectButton10) {

			new ApplyEffectTask().execute("10");
			logAnalyticsEvent(AppState.moodTitle, "effect_10");

		} else if (btn == effectButton11) {

			new ApplyEffectTask().execute("11");
			logAnalyticsEvent(AppState.moodTitle, "effect_11");

		} else if (btn == effectButton12) {

			new ApplyEffectTask().execute("12");
			logAnalyticsEvent(AppState.moodTitle, "effect_12");

		}

		else if (btn == effectButton13) {

			new ApplyEffectTask().execute("13");
			logAnalyticsEvent(AppState.moodTitle, "effect_13");

		} else if (btn == effectButton14) {

			new ApplyEffectTask().execute("14");
			logAnalyticsEvent(AppState.moodTitle, "effect_14");

		} else if (btn == effectButton15) {

			new ApplyEffectTask().execute("15");
			logAnalyticsEvent(AppState.moodTitle, "effect_15");

		} else if (btn == effectButton16) {

			new ApplyEffectTask().execute("16");
			logAnalyticsEvent(AppState.moodTitle, "effect_16");

		} else if (btn == effectButton17) {

			new ApplyEffectTask().execute("17");
			logAnalyticsEvent(AppState.moodTitle, "effect_17");

		} else if (btn == effectButton18) {

			new ApplyEffectTask().execute("18");
			logAnalyticsEvent(AppState.moodTitle, "effect_18");

		} else if (btn == effectButton19) {

			new ApplyEffectTask().execute("19");
			logAnalyticsEvent(AppState.moodTitle, "effect_19");

		} else if (btn == effectButton20) {

			new ApplyEffectTask().execute("20");
			logAnalyticsEvent(AppState.moodTitle, "effect_20");

		} else if (btn == effectButton21) {

			new ApplyEffectTask().execute("21");
			logAnalyticsEvent(AppState.moodTitle, "effect_21");

		} else if (btn == controlImage1) {

			// Thumbnail N toggles emoticon N over the photo and logs which one was tapped.
			toggleEmoji(1);
			logAnalyticsEvent(AppState.moodTitle, "emoji_1");

		} else if (btn == controlImage2) {

			toggleEmoji(2);
			logAnalyticsEvent(AppState.moodTitle, "emoji_2");

		} else if (btn == controlImage3) {

			toggleEmoji(3);
			logAnalyticsEvent(AppState.moodTitle, "emoji_3");

		} else if (btn == controlImage4) {

			toggleEmoji(4);
			logAnalyticsEvent(AppState.moodTitle, "emoji_4");

		} else if (btn == controlImage5) {

			toggleEmoji(5);
			logAnalyticsEvent(AppState.moodTitle, "emoji_5");

		} else if (btn == controlImage6) {

			toggleEmoji(6);
			logAnalyticsEvent(AppState.moodTitle, "emoji_6");

		} else if (btn == controlImage7) {

			toggleEmoji(7);
			logAnalyticsEvent(AppState.moodTitle, "emoji_7");

		} else if (btn == controlImage8) {

			toggleEmoji(8);
			logAnalyticsEvent(AppState.moodTitle, "emoji_8");

		} else if (btn == controlImage9) {

			toggleEmoji(9);
			logAnalyticsEvent(AppState.moodTitle, "emoji_9");

		} else if (btn == controlImage10) {

			toggleEmoji(10);
			logAnalyticsEvent(AppState.moodTitle, "emoji_10");

		} else if (btn == controlImage11) {

			toggleEmoji(11);
			logAnalyticsEvent(AppState.moodTitle, "emoji_11");

		} else if (btn == controlImage12) {

			toggleEmoji(12);
			logAnalyticsEvent(AppState.moodTitle, "emoji_12");

		} else if (btn == controlImage13) {

			toggleEmoji(13);
			logAnalyticsEvent(AppState.moodTitle, "emoji_13");

		} else if (btn == controlImage14) {

			toggleEmoji(14);
			logAnalyticsEvent(AppState.moodTitle, "emoji_14");

		} else if (btn == controlImage15) {

			toggleEmoji(15);
			logAnalyticsEvent(AppState.moodTitle, "emoji_15");

		} else if (btn == controlImage16) {

			toggleEmoji(16);
			logAnalyticsEvent(AppState.moodTitle, "emoji_16");

		} else if (btn == controlImage17) {

			toggleEmoji(17);
			logAnalyticsEvent(AppState.moodTitle, "emoji_17");

		} else if (btn == controlImage18) {

			toggleEmoji(18);
			logAnalyticsEvent(AppState.moodTitle, "emoji_18");

		} else if (btn == controlImage19) {

			toggleEmoji(19);
			logAnalyticsEvent(AppState.moodTitle, "emoji_19");

		} else if (btn == controlImage20) {

			toggleEmoji(20);
			logAnalyticsEvent(AppState.moodTitle, "emoji_20");

		}
	}

	/**
	 * Captures the screen on the UI thread, then shows a toast and an ad, or says the save failed.
	 */
	private class SaveImageTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Result of captureAndSave, taken in onPreExecute because the view capture has to run on
		 * the UI thread, then passed on through doInBackground.
		 */
		private boolean saved;

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			saved = captureAndSave();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {

			try {
				// The background step only waits about a second, with the progress dialog still
				// showing, before passing on the result.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return saved;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A failed save shows a toast and skips the ad.
			if (!result) {
				Toast.makeText(getApplicationContext(), "Your image could not be saved", Toast.LENGTH_SHORT).show();
				return;
			}

			toast = Toast.makeText(getApplicationContext(),
					"Your image has been saved successfully", Toast.LENGTH_SHORT);
			// The success toast is centred on screen and kept in the toast field.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// After a success, the ad manager receives the ad container and the current
			// connectivity state.
			adManager.showAd(adContainer,
					TREDEditorActivity.this.connectionChecker.isConnected());
		}
	}

	/** Processes and applies the selected effect index asynchronously */
	private class ApplyEffectTask extends AsyncTask<String, Integer, Boolean> {

		/**
		 * A new processor is made for each run; its mode field is set to 1 before the effect and
		 * read after it.
		 */
		EffectProcessor effects = new EffectProcessor();

		@Override
		protected void onPreExecute() {

			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			effects.mode = 1;
			// Several codes share one processor method with different arguments: 2 and 3 use
			// applyEffect2 with 0.6 and 1.8, 7 and 8 use applyEffect7 with 20 and 65, and 15 to 17
			// use applyEffect15 with three argument pairs.
			if (arg0[0].equalsIgnoreCase("1")) {
				effectBitmap = effects.applyEffect1(photoBitmap);
			} else if (arg0[0].equalsIgnoreCase("2")) {
				effectBitmap = effects.applyEffect2(photoBitmap, 0.6, 0.6, 0.6);
			} else if (arg0[0].equalsIgnoreCase("3")) {
				effectBitmap = effects
						.applyEffect2(photoBitmap, 1.8, 1.8, 1.8);
			} else if (arg0[0].equalsIgnoreCase("4")) {
				effectBitmap = effects.applyEffect4(photoBitmap, 0.5, 0.5, 0.5);
			} else if (arg0[0].equalsIgnoreCase("5")) {
				effectBitmap = effects.applyEffect5(photoBitmap, 1, 0.5, 0.5,
						0.0);
			} else if (arg0[0].equalsIgnoreCase("6")) {
				effectBitmap = effects.applyEffect6(photoBitmap, 32);
			} else if (arg0[0].equalsIgnoreCase("7")) {
				effectBitmap = effects.applyEffect7(photoBitmap, 20);
			} else if (arg0[0].equalsIgnoreCase("8")) {
				effectBitmap = effects.applyEffect7(photoBitmap, 65);
			} else if (arg0[0].equalsIgnoreCase("9")) {
				effectBitmap = effects.applyEffect9(photoBitmap);
			} else if (arg0[0].equalsIgnoreCase("10")) {
				effectBitmap = effects.applyEffect10(photoBitmap, 11.0);
			} else if (arg0[0].equalsIgnoreCase("11")) {
				effectBitmap = effects.applyEffect11(photoBitmap);
			} else if (arg0[0].equalsIgnoreCase("12")) {
				effectBitmap = effects.applyEffect12(photoBitmap, 30.0);
			} else if (arg0[0].equalsIgnoreCase("13")) {
				effectBitmap = effects.applyEffect13(photoBitmap);
			} else if (arg0[0].equalsIgnoreCase("14")) {
				effectBitmap = effects.applyEffect14(photoBitmap);
			} else if (arg0[0].equalsIgnoreCase("15")) {
				effectBitmap = effects.applyEffect15(photoBitmap, 1, 145.0f);
			} else if (arg0[0].equalsIgnoreCase("16")) {
				effectBitmap = effects.applyEffect15(photoBitmap, 2, 40.0f);
			} else if (arg0[0].equalsIgnoreCase("17")) {
				effectBitmap = effects.applyEffect15(photoBitmap, 3, 30.0f);
			} else if (arg0[0].equalsIgnoreCase("18")) {
				effectBitmap = effects.applyEffect18(photoBitmap, 90);
			} else if (arg0[0].equalsIgnoreCase("19")) {
				effectBitmap = effects.applyEffect19(photoBitmap);
			} else if (arg0[0].equalsIgnoreCase("20")) {
				effectBitmap = effects.applyEffect20(photoBitmap);
			} else if (arg0[0].equalsIgnoreCase("21")) {
				effectBitmap = effects.applyEffect21(photoBitmap);
			}

			// Returns true on every path; the bitmap travels through effectBitmap, not through the
			// return value.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// If the processor has set mode to 2, the unchanged photo is shown instead of the
			// effect result.
			if (effects.mode == 2)
				photoImageView.setImageBitmap(photoBitmap);
			else
				photoImageView.setImageBitmap(effectBitmap);
			// The view keeps its own reference, so clearing the field does not remove the shown
			// image.
			effectBitmap = null;

		}
	}

	private class ShareImageTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Same capture as SaveImageTask, without the delay or the ad.
		 */
		private boolean saved;

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			saved = captureAndSave();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			return saved;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (!result) {
				Toast.makeText(getApplicationContext(), "Your image could not be saved", Toast.LENGTH_SHORT).show();
			} else if (savedImageUri != null) {
				// Parsing the string again gives an equal URI for the stream extra.
				Uri uri = Uri.parse(savedImageUri.toString());
				// ACTION_SEND with type image/jpeg lets the user pick the receiving app from a
				// chooser titled Share.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(share, "Share"));

			}

		}
	}

	/** Initializes activity state, launches UI binding and permission checks */
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the bind methods call findViewById.
		setContentView(R.layout.editorlayout);

		// Any exception during setup is caught and dropped, so a failure part way leaves the later
		// fields unset.
		try {
			exitRequested = 0;
			DisplayMetrics displayMetrics = this.getResources()
					.getDisplayMetrics();

			Display display = getWindowManager().getDefaultDisplay();
			displayHeight = display.getHeight();

			screenHeight = displayMetrics.heightPixels;

			screenWidth = displayMetrics.widthPixels;
			// Height of a 4:3 editing area: a width of 1080 gives round(1080 / 1.33333) = 810.
			int reSizeHeight = (int) Math.round(screenWidth / (double) 1.33333);

			try {
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());
			} catch (Exception e) {
				e.printStackTrace();
			}

			bindMainViews();

			// rl_main is given the full width at that height and placed below R.id.rels.
			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
			RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, reSizeHeight);
			rlparams.addRule(RelativeLayout.BELOW, R.id.rels);
			mainLayout.setLayoutParams(rlparams);
			preferences = getSharedPreferences(prefsName,

			MODE_PRIVATE);
			savedType = preferences.getString("Type", null);

			connectionChecker = new AdHelper(TREDEditorActivity.this);

			// Effects and controls are bound before showPhotoMenu, which sets the visibility of
			// their list layouts.
			bindEffectViews();

			bindControlViews();

			showPhotoMenu();

			// loadBanner and hideAdContainer are inherited from MainActivity.
			loadBanner();

			// Built once here and shared by all four async tasks.
			progressDialog = new Dialog(TREDEditorActivity.this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.dialog_background);

			// Both permissions are asked for in one request (code 2), which only sets the flags, so
			// a grant at launch opens nothing. The system asks only for the missing one, and the
			// flag of the already granted one is set here.
			if (ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
					&& ContextCompat
							.checkSelfPermission(
									this,
									android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				hasCameraPermission = false;
				hasStoragePermission = false;
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.CAMERA,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);

			} else if (ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

				hasCameraPermission = false;
				hasStoragePermission = true;
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.CAMERA,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);

			} else if (ContextCompat
					.checkSelfPermission(
							this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				hasStoragePermission = false;
				hasCameraPermission = true;
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.CAMERA,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);

			} else {
				hasCameraPermission = true;
				hasStoragePermission = true;
			}

			adManager = AdManager.getInstance();
			hideAdContainer();

		}

		catch (Exception ex) {
		}

	}

	/** Handles permission request results and resumes pending actions */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Code 0 is camera alone and code 1 storage alone, both from the photo source dialog; code
		// 2 is both together, from onCreate. A denial under code 0 or 1 leaves the flags as they
		// were.
		switch (requestCode) {

		case 0: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				hasCameraPermission = true;
				// Granting the camera after a camera tap opens it straight away without checking
				// hasStoragePermission again.
				openCamera();
			}
			break;
		}
		case 1: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				hasStoragePermission = true;
				// Only a gallery or camera tap asks with code 1; pendingPermissionAction tells which.
				if (pendingPermissionAction == 0) {
					openGallery();
				} else if (pendingPermissionAction == 1) {
					// Reset so that a later storage grant defaults to the gallery again.
					pendingPermissionAction = 0;
					openCamera();
				}
			}
			break;
		}

		case 2:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0) {

				// Index 0 is the camera and index 1 is storage, the order of the permission arrays
				// built in onCreate.
				for (int i = 0; i <= grantResults.length; i++) {

					if (i == 0) {

						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

							hasCameraPermission = true;
						} else {
							hasCameraPermission = false;
						}

					} else if (i == 1) {

						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

							hasStoragePermission = true;
						} else {
							hasStoragePermission = false;
						}
					}

				}

			}
			break;
		default:
			break;
		}
	}

	/** Reloads frame layout visuals when activity resumes */
	@Override
	public void onResume() {
		super.onResume();
		// The frame is applied again on every resume, so a tredFrame changed while another
		// screen was in front shows on return.
		applyFrameAsync();
	}
}
