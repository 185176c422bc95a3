/*
 * Starts the local content server, opens the MoreApps list, checks that it shows two apps, and
 * checks that clicking one opens a market URI. The server is stopped in finally, so a failing
 * assertion does not leave it running.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selrirex.mountainsdualframes.moreapps.MoreApps;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void listsTheMakersAppsAndOpensOne() throws Exception {
        ContentServer server = TestSupport.startServer();
        try {
            MoreApps screen = Robolectric.buildActivity(MoreApps.class).setup().get();
            ListView list = screen.findViewById(R.id.apps_list);
            // The list is filled asynchronously from the server.
            TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);
            // Measuring and laying out the list over a 480x800 area makes the ListView create its
            // row views. Until then getChildAt has no rows to return.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            assertEquals("Garden Collage Maker", ((TextView) list.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals("market://details?id=com.selrirex.lakephotoframes", opened.getDataString());
        } finally {
            server.stop();
        }
    }
}
