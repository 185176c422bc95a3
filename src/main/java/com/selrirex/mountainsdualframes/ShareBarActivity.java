/*
 * Shows a preview of the saved image with a row of social share buttons and sends the image to the
 * chosen app. Each button logs an "editor" event with the current AppState.cardTitle, then passes
 * that app's package name to shareImage. shareImage sends the image straight to that app when it
 * is installed, or opens the system chooser when it is not. Sharing requires a connection, checked
 * through AdHelper; offline clicks show a dialog instead. State comes from static AppState fields
 * (savedImagePath, shareUri, cardTitle, adShown), and onCreate shows a one-time "image saved"
 * dialog when adShown is set.
 */
package com.selrirex.mountainsdualframes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.selrirex.mountainsdualframes.utility.AdHelper;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import com.bumptech.glide.Glide;
import in.championswimmer.libsocialbuttons.FabSocial;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareBarActivity extends MainActivity implements View.OnClickListener {

    String adNetwork = "AdInMobi", shareText = "", shareTitle = "";
    boolean sharingInProgress = false;
    ProgressDialog progressDialog = null;
    private ImageView sharedImageView = null;
    private FabSocial facebookButton, whatsappButton, twitterButton, googlePlusButton, instagramButton, pinterestButton,
            tumblrButton, dropboxButton, flickrButton;
    private Toolbar toolbar;

    /**
     * Each package name targets its app directly through setPackage and also serves, through
     * getLaunchIntentForPackage, as the test for whether that app is installed.
     */
    private String facebookPackage = "com.facebook.katana";
    private String whatsappPackage = "com.whatsapp";
    private String twitterPackage = "com.twitter.android";
    private String googlePlusPackage = "com.google.android.apps.plus";
    private String instagramPackage = "com.instagram.android";
    private String pinterestPackage = "com.pinterest";
    private String tumblrPackage = "com.tumblr";
    private String dropboxPackage = "com.dropbox.android";
    private String flickrPackage = "com.yahoo.mobile.client.android.flickr";
    private int backPressed = 0;

    /**
     * Created in onCreate; onClick calls isConnected on it before any share, so clicks before
     * setup finishes would fail.
     */
    private AdHelper connectionChecker;

    private void shareImage(String packageName, Uri imageUri) {

        String imandThumbFile = "file://" + AppState.savedImagePath;
        Intent shareIntent;
        try {
            if (imandThumbFile == null) {
                logEditorEvent(AppState.cardTitle, "ShareIntent");
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppState.shareUri);
            } else {
                Uri fileLocation = Uri.parse(imandThumbFile);
                if (fileLocation == null)
                    return;
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry, which selects the chooser fallback below.
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("image/jpeg");
                    // Restricting the send to one package skips the chooser and goes straight to
                    // that app.
                    sendIntent.setPackage(packageName);
                    sendIntent.putExtra(Intent.EXTRA_TITLE, "Share Image");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, fileLocation);
                    startActivity(sendIntent);
                    // Returns so the chooser below is not opened as well.
                    return;
                } else {
                    // Fallback when the target app is missing: a generic send through the chooser
                    // lets the user pick any app that accepts JPEG images.
                    logEditorEvent(AppState.cardTitle, "ShareIntent");
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileLocation);
                }
            }
            // Any exception, such as no activity able to handle the intent, ends in a message.
            startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception e) {
            Toast.makeText(this, "The image could not be shared", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Non-cancelable, so the user must press OK, which cancels the dialog and leaves the screen as
     * it was.
     */
    private void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("No Internet Connection");
        builder.setMessage("You need to have internet connection to access complete features of this app.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, int id) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1500);
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Logs the same "editor" event to Firebase Analytics and Flurry, with the category under "cat"
     * and the share option under "option"; the Flurry event is started as timed and ended at once.
     */
    public void logEditorEvent(String category, String artName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("cat", category);
        params.putString("option", artName);
        mFirebaseAnalytics.logEvent("editor", params);

        String FLURRY_EVENT = "editor";
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("cat", category);
        articleParams.put("option", artName);
        FlurryAgent.logEvent(FLURRY_EVENT, articleParams, true);
        FlurryAgent.endTimedEvent(FLURRY_EVENT);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Glide loads the preview from the file path of AppState.shareUri; if shareUri is null the
     * resulting NullPointerException is caught and printed, and the preview stays empty.
     */
    void showSharedImage() {
        try {

            if (AppState.shareUri.getPath() != null) {
                Glide.with(this).load(new File(AppState.shareUri.getPath())).into(sharedImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        String sharePackageName = "";
        if (connectionChecker.isConnected()) {
            if (v == facebookButton) {
                logEditorEvent(AppState.cardTitle, "facebook");
                sharePackageName = facebookPackage;
            } else if (v == whatsappButton) {
                logEditorEvent(AppState.cardTitle, "whatsapp");
                sharePackageName = whatsappPackage;
            } else if (v == twitterButton) {
                logEditorEvent(AppState.cardTitle, "twitter");
                sharePackageName = twitterPackage;
            } else if (v == googlePlusButton) {
                logEditorEvent(AppState.cardTitle, "googlePlus");
                sharePackageName = googlePlusPackage;
            } else if (v == instagramButton) {
                logEditorEvent(AppState.cardTitle, "instagram");
                sharePackageName = instagramPackage;
            } else if (v == pinterestButton) {
                logEditorEvent(AppState.cardTitle, "pinterest");

                sharePackageName = pinterestPackage;
            } else if (v == tumblrButton) {
                logEditorEvent(AppState.cardTitle, "tumbler");

                sharePackageName = tumblrPackage;
            } else if (v == dropboxButton) {
                logEditorEvent(AppState.cardTitle, "dropbox");

                sharePackageName = dropboxPackage;
            } else if (v == flickrButton) {
                logEditorEvent(AppState.cardTitle, "flicker");

                sharePackageName = flickrPackage;
            } else
                return;
            shareImage(sharePackageName, AppState.shareUri);

        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        try {
            // The flag is cleared before the dialog is built, so each time it is set the dialog
            // appears once.
            if (AppState.adShown) {
                AppState.adShown = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                LayoutInflater inflaterx = this.getLayoutInflater();
                View dialogView = inflaterx.inflate(R.layout.dialog, null);
                TextView messageText = (TextView) dialogView.findViewById(R.id.textView);
                SpannableStringBuilder ssb;
                // The three-argument append that attaches a span exists only from API 21; older
                // versions append a plain space and span it by hand. Both give the same text: the
                // message, a space drawn as the gallery icon, then a bold "Main Screen".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    ssb = new SpannableStringBuilder();
                    ssb.append("Image saved. You may access your saved image from the icon " )
                            .append(" ", new ImageSpan(getApplicationContext(),R.drawable.image_save_gallery_green)
                                    , 0).append(Html.fromHtml(" from <b>Main Screen</b>"));
                }
                else
                {
                    ssb = new SpannableStringBuilder();
                    ssb.append("Image saved. You may access your saved image from the icon " ).append(" ");
                    // The span covers only the last character, the single space appended just
                    // before, from length-1 to length.
                    ssb.setSpan(new ImageSpan(getApplicationContext(), R.drawable.image_save_gallery_green), ssb.length()-1, ssb.length(), 0);
                    ssb.append( Html.fromHtml(" from <b>Main Screen</b>"));

                }
                messageText.setText(ssb);

                // The empty listener is enough because an AlertDialog button dismisses the dialog
                // by default.
                builder.setView(dialogView).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });


                final AlertDialog alert = builder.create();
                alert.show();
            }

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // getSupportActionBar returns the toolbar installed by the line above, and turning on
            // the up arrow routes presses to onSupportNavigateUp.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Share");
            this.connectionChecker = new AdHelper(this);
            backPressed = 0;
            this.sharedImageView = (ImageView) findViewById(R.id.share_image);
            facebookButton = (FabSocial) findViewById(R.id.btn_facebook);
            whatsappButton = (FabSocial) findViewById(R.id.btn_whatsapp);
            twitterButton = (FabSocial) findViewById(R.id.btn_twitter);
            googlePlusButton = (FabSocial) findViewById(R.id.btn_googleplus);
            instagramButton = (FabSocial) findViewById(R.id.btn_instagram);
            pinterestButton = (FabSocial) findViewById(R.id.btn_pinterest);
            tumblrButton = (FabSocial) findViewById(R.id.btn_tumblr);
            dropboxButton = (FabSocial) findViewById(R.id.btn_dropbox);
            flickrButton = (FabSocial) findViewById(R.id.btn_fliker);
            //Sharing Types
            facebookButton.setOnClickListener(this);
            whatsappButton.setOnClickListener(this);
            twitterButton.setOnClickListener(this);
            googlePlusButton.setOnClickListener(this);
            instagramButton.setOnClickListener(this);
            pinterestButton.setOnClickListener(this);
            tumblrButton.setOnClickListener(this);
            dropboxButton.setOnClickListener(this);
            flickrButton.setOnClickListener(this);
            // Load the shared image into the preview
            showSharedImage();
            // loadBanner is inherited from MainActivity.
            loadBanner();
        } catch (Exception e) {
            // Any exception during setup is sent to Firebase crash reporting, and the activity
            // stays open with whatever was set up before the failure.
            FirebaseCrash.logcat(android.util.Log.ERROR, "ShareBarActivity", "Exception caught");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the superclass handler.
        backPressed = 1;
        finish();

    }

    @Override
    public void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
