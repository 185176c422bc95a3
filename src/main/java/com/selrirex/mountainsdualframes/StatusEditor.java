/*
 * Shows the chosen status text over the chosen background and lets the user copy it or share it as
 * an image. Everything comes from AppState, which the list screen fills: onCreate sets the title
 * from shareText, and setupViews applies wallpaper, selectedFrameName and textColor. The copy
 * button puts the text on the clipboard. The share button turns the text white; ShareTask then
 * captures the text layout through captureAndSave and saveBitmap, restores the colour and opens
 * ShareBarActivity. saveBitmap hands the file to that screen through AppState.savedImagePath and
 * shareUri.
 */
package com.selrirex.mountainsdualframes;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StatusEditor extends MainActivity {
    ProgressDialog progressDialog = null;
    int counter = 0;
    DrawerLayout drawerLayout;
    private LinearLayout saveButton, shareButton;

    private TextView dpText;
    private Toolbar toolbar;

    @SuppressWarnings("deprecation")
    private void copyToClipboard(String text) {
        // API 11 and later use the ClipData clipboard with a label. Older releases use the
        // deprecated text-only clipboard, which is why the warning is suppressed.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("DP and Status", text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }


    /**
     * Any exception here, including Color.parseColor rejecting AppState.textColor, skips the rest
     * of the setup. Buttons after the failing line then get no listener.
     */
    private void setupViews(){

        try{
            drawerLayout.setBackgroundDrawable(AppState.wallpaper);
            dpText = (TextView) findViewById(R.id.txt_dp);
            dpText.setText(AppState.selectedFrameName);
            dpText.setTextColor(Color.parseColor(AppState.textColor));


            saveButton = (LinearLayout) findViewById(R.id.save);
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Copies what the TextView currently shows, which setupViews filled from
                    // AppState.selectedFrameName.
                    copyToClipboard(dpText.getText().toString());
                    Toast.makeText(StatusEditor.this, "Copied to clipboard", Toast.LENGTH_LONG).show();
                    logEditorEvent(AppState.shareText, "Text Copied");

                }
            });

            shareButton = (LinearLayout) findViewById(R.id.share);
            shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Text is forced white before the capture, and openShareScreen restores the
                    // textColor afterwards.
                    dpText.setTextColor(Color.parseColor("#ffffff"));
                    // execute runs onPreExecute on this thread before it returns, so the capture
                    // draws the white text set just above.
                    new ShareTask().execute(new String[0]);
                    logEditorEvent(AppState.shareText, "share");
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Writes the bitmap into Pictures/MPFD as a quality-100 JPEG. It publishes its path and file
     * Uri through AppState for the share screen, or returns false when the file can't be written.
     */
    public boolean saveBitmap(Bitmap bitmap) {

        // The MPFD folder sits under the shared public Pictures directory, not in app-private
        // storage.
        File outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MPFD");
        // A failed mkdirs is only logged; the write below then fails and the save reports it.
        if (!outDir.exists() && !outDir.mkdirs()) {
            Log.d("MPFD", "Oops! Failed create "
                    + "MPFD" + " directory");
        }
        // Names are IMG_ plus the local date and time to the second. Two saves in the same second
        // therefore get the same name, and the second write replaces the first file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageName = outDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        File imageFile = new File(imageName);
        // try-with-resources closes the stream on both paths. An IOException from opening or
        // writing returns false before AppState is touched.
        try (FileOutputStream fout = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();

        } catch (IOException e) {
            return false;
        }

        // Let the media scanner pick up the new image
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imageName);
        Uri contentUri = null;

        // These are set before onPostExecute opens ShareBarActivity.
        AppState.savedImagePath = f.getAbsolutePath();
        AppState.shareUri = Uri.fromFile(f);
        contentUri = AppState.shareUri;
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
        return true;
    }


    /**
     * Follows the same pattern as the list screen's logger: an st_ prefix on the category, the
     * option as given, an editor_st event to Firebase, and a Flurry timed event closed at once.
     */
    public void logEditorEvent(String cat_sub, String option){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("cat_sub", "st_"+cat_sub);
        bundle.putString("option", option);
        mFirebaseAnalytics.logEvent("editor_st", bundle);

        Map<String, String> params = new HashMap<>();
        params.put("cat_sub", "st_"+cat_sub);
        params.put("option", option);
        FlurryAgent.logEvent("editor_st", params, true);

        FlurryAgent.endTimedEvent("editor_st");

    }


    /**
     * Renders txt_layout into its drawing cache and saves that bitmap, returning saveBitmap's
     * result. The cache is turned off and destroyed only after saveBitmap returns, because the
     * bitmap belongs to that cache.
     */
    boolean captureAndSave(){
        View txtLayout = findViewById(R.id.txt_layout);
        txtLayout.setDrawingCacheEnabled(true);
        txtLayout.buildDrawingCache(true);
        Bitmap b = (txtLayout.getDrawingCache());
        boolean saved = saveBitmap(b);
        txtLayout.setDrawingCacheEnabled(false);
        txtLayout.destroyDrawingCache();
        return saved;
    }


    /**
     * Captures and saves the text layout on the UI thread, then opens the share screen if the
     * image was written.
     */
    private class ShareTask extends AsyncTask<String, Boolean, Boolean> {
        /**
         * Carries the result from onPreExecute to doInBackground, which only returns it. The
         * capture itself runs on the UI thread because it draws views.
         */
        private boolean saved;

        protected void onPreExecute() {
            saved = captureAndSave();
        }

        protected Boolean captureInBackground(String... args) {
            return saved;
        }

        protected void openShareScreen(Boolean sh) {
            // The colour is put back before the success check, so the text returns to its normal
            // colour whether or not the save worked.
            dpText.setTextColor(Color.parseColor(AppState.textColor));
            if (!sh) {
                Toast.makeText(StatusEditor.this, "Your image could not be saved", Toast.LENGTH_LONG).show();
                return;
            }
            Intent shareScreen = new Intent(StatusEditor.this, ShareBarActivity.class);
            startActivity(shareScreen);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return captureInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean params) {
            openShareScreen(params);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_editor);
        // Any exception here, such as a missing action bar, is only printed and leaves the screen
        // partly set up.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_design_support_layout);


            setSupportActionBar(toolbar);
            loadBanner();

            getSupportActionBar().setTitle(AppState.shareText);

            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
