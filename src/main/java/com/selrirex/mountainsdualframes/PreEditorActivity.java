/*
 * Runs a two-photo frame editor. The user fills two zoomable photo slots from the camera or
 * gallery, can send each one through PrismaActivity, applies one of 21 filters to both photos at
 * once, adds stickers and a text layer, and saves or shares a JPEG of the composed rl_main view. A
 * single string field, mode, records which tool is open, and the shared Yes and Cancel buttons
 * branch on it to the matching confirm or cancel helper; each helper rewrites the visibility of
 * most of the toolbar. Photos reach photoOneBitmap and photoTwoBitmap through loadSelectedImage
 * and LoadImageTask, or through loadCapturedPhoto for camera shots on API 20 and up. Those two
 * fields stay the input of every filter, while prismaOneBitmap and prismaTwoBitmap hold the
 * version a cancelled effect returns to. Bitmaps for PrismaActivity travel through static AppUtils
 * fields, activity results are told apart by request codes 99, 100, 10 and 11, and the frame
 * artwork is reloaded on every resume.
 */
package com.selrirex.mountainsdualframes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * Extends MainActivity, which supplies hideAdContainer, loadBanner and the adContainer field used
 * here. The activity is itself the OnClickListener for every toolbar, effect and sticker-icon
 * button, so onClick tells them apart by object identity rather than by view id. frameNumber and
 * frameFamily are protected so a subclass can point the screen at another run of frame drawables.
 * The lint suppression covers the sticker touch listeners, which consume touches without calling
 * performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class PreEditorActivity extends MainActivity implements OnClickListener {
	/**
	 * Toolbar buttons. Their visibility is only ever set in groups by the show, confirm, cancel
	 * and reset helpers below, and onClick itself never changes it, so a new button must be added
	 * to each helper to appear in the right states.
	 */
	private Button btnMore, btnRate, btnEmoticons, btnDeleteImage, btnImageOne, btnImageTwo;
	/**
	 * textImage shows the rendered text layer, and photoImageOne and photoImageTwo show the two
	 * photo slots. All three start disabled and unclickable in bindMainViews. The tool helpers
	 * switch these flags so that only the layer being edited reacts to touch.
	 */
	private TouchImageView textImage, photoImageOne, photoImageTwo;
	/**
	 * photoUri is the camera output location on API 19 and below and is kept across recreation by
	 * onSaveInstanceState. shareUri is set by saveBitmapToGallery after a successful write and
	 * read by ShareImageTask.
	 */
	private Uri photoUri, shareUri;
	/**
	 * menuFrameLayout is shown by showEmoticonsPanel and hidden again only by
	 * cancelEmoticonControls. photoFrame receives the decoded frame artwork as its background in
	 * loadFrameBackground.
	 */
	private RelativeLayout menuFrameLayout, photoFrame;
	/**
	 * frameLayout, effectsList and controlList are the three alternative bottom panels;
	 * showMainPanel, showEffectsPanel and showEmoticonsPanel each leave exactly one of them
	 * visible. deleteLayout is the drop zone shown while a sticker is dragged.
	 */
	private LinearLayout frameLayout, controlList, effectsList, deleteLayout;
	/**
	 * Effect buttons 1 to 21 are declared across three statements. Each click starts a FilterTask
	 * with its own number as a string.
	 */
	private Button effectButton1, effectButton2, effectButton3, effectButton4,
			effectButton5, effectButton6, effectButton7, effectButton9,
			effectButton10, effectButton11, effectButton12, effectButton13,
			effectButton14, effectButton15, effectButton16;


	/**
	 * emoticonIcon1 to 20 are the picker icons in controlList, and emoticonImage1 to 20 are the
	 * matching stickers placed over the picture. Tapping icon N runs toggleEmoticon(N), which
	 * shows or hides image N.
	 */
	private ImageView emoticonIcon12, emoticonIcon13, emoticonIcon14, emoticonIcon15, emoticonIcon16,
			 emoticonIcon17, emoticonIcon18, emoticonIcon19, emoticonIcon20,
			emoticonImage1, emoticonImage2, emoticonImage3,
			emoticonImage4, emoticonImage5, emoticonImage6, emoticonImage7, emoticonImage8, emoticonImage9,
			emoticonImage10;

	private Button effectButton8;

	private Button effectButton17, effectButton18, effectButton19,
			effectButton20, effectButton21;

	private ImageView deleteIcon, emoticonIcon1, emoticonIcon2,
			emoticonIcon3, emoticonIcon4, emoticonIcon5, emoticonIcon6,
			emoticonIcon7, emoticonIcon8, emoticonIcon9, emoticonIcon10, emoticonIcon11, emoticonImage11,
			emoticonImage12, emoticonImage13, emoticonImage14, emoticonImage15, emoticonImage16,
			emoticonImage17, emoticonImage18, emoticonImage19, emoticonImage20;

	/**
	 * The BitmapDrawable built from the last confirmed text, set on textImage by the text dialog's
	 * Yes button.
	 */
	private Drawable textDrawable;

	private HorizontalScrollView frameScroll;

	/**
	 * selectedSlot is 1 or 2 once a slot button has been tapped, and it decides which photo slot
	 * every load path and the prisma dialog write to. The load paths treat any value other than 1
	 * as slot 2.
	 */
	private int displayHeight, selectedSlot;
	/**
	 * Null until the text dialog is first confirmed. Afterwards it prefills the dialog, and
	 * cancelling the text tool does not clear it.
	 */
	private String textValue;
	/**
	 * Opened from prefsName in onCreate. prefsType holds the stored Type string, or null when that
	 * key is absent.
	 */
	private SharedPreferences prefs;
	private String prefsType;
	private AdHelper adHelper;
	AdManager adManager;
	/**
	 * One dialog instance shared by the save, share, filter and load tasks. Each task shows it on
	 * start and dismisses or hides it when done.
	 */
	private Dialog progressDialog;
	private Button btnCamera, btnSave, btnText, btnEffects, btnFrame, btnYes,
			btnCancel, btnShare;

	/**
	 * Set by the camera, sticker, text, effect, save, share, rate and more buttons. onBackPressed
	 * logs Back when it is true and Nothing otherwise.
	 */
	boolean hasEdited = false;

	/**
	 * Used to build the store listing intent for the rate button.
	 */
	private String packageName = "com.selrirex.mountainsdualframes";
	/**
	 * photoSource is "1" after pickImageFromGallery and "2" after takePhoto, and it selects the
	 * decoder in LoadImageTask. photoPath is the absolute path of the temp file made by
	 * createTempImageFile and is read back by loadCapturedPhoto.
	 */
	private String photoSource = "", photoPath = "";
	/**
	 * loadedBitmap is the last scaled photo. photoOneBitmap and photoTwoBitmap are the loaded
	 * photos and the input of every filter, and filteredOneBitmap and filteredTwoBitmap hold the
	 * last FilterTask output. prismaOneBitmap and prismaTwoBitmap start equal to the loaded photo,
	 * take the PrismaActivity result, and are what cancelEffectControls restores.
	 */
	private Bitmap loadedBitmap = null, photoOneBitmap = null,
			photoTwoBitmap = null, filteredOneBitmap = null,
			filteredTwoBitmap = null, prismaOneBitmap = null,
			prismaTwoBitmap = null;

	/**
	 * Each toggle is 1 while its sticker is shown and 0 while it is hidden. toggleEmoticon flips
	 * it, and the sticker's drag handler sets it to 0 when the sticker is dropped on the delete
	 * zone.
	 */
	private int emoticonToggle1 = 0, emoticonToggle2 = 0, emoticonToggle3 = 0,
			emoticonToggle4 = 0, emoticonToggle5 = 0, emoticonToggle6 = 0,
			emoticonToggle7 = 0, emoticonToggle8 = 0, emoticonToggle9 = 0,
			emoticonToggle10 = 0, emoticonToggle11 = 0, emoticonToggle12 = 0,
			emoticonToggle13 = 0, emoticonToggle14 = 0, emoticonToggle15 = 0,
			emoticonToggle16 = 0, emoticonToggle17 = 0, emoticonToggle18 = 0,
			emoticonToggle19 = 0, emoticonToggle20 = 0;

	/**
	 * Full display size taken in onCreate; renderTextBitmap makes the text bitmap exactly this
	 * size.
	 */
	private int screenHeight = 0, screenWidth = 0;
	/**
	 * Current tool: "", "camera", "emoticons", "text" or "effect". It is set in onClick when a
	 * tool opens, reset to empty by the confirm and cancel helpers, and read by the Yes and Cancel
	 * branches. With an empty mode those two buttons do nothing.
	 */
	private String mode = "";
	/**
	 * Holds the last success toast built by SaveImageTask.
	 */
	private Toast toast = null;

	/**
	 * Text style state shared by the text dialog and renderTextBitmap. Each flag is 0 or 1, and
	 * the flags and textColor survive between dialog openings.
	 */
	private int boldFlag = 0, italicFlag = 0, underlineFlag = 0,
			textColor = Color.BLACK;

	/**
	 * Font picked by a style button. Null means none was picked, which sends the dialog and
	 * renderTextBitmap down their no-font branches.
	 */
	private Typeface textTypeface = null;

	/**
	 * Name of the SharedPreferences file opened in onCreate.
	 */
	private String prefsName = "Snowfall";
	/**
	 * Reset to 0 in onCreate.
	 */
	private int counter = 0;
	private Boolean busy = false;

	/**
	 * Called on every move event of a sticker drag and undone by hideDeleteBar when the finger
	 * lifts.
	 */
	private void showDeleteBar(){
		deleteLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideDeleteBar(){
		deleteLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Normal and selected looks of the drop zone. The drag handlers pick one on every move,
	 * depending on whether the sticker is past the delete threshold.
	 */
	private void setDeleteBarNormal(){
		deleteLayout.setBackgroundResource(R.drawable.gradient);
		deleteIcon.setBackgroundResource(R.drawable.delete);
	}

	private void setDeleteBarSelected(){
		deleteLayout.setBackgroundResource(R.drawable.gradient_selected);
		deleteIcon.setBackgroundResource(R.drawable.delete_selected);
	}
	
	/**
	 * Entered through the camera button with mode "camera". It leaves only Yes, Cancel and the two
	 * slot buttons, and it disables the text layer so taps reach the slots. The photo slots
	 * themselves are not changed here.
	 */
	private void showImageSlotControls(){
		textImage.setEnabled(false);
		textImage.setClickable(false);
		btnYes.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);
		btnImageOne.setVisibility(View.VISIBLE);
		btnImageTwo.setVisibility(View.VISIBLE);
		btnCamera.setVisibility(View.GONE);
		btnEffects.setVisibility(View.GONE);
		btnEmoticons.setVisibility(View.GONE);
		btnFrame.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		btnText.setVisibility(View.GONE);
		btnShare.setVisibility(View.GONE);
		btnRate.setVisibility(View.GONE);
		btnMore.setVisibility(View.GONE);
		btnDeleteImage.setVisibility(View.GONE);
	}
	
	/**
	 * Yes in camera mode: clears mode and restores the main toolbar while keeping whatever photos
	 * were loaded. Panels are not touched because camera mode never changes them.
	 */
	private void showMainControls(){
		mode = "";
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		btnImageOne.setVisibility(View.GONE);
		btnImageTwo.setVisibility(View.GONE);
		btnCamera.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrame.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnText.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}
	
	/**
	 * Cancel in camera mode. Both slots and both photo fields get freshly decoded copies of the
	 * trans drawable, stretched with FIT_XY and with touch disabled, so later filters run on the
	 * placeholder. prismaOneBitmap and prismaTwoBitmap keep their previous values.
	 */
	private void resetPhotoSlots(){
		mode = "";
		photoOneBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.trans);
		photoTwoBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.trans);
		photoImageOne.setImageBitmap(photoOneBitmap);
		photoImageOne.setScaleType(ScaleType.FIT_XY);
		photoImageTwo.setImageBitmap(photoTwoBitmap);
		photoImageTwo.setScaleType(ScaleType.FIT_XY);
		photoImageOne.setClickable(false);
		photoImageOne.setEnabled(false);
		photoImageTwo.setClickable(false);
		photoImageTwo.setEnabled(false);
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		btnImageOne.setVisibility(View.GONE);
		btnImageTwo.setVisibility(View.GONE);
		btnCamera.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrame.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnText.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}
	
	/**
	 * Toolbar for the effect tool; onClick calls showEffectsPanel right after this to swap in the
	 * effect list.
	 */
	private void showEffectsControls(){
		textImage.setEnabled(false);
		textImage.setClickable(false);
		btnYes.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.GONE);
		btnImageOne.setVisibility(View.GONE);
		btnImageTwo.setVisibility(View.GONE);
		btnCamera.setVisibility(View.GONE);
		btnEmoticons.setVisibility(View.GONE);
		btnFrame.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		btnText.setVisibility(View.GONE);
		btnShare.setVisibility(View.GONE);
		btnRate.setVisibility(View.GONE);
		btnMore.setVisibility(View.GONE);
		btnDeleteImage.setVisibility(View.GONE);
	}
	
	/**
	 * Toolbar for the sticker tool. Enabling the sticker images is what lets their touch listeners
	 * run, because a View only passes touches to its OnTouchListener while it is enabled.
	 */
	private void showEmoticonControls(){
		textImage.setEnabled(false);
		textImage.setClickable(false);
		setEmoticonImagesEnabled(true);
		btnYes.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.GONE);
		btnImageOne.setVisibility(View.GONE);
		btnImageTwo.setVisibility(View.GONE);
		btnCamera.setVisibility(View.GONE);
		btnEffects.setVisibility(View.GONE);
		btnFrame.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		btnText.setVisibility(View.GONE);
		btnShare.setVisibility(View.GONE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.GONE);
		btnMore.setVisibility(View.GONE);
	}
	
	/**
	 * Yes in sticker mode. Disabling the stickers fixes them in place, and showMainPanel swaps the
	 * icon list back to the frame panel. menuFrameLayout is left as it is.
	 */
	private void confirmEmoticonControls(){
		mode = "";
		setEmoticonImagesEnabled(false);
		textImage.setEnabled(false);
		textImage.setClickable(false);
		showMainPanel();
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		btnImageOne.setVisibility(View.GONE);
		btnImageTwo.setVisibility(View.GONE);
		btnCamera.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrame.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnText.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}
	
	/**
	 * Yes in effect mode: the filtered images stay in the views. photoOneBitmap and photoTwoBitmap
	 * are unchanged, so the next effect starts again from the loaded photos rather than stacking
	 * on this one.
	 */
	private void confirmEffectControls(){
		mode = "";
		textImage.setEnabled(false);
		textImage.setClickable(false);
		showMainPanel();
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		btnImageOne.setVisibility(View.GONE);
		btnImageTwo.setVisibility(View.GONE);
		btnCamera.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrame.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnText.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}
	
	/**
	 * Cancel in sticker mode: hides the icon frame and the drop zone. Placed stickers and their
	 * toggles stay as they are, and unlike confirmEmoticonControls it does not disable the sticker
	 * images.
	 */
	private void cancelEmoticonControls(){
		mode = "";
		textImage.setEnabled(false);
		textImage.setClickable(false);
		menuFrameLayout.setVisibility(View.GONE);
		deleteLayout.setVisibility(View.GONE);
		showMainPanel();
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		btnImageOne.setVisibility(View.GONE);
		btnImageTwo.setVisibility(View.GONE);
		btnCamera.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrame.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnText.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}
	
	/**
	 * Cancel in effect mode: puts the prisma bitmaps back into the slots, which equal the loaded
	 * photos unless a PrismaActivity result arrived. A slot that was never loaded has null there,
	 * which leaves that view empty.
	 */
	private void cancelEffectControls(){
		mode = "";
		photoImageOne.setImageBitmap(prismaOneBitmap);
		photoImageTwo.setImageBitmap(prismaTwoBitmap);
		textImage.setEnabled(false);
		textImage.setClickable(false);
		showMainPanel();
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		btnImageOne.setVisibility(View.GONE);
		btnImageTwo.setVisibility(View.GONE);
		btnCamera.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrame.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnText.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}
	
	/**
	 * bringToFront lifts the text layer above the photo slots so drags land on it while text is
	 * edited. btnText is not touched here, so it stays visible and tapping it again reopens the
	 * dialog.
	 */
	private void showTextControls(){
		textImage.bringToFront();
		textImage.refreshDrawableState();
		textImage.setEnabled(true);
		textImage.setClickable(true);
		btnYes.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);
		btnImageOne.setVisibility(View.GONE);
		btnImageTwo.setVisibility(View.GONE);
		btnCamera.setVisibility(View.GONE);
		btnEffects.setVisibility(View.GONE);
		btnFrame.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		btnEmoticons.setVisibility(View.GONE);
		btnShare.setVisibility(View.GONE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.GONE);
		btnMore.setVisibility(View.GONE);
	}
	
	/**
	 * Yes in text mode keeps the rendered drawable and disables the layer, which fixes the text
	 * where it was left.
	 */
	private void confirmTextControls(){
		mode = "";
		textImage.setEnabled(false);
		textImage.setClickable(false);
		showMainPanel();
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		btnImageOne.setVisibility(View.GONE);
		btnImageTwo.setVisibility(View.GONE);
		btnCamera.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrame.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}
	
	/**
	 * Cancel in text mode removes the text image. textValue, the style flags, textTypeface and
	 * textColor keep their values and prefill the next dialog.
	 */
	private void cancelTextControls(){
		mode="";
		textImage.setImageBitmap(null);
		textImage.setEnabled(false);
		textImage.setClickable(false);
		showMainPanel();
		btnYes.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		btnImageOne.setVisibility(View.GONE);
		btnImageTwo.setVisibility(View.GONE);
		btnCamera.setVisibility(View.VISIBLE);
		btnEffects.setVisibility(View.VISIBLE);
		btnFrame.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		btnEmoticons.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.VISIBLE);
		btnDeleteImage.setVisibility(View.GONE);
		btnRate.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
	}
	
	/**
	 * Builds a fresh dialog on every call and loads all fonts from assets again. The style buttons
	 * and toggles change only the EditText preview and the shared style fields; textValue and
	 * textImage change only when Yes is tapped.
	 */
	private void showTextDialog() {
		final Dialog textDialog = new Dialog(this);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.setContentView(R.layout.text_layout);
		textDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_cornor);
		final Button colorBtn = (Button) textDialog.findViewById(R.id.color_btn);
		final Button boldBtn = (Button) textDialog.findViewById(R.id.bold_btn);
		final Button italicBtn = (Button) textDialog.findViewById(R.id.italic_btn);
		final Button underlineBtn = (Button) textDialog.findViewById(R.id.underline_btn);
		final Button yesBtn = (Button) textDialog.findViewById(R.id.btn_yes);
		final Button cancleBtn = (Button) textDialog.findViewById(R.id.btn_cancle);

		final Button styleBtn1 = (Button) textDialog.findViewById(R.id.style_btn1);
		final Button styleBtn2 = (Button) textDialog.findViewById(R.id.style_btn2);
		final Button styleBtn3 = (Button) textDialog.findViewById(R.id.style_btn3);
		final Button styleBtn4 = (Button) textDialog.findViewById(R.id.style_btn4);
		final Button styleBtn5 = (Button) textDialog.findViewById(R.id.style_btn5);
		final Button styleBtn6 = (Button) textDialog.findViewById(R.id.style_btn6);
		final Button styleBtn7 = (Button) textDialog.findViewById(R.id.style_btn7);
		final Button styleBtn8 = (Button) textDialog.findViewById(R.id.style_btn8);
		final Button styleBtn9 = (Button) textDialog.findViewById(R.id.style_btn9);
		final Button styleBtn10 = (Button) textDialog.findViewById(R.id.style_btn10);
		final Button styleBtn11 = (Button) textDialog.findViewById(R.id.style_btn11);
		final Button styleBtn12 = (Button) textDialog.findViewById(R.id.style_btn12);
		final Button styleBtn13 = (Button) textDialog.findViewById(R.id.style_btn13);
		final Button styleBtn14 = (Button) textDialog.findViewById(R.id.style_btn14);
		final Button styleBtn15 = (Button) textDialog.findViewById(R.id.style_btn15);
		final Button styleBtn16 = (Button) textDialog.findViewById(R.id.style_btn16);

		// One asset font per style button, paired by number, so each button's label previews its
		// own font.
		final Typeface font1 = Typeface.createFromAsset(getAssets(),
				"fonts/AlexBrush-Regular.ttf");
		final Typeface font2 = Typeface.createFromAsset(getAssets(),
				"fonts/Allura-Regular.otf");
		final Typeface font3 = Typeface.createFromAsset(getAssets(),
				"fonts/black_jack.ttf");
		final Typeface font4 = Typeface.createFromAsset(getAssets(),
				"fonts/cac_champagne.ttf");
		final Typeface font5 = Typeface.createFromAsset(getAssets(),
				"fonts/DancingScript-Regular.otf");
		final Typeface font6 = Typeface.createFromAsset(getAssets(),
				"fonts/daniel.ttf");
		final Typeface font7 = Typeface.createFromAsset(getAssets(),
				"fonts/GoodDog.otf");
		final Typeface font8 = Typeface.createFromAsset(getAssets(),
				"fonts/GrandHotel-Regular.otf");
		final Typeface font9 = Typeface.createFromAsset(getAssets(),
				"fonts/GreatVibes-Regular.otf");
		final Typeface font10 = Typeface.createFromAsset(getAssets(),
				"fonts/horrendo.ttf");
		final Typeface font11 = Typeface.createFromAsset(getAssets(),
				"fonts/KaushanScript-Regular.otf");
		final Typeface font12 = Typeface.createFromAsset(getAssets(),
				"fonts/LearningCurve_OT.otf");
		final Typeface font13 = Typeface.createFromAsset(getAssets(),
				"fonts/Pacifico-Regular.ttf");
		final Typeface font14 = Typeface.createFromAsset(getAssets(),
				"fonts/Sofia-Regular.otf");
		final Typeface font15 = Typeface.createFromAsset(getAssets(),
				"fonts/Zapfino.ttf");
		final Typeface font16 = Typeface.createFromAsset(getAssets(),
				"fonts/Windsong.ttf");

		styleBtn1.setTypeface(font1);
		styleBtn2.setTypeface(font2);
		styleBtn3.setTypeface(font3);
		styleBtn4.setTypeface(font4);
		styleBtn5.setTypeface(font5);
		styleBtn6.setTypeface(font6);
		styleBtn7.setTypeface(font7);
		styleBtn8.setTypeface(font8);
		styleBtn9.setTypeface(font9);
		styleBtn10.setTypeface(font10);
		styleBtn11.setTypeface(font11);
		styleBtn12.setTypeface(font12);
		styleBtn13.setTypeface(font13);
		styleBtn14.setTypeface(font14);
		styleBtn15.setTypeface(font15);
		styleBtn16.setTypeface(font16);

		final EditText textET = (EditText) textDialog.findViewById(R.id.main_edittext);
		textET.setBackgroundColor(Color.TRANSPARENT);
		final Typeface font_helvetica = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Olique.ttf");
		// Reopening after a confirmed text restores the text, color and style flags. With both
		// bold and italic at 0 no typeface call runs here, so the field keeps the font its layout
		// gives it.
		if (textValue != null) {
			textET.setText(textValue);
			textET.setTextColor(this.textColor);
			if (boldFlag == 1 && italicFlag == 0) {
				textET.setTypeface(this.textTypeface, Typeface.BOLD);
			} else if (italicFlag == 1 && boldFlag == 0) {
				textET.setTypeface(this.textTypeface, Typeface.ITALIC);
			} else if (boldFlag == 1 && italicFlag == 1) {
				textET.setTypeface(this.textTypeface, Typeface.BOLD_ITALIC);
			}
			// Underline is restored separately because it is a paint flag, not part of the
			// typeface style.
			if (underlineFlag == 1) {
				textET.setPaintFlags(textET.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
			}
		} else {
			// On first opening, with no text yet, the preview uses the font_helvetica asset.
			textET.setTypeface(font_helvetica);
		}

		// Not cancelable, so back and outside taps are ignored and only the dialog's Yes or Cancel
		// closes it.
		textDialog.setCancelable(false);
		textDialog.show();
		// Opens the color picker against this dialog's EditText.
		colorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 pickTextColor(textET);
			}
		});
		// Flips boldFlag and re-styles the preview so that both flags are honoured. For example,
		// with italic already on, turning bold on gives BOLD_ITALIC and turning it off again gives
		// ITALIC. textTypeface is reused when one is set.
		boldBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (boldFlag == 0) {
					boldFlag = 1;
					if (textTypeface != null) {
						if (italicFlag == 1) {
							textET.setTypeface(textTypeface, Typeface.BOLD_ITALIC);
						} else {
							textET.setTypeface(textTypeface, Typeface.BOLD);
						}
					} else {
						if (italicFlag == 1) {
							textET.setTypeface(null, Typeface.BOLD_ITALIC);
						} else {
							textET.setTypeface(textTypeface, Typeface.BOLD);
						}
					}

				} else if (boldFlag == 1) {
					boldFlag = 0;
					if (textTypeface != null) {
						if (italicFlag == 1) {
							textET.setTypeface(textTypeface, Typeface.ITALIC);
						} else {
							textET.setTypeface(textTypeface, Typeface.NORMAL);
						}
					} else {
						if (italicFlag == 1) {
							textET.setTypeface(null, Typeface.ITALIC);
						} else {
							textET.setTypeface(null, Typeface.NORMAL);
						}
					}
				}
			}
		});
		// Mirror of the bold toggle for italicFlag. Turning italic off with no font picked falls
		// back to font_helvetica, the same font used on first opening.
		italicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (italicFlag == 0) {
					italicFlag = 1;
					if (textTypeface != null) {
						if (boldFlag == 1) {
							textET.setTypeface(textTypeface, Typeface.BOLD_ITALIC);
						} else {
							textET.setTypeface(textTypeface, Typeface.ITALIC);
						}
					} else {
						if (boldFlag == 1) {
							textET.setTypeface(null, Typeface.BOLD_ITALIC);
						} else {
							textET.setTypeface(null, Typeface.ITALIC);
						}
					}

				} else if (italicFlag == 1) {
					italicFlag = 0;
					if (textTypeface != null) {
						if (boldFlag == 1) {
							textET.setTypeface(textTypeface, Typeface.BOLD);
						} else {
							textET.setTypeface(textTypeface, Typeface.NORMAL);
						}
					} else {
						if (boldFlag == 1) {
							textET.setTypeface(font_helvetica, Typeface.BOLD);
						} else {
							textET.setTypeface(font_helvetica, Typeface.NORMAL);
						}
					}
				}
			}
		});
		// Sets or clears only the underline bit and keeps the field's other paint flags.
		// renderTextBitmap reads underlineFlag when it draws.
		underlineBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (underlineFlag == 0) {
					underlineFlag = 1;
					textET.setPaintFlags(textET.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);
				} else if (underlineFlag == 1) {
					underlineFlag = 0;
					textET.setPaintFlags(textET.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				}
			}
		});

		// Style button 1 applies its font with the current bold and italic flags, and only then
		// stores the font in textTypeface for renderTextBitmap. Buttons 2 to 16 below repeat this,
		// each with its own font.
		styleBtn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font1, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font1, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font1, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font1);
				}
				textTypeface = font1;
			}
		});
		// Style button 2, with font2.
		styleBtn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font2, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font2, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font2, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font2);
				}
				textTypeface = font2;
			}
		});
		// Style button 3, with font3.
		styleBtn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font3, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font3, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font3, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font3);
				}
				textTypeface = font3;
			}
		});
		// Style button 4, with font4.
		styleBtn4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font4, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font4, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font4, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font4);
				}
				textTypeface = font4;
			}
		});
		// Style button 5, with font5.
		styleBtn5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font5, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font5, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font5, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font5);
				}
				textTypeface = font5;
			}
		});
		// Style button 6, with font6.
		styleBtn6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font6, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font6, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font6, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font6);
				}
				textTypeface = font6;
			}
		});
		// Style button 7, with font7.
		styleBtn7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font7, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font7, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font7, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font7);
				}
				textTypeface = font7;
			}
		});
		// Style button 8, with font8.
		styleBtn8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font8, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font8, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font8, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font8);
				}
				textTypeface = font8;
			}
		});
		// Style button 9, with font9.
		styleBtn9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font9, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font9, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font9, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font9);
				}
				textTypeface = font9;
			}
		});
		// Style button 10, with font10.
		styleBtn10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font10, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font10, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font10, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font10);
				}
				textTypeface = font10;
			}
		});
		// Style button 11, with font11.
		styleBtn11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font11, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font11, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font11, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font11);
				}
				textTypeface = font11;
			}
		});
		// Style button 12, with font12.
		styleBtn12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font12, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font12, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font12, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font12);
				}
				textTypeface = font12;
			}
		});
		// Style button 13, with font13.
		styleBtn13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font13, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font13, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font13, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font13);
				}
				textTypeface = font13;
			}
		});
		// Style button 14, with font14.
		styleBtn14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font14, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font14, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font14, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font14);
				}
				textTypeface = font14;
			}
		});
		// Style button 15, with font15.
		styleBtn15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font15, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font15, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font15, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font15);
				}
				textTypeface = font15;
			}
		});
		// Style button 16, with font16.
		styleBtn16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (boldFlag == 1 && italicFlag == 0) {
					textET.setTypeface(font16, Typeface.BOLD);
				} else if (italicFlag == 1 && boldFlag == 0) {
					textET.setTypeface(font16, Typeface.ITALIC);
				} else if (boldFlag == 1 && italicFlag == 1) {
					textET.setTypeface(font16, Typeface.BOLD_ITALIC);
				} else {
					textET.setTypeface(font16);
				}
				textTypeface = font16;
			}
		});

		// Dismisses first, then stores the text, renders it at full screen size with the current
		// style fields and shows it on the text layer. A max zoom of 8 gives the text twice the
		// zoom of the photo slots, which use 4.
		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textDialog.dismiss();
				textValue = textET.getText().toString();
				textDrawable = new BitmapDrawable(renderTextBitmap(textValue));
				textImage.setImageDrawable(textDrawable);
				textImage.setMaxZoom(8);
			}
		});
		// Cancel only closes the dialog. Any font, flag or color change made while it was open
		// stays in the fields and is used by the next render.
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textDialog.dismiss();
			}
		});
	}

	/**
	 * Reports the screen name to Firebase Analytics. It is called from onResume, so every return
	 * to the editor reports it again.
	 */
	private void logScreenView() {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setCurrentScreen(this, "PreDualEditor", null);
	}
	
	/**
	 * Cached grant state, set in onCreate and onRequestPermissionsResult and read by the photo
	 * source dialog before it launches the camera or gallery.
	 */
	private boolean hasCameraPermission = false, hasStoragePermission = false;
	// after the storage permission is granted: 0 opens the gallery, 1 the camera
	private int pendingAction = 0;
	
	// Dialog to get image from camera or gallery
	private void showPhotoSourceDialog(Context c) {
		// Shown after a slot button. Each tile either launches its source at once or requests the
		// missing permission and lets onRequestPermissionsResult launch the source when it is
		// granted. Both tiles dismiss the dialog either way.
		final Dialog photoSourceDialog = new Dialog(c);
		photoSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		photoSourceDialog.setContentView(R.layout.camera_layout);
		photoSourceDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		ImageView cameradialog = (ImageView) photoSourceDialog
				.findViewById(R.id.dialog_img_camera);
		ImageView gallerydialog = (ImageView) photoSourceDialog
				.findViewById(R.id.dialog_img_gallery);
		cameradialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera needs both permissions. Camera permission is requested first with
				// code 0. Only when it is held is storage requested with code 1, after
				// pendingAction is set so that the grant opens the camera rather than the gallery.
				if(!hasCameraPermission || !hasStoragePermission){
					if(hasCameraPermission == false){
						if (ContextCompat.checkSelfPermission(PreEditorActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(PreEditorActivity.this, new String[]{android.Manifest.permission.CAMERA}, 0);
						}
					} else if(hasStoragePermission == false){
						pendingAction = 1;
						if (ContextCompat.checkSelfPermission(PreEditorActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(PreEditorActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
						}
					}					
				} else {
					takePhoto();
				}
				photoSourceDialog.dismiss();
			}
		});

		gallerydialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gallery needs only storage. The request uses code 1 with pendingAction left
				// as it is, normally 0, so the grant opens the gallery.
				if(hasStoragePermission){
					pickImageFromGallery();
				} else {
					if (ContextCompat.checkSelfPermission(PreEditorActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(PreEditorActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}
				}
				photoSourceDialog.dismiss();
			}

		});
		// Back on this dialog closes the whole editor. Returning true consumes every key, so other
		// keys do nothing while the dialog is up.
		photoSourceDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					photoSourceDialog.dismiss();
				}
				return true;
			}
		});

		photoSourceDialog.show();
	}

	/**
	 * Recycles the bitmap currently shown in the chosen slot and clears the view before decoding,
	 * so the old and the new photo are not held together. The photo fields may still point at the
	 * recycled bitmap until LoadImageTask replaces or nulls them.
	 */
	private void loadSelectedImage(Uri imageUri) {
		if (selectedSlot == 1) {
			if (photoImageOne.getDrawable() != null
					&& photoImageOne.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) photoImageOne.getDrawable())
							.getBitmap() != null) {
				((BitmapDrawable) photoImageOne.getDrawable()).getBitmap()
						.recycle();
			}
			photoImageOne.setImageDrawable(null);
		} else if (selectedSlot == 2) {
			if (photoImageTwo.getDrawable() != null
					&& photoImageTwo.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) photoImageTwo.getDrawable())
							.getBitmap() != null) {
				((BitmapDrawable) photoImageTwo.getDrawable()).getBitmap()
						.recycle();
			}
			photoImageTwo.setImageDrawable(null);
		}
		// Decoding runs in the background, and the result lands in the slot in onPostExecute.
		LoadImageTask task = new LoadImageTask();
		task.execute(imageUri);
	}

	/**
	 * Sets both enabled and clickable on all twenty stickers. Disabling them stops their drag
	 * listeners, because touch listeners are only called on enabled views.
	 */
	private void setEmoticonImagesEnabled(boolean enabled){
		emoticonImage1.setEnabled(enabled);
		emoticonImage1.setClickable(enabled);
		emoticonImage2.setEnabled(enabled);
		emoticonImage2.setClickable(enabled);
		emoticonImage3.setEnabled(enabled);
		emoticonImage3.setClickable(enabled);
		emoticonImage4.setEnabled(enabled);
		emoticonImage4.setClickable(enabled);
		emoticonImage5.setEnabled(enabled);
		emoticonImage5.setClickable(enabled);
		emoticonImage6.setEnabled(enabled);
		emoticonImage6.setClickable(enabled);
		emoticonImage7.setEnabled(enabled);
		emoticonImage7.setClickable(enabled);
		emoticonImage8.setEnabled(enabled);
		emoticonImage8.setClickable(enabled);
		emoticonImage9.setEnabled(enabled);
		emoticonImage9.setClickable(enabled);
		emoticonImage10.setEnabled(enabled);
		emoticonImage10.setClickable(enabled);
		emoticonImage11.setEnabled(enabled);
		emoticonImage11.setClickable(enabled);
		emoticonImage12.setEnabled(enabled);
		emoticonImage12.setClickable(enabled);
		emoticonImage13.setEnabled(enabled);
		emoticonImage13.setClickable(enabled);
		emoticonImage14.setEnabled(enabled);
		emoticonImage14.setClickable(enabled);
		emoticonImage15.setEnabled(enabled);
		emoticonImage15.setClickable(enabled);
		emoticonImage16.setEnabled(enabled);
		emoticonImage16.setClickable(enabled);
		emoticonImage17.setEnabled(enabled);
		emoticonImage17.setClickable(enabled);
		emoticonImage18.setEnabled(enabled);
		emoticonImage18.setClickable(enabled);
		emoticonImage19.setEnabled(enabled);
		emoticonImage19.setClickable(enabled);
		emoticonImage20.setEnabled(enabled);
		emoticonImage20.setClickable(enabled);
	}
	
	/**
	 * Builds a file path in public Pictures/PhotoFrames and creates the folder if needed. Returns
	 * null when the folder cannot be made or when type is not 1.
	 */
	private static File createImageFile(int type) {
		File state = null;
		File storageDir = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoFrames");
		if (!storageDir.exists()) {
			if (!storageDir.mkdirs()) {
				Log.d("PhotoFrames",
						"Oops! Failed create PhotoFrames directory");
				return null;
			}
		}

		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		String imageFileName = "";
		// Only type 1 is handled. Any other type returns null after the folder has already been
		// ensured.
		if (type == 1) {
			imageFileName = "IMG_" + timeStamp + ".jpg";
			state = new File(storageDir.getPath() + File.separator
					+ imageFileName);
		}
		return state;
	}

	/**
	 * Flips sticker id between shown and hidden. Showing reapplies drawable eN as the background
	 * and makes the sticker visible at its last position, which is (100,100) after a deletion;
	 * hiding keeps the position. Ids outside 1 to 20 do nothing. Example: tapping icon 3 twice
	 * shows and then hides emoticonImage3.
	 */
	private void toggleEmoticon(int id){
		
		if(id == 1){
			if(emoticonToggle1 == 0){
				emoticonToggle1 = 1;
				emoticonImage1.setBackgroundResource(R.drawable.e1);
				emoticonImage1.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle1 = 0;
				emoticonImage1.setVisibility(View.GONE);
			}
		} else if(id == 2){
			if(emoticonToggle2 == 0){
				emoticonToggle2 = 1;
				emoticonImage2.setBackgroundResource(R.drawable.e2);
				emoticonImage2.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle2 = 0;
				emoticonImage2.setVisibility(View.GONE);
			}
		} else if(id == 3){
			if(emoticonToggle3 == 0){
				emoticonToggle3 = 1;
				emoticonImage3.setBackgroundResource(R.drawable.e3);
				emoticonImage3.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle3 = 0;
				emoticonImage3.setVisibility(View.GONE);
			}
		}   
		else if(id == 4){
			if(emoticonToggle4 == 0){
				emoticonToggle4 = 1;
				emoticonImage4.setBackgroundResource(R.drawable.e4);
				emoticonImage4.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle4 = 0;
				emoticonImage4.setVisibility(View.GONE);
			}
		}  else if(id == 5){
			if(emoticonToggle5 == 0){
				emoticonToggle5 = 1;
				emoticonImage5.setBackgroundResource(R.drawable.e5);
				emoticonImage5.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle5 = 0;
				emoticonImage5.setVisibility(View.GONE);
			}
		}   else if(id == 6){
			if(emoticonToggle6 == 0){
				emoticonToggle6 = 1;
				emoticonImage6.setBackgroundResource(R.drawable.e6);
				emoticonImage6.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle6 = 0;
				emoticonImage6.setVisibility(View.GONE);
			}
		}   else if(id == 7){
			if(emoticonToggle7 == 0){
				emoticonToggle7 = 1;
				emoticonImage7.setBackgroundResource(R.drawable.e7);
				emoticonImage7.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle7 = 0;
				emoticonImage7.setVisibility(View.GONE);
			}
		}   else if(id == 8){
			if(emoticonToggle8 == 0){
				emoticonToggle8 = 1;
				emoticonImage8.setBackgroundResource(R.drawable.e8);
				emoticonImage8.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle8 = 0;
				emoticonImage8.setVisibility(View.GONE);
			}
		}   else if(id == 9){
			if(emoticonToggle9 == 0){
				emoticonToggle9 = 1;
				emoticonImage9.setBackgroundResource(R.drawable.e9);
				emoticonImage9.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle9 = 0;
				emoticonImage9.setVisibility(View.GONE);
			}
		}    else if(id == 10){
			if(emoticonToggle10 == 0){
				emoticonToggle10 = 1;
				emoticonImage10.setBackgroundResource(R.drawable.e10);
				emoticonImage10.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle10 = 0;
				emoticonImage10.setVisibility(View.GONE);
			}
		}  else if(id == 11){
			if(emoticonToggle11 == 0){
				emoticonToggle11 = 1;
				emoticonImage11.setBackgroundResource(R.drawable.e11);
				emoticonImage11.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle11 = 0;
				emoticonImage11.setVisibility(View.GONE);
			}
		}    else if(id == 12){
			if(emoticonToggle12 == 0){
				emoticonToggle12 = 1;
				emoticonImage12.setBackgroundResource(R.drawable.e12);
				emoticonImage12.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle12 = 0;
				emoticonImage12.setVisibility(View.GONE);
			}
		}   else if(id == 13){
			if(emoticonToggle13 == 0){
				emoticonToggle13 = 1;
				emoticonImage13.setBackgroundResource(R.drawable.e13);
				emoticonImage13.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle13 = 0;
				emoticonImage13.setVisibility(View.GONE);
			}
		}   else if(id == 14){
			if(emoticonToggle14 == 0){
				emoticonToggle14 = 1;
				emoticonImage14.setBackgroundResource(R.drawable.e14);
				emoticonImage14.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle14 = 0;
				emoticonImage14.setVisibility(View.GONE);
			}
		}   else if(id == 15){
			if(emoticonToggle15 == 0){
				emoticonToggle15 = 1;
				emoticonImage15.setBackgroundResource(R.drawable.e15);
				emoticonImage15.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle15 = 0;
				emoticonImage15.setVisibility(View.GONE);
			}
		}  else if(id == 16){
			if(emoticonToggle16 == 0){
				emoticonToggle16 = 1;
				emoticonImage16.setBackgroundResource(R.drawable.e16);
				emoticonImage16.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle16 = 0;
				emoticonImage16.setVisibility(View.GONE);
			}
		}   else if(id == 17){
			if(emoticonToggle17 == 0){
				emoticonToggle17 = 1;
				emoticonImage17.setBackgroundResource(R.drawable.e17);
				emoticonImage17.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle17 = 0;
				emoticonImage17.setVisibility(View.GONE);
			}
		}   else if(id == 18){
			if(emoticonToggle18 == 0){
				emoticonToggle18 = 1;
				emoticonImage18.setBackgroundResource(R.drawable.e18);
				emoticonImage18.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle18 = 0;
				emoticonImage18.setVisibility(View.GONE);
			}
		}   else if(id == 19){
			if(emoticonToggle19 == 0){
				emoticonToggle19 = 1;
				emoticonImage19.setBackgroundResource(R.drawable.e19);
				emoticonImage19.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle19 = 0;
				emoticonImage19.setVisibility(View.GONE);
			}
		}   else if(id == 20){
			if(emoticonToggle20 == 0){
				emoticonToggle20 = 1;
				emoticonImage20.setBackgroundResource(R.drawable.e20);
				emoticonImage20.setVisibility(View.VISIBLE);
			} else {
				emoticonToggle20 = 0;
				emoticonImage20.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Looks up the toolbar and the three image layers and registers this activity as the click
	 * listener. photoOneBitmap and photoTwoBitmap are still null when onCreate calls this, so both
	 * slots start empty.
	 */
	private void bindMainViews() {
		frameLayout = (LinearLayout) findViewById(R.id.frame_layout);
		frameScroll = (HorizontalScrollView) findViewById(R.id.scv_frame);

		photoFrame = (RelativeLayout) findViewById(R.id.photo_frame);
		textImage = (TouchImageView) findViewById(R.id.image_text);
		textImage.setEnabled(false);
		textImage.setClickable(false);
		photoImageOne = (TouchImageView) findViewById(R.id.image_photo_one);
		photoImageOne.setImageBitmap(photoOneBitmap);
		photoImageOne.setScaleType(ScaleType.FIT_XY);
		photoImageOne.setClickable(false);
		photoImageOne.setEnabled(false);
		
		photoImageTwo = (TouchImageView) findViewById(R.id.image_photo_two);
		photoImageTwo.setImageBitmap(photoTwoBitmap);
		photoImageTwo.setScaleType(ScaleType.FIT_XY);
		photoImageTwo.setClickable(false);
		photoImageTwo.setEnabled(false);
		
		btnCamera = (Button) findViewById(R.id.btn_camera);
		btnCamera.setOnClickListener(this);

		btnImageOne = (Button) findViewById(R.id.btn_imgOne);
		btnImageOne.setOnClickListener(this);
		
		btnImageTwo = (Button) findViewById(R.id.btn_imgTwo);
		btnImageTwo.setOnClickListener(this);
		
		btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);
		
		btnText = (Button) findViewById(R.id.btn_text);
		btnText.setOnClickListener(this);
		
		btnEffects = (Button) findViewById(R.id.btn_effects);
		btnEffects.setOnClickListener(this);
		
		btnFrame = (Button) findViewById(R.id.btn_frame);
		btnFrame.setOnClickListener(this);
		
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
	
	/**
	 * Binds the 21 effect buttons. Their preview backgrounds are set later by showEffectsPanel and
	 * cleared by clearEffectBackgrounds.
	 */
	private void bindEffectViews(){
		effectsList = (LinearLayout) findViewById(R.id.effects_list);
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
	
	/**
	 * Sets the frame artwork from frameNumber() and runs on every onResume. Values 0 to
	 * 19 map to drawables p_1 to p_20 (frameFamily() followed by the number). Any other value
	 * returns early and leaves the current background.
	 */
	private void loadFrameBackground(){
		
		// Created in onResume on the UI thread, so runnables posted to it run on that thread.
		final Handler handler = new Handler();


		// The worker thread only posts to the handler. The resource decode and setBackground both
		// run on the UI thread, which setBackground requires.
		Runnable frameRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					handler.post(new Runnable() {                        

						@Override
						public void run() {
							BitmapDrawable frame_bg = null;
							// Example: frameNumber() returning 4 looks up drawable p_5. The
							// requested 700 by 525 size keeps the 4:3 ratio that onCreate uses for
							// rl_main.
							if(frameNumber()==0){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "1", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==1){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "2", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==2){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "3", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==3){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "4", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==4){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "5", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==5){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "6", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==6){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "7", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==7){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "8", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==8){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "9", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==9){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "10", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==10){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "11", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==11){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "12", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==12){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "13", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==13){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "14", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==14){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "15", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==15){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "16", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==16){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "17", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==17){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "18", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==18){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "19", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else if(frameNumber()==19){
							final int frameResId = getResources()
							.getIdentifier(frameFamily() + "20", "drawable",
							getPackageName());
							frame_bg = new BitmapDrawable(
							AppUtils.decodeSampledResource(getResources(),
							frameResId, 700, 525));
							}
							else {
							// An out-of-range frame number leaves photoFrame's background
							// untouched.
							return;
							}
							
							photoFrame.setBackground(frame_bg);
						}                       
					}); 
				}
				catch(Exception e){ 
					// Only failures while posting are caught here. The posted runnable runs later,
					// outside this try.
					e.printStackTrace();
				}
			}
		};

		new Thread(frameRunnable).start(); 
		
	}
	
	/** The grid position of the chosen frame, stored by PreFrames. */
	protected int frameNumber() {
		// Reads the static field on each call, so a new choice shows after the next onResume.
		return AppUtils.premiumFrame;
	}

	/** The drawable name before the frame number. */
	protected String frameFamily() {
		return "p_";
	}

	/**
	 * Binds the sticker picker and the twenty draggable stickers. Each sticker gets its own touch
	 * listener with its own downPoint and lastPoint, so drags of different stickers never share
	 * state.
	 */
	private void bindControlViews() {
		controlList = (LinearLayout) findViewById(R.id.control_list);
		menuFrameLayout = (RelativeLayout) findViewById(R.id.ll_menu_frame);
		deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
		// deleteIcon gets no listener; it is only restyled by setDeleteBarNormal and
		// setDeleteBarSelected.
		deleteIcon = (ImageView) findViewById(R.id.control_0);
		// Picker icons; onClick maps icon N to toggleEmoticon(N).
		emoticonIcon1 = (ImageView) findViewById(R.id.control_1);
		emoticonIcon1.setOnClickListener(this);
		emoticonIcon2 = (ImageView) findViewById(R.id.control_2);
		emoticonIcon2.setOnClickListener(this);
		emoticonIcon3 = (ImageView) findViewById(R.id.control_3);
		emoticonIcon3.setOnClickListener(this);
		emoticonIcon4 = (ImageView) findViewById(R.id.control_4);
		emoticonIcon4.setOnClickListener(this);
		emoticonIcon5 = (ImageView) findViewById(R.id.control_5);
		emoticonIcon5.setOnClickListener(this);
		emoticonIcon6 = (ImageView) findViewById(R.id.control_6);
		emoticonIcon6.setOnClickListener(this);
		emoticonIcon7 = (ImageView) findViewById(R.id.control_7);
		emoticonIcon7.setOnClickListener(this);
		emoticonIcon8 = (ImageView) findViewById(R.id.control_8);
		emoticonIcon8.setOnClickListener(this);
		emoticonIcon9 = (ImageView) findViewById(R.id.control_9);
		emoticonIcon9.setOnClickListener(this);
		emoticonIcon10 = (ImageView) findViewById(R.id.control_10);
		emoticonIcon10.setOnClickListener(this);
		emoticonIcon11 = (ImageView) findViewById(R.id.control_11);
		emoticonIcon11.setOnClickListener(this);
		emoticonIcon12 = (ImageView) findViewById(R.id.control_12);
		emoticonIcon12.setOnClickListener(this);
		emoticonIcon13 = (ImageView) findViewById(R.id.control_13);
		emoticonIcon13.setOnClickListener(this);
		emoticonIcon14 = (ImageView) findViewById(R.id.control_14);
		emoticonIcon14.setOnClickListener(this);
		emoticonIcon15 = (ImageView) findViewById(R.id.control_15);
		emoticonIcon15.setOnClickListener(this);
		emoticonIcon16 = (ImageView) findViewById(R.id.control_16);
		emoticonIcon16.setOnClickListener(this);
		emoticonIcon17 = (ImageView) findViewById(R.id.control_17);
		emoticonIcon17.setOnClickListener(this);
		emoticonIcon18 = (ImageView) findViewById(R.id.control_18);
		emoticonIcon18.setOnClickListener(this);
		emoticonIcon19 = (ImageView) findViewById(R.id.control_19);
		emoticonIcon19.setOnClickListener(this);
		emoticonIcon20 = (ImageView) findViewById(R.id.control_20);
		emoticonIcon20.setOnClickListener(this);
		
		
		// Drag handler for sticker 1. Returning true from every event makes the view the touch
		// target on ACTION_DOWN, so the rest of the gesture keeps coming to this listener.
		emoticonImage1 = (ImageView) findViewById(R.id.img_control_1);
		emoticonImage1.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Records the finger position inside the view and the view's position in its
				// parent at the start of the drag.
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage1.getX(), emoticonImage1.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					// Event coordinates are relative to the view, which the previous move already
					// shifted, so the event minus downPoint is the movement since that move.
					// Example: down at (30,30) with the view at x 200; the finger moves 10 px
					// right, event x is 40 and the view goes to 210; moving 5 px more gives event
					// x 35 and the view goes to 215.
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					// The int cast drops fractional pixels at each step.
					emoticonImage1.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage1.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage1.getX(), emoticonImage1.getY());
					// A sticker dragged above y -50 in its parent is deleted: it is hidden, marked
					// 0 and parked at (100,100) for its next showing. For example, a sticker at y
					// 20 dragged 80 px up ends at y -60 and is removed.
					if(emoticonImage1.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle1 = 0;
						emoticonImage1.setVisibility(View.GONE);
		                emoticonImage1.setX(100);
		                emoticonImage1.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle1 = 1;
						emoticonImage1.setVisibility(View.VISIBLE);
					}
					
					break;
				case MotionEvent.ACTION_UP:
					// Lifting the finger hides the drop zone, whichever look it had.
					hideDeleteBar();
					break;
				}
				return true;
			}
		});

		// Sticker 2 uses the same drag-to-delete handling as sticker 1, on emoticonImage2 and
		// emoticonToggle2.
		emoticonImage2 = (ImageView) findViewById(R.id.img_control_2);
		emoticonImage2.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage2.getX(), emoticonImage2.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage2.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage2.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage2.getX(), emoticonImage2.getY());
					if(emoticonImage2.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle2 = 0;
						emoticonImage2.setVisibility(View.GONE);
						emoticonImage2.setX(100);
						emoticonImage2.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle2 = 1;
						emoticonImage2.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 3, same handling, on emoticonImage3 and emoticonToggle3.
		emoticonImage3 = (ImageView) findViewById(R.id.img_control_3);
		emoticonImage3.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage3.getX(), emoticonImage3.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage3.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage3.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage3.getX(), emoticonImage3.getY());
					if(emoticonImage3.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle3 = 0;
						emoticonImage3.setVisibility(View.GONE);
						emoticonImage3.setX(100);
						emoticonImage3.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle3 = 1;
						emoticonImage3.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 4, same handling, on emoticonImage4 and emoticonToggle4.
		emoticonImage4 = (ImageView) findViewById(R.id.img_control_4);
		emoticonImage4.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage4.getX(), emoticonImage4.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage4.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage4.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage4.getX(), emoticonImage4.getY());
					if(emoticonImage4.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle4 = 0;
						emoticonImage4.setVisibility(View.GONE);
						emoticonImage4.setX(100);
						emoticonImage4.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle4 = 1;
						emoticonImage4.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 5, same handling, on emoticonImage5 and emoticonToggle5.
		emoticonImage5 = (ImageView) findViewById(R.id.img_control_5);
		emoticonImage5.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage5.getX(), emoticonImage5.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage5.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage5.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage5.getX(), emoticonImage5.getY());
					if(emoticonImage5.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle5 = 0;
						emoticonImage5.setVisibility(View.GONE);
						emoticonImage5.setX(100);
						emoticonImage5.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle5 = 1;
						emoticonImage5.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 6, same handling, on emoticonImage6 and emoticonToggle6.
		emoticonImage6 = (ImageView) findViewById(R.id.img_control_6);
		emoticonImage6.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage6.getX(), emoticonImage6.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage6.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage6.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage6.getX(), emoticonImage6.getY());
					if(emoticonImage6.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle6 = 0;
						emoticonImage6.setVisibility(View.GONE);
						emoticonImage6.setX(100);
						emoticonImage6.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle6 = 1;
						emoticonImage6.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 7, same handling, on emoticonImage7 and emoticonToggle7.
		emoticonImage7 = (ImageView) findViewById(R.id.img_control_7);
		emoticonImage7.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage7.getX(), emoticonImage7.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage7.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage7.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage7.getX(), emoticonImage7.getY());
					if(emoticonImage7.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle7 = 0;
						emoticonImage7.setVisibility(View.GONE);
						emoticonImage7.setX(100);
						emoticonImage7.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle7 = 1;
						emoticonImage7.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 8, same handling, on emoticonImage8 and emoticonToggle8.
		emoticonImage8 = (ImageView) findViewById(R.id.img_control_8);
		emoticonImage8.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage8.getX(), emoticonImage8.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage8.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage8.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage8.getX(), emoticonImage8.getY());
					if(emoticonImage8.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle8 = 0;
						emoticonImage8.setVisibility(View.GONE);
						emoticonImage8.setX(100);
						emoticonImage8.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle8 = 1;
						emoticonImage8.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 9, same handling, on emoticonImage9 and emoticonToggle9.
		emoticonImage9 = (ImageView) findViewById(R.id.img_control_9);
		emoticonImage9.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage9.getX(), emoticonImage9.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage9.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage9.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage9.getX(), emoticonImage9.getY());
					if(emoticonImage9.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle9 = 0;
						emoticonImage9.setVisibility(View.GONE);
						emoticonImage9.setX(100);
						emoticonImage9.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle9 = 1;
						emoticonImage9.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 10, same handling, on emoticonImage10 and emoticonToggle10.
		emoticonImage10 = (ImageView) findViewById(R.id.img_control_10);
		emoticonImage10.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage10.getX(), emoticonImage10.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage10.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage10.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage10.getX(), emoticonImage10.getY());
					if(emoticonImage10.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle10 = 0;
						emoticonImage10.setVisibility(View.GONE);
						emoticonImage10.setX(100);
						emoticonImage10.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle10 = 1;
						emoticonImage10.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 11, same handling, on emoticonImage11 and emoticonToggle11.
		emoticonImage11 = (ImageView) findViewById(R.id.img_control_11);
		emoticonImage11.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage11.getX(), emoticonImage11.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage11.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage11.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage11.getX(), emoticonImage11.getY());
					if(emoticonImage11.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle11 = 0;
						emoticonImage11.setVisibility(View.GONE);
						emoticonImage11.setX(100);
						emoticonImage11.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle11 = 1;
						emoticonImage11.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 12, same handling, on emoticonImage12 and emoticonToggle12.
		emoticonImage12 = (ImageView) findViewById(R.id.img_control_12);
		emoticonImage12.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage12.getX(), emoticonImage12.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage12.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage12.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage12.getX(), emoticonImage12.getY());
					if(emoticonImage12.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle12 = 0;
						emoticonImage12.setVisibility(View.GONE);
						emoticonImage12.setX(100);
						emoticonImage12.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle12 = 1;
						emoticonImage12.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 13, same handling, on emoticonImage13 and emoticonToggle13.
		emoticonImage13 = (ImageView) findViewById(R.id.img_control_13);
		emoticonImage13.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage13.getX(), emoticonImage13.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage13.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage13.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage13.getX(), emoticonImage13.getY());
					if(emoticonImage13.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle13 = 0;
						emoticonImage13.setVisibility(View.GONE);
						emoticonImage13.setX(100);
						emoticonImage13.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle13 = 1;
						emoticonImage13.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 14, same handling, on emoticonImage14 and emoticonToggle14.
		emoticonImage14 = (ImageView) findViewById(R.id.img_control_14);
		emoticonImage14.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage14.getX(), emoticonImage14.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage14.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage14.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage14.getX(), emoticonImage14.getY());
					if(emoticonImage14.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle14 = 0;
						emoticonImage14.setVisibility(View.GONE);
						emoticonImage14.setX(100);
						emoticonImage14.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle14 = 1;
						emoticonImage14.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 15, same handling, on emoticonImage15 and emoticonToggle15.
		emoticonImage15 = (ImageView) findViewById(R.id.img_control_15);
		emoticonImage15.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage15.getX(), emoticonImage15.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage15.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage15.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage15.getX(), emoticonImage15.getY());
					if(emoticonImage15.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle15 = 0;
						emoticonImage15.setVisibility(View.GONE);
						emoticonImage15.setX(100);
						emoticonImage15.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle15 = 1;
						emoticonImage15.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 16, same handling, on emoticonImage16 and emoticonToggle16.
		emoticonImage16 = (ImageView) findViewById(R.id.img_control_16);
		emoticonImage16.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage16.getX(), emoticonImage16.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage16.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage16.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage16.getX(), emoticonImage16.getY());
					if(emoticonImage16.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle16 = 0;
						emoticonImage16.setVisibility(View.GONE);
						emoticonImage16.setX(100);
						emoticonImage16.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle16 = 1;
						emoticonImage16.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 17, same handling, on emoticonImage17 and emoticonToggle17.
		emoticonImage17 = (ImageView) findViewById(R.id.img_control_17);
		emoticonImage17.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage17.getX(), emoticonImage17.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage17.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage17.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage17.getX(), emoticonImage17.getY());
					if(emoticonImage17.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle17 = 0;
						emoticonImage17.setVisibility(View.GONE);
						emoticonImage17.setX(100);
						emoticonImage17.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle17 = 1;
						emoticonImage17.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 18, same handling, on emoticonImage18 and emoticonToggle18.
		emoticonImage18 = (ImageView) findViewById(R.id.img_control_18);
		emoticonImage18.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage18.getX(), emoticonImage18.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage18.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage18.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage18.getX(), emoticonImage18.getY());
					if(emoticonImage18.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle18 = 0;
						emoticonImage18.setVisibility(View.GONE);
						emoticonImage18.setX(100);
						emoticonImage18.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle18 = 1;
						emoticonImage18.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 19, same handling, on emoticonImage19 and emoticonToggle19.
		emoticonImage19 = (ImageView) findViewById(R.id.img_control_19);
		emoticonImage19.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage19.getX(), emoticonImage19.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage19.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage19.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage19.getX(), emoticonImage19.getY());
					if(emoticonImage19.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle19 = 0;
						emoticonImage19.setVisibility(View.GONE);
						emoticonImage19.setX(100);
						emoticonImage19.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle19 = 1;
						emoticonImage19.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		// Sticker 20, same handling, on emoticonImage20 and emoticonToggle20.
		emoticonImage20 = (ImageView) findViewById(R.id.img_control_20);
		emoticonImage20.setOnTouchListener(new View.OnTouchListener() {
			PointF downPoint = new PointF();
			PointF lastPoint = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.x = event.getX();
					downPoint.y = event.getY();
					lastPoint = new PointF(emoticonImage20.getX(), emoticonImage20.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					showDeleteBar();
					PointF currentPoint = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
					emoticonImage20.setX((int) (lastPoint.x + currentPoint.x));
					emoticonImage20.setY((int) (lastPoint.y + currentPoint.y));
					lastPoint = new PointF(emoticonImage20.getX(), emoticonImage20.getY());
					if(emoticonImage20.getY()<-50){
						setDeleteBarSelected();
						emoticonToggle20 = 0;
						emoticonImage20.setVisibility(View.GONE);
						emoticonImage20.setX(100);
						emoticonImage20.setY(100);
					} else {
						setDeleteBarNormal();
						emoticonToggle20 = 1;
						emoticonImage20.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					hideDeleteBar();
					break;
				}
				return true;
			}
		});
		
		
	}
	
	// Take photo from camera
	private void takePhoto() {
		// Marks the source as camera, so LoadImageTask decodes with sampling on the API 19 path.
		// The result comes back to onActivityResult with request code 100.
		photoSource = "2";
		Intent intent;
		if (Build.VERSION.SDK_INT <= 19) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			photoUri = getImageOutputUri(1);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		} else {
			// On newer APIs the camera writes to an app-specific temp file shared through the
			// FileProvider authority. Its path is kept in photoPath by createTempImageFile, and
			// the content Uri itself is not stored.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// Ensure that there's a camera activity to handle the intent
			if (intent.resolveActivity(getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				try {
					photoFile = createTempImageFile();
				} catch (IOException ex) {
					// Error occurred while creating the File
				}
				// Continue only if the File was successfully created
				if (photoFile != null) {
					// got photoFile URI and share with a camera
					Uri photoURI = FileProvider.getUriForFile(this,
							"com.selrirex.mountainsdualframes.fileprovider",
							photoFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				} else {
					// Without a temp file, or below without a camera app, this returns without
					// launching the camera.
					return;
				}
			} else {
				return;
			}
		}
		startActivityForResult(intent, 100);
	}
	
	// Start gallery chooser activity
	private void pickImageFromGallery() {
		// Marks the source as gallery, so LoadImageTask decodes through MediaStore. The pick
		// returns with request code 99.
		photoSource = "1";
		Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		photoPickerIntent.setType("image/*");
		startActivityForResult(
				Intent.createChooser(photoPickerIntent, "Choose a Picture"), 99);
	}

	/**
	 * createTempFile inserts generated characters between the prefix and the suffix, so two shots
	 * in the same second still get distinct files. It sets photoPath as a side effect, which
	 * loadCapturedPhoto depends on, so this must run before the camera is launched.
	 */
	private File createTempImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, // prefix
				".jpg", // suffix
				storageDir // directory
		);

		// Keep the path for loading the captured photo
		photoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Camera result on API 20 and up. It decodes the temp file at full size on the UI thread,
	 * passes it to AppUtils.scaleBitmap with 500, fills the chosen slot exactly as LoadImageTask
	 * does, and then offers the prisma effect. Unlike loadSelectedImage, this path does not
	 * recycle the slot's previous bitmap. An IOException leaves the slot as it was.
	 */
	private void loadCapturedPhoto() {
		Uri mImageUri = Uri.parse(photoPath);
		Bitmap bitmap;
		File file = new File(mImageUri.getPath());
		try (FileInputStream fileStream = new FileInputStream(file)) {
			bitmap = BitmapFactory.decodeStream(fileStream);
			loadedBitmap = AppUtils.scaleBitmap(bitmap, 500);
			if (selectedSlot == 1) {
				photoOneBitmap = loadedBitmap;
				// Both fields point at the same bitmap, so cancelling an effect returns to this
				// photo until a prisma result replaces it.
				prismaOneBitmap = loadedBitmap;
				photoImageOne.setImageBitmap(photoOneBitmap);
				// The MATRIX scale type lets the TouchImageView pan and zoom, here up to 4x, and
				// enabling the view turns its touch handling on.
				photoImageOne.setScaleType(ScaleType.MATRIX);
				photoImageOne.setMaxZoom(4);
				photoImageOne.setClickable(true);
				photoImageOne.setEnabled(true);
			} else {
				photoTwoBitmap = loadedBitmap;
				prismaTwoBitmap = loadedBitmap;
				photoImageTwo.setImageBitmap(photoTwoBitmap);
				photoImageTwo.setScaleType(ScaleType.MATRIX);
				photoImageTwo.setMaxZoom(4);
				photoImageTwo.setClickable(true);
				photoImageTwo.setEnabled(true);
			}

			showPrismaDialog(this, "Do you want prisma effect on your selected image?");
		} catch (IOException e) {
		}
	}
	
	/**
	 * Shows the frame panel only. It is used by onCreate and by every confirm and cancel helper
	 * except the two camera ones.
	 */
	private void showMainPanel() {
		frameLayout.setVisibility(View.VISIBLE);
		effectsList.setVisibility(View.GONE);
		controlList.setVisibility(View.GONE);
	}

	/**
	 * Clears the sticker icon backgrounds and disables the stickers before showing the effect
	 * list, then sets each effect button's preview drawable uN.
	 */
	private void showEffectsPanel() {
		clearEmoticonBackgrounds();
		setEmoticonImagesEnabled(false);
		frameLayout.setVisibility(View.GONE);
		effectsList.setVisibility(View.VISIBLE);
		controlList.setVisibility(View.GONE);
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
	 * Resource id 0 removes a view's background. This is called when the sticker panel opens.
	 */
	private void clearEffectBackgrounds(){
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
	 * Enables the stickers for dragging, shows the icon list and its frame, and sets each picker
	 * icon to drawable eN, the same drawable toggleEmoticon puts on sticker N.
	 */
	private void showEmoticonsPanel() {
		clearEffectBackgrounds();
		setEmoticonImagesEnabled(true);
		frameLayout.setVisibility(View.GONE);
		effectsList.setVisibility(View.GONE);
		controlList.setVisibility(View.VISIBLE);
		menuFrameLayout.setVisibility(View.VISIBLE);
		emoticonIcon1.setImageResource(R.drawable.e1);
		emoticonIcon2.setImageResource(R.drawable.e2);
		emoticonIcon3.setImageResource(R.drawable.e3);
		emoticonIcon4.setImageResource(R.drawable.e4);
		emoticonIcon5.setImageResource(R.drawable.e5);
		emoticonIcon6.setImageResource(R.drawable.e6);
		emoticonIcon7.setImageResource(R.drawable.e7);
		emoticonIcon8.setImageResource(R.drawable.e8);
		emoticonIcon9.setImageResource(R.drawable.e9);
		emoticonIcon10.setImageResource(R.drawable.e10);
		emoticonIcon11.setImageResource(R.drawable.e11);
		emoticonIcon12.setImageResource(R.drawable.e12);
		emoticonIcon13.setImageResource(R.drawable.e13);
		emoticonIcon14.setImageResource(R.drawable.e14);
		emoticonIcon15.setImageResource(R.drawable.e15);
		emoticonIcon16.setImageResource(R.drawable.e16);
		emoticonIcon17.setImageResource(R.drawable.e17);
		emoticonIcon18.setImageResource(R.drawable.e18);
		emoticonIcon19.setImageResource(R.drawable.e19);
		emoticonIcon20.setImageResource(R.drawable.e20);
	}

	/**
	 * Called when the effect panel opens.
	 */
	private void clearEmoticonBackgrounds(){
		emoticonIcon1.setBackgroundResource(0);
		emoticonIcon2.setBackgroundResource(0);
		emoticonIcon3.setBackgroundResource(0);
		emoticonIcon4.setBackgroundResource(0);
		emoticonIcon5.setBackgroundResource(0);
		emoticonIcon6.setBackgroundResource(0);
		emoticonIcon7.setBackgroundResource(0);
		emoticonIcon8.setBackgroundResource(0);
		emoticonIcon9.setBackgroundResource(0);
		emoticonIcon10.setBackgroundResource(0);
		emoticonIcon11.setBackgroundResource(0);
		emoticonIcon12.setBackgroundResource(0);
		emoticonIcon13.setBackgroundResource(0);
		emoticonIcon14.setBackgroundResource(0);
		emoticonIcon15.setBackgroundResource(0);
		emoticonIcon16.setBackgroundResource(0);
		emoticonIcon17.setBackgroundResource(0);
		emoticonIcon18.setBackgroundResource(0);
		emoticonIcon19.setBackgroundResource(0);
		emoticonIcon20.setBackgroundResource(0);
	}
	
	/**
	 * Draws the text on an ARGB_8888 bitmap the size of the whole screen, so the text layer can be
	 * moved and zoomed like a photo. At 1080 by 1920 pixels and 4 bytes per pixel, each render
	 * allocates 8,294,400 bytes.
	 */
	public Bitmap renderTextBitmap(String text) {
		Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);

		TextPaint paint = new TextPaint();
		// A textColor of 0, which is fully transparent black, is drawn as opaque black instead.
		paint.setColor(textColor == 0 ? Color.BLACK : textColor);

		// Bold adds fake bold on top of the bold typeface, and italic adds a skew of -0.25, which
		// slants the glyphs to the right. Both styles therefore show even when the font has no
		// such face.
		if (textTypeface != null) {
			if (boldFlag == 1 && italicFlag == 0) {
				Typeface boldTypeface = Typeface
						.create(textTypeface, Typeface.BOLD);
				paint.setTypeface(boldTypeface);
				paint.setFakeBoldText(true);
			} else if (italicFlag == 1 && boldFlag == 0) {
				Typeface italicTypeface = Typeface.create(textTypeface,
						Typeface.ITALIC);
				paint.setTypeface(italicTypeface);
				paint.setTextSkewX(-0.25f);
			} else if (boldFlag == 1 && italicFlag == 1) {
				Typeface boldItalicTypeface = Typeface.create(textTypeface,
						Typeface.BOLD_ITALIC);
				paint.setTypeface(boldItalicTypeface);
				paint.setTextSkewX(-0.25f);
			} else {
				Typeface normalTypeface = Typeface.create(textTypeface,
						Typeface.NORMAL);
				paint.setTypeface(normalTypeface);
			}
		} else {
			// With no font picked, the same four cases build the typeface from a family name with
			// Typeface.create.
			if (boldFlag == 1 && italicFlag == 0) {
				Typeface boldTypeface = Typeface.create("", Typeface.BOLD);
				paint.setTypeface(boldTypeface);
				paint.setFakeBoldText(true);
			} else if (italicFlag == 1 && boldFlag == 0) {
				Typeface italicTypeface = Typeface.create("", Typeface.ITALIC);
				paint.setTypeface(italicTypeface);
				paint.setTextSkewX(-0.25f);
			} else if (boldFlag == 1 && italicFlag == 1) {
				Typeface boldItalicTypeface = Typeface.create("",
						Typeface.BOLD_ITALIC);
				paint.setTypeface(boldItalicTypeface);
				paint.setTextSkewX(-0.25f);
			} else {
				Typeface normalTypeface = Typeface.create("", Typeface.NORMAL);
				paint.setTypeface(normalTypeface);
			}
		}

		// setFlags(0) clears every paint flag, anti-aliasing included, which is why setAntiAlias
		// must stay after this block.
		if (underlineFlag == 1) {
			paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		} else {
			paint.setFlags(0);
		}

		paint.setAntiAlias(true);
		// The text size is a fixed 100 px, independent of screen density.
		paint.setTextSize(100);

		// Wraps the text at the bitmap width and centers each line. A spacing multiplier of 1 with
		// 0 extra keeps the normal line height, and lines beyond the bitmap's height are cut off.
		StaticLayout centeredText = new StaticLayout(text, paint,
				bitmap.getWidth(), Alignment.ALIGN_CENTER, 1, 0, false);

		// Shifts the drawn text 6 px right and 40 px down from the top-left corner.
		canvas.translate(6, 40);
		centeredText.draw(canvas);

		return bitmap;
	}
	
	/**
	 * Offers PrismaActivity for the slot just filled. The bitmap goes over through the static
	 * AppUtils.thumbnailBitmap, and request codes 10 and 11 tell onActivityResult which slot to
	 * update. The dialog is not cancelable, so one of its two buttons must be tapped.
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
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Yes logs the choice, hands over the slot's current photo and waits for the
				// activity result.
				logPrismaEvent(AppState.moodTitle, "prisma_yes");
				if (selectedSlot == 1) {
					AppUtils.thumbnailBitmap = photoOneBitmap;
					Intent i = new Intent(PreEditorActivity.this,
							PrismaActivity.class);
					startActivityForResult(i, 10);
				} else {
					AppUtils.thumbnailBitmap = photoTwoBitmap;
					Intent i = new Intent(PreEditorActivity.this,
							PrismaActivity.class);
					startActivityForResult(i, 11);
				}
				dialog.dismiss();
			}
		});

		Button no = (Button) dialog.findViewById(R.id.btn_no_dialog);
		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// No only logs and closes, and the slot keeps the loaded photo.
				logPrismaEvent(AppState.moodTitle, "prisma_no");
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Writes a JPEG at quality 100 to public Pictures/PhotoFrames and asks the media scanner to
	 * index it. A failed mkdirs is only logged. A failed write returns false, and then shareUri is
	 * not set and no scan is broadcast.
	 */
	public boolean saveBitmapToGallery(Bitmap b) {
		// Uses the same folder and IMG_ naming as createImageFile.
		File storageDir = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"PhotoFrames");
		if (!storageDir.exists()) {
			if (!storageDir.mkdirs()) {
				Log.d("PhotoFrames","Oops! Failed create PhotoFrames directory");
			}
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
		String fname = storageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg";
		File file = new File(fname);
		// try-with-resources closes the stream on both paths. An existing file with the same name,
		// from a save in the same second, is overwritten.
		try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
		} catch (IOException e) {
			return false;
		}
		// The scan broadcast makes the gallery list the new file, and shareUri is set only here,
		// after a successful write.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		shareUri = Uri.fromFile(new File(fname));
		intent.setData(shareUri);
		this.sendBroadcast(intent);
		return true;
	}
	
	/**
	 * The picker always opens at the fixed starting color 0xff0000FF, not at the current
	 * textColor. OK stores the color in textColor for later renders and recolors the preview;
	 * cancel changes nothing.
	 */
	public void pickTextColor(final EditText editText) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, 0xff0000FF,new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						textColor = color;
						editText.setTextColor(textColor);
					}
				});
		dialog.show();
	}
	
	/**
	 * Logs an editor event with cat and option to Firebase Analytics and to Flurry. The Flurry
	 * event is started as timed and ended at once.
	 */
	public void logEditorEvent(String tag, String option){
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString("cat", tag);
		bundle.putString("option", option);	
		mFirebaseAnalytics.logEvent("editor", bundle);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("cat", tag);
		map.put("option", option);
		FlurryAgent.logEvent("editor", map, true);
		FlurryAgent.endTimedEvent("editor");
	}
	
	/**
	 * Sends the same pair of logs as logEditorEvent under the event name prisma.
	 */
	public void logPrismaEvent(String tag, String option){
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString("cat", tag);
		bundle.putString("option", option);	
		mFirebaseAnalytics.logEvent("prisma", bundle);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("cat", tag);
		map.put("option", option);
		FlurryAgent.logEvent("prisma", map, true);
		FlurryAgent.endTimedEvent("prisma");
	}
	
	public Uri getImageOutputUri(int type) {
		return Uri.fromFile(createImageFile(type));
	}
	
	/**
	 * Captures rl_main exactly as drawn (photos, frame, text and stickers) and saves it, returning
	 * whether the file was written. Called on the UI thread as the save and share tasks start. The
	 * two 500 ms pauses add about one second to every save and share.
	 */
	boolean captureAndSave() {
		final View rl = findViewById(R.id.rl_main);
		// Enables and builds the drawing cache so that getDrawingCache returns a bitmap of rl_main
		// and everything drawn in it.
		rl.setDrawingCacheEnabled(true);
		rl.buildDrawingCache(true);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		final Bitmap bitmap = rl.getDrawingCache();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Saves before the cache is disabled and destroyed, because the cached bitmap is released
		// with it.
		boolean saved = saveBitmapToGallery(bitmap);
		rl.setDrawingCacheEnabled(false);
		rl.destroyDrawingCache();
		return saved;
		

	}
	
	/**
	 * Request codes: 100 is the camera, 99 the gallery, and 10 and 11 are prisma results for slots
	 * 1 and 2. A result that is not OK leaves everything unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				if ((Build.VERSION.SDK_INT > 19)) {
					loadCapturedPhoto();
				} else {
					Uri uri = null;
					try {
						uri = photoUri;
						loadSelectedImage(uri);
					} catch (Exception e) {
					}
				}
			}
		} else if (requestCode == 99) {
			if (resultCode == Activity.RESULT_OK) {
				Uri imgUri = null;
				try {
					// A gallery pick arrives as the content Uri in the result intent, and failures
					// while starting the load are swallowed.
					imgUri = intent.getData();
					loadSelectedImage(imgUri);
				} catch (Exception e) {
				}
			}
		} else if (requestCode == 10) {
			if (resultCode == Activity.RESULT_OK) {
				// PrismaActivity leaves its output in the static AppUtils.placeholderBitmap. It
				// replaces prismaOneBitmap, so a later cancelled effect returns to it, while
				// photoOneBitmap stays the pre-prisma photo that filters use.
				prismaOneBitmap = AppUtils.placeholderBitmap;
				photoImageOne.setImageBitmap(prismaOneBitmap);
				photoImageOne.setScaleType(ScaleType.MATRIX);
				photoImageOne.setMaxZoom(4);
				photoImageOne.setClickable(true);
				photoImageOne.setEnabled(true);
			}
		} else if (requestCode == 11) {
			if (resultCode == Activity.RESULT_OK) {
				// Same as code 10, for slot 2.
				prismaTwoBitmap = AppUtils.placeholderBitmap;
				photoImageTwo.setImageBitmap(prismaTwoBitmap);
				photoImageTwo.setScaleType(ScaleType.MATRIX);
				photoImageTwo.setMaxZoom(4);
				photoImageTwo.setClickable(true);
				photoImageTwo.setEnabled(true);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// super finishes the activity first. The logging below still runs because finishing takes
		// effect after this method returns.
		super.onBackPressed();
		if (hasEdited) {
			logEditorEvent(AppState.moodTitle, "Back");
		} else {
			logEditorEvent(AppState.moodTitle, "Nothing");
		}
	}
	
	/**
	 * Single dispatcher for every registered button. Tool buttons set mode and swap the toolbar,
	 * Yes and Cancel branch on mode, effect buttons start a FilterTask, and icon buttons toggle
	 * stickers. Most branches also log an editor event with AppState.moodTitle as the category.
	 */
	@Override
	public void onClick(View v) {
		
		// The camera button opens slot selection. The actual source dialog appears only after a
		// slot button is tapped.
		if (v == btnCamera) {
			hasEdited = true;
			mode = "camera";
			showImageSlotControls();
		} else if (v == btnImageOne) {
			// selectedSlot must be set before the dialog opens, so every later load path fills
			// this slot.
			selectedSlot = 1;
			showPhotoSourceDialog(this);
			logEditorEvent(AppState.moodTitle, "Frame Image 1");
		} else if (v == btnImageTwo) {
			selectedSlot = 2;
			showPhotoSourceDialog(this);
			logEditorEvent(AppState.moodTitle, "Frame Image 2");
		} else if (v == btnEmoticons) {
			hasEdited = true;
			mode = "emoticons";
			showEmoticonControls();
			showEmoticonsPanel();
			logEditorEvent(AppState.moodTitle, "emoji_click");
		} else if (v == btnText) {
			hasEdited = true;
			mode = "text";
			showTextControls();
			showTextDialog();
			logEditorEvent(AppState.moodTitle, "text");
		} else if (v == btnSave) {
			hasEdited = true;
			// The task's onPreExecute does the capture and the write on the UI thread.
			new SaveImageTask().execute("");
			logEditorEvent(AppState.moodTitle, "save");
		} else if (v == btnEffects) {
			hasEdited = true;
			logEditorEvent(AppState.moodTitle, "effect");
			mode = "effect";
			showEffectsControls();
			showEffectsPanel();
		} else if (v == btnRate) {
			hasEdited = true;
			logEditorEvent(AppState.moodTitle, "rate_us");
			// Opens the store listing for packageName in a new task.
			final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse("market://details?id=" + packageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (v == btnMore) {
			hasEdited = true;
			logEditorEvent(AppState.moodTitle, "more");
			final Intent intent = new Intent(this, MoreApps.class);
			startActivity(intent);
		} else if (v == btnShare) {
			hasEdited = true;
			ShareImageTask shareTask = new ShareImageTask();
			shareTask.execute("");
			logEditorEvent(AppState.moodTitle, "share");
		} else if (v == btnYes) {
			// Compares against the fixed mode strings; an empty mode matches no branch.
			if (mode.equalsIgnoreCase("text")) {
				logEditorEvent(AppState.moodTitle, "text_yes");
				confirmTextControls();
			} else if (mode.equalsIgnoreCase("emoticons")) {
				logEditorEvent(AppState.moodTitle, "emoji_yes");
				confirmEmoticonControls();
			} else if (mode.equalsIgnoreCase("effect")) {
				logEditorEvent(AppState.moodTitle, "effect_yes");
				confirmEffectControls();
			} else if (mode.equalsIgnoreCase("camera")) {
				logEditorEvent(AppState.moodTitle, "camera_yes");
				showMainControls();
			}
		} else if (v == btnCancel) {
			if (mode.equalsIgnoreCase("text")) {
				logEditorEvent(AppState.moodTitle, "text_no");
				cancelTextControls();
			} else if (mode.equalsIgnoreCase("emoticons")) {
				logEditorEvent(AppState.moodTitle, "emoji_no");
				cancelEmoticonControls();
			} else if (mode.equalsIgnoreCase("effect")) {
				logEditorEvent(AppState.moodTitle, "effect_no");
				cancelEffectControls();
			} else if (mode.equalsIgnoreCase("camera")) {
				logEditorEvent(AppState.moodTitle, "camera_no");
				// Cancel in camera mode clears both slots, not just the one being filled.
				resetPhotoSlots();
			}
		} else if (v == effectButton1) {
			// Effect buttons pass their number as a string, and FilterTask maps it to a filter
			// call.
			new FilterTask().execute("1");
			logEditorEvent(AppState.moodTitle, "effect_1");
		} else if (v == effectButton2) {
			new FilterTask().execute("2");
			logEditorEvent(AppState.moodTitle, "effect_2");
		} else if (v == effectButton3) {
			new FilterTask().execute("3");
			logEditorEvent(AppState.moodTitle, "effect_3");
		} else if (v == effectButton4) {
			new FilterTask().execute("4");
			logEditorEvent(AppState.moodTitle, "effect_4");
		} else if (v == effectButton5) {
			new FilterTask().execute("5");
			logEditorEvent(AppState.moodTitle, "effect_5");
		} else if (v == effectButton6) {
			new FilterTask().execute("6");
			logEditorEvent(AppState.moodTitle, "effect_6");
		} else if (v == effectButton7) {
			new FilterTask().execute("7");
			logEditorEvent(AppState.moodTitle, "effect_7");
		} else if (v == effectButton8) {
			new FilterTask().execute("8");
			logEditorEvent(AppState.moodTitle, "effect_8");
		} else if (v == effectButton9) {
			new FilterTask().execute("9");
			logEditorEvent(AppState.moodTitle, "effect_9");
		} else if (v == effectButton10) {
			new FilterTask().execute("10");
			logEditorEvent(AppState.moodTitle, "effect_10");
		} else if (v == effectButton11) {
			new FilterTask().execute("11");
			logEditorEvent(AppState.moodTitle, "effect_11");
		} else if (v == effectButton12) {
			new FilterTask().execute("12");
			logEditorEvent(AppState.moodTitle, "effect_12");
		} else if (v == effectButton13) {
			new FilterTask().execute("13");
			logEditorEvent(AppState.moodTitle, "effect_13");
		} else if (v == effectButton14) {
			new FilterTask().execute("14");
			logEditorEvent(AppState.moodTitle, "effect_14");
		} else if (v == effectButton15) {
			new FilterTask().execute("15");
			logEditorEvent(AppState.moodTitle, "effect_15");
		} else if (v == effectButton16) {
			new FilterTask().execute("16");
			logEditorEvent(AppState.moodTitle, "effect_16");
		} else if (v == effectButton17) {
			new FilterTask().execute("17");
			logEditorEvent(AppState.moodTitle, "effect_17");
		} else if (v == effectButton18) {
			new FilterTask().execute("18");
			logEditorEvent(AppState.moodTitle, "effect_18");
		} else if (v == effectButton19) {
			new FilterTask().execute("19");
			logEditorEvent(AppState.moodTitle, "effect_19");
		} else if (v == effectButton20) {
			new FilterTask().execute("20");
			logEditorEvent(AppState.moodTitle, "effect_20");
		} else if (v == effectButton21) {
			new FilterTask().execute("21");
			logEditorEvent(AppState.moodTitle, "effect_21");
		} else if (v == emoticonIcon1) {
			// Icon N toggles sticker N.
			toggleEmoticon(1);
			logEditorEvent(AppState.moodTitle, "emoji_1");
		} else if (v == emoticonIcon2) {
			toggleEmoticon(2);
			logEditorEvent(AppState.moodTitle, "emoji_2");
		} else if (v == emoticonIcon3) {
			toggleEmoticon(3);
			logEditorEvent(AppState.moodTitle, "emoji_3");
		} else if (v == emoticonIcon4) {
			toggleEmoticon(4);
			logEditorEvent(AppState.moodTitle, "emoji_4");
		} else if (v == emoticonIcon5) {
			toggleEmoticon(5);
			logEditorEvent(AppState.moodTitle, "emoji_5");
		} else if (v == emoticonIcon6) {
			toggleEmoticon(6);
			logEditorEvent(AppState.moodTitle, "emoji_6");
		} else if (v == emoticonIcon7) {
			toggleEmoticon(7);
			logEditorEvent(AppState.moodTitle, "emoji_7");
		} else if (v == emoticonIcon8) {
			toggleEmoticon(8);
			logEditorEvent(AppState.moodTitle, "emoji_8");
		} else if (v == emoticonIcon9) {
			toggleEmoticon(9);
			logEditorEvent(AppState.moodTitle, "emoji_9");
		} else if (v == emoticonIcon10) {
			toggleEmoticon(10);
			logEditorEvent(AppState.moodTitle, "emoji_10");
		} else if (v == emoticonIcon11) {
			toggleEmoticon(11);
			logEditorEvent(AppState.moodTitle, "emoji_11");
		} else if (v == emoticonIcon12) {
			toggleEmoticon(12);
			logEditorEvent(AppState.moodTitle, "emoji_12");
		} else if (v == emoticonIcon13) {
			toggleEmoticon(13);
			logEditorEvent(AppState.moodTitle, "emoji_13");
		} else if (v == emoticonIcon14) {
			toggleEmoticon(14);
			logEditorEvent(AppState.moodTitle, "emoji_14");
		} else if (v == emoticonIcon15) {
			toggleEmoticon(15);
			logEditorEvent(AppState.moodTitle, "emoji_15");
		} else if (v == emoticonIcon16) {
			toggleEmoticon(16);
			logEditorEvent(AppState.moodTitle, "emoji_16");
		} else if (v == emoticonIcon17) {
			toggleEmoticon(17);
			logEditorEvent(AppState.moodTitle, "emoji_17");
		} else if (v == emoticonIcon18) {
			toggleEmoticon(18);
			logEditorEvent(AppState.moodTitle, "emoji_18");
		} else if (v == emoticonIcon19) {
			toggleEmoticon(19);
			logEditorEvent(AppState.moodTitle, "emoji_19");
		} else if (v == emoticonIcon20) {
			toggleEmoticon(20);
			logEditorEvent(AppState.moodTitle, "emoji_20");
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the bind helpers call findViewById.
		setContentView(R.layout.dualeditorlayout);
		// The whole setup is inside one try. An exception at any step skips the rest without
		// notice, including the permission checks and banner loading.
		try {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			counter = 0;
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			displayHeight = getWindowManager().getDefaultDisplay().getHeight();
			screenHeight = displayMetrics.heightPixels;
			screenWidth = displayMetrics.widthPixels;
			// keep the editing area at a 4:3 ratio of the screen width
			int frameHeight = (int) Math.round(screenWidth / 1.33333);
			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
			// Places rl_main below rels, at that height and full width.
			params.addRule(RelativeLayout.BELOW, R.id.rels);
			mainLayout.setLayoutParams(params);
			prefs = getSharedPreferences(prefsName, 0);
			prefsType = prefs.getString("Type", null);
			adHelper = new AdHelper(this);
			// Order matters: the bind helpers fill the fields that showMainPanel and the later
			// setup then use.
			bindMainViews();
			bindEffectViews();
			bindControlViews();
			showMainPanel();
			hideAdContainer();
			// The progress dialog is built once here and reused by every task.
			progressDialog = new Dialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
			// Both permissions missing asks for both with code 2, only camera missing uses code 0,
			// and only storage missing uses code 1. The flags record the known state in each case.
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				hasCameraPermission = false;
				hasStoragePermission = false;
				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			} else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				hasCameraPermission = false;
				hasStoragePermission = true;
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 0);
			} else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				hasStoragePermission = false;
				hasCameraPermission = true;
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			} else {
				hasCameraPermission = true;
				hasStoragePermission = true;
			}
			// adManager is later used by SaveImageTask to show an ad after a successful save.
			adManager = AdManager.getInstance();
			loadBanner();
		} catch (Exception e) {
		}
	}

	/**
	 * Results for codes 0 and 1 set the flag and launch the action at once, whether the request
	 * came from a dialog tile or from onCreate. A denial changes nothing. Code 2 only records both
	 * flags.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 0) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				hasCameraPermission = true;
				takePhoto();
			}
		} else if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				hasStoragePermission = true;
				if (pendingAction == 0) {
					pickImageFromGallery();
				} else if (pendingAction == 1) {
					// pendingAction is cleared before the camera launches, so a later storage
					// grant opens the gallery.
					pendingAction = 0;
					takePhoto();
				}
			}
		} else if (requestCode == 2 && grantResults.length > 0) {
			// The results follow the request order in onCreate: index 0 is CAMERA and index 1 is
			// WRITE_EXTERNAL_STORAGE.
			for (int i = 0; i <= grantResults.length; i++) {
				if (i == 0) {
					hasCameraPermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
				} else if (i == 1) {
					hasStoragePermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
				}
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the API 19 camera output Uri, so a result that arrives after the activity was
		// recreated can still be loaded.
		photoUri = savedInstanceState.getParcelable("file_uri");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the frame artwork on every resume, including returns from the camera, the
		// gallery and PrismaActivity.
		loadFrameBackground();
		logScreenView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Counterpart of onRestoreInstanceState; only photoUri is kept.
		outState.putParcelable("file_uri", photoUri);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	/**
	 * Shows the shared progress dialog and captures and saves on the UI thread, then confirms with
	 * a toast and shows an ad, or says that the write failed.
	 */
	private class SaveImageTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Result of captureAndSave from onPreExecute. doInBackground only hands it on, so no work
		 * happens off the UI thread.
		 */
		private boolean saved;

		protected Boolean saveInBackground(String... params) {
			return saved;
		}

		/**
		 * Runs on the UI thread. It dismisses the progress dialog, then shows either a failure
		 * toast or a centered success toast followed by an ad.
		 */
		protected void onSaved(Boolean result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (!result) {
				Toast.makeText(getApplicationContext(), "Your image could not be saved", Toast.LENGTH_SHORT).show();
				return;
			}
			toast = Toast.makeText(getApplicationContext(),"Your image has been saved successfully", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// Passes adContainer and adHelper.isConnected() to adManager.showAd; this is reached
			// only after a successful save.
			adManager.showAd(adContainer, adHelper.isConnected());
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			saved = captureAndSave();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			return saveInBackground(arg0);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onSaved(result);
		}
	}
	
	/**
	 * Saves a copy through captureAndSave first. The share sheet opens only when
	 * saveBitmapToGallery has written the file and set shareUri.
	 */
	private class ShareImageTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Filled by the same capture and save in onPreExecute as in SaveImageTask.
		 */
		private boolean saved;

		protected Boolean shareInBackground(String... params) {
			return saved;
		}

		/**
		 * Failure only shows a toast. Success shares the file just written, because a true result
		 * means saveBitmapToGallery set shareUri for this capture.
		 */
		protected void onShared(Boolean result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (!result) {
				Toast.makeText(getApplicationContext(), "Your image could not be saved", Toast.LENGTH_SHORT).show();
			} else if (shareUri != null) {
				// Parsing the string form yields an equal Uri.
				Uri mUri = Uri.parse(shareUri.toString());
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				// The JPEG type and the read grant are attached to the ACTION_SEND intent, which
				// is wrapped in a chooser titled Share.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra(Intent.EXTRA_STREAM, mUri);
				startActivity(Intent.createChooser(intent, "Share"));
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			saved = captureAndSave();
		}

		@Override
		protected Boolean doInBackground(String...arg0) {
			return shareInBackground(arg0);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onShared(result);
		}
	}
	
	/**
	 * Applies one numbered effect to both photo slots together in the background, then shows both
	 * results while the progress dialog covers the run. Tasks started with execute run one after
	 * another, so rapid taps are applied in order and the last one is what shows.
	 */
	private class FilterTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Each task gets a new EffectProcessor, so its mode field is not shared between runs.
		 */
		EffectProcessor filters = new EffectProcessor();

		protected Boolean applyEffect(String... effect) {
			// mode is reset to 1 before each run, and showFilterResult reads it afterwards.
			filters.mode = 1;
			// Numbers that share a method differ only in their arguments: 2 and 3 call
			// applyEffect2, 7 and 8 call applyEffect7, and 15 to 17 call applyEffect15. A string
			// outside 1 to 21 matches nothing, and the previous filtered bitmaps stay.
			if (effect[0].equalsIgnoreCase("1")) {
				// Both slots are always filtered from photoOneBitmap and photoTwoBitmap, including
				// a slot that holds only the placeholder.
				filteredOneBitmap = filters.applyEffect1(photoOneBitmap);
				filteredTwoBitmap = filters.applyEffect1(photoTwoBitmap);
			} else if (effect[0].equalsIgnoreCase("2")) {
				filteredOneBitmap = filters.applyEffect2(photoOneBitmap, 0.6, 0.6, 0.6);
				filteredTwoBitmap = filters.applyEffect2(photoTwoBitmap, 0.6, 0.6, 0.6);
			} else if (effect[0].equalsIgnoreCase("3")) {
				filteredOneBitmap = filters.applyEffect2(photoOneBitmap, 1.8, 1.8, 1.8);
				filteredTwoBitmap = filters.applyEffect2(photoTwoBitmap, 1.8, 1.8, 1.8);
			} else if (effect[0].equalsIgnoreCase("4")) {
				filteredOneBitmap = filters.applyEffect4(photoOneBitmap, 0.5, 0.5, 0.5);
				filteredTwoBitmap = filters.applyEffect4(photoTwoBitmap, 0.5, 0.5, 0.5);
			} else if (effect[0].equalsIgnoreCase("5")) {
				filteredOneBitmap = filters.applyEffect5(photoOneBitmap,1, 0.5, 0.5, 0.0);
				filteredTwoBitmap = filters.applyEffect5(photoTwoBitmap,1, 0.5, 0.5, 0.0);
			} else if (effect[0].equalsIgnoreCase("6")) {
				filteredOneBitmap = filters.applyEffect6(photoOneBitmap, 32);
				filteredTwoBitmap = filters.applyEffect6(photoTwoBitmap, 32);
			} else if (effect[0].equalsIgnoreCase("7")) {
				filteredOneBitmap = filters.applyEffect7(photoOneBitmap,20);
				filteredTwoBitmap = filters.applyEffect7(photoTwoBitmap,20);
			} else if (effect[0].equalsIgnoreCase("8")) {
				filteredOneBitmap = filters.applyEffect7(photoOneBitmap, 65);
				filteredTwoBitmap = filters.applyEffect7(photoTwoBitmap, 65);
			} else if (effect[0].equalsIgnoreCase("9")) {
				filteredOneBitmap = filters.applyEffect9(photoOneBitmap);
				filteredTwoBitmap = filters.applyEffect9(photoTwoBitmap);
			} else if (effect[0].equalsIgnoreCase("10")) {
				filteredOneBitmap = filters.applyEffect10(photoOneBitmap,11.0);
				filteredTwoBitmap = filters.applyEffect10(photoTwoBitmap,11.0);
			} else if (effect[0].equalsIgnoreCase("11")) {
				filteredOneBitmap = filters.applyEffect11(photoOneBitmap);
				filteredTwoBitmap = filters.applyEffect11(photoTwoBitmap);
			} else if (effect[0].equalsIgnoreCase("12")) {
				filteredOneBitmap = filters.applyEffect12(photoOneBitmap,30.0);
				filteredTwoBitmap = filters.applyEffect12(photoTwoBitmap,30.0);
			} else if (effect[0].equalsIgnoreCase("13")) {
				filteredOneBitmap = filters.applyEffect13(photoOneBitmap);
				filteredTwoBitmap = filters.applyEffect13(photoTwoBitmap);
			} else if (effect[0].equalsIgnoreCase("14")) {
				filteredOneBitmap = filters.applyEffect14(photoOneBitmap);
				filteredTwoBitmap = filters.applyEffect14(photoTwoBitmap);
			} else if (effect[0].equalsIgnoreCase("15")) {
				filteredOneBitmap = filters.applyEffect15(photoOneBitmap,1,145.0f);
				filteredTwoBitmap = filters.applyEffect15(photoTwoBitmap,1,145.0f);
			} else if (effect[0].equalsIgnoreCase("16")) {
				filteredOneBitmap = filters.applyEffect15(photoOneBitmap, 2, 40.0f);
				filteredTwoBitmap = filters.applyEffect15(photoTwoBitmap, 2, 40.0f);
			} else if (effect[0].equalsIgnoreCase("17")) {
				filteredOneBitmap = filters.applyEffect15(photoOneBitmap, 3, 30.0f);
				filteredTwoBitmap = filters.applyEffect15(photoTwoBitmap, 3, 30.0f);
			} else if (effect[0].equalsIgnoreCase("18")) {
				filteredOneBitmap = filters.applyEffect18(photoOneBitmap, 90);
				filteredTwoBitmap = filters.applyEffect18(photoTwoBitmap, 90);
			} else if (effect[0].equalsIgnoreCase("19")) {
				filteredOneBitmap = filters.applyEffect19(photoOneBitmap);
				filteredTwoBitmap = filters.applyEffect19(photoTwoBitmap);
			} else if (effect[0].equalsIgnoreCase("20")) {
				filteredOneBitmap = filters.applyEffect20(photoOneBitmap);
				filteredTwoBitmap = filters.applyEffect20(photoTwoBitmap);
			} else if (effect[0].equalsIgnoreCase("21")) {
				filteredOneBitmap = filters.applyEffect21(photoOneBitmap);
				filteredTwoBitmap = filters.applyEffect21(photoTwoBitmap);
			}
			// Always reports true; failures inside the filter calls are not turned into false
			// here.
			return true;
		}

		/**
		 * Runs on the UI thread after applyEffect.
		 */
		protected void showFilterResult(Boolean result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// If mode reads 2 after the run, the unfiltered photos are shown instead of the filter
			// output.
			if (filters.mode == 2) {
				photoImageOne.setImageBitmap(photoOneBitmap);
				photoImageTwo.setImageBitmap(photoTwoBitmap);
			} else {
				photoImageOne.setImageBitmap(filteredOneBitmap);
				photoImageTwo.setImageBitmap(filteredTwoBitmap);
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			return applyEffect(arg0);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showFilterResult(result);
		}
	}
	/**
	 * Decodes a photo Uri off the UI thread. Then, on the UI thread, it scales the photo, fills
	 * the chosen slot and offers the prisma effect, or reports a failure.
	 */
	class LoadImageTask extends AsyncTask<Uri, Void, Bitmap> implements
			OnCancelListener {
		/**
		 * Kept for the failure toast.
		 */
		private Uri loadedUri;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Bitmap doInBackground(Uri... uri) {
			loadedUri = uri[0];
			try {
				// Gallery Uris go through the content resolver, and camera file Uris are decoded
				// from their path.
				if (photoSource.equalsIgnoreCase("1")) {
					return MediaStore.Images.Media.getBitmap(
							getContentResolver(), loadedUri);
				} else if (photoSource.equalsIgnoreCase("2")) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// An inSampleSize of 8 keeps every eighth pixel in each direction, so a 3264
					// by 2448 photo decodes to 408 by 306 before scaleBitmap.
					options.inSampleSize = 8;
					return BitmapFactory.decodeFile(loadedUri.getPath(),
							options);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached for an unknown photoSource or after any decode exception.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// hide() keeps the shared dialog object, and show() in the next task brings it back.
			progressDialog.hide();
			if (bitmap != null) {
				try {
					// Same slot assignment as loadCapturedPhoto: both the photo and the prisma
					// field take the new bitmap, and the slot becomes zoomable up to 4x.
					loadedBitmap = AppUtils.scaleBitmap(bitmap, 500);
					if (selectedSlot == 1) {
						photoOneBitmap = loadedBitmap;
						prismaOneBitmap = loadedBitmap;
						photoImageOne.setImageBitmap(photoOneBitmap);
						photoImageOne.setScaleType(ScaleType.MATRIX);
						photoImageOne.setMaxZoom(4);
						photoImageOne.setClickable(true);
						photoImageOne
								.setEnabled(true);
					} else {
						photoTwoBitmap = loadedBitmap;
						prismaTwoBitmap = loadedBitmap;
						photoImageTwo.setImageBitmap(photoTwoBitmap);
						photoImageTwo.setScaleType(ScaleType.MATRIX);
						photoImageTwo.setMaxZoom(4);
						photoImageTwo.setClickable(true);
						photoImageTwo.setEnabled(true);
					}

					// The prisma dialog is offered after every successful load.
					showPrismaDialog(PreEditorActivity.this,
							"Do you want prisma effect on your selected image?");
				} catch (Exception e) {

				}
			} else {
				// The slot's photo was recycled by loadSelectedImage, so it is dropped.
				if (selectedSlot == 1) {
					photoOneBitmap = prismaOneBitmap = null;
				} else {
					photoTwoBitmap = prismaTwoBitmap = null;
				}
				// The toast includes the Uri that failed.
				Toast.makeText(PreEditorActivity.this,
						"Failed to load image " + loadedUri, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancels the task and interrupts the decode when the task is used as a dialog's
			// cancel listener.
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}
}
