/*
 * Lets the user restyle a thumbnail photo with one of nineteen server-side styles, lay the result
 * over the original with adjustable opacity, and then keep or discard it. A style tap in onClick
 * either reloads an output URL cached from an earlier request or starts a chain: ServerUrlTask
 * reads the server address from a remote text file, requestStyle checks connectivity again, and
 * StyleUploadTask posts the image and loads the returned output with Picasso. The shared
 * progressDialog is shown when this chain starts, and each of its exits dismisses it. Keeping the
 * result captures the image layout through ScreenshotTask into AppUtils.placeholderBitmap and
 * finishes with RESULT_OK, while discarding it just finishes.
 */
package com.selrirex.mountainsdualframes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.selrirex.mountainsdualframes.utility.AdHelper;
import com.selrirex.mountainsdualframes.utility.CircleImageView;
import com.selrirex.mountainsdualframes.utility.VerticalSeekBar;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Inherits from MainActivity, which supplies loadBanner called at the end of onCreate, and handles
 * every button and style tap itself through onClick.
 */
public class PrismaActivity extends MainActivity implements View.OnClickListener{

    private ImageView yesButton;
    private ImageView noButton;
    private ImageView inputImage;
    private ImageView outputImage;
    private Bitmap inputBitmap;
    private String styleName;
    private VerticalSeekBar alphaSeekBar;
    /**
     * Cached output URL for each style, matched by the number in the field name. "-1" means no
     * output exists yet, so the next tap on that style goes to the server instead of reloading.
     */
    private String outputUrl2 = "-1",outputUrl7 = "-1",outputUrl8 = "-1",
            outputUrl11 = "-1",outputUrl12 = "-1",outputUrl13 = "-1",
            outputUrl14 = "-1",outputUrl15 = "-1",outputUrl16 = "-1",
            outputUrl17 = "-1",
            outputUrl20 = "-1",outputUrl21 = "-1",outputUrl22 = "-1",
            outputUrl23 = "-1",
            outputUrl25 = "-1",outputUrl26 = "-1",
            outputUrl28 = "-1",outputUrl30 = "-1",outputUrl31 = "-1";

    private AdHelper connectivity;
    private Dialog progressDialog;
    /**
     * Style thumbnails. onClick compares the clicked view with these by reference, and their
     * numbering is not the style number they send; for example, styleImage3 sends "style8".
     */
    private CircleImageView styleImage1,styleImage2,styleImage3,styleImage4,styleImage5,styleImage6,styleImage7,styleImage8,
            styleImage9,styleImage10,styleImage11,styleImage12,styleImage13,styleImage14,styleImage15,styleImage16,styleImage17,
            styleImage18,styleImage19;
    /**
     * Base address for both the upload and the output URLs. It stays "-1" until ServerUrlTask
     * reads at least one line.
     */
    private String serverUrl = "-1";
    /**
     * Written on the main thread in ServerUrlTask.onPreExecute and read in doInBackground, so the
     * network is skipped when offline. requestStyle overwrites it again.
     */
    private Boolean isOnline = false;
    /**
     * Seek bar position. applyAlpha turns it into the output image's opacity.
     */
    private int alphaLevel = 0;

    /**
     * Holds the capture from the moment the layout is copied until the PNG has been written. It is
     * set to null once the file decodes back.
     */
    public static Bitmap screenshot;

