/*
 * Turns the photos a user picks into a slideshow video by recording the screen while each slide
 * animates. onCreate measures the display, configures and prepares a MediaRecorder that writes an
 * MPEG-4 file, and launches the photo picker. onActivityResult then asks for screen-capture
 * consent, mirrors the screen into the recorder's surface through a virtual display, and starts
 * showSlideshow. showSlideshow shows one image, animates it and reschedules itself every 3000 ms
 * until the list runs out, then stops the recorder and shows the saved dialog, or just finishes
 * when nothing was recorded. The recording and idle flags are shared with onPause, which stops the
 * recording and deletes the file, and with onBackPressed, which ignores back while recording.
 */
package com.selrirex.mountainsdualframes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.werb.pickphotoview.PickPhotoView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * MediaProjection and VirtualDisplay need API 21, so the whole class declares Lollipop as its
 * target.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CreateAlbum extends Activity {

    AnimatorSet slideAnimator;
    Intent resultData;
    /**
     * Display size in pixels, read in onCreate; it sets the recorder's video size and, through
     * screenWidth and screenHeight, the virtual display's size.
     */
    Point screenSize;
    LinearLayout layoutContainer;
    /**
     * These defaults are static and are overwritten in onCreate from screenSize before
     * createVirtualDisplay can run.
     */
    private static int screenWidth = 1024;
    private static int screenHeight = 768;

    private MediaRecorder mediaRecorder;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    /**
     * Density from the default display's metrics, passed to the virtual display so the mirror
     * renders at the screen's own density.
     */
    private int screenDensityDpi;

    ArrayList<String> imagePaths = null;
    private ImageView slideImageView;
    private int initialIndex;
    private int maxIndex;
    /**
     * Index of the next image to show: showSlideshow reads it, increments it after each slide and
     * resets it to 0 when the list is used up.
     */
    private int slideIndex = 0;
    /**
     * recording is set just before the recorder starts and cleared when it is stopped or fails to
     * start; idle holds the opposite value and gates onBackPressed.
     */
    boolean recording = false;
    boolean idle = true;
    private MediaRecorder spareRecorder = null;

    /**
     * Set by getOutputPath; onPause deletes the file at this path when a recording is interrupted.
     */
    String outputPath = "";
    int resultCode;

    /**
     * Shows where the video can be found, with the two screen names in bold; pressing Ok closes
     * the activity, which ends a successful run.
     */
    private void showSavedDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CreateAlbum.this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog, null);
        TextView textview = (TextView)dialogView.findViewById(R.id.textView);

        Spanned message;

        // Both branches build the same text and differ only in spacing; Html.fromHtml turns each
        // <b> tag into a bold span that is appended to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpannableStringBuilder cs = new SpannableStringBuilder();
            cs.append("Video saved. You may access your saved video from the ");
            Spanned boldBegin = Html.fromHtml("<b>Video Album</b>");
            Spanned boldEnd = Html.fromHtml("<b>Main Screen</b>");
            cs.append(boldBegin);
            cs.append(" from ");
            cs.append(boldEnd);

            message = cs;
        } else {
            SpannableStringBuilder cs = new SpannableStringBuilder();

            cs.append("Video saved. You may access your saved video from the  ").append(" ");
            cs.append(Html.fromHtml(" <b>Video Album</b>"));
            cs.append(Html.fromHtml(" from <b>Main Screen</b>"));

            message = cs;

        }
        textview.setText(message);
        dialogBuilder.setView(dialogView).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // Create the dialog object
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

    }

    /**
     * mediaProjection starts as null, so on the first call this only requests capture consent with
     * request code 1, and onActivityResult then creates the display and starts the recorder
     * itself.
     */
    private void startRecording() {

        if (mediaProjection == null) {
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
            return;
        }
        virtualDisplay = createVirtualDisplay();
        mediaRecorder.start();
    }

    /**
     * Releasing the mirror stops it feeding the recorder surface; before a display exists this
     * does nothing.
     */
    private void releaseVirtualDisplay() {
        if (virtualDisplay == null) {
            return;
        }
        virtualDisplay.release();
    }

    /**
     * Mirrors the screen at screenWidth x screenHeight and screenDensityDpi into the recorder's
     * input surface, so whatever the activity draws is encoded. It needs mediaProjection set and
     * the recorder already prepared, because a SURFACE-source recorder has no surface until
     * prepare.
     */
    private VirtualDisplay createVirtualDisplay() {
        return mediaProjection.createVirtualDisplay("MainActivity", screenWidth, screenHeight, screenDensityDpi, 16 /*VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR*/, mediaRecorder.getSurface(), null, null);
    }

    /**
     * prepare must follow configureRecorder and come before start; if it throws, the activity
     * closes because nothing could be recorded.
     */
    private void prepareRecorder() {
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Runs only while no recorder exists. The setters follow MediaRecorder's required order:
     * source, then output format, then encoder settings and output file. 8136000 bits/s is about
     * 8.1 Mbit/s at 60 frames per second, at the full display size.
     */
    private void configureRecorder() {
        if (mediaRecorder == null) {

            mediaRecorder = new MediaRecorder();
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoEncodingBitRate(8136000);
            mediaRecorder.setVideoFrameRate(60);
            mediaRecorder.setVideoSize(screenSize.x, screenSize.y);
            mediaRecorder.setOutputFile(getOutputPath());

        }
    }

    /**
     * Builds Pictures/MountainRecordings under external storage and creates the folder if it is
     * missing; mkdir creates only that last level. On success it stores the path in outputPath and
     * returns it, such as .../MountainRecordings/Mountain_<timestamp>.mp4. If storage is not
     * mounted or mkdir fails, it shows a toast and returns null.
     */
    public String getOutputPath() {
        final String directory = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "MountainRecordings";
        String message = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            message = "Failed to get External Storage";
        } else {
            final File folder = new File(directory);
            boolean success = true;
            if (!folder.exists()) {
                success = folder.mkdir();
            }
            if (success) {
                String filename = "Mountain_" + getTimestamp() + ".mp4";
                outputPath = directory + File.separator + filename;
                return outputPath;
            } else {
                message = "Failed to create Recordings directory";
            }
        }

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        return null;

    }

    /**
     * Slide 0 fades to 30% alpha and back. Slides 1 to 4 fade in while moving back from a quarter
     * of the view's size off their place. Slides 5 to 9 fade out, and 6 to 9 also drift a quarter
     * away. images needs an entry at slideIndex, so it must not be empty.
     */
    public void showSlideshow(final ArrayList<String> images) {


        slideImageView.setImageURI(Uri.parse(images.get(slideIndex)));


        Animation slowZoomIn = AnimationUtils.loadAnimation(CreateAlbum.this, R.anim.zoomin);
        Animation slowZoomOut = AnimationUtils.loadAnimation(CreateAlbum.this, R.anim.zoomout);

        ObjectAnimator spin = ObjectAnimator.ofFloat(slideImageView, "rotationX", 0f, 360f);
        ObjectAnimator rotateYAnimation = ObjectAnimator.ofFloat(slideImageView, "rotation", 0f, 360f);

        final AnimatorSet finalSet = new AnimatorSet();
        // Each slide gets a set of its own, so no slide replays the animators of earlier ones.
        slideAnimator = new AnimatorSet();
        slideAnimator.setDuration(3000);

        // The first slide loops a 2000 ms fade out and a 2000 ms fade in for as long as it stays
        // on screen, because the end listener restarts the same set until the next slide.
        if (slideIndex == 0) {

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(slideImageView, "alpha", 1f, 0.3f);
            objectAnimator.setDuration(2000);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(slideImageView, "alpha", 0.3f, 1f);
            fadeIn.setDuration(2000);
            finalSet.play(fadeIn).after(objectAnimator);
            finalSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (slideIndex == 1) {
                        finalSet.start();
                    }
                }
            });

        } else if (slideIndex == 1) {

            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(slideImageView, "alpha", 0f, 1f);

            // Example: on a view 800 px high this starts 200 px below its place (integer division)
            // and moves up to 0 while fading in.
            ObjectAnimator moveUpReverse = ObjectAnimator.ofFloat(slideImageView, "translationY", slideImageView.getHeight() / 4, 0);
            // Slides 1 to 9 each get a new slideAnimator with a 3000 ms duration to match the
            // delay between slides.
            slideAnimator.playTogether(fadeIn, moveUpReverse);

        } else if (slideIndex == 2) {
            slowZoomOut.cancel();
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(slideImageView, "alpha", 0f, 1f);

            ObjectAnimator moveDownReverse = ObjectAnimator.ofFloat(slideImageView, "translationY", -slideImageView.getHeight() / 4, 0);
            slideAnimator.playTogether(fadeIn, moveDownReverse);

        } else if (slideIndex == 3) {
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(slideImageView, "alpha", 0f, 1f);

            // Slides 3 and 4 do the same horizontally, starting a quarter width to the left (3) or
            // to the right (4).
            ObjectAnimator moveRightReverse = ObjectAnimator.ofFloat(slideImageView, "translationX", -slideImageView.getWidth() / 4, 0);
            slideAnimator.playTogether(fadeIn, moveRightReverse);

        } else if (slideIndex == 4) {
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(slideImageView, "alpha", 0f, 1f);

            ObjectAnimator moveLeftReverse = ObjectAnimator.ofFloat(slideImageView, "translationX", slideImageView.getWidth() / 4, 0);
            slideAnimator.playTogether(fadeIn, moveLeftReverse);


        } else if (slideIndex == 5) {

            // Over the 3000 ms duration the image fades out fully, just as the next slide replaces
            // it.
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(slideImageView, "alpha", 1f, 0f);

            slideAnimator.playTogether(fadeOut);


        } else if (slideIndex == 6) {
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(slideImageView, "alpha", 1f, 0f);

            ObjectAnimator moveDown = ObjectAnimator.ofFloat(slideImageView, "translationY", 0, slideImageView.getHeight() / 4);
            slideAnimator.playTogether(fadeOut, moveDown);

        } else if (slideIndex == 7) {

            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(slideImageView, "alpha", 1f, 0f);
            ObjectAnimator moveLeftReverse = ObjectAnimator.ofFloat(slideImageView, "translationX", 0, -slideImageView.getWidth() / 4);
            slideAnimator.playTogether(fadeOut, moveLeftReverse);

        } else if (slideIndex == 8) {

            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(slideImageView, "alpha", 1f, 0f);

            ObjectAnimator moveRightReverse = ObjectAnimator.ofFloat(slideImageView, "translationX", 0, slideImageView.getWidth() / 4);
            slideAnimator.playTogether(fadeOut, moveRightReverse);

        } else if (slideIndex == 9) {

            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(slideImageView, "alpha", 1f, 0f);
            ObjectAnimator moveUpReverse = ObjectAnimator.ofFloat(slideImageView, "translationY", 0, -slideImageView.getHeight() / 4);
            slideAnimator.playTogether(fadeOut, moveUpReverse);

        }


        // Slides past the tenth get no animation
        if (slideIndex == 0) {
            finalSet.start();
        } else if (slideIndex <= 9) {
            slideAnimator.start();
        }

        // Incremented before the runnable is posted, so when it runs, slideIndex already names the
        // next image.
        slideIndex++;

        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                try {

                    // Ends after the last image. Example: with 3 images the slides show at 0, 3000
                    // and 6000 ms; at 9000 ms slideIndex is 3, which is greater than 2, so the run
                    // ends and the video lasts about 9 s.
                    if (slideIndex > images.size() - 1) {
                        slideIndex = 0;
                        rotateYAnimation.cancel();
                        // stop finalises the MP4 file. reset and release free the recorder, which
                        // cannot be used again, so the fields are cleared and the projection is
                        // stopped before the saved dialog appears.
                        if (recording) {
                            mediaRecorder.stop();
                            mediaRecorder.reset();
                            mediaRecorder.release();

                            releaseVirtualDisplay();
                            mediaProjection.stop();
                            mediaProjection = null;
                            mediaRecorder = null;
                            recording = false;
                            idle = true;
                            showSavedDialog();
                        } else {
                            // Nothing was recorded, because capture was refused or failed to
                            // start, so the prepared recorder is only released and the activity
                            // closes without the dialog.
                            if (mediaRecorder != null) {
                                mediaRecorder.release();
                            }
                            mediaProjection = null;
                            mediaRecorder = null;
                            recording = false;
                            idle = true;
                            finish();
                        }
                    } else {
                        showSlideshow(images);
                    }

                } catch (Exception e) {

                    // An exception here is only logged, and because nothing reposts the runnable,
                    // the slideshow stops at that slide.
                    e.printStackTrace();
                }
            }

        };

        final int delay = 3000; //milliseconds

        // The Handler is created on the main thread, so each later slide also runs there and can
        // change the views.
        handler.postDelayed(r, delay);


    }

    /**
     * Local time to the second in the pattern yyyy-MM-dd_HH-mm-ss, used to build the output file
     * name.
     */
    public String getTimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        Date now = new Date();
        String strDate = dateFormat.format(now);
        return strDate;
    }

    /**
     * Handles three cases: the picker's result, a granted screen-capture request (code 1 with
     * RESULT_OK), and any other result, such as a refused capture request, which plays the
     * slideshow without recording.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Result of the photo picker
        if (requestCode == PickPhotoView.PICK_PHOTO_DATA) {


            // With no result intent there is nothing to show, so the activity closes.
            if (data != null) {
                imagePaths = null;
                imagePaths = (ArrayList<String>) data.getSerializableExtra(PickPhotoView.INTENT_IMG_LIST_SELECT);

                if (imagePaths.size() < 1) {
                    Toast.makeText(getApplicationContext(), "Please select atleast 1 image", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                startRecording();
            } else {
                finish();
            }

        } else if (requestCode == 1 && resultCode == RESULT_OK) {

            // Kept in fields because the delayed runnable reads them after this method has
            // returned.
            this.resultCode = resultCode;
            resultData = data;

            final Runnable r = new Runnable() {
                public void run() {
                    try {
                        // recording is set before the start so that the catch below can reset it
                        // if any step throws.
                        recording = true;
                        idle = false;
                        mediaProjection = projectionManager.getMediaProjection(CreateAlbum.this.resultCode, resultData);
                        virtualDisplay = createVirtualDisplay();
                        mediaRecorder.start();

                        showSlideshow(imagePaths);


                    } catch (Exception e) {

                        e.printStackTrace();
                        // Without a recording the slideshow still plays, as when capture is refused.
                        recording = false;
                        idle = true;
                        showSlideshow(imagePaths);
                    }
                }

            };

            // The capture starts 500 ms later on the main thread.
            final Handler handler = new Handler();
            final int delay = 500; //milliseconds

            handler.postDelayed(r, delay);
        } else {
            recording = false;
            showSlideshow(imagePaths);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while recording, so the video cannot be cut short this way; once idle,
        // the unused recorder is released and the activity closes.
        if (idle == false) {
            return;
        }

        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaProjection = null;
        mediaRecorder = null;

        finish();

    }

    /**
     * Makes the window fullscreen, reads the display density and size, then configures and
     * prepares the recorder before any capture. It gets the projection service and launches the
     * picker, limited to 10 photos in 3 columns, with the camera and without GIFs. The flow
     * continues in onActivityResult.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.create_album);

        layoutContainer = (LinearLayout) findViewById(R.id.lvear);
        slideImageView = (ImageView) findViewById(R.id.imageView);
        // An empty placeholder set; showSlideshow replaces it for each slide.
        slideAnimator = new AnimatorSet();
        slideAnimator.setDuration(3000);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenDensityDpi = metrics.densityDpi;

        final Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        // Copied into the static fields that createVirtualDisplay uses, so the mirror and the
        // recorder's video size match.
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
        configureRecorder();
        prepareRecorder();
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

        initialIndex = 0;
        maxIndex = 3;

        new PickPhotoView.Builder(this).setPickPhotoSize(10).setShowCamera(true).setLightStatusBar(true).setSpanCount(3).setClickSelectable(true).setShowGif(false).start();


    }

    /**
     * Stops a projection that is still held when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    /**
     * Leaving the screen mid-recording stops everything as the end of the slideshow does, then
     * deletes the partial file at outputPath, so no unfinished video is kept.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recording) {
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            releaseVirtualDisplay();
            mediaProjection.stop();
            mediaProjection = null;
            mediaRecorder = null;
            recording = false;
            idle = true;

            File file = new File(outputPath);
            if (file.exists()) {
                if (file.delete()) {
                    System.out.println("file Deleted :" + outputPath);
                } else {
                    System.out.println("file not Deleted :" + outputPath);
                }
            }
        }


    }


    @Override
    public void onStart() {
        super.onStart();

    }
}
