/*
 * Runs FilterStoreActivity against the server from TestSupport.serveStubs. It waits for the list
 * to load and checks the first row. It then follows a tap on that row into a fresh
 * FilterDownloadActivity and checks that the item reaches its title.
 */
package com.nordetix.selfiecamera.FilterStorePage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.TestSupport;
import com.nordetix.selfiecamera.activity.FilterDownloadActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store's list from the stub server; a tap opens the download screen with that item. */
@RunWith(RobolectricTestRunner.class)
public class FilterStoreActivityTest {

    @Test
    public void listShowsAndTapOpensDownloadScreenWithThatItem() throws Exception {
        // The server must be running before the activity sends its list request. The finally block
        // stops it so later tests can bind the same fixed port.
        HttpServer server = TestSupport.serveStubs();
        try {
            FilterStoreActivity store = Robolectric.buildActivity(FilterStoreActivity.class).setup().get();
            // The adapter is set only after the load finishes, so await idles the main looper for
            // up to ten seconds until one exists.
            TestSupport.await(() -> store.listView.getAdapter() != null);
            assertEquals(2, store.listView.getAdapter().getCount());
            View row = store.listView.getAdapter().getView(0, null, store.listView);
            assertEquals("Pastel", ((TextView) row.findViewById(R.id.tv_filter_store_name)).getText().toString());

            // Position 0 is the row read above, and the click goes through the list's item-click
            // listener.
            store.listView.performItemClick(row, 0, 0);
            Intent next = shadowOf(store).getNextStartedActivity();
            assertEquals(FilterDownloadActivity.class.getName(), next.getComponent().getClassName());
            // The started Intent is replayed into a new activity, so only its extras can supply
            // the "Pastel" title.
            FilterDownloadActivity download = Robolectric.buildActivity(FilterDownloadActivity.class, next).setup().get();
            assertEquals("Pastel", download.getSupportActionBar().getTitle());
        } finally {
            server.stop(0);
        }
    }
}
