/*
 * Builds a photo frame collage by inflating one of nine layouts picked by the "frame" argument and
 * collecting up to four image slots. Each slot gets its bounds once layout completes, and touches
 * are routed to the slot under the finger. The user can pick or edit an image for the selected
 * slot, or set a background image. Slot contents and the background URI are kept in the
 * CollageState singleton: they are written after each pick, edit or cancel, saved in onPause and
 * onDestroyView, restored in onResume, and cleared on detach. The done action renders the
 * container view to a JPEG and passes the file path to the activity's FrameSaveCallback.
 */
package com.selrirex.mountainsdualframes.collage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.collage.frame.FrameEntity;
import com.selrirex.mountainsdualframes.collage.frame.FrameLayoutHelper;
import com.selrirex.mountainsdualframes.collage.frame.FrameTouchListener;
import com.selrirex.mountainsdualframes.collage.listener.FrameSaveCallback;
import com.selrirex.mountainsdualframes.collage.multitouch.custom.PhotoView;
import com.selrirex.mountainsdualframes.collage.utils.BitmapLoader;
import com.selrirex.mountainsdualframes.collage.utils.CollageState;
import com.selrirex.mountainsdualframes.collage.utils.FrameSaver;
import com.selrirex.mountainsdualframes.collage.utils.custom.FrameImageView;
import norvania.photoeditor.store.PickImageDialog;

import java.util.ArrayList;
import java.util.List;

public class CreateFrameFragment extends PhotoEditFragment implements FrameImageView.EditListener, PickImageDialog.OnImagePickListener {

    /**
     * Base prefix only; openGallery appends a millisecond timestamp and ".jpg" to it directly.
     */
    private static final String frameDirectory = Environment.getExternalStorageDirectory().toString().concat("/Android/data/com.selrirex.mountainsdualframes/frame");
    private static final String TAG = CreateFrameFragment.class.getSimpleName();

    private Dialog addImageDialog;
    private View addImageButton;
    private Animation slideInAnimation;

    private FrameLayout frameContainer;
    private View containerView;
    private View backgroundView;

    /**
     * Read from the "frame" argument; values 0 to 8 select layouts frame_1 to frame_9.
     */
    private int frameIndex = 0;
    private FrameLayoutHelper frameLayoutHelper;
    private FrameSaveCallback saveCallback;
    private View frameView;
    /**
     * Slot order comes from the lookup order in setupFrameLayout; position i is also the view's
     * tag and the index into frameLayoutHelper.getImageBounds().
     */
    private List<View> frameImageViews = new ArrayList<>();
    /**
     * The slot hit by the last ACTION_DOWN; picks, scale changes and color changes reset it to
     * null.
     */
    private View selectedFrameView;

    private LayoutInflater inflater;
    private PhotoView framePhotoView;

    /**
     * Shared by every slot view and the photo view, so all touches go through the same selection
     * logic.
     */
    private FrameTouchListener touchListener = new FrameTouchListener() {
        @Override
        public void onTouch(MotionEvent event) {
            // Selection changes only on ACTION_DOWN, so MOVE and UP events of one gesture keep
            // going to the slot where it started, even after the finger leaves it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                selectedFrameView = findTouchedFrame(frameImageViews, event);
            }
            if (selectedFrameView != null) {
                ((FrameImageView)selectedFrameView).handleTouch(event);
            }
        }

