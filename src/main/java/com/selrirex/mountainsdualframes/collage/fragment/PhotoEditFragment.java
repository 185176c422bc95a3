/*
 * Base fragment for editing a collage PhotoView, reacting to its touch callbacks and to actions
 * from three dialogs built in onCreate. Selecting an entity stores the view and entity and opens
 * the edit dialog; a later applyImage loads the chosen image into that entity and clears it. Most
 * dialog actions clear pendingEntity so a later image cannot land on an entity that is no longer
 * selected. The dialogs are used by the callbacks without null checks, so onCreate must have run
 * before any of them fire.
 */
package com.selrirex.mountainsdualframes.collage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.collage.listener.ColorChangeListener;
import com.selrirex.mountainsdualframes.collage.multitouch.controller.ImageEntity;
import com.selrirex.mountainsdualframes.collage.multitouch.controller.MultiTouchEntity;
import com.selrirex.mountainsdualframes.collage.multitouch.custom.PhotoView;
import com.selrirex.mountainsdualframes.collage.multitouch.custom.PhotoViewListener;
import com.selrirex.mountainsdualframes.collage.utils.DialogFactory;

public class PhotoEditFragment extends BaseFragment implements PhotoViewListener,
        DialogFactory.OnDialogActionListener, DialogFactory.OnDialogDismissListener {

    protected PhotoView photoView;
    /**
     * Set by onEntitySelected, used once by applyImage, and cleared by the dialog actions.
     */
    protected ImageEntity pendingEntity = null;

    protected Dialog settingsDialog;
    protected Dialog editDialog;
    protected Dialog pickDialog;

    /**
     * Stays null unless the activity passed to onAttach implements ColorChangeListener.
     */
    protected ColorChangeListener callback;


    @Override
    public void onScaleChanged(float scale) {

    }

    @Override
    public void onRotationChanged(float angle) {

    }

    @Override
    public void onBackgroundDoubleClick() {
        Toast.makeText(hostActivity, "Double click background", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEntitySelected(PhotoView photoView, MultiTouchEntity selectedPhoto) {
        if (!isActivityAlive()) {
            return;
        }
        this.photoView = photoView;
        // The cast requires every selectable entity to be an ImageEntity.
        this.pendingEntity = (ImageEntity) selectedPhoto;
        editDialog.show();
    }

    @Override
    protected void applyImage(Uri uri) {
        // The base class handles the URI first; the image is then loaded into the entity chosen
        // earlier, if any.
        super.applyImage(uri);
        if (pendingEntity != null) {
            pendingEntity.loadImage(getActivity(), uri);
            if (photoView != null) {
                photoView.invalidate();
            }
            // Cleared so a second applyImage cannot reload into the same entity.
            pendingEntity = null;
        }
    }

    @Override
    public void openGalleryAndClear() {
        pendingEntity = null;
        pickDialog.dismiss();
        openGallery();
    }

    @Override
    public void showSettingsDialog() {
        pendingEntity = null;
        // Each open photo dialog is closed before the settings dialog is shown.
        if (pickDialog.isShowing()) {
            pickDialog.dismiss();
        }
        if (editDialog.isShowing()) {
            editDialog.dismiss();
        }
        settingsDialog.show();
    }

    @Override
    public void dismissPickDialog() {
        pickDialog.dismiss();
    }

    @Override
    public void dismissDialogs() {
        if (pickDialog.isShowing()) {
            pickDialog.dismiss();
        }
        if (editDialog.isShowing()) {
            editDialog.dismiss();
        }
    }

    @Override
    public void clearPending() {
        pendingEntity = null;
    }

    @Override
    public void resetSelection() {
        // Does nothing after the activity is gone, so no dialog is touched then.
        if (!isActivityAlive()) {
            return;
        }
        pendingEntity = null;
        resetPhoto();
        if (pickDialog.isShowing()) {
            pickDialog.dismiss();
        }
        if (editDialog.isShowing()) {
            editDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ColorChangeListener) {
            this.callback = (ColorChangeListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pick and edit dialogs come from the same factory call and differ only in the mode
        // number passed.
        pickDialog = DialogFactory.createPhotoDialog(getActivity(), this, 0, false);

        // create edit dialog
        editDialog = DialogFactory.createPhotoDialog(getActivity(), this, 2, false);

        settingsDialog = DialogFactory.createSettingsDialog(getActivity(), this, false);
    }



    public void onColorChanged(int color) {

    }

    /**
     * Despite its name, this replaces the content frame with a ColorChooserFragment and adds it to
     * the back stack; it does nothing without a live activity.
     */
    private void openGallery(){
        if (!isActivityAlive()) {
            return;
        }
        Fragment fragment = new ColorChooserFragment();
        FragmentManager fragmentManager = hostActivity.getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
