/*
 * Lists app entries in a ListView, each row showing an icon and a name, and a tap opens the
 * entry's link through an ACTION_VIEW intent. The list starts empty. A background thread has
 * AppUtils load entries from APPS_URL, then the copied entries replace the adapter's contents on
 * the UI thread.
 */
package com.selrirex.mountainsdualframes.moreapps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selrirex.mountainsdualframes.AppUtils;
import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.utility.AppInfo;

import java.util.ArrayList;

/**
 * Lists the maker's other apps from its server; a tap opens the app's store link. Offline the list
 * stays empty.
 */
public class MoreApps extends AppCompatActivity {

    static final String APPS_URL = "http://www.photo-studio.example/APPDeveloper/MoreApps/apps.json";

    private ArrayAdapter<AppInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_apps);
        adapter = new ArrayAdapter<AppInfo>(this, R.layout.more_apps_row) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one and inflates a new one only
                // otherwise.
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.more_apps_row, parent, false);
                AppInfo app = getItem(position);
                ((ImageView) row.findViewById(R.id.app_icon)).setImageBitmap(app.getIcon());
                ((TextView) row.findViewById(R.id.app_name)).setText(app.getName());
                return row;
            }
        };
        ListView list = (ListView) findViewById(R.id.apps_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The link is parsed as a Uri and left for the system to resolve to an app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.getItem(position).getLink())));
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The load runs on this worker thread, so the UI thread is not held while it
                // works.
                AppUtils.loadApps(MoreApps.this, APPS_URL);
                // A copy taken here gives the UI thread its own list, separate from the shared
                // AppUtils.apps.
                final ArrayList<AppInfo> loaded = new ArrayList<>(AppUtils.apps);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Adapter changes are made on the UI thread, which the ListView it feeds
                        // requires; clearing first makes the loaded entries replace rather than
                        // add to the rows.
                        adapter.clear();
                        adapter.addAll(loaded);
                    }
                });
            }
        }).start();
    }
}
