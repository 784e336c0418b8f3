/*
 * A read-only content provider for a single file. Every openFile call opens Screenshot.jpeg in the
 * cache folder read-only, whatever URI it is given, and query returns one row with that file's
 * name and size. Inserts, deletes and updates are refused. URI and file() let other code refer to
 * the same address and file.
 */
package o;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Gives the app that a shared message picture goes to read access to it: serves the screenshot file in the app's
 * cache folder under content://com.prisania.mobilebank.android.screenshot/Screenshot.jpeg.
 */
public class ScreenshotProvider extends ContentProvider {

    public static final Uri URI = Uri.parse("content://com.prisania.mobilebank.android.screenshot/Screenshot.jpeg");

    /**
     * The code that writes the screenshot and this provider must use this same path to reach the
     * same file.
     */
    public static File file(android.content.Context context) {
        return new File(context.getCacheDir(), "Screenshot.jpeg");
    }

    @Override
    public boolean onCreate() {
        // There is nothing to set up, because the file is looked up again on each call.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri and mode are ignored. If the file is missing, FileNotFoundException is thrown.
        return ParcelFileDescriptor.open(file(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Always JPEG, because only the one screenshot file is served.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        // Projection and selection are ignored. length() gives 0 if the file does not exist yet.
        cursor.addRow(new Object[]{"Screenshot.jpeg", file(getContext()).length()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider only serves reads, so insert, delete and update all throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