    //<editor-fold desc="Server Code">
    static String encodeBitmap(Bitmap bitmap) {
        // Compresses to JPEG at quality 100 and Base64-encodes the result. It then URL-encodes
        // that text so '+', '/', '=' and the line breaks Base64.DEFAULT inserts survive inside a
        // form body. It returns an empty string if encoding fails.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] bArray = stream.toByteArray();
        String str = "";
        try {
            str = URLEncoder.encode(Base64.encodeToString(bArray, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * First step of a server request: fetches the current server address, then hands off to
     * requestStyle on the main thread.
     */
    private class ServerUrlTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Connectivity is checked here on the main thread before the background read. An
            // offline device never opens the connection.
            isOnline = connectivity.isConnected();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            if (isOnline){
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(strings[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    InputStream inputStream = connection.getInputStream();
                    try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {

                        // the last line of the file is the server address
                        String line = "";
                        // If the file is empty or the read fails partway, serverUrl keeps its
                        // earlier value, which is "-1" on first use.
                        while ((line = bufferedReader.readLine()) != null) {
                            serverUrl = line;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The offline branch dismisses the dialog here. The online branch leaves the dialog up
            // for StyleUploadTask to dismiss, and it continues even if the read failed.
            if(!isOnline){
                progressDialog.dismiss();
                Toast.makeText(PrismaActivity.this, "No Internet connection, please connect to Internet and retry.", Toast.LENGTH_LONG).show();
            }else{
                Log.i("Tag",serverUrl);
                requestStyle();
            }
        }
    }

    /**
     * Posts the photo and the chosen style as a form body, then caches and displays the output
     * whose file name the server returns.
     */
    private class StyleUploadTask extends AsyncTask<String, Void, Void> {
        private BufferedReader responseReader = null;

        private String responseBody;
        String requestBody = "";

        @Override
        protected void onPreExecute() {
            try {
                // Built on the main thread before the request, so the body captures inputBitmap
                // and styleName as they are at this moment. Every field is prefixed with "&", so
                // the body starts with one. onPostExecute reads styleName again when it caches the
                // result.
                requestBody += "&" + URLEncoder.encode("image", "UTF-8") + "=" + "data:image/png;base64,"+encodeBitmap(inputBitmap);
                requestBody += "&" + URLEncoder.encode("style", "UTF-8") + "=" + styleName;
                requestBody += "&" + URLEncoder.encode("name", "UTF-8") + "=" +"JDPF";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(String... strings) {
            HttpURLConnection httpConn = null;
            try {
                URL url = new URL(strings[0]);
                httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setRequestMethod("POST"); // is HttpURLConnection
                httpConn.setUseCaches(false);
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                // The body is URL-encoded or plain ASCII text, so its byte count matches what the
                // UTF-8 writer below sends.
                httpConn.setRequestProperty("Content-Length", Integer.toString(requestBody.getBytes().length));
                httpConn.setRequestProperty("Connection", "Keep-Alive");
                httpConn.setDoOutput(true);

                OutputStream os = httpConn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(requestBody);
                writer.flush();
                writer.close();

                // Lines are joined without separators, which leaves the JSON response intact.
                responseReader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = responseReader.readLine()) != null) {
                    sb.append(line);
                }
                responseBody = sb.toString();
            } catch (Exception ex) {
                // responseBody stays null and onPostExecute reports the failure
            } finally {
                try {
                    if (responseReader != null) {
                        responseReader.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // A status of "0" means the server produced nothing; any other status is the
                // output file name. For example, a status "x" with styleName "style8" caches
                // outputUrl8 as serverUrl plus the outputs path plus "x". The same URL is then
                // loaded below.
                if (responseBody != null) {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String responseStatus = jsonObject.getString("status");
                    if (!"0".equals(responseStatus)) {
                        outputImage.setVisibility(View.VISIBLE);

                        // Covers the same nineteen names onClick assigns. A name outside this
                        // chain caches nothing, but the output still loads.
                        if(styleName.equalsIgnoreCase("style2")){
                            outputUrl2 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style7")){
                            outputUrl7 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style8")){
                            outputUrl8 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style11")){
                            outputUrl11 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style12")){
                            outputUrl12 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style13")){
                            outputUrl13 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style14")){
                            outputUrl14 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style15")){
                            outputUrl15 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style16")){
                            outputUrl16 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style17")){
                            outputUrl17 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style20")){
                            outputUrl20 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style21")){
                            outputUrl21 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style22")){
                            outputUrl22 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style23")){
                            outputUrl23 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style25")){
                            outputUrl25 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style26")){
                            outputUrl26 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style28")){
                            outputUrl28 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style30")){
                            outputUrl30 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }else if(styleName.equalsIgnoreCase("style31")){
                            outputUrl31 = serverUrl + "/neuralstyle/images/outputs/" + responseStatus;
                        }

                        // Both callbacks dismiss the dialog, so it never stays up after a load
                        // attempt. Opacity was already set to full by startServerUrlFetch.
                        // clickCount is reset to 0 only when it has reached exactly 2.
                        Picasso.with(PrismaActivity.this)
                                .load(serverUrl + "/neuralstyle/images/outputs/" + responseStatus)   //url
                                .into(outputImage, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        progressDialog.dismiss();
                                        if(clickCount==2){
                                            clickCount = 0;
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        progressDialog.dismiss();
                                        if(clickCount==2){
                                            clickCount = 0;
                                        }
                                    }
                                });
                    } else {
                        // Status "0": the request reached the server but no output was made.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Server busy please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Server busy please try again", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server busy please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="SeekBar for alpha">
    SeekBar.OnSeekBarChangeListener alphaListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            alphaLevel = i;
            applyAlpha();
        }
    };

    //</editor-fold>

    private void loadOutput(String url){
        //creates imageoutput that is put on top of input with seek bar to control transparency
        alphaLevel = 10;
        // Resets to level 10, which is full opacity. The explicit applyAlpha call covers the case
        // where the bar is already at 10 and setProgress triggers no change callback. The
        // comparison of cached URLs elsewhere decides whether this runs.
        alphaSeekBar.setProgress(alphaLevel);
        applyAlpha();
        outputImage.setVisibility(View.VISIBLE);
        Picasso.with(this)
                .load(url)
                .into(outputImage);
    }


    private void showStyleResult(String url,String style){

        // "-1" means this style has not been produced yet. Any other value is reloaded directly,
        // without a server round trip.
        if (!url.equalsIgnoreCase("-1")) {
            loadOutput(url);

        } else {
            startServerUrlFetch();
        }
    }

    private void saveScreenshot(){
            // Dialog, capture and result handling all happen inside ScreenshotTask.
            new ScreenshotTask().execute();
    }

    /**
     * The capture runs in onPreExecute on the main thread, where view access is allowed.
     * doInBackground does nothing, so onPostExecute follows right after.
     */
    class ScreenshotTask extends AsyncTask<String, Void, Bitmap> {
        private boolean saved;

        @Override
        protected Bitmap doInBackground(String... strings) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // The result is kept in saved because doInBackground returns null and does not pass it
            // on.
            saved = captureAndSave();
        }

        @Override
        protected void onPostExecute(Bitmap aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()){
                progressDialog.dismiss();}
            // On failure the screen stays open so the user can retry or discard.
            if (!saved) {
                Toast.makeText(PrismaActivity.this, "Your image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Returns the launching Intent with RESULT_OK. The caller then finds the capture in
            // AppUtils.placeholderBitmap.
            Intent intent = getIntent();
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    private void startServerUrlFetch(){
        // Prepares the view for a fresh result: full opacity, the previous output hidden, and the
        // original photo shown again. Then it starts the address fetch, which shows the dialog.
        alphaLevel = 10;
        alphaSeekBar.setProgress(alphaLevel);
        applyAlpha();
        outputImage.setVisibility(View.GONE);
        inputImage.setImageBitmap(inputBitmap);
        new ServerUrlTask().execute("http://www.photo-studio.example/APPDeveloper/Prisma/PrismaURL.txt");
    }

    /**
     * Maps levels 0 to 10 to opacity level/10; for example, level 7 gives 0.7 and level 10 gives
     * 1. Any other level leaves alpha at 0, which hides the output.
     */
    private void applyAlpha() {
        float alpha = 0;
        if (alphaLevel == 0)
            alpha = 0;
        else if (alphaLevel == 1)
            alpha = (float) 0.1;
        else if (alphaLevel == 2)
            alpha = (float) 0.2;
        else if (alphaLevel == 3)
            alpha = (float) 0.3;
        else if (alphaLevel == 4)
            alpha = (float) 0.4;
        else if (alphaLevel == 5)
            alpha = (float) 0.5;
        else if (alphaLevel == 6)
            alpha = (float) 0.6;
        else if (alphaLevel == 7)
            alpha = (float) 0.7;
        else if (alphaLevel == 8)
            alpha = (float) 0.8;
        else if (alphaLevel == 9)
            alpha = (float) 0.9;
        else if (alphaLevel == 10)
            alpha = (float) 1;

        outputImage.setAlpha(alpha);
    }

    private void requestStyle(){
        // Connectivity is checked again because time passes between the address fetch and the
        // upload.
        isOnline = connectivity.isConnected();
        if (isOnline) {
            try {
                // From API 11 on, plain execute runs AsyncTasks one at a time. The thread pool
                // lets the upload run without waiting behind other tasks.
                if (Build.VERSION.SDK_INT < 11) {
                    new StyleUploadTask().execute(serverUrl+"/neuralstyle/photoframe.php");
                } else {
                    new StyleUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverUrl+"/neuralstyle/photoframe.php");
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            // Dismisses the dialog that ServerUrlTask showed, since no upload will follow to close
            // it.
            progressDialog.dismiss();
            Toast.makeText(this, "No Internet connection, please connect to Internet and retry.", Toast.LENGTH_LONG).show();
        }
    }

    private boolean captureAndSave(){
        //<editor-fold desc="Screenshot">
        Date now = new Date();
        // The stamp uses a 12-hour clock down to the second. The name only has to last until the
        // file is deleted below.
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        try {
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + stamp + ".png";
            View v1 = findViewById(R.id.layout_image);
            // The drawing cache is enabled only around the copy of R.id.layout_image, which holds
            // the photo with the output overlaid at its current opacity.
            v1.setDrawingCacheEnabled(true);
            screenshot = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // Reads the PNG back into AppUtils.placeholderBitmap and then deletes the file. It
            // reports success only if that decode produced a bitmap.
            if (imageFile.exists()){
                AppUtils.placeholderBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                screenshot = null;
                File fdelete = new File(mPath);
                if (fdelete.exists()) {
                    fdelete.delete();
                }
                return AppUtils.placeholderBitmap != null;
            }
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
        }
        //</editor-fold>
        return false;
    }

    /**
     * super is not called, so the back key does nothing. The screen closes only through the yes or
     * no buttons, or a successful save.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    public void onResume() {
        super.onResume();

    }

     /**
      * Sends the same "prisma" event with cat and option values to both Firebase Analytics and
      * Flurry.
      */
     public void logStyleEvent(String moodName,String styleName){
         // Obtain the FirebaseAnalytics instance.
         FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
         Bundle bundle = new Bundle();
         bundle.putString("cat",moodName);
         bundle.putString("option",styleName);
         mFirebaseAnalytics.logEvent("prisma",bundle);

         //Log Event on Flurry
         Map<String, String> articleParams = new HashMap<String, String>();
         articleParams.put("cat", moodName);
         articleParams.put("option", styleName);
         // Logged as a timed Flurry event and ended immediately, so it records a near-zero
         // duration.
         FlurryAgent.logEvent("prisma", articleParams, true);
         FlurryAgent.endTimedEvent("prisma");
     }

    /**
     * Incremented on every style tap and reset to 0 by the Picasso callbacks only when it equals
     * 2. It is not read anywhere else in this class.
     */
    private int clickCount = 0;
    @Override
    public void onClick(View view) {
        String url = "-1";
        if (view==styleImage1){
            clickCount ++;
            styleName = "style2";
            url = outputUrl2;
        }else if(view==styleImage2){
            clickCount ++;
            styleName = "style7";
            url = outputUrl7;
        }else if(view==styleImage3){
            clickCount ++;
            styleName = "style8";
            url = outputUrl8;
        }else if(view==styleImage4){
            clickCount ++;
            styleName = "style11";
            url = outputUrl11;
        }else if(view==styleImage5){
            clickCount ++;
            styleName = "style12";
            url = outputUrl12;
        }else if(view==styleImage6){
            clickCount ++;
            styleName = "style13";
            url = outputUrl13;
        }else if(view==styleImage7){
            clickCount ++;
            styleName = "style14";
            url = outputUrl14;
        }else if(view==styleImage8){
            clickCount ++;
            styleName = "style15";
            url = outputUrl15;
        }else if(view==styleImage9){
            clickCount ++;
            styleName = "style16";
            url = outputUrl16;
        }else if(view==styleImage10){
            clickCount ++;
            styleName = "style17";
            url = outputUrl17;
        }else if(view==styleImage11){
            clickCount ++;
            styleName = "style20";
            url = outputUrl20;
        }else if(view==styleImage12){
            clickCount ++;
            styleName = "style21";
            url = outputUrl21;
        }else if(view==styleImage13){
            clickCount ++;
            styleName = "style22";
            url = outputUrl22;
        }else if(view==styleImage14){
            clickCount ++;
            styleName = "style23";
            url = outputUrl23;
        }else if(view==styleImage15){
            clickCount ++;
            styleName = "style25";
            url = outputUrl25;
        }else if(view==styleImage16){
            clickCount ++;
            styleName = "style26";
            url = outputUrl26;
        }else if(view==styleImage17){
            clickCount ++;
            styleName = "style28";
            url = outputUrl28;
        }else if(view==styleImage18){
            clickCount ++;
            styleName = "style30";
            url = outputUrl30;
        }
        else if(view==styleImage19){
            clickCount ++;
            styleName = "style31";
            url = outputUrl31;
        }
        else if(view==yesButton){
            // Logs before saving, because a successful save finishes the activity.
            logStyleEvent(AppState.moodTitle,"prisma_effect_yes");
            saveScreenshot();
            return;
        }
        else if(view==noButton){
            logStyleEvent(AppState.moodTitle,"prisma_effect_no");
            finish();
            return;
        }
        else {
            return;
        }
        // Every style tap is logged, whether it reloads a cached URL or starts a request.
        showStyleResult(url, styleName);
        logStyleEvent(AppState.moodTitle,styleName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prisma_layout);
        inputImage = (ImageView) findViewById(R.id.img_input);
        // AppUtils.thumbnailBitmap must be set before this screen starts. The same bitmap is
        // uploaded and shown again by startServerUrlFetch.
        inputBitmap = AppUtils.thumbnailBitmap;
        inputImage.setImageBitmap(inputBitmap);
        outputImage = (ImageView) findViewById(R.id.img_output);
        connectivity = new AdHelper(getApplicationContext());
        yesButton = (ImageView) findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(this);
        noButton = (ImageView) findViewById(R.id.btn_no);
        noButton.setOnClickListener(this);
        styleImage1 = (CircleImageView) findViewById(R.id.style_1);
        styleImage2 = (CircleImageView) findViewById(R.id.style_2);
        styleImage3 = (CircleImageView) findViewById(R.id.style_3);
        styleImage4 = (CircleImageView) findViewById(R.id.style_4);
        styleImage5 = (CircleImageView) findViewById(R.id.style_5);
        styleImage6 = (CircleImageView) findViewById(R.id.style_6);
        styleImage7 = (CircleImageView) findViewById(R.id.style_7);
        styleImage8 = (CircleImageView) findViewById(R.id.style_8);
        styleImage9 = (CircleImageView) findViewById(R.id.style_9);
        styleImage10 = (CircleImageView) findViewById(R.id.style_10);
        styleImage11 = (CircleImageView) findViewById(R.id.style_11);
        styleImage12 = (CircleImageView) findViewById(R.id.style_12);
        styleImage13 = (CircleImageView) findViewById(R.id.style_13);
        styleImage14 = (CircleImageView) findViewById(R.id.style_14);
        styleImage15 = (CircleImageView) findViewById(R.id.style_15);
        styleImage16 = (CircleImageView) findViewById(R.id.style_16);
        styleImage17 = (CircleImageView) findViewById(R.id.style_17);
        styleImage18 = (CircleImageView) findViewById(R.id.style_18);
        styleImage19 = (CircleImageView) findViewById(R.id.style_19);
        styleImage1.setOnClickListener(this);
        styleImage2.setOnClickListener(this);
        styleImage3.setOnClickListener(this);
        styleImage4.setOnClickListener(this);
        styleImage5.setOnClickListener(this);
        styleImage6.setOnClickListener(this);
        styleImage7.setOnClickListener(this);
        styleImage8.setOnClickListener(this);
        styleImage9.setOnClickListener(this);
        styleImage10.setOnClickListener(this);
        styleImage11.setOnClickListener(this);
        styleImage12.setOnClickListener(this);
        styleImage13.setOnClickListener(this);
        styleImage14.setOnClickListener(this);
        styleImage15.setOnClickListener(this);
        styleImage16.setOnClickListener(this);
        styleImage17.setOnClickListener(this);
        styleImage18.setOnClickListener(this);
        styleImage19.setOnClickListener(this);
        alphaSeekBar = (VerticalSeekBar) findViewById(R.id.seekBar_alpha);
        alphaSeekBar.setOnSeekBarChangeListener(alphaListener);
        // Created here so it exists before any task calls show or dismiss. Because it cannot be
        // cancelled, the screen stays blocked until a task or callback dismisses it.
        progressDialog = new Dialog(PrismaActivity.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
        // Inherited from MainActivity; it is called last, after all views are bound.
        loadBanner();
    }
}
