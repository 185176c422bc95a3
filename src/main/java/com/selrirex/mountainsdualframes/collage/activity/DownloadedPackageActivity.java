/*
 * Lets the user pick images for a package and returns the chosen paths as "selectedImages".
 * PhotoPickerFragment fills frame_container and reports picks through onImageSelected, while the
 * horizontal list's adapter reports removals through removeImage. Both callbacks keep one ordered
 * list of unique paths and refresh the "(n)" count text. packageType sets the limits: "background"
 * needs exactly one image, and any other type allows up to 20 with no minimum.
 */
package com.selrirex.mountainsdualframes.collage.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.collage.adapter.SelectedImageAdapter;
import com.selrirex.mountainsdualframes.collage.fragment.AlbumImageFragment;
import com.selrirex.mountainsdualframes.collage.fragment.PhotoPickerFragment;

import java.io.File;
import java.util.ArrayList;

public class DownloadedPackageActivity extends CollageActivity implements SelectedImageAdapter.ImageAdapterListener,
		AlbumImageFragment.ImageSelectListener
{
	private RecyclerView recyclerView;

	private SelectedImageAdapter adapter;

	private ArrayList<String> selectedImages = new ArrayList<>();

	private String countMessage, limitMessage;

	private int maxImageCount = 0;

	private boolean isMaxImageCount = false;

	private String  packageType = "background";

	private TextView countView;

	/**
	 * Back pops the fragment back stack unless PhotoPickerFragment is the fragment currently in
	 * frame_container; only then does it leave the activity.
	 */
	@Override
	public void onBackPressed()
	{
		Fragment frag = getFragmentManager().findFragmentById(R.id.frame_container);
		if (frag == null || !(frag instanceof PhotoPickerFragment))
		{
			getFragmentManager().popBackStack();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void removeImage(String path)
	{
		// remove(Object) deletes the matching path if it is present; the count text is refreshed
		// in either case.
		selectedImages.remove(path);
		adapter.notifyDataSetChanged();
		countView.setText(countMessage.concat("(" + selectedImages.size() + ")"));
	}

	@Override
	public void onImageSelected(String path)
	{
		// A full list rejects every pick, even one already in it; for "background", with a limit
		// of 1, a second pick shows limitMessage instead of replacing the first.
		if (selectedImages.size() == maxImageCount)
		{
			Toast.makeText(DownloadedPackageActivity.this, limitMessage, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// A path that is picked again is moved to the end rather than added twice.
			int index = selectedImages.indexOf(path);
			if (index >= 0)
			{
				selectedImages.remove(index);
			}
			selectedImages.add(path);
			adapter.notifyDataSetChanged();
			countView.setText(countMessage.concat("(" + selectedImages.size() + ")"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photo);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null)
		{
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setTitle(R.string.app_name);
		}
		maxImageCount = getIntent().getIntExtra("imageCount", 0);
		isMaxImageCount = getIntent().getBooleanExtra("isMaxImageCount", false);
		packageType = getIntent().getStringExtra("packageType");
		// packageType overrides the imageCount and isMaxImageCount extras read above; any value
		// other than "background", null included, gives a limit of 20 with no minimum.
		if ("background".equals(packageType))
		{
			maxImageCount = 1;
			isMaxImageCount = false;
		}
		else
		{
			maxImageCount = 20;
			isMaxImageCount = true;
		}

		recyclerView = (RecyclerView) findViewById(R.id.selectedImageRecyclerView);

		countView = (TextView) findViewById(R.id.imageCountView);
		// With a fixed count the prompt is formatted with the number, for example 1 for
		// "background"; the "(n)" suffix is appended separately.
		if (isMaxImageCount)
		{
			countMessage = getString(R.string.please_select_photo_without_counting);
		}
		else
		{
			countMessage = String.format(getString(R.string.please_select_photo),
					maxImageCount);
		}
		countView.setText(countMessage.concat("(0)"));
		limitMessage = String.format(getString(R.string.you_need_photo), maxImageCount);
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new SelectedImageAdapter(selectedImages, this);

		// Only the "sticker" package type puts the adapter into sticker mode.
		if("sticker".equals(packageType)){
			adapter.setStickerMode(true);
		}
		else{
			adapter.setStickerMode(false);
		}

		recyclerView.setAdapter(adapter);

		PhotoPickerFragment photoPickerFragment = new PhotoPickerFragment();
		Bundle args = new Bundle();
		args.putString("packageType",packageType);
		photoPickerFragment.setArguments(args);
		// The picker replaces the container without being added to the back stack, so it is the
		// base fragment that onBackPressed checks for.
		getFragmentManager().beginTransaction()
				.replace(R.id.frame_container, photoPickerFragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_gallery, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.action_done)
		{
			// The minimum applies only when isMaxImageCount is false, so for "background" with
			// nothing chosen the prompt is shown and the screen stays open; other types may return
			// an empty list.
			if (selectedImages.size() < maxImageCount && !isMaxImageCount)
			{
				Toast.makeText(DownloadedPackageActivity.this, countMessage, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent resultIntent = new Intent();
				resultIntent.putExtra("selectedImages", selectedImages);
				setResult(Activity.RESULT_OK, resultIntent);
				if(selectedImages!=null && selectedImages.size() > 0)
				{
					for(String s : selectedImages)
					{
						if(packageType!=null && s!=null && packageType.length()>0 && s.length()>0){
							String filelocation = packageType.concat("/");
							File f = new File(s);
							if(f.getParentFile()!=null)
							{
								filelocation = filelocation.concat(f.getParentFile().getName());
							}
							filelocation.concat("_").concat(f.getName());
							new Bundle();
						}
					}
				}
				// Finishing delivers the result set above back to the calling activity.
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
