package o;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.prisania.mobilebank.android.R;

import java.util.List;

/**
 * Scanning a barcode by handing it to a barcode scanner app (the action com.google.zxing.client.android.SCAN); the
 * app answers the request code 0xC0DE with the extras SCAN_RESULT and SCAN_RESULT_FORMAT. Where no such app is
 * installed, the question whether to install one.
 */
public class BarcodeScanner {

    public static final int REQUEST_CODE = 0xC0DE;

    /** The scanner app offered for installing. */
    static final String SCANNER_PACKAGE = "com.google.zxing.client.android";

    public final Activity activity;

    public final String title;
    public final String message;
    public final String buttonYes;
    public final String buttonNo;

    public BarcodeScanner(Activity activity) {
        this.activity = activity;
        title = activity.getString(R.string.barcode_install_title);
        message = activity.getString(R.string.barcode_install_message);
        buttonYes = activity.getString(R.string.barcode_install_yes);
        buttonNo = activity.getString(R.string.barcode_install_no);
    }

    /** The package of an installed app that takes the intent, or null. */
    public String findTargetAppPackage(Intent intent) {
        List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return apps.isEmpty() ? null : apps.get(0).activityInfo.packageName;
    }

    /** Asks the scanner app to hand the result back at once, without showing it first. */
    public void attachMoreExtras(Intent intent) {
        intent.putExtra("RESULT_DISPLAY_DURATION_MS", 0L);
    }

    /** The scan's result, or null when the answer is not to a scan request. */
    public static ScanResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE)
            return null;
        if (resultCode != Activity.RESULT_OK || intent == null)
            return new ScanResult(null, null);
        return new ScanResult(intent.getStringExtra("SCAN_RESULT"), intent.getStringExtra("SCAN_RESULT_FORMAT"));
    }
}
