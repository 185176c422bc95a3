/*
 * Lets the user edit a text item's content, color and font, starting from the "content", "color"
 * and "font" intent extras, and hands the edited values back to the caller in a result intent.
 * Color changes come from a lazily created color picker dialog, which calls back into this
 * activity. The font list is built on a background thread and then fills the spinner, preselecting
 * the incoming font. The done action trims the text and returns RESULT_OK, while home simply goes
 * back; both actions, and the banner request, are logged to analytics.
 */
package com.selrirex.mountainsdualframes.collage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.collage.adapter.FontAdapter;
import com.selrirex.mountainsdualframes.collage.listener.ColorChangeListener;
import com.selrirex.mountainsdualframes.collage.model.FontItem;
import com.selrirex.mountainsdualframes.collage.utils.FontUtils;
import com.selrirex.mountainsdualframes.AppUtils;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvania.photoeditor.colorpicker.ColorPickerDialog;

public class AddTextItemActivity extends CollageActivity implements ColorChangeListener,
		ColorPickerDialog.OnColorChangedListener
{

	private ColorPickerDialog colorPickerDialog;

	private View colorView;

	private EditText editText;

	private Spinner fontSpinner;

	private List<FontItem> fontItems;

	private String fontName;

	private int textColor = Color.BLACK;

	private void setupAdBanner() {

		// Masking keeps only the screen-size bits of screenLayout so the value can be compared
		// with the SCREENLAYOUT_SIZE_* constants.
		int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		MoPubView mAdView = (MoPubView) findViewById(R.id.mopub_banner);
		mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
		switch (screenLayout) {

			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				// no banner is loaded on extra large screens
				break;
			default:
				mAdView.loadAd();

				break;
		}

		mAdView.setBannerAdListener(new MoPubView.BannerAdListener() {
			@Override
			public void onBannerLoaded(MoPubView banner) {

			}

			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

			}

			@Override
			public void onBannerClicked(MoPubView banner) {

			}

			@Override
			public void onBannerExpanded(MoPubView banner) {

			}

			@Override
			public void onBannerCollapsed(MoPubView banner) {

			}
		});
		AppUtils.logBannerEvent("BannerRequest", AddTextItemActivity.this);

	}

	/**
	 * Sends the same category/action pair to Firebase as an "editor" event with "cat" and "option"
	 * parameters, and to Flurry under the same event name and keys.
	 */
	public void trackEvent(String category, String action)
	{
		FirebaseAnalytics mFirebaseAnalytics;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(AddTextItemActivity.this);
		Bundle bundle = new Bundle();
		bundle.putString("cat",category);
		bundle.putString("option",action);
		mFirebaseAnalytics.logEvent("editor", bundle);

		Map<String,String> flurry_map = new HashMap<String,String>();
		flurry_map.put("cat",category);
		flurry_map.put("option",action);

		// The event is logged as timed (true) and ended on the next line, so Flurry records it
		// with almost no duration.
		FlurryAgent.logEvent("editor", flurry_map, true );
		FlurryAgent.endTimedEvent("editor");
	}

	/**
	 * Both the final selection and each preview overwrite textColor, so the color that is
	 * submitted is whichever one the dialog reported last.
	 */
	@Override
	public void onColorSelected(int color)
	{
		textColor = color;
		editText.setTextColor(textColor);
	}

	@Override
	public void onColorPreview(int color)
	{
		textColor = color;
		editText.setTextColor(textColor);
	}

	/**
	 * Reports the current text color to ColorChangeListener callers.
	 */
	@Override
	public int getColor()
	{
		return textColor;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_text_item);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null)
		{
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setTitle(R.string.app_name);
		}

		setupAdBanner();
		colorView = findViewById(R.id.colorView);
		colorView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The dialog is built once and reused; setColor on every click syncs it with
				// textColor, and the isShowing check stops repeated taps from showing it twice.
				if (colorPickerDialog == null)
				{
					colorPickerDialog = new ColorPickerDialog(
							AddTextItemActivity.this, textColor);
					colorPickerDialog
							.setOnColorChangedListener(AddTextItemActivity.this);
				}
				colorPickerDialog.setColor(textColor);
				if (!colorPickerDialog.isShowing())
				{
					colorPickerDialog.show();
				}
			}
		});

		fontSpinner = (Spinner) findViewById(R.id.spinner);
		editText = (EditText) findViewById(R.id.editText);
		// Without a "color" extra the text stays black; fontName stays null when no "font" extra
		// is given.
		textColor = getIntent().getIntExtra("color", textColor);
		fontName = getIntent().getStringExtra("font");
		String content = getIntent().getStringExtra("content");
		editText.setTextColor(textColor);
		// Null or empty content leaves the EditText with its layout's initial text.
		if (content != null && content.length() > 0){
			editText.setText(content);
		}
		// fontItems is written in doInBackground and read only in onPostExecute, which runs on the
		// main thread afterwards; THREAD_POOL_EXECUTOR lets the task run alongside other
		// AsyncTasks instead of queuing on the default serial executor.
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				fontItems = FontUtils.getFontItems(AddTextItemActivity.this);
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid)
			{
				super.onPostExecute(aVoid);
				FontAdapter fontAdapter = new FontAdapter(AddTextItemActivity.this,
						fontItems);
				fontSpinner.setAdapter(fontAdapter);
				fontSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
						{
							@Override
							public void onItemSelected(AdapterView<?> parent, View view,
									int position, long id)
							{
								// Each selection replaces fontName with that item's path, so the
								// submitted font follows the spinner.
								fontName = fontItems.get(position).getFontPath();
								editText.setTypeface(FontUtils.getTypeface(AddTextItemActivity.this, fontName));
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent)
							{

							}
						});
				// The incoming font is matched by path, ignoring case; the first match is
				// selected, and with no match the spinner keeps its current position.
				if (fontName != null && fontName.length() > 0)
				{
					for (int i = 0; i < fontItems.size(); i++)
					{
						if (fontItems.get(i).getFontPath() != null
								&& fontItems.get(i).getFontPath().equalsIgnoreCase(fontName))
						{
							fontSpinner.setSelection(i);
							break;
						}
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_add_text_item, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// Home goes back without calling setResult, so the caller receives the default canceled
		// result.
		if (id == android.R.id.home)
		{
			onBackPressed();
			trackEvent("Text_editor", "cancel");
			return true;
		}
		else if (id == R.id.action_done)
		{
			trackEvent("Text_editor", "done");
			submitText();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Trimming can leave an empty string, which is still returned with RESULT_OK; fontName may be
	 * null if no font was passed in or picked.
	 */
	public void submitText()
	{
		String content = editText.getText().toString().trim();
		Intent resultIntent = new Intent();
		resultIntent.putExtra("content", content);
		resultIntent.putExtra("color", textColor);
		resultIntent.putExtra("font", fontName);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}
}
