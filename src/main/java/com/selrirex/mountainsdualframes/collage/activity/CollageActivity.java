package com.selrirex.mountainsdualframes.collage.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the collage screens. Their fragments are platform fragments, hosted through
 * getFragmentManager().
 */
public class CollageActivity extends AppCompatActivity {
}
