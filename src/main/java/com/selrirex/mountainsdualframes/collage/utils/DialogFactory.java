/*
 * Builds two AlertDialogs for the collage editor and routes their events to a listener supplied by
 * the caller. The photo dialog offers a list of five actions and calls one listener method per
 * row, and it calls clearPending when cancelled. The settings dialog holds a seek bar, and every
 * change of the bar is passed on as a spacing value. Both dialogs are set to be cancelled by a
 * touch outside them.
 */
package com.selrirex.mountainsdualframes.collage.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.SeekBar;

/** The collage editor's dialogs for a chosen photo and for the frame's settings. */
public class DialogFactory {

    public interface OnDialogActionListener {
        void openGalleryAndClear();

        void showSettingsDialog();

        void resetSelection();

        void onScaleChanged(float scale);
    }

    public interface OnDialogDismissListener {
        void dismissPickDialog();

        void dismissDialogs();

        void clearPending();
    }

    /**
     * Actions on a photo or sticker: replace it (mode 0, "Replace"; mode 2, "Edit"), remove it,
     * reset the view, change the background colour or open the settings.
     */
    public static <T extends OnDialogActionListener & OnDialogDismissListener> Dialog createPhotoDialog(
            Activity activity, final T listener, int mode, boolean cancelable) {
        // Only mode 2 changes the first label; any other mode shows "Replace".
        String[] actions = {mode == 2 ? "Edit" : "Replace", "Remove", "Reset", "Background colour", "Settings"};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Rows map by index: 0 calls dismissPickDialog, 1 dismissDialogs, 2
                        // resetSelection, 3 openGalleryAndClear and 4 showSettingsDialog.
                        if (which == 0) {
                            listener.dismissPickDialog();
                        } else if (which == 1) {
                            listener.dismissDialogs();
                        } else if (which == 2) {
                            listener.resetSelection();
                        } else if (which == 3) {
                            listener.openGalleryAndClear();
                        } else {
                            listener.showSettingsDialog();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // Runs when the dialog is cancelled, as by back or an outside touch, but
                        // not when a row is picked.
                        listener.clearPending();
                    }
                })
                .create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /** The spacing between the slots, 0 to 60 pixels. */
    public static Dialog createSettingsDialog(Activity activity, final OnDialogActionListener listener, boolean cancelable) {
        SeekBar spacing = new SeekBar(activity);
        // Progress runs from 0 to 60 and starts at 0.
        spacing.setMax(60);
        spacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called for drags and for programmatic changes alike, with the int progress
                // widened to the float the listener takes.
                listener.onScaleChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Spacing").setView(spacing)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
