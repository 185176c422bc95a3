package com.selrirex.mountainsdualframes;

/**
 * The double-frame editor: PreEditorActivity's two-photo editor on the frames d_1 to d_20, the
 * one DualFrames picked.
 */
public class DualEditorActivity extends PreEditorActivity {

	@Override
	protected int frameNumber() {
		return AppUtils.dualFrame;
	}

	@Override
	protected String frameFamily() {
		return "d_";
	}
}