        @Override
        public void onDoubleTap(MotionEvent event) {
            // A double tap opens the base class's pick dialog; its result is applied to whatever
            // slot is selected at that time.
            pickDialog.show();
        }
    };

    // Returns the frame image view whose bounds contain the touch point.
    private View findTouchedFrame(List<View> views, MotionEvent event) {
        // Iterates the field rather than the views parameter, and bound i must belong to slot i.
        // The comparisons are strict, so a touch exactly on an edge or in a gap returns null and
        // the rest of that gesture is not forwarded.
        int size = frameImageViews.size();
        for (int i = 0; i < size; i++) {
            RectF imageRect = frameLayoutHelper.getImageBounds().get(i);
            if (event.getX() > imageRect.left && event.getX() < imageRect.right
                    && event.getY() > imageRect.top && event.getY() < imageRect.bottom) {
                return frameImageViews.get(i);
            }
        }
        return null;
    }

    /**
     * Rebuilds the screen from CollageState: photo-view entities first, then the background, then
     * each slot's image or placeholder.
     */
    private void restoreFrames() {
        framePhotoView.setImageEntities(CollageState.getInstance().getImageEntities());
        framePhotoView.init(getActivity());
        if (CollageState.getInstance().getBackgroundUri() != null) {
            BitmapDrawable drawable = BitmapLoader.loadDrawable(hostActivity, CollageState.getInstance().getBackgroundUri());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backgroundView.setBackgroundDrawable(drawable);
            } else {
                backgroundView.setBackground(drawable);
            }
        }
        ArrayList<FrameEntity> frameEntities = CollageState.getInstance().getFrameEntities();
        // Taking the minimum copes with state saved for a different slot count; for example, four
        // saved entities on a two-slot frame restore only the first two.
        int size = Math.min(frameEntities.size(), frameImageViews.size());
        for (int i = 0; i < size; i++) {
            if (frameEntities.get(i) != null) {
                FrameEntity entity = frameEntities.get(i);
                // A slot with no image URI goes back to the add placeholder; otherwise the saved
                // isNewImage flag is passed back to setImage.
                if (entity.getImageUri() != null) {
                    ((FrameImageView) frameImageViews.get(i)).setImage(entity.getImageUri(), entity.isNewImage());
                } else {
                    ((FrameImageView) frameImageViews.get(i)).setStartedImage(R.drawable.ic_add_pink);
                }
            }
        }
    }

    /**
     * Entities are read from the slots before anything is released, so the saved state reflects
     * the images shown just before teardown.
     */
    private void saveFrames() {
        CollageState.getInstance().clearFrameEntities();
        for (View frameImageView : frameImageViews) {
            CollageState.getInstance().addFrameEntity(((FrameImageView) frameImageView).getFrameEntity());
        }
        FrameSaver.releaseBackground(backgroundView);
        framePhotoView.release();
        for (View frameImageView : frameImageViews) {
            ((FrameImageView) frameImageView).release();
        }
    }

    /**
     * Inflated without a parent; it is attached to frameContainer further down.
     */
    private void setupFrameLayout() {
        switch (frameIndex) {
            case 0:
                frameView = inflater.inflate(R.layout.frame_1, null);
                break;
            case 1:
                frameView = inflater.inflate(R.layout.frame_2, null);
                break;
            case 2:
                frameView = inflater.inflate(R.layout.frame_3, null);
                break;
            case 3:
                frameView = inflater.inflate(R.layout.frame_4, null);
                break;
            case 4:
                frameView = inflater.inflate(R.layout.frame_5, null);
                break;
            case 5:
                frameView = inflater.inflate(R.layout.frame_6, null);
                break;
            case 6:
                frameView = inflater.inflate(R.layout.frame_7, null);
                break;
            case 7:
                frameView = inflater.inflate(R.layout.frame_8, null);
                break;
            case 8:
                frameView = inflater.inflate(R.layout.frame_9, null);
                break;
        }

        // Lookup order fixes slot indices: a layout with imageView1 and imageView3 but no
        // imageView2 would make imageView3 slot 1.
        View image1 = frameView.findViewById(R.id.imageView1);
        if (image1 != null) {
            frameImageViews.add(image1);
        }
        View image2 = frameView.findViewById(R.id.imageView2);
        if (image2 != null) {
            frameImageViews.add(image2);
        }
        View image3 = frameView.findViewById(R.id.imageView3);
        if (image3 != null) {
            frameImageViews.add(image3);
        }
        View image4 = frameView.findViewById((R.id.imageView4));
        if (image4 != null) {
            frameImageViews.add(image4);
        }

        frameContainer.addView(frameView);

        frameLayoutHelper = new FrameLayoutHelper(frameView, frameIndex);

        for (int i = 0; i < frameImageViews.size(); i++) {
            final FrameImageView imageView = (FrameImageView) frameImageViews.get(i);
            // The tag stores the slot's index in frameImageViews.
            imageView.setTag(Integer.valueOf(i));
            imageView.setGetImageListener(this);
            imageView.setFrameTouchListener(touchListener);
            // The placeholder is deferred to the first layout pass. The listener removes itself,
            // so it runs only once per slot; the removal method is chosen by API level because
            // removeOnGlobalLayoutListener exists only from Jelly Bean onward.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            imageView.setStartedImage(R.drawable.ic_add_pink);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
            );
        }

        // Bounds depend on the measured frame, so they are computed on the first layout pass. The
        // margins are read from dimension resources, each slot receives its rectangle, the base
        // callback's color is reapplied, and the listener then detaches itself.
        frameView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        float frameContainerMargin = getResources().getDimension(R.dimen.frame_container_margin);
                        float frameMargin = getResources().getDimension(R.dimen.frame_margin);
                        frameLayoutHelper.calculateBounds(frameContainerMargin, frameMargin);
                        for (int i = 0; i < frameImageViews.size(); i++) {
                            FrameImageView imageView = (FrameImageView) frameImageViews.get(i);
                            // Skips slots for which the helper produced no rectangle.
                            if (i < frameLayoutHelper.getImageBounds().size()) {
                                imageView.setImageBound(frameLayoutHelper.getImageBounds().get(i));
                            }
                        }
                        if (callback != null) {
                            onColorChanged(callback.getColor());
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            frameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            frameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
        );
    }

    @Override
    public void onScaleChanged(float scale) {
        // The float scale is truncated to int spacing (2.7 becomes 2), and the recomputed bounds
        // are pushed to the slots by index. Clearing the selection makes the next touch reselect a
        // slot against the new bounds.
        frameLayoutHelper.setSpacing((int) scale);
        for (int i = 0; i < frameImageViews.size(); i++) {
            FrameImageView imageView = (FrameImageView) frameImageViews.get(i);
            imageView.setImageBound(frameLayoutHelper.getImageBounds().get(i));
        }
        selectedFrameView = null;
    }

    @Override
    public void onAddImageRequested(View v) {
        // Dialogs and animations are skipped once the activity is no longer usable.
        if (!isActivityAlive()) {
            return;
        }
        if (this.addImageButton != null) {
            this.addImageButton.startAnimation(this.slideInAnimation);
        }
        addImageDialog.show();
    }

    @Override
    public void onRotationChanged(float rotation) {

    }

    @Override
    public void onColorChanged(int color) {
        // Changing the color clears the selection, so a pending pick cannot land on a stale slot.
        frameView.setBackgroundColor(color);
        selectedFrameView = null;
    }

    @Override
    public void onFrameImagePicked(Uri filePath) {
        if (!isActivityAlive()) {
            return;
        }
        // Only the selected slot receives the image, with the new-image flag set to true. It
        // leaves get-image mode, and CollageState is then rebuilt from all slots so the list order
        // matches the slot order.
        if (selectedFrameView != null) {
            FrameImageView imageView = (FrameImageView) selectedFrameView;
            imageView.setImage(filePath, true);
            imageView.setGetImageMode(false);
            CollageState.getInstance().clearFrameEntities();
            for (View frameImageView : frameImageViews) {
                CollageState.getInstance().addFrameEntity(((FrameImageView) frameImageView).getFrameEntity());
            }
        }
        selectedFrameView = null;
    }

    @Override
    protected void onBackgroundImagePicked(Uri photoUri) {
        super.onBackgroundImagePicked(photoUri);
        if (!isActivityAlive()) {
            return;
        }
        // The activity is re-read before the drawable is loaded, because hostActivity is used as
        // the loading context.
        hostActivity = getActivity();
        BitmapDrawable drawable = BitmapLoader.loadDrawable(hostActivity, photoUri);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            backgroundView.setBackgroundDrawable(drawable);
        } else {
            backgroundView.setBackground(drawable);
        }

        // Stored so that restoreFrames can reload the background after a resume.
        CollageState.getInstance().setBackgroundUri(photoUri);
        selectedFrameView = null;
    }

    @Override
    protected void applyImage(Uri photoUri) {
        // Unlike a fresh pick, the edited image is stored with the new-image flag set to false.
        // CollageState is rebuilt even when no slot is selected.
        super.applyImage(photoUri);
        if (selectedFrameView != null) {
            FrameImageView imageView = (FrameImageView)selectedFrameView;
            imageView.setImage(photoUri, false);
        }
        CollageState.getInstance().clearFrameEntities();
        for (View frameImageView : frameImageViews) {
            CollageState.getInstance().addFrameEntity(((FrameImageView)frameImageView).getFrameEntity());
        }
        selectedFrameView = null;
    }

    @Override
    public void dismissPickDialog() {
        super.dismissPickDialog();

        // The URI for the editor comes from the pending photo-view entity if it has one, and
        // otherwise from the selected slot. When neither has an image, no editor opens.
        Uri pendingImageUri = null;
        if (pendingEntity != null && pendingEntity.getImageUri() != null) {
            pendingImageUri = pendingEntity.getImageUri();
        } else {
            FrameImageView selectedImageView = (FrameImageView) selectedFrameView;
            if (selectedImageView != null && selectedImageView.getImageUri() != null) {
                pendingImageUri = selectedImageView.getImageUri();
            }
        }

        if (pendingImageUri != null) {
            openImageEditor(pendingImageUri);
        }
    }

    public void openGallery() {
        if (!isActivityAlive()) {
            return;
        }
        hostActivity = getActivity();
        try {
            // Example: a prefix ending in "/frame" plus 1700000000000 gives
            // ".../frame1700000000000.jpg".
            String bitmapPath = frameDirectory + System.currentTimeMillis() + ".jpg";
            FrameSaver.saveToFile(containerView, bitmapPath);
            if (saveCallback != null) {
                saveCallback.onFrameSaved(bitmapPath);
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            // If rendering runs out of memory, a toast is shown and the save callback is not
            // called.
            Toast.makeText(hostActivity, hostActivity.getString(R.string.waring_out_of_memory), Toast.LENGTH_LONG).show();
        }
    }

    public void addFrame() {
        showAddDialog();
    }

    @Override
    public void dismissDialogs() {
        super.dismissDialogs();

        // A pending photo-view entity is undone only when photoView exists. Otherwise a selected
        // slot reverts to add mode with the placeholder image.
        if (pendingEntity != null) {
            if (photoView != null) {
                photoView.removeImageEntity(pendingEntity);
                CollageState.getInstance().removeImageEntity(pendingEntity);
                pendingEntity = null;
            }
        } else if (selectedFrameView != null) {
            int size = frameImageViews.size();
            for (int i = 0; i < size; i++) {
                // The identity check confirms that the selection is one of this layout's slots
                // before it is reset.
                if (selectedFrameView == frameImageViews.get(i)) {
                    ((FrameImageView) selectedFrameView).setGetImageMode(true);
                    ((FrameImageView) selectedFrameView).setStartedImage(R.drawable.ic_add_pink);
                    selectedFrameView = null;
                    break;
                }
            }
            // Rebuilt even if no slot matched, so CollageState always mirrors the current slots
            // after a cancel.
            CollageState.getInstance().clearFrameEntities();
            for (View frameImageView : frameImageViews) {
                CollageState.getInstance().addFrameEntity(((FrameImageView) frameImageView).getFrameEntity());
            }
        }
    }

    @Override
    public void onGalleryCancelled() {
        // Starts the base class's gallery pick, then closes the add dialog if it is still showing.
        pickFromGallery();

        if (this.addImageDialog != null && this.addImageDialog.isShowing()) {
            this.addImageDialog.dismiss();
        }
    }

    @Override
    public void onCameraCancelled() {
        // Same pattern as the gallery case, but starts the camera pick instead.
        pickFromCamera();

        if (this.addImageDialog != null && this.addImageDialog.isShowing()) {
            this.addImageDialog.dismiss();
        }
    }

    @Override
    public void clearPending() {
        super.clearPending();
        // The slot selection is dropped together with the base class's pending state.
        selectedFrameView = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement FrameSaveCallback; otherwise the cast fails and a
            // new ClassCastException with the same message is thrown from onAttach.
            saveCallback = (FrameSaveCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // The singleton is refilled before any view is built, so the restoreFrames call in the
            // following onResume sees the saved slots.
            CollageState.getInstance().restoreInstanceState(savedInstanceState);
        }

        slideInAnimation = AnimationUtils.loadAnimation(hostActivity, R.anim.slide_in_bottom);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_create_frame, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Required because setupFrameLayout only appends; without the clear, a recreated view
        // would keep stale slots from the previous view.
        frameImageViews.clear();

        View view = inflater.inflate(R.layout.fragment_create_frame, container, false);
        addImageDialog = PickImageDialog.create(getActivity(), this, false);
        addImageButton = addImageDialog.findViewById(R.id.dialogAddImage);

        this.inflater = inflater;
        containerView = view.findViewById(R.id.containerLayout);
        backgroundView = view.findViewById(R.id.backgroundLayout);
        frameContainer = (FrameLayout) view.findViewById(R.id.photoLayout);
        // Bundle.getInt returns 0 when the key is absent, which selects frame_1.
        frameIndex = getArguments().getInt("frame");
        framePhotoView = (PhotoView) view.findViewById(R.id.photoView);
        framePhotoView.setFrameTouchListener(touchListener);
        framePhotoView.setOnDoubleClickListener(this);

        setupFrameLayout();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs before the base teardown, while the slot views and background still exist to be
        // read and released.
        saveFrames();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears CollageState when the fragment leaves its activity; the bundle from
        // onSaveInstanceState and the restore in onCreate carry it across recreation.
        CollageState.getInstance().clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_done) {
            openGallery();
        } else if (id == R.id.action_add) {
            addFrame();
        }

        // Neither action returns true here, so both items also reach super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with restoreFrames in onResume: slot images are captured and released on pause and
        // reloaded on resume.
        saveFrames();
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreFrames();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the singleton's contents into the bundle that onCreate reads back.
        CollageState.getInstance().saveInstanceState(outState);
    }
}
