package o;

/** What a barcode scanner app read: the barcode's contents and format (both null when the scan was cancelled). */
public class ScanResult {

    public final String contents;

    public final String format;

    public ScanResult(String contents, String format) {
        this.contents = contents;
        this.format = format;
    }
}
