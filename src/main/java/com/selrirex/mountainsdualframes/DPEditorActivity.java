/*
 * Lets the user compose a picture: a photo picked from the gallery sits under a frame image
 * downloaded from AppState.imageUrl, and emoji and text stickers go on top. The finished layout
 * can then be saved or shared as a JPEG. onCreate wires the views and starts the frame download,
 * and loadDefaultImage sets stickerMode to 1 so that bottom-menu taps reach handleBottomMenu,
 * which routes them to the emoji panel, the text dialog, SaveImageTask or ShareImageTask. Text
 * style state (boldState, italicState, underlineState, textColor, selectedTypeface, inputText)
 * lives in fields, so the text dialog and addTextSticker share it and it carries over from one
 * dialog opening to the next. Saving and sharing both go through captureAndSave, which renders
 * frame_layout and hands the bitmap to saveBitmap, which records the file in AppState.
 */
package com.selrirex.mountainsdualframes;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.selrirex.mountainsdualframes.utility.AdHelper;
import com.selrirex.mountainsdualframes.utility.AdManager;
import com.selrirex.mountainsdualframes.utility.ImageTouchListener;
import com.selrirex.mountainsdualframes.utility.TouchImageView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.bumptech.glide.Glide;
import com.werb.permissionschecker.PermissionChecker;
import com.werb.pickphotoview.PickPhotoView;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import yuku.ambilwarna.AmbilWarnaDialog;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bottom-menu callbacks arrive through onMenuItemSelect and onMenuItemReselect, and both pass the
 * tapped index to handleBottomMenu once stickerMode is 1.
 */
public class DPEditorActivity extends MainActivity implements BottomNavigation.OnMenuItemSelectionListener {
    String adNetwork = "AdInMobi";
    /**
     * inputText holds the last text confirmed in the text dialog, and the next dialog is prefilled
     * from it. emojiPrefix is set by loadEmojis and joined with an index to form drawable names
     * such as "e1".
     */
    String inputText, imagePath = "", emojiPrefix, statusText = "";
    /**
     * imageSaved becomes true only after SaveImageTask reports a written file.
     */
    boolean flagO = false, flagP = false, imageSaved = false, flagR = false;
    /**
     * emojiItemView is reassigned for every thumbnail row inflated in loadEmojis. imageLayout
     * opens the photo picker when tapped.
     */
    private LinearLayout stickersLayout, emojiItemView, imageLayout;

    AdManager adManager;
    /**
     * Created in onCreate before loadDefaultImage, because DownloadImageTask shows it in
     * onPreExecute. loadImage replaces it, and onDestroy dismisses whichever instance is current.
     */
    ProgressDialog progressDialog = null;
    BottomNavigation bottomNavigation;

    private StickerView stickerView;
    private TouchImageView galleryImage;
    private ImageView frameView;
    private ProgressBar progressBar;
    private AdHelper connectionChecker;
    /**
     * stickerMode starts at 0 and is set to 1 by loadDefaultImage. Menu taps are ignored while it
     * is 0.
     */
    private int stickerMode = 0, initState = 0;
    private Boolean flagJ = false;
    private String debugInfo = "";
    /**
     * onCreate requests these two permissions when any of them is missing, and does not wait for
     * the answer before continuing setup.
     */
    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionChecker permissionHelper;
    /**
     * emojiClicks counts taps on emoji thumbnails. emojiCount is how many numbered emoji drawables
     * loadEmojis shows (20).
     */
    private int emojiClicks, emojiCount;
    private AtomicInteger counter = new AtomicInteger(0);

    /**
     * Each state is 0 or 1. The text dialog's buttons toggle them immediately, so a change
     * survives even if the dialog is cancelled, and addTextSticker and the next dialog read them.
     */
    private int boldState = 0, italicState = 0, underlineState = 0;
    /**
     * -1 is the int value of opaque white, the same as Color.WHITE, so stickers start out white.
     * addTextSticker also maps 0 to white. showColorPicker's onOk overwrites this value.
     */
    private int textColor = -1;
    /**
     * Null means no font has been picked. Then the styling code falls back to the default family
     * (null or an empty family name) or to defaultTypeface.
     */
    private Typeface selectedTypeface = null;

    /**
     * Renders frame_layout to a JPEG through captureAndSave on the UI thread, then reports
     * whether the file was written.
     */
    private class SaveImageTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Filled in onPreExecute because captureAndSave reads views. doInBackground only passes it
         * on, so it reaches onPostExecute as the task result.
         */
        private boolean saved;

