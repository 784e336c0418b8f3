/*
 * Form that downloads an updated APK through the system DownloadManager. The download URL is the
 * "apk-host" property from the "connection-config" properties followed by the path passed in the
 * "binding-object" extra. A DownloadCompleteReceiver is registered while the screen is started,
 * and a DownloadRunnable thread is given the manager and the download id. The form's own progress
 * bar and status text are shown instead of the system notification.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import o.AutoUpdateButton;
import o.ToastUtils;
import o.DownloadRunnable;
import o.FormType;
import o.DownloadCompleteReceiver;

public class AutoUpdateApkFormActivity extends BaseFormActivity<AutoUpdateButton> {

    /**
     * Created once per activity and registered in onStart and unregistered in onStop, so it
     * receives completion broadcasts only while the screen is started.
     */
    private DownloadCompleteReceiver downloadReceiver = new DownloadCompleteReceiver();

    public TextView statusText;

    public ProgressBar progressBar;

    public AutoUpdateApkFormActivity() {
        try {
            formType = FormType.AUTO_UPDATE;
            layoutId = R.layout.auto_update_apk_form;
            buttons = AutoUpdateButton.values();
        } catch (Exception exception) {
            exception.printStackTrace();
            finish();
        }
    }

    @Override
    protected final void initViews() {
        super.initViews();
        progressBar = (ProgressBar)findViewById(R.id.update_apk_progressbar);
        statusText = (TextView)findViewById(R.id.apk_download_status_text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; each start registers once and each stop removes
        // it.
        this.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.unregisterReceiver(downloadReceiver);
    }

    public void onClick(View v) {
        try {
            if(v.equals(findViewById(AutoUpdateButton.AUTO_UPDATE.viewId))) {
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);

                // Only a path; the host comes from the properties file, so a host value H/ and a
                // path x.apk give the URL H/x.apk.
                String apkSource = getIntent().getStringExtra("binding-object");

                DownloadManager downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);

                DownloadManager.Request request;

                request = new DownloadManager.Request(Uri.parse(ToastUtils.loadProperties("connection-config")
                        .getProperty("apk-host") + apkSource));

                // The system's running-download notification is turned off; the progress bar and
                // status text made visible above are shown instead.
                request.setShowRunningNotification(false);

                // The returned id identifies this download, and DownloadRunnable gets it to follow
                // that download on its own thread.
                long downloadId = downloadManager.enqueue(request);

                new Thread(new DownloadRunnable(this, downloadManager, downloadId)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building or queuing the download is reported in the status text,
            // which was made visible at the start of the click.
            statusText.setText(R.string.apk_download_failed);
        }
    }
}
