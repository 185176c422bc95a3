/*
 * Keeps two matrices for the same picture, plus copies of their starting values. Each move
 * rebuilds both from those copies with the current zoom and offset, so error does not build up
 * across events.
 */
package norvania.photoeditor.view;

import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Turns drags and pinches into changes of a picture's matrix (and of a second matrix for the same
 * picture drawn larger by scale). Panning can be limited to one axis and to an offset from where
 * the picture started; zoom stays between 1 and 4.
 */
public class MultiTouchHandler {
	private final Matrix matrix = new Matrix();
	private final Matrix scaleMatrix = new Matrix();
	private final Matrix startMatrix = new Matrix();
	private final Matrix startScaleMatrix = new Matrix();
	private float scale = 1f;
	private boolean translateX = true, translateY = true;
	/**
	 * Holds the largest absolute offset allowed on each axis.
	 */
	private float maxPositionOffset = Float.MAX_VALUE;
	private float offsetX, offsetY, zoom = 1f;
	private float lastX, lastY, lastSpread;

	/**
	 * Copies both matrices in and makes them the new base, and zoom and offset restart from it.
	 */
	public void setMatrices(Matrix matrix, Matrix scaleMatrix) {
		this.matrix.set(matrix);
		this.scaleMatrix.set(scaleMatrix);
		startMatrix.set(matrix);
		startScaleMatrix.set(scaleMatrix);
		offsetX = offsetY = 0;
		zoom = 1f;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setEnableRotation(boolean enable) {
	}

	public void setEnableFlip(boolean enable) {
	}

	public void setEnableTranslateX(boolean enable) {
		translateX = enable;
	}

	public void setEnableTranslateY(boolean enable) {
		translateY = enable;
	}

	public void setMaxPositionOffset(float offset) {
		maxPositionOffset = offset;
	}

	public Matrix getMatrix() {
		// Returns the live field, which later touches keep changing.
		return matrix;
	}

	public Matrix getScaleMatrix() {
		return scaleMatrix;
	}

	public void touch(MotionEvent event) {
		int pointers = event.getPointerCount();
		// Every event, including down and up, updates lastX, lastY and lastSpread, so the first
		// move is measured from where the finger went down.
		float x = event.getX(0), y = event.getY(0);
		float spread = pointers > 1 ? (float) Math.hypot(event.getX(1) - x, event.getY(1) - y) : 0;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (pointers > 1 && lastSpread > 0) {
					// zoom is multiplied by the change in finger spread and clamped to 1 to 4.
					zoom = Math.max(1f, Math.min(4f, zoom * spread / lastSpread));
				} else if (pointers == 1) {
					// A disabled axis adds nothing. Example with a max offset of 50: an offset of
					// 40 plus a 20 px drag gives 60, which is clamped to 50.
					offsetX = clamp(offsetX + (translateX ? x - lastX : 0));
					offsetY = clamp(offsetY + (translateY ? y - lastY : 0));
				}
				apply();
				break;
			default:
				break;
		}
		lastX = x;
		lastY = y;
		lastSpread = spread;
	}

	private float clamp(float offset) {
		return Math.max(-maxPositionOffset, Math.min(maxPositionOffset, offset));
	}

	private void apply() {
		matrix.set(startMatrix);
		// Scaling is about the origin, and the offset is then added in screen pixels.
		matrix.postScale(zoom, zoom);
		matrix.postTranslate(offsetX, offsetY);
		scaleMatrix.set(startScaleMatrix);
		scaleMatrix.postScale(zoom, zoom);
		// The second matrix moves by the offset times scale, so an offset of 10 with scale 2 moves
		// it by 20.
		scaleMatrix.postTranslate(offsetX * scale, offsetY * scale);
	}
}
