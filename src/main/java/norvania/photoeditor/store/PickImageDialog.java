/*
 * create builds a dialog from dialog_pick_image and wires its two buttons. The gallery button
 * calls onGalleryCancelled and the camera button calls onCameraCancelled; onFrameImagePicked is
 * not called here.
 */
package norvania.photoeditor.store;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.selrirex.mountainsdualframes.R;

/** The dialog that offers where a slot's photo comes from: the gallery or the camera. */
public class PickImageDialog {

	public interface OnImagePickListener {
		void onGalleryCancelled();

		void onCameraCancelled();

		void onFrameImagePicked(Uri uri);
	}

	public static Dialog create(Activity activity, final OnImagePickListener listener, boolean cancelable) {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.dialog_pick_image);
		// cancelable controls the back key, and touching outside the dialog cancels it.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(true);
		// Neither click dismisses the dialog; the listener has to do that if wanted.
		dialog.findViewById(R.id.dialog_img_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onGalleryCancelled();
			}
		});
		dialog.findViewById(R.id.dialog_img_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCameraCancelled();
			}
		});
		return dialog;
	}
}
