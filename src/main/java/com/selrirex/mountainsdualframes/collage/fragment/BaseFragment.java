/*
 * Shared base for the collage screens. It keeps the host activity from onAttach, sets the
 * action-bar title when the host is an AppCompatActivity, and starts the picking flows. Each flow
 * goes out through startActivityForResult with one of six request codes and comes back in
 * onActivityResult, which dispatches on that code. Gallery and camera photos go to a
 * PickImageDialog listener or to applyImage, and edits go to applyImage. Backgrounds go to
 * onBackgroundImagePicked, while stickers and rendered texts become ImageEntity objects in the
 * shared CollageState list. applyImage and onBackgroundImagePicked are empty hooks here.
 */
package com.selrirex.mountainsdualframes.collage.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextPaint;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.collage.activity.AddTextItemActivity;
import com.selrirex.mountainsdualframes.collage.activity.DownloadedPackageActivity;
import com.selrirex.mountainsdualframes.collage.multitouch.controller.ImageEntity;
import com.selrirex.mountainsdualframes.collage.utils.CollageState;
import com.selrirex.mountainsdualframes.collage.utils.FontUtils;

import norvania.photoeditor.store.PickImageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Base of the collage fragments: the host activity and its title, and the picking of photos,
 * backgrounds, stickers and texts, whose results come back through onActivityResult.
 */
public class BaseFragment extends Fragment {

    /**
     * Request codes that onActivityResult tells apart; each flow needs its own code so its result
     * reaches the right branch.
     */
    static final int REQUEST_GALLERY = 901, REQUEST_CAMERA = 902, REQUEST_BACKGROUND = 903,
            REQUEST_STICKER = 904, REQUEST_TEXT = 905, REQUEST_EDIT = 906;

    protected Activity hostActivity;
    /**
     * Set only by pickFromCamera. The camera result is read from this file, not from the returned
     * Intent.
     */
    private File cameraFile;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    /**
     * True only while the host is set, not finishing, not destroyed, and the fragment is added.
     */
    protected boolean isActivityAlive() {
        return hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed() && isAdded();
    }

    protected void setTitle(String title) {
        // The title is dropped without notice when the host is not an AppCompatActivity or has no
        // support action bar.
        ActionBar actionBar = hostActivity instanceof AppCompatActivity ? ((AppCompatActivity) hostActivity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void pickFromGallery() {
        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null), REQUEST_GALLERY);
    }

    public void pickFromCamera() {
        // A time-stamped name in the app's external Pictures directory gives each capture a new
        // file. The authority must match the FileProvider declared for the app, and the write
        // grant lets the camera app write through the content Uri.
        cameraFile = new File(hostActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "collage_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(hostActivity, "com.selrirex.mountainsdualframes.fileprovider", cameraFile);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
    }

    /** A photo chosen again for the slot or sticker being edited. */
    protected void applyImage(Uri uri) {
    }

    /** A picture chosen for the collage's background. */
    protected void onBackgroundImagePicked(Uri uri) {
    }

    /** Opens the photo in an editor; the edited photo comes back through applyImage. */
    protected void openImageEditor(Uri uri) {
        // The read grant lets the editing app open the Uri; its result comes back under
        // REQUEST_EDIT.
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(edit, null), REQUEST_EDIT);
    }

    /** Takes the stickers and texts off the collage. */
    protected void resetPhoto() {
        // Clearing the shared list removes every sticker and text entity; photoView is then
        // redrawn so they disappear at once.
        CollageState.getInstance().getImageEntities().clear();
        if (getView() != null) {
            getView().findViewById(R.id.photoView).invalidate();
        }
    }

    /** Offers what can be added: a photo, a sticker, a text or a background picture. */
    public void showAddDialog() {
        // onClick relies on this order through its which index: 0 photo, 1 sticker, 2 text, 3
        // background.
        String[] choices = {"Photo", "Sticker", "Text", "Background picture"};
        new AlertDialog.Builder(hostActivity).setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    pickFromGallery();
                } else if (which == 2) {
                    startActivityForResult(new Intent(hostActivity, AddTextItemActivity.class), REQUEST_TEXT);
                } else {
                    // Indices 1 and 3 share the package picker. packageType tells it which kind to
                    // list, and the matching request code routes its answer.
                    startActivityForResult(new Intent(hostActivity, DownloadedPackageActivity.class)
                            .putExtra("packageType", which == 1 ? "sticker" : "background"), which == 1 ? REQUEST_STICKER : REQUEST_BACKGROUND);
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is only read on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GALLERY || requestCode == REQUEST_CAMERA) {
            // Camera results come from cameraFile; gallery results come from the returned Uri.
            Uri picked = requestCode == REQUEST_CAMERA ? Uri.fromFile(cameraFile) : data.getData();
            // A subclass that implements the PickImageDialog listener takes the new photo as a
            // frame image; any other fragment gets it through applyImage.
            if (this instanceof PickImageDialog.OnImagePickListener) {
                ((PickImageDialog.OnImagePickListener) this).onFrameImagePicked(picked);
            } else {
                applyImage(picked);
            }
        } else if (requestCode == REQUEST_EDIT) {
            applyImage(data.getData());
        } else if (requestCode == REQUEST_BACKGROUND || requestCode == REQUEST_STICKER) {
            // The package picker returns file paths under selectedImages, and the loop condition
            // treats a missing list as empty. Several picked backgrounds each reach the hook, in
            // order.
            ArrayList<String> paths = data.getStringArrayListExtra("selectedImages");
            for (int i = 0; paths != null && i < paths.size(); i++) {
                Uri uri = Uri.fromFile(new File(paths.get(i)));
                if (requestCode == REQUEST_BACKGROUND) {
                    onBackgroundImagePicked(uri);
                } else {
                    // Sticker entities are added with no bitmap and an identity matrix;
                    // PhotoView.init later loads them and centres them.
                    CollageState.getInstance().getImageEntities().add(new ImageEntity(uri));
                }
            }
        } else if (requestCode == REQUEST_TEXT) {
            // A text is rendered to a PNG first, so texts and stickers are both ImageEntity
            // pictures; black is used when no colour extra is sent.
            Uri text = drawText(data.getStringExtra("content"), data.getIntExtra("color", Color.BLACK), data.getStringExtra("font"));
            if (text != null) {
                CollageState.getInstance().getImageEntities().add(new ImageEntity(text));
            }
        }
    }

    /** Draws the text in its colour and font into a picture file, for the text's entity. */
    private Uri drawText(String content, int color, String font) {
        // Empty or missing text gives null, and the caller then adds no entity.
        if (content == null || content.isEmpty()) {
            return null;
        }
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(64);
        paint.setTypeface(FontUtils.getTypeface(hostActivity, font));
        // The bitmap is 80 pixels tall and as wide as the measured text plus 8; the text is drawn
        // at size 64 from x 4 on a baseline at 64, leaving 16 pixels below for descenders.
        // Example: text measuring 200.3 px gives a 209 by 80 bitmap.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(content)) + 8, 80, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(content, 4, 64, paint);
        // Written to the cache directory under a time-stamped name, so each text gets its own
        // file.
        File file = new File(hostActivity.getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the return value is computed, so the bitmap is recycled whether or not
            // the write worked; only the PNG on disk is kept.
            bitmap.recycle();
        }
    }
}
