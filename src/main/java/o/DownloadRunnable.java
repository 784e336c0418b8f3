/*
 * Runs off the UI thread. run polls the download's row every half second and hands each reading to
 * show, the only part that touches the screen's views.
 */
package o;

import android.app.DownloadManager;
import android.database.Cursor;
import android.view.View;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.AutoUpdateApkFormActivity;

/** Follows the APK download in the system's download manager and shows its progress on the update screen. */
public class DownloadRunnable implements Runnable {

    private final AutoUpdateApkFormActivity activity;
    private final DownloadManager downloadManager;
    private final long downloadId;

    public DownloadRunnable(AutoUpdateApkFormActivity activity, DownloadManager downloadManager, long downloadId) {
        this.activity = activity;
        this.downloadManager = downloadManager;
        this.downloadId = downloadId;
    }

    /**
     * The loop continues while the download is pending, running or paused. A missing row leaves
     * status at 0, which matches none of these, so the loop ends.
     */
    public void run() {
        int status;
        do {
            long done = 0, total = 0;
            // Reset on each pass, so a reading from an earlier pass is never reused once the row
            // is gone.
            status = 0;
            try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId))) {
                if (cursor != null && cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                }
            }
            // The percent uses long arithmetic: 3,000,000 of 12,000,000 bytes gives 25. A total of
            // zero or less shows 0.
            show(status, total > 0 ? (int) (done * 100 / total) : 0);
            // Stops once the screen is closing. A final successful or failed reading is still
            // shown once, because show runs before the loop's condition is checked.
            if (activity.isFinishing())
                return;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt during the pause ends the polling.
                return;
            }
        } while (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                || status == DownloadManager.STATUS_PAUSED);
    }

    private void show(final int status, final int percent) {
        // The views are set inside runOnUiThread because only the UI thread may change them.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.progressBar.setProgress(percent);
                int text;
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        text = R.string.apk_download_successful;
                        break;
                    case DownloadManager.STATUS_FAILED:
                        text = R.string.apk_download_failed;
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        text = R.string.apk_download_running;
                        break;
                    // Pending, paused and the 0 of a missing row all show the pending text.
                    default:
                        text = R.string.apk_download_pending;
                }
                // The percent fills the chosen string's format argument.
                activity.statusText.setText(activity.getString(text, percent));
                activity.statusText.setVisibility(View.VISIBLE);
            }
        });
    }
}
