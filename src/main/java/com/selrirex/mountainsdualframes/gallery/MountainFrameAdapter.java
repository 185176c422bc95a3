/*
 * Supplies 45 frame thumbnails in nine groups of five to an adapter view, and draws a lock image
 * over any group whose stored flag is set. On every call, getView reads nine string flags keyed S1
 * to S9 from the preferences file named Snowfall and reads the screen size class. It then decodes
 * the thumbnail through decodeSampledBitmap at a small target size and sizes it in dp with dpToPx.
 * The thumbnail, plus the lock image when its group is locked, goes into a new RelativeLayout.
 * calculateInSampleSize and decodeSampledBitmap form a two-pass decode that reads image bounds
 * first and then loads a reduced bitmap.
 */
package com.selrirex.mountainsdualframes.gallery;

import android.content.Context;
import android.content.SharedPreferences;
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

public class MountainFrameAdapter extends BaseAdapter
{
    /**
     * Used for resources, for preferences and to construct every view built in getView, so it must
     * be non-null before the first getView call.
     */
    private Context context;

    public MountainFrameAdapter(Context context)
    {
        this.context = context;
    }
    /**
     * Reassigned on every getView call rather than once in the constructor, so a flag written
     * elsewhere shows up the next time a cell is built.
     */
    private SharedPreferences preferences;
    /**
     * Name of the preferences file holding the S1 to S9 flags; getView opens it with mode 0, the
     * private mode.
     */
    private String preferencesName = "Snowfall";
    /**
     * One flag per group of five frames; a value equal to L in either case marks that group
     * locked, and each getView call overwrites all nine before reading them.
     */
    private String sectionLock1, sectionLock2, sectionLock3, sectionLock4, sectionLock5, sectionLock6, sectionLock7, sectionLock8, sectionLock9;

//Utilities Start
    public static int dpToPx(Context context, int dp)
    {
        int px;

        Resources r = context.getResources();
        // applyDimension multiplies dp by the display density and the cast truncates toward zero:
        // 110 dp at density 2.625 gives 288.75, returned as 288.
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());

