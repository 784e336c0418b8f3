/*
 * Checks bill payment under Robolectric. The tests cover a camera preview's surface lifecycle, a
 * water bill whose payment changes the bank's stored bill and balance, and the refusal of a bill
 * already paid. They also check the barcode button, which either offers to install a scanner or
 * starts the scan intent and fills the IDs from the result. The payment tests type the card, both
 * IDs, cvv2 and expiry, then confirm. On the confirmation screen they type the card's second
 * password, and they call settle before reading the outcome.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;

import com.prisania.mobilebank.android.utils.CameraSurfacePreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Paying a bill by its bill ID and payment ID with a card and its second password; reading both from the bill's barcode. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    private final Start start = new Start();

    @Test
    public void aCameraPreviewShowsTheCameraWhileItsSurfaceLastsThenReleasesIt() {
        // The preview is built directly on the application context. surfaceCreated sets up the
        // camera, which the test reads back from the private camera field by reflection.
        CameraSurfacePreview preview = new CameraSurfacePreview(start.app);
        preview.surfaceCreated(preview.getHolder());
        Camera camera = ReflectionHelpers.getField(preview, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // Destroying the surface must release the camera, so the device camera is not left held.
        preview.surfaceDestroyed(preview.getHolder());
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void paysAWaterBill() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU");
        start.tap("Bill payment");
        start.type("cardNumberField", "6221061234567890");
        start.type("billIDField", "1234567890117");
        start.type("payIDField", "120050921");
        start.type("cvv2", "123");
        start.type("expYear", "0512");
        start.tap("confirmButtonBillPayment");
        // A payment ID one digit off the valid one is refused by the form with a toast.
        assertEquals("The bill ID or the payment ID is not valid.", ShadowToast.getTextOfLatestToast());

        start.type("payIDField", "120050911");
        start.tap("confirmButtonBillPayment");
        // The confirmation screen names the bill type and the amount in toman.
        assertTrue(start.text(), start.text().contains("Bill: Water") && start.text().contains("Amount: 120000 toman"));
        start.type("shareComments", "55667788");
        start.tap("confirmShareButton");
        // settle is called before the outcome is read, as in every test here that expects a reply.
        start.settle();

        start.tap("Bill payment by card");
        // 120000 toman is 1200000 rial, so the balance drops from 125000000 to 123800000, shown
        // grouped as 123,800,000. The bank also marks the bill paid.
        assertTrue(start.text(), start.text().contains("1234567890117") && start.text().contains("123,800,000"));
        assertEquals("yes", start.bank.bank().find("bills", "billId", "1234567890117").get("paid"));
        assertEquals("123800000", start.bank.bank().find("accounts", "number", "010-1234567-01").get("balance"));
    }

    @Test
    public void theBankRefusesABillAlreadyPaid() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.BILL_PAYMENT");
        start.type("cardNumberField", "6221061234567890");
        // This bill ID is already stored as paid, so the bank refuses it rather than the form.
        start.type("billIDField", "9988776655439");
        start.type("payIDField", "45050855");
        start.type("cvv2", "123");
        start.type("expYear", "0512");
        start.tap("confirmButtonBillPayment");
        start.type("shareComments", "55667788");
        start.tap("confirmShareButton");
        start.settle();
        // The bank's refusal comes back as a toast with the refused-request prefix, and the
        // payment form stays in front.
        assertEquals("The bank refused the request: This bill has already been paid.", ShadowToast.getTextOfLatestToast());
        assertEquals("BillPaymentFormActivity", start.current().getClass().getSimpleName());
    }

    @Test
    public void theScannerAppFillsBothIds() throws Exception {
        start.launchLoggedIn();
        start.open("com.prisania.mobilebank.android.MAIN_MENU.BILL_PAYMENT");
        // With no app answering the scan intent, the button shows an install prompt instead of
        // starting an activity.
        start.tap("barcodeButton");
        assertTrue(start.text(), start.text().contains("Install Barcode Scanner?"));
        start.back();

        // Registering an activity with a default-category filter for the SCAN action lets the
        // package manager resolve the intent. The button then starts that activity for a result,
        // aimed at its package.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        shadowOf(start.app.getPackageManager()).addActivityIfNotPresent(scanner);
        IntentFilter scan = new IntentFilter("com.google.zxing.client.android.SCAN");
        scan.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(start.app.getPackageManager()).addIntentFilterForActivity(scanner, scan);
        start.tap("barcodeButton");
        ShadowActivity.IntentForResult request = shadowOf(start.current()).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", request.intent.getAction());
        assertEquals("com.google.zxing.client.android", request.intent.getPackage());

        // A QR result that begins with a valid bill ID but goes on to a URL does not fill the bill
        // ID field.
        shadowOf(start.current()).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "1234567890117https://example.com").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        start.settle();
        assertTrue(start.text(), !start.text().contains("#billIDField 1234567890117"));
        // The 26-digit CODE_128 result fills both fields. The first 13 digits are the bill ID, and
        // the other 13 are 0000120050911, shown without its leading zeros as 120050911.
        shadowOf(start.current()).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "12345678901170000120050911").putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
        start.settle();
        assertTrue(start.text(), start.text().contains("#billIDField 1234567890117") && start.text().contains("#payIDField 120050911"));
    }
}