        @Override
        protected void onPreExecute() {
            saved = captureAndSave();
        }

        /**
         * No work happens off the UI thread: the capture and file write already ran in
         * onPreExecute, and this just returns their outcome.
         */
        protected Boolean saveInBackground(String... jpegData) {

            return saved;

        }

        /**
         * Runs on the UI thread after the capture, so the toast and adManager can touch views
         * here.
         */
        protected void onSaveFinished(Boolean result) {
            // A false result means saveBitmap could not write the file. Then imageSaved stays
            // unchanged and no ad is shown.
            if (!result) {
                showToast("Your image could not be saved");
                return;
            }
            imageSaved = true;
            showToast("Your image has been saved successfully");
            // An ad is shown only after a successful save, and the current connectivity from
            // connectionChecker is passed along.
            adManager.showAd(adContainer, connectionChecker.isConnected());
        }

        @Override
        protected Boolean doInBackground(String... jpegData) {
            // Delegates so that the shared save logic stays in saveInBackground.
            return saveInBackground(jpegData);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread, so onSaveFinished may show toasts and touch adManager's
            // container.
            onSaveFinished(result);
        }
    }

    /**
     * Captures the composition the same way as SaveImageTask, then opens ShareBarActivity. No
     * extras are passed: saveBitmap has already written the file's path to AppState.savedImagePath
     * and its Uri to AppState.shareUri.
     */
    private class ShareImageTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Set on the UI thread in onPreExecute, exactly as in SaveImageTask.
         */
        private boolean saved;

        @Override
        protected void onPreExecute() {
            saved = captureAndSave();
        }

        /**
         * Returns the capture result computed earlier. Nothing is done in the background.
         */
        protected Boolean shareInBackground(String... jpegData) {

            return saved;

        }

        /**
         * On success ShareBarActivity is started. On failure the user gets the same toast as a
         * failed save and stays in the editor.
         */
        protected void onShareReady(Boolean result) {
            if (!result) {
                showToast("Your image could not be saved");
                return;
            }
            Intent intent = new Intent(DPEditorActivity.this, ShareBarActivity.class);
            startActivity(intent);
        }

        @Override
        protected Boolean doInBackground(String... jpegData) {
            // Delegates to shareInBackground.
            return shareInBackground(jpegData);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Forwards the capture result to onShareReady on the UI thread.
            onShareReady(result);
        }

    }

    /**
     * Fetches the frame image over HTTP off the UI thread and shows it in frameView. A
     * non-cancellable progressDialog covers the download.
     */
    private class DownloadImageTask extends AsyncTask<URL, Integer, Bitmap> {

        @Override
        protected void onPreExecute() {
            // progressDialog must already exist when this runs. onCreate creates it before
            // loadDefaultImage starts this task.
            progressDialog.setMessage("Downloading Image...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Uses only the first URL. Any exception is caught and the method returns null. That
         * includes a null URL from toUrl, which fails at openConnection, and a network error. For
         * example, a malformed AppState.imageUrl gives toUrl a null, this returns null, and
         * frameView keeps whatever it showed before.
         */
        protected Bitmap downloadBitmap(URL... urls) {
            URL url = urls[0];
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, and that
                // null flows to onDownloaded like any other failure.
                return BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after the decode in the return statement has finished, so the connection is
                // closed only once the stream has been read.
                if (urlConnection != null) urlConnection.disconnect();
            }

            return null;
        }


        /**
         * The dialog is dismissed on both success and failure. The frame view is changed only when
         * a bitmap arrived.
         */
        protected void onDownloaded(Bitmap result) {
            progressDialog.dismiss();
            if (result != null)
                frameView.setImageBitmap(result);
        }

        @Override
        protected Bitmap doInBackground(URL... urls) {
            return downloadBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onDownloaded(result);
        }
    }

    /**
     * Builds a text sticker from the shared style fields and adds it to stickerView. For the
     * typeface, each matching check overwrites the previous pick, and the last assignment before
     * setTypeface wins. With a chosen font, bold=1 and italic=0 gives BOLD, both 1 gives BOLD then
     * ITALIC then BOLD_ITALIC, and both 0 gives NORMAL. Without a chosen font the same rules apply
     * to the default family, created from an empty name.
     */
    private void addTextSticker(String text) {
        TextSticker sticker = new TextSticker(this);
        sticker.setText(text);
        // textColor is 0 only if a color picker returned 0. That case shows white, and any other
        // value is used as is.
        sticker.setTextColor(textColor==0 ? Color.WHITE : textColor);
        Typeface typeface = null;
        if (selectedTypeface != null) {
            if (boldState == 1) {
                typeface = Typeface.create(selectedTypeface, Typeface.BOLD);
                sticker.setTypeface(typeface);
            }
            if (italicState == 1) {
                typeface = Typeface.create(selectedTypeface, Typeface.ITALIC);
                sticker.setTypeface(typeface);
            }
            // This step settles the two combined cases. Both flags set becomes BOLD_ITALIC, and
            // neither set becomes NORMAL. A single flag keeps the typeface chosen just above.
            if (italicState == 1 && boldState == 1) {
                typeface = Typeface.create(selectedTypeface, Typeface.BOLD_ITALIC);
            } else if (boldState == 0 && italicState == 0) {
                typeface = Typeface.create(selectedTypeface, Typeface.NORMAL);
            }
            sticker.setTypeface(typeface);
        } else {
            if (boldState == 1) {
                typeface = Typeface.create("", Typeface.BOLD);
                sticker.setTypeface(typeface);
            }
            if (italicState == 1) {
                typeface = Typeface.create("", Typeface.ITALIC);
                sticker.setTypeface(typeface);
            }
            if (italicState == 1 && boldState == 1) {
                typeface = Typeface.create("", Typeface.BOLD_ITALIC);
            } else if (boldState == 0 && italicState == 0) {
                typeface = Typeface.create("", Typeface.NORMAL);
            }
            sticker.setTypeface(typeface);
        }

        // Text is centered, and resizeText is called after the text and typeface are set so the
        // sticker is sized from the final text.
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        stickerView.addSticker(sticker);
    }

    /**
     * Sends the option name, with AppState.cardText as "cat_sub", under the event "editor_dp" to
     * Firebase Analytics and to Flurry. The Flurry event is started as timed and ended right away.
     */
    public void logEvent(String category, String name) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("cat_sub", AppState.cardText);
        bundle.putString("option", name);
        mFirebaseAnalytics.logEvent("editor_dp", bundle);

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("cat_sub", AppState.cardText);
        articleParams.put("option", name);
        com.flurry.android.FlurryAgent.logEvent("editor_dp", articleParams, true);
        com.flurry.android.FlurryAgent.endTimedEvent("editor_dp");
    }

    /**
     * Menu index 0 opens emojis, 1 opens text, 2 saves and 3 shares. The emoji and text options
     * unlock stickerView for editing. Save and share lock it first, then start their capture task.
     */
    private void handleBottomMenu(int menuId) {
        if (menuId == 0) {
            logEvent("DPEditorActivity", "emoji_click");
            stickerView.setLocked(false);
            showEmojiPanel();
        } else if (menuId == 1) {
            logEvent("DPEditorActivity", "text");
            stickerView.setLocked(false);
            showTextDialog();
        } else if (menuId == 2) {
            stickerView.setLocked(true);
            logEvent("DPEditorActivity", "save");
            new SaveImageTask().execute();
        } else if (menuId == 3) {
            stickerView.setLocked(true);
            // The share flow copies the current card text into AppState.cardTitle before the
            // capture starts.
            AppState.cardTitle = AppState.cardText;
            logEvent("DPEditorActivity", "share");
            new ShareImageTask().execute();
        }
    }

    /**
     * Uses the application context, so the toast does not hold a reference to this activity.
     */
    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Attaches delete, zoom and flip handles to the sticker view. Each icon pairs a drawable and a
     * position with the event it fires when tapped.
     */
    private void setupStickerIcons() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        // Replaces the view's whole icon list with these three handles.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * The download runs asynchronously. The layout is shown, the spinner hidden and stickerMode
     * set to 1 right away, so menu actions work while the frame is still loading.
     */
    private void loadDefaultImage() {
        new DownloadImageTask().execute(toUrl(AppState.imageUrl));
        imageLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        stickerMode = 1;
    }

    /**
     * Builds the text-entry dialog: 16 font buttons, bold/italic/underline toggles, a color picker
     * and confirm/cancel. The style toggles write the activity's fields directly, so their state
     * outlives the dialog. The font files are loaded from assets each time the dialog opens.
     */
    private void showTextDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_layout);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.dialog_cornor);
        Button colorBtn = (Button) dialog.findViewById(R.id.color_btn);
        Button boldBtn = (Button) dialog.findViewById(R.id.bold_btn);
        Button italicBtn = (Button) dialog.findViewById(R.id.italic_btn);
        Button underlineBtn = (Button) dialog.findViewById(R.id.underline_btn);
        final Button yes_btn = (Button) dialog.findViewById(R.id.btn_yes);
        final Button cancle_btn = (Button) dialog.findViewById(R.id.btn_cancle);
        final Button style_btn1 = (Button) dialog.findViewById(R.id.style_btn1);
        final Button style_btn2 = (Button) dialog.findViewById(R.id.style_btn2);
        final Button style_btn3 = (Button) dialog.findViewById(R.id.style_btn3);
        final Button style_btn4 = (Button) dialog.findViewById(R.id.style_btn4);
        final Button style_btn5 = (Button) dialog.findViewById(R.id.style_btn5);
        final Button style_btn6 = (Button) dialog.findViewById(R.id.style_btn6);
        final Button style_btn7 = (Button) dialog.findViewById(R.id.style_btn7);
        final Button style_btn8 = (Button) dialog.findViewById(R.id.style_btn8);
        final Button style_btn9 = (Button) dialog.findViewById(R.id.style_btn9);
        final Button style_btn10 = (Button) dialog.findViewById(R.id.style_btn10);
        final Button style_btn11 = (Button) dialog.findViewById(R.id.style_btn11);
        final Button style_btn12 = (Button) dialog.findViewById(R.id.style_btn12);
        final Button style_btn13 = (Button) dialog.findViewById(R.id.style_btn13);
        final Button style_btn14 = (Button) dialog.findViewById(R.id.style_btn14);
        final Button style_btn15 = (Button) dialog.findViewById(R.id.style_btn15);
        final Button style_btn16 = (Button) dialog.findViewById(R.id.style_btn16);
        // Each asset font is loaded here and captured by the matching style button's listener
        // below.
        final Typeface alexbrush = Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
        final Typeface allura = Typeface.createFromAsset(getAssets(), "fonts/Allura-Regular.otf");
        final Typeface blackjack = Typeface.createFromAsset(getAssets(), "fonts/black_jack.ttf");
        final Typeface champagne = Typeface.createFromAsset(getAssets(), "fonts/cac_champagne.ttf");
        final Typeface dancing = Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Regular.otf");
        final Typeface daniel = Typeface.createFromAsset(getAssets(), "fonts/daniel.ttf");
        final Typeface good = Typeface.createFromAsset(getAssets(), "fonts/GoodDog.otf");
        final Typeface grand = Typeface.createFromAsset(getAssets(), "fonts/GrandHotel-Regular.otf");
        final Typeface vibes = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.otf");
        final Typeface horrendo = Typeface.createFromAsset(getAssets(), "fonts/horrendo.ttf");
        final Typeface kaushan = Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.otf");
        final Typeface learn = Typeface.createFromAsset(getAssets(), "fonts/LearningCurve_OT.otf");
        final Typeface pacifico = Typeface.createFromAsset(getAssets(), "fonts/Pacifico-Regular.ttf");
        final Typeface sofia = Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf");
        final Typeface zapfino = Typeface.createFromAsset(getAssets(), "fonts/Zapfino.ttf");
        final Typeface windsong = Typeface.createFromAsset(getAssets(), "fonts/Windsong.ttf");

        // Each style button is drawn in its own font, so it previews the font it applies.
        style_btn1.setTypeface(alexbrush);
        style_btn2.setTypeface(allura);
        style_btn3.setTypeface(blackjack);
        style_btn4.setTypeface(champagne);
        style_btn5.setTypeface(dancing);
        style_btn6.setTypeface(daniel);
        style_btn7.setTypeface(good);
        style_btn8.setTypeface(grand);
        style_btn9.setTypeface(vibes);
        style_btn10.setTypeface(horrendo);
        style_btn11.setTypeface(kaushan);
        style_btn12.setTypeface(learn);
        style_btn13.setTypeface(pacifico);
        style_btn14.setTypeface(sofia);
        style_btn15.setTypeface(zapfino);
        style_btn16.setTypeface(windsong);

        final EditText editText = (EditText) dialog.findViewById(R.id.main_edittext);
        editText.setBackgroundColor(Color.TRANSPARENT);
        AssetManager assetManager = getAssets();
        // Used for a first-time dialog (no previous text), and when italic is switched off while
        // no font has been picked.
        final Typeface defaultTypeface =
                Typeface.createFromAsset(assetManager, "fonts/Helvetica_Olique.ttf");

        // When text was confirmed before, the dialog restores it with the saved color and style.
        // If both bold and italic are 0, the EditText keeps its layout typeface. A null
        // selectedTypeface here means the default family in the given style.
        if (inputText != null) {
            editText.setText(inputText);
            editText.setTextColor(textColor);
            if (boldState == 1 && italicState == 0) {
                editText.setTypeface(selectedTypeface, Typeface.BOLD);
            } else if (italicState == 1 && boldState == 0) {
                editText.setTypeface(selectedTypeface, Typeface.ITALIC);
            } else if (boldState == 1 && italicState == 1) {
                editText.setTypeface(selectedTypeface, Typeface.BOLD_ITALIC);
            }
            if (underlineState == 1) {
                editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

        } else
            editText.setTypeface(defaultTypeface);

        // The dialog can't be dismissed by back or an outside tap, so it closes only through the
        // confirm and cancel buttons.
        dialog.setCancelable(false);
        dialog.show();

        colorBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "color_picker");
                // The picker's result is written to textColor and applied to this EditText, and
                // later text stickers use it too.
                showColorPicker(editText);

            }
        });

        // Toggles boldState and re-applies the typeface together with the current italic state.
        // For example, with italic on and Pacifico chosen, turning bold on gives Pacifico
        // BOLD_ITALIC, and turning it off again gives Pacifico ITALIC. With no font chosen, null
        // is passed and the default family is used.
        boldBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "text_bold");
                if (boldState == 0) {
                    boldState = 1;

                    if (selectedTypeface != null) {
                        if (italicState == 1) {
                            editText.setTypeface(selectedTypeface, Typeface.BOLD_ITALIC);
                        } else
                            editText.setTypeface(selectedTypeface, Typeface.BOLD);
                    } else {
                        if (italicState == 1) {
                            editText.setTypeface(null, Typeface.BOLD_ITALIC);
                        } else
                            editText.setTypeface(null, Typeface.BOLD);
                    }
                } else if (boldState == 1) {
                    boldState = 0;
                    if (selectedTypeface != null) {
                        if (italicState == 1) {
                            editText.setTypeface(selectedTypeface, Typeface.ITALIC);
                        } else
                            editText.setTypeface(selectedTypeface, Typeface.NORMAL);
                    } else {
                        if (italicState == 1) {
                            editText.setTypeface(null, Typeface.ITALIC);
                        } else
                            editText.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        });

        // Toggles italicState the same way as the bold button, keeping bold. When italic is turned
        // off with no font chosen, defaultTypeface is applied in the remaining bold or normal
        // style.
        italicBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "text_italic");
                if (italicState == 0) {
                    italicState = 1;
                    if (selectedTypeface != null) {
                        if (boldState == 1) {
                            editText.setTypeface(selectedTypeface, Typeface.BOLD_ITALIC);
                        } else
                            editText.setTypeface(selectedTypeface, Typeface.ITALIC);
                    } else {
                        if (boldState == 1) {
                            editText.setTypeface(null, Typeface.BOLD_ITALIC);
                        } else
                            editText.setTypeface(null, Typeface.ITALIC);
                    }
                } else if (italicState == 1) {
                    italicState = 0;
                    if (selectedTypeface != null) {
                        if (boldState == 1) {
                            editText.setTypeface(selectedTypeface, Typeface.BOLD);
                        } else
                            editText.setTypeface(selectedTypeface, Typeface.NORMAL);
                    } else {
                        if (boldState == 1) {
                            editText.setTypeface(defaultTypeface, Typeface.BOLD);
                        } else
                            editText.setTypeface(defaultTypeface, Typeface.NORMAL);
                    }
                }
            }
        });

        // Underline is a paint flag. OR sets it and AND NOT clears it, and both leave other paint
        // flags as they were. For example, flags 0x01 | 0x08 gives 0x09, and 0x09 & ~0x08 gives
        // 0x01 again.
        underlineBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "text_unerline");
                if (underlineState == 0) {
                    underlineState = 1;
                    editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else if (underlineState == 1) {
                    underlineState = 0;
                    editText.setPaintFlags(editText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        });

        // The sixteen style buttons all work the same way. Each applies its font in the style
        // given by the current bold and italic flags, then records it in selectedTypeface, so the
        // later toggles and addTextSticker use that font.
        style_btn1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font1");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(alexbrush, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(alexbrush, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(alexbrush, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(alexbrush);
                }

                // Recorded after the EditText is updated. Later bold or italic taps in this dialog
                // restyle this font.
                selectedTypeface = alexbrush;


            }
        });
        style_btn2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font2");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(allura, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(allura, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(allura, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(allura);
                }
                selectedTypeface = allura;

            }
        });
        style_btn3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font3");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(blackjack, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(blackjack, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(blackjack, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(blackjack);
                }
                selectedTypeface = blackjack;

            }
        });
        style_btn4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font4");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(champagne, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(champagne, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(champagne, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(champagne);
                }
                selectedTypeface = champagne;
            }
        });
        style_btn5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font5");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(dancing, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(dancing, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(dancing, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(dancing);
                }
                selectedTypeface = dancing;
            }
        });
        style_btn6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font6");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(daniel, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(daniel, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(daniel, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(daniel);
                }
                selectedTypeface = daniel;
            }
        });
        style_btn7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font7");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(good, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(good, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(good, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(good);
                }
                selectedTypeface = good;
            }
        });
        style_btn8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font8");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(grand, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(grand, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(grand, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(grand);
                }
                selectedTypeface = grand;
            }
        });

        style_btn9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font9");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(vibes, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(vibes, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(vibes, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(vibes);
                }
                selectedTypeface = vibes;
            }
        });

        style_btn10.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font10");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(horrendo, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(horrendo, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(horrendo, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(horrendo);
                }
                selectedTypeface = horrendo;
            }
        });
        style_btn11.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font11");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(kaushan, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(kaushan, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(kaushan, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(kaushan);
                }
                selectedTypeface = kaushan;
            }
        });
        style_btn12.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font12");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(learn, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(learn, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(learn, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(learn);
                }
                selectedTypeface = learn;
            }
        });
        style_btn13.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font13");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(pacifico, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(pacifico, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(pacifico, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(pacifico);
                }
                selectedTypeface = pacifico;
            }
        });
        style_btn14.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font14");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(sofia, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(sofia, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(sofia, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(sofia);
                }
                selectedTypeface = sofia;
            }
        });
        style_btn15.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font15");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(zapfino, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(zapfino, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(zapfino, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(zapfino);
                }
                selectedTypeface = zapfino;
            }
        });

        style_btn16.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("DPeditorActivity", "font16");
                if (boldState == 1 && italicState == 0) {
                    editText.setTypeface(windsong, Typeface.BOLD);
                } else if (italicState == 1 && boldState == 0) {
                    editText.setTypeface(windsong, Typeface.ITALIC);
                } else if (boldState == 1 && italicState == 1) {
                    editText.setTypeface(windsong, Typeface.BOLD_ITALIC);
                } else {
                    editText.setTypeface(windsong);
                }
                selectedTypeface = windsong;
            }
        });

        // Closes the dialog, stores the entered text and adds a sticker. Empty text is still
        // stored in inputText but produces a "Sample Text" sticker. For example, confirming ""
        // adds "Sample Text", and the next dialog reopens with an empty field and the saved
        // styles.
        yes_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("text_select", "text_select");
                dialog.dismiss();
                inputText = editText.getText().toString();
                if (inputText.length() == 0 || inputText == null) {
                    addTextSticker("Sample Text");
                } else {
                    addTextSticker(inputText);
                }
            }
        });
        // Only closes the dialog. inputText keeps its previous value, while style changes made in
        // this dialog stay, because they were written to the fields as they happened.
        cancle_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("text_cancel", "text_cancel");
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the thumbnail strip and refills it.
     */
    private void showEmojiPanel() {
        stickersLayout.setVisibility(View.VISIBLE);
        loadEmojis();
    }

    /**
     * Fills stickersLayout with thumbnails of drawables e1 to e20. The worker thread does nothing
     * but post one runnable to handler. The handler is created here, on the UI thread that runs
     * menu callbacks, so all inflation and view changes happen on the UI thread.
     */
    private void loadEmojis() {
        emojiCount = 20;
        emojiPrefix = "e";
        final Handler handler = new Handler();
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (stickersLayout != null) {
                                // Clears earlier thumbnails first, so opening the panel again
                                // doesn't add duplicates.
                                stickersLayout.removeAllViews();
                            }
                            for (int i = 1; i <= emojiCount; i++) {
                                emojiItemView = (LinearLayout)
                                        getLayoutInflater().inflate(R.layout.image_view, null);
                                ImageView imageIcon =
                                        (ImageView) emojiItemView.findViewById(R.id.image_gallery);
                                // The drawable is resolved by name, for example emojiPrefix "e"
                                // and i = 3 give "e3". getIdentifier returns 0 when no drawable
                                // has that name.
                                int id = getResources().getIdentifier(
                                        emojiPrefix + i, "drawable", getPackageName());
                                imageIcon.setImageResource(id);
                                // Row ids run from 2 to emojiCount + 1, one per thumbnail.
                                emojiItemView.setId(i + 1);
                                // A final copy of the loop index, so each click listener keeps its
                                // own emoji number.
                                final int position = i;
                                emojiItemView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        logEvent("emoji", "emoji_" + String.valueOf(position));
                                        emojiClicks++;
                                        // The drawable is resolved again by name when tapped. Each
                                        // tap adds a new sticker and unlocks the view.
                                        int emojiId = getResources().getIdentifier(
                                                emojiPrefix + position, "drawable", getPackageName());
                                        Drawable drawable = getResources().getDrawable(emojiId);
                                        stickerView.setLocked(false);
                                        stickerView.addSticker(new DrawableSticker(drawable));
                                    }
                                });
                                stickersLayout.addView(emojiItemView);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Thread myThread = new Thread(thread);
        myThread.start();
    }

    /**
     * Returns null for a malformed string, after printing the stack trace. DownloadImageTask then
     * fails inside its own try and returns no bitmap.
     */
    protected URL toUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Ignored until stickerMode is 1. The menu's index, not its item id, picks the action.
     */
    @Override
    public void onMenuItemSelect(int id, int index) {
        if (stickerMode == 1)
            handleBottomMenu(index);
    }

    @Override
    public void onMenuItemReselect(int id, int index) {
        // Tapping the already-selected item repeats its action, for example saving a second time.
        if (stickerMode == 1)
            handleBottomMenu(index);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Reports the up action as handled without leaving the activity.
        return true;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to Pictures/MPFD, stores its path and file Uri in
     * AppState, and asks the media scanner to index it so the gallery lists it. Returns false, and
     * stores nothing, when the file can't be written.
     */
    public boolean saveBitmap(Bitmap bmp) {

        // The folder is the shared Pictures directory plus "MPFD", so saved images sit beside
        // other pictures on external storage.
        final File EDITED_DIR = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MPFD");
        // If mkdirs fails, this is only logged. Opening the output file then throws an
        // IOException, and the save reports failure.
        if (!EDITED_DIR.exists()) {
            boolean success = EDITED_DIR.mkdirs();
            if (!success) {
                Log.d("MPFD", "Oops! Failed create MPFD directory");
            }
        }
        // Names follow IMG_yyyyMMdd_HHmmss.jpg in local time. Two saves within the same second get
        // the same name, and the later write replaces the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        String filePath = EDITED_DIR.getPath() +
                File.separator + imageFileName;
        File imageFile = new File(filePath);


        // try-with-resources closes the stream even when compress or flush throws. An IOException
        // returns false before AppState is changed.
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            return false;
        }
        // The scan broadcast and the AppState updates happen only after the file was written.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);
        AppState.savedImagePath = f.getAbsolutePath();
        Uri contentUri = Uri.fromFile(f);
        AppState.shareUri = contentUri;
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
        return true;
    }

    /**
     * The picker opens on blue. Cancelling leaves textColor as it was. OK stores the color in
     * textColor, which later stickers share, and shows it in the EditText at once.
     */
    public void showColorPicker(final EditText editText) {
        AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(this, Color.BLUE,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        textColor = color;
                        editText.setTextColor(textColor);
                    }
                });
        ambilWarnaDialog.show();
    }

    /**
     * Glide loads the picked file into the view asynchronously. MATRIX scaling lets the touch
     * listener pan and zoom the photo, and clicks are enabled only now, since onCreate disables
     * them until a photo is chosen.
     */
    void loadImage(String image, ImageView imageView) {
        Glide.with(this).load(Uri.parse("file://" + image)).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setClickable(true);
        imageView.setEnabled(true);
        // Replaces progressDialog with a new instance. The delayed runnable dismisses it after
        // 2000 ms if it is showing then.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }
        }, 2000);
        debugInfo = "Placement : onSetImageResultActivity";
    }

    /**
     * Renders frame_layout through its drawing cache and saves it, on the UI thread. The bitmap
     * belongs to that cache, so saveBitmap must finish before the cache is disabled and destroyed.
     */
    boolean captureAndSave() {
        View content = findViewById(R.id.frame_layout);
        content.setDrawingCacheEnabled(true);
        content.buildDrawingCache(true);
        // The bitmap comes from the view's drawing cache, so it holds everything drawn in
        // frame_layout: photo, frame and stickers.
        Bitmap bitmap = content.getDrawingCache();
        boolean saved = saveBitmap(bitmap);
        // Runs only after saveBitmap has finished with the bitmap, since destroying the cache
        // frees it.
        content.setDrawingCacheEnabled(false);
        content.destroyDrawingCache();
        return saved;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // RESULT_CANCELED comes when the user backs out of the picker.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (intent == null) {
            return;
        }
        // The picker was started with a size of 1, so the selected list holds a single file path,
        // and index 0 is that photo.
        if (requestCode == PickPhotoView.PICK_PHOTO_DATA) {
            // The extra is stored as a Serializable and cast back to a list of path strings.
            ArrayList<String> list =
                    (ArrayList<String>) intent.getSerializableExtra(PickPhotoView.INTENT_IMG_LIST_SELECT);
            loadImage(list.get(0), galleryImage);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup order matters here. The views are found before setupStickerIcons uses stickerView,
        // and progressDialog is created before loadDefaultImage starts the download that shows it.
        // Any exception in this block is printed and reported to Firebase Crash, and the activity
        // stays open with whatever was set up so far.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_land_frame_dp);
        try {
            permissionHelper = new PermissionChecker(this);
            // The request is asynchronous. Setup continues straight away, and the answer arrives
            // in onRequestPermissionsResult.
            if (permissionHelper.isLackPermissions(permissions)) {
                permissionHelper.requestPermissions();
            }
            loadBanner();
            initState = 0;
            connectionChecker = new AdHelper(getApplicationContext());
            progressDialog = new ProgressDialog(this);
            stickersLayout = (LinearLayout) findViewById(R.id.rl_stickers);
            stickerView = (StickerView) findViewById(R.id.sticker_view);
            setupStickerIcons();
            stickerView.setLocked(false);
            imageLayout = (LinearLayout) findViewById(R.id.image_layout);
            // The photo under the frame comes from the picker; its result arrives in onActivityResult.
            imageLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PickPhotoView.Builder(DPEditorActivity.this).setPickPhotoSize(1).start();
                }
            });
            galleryImage = (TouchImageView) findViewById(R.id.gallery_image_one);
            // The photo view starts disabled and unclickable. loadImage enables it once a picture
            // is chosen.
            galleryImage.setOnTouchListener(new ImageTouchListener());
            galleryImage.setClickable(false);
            galleryImage.setEnabled(false);
            frameView = (ImageView) findViewById(R.id.frame_view);
            progressBar = (ProgressBar) findViewById(R.id.pb_image);
            bottomNavigation = (BottomNavigation) findViewById(R.id.BottomNavigation);
            // When the layout has no BottomNavigation, no menu listener is set, and the editor's
            // actions can't be reached.
            if (bottomNavigation != null) {
                Typeface typeface =
                        Typeface.createFromAsset(DPEditorActivity.this.getAssets(), "fonts/Helvetica_Olique.ttf");
                bottomNavigation.setOnMenuItemClickListener(this);
                bottomNavigation.setDefaultTypeface(typeface);
            }
            // Menu taps stay ignored until loadDefaultImage, on the next line, sets stickerMode to
            // 1.
            stickerMode = 0;
            loadDefaultImage();

            // adManager is only read when a save finishes, which needs a menu tap, so assigning it
            // after loadDefaultImage is early enough.
            adManager = AdManager.getInstance();
            hideAdContainer();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(6, "SingleFLActivity", "Exception caught");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled. If any permission was refused, PermissionChecker shows
        // its explanation dialog.
        if (requestCode == 0) {
            if (!permissionHelper.hasAllPermissionsGranted(grantResults)) {
                permissionHelper.showDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
