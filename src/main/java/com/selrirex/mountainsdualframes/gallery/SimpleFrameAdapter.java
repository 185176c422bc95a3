/*
 * Supplies 36 frame thumbnails to an adapter view with no lock state. getView decodes each
 * drawable through the two-pass decodeSampledBitmap with a 100 by 100 request. It then sizes the
 * image in dp by screen size class with dpToPx and wraps it in a new RelativeLayout.
 */
package com.selrirex.mountainsdualframes.gallery;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrirex.mountainsdualframes.R;

public class SimpleFrameAdapter extends BaseAdapter
{
    /**
     * Used for resources and to construct the views in getView, so it must be non-null before the
     * first getView call.
     */
    private Context context;

    public SimpleFrameAdapter(Context context)
    {
        this.context = context;
    }

//Utilities Start
    public static int dpToPx(Context context, int dp)
    {
        int px;

        Resources r = context.getResources();
        // The dp value is scaled by display density and truncated: 180 dp at density 1.5 gives 270
        // px.
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());

        return px;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        //Raw height and width of the image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Factor 1 is kept when the image already fits the request in both dimensions.
        if (height > reqHeight || width > reqWidth)
        {

            int halfHeight = height / 2;
            int halfWidth = width / 2;

            //Calculate the largest inSampleSize value that is a power of 2
            // and keeps both height and width larger than requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
            {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight)
    {
        //First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight and returns null, so only the options
        // object is used.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        //Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        //Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
//    Utilities End

    public Integer[] frameImages = {R.drawable.ts_31, R.drawable.ts_32,R.drawable.ts_33, R.drawable.ts_34, R.drawable.ts_35, R.drawable.ts_36,//6

                                    R.drawable.ts_1,R.drawable.ts_2,R.drawable.ts_3, R.drawable.ts_4,R.drawable.ts_5,R.drawable.ts_6, R.drawable.ts_7, //13
                                    R.drawable.ts_8,R.drawable.ts_9,R.drawable.ts_10, R.drawable.ts_11,R.drawable.ts_12,R.drawable.ts_13, R.drawable.ts_14, //20
                                    R.drawable.ts_15,R.drawable.ts_16,R.drawable.ts_17, R.drawable.ts_18,R.drawable.ts_19,R.drawable.ts_20, R.drawable.ts_21, //27

                                    R.drawable.ts_22,R.drawable.ts_23,R.drawable.ts_24, R.drawable.ts_25,R.drawable.ts_26,R.drawable.ts_27, R.drawable.ts_28, //34
                                    R.drawable.ts_29,R.drawable.ts_30 //36

    };

    /**
     * frameImages lists ts_31 to ts_36 first and then ts_1 to ts_30, so position 0 shows ts_31 and
     * position 6 shows ts_1.
     */
    @Override
    public int getCount()
    {
        return frameImages.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the boxed drawable id; a position outside 0 to 35 throws
        // ArrayIndexOutOfBoundsException.
        return frameImages[position];
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Builds a new cell on every call without reusing convertView; the size depends only on the
     * screen size class.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        //Finding screen size
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        //RelativeLayout to display ImageView
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        );
        //Removing all views
        relativeLayout.removeAllViewsInLayout();

        //ImageView
        ImageView imageView = new ImageView(this.context);

        //Decoding bitmap
        String resourceId = String.valueOf(frameImages[position]);
        int mResourceId = context.getResources().getIdentifier(resourceId, "drawable", context.getPackageName());
        // A 100 by 100 request makes calculateInSampleSize keep both decoded sides at or above 100
        // when the source is larger.
        imageView.setImageBitmap(decodeSampledBitmap(context.getResources(), mResourceId, 100, 100));



        //Setting ImageView params
        imageView.setLayoutParams(relativeParams);

        //Setting ImageView parameters
        RelativeLayout.LayoutParams params;

        // The cast holds because the params set just above are RelativeLayout.LayoutParams.
        params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = dpToPx(context,110);
        params.height = dpToPx(context, 110);

        if (screenSize == 4)//xlarge screen size
        {
            params.width = dpToPx(context, 260);
            params.height = dpToPx(context, 260);
        }
        if (screenSize == 3)//large screen size
        {
            params.width = dpToPx(context, 180);
            params.height = dpToPx(context, 180);
        }
        // Margins are 5 raw pixels, not dp.
        params.setMargins(5, 5, 5, 5);
        imageView.setLayoutParams(params);

        //Adding imageView to relativeLayout
        relativeLayout.addView(imageView);

        // The layout holds only the frame image.
        return relativeLayout;
    }
}
