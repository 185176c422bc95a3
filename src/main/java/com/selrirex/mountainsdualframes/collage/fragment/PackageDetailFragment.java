/*
 * Loads the images of one item package and shows them in a grid. Packages with id -100 or -99 are
 * read from the app's assets; any other id is read from ItemFileStore shade records whose relative
 * paths are resolved against a storage folder chosen by package type. Arguments are read in
 * onCreateView and loading starts there. items and the adapter's path list are built in the same
 * order, so a grid position indexes both. A tap resolves the item to a File and reports its
 * absolute path to the host listener.
 */
package com.selrirex.mountainsdualframes.collage.fragment;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.collage.adapter.ImageAdapter;
import com.selrirex.mountainsdualframes.collage.model.ImageItem;

import norvania.photoeditor.database.table.ItemFileStore;
import norvania.photoeditor.model.ShadeInfo;
import norvania.photoeditor.store.StoreDirs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PackageDetailFragment extends BaseFragment {

    /**
     * Folder under the store root passed to StoreDirs.getAssetFile when an asset-backed item is
     * tapped.
     */
    private static final String assetsDir = StoreDirs.ROOT_FOLDER.concat("/assets");
    private GridView gridView;
    private ImageAdapter adapter;
    private AlbumImageFragment.ImageSelectListener listener;

    private View progressView;
    private long packageId;
    private String packageName;
    private String packageType;
    private String packageFolder;

    /**
     * Asset subfolder listed for bundled packages; it stays "background" unless onCreateView gets
     * a non-empty package name.
     */
    private String packageKind = "background";

    /**
     * Refilled on each load in onPostExecute; its order matches the paths given to the adapter.
     */
    private List<ImageItem> items = new ArrayList<>();

    private List<ImageItem> listAssetItems(String assetDirName) {
        List<ImageItem> itemList = new ArrayList<>();
        if (assetDirName != null && assetDirName.length() > 0) {
            AssetManager assetManager = hostActivity.getAssets();
            try {
                String[] files = assetManager.list(assetDirName);
                if (files != null) {
                    for (String file : files) {
                        ImageItem item = new ImageItem();
                        item.imagePath = "assets://".concat(assetDirName).concat("/")
                                .concat(file);
                        item.thumbnailPath = item.imagePath;
                        item.selected = false;
                        if (assetDirName.equals("sticker")) {
                            item.sticker = true;
                        }
                        itemList.add(item);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return itemList;
    }

    private void loadPackageItems() {
        new AsyncTask<Void, Void, List<ImageItem>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            protected List<ImageItem> doInBackground(Void... params) {
                // ids -100 and -99 mark packages bundled in the app's assets
                if (-100L == packageId || -99L == packageId) {
                    return listAssetItems(packageKind);
                } else {
                    List<ImageItem> itemList = new ArrayList<>();
                    // Shade records hold paths relative to the package folder; the loop below
                    // makes them full paths.
                    List<ShadeInfo> list = new ItemFileStore(getActivity()).getShades(packageId, packageType);
                    // Without a package folder no base path can be built, so the fetched records
                    // are dropped and an empty list is returned.
                    if (packageFolder != null && packageFolder.length() > 0) {
                        String basePath = StoreDirs.FRAME_FOLDER.concat("/").concat(packageFolder)
                                .concat("/");
                        // Frame folder is the default, so an unknown type also resolves under it.
                        // Example: type "sticker", folder "x" and image "1.png" give
                        // STICKER_FOLDER + "/x/1.png".
                        if ("background".equals(packageType)) {
                            basePath = StoreDirs.BACKGROUND_FOLDER.concat("/").concat(packageFolder)
                                    .concat("/");
                        } else if ("sticker".equals(packageType)) {
                            basePath = StoreDirs.STICKER_FOLDER.concat("/").concat(packageFolder).
                                    concat("/");

                        } else if ("crop".equals(packageType)) {
                            basePath = StoreDirs.CROP_FOLDER.concat("/").concat(packageFolder).
                                    concat("/");
                        } else if ("frame".equals(packageType)) {
                            basePath = StoreDirs.FRAME_FOLDER.concat("/").concat(packageFolder).
                                    concat("/");
                        }
                        for (ShadeInfo shadeInfo : list) {
                            // Rewrites the ShadeInfo objects in place, then copies the full paths
                            // into a new ImageItem.
                            shadeInfo.setImagePath(basePath.concat(shadeInfo.getImagePath()));
                            shadeInfo.setThumbnailPath(basePath.concat(shadeInfo.getThumbnailPath()));

                            ImageItem item = new ImageItem();
                            item.imagePath = shadeInfo.getImagePath();
                            item.thumbnailPath = shadeInfo.getThumbnailPath();
                            item.selected = false;
                            if ("sticker".equals(packageType)) {
                                item.sticker = true;
                            } else {
                                item.sticker = false;
                            }
                            itemList.add(item);
                        }
                    }
                    return itemList;
                }
            }

            @Override
            protected void onPostExecute(List<ImageItem> imagePath) {
                super.onPostExecute(imagePath);
                // Skips all view updates once the host activity is gone.
                if (!isActivityAlive()) {
                    return;
                }
                progressView.setVisibility(View.GONE);
                items.clear();
                items.addAll(imagePath);
                List<String> paths = new ArrayList<>();
                for (ImageItem item : imagePath) {
                    paths.add(item.imagePath);
                }
                adapter = new ImageAdapter(getActivity(), paths);
                // Sticker mode follows packageType from the arguments, also for asset packages,
                // not packageKind.
                if ("sticker".equals(packageType)) {
                    adapter.setStickerMode(true);
                } else {
                    adapter.setStickerMode(false);
                }
                // Click handling is attached with the adapter, so taps only happen once items
                // holds the loaded list.
                gridView.setOnItemClickListener(itemClickListener);
                gridView.setAdapter(adapter);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long id) {
            File file = null;
            // Reads from items rather than the adapter, relying on both having the same order.
            ImageItem item = items.get(position);
            String path = item.imagePath;
            if (item.imagePath.startsWith("assets://")) {
                // strip the "assets://" prefix
                String assetPath = path.substring(9);
                file = StoreDirs.getAssetFile(getActivity(), assetsDir, assetPath, false);
            } else {
                file = new File(path);
            }
            // A null file or a missing listener means nothing is reported.
            if (file != null) {
                if (listener != null) {
                    listener.onImageSelected(file.getAbsolutePath());
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the album picker's listener type, so the same host callback receives paths from
        // both fragments.
        if (getActivity() instanceof AlbumImageFragment.ImageSelectListener) {
            listener = (AlbumImageFragment.ImageSelectListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item_package_detail, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        progressView = rootView.findViewById(R.id.progressBar);
        // getArguments() must be non-null here, or these calls throw NullPointerException; a
        // missing id reads as 0.
        packageId = getArguments().getLong("packageId", 0);
        packageName = getArguments().getString("packageName");
        packageType = getArguments().getString("packageType");
        packageFolder = getArguments().getString("packageFolder");

        // packageKind and the title change only for a non-empty name: id -100 lists "background",
        // any other id, -99 included, lists "sticker".
        if (packageName != null && packageName.length() > 0) {
            if (-100L == packageId) {
                packageKind = "background";
            } else {
                packageKind = "sticker";
            }
            setTitle(packageName);
        }

        loadPackageItems();
        return rootView;
    }

}
