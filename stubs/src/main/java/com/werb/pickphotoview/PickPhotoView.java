// Stand-in for the PickPhotoView library: start() opens PickPhotoActivity for request 21793; it
// returns the chosen paths as an ArrayList in the extra "intent_img_list_select".
package com.werb.pickphotoview;

import android.app.Activity;
import android.content.Intent;

public class PickPhotoView {
    public static final int PICK_PHOTO_DATA = 21793;
    public static final String INTENT_IMG_LIST_SELECT = "intent_img_list_select";
    static final String MAX_SIZE = "max_size";

    public static class Builder {
        private final Activity activity;
        private int size = 1;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPickPhotoSize(int size) {
            this.size = size;
            return this;
        }

        /**
         * The stub ignores this and the next four settings, which the library's picker applies.
         */
        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        public Builder setLightStatusBar(boolean light) {
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            return this;
        }

        public Builder setClickSelectable(boolean clickSelectable) {
            return this;
        }

        public Builder setShowGif(boolean showGif) {
            return this;
        }

        public void start() {
            activity.startActivityForResult(new Intent(activity, PickPhotoActivity.class).putExtra(MAX_SIZE, size), PICK_PHOTO_DATA);
        }
    }
}
