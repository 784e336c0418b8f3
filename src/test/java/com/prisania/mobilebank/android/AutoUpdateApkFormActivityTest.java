/*
 * Checks the app update screen under Robolectric. After a user is registered, tapping the update
 * button must enqueue exactly one request with the system DownloadManager, for the app's package
 * file. The screen must then show the waiting state at zero percent.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateApkFormActivityTest {

    private final Start start = new Start();

    @Test
    public void theApkIsAskedOfTheDownloadManagerAndItsProgressShown() throws Exception {
        start.register("ali", "Ali12345", "1357");
        start.open("com.prisania.mobilebank.android.MAIN_MENU.SETTING");
        start.tap("Update the app");
        start.tap("update_apk_button");

        DownloadManager downloads = (DownloadManager) start.app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // A query with no filter returns every enqueued download; try-with-resources closes the
        // cursor, and moveToFirst selects the single row.
        try (Cursor requested = downloads.query(new DownloadManager.Query())) {
            requested.moveToFirst();
            assertEquals("https://www.bank.example/apk/mobilebank.apk", requested.getString(requested.getColumnIndex(DownloadManager.COLUMN_URI)));
        }
        start.assertShows("Waiting to download… 0%");
    }
}
