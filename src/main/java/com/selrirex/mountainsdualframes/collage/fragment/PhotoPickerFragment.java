/*
 * Extends the album list with package rows when the fragment arguments ask for backgrounds or
 * stickers; for any other or missing packageType the album list is returned unchanged. Each
 * package row is added as a ListView header view. A tap on a row replaces frame_container with a
 * PackageDetailFragment that carries the package's id, name, type and folder, and puts it on the
 * back stack. The bundled package is added first, then one row for each package ItemStore returns
 * for that type.
 */
package com.selrirex.mountainsdualframes.collage.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrirex.mountainsdualframes.R;

import norvania.photoeditor.database.table.ItemStore;
import norvania.photoeditor.model.ItemPackageInfo;

/**
 * The root of the picker: the device albums and, for backgrounds and stickers, the bundled package
 * (id -100 or -99) and the downloaded ones above them.
 */
public class PhotoPickerFragment extends AlbumListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        String packageType = getArguments() == null ? null : getArguments().getString("packageType");
        if ("background".equals(packageType) || "sticker".equals(packageType)) {
            ListView listView = (ListView) view.findViewById(R.id.listView);
            boolean background = "background".equals(packageType);
            // Header views show in the order they are added, so the bundled row comes first and
            // the downloaded rows follow it, all above the album rows. The bundled row has no
            // folder.
            addPackageRow(inflater, listView, background ? -100L : -99L,
                    getString(background ? R.string.bundled_backgrounds : R.string.bundled_stickers), packageType, null);
            // ItemStore is queried on every onCreateView, so the rows reflect the stored packages
            // each time the view is rebuilt.
            for (ItemPackageInfo info : new ItemStore(getActivity()).getItems(packageType)) {
                addPackageRow(inflater, listView, info.getId(), info.getName(), info.getType(), info.getFolder());
            }
        }
        return view;
    }

    private void addPackageRow(LayoutInflater inflater, ListView listView, final long id, final String name,
                               final String type, final String folder) {
        // Inflated against the list, so it gets the list's layout params, but not attached;
        // addHeaderView attaches it.
        View row = inflater.inflate(R.layout.album_row, listView, false);
        ((TextView) row.findViewById(R.id.albumName)).setText(name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at tap time from the row's final values; packageFolder is null for the
                // bundled package.
                Bundle args = new Bundle();
                args.putLong("packageId", id);
                args.putString("packageName", name);
                args.putString("packageType", type);
                args.putString("packageFolder", folder);
                Fragment fragment = new PackageDetailFragment();
                fragment.setArguments(args);
                // With addToBackStack, Back returns to this list.
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment)
                        .addToBackStack(null).commit();
            }
        });
        listView.addHeaderView(row);
    }
}