        return px;
    }

    /**
     * Returns a power-of-two downsampling factor for the bounds already stored in options.outWidth
     * and outHeight, so options must come from a bounds-only decode; both requested sizes must be
     * positive or the loop condition never turns false.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        //Raw height and width of the image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the request in both dimensions keeps factor 1 and is decoded at
        // full size.
        if (height > reqHeight || width > reqWidth)
        {

            // Halving first makes the loop test the size the next doubling would give. For a 400
            // by 400 image and an 80 by 80 request, both halves are 200. Since 200/1 and 200/2 are
            // at least 80, the factor goes 1, 2, 4; then 200/4 = 50 stops it at 4, giving a 100 by
            // 100 bitmap.
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            //Calculate the largest inSampleSize value that is a power of 2
            // and keeps both height and width larger than requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
            {
                // Doubling keeps the factor a power of two, and the loop stops at the largest one
                // that leaves both sides at or above the request.
                inSampleSize *= 2;
            }
        }

        // Never below 1, since the factor only ever doubles from 1.
        return inSampleSize;
    }
    /**
     * Decodes resId in two passes that share one Options object, so the second decode uses the
     * sample size computed from the bounds found by the first.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight)
    {
        //First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills outWidth and outHeight without
        // allocating pixels and returns null, which is why its result is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        //Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        //Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be cleared before this call or this decode would also return
        // null; here the pixels are subsampled by inSampleSize.
        return BitmapFactory.decodeResource(res, resId, options);
    }
    //Utilities End

    public Integer[] frameImages = {
        //S1
        R.drawable.m_1, R.drawable.m_2, R.drawable.m_3, R.drawable.m_4, R.drawable.m_5,

        //S2
        R.drawable.m_6, R.drawable.m_7, R.drawable.m_8, R.drawable.m_9, R.drawable.m_10,

        //S3
        R.drawable.m_11, R.drawable.m_12, R.drawable.m_13, R.drawable.m_14, R.drawable.m_15,

        //S4
        R.drawable.m_16, R.drawable.m_17, R.drawable.m_18, R.drawable.m_19, R.drawable.m_20,

        //S5
        R.drawable.m_21, R.drawable.m_22, R.drawable.m_23, R.drawable.m_24, R.drawable.m_25,

        //S6
        R.drawable.m_26, R.drawable.m_27, R.drawable.m_28, R.drawable.m_29, R.drawable.m_30,

        //S7
        R.drawable.m_31, R.drawable.m_32, R.drawable.m_33, R.drawable.m_34, R.drawable.m_35,

        //S8
        R.drawable.m_36, R.drawable.m_37, R.drawable.m_38, R.drawable.m_39, R.drawable.m_40,

        //S9
        R.drawable.m_41, R.drawable.m_42, R.drawable.m_43, R.drawable.m_44, R.drawable.m_45

    };

    /**
     * The count comes straight from frameImages, 45 ids; the position ranges in getView cover 0 to
     * 44, so each index falls in exactly one group.
     */
    @Override
    public int getCount()
    {
        return frameImages.length;
    }

    /**
     * Returns the boxed drawable id; a position outside 0 to 44 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position)
    {
        return frameImages[position];
    }

    /**
     * Every item reports id 0, so item ids cannot tell frames apart.
     */
    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Builds a new cell on every call without reusing convertView. The cell holds the frame image
     * alone when its group is unlocked, or the frame image with the lock image added after it when
     * locked. Cell size depends only on the screen size class, never on the lock state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        //Retrieve data from SharedPreferences
        preferences = this.context.getSharedPreferences(preferencesName, 0);

        // Each getString uses an empty default, so a key that was never written leaves its group
        // unlocked.
        sectionLock1 = preferences.getString("S1", "");
        sectionLock2 = preferences.getString("S2", "");
        sectionLock3 = preferences.getString("S3", "");
        sectionLock4 = preferences.getString("S4", "");
        sectionLock5 = preferences.getString("S5", "");
        sectionLock6 = preferences.getString("S6", "");
        sectionLock7 = preferences.getString("S7", "");
        sectionLock8 = preferences.getString("S8", "");
        sectionLock9 = preferences.getString("S9", "");


        //Finding screen size
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        //RelativeLayout to display ImageView
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        // MATCH_PARENT params give the image a RelativeLayout.LayoutParams object, which is why
        // the later casts from getLayoutParams succeed; every branch then replaces width and
        // height with fixed dp sizes.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        );
        //Removing all views
        relativeLayout.removeAllViewsInLayout();

        //ImageView
        ImageView imageView = new ImageView(this.context);
        imageView.setImageResource(frameImages[position]);

        //Decoding bitmap
        String resourceId = String.valueOf(frameImages[position]);
        // The drawable id is turned into a string and passed to getIdentifier as a name; the id it
        // returns is what decodeSampledBitmap loads.
        int mResourceId = context.getResources().getIdentifier(resourceId, "drawable", context.getPackageName());
        // With an 80 by 80 request, calculateInSampleSize picks the largest power-of-two factor
        // that keeps both sides at or above 80, so a large drawable is loaded at a fraction of its
        // size.
        imageView.setImageBitmap(decodeSampledBitmap(context.getResources(), mResourceId, 80, 80));

        //Setting ImageView params
        imageView.setLayoutParams(relativeParams);

        //Setting ImageView parameters
        RelativeLayout.LayoutParams params;

        // Positions 0 to 4 are the first group, gated by the S1 flag; the nine ranges of five
        // follow the order of frameImages.
        if(position >= 0 && position <= 4)
        {
            // Unlocked path: starts at 110 dp and then overrides it for xlarge (size class 4) or
            // large (size class 3). The two ifs cannot both match, so the result equals that of
            // the locked path's if-else chain.
            if (!sectionLock1.equalsIgnoreCase("L"))
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = dpToPx(context,110);
                params.height = dpToPx(context, 110);

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }

                // setMargins takes pixels, so this is 5 px on every side regardless of density,
                // unlike the dp-based width and height.
                params.setMargins(5, 5, 5, 5);
                // Setting the params back makes the view apply the changed width, height and
                // margins.
                imageView.setLayoutParams(params);

                //Adding imageView to relativeLayout
                relativeLayout.addView(imageView);
            }
            else //Locked
            {
                // The locked path sizes the frame exactly like the unlocked one, 260, 180 or 110
                // dp by screen class, so locked and unlocked cells line up.
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                else if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                else                                //For normal and small screen sizes
                {
                    params.width = dpToPx(context,110);
                    params.height = dpToPx(context, 110);
                }

                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                // The lock image gets no explicit params, so RelativeLayout gives it default
                // wrap-content params, and with no position rules it sits at the top-left corner
                // like the frame.
                ImageView imageViewLock = new ImageView(this.context);
                imageViewLock.setImageResource(R.drawable.lock);

                //Adding imageViews to relativeLayout
                relativeLayout.addView(imageView);
                // Added after the frame image so it is drawn on top; swapping the two addView
                // calls would hide the lock behind the frame.
                relativeLayout.addView(imageViewLock);
            }
        }
        else if(position >= 5 && position <= 9)
        {
            // Positions 5 to 9 form the second group, gated by the S2 flag, with the same sizing
            // and lock handling as the first.
            if (!sectionLock2.equalsIgnoreCase("L"))
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = dpToPx(context,110);
                params.height = dpToPx(context, 110);

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                // At density 2 a 110 dp cell is 220 px wide while this margin stays 5 px.
                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                //Adding imageView to relativeLayout
                relativeLayout.addView(imageView);
            }
            else//Locked
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                else if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                else
                {
                    params.width = dpToPx(context,110);
                    params.height = dpToPx(context, 110);
                }
                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                // A new lock view is made for each cell, since a view can have only one parent and
                // each call returns a separate layout.
                ImageView imageViewLock = new ImageView(this.context);
                imageViewLock.setImageResource(R.drawable.lock);

                //Adding imageViews to relativeLayout
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageViewLock);
            }
        }
        else if(position >= 10 && position <= 14)
        {
            // Positions 10 to 14 form the third group, gated by the S3 flag.
            if (!sectionLock3.equalsIgnoreCase("L"))
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = dpToPx(context,110);
                params.height = dpToPx(context, 110);

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                //Adding imageView to relativeLayout
                relativeLayout.addView(imageView);
            }
            else//Locked
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    // For example, at density 2 this xlarge size is 520 px on each side.
                    params.height = dpToPx(context, 260);
                }
                else if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                else//For normal and small screen sizes
                {
                    params.width = dpToPx(context,110);
                    params.height = dpToPx(context, 110);
                }

                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                ImageView imageViewLock = new ImageView(this.context);
                imageViewLock.setImageResource(R.drawable.lock);

                //Adding imageViews to relativeLayout
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageViewLock);
            }
        }
        else if(position >= 15 && position <= 19)
        {
            // Positions 15 to 19 form the fourth group, gated by the S4 flag.
            if (!sectionLock4.equalsIgnoreCase("L"))
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = dpToPx(context,110);
                params.height = dpToPx(context, 110);

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }

                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                //Adding imageView to relativeLayout
                relativeLayout.addView(imageView);
            }
            else//Locked
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                else if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                else
                {
                    params.width = dpToPx(context,110);
                    params.height = dpToPx(context, 110);
                }

                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                ImageView imageViewLock = new ImageView(this.context);
                imageViewLock.setImageResource(R.drawable.lock);

                //Adding imageViews to relativeLayout
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageViewLock);
            }
        }
        else if(position >= 20 && position <= 24)
        {
            // Positions 20 to 24 form the fifth group, gated by the S5 flag.
            if (!sectionLock5.equalsIgnoreCase("L"))
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = dpToPx(context,110);
                params.height = dpToPx(context, 110);

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                //Adding imageView to relativeLayout
                relativeLayout.addView(imageView);
            }
            else//Locked
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                else if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                else
                {
                    params.width = dpToPx(context,110);
                    params.height = dpToPx(context, 110);
                }

                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                ImageView imageViewLock = new ImageView(this.context);
                imageViewLock.setImageResource(R.drawable.lock);

                //Adding imageViews to relativeLayout
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageViewLock);
            }
        }
        else if(position >= 25 && position <= 29)
        {
            // Positions 25 to 29 form the sixth group, gated by the S6 flag; a stored value of l
            // in lower case also locks it.
            if(!sectionLock6.equalsIgnoreCase("L"))
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = dpToPx(context,110);
                params.height = dpToPx(context, 110);

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }

                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                //Adding imageView to relativeLayout
                relativeLayout.addView(imageView);
            }
            else//Locked
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                else if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                else
                {
                    params.width = dpToPx(context,110);
                    params.height = dpToPx(context, 110);
                }
                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                ImageView imageViewLock = new ImageView(this.context);
                imageViewLock.setImageResource(R.drawable.lock);

                //Adding imageViews to relativeLayout
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageViewLock);
            }
        }
        else if(position >= 30 && position <= 34)
        {
            // Positions 30 to 34 form the seventh group, gated by the S7 flag.
            if(!sectionLock7.equalsIgnoreCase("L"))
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = dpToPx(context,110);
                params.height = dpToPx(context, 110);

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                //Adding imageView to relativeLayout
                relativeLayout.addView(imageView);
            }
            else //Locked
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                else if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                else
                {
                    params.width = dpToPx(context,110);
                    params.height = dpToPx(context, 110);
                }
                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                ImageView imageViewLock = new ImageView(this.context);
                imageViewLock.setImageResource(R.drawable.lock);

                //Adding imageViews to relativeLayout
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageViewLock);
            }
        }
        else if(position >= 35 && position <= 39)
        {
            // Positions 35 to 39 form the eighth group, gated by the S8 flag.
            if(!sectionLock8.equalsIgnoreCase("L"))
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = dpToPx(context,110);
                params.height = dpToPx(context, 110);

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                //Adding imageView to relativeLayout
                relativeLayout.addView(imageView);
            }
            else //Locked
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                else if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                else
                {
                    params.width = dpToPx(context,110);
                    params.height = dpToPx(context, 110);
                }
                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                ImageView imageViewLock = new ImageView(this.context);
                imageViewLock.setImageResource(R.drawable.lock);

                //Adding imageViews to relativeLayout
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageViewLock);
            }
        }
        else if(position >= 40 && position <= 44)
        {
            // Positions 40 to 44 form the last group, gated by the S9 flag; no range goes past 44,
            // matching the 45 ids in frameImages.
            if(!sectionLock9.equalsIgnoreCase("L"))
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = dpToPx(context,110);
                params.height = dpToPx(context, 110);

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                //Adding imageView to relativeLayout
                relativeLayout.addView(imageView);
            }
            else //Locked
            {
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                if(screenSize == 4)//xlarge screen size
                {
                    params.width = dpToPx(context,260);
                    params.height = dpToPx(context, 260);
                }
                else if(screenSize == 3)//large screen size
                {
                    params.width = dpToPx(context,180);
                    params.height = dpToPx(context, 180);
                }
                else
                {
                    params.width = dpToPx(context,110);
                    params.height = dpToPx(context, 110);
                }
                params.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(params);

                ImageView imageViewLock = new ImageView(this.context);
                imageViewLock.setImageResource(R.drawable.lock);

                //Adding imageViews to relativeLayout
                relativeLayout.addView(imageView);
                // The lock is added last here as well, so it draws over the frame.
                relativeLayout.addView(imageViewLock);
            }
        }

        // A fresh layout is returned on each call; a position outside 0 to 44 never reaches this
        // point, because frameImages[position] above would already have thrown.
        return relativeLayout;
    }
}
