/*
 * Opens the store page of the barcode scanner app once the user agrees to install it, using the
 * activity held by the BarcodeScanner that asked; a toast takes its place where nothing can open
 * the link.
 */
package o;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.prisania.mobilebank.android.R;

/** The "install" answer to the scanner question: opens the app store at the barcode scanner app. */
public class BarcodeInstallListener implements DialogInterface.OnClickListener {

    private final BarcodeScanner scanner;

    public BarcodeInstallListener(BarcodeScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The market: link names BarcodeScanner.SCANNER_PACKAGE; startActivity throws
            // ActivityNotFoundException when no installed app handles that scheme.
            scanner.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + BarcodeScanner.SCANNER_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(scanner.activity, R.string.barcode_no_store, Toast.LENGTH_LONG).show();
        }
    }
}
