/*
 * Builds a dialog with a colour palette above an OK button. The color field holds the colour that
 * OK reports. It starts as the constructor's value or the one given to setColor, and is replaced
 * by each colour the palette reports, which is also passed on as a preview. The listener may be
 * set at any time or left null, because both callbacks check it when they fire.
 */
package norvania.photoeditor.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selrirex.mountainsdualframes.collage.listener.ColorChooserListener;
import com.selrirex.mountainsdualframes.collage.utils.custom.ColorChooserView;

/** A colour palette in a dialog: touching it previews the colour, OK chooses it. */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void onColorPreview(int color);

		void onColorSelected(int color);
	}

	private OnColorChangedListener listener;
	private int color;

	public ColorPickerDialog(Context context, int color) {
		super(context);
		this.color = color;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ColorChooserView palette = new ColorChooserView(context, null);
		palette.setListener(new ColorChooserListener() {
			@Override
			public void showOriginalColor(int picked) {
				ColorPickerDialog.this.color = picked;
				if (listener != null) {
					listener.onColorPreview(picked);
				}
			}
		});
		// The palette is 600 raw pixels tall, not scaled by density.
		layout.addView(palette, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Reports the held colour; if the palette was never touched, this is the
					// starting colour.
					listener.onColorSelected(ColorPickerDialog.this.color);
				}
				// The dialog is dismissed whether or not a listener is set.
				dismiss();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
