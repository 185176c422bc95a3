/*
 * Shows collage templates in a RecyclerView and narrows them to an exact image-slot count through
 * a category picker opened from the title. Picking a template stores its position in
 * filteredTemplates and starts DownloadedPackageActivity for result with request code 789. The
 * returned image paths fill that template's slots in order, and a detail activity is then started
 * with the paths, the slot count and a position. filteredTemplates is the list the adapter shows
 * and the list the filter listener and the result handler read, so it is only ever changed in
 * place. The header mode, margin flag, frame flag, filter count and selected position are saved
 * with the instance state and read back on recreation. Each pick and each result logs an event to
 * both Firebase Analytics and Flurry.
 */
package com.selrirex.mountainsdualframes.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.collage.adapter.TemplateAdapter;
import com.selrirex.mountainsdualframes.collage.adapter.TemplateCallbacks;
import com.selrirex.mountainsdualframes.collage.activity.FrameDetailActivity;
import com.selrirex.mountainsdualframes.collage.activity.DownloadedPackageActivity;
import com.selrirex.mountainsdualframes.collage.activity.TemplateDetailActivity;
import com.selrirex.mountainsdualframes.collage.picker.CategoryItem;
import com.selrirex.mountainsdualframes.collage.picker.CategoryPicker;
import com.selrirex.mountainsdualframes.collage.frame.ImageSlot;
import com.selrirex.mountainsdualframes.collage.model.TemplateItem;
import com.selrirex.mountainsdualframes.collage.utils.loader.LocalTemplateLoader;
import com.selrirex.mountainsdualframes.collage.utils.TemplateCatalog;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollageFramesFragment extends Fragment implements TemplateCallbacks.OnTemplateClickListener {

  /**
   * Holds the RecyclerView and passes the adapter and layout manager through to it unchanged.
   */
  private class RecyclerHolder {
    private final RecyclerView recyclerView;

    public RecyclerHolder(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
      recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(LayoutManager lm) {
      recyclerView.setLayoutManager(lm);
    }
  }

  private RecyclerHolder recyclerHolder;
  private View rootView;
  private TemplateAdapter templateAdapter;

  /**
   * Comes from saved state or from R.integer.default_header_display, and is passed to the adapter
   * both in its constructor and through setHeaderDisplay.
   */
  private int headerDisplayMode;

  private boolean marginsFixed;
  /**
   * Set by updateFrameCountLabel from the number of returned images and sent as frame_no; a count
   * outside 1 to 10 leaves the previous label, which starts as "".
   */
  String frameCountLabel="";
  int frameCount = 0;

  /**
   * Positions in this list are what selectedTemplateIndex refers to, so any refiltering between a
   * pick and its result changes which template the result is applied to.
   */
  private ArrayList<TemplateItem> filteredTemplates;
  private ArrayList<TemplateItem> allTemplates;
  private CategoryPicker categoryPicker;
  private TextView titleView;
    private boolean frameImage = false;

  /**
   * Slot count of the active filter; 0 means no filter, and every other value keeps only templates
   * with exactly that many slots.
   */
  private int imageInTemplateCount;
  /**
   * Position of the last picked template in filteredTemplates; it is -1 if indexOf did not find
   * the item.
   */
  private int selectedTemplateIndex;

  public CollageFramesFragment() {
    filteredTemplates = new ArrayList<>();
    allTemplates = new ArrayList<>();
    imageInTemplateCount = 0;
    selectedTemplateIndex = 0;
  }

  /**
   * Item i takes the i-th name from R.array.frame_count and action id i, which the listener reads
   * as a slot count, with 0 meaning all templates. When frameImage is false only the first four
   * names are added, so the array needs at least four entries. frameImage must already be set when
   * this runs.
   */
  private void setupCategories() {
    categoryPicker = new CategoryPicker(getActivity(), 1);
    categoryPicker.setColor(getResources().getColor(R.color.colorPrimary));
    String[] names = getResources().getStringArray(R.array.frame_count);
    if(frameImage){
        for (int i = 0; i < names.length; i++) {
            CategoryItem custom = new CategoryItem(i, names[i]);
            categoryPicker.addItem(custom);
        }
    } else {
        for (int i = 0; i < 4; i++) {
            CategoryItem custom = new CategoryItem(i, names[i]);
            categoryPicker.addItem(custom);
        }
    }
    categoryPicker.setOnCategorySelectedListener(new CategoryPicker.OnCategorySelectedListener() {
      @Override
      public void onCategorySelected(CategoryPicker picker, int position, int categoryId) {

        // Обработчик выбора категории
        CategoryItem category = categoryPicker.getItem(position);
        categoryPicker.dismiss();
        titleView.setText(category.getTitle());

        // Id 0 restores the full list. Any other id, for example 3, keeps only the templates with
        // exactly 3 slots and stores 3 so that loadTemplates applies the same filter again after
        // recreation.
        if(category.getActionId() == 0){
          filteredTemplates.clear();
          filteredTemplates.addAll(allTemplates);
          imageInTemplateCount = 0;
        }else {
          filteredTemplates.clear();
          imageInTemplateCount = category.getActionId();

          for (TemplateItem templateItem : allTemplates) {
            if(templateItem.getImageSlots().size() == category.getActionId()){
              filteredTemplates.add(templateItem);
            }
          }
        }


          // Hands the adapter the same list object it already holds, now refilled.
          templateAdapter.setData(filteredTemplates);
      }
    });
    categoryPicker.setOnCategoryChangedListener(new CategoryPicker.OnCategoryChangedListener() {
      @Override
      public void onCategoryChanged() {
        // Обработчик изменения категории
      }
    });
  }
  /**
   * Replaces allTemplates from one of two sources and then rebuilds filteredTemplates with the
   * current imageInTemplateCount. Both lists are cleared and refilled in place because the adapter
   * and the listeners keep references to these same objects.
   */
  private void loadTemplates(boolean freeSet) {

    allTemplates.clear();

    if(freeSet){
      allTemplates.addAll( TemplateCatalog.getTemplates() );
    }else {
      allTemplates.addAll( LocalTemplateLoader.load(getActivity()) );
    }

    filteredTemplates.clear();
    if (imageInTemplateCount > 0) {
      for (TemplateItem templateItem : allTemplates) {
        if (templateItem.getImageSlots().size() == imageInTemplateCount) {
          filteredTemplates.add(templateItem);
        }
      }
    } else {
      filteredTemplates.addAll(allTemplates);
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Any exception during setup is reported to FirebaseCrash, and rootView is returned as it
    // stands, which may be null or only partly wired.
    try {
      rootView = inflater.inflate(R.layout.activity_template, container, false);
      // Without saved state the header mode and margin flag come from resource defaults;
      // imageInTemplateCount and selectedTemplateIndex keep their constructor value of 0.
      if (savedInstanceState != null) {
        restoreState(savedInstanceState);
      } else {
        headerDisplayMode = getResources().getInteger(R.integer.default_header_display);
        marginsFixed = getResources().getBoolean(R.bool.default_margins_fixed);
      }

      titleView = (TextView) rootView.findViewById(R.id.titleView);
      recyclerHolder = new RecyclerHolder((RecyclerView) rootView.findViewById(R.id.recycler_view));
      recyclerHolder.setLayoutManager(new LayoutManager(getActivity()));

      frameImage = getActivity().getIntent().getBooleanExtra("frameImage", false);
        frameImage = true;
      // True loads templates through LocalTemplateLoader, false loads them from TemplateCatalog.
      if (frameImage){
        loadTemplates(false);
      } else {
        loadTemplates(true);
      }


      // The adapter is built after loadTemplates, so it starts with an already filled
      // filteredTemplates.
      templateAdapter = new TemplateAdapter(getActivity(), headerDisplayMode, filteredTemplates, this);
      templateAdapter.setMarginsFixed(marginsFixed);
      templateAdapter.setHeaderDisplay(headerDisplayMode);
      recyclerHolder.setAdapter(templateAdapter);

      // The picker's listener writes titleView and calls templateAdapter.setData, so both must
      // exist before a category can be chosen.
      setupCategories();
      titleView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          categoryPicker.show(v);
        }
      });
    } catch (Exception e) {
      FirebaseCrash.logcat(Log.ERROR, "CollageFramesFragment", "Exception caught");
      FirebaseCrash.report(e);
    }


    return rootView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 789 is the request code onTemplateSelected passes to DownloadedPackageActivity.
    if (requestCode == 789 && resultCode == Activity.RESULT_OK) {
      try {

        // If the extra is missing this is null, and the size() call below throws into the catch.
        ArrayList<String> actualImagePaths = data.getStringArrayListExtra("selectedImages");

        // Relies on filteredTemplates being unchanged since onTemplateSelected; a stored -1 or a
        // position past the end throws and is caught below.
        TemplateItem template = filteredTemplates.get(selectedTemplateIndex);

          // The label follows the number of images returned, not the template's slot count.
          updateFrameCountLabel(actualImagePaths.size());
          trackEvent("Collage_frames", frameCountLabel);

        // Paths fill slots in order and extras are ignored; for example, 3 slots with 2 images
        // fill slots 0 and 1 only, and slot 2 is emptied.
        int count = Math.min(template.getImageSlots().size(), actualImagePaths.size());
        for (int i = 0; i < template.getImageSlots().size(); i++) {
          // Writes straight into the shared TemplateItem's slots, so the paths stay on the
          // template object after the detail activity starts.
          template.getImageSlots().get(i).imagePath = i < count ? actualImagePaths.get(i) : null;
        }

          Intent intent;

          if (frameImage) {
              intent = new Intent(getActivity(), FrameDetailActivity.class);
          } else {
              intent = new Intent(getActivity(), TemplateDetailActivity.class);
          }

        intent.putExtra("imageInTemplateCount", template.getImageSlots().size());
        intent.putExtra("frameImage", frameImage);

        // With no filter the stored position counts templates of every slot count, so it is
        // recomputed among the templates that share this slot count. For example, with [A (2
        // slots), B (3 slots), C (2 slots)], picking C stores 2 but sends 1, its position in [A,
        // C]. With a filter active every template already shares the count, so the stored position
        // is sent as it is.
        if(imageInTemplateCount == 0){
          ArrayList<TemplateItem> tempThumbItems = new ArrayList<TemplateItem>();
          for (TemplateItem thumbItem : filteredTemplates) {
            if (thumbItem.getImageSlots().size() == template.getImageSlots().size()) {
              tempThumbItems.add(thumbItem);
            }
          }
          int index = tempThumbItems.indexOf(template);
          intent.putExtra("selectedTemplateIndex", index);
        }else{
          intent.putExtra("selectedTemplateIndex", selectedTemplateIndex);
        }

        // The result has one entry per slot, and an empty slot is sent as "" and also set to "" on
        // the slot itself.
        ArrayList<String> result = new ArrayList<>();
        for (ImageSlot imageSlot : template.getImageSlots()) {
          if(imageSlot.imagePath == null){
            imageSlot.imagePath = "";
          }
          result.add(imageSlot.imagePath);
        }

        intent.putExtra("imagePaths", result);
        startActivity(intent);

      } catch (Exception e) {
        // On any failure the stack trace is printed and no detail activity is started.
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onTemplateSelected(TemplateItem templateItem) {
    // indexOf matches with equals and returns the first match, or -1 when the item is not in the
    // filtered list.
    selectedTemplateIndex = filteredTemplates.indexOf(templateItem);
      // Logged 1-based, so the first template is sent as "1".
      trackEvent("Collage_frames", String.valueOf(selectedTemplateIndex+1));

    Intent intent = new Intent(getActivity(), DownloadedPackageActivity.class);
    intent.putExtra("imageCount", templateItem.getImageSlots().size());
    // Request code 789 must match the check in onActivityResult, or the returned images are
    // ignored.
    startActivityForResult(intent, 789);
  }

    /**
     * Sends one cat_sub event carrying both cat and frame_no to Firebase Analytics and to Flurry;
     * the Flurry event is started as a timed event and ended at once.
     */
    public void trackEvent(String category, String frameNo) {
        FirebaseAnalytics firebaseAnalytics;
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("cat", category);
        bundle.putString("frame_no", frameNo);
        firebaseAnalytics.logEvent("cat_sub",bundle);
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("cat", category);
        articleParams.put("frame_no", frameNo);
        // Flurry log event
        FlurryAgent.logEvent("cat_sub", articleParams, true);
        FlurryAgent.endTimedEvent("cat_sub");
    }

    /**
     * Maps counts 1 to 10 to a label; zero, negative or larger counts leave frameCountLabel
     * unchanged.
     */
    public void updateFrameCountLabel(int act) {

        if (act == 1) {
            frameCountLabel = "Single";
        }
        if (act == 2) {
            frameCountLabel = "Dual";
        }
        if (act == 3) {
            frameCountLabel = "Triple";
        }
        if (act == 4) {
            frameCountLabel = "Four";
        }
        if (act == 5) {
            frameCountLabel = "five";
        }
        if (act == 6) {
            frameCountLabel = "six";
        }
        if (act == 7) {
            frameCountLabel = "seven";
        }
        if (act == 8) {
            frameCountLabel = "eight";
        }
        if (act == 9) {
            frameCountLabel = "nine";
        }
        if (act == 10) {
            frameCountLabel = "ten";
        }

    }

  /**
   * The keys must match onSaveInstanceState. The header mode and margin flag fall back to resource
   * defaults, while the two int keys fall back to 0, which means no filter and the first position.
   */
  protected void restoreState(Bundle savedInstanceState) {
    headerDisplayMode = savedInstanceState.getInt("key_header_mode", getResources().getInteger(R.integer.default_header_display));
    marginsFixed = savedInstanceState.getBoolean("key_margins_fixed", getResources().getBoolean(R.bool.default_margins_fixed));

    frameImage = savedInstanceState.getBoolean("frameImage", false);

    imageInTemplateCount = savedInstanceState.getInt("mImageInTemplateCount");
    selectedTemplateIndex = savedInstanceState.getInt("mSelectedTemplateIndex");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putInt("key_header_mode", headerDisplayMode);
    outState.putBoolean("key_margins_fixed", marginsFixed);

    outState.putBoolean("frameImage", frameImage);

    outState.putInt("mImageInTemplateCount", imageInTemplateCount);
    outState.putInt("mSelectedTemplateIndex", selectedTemplateIndex);
  }
}
