/*
 * Puts one transfer answer into the message store with a fixed date, opens it from the inbox and
 * checks the message screen. The tests check its title, date and fields, that it is marked read
 * and shows the read icon, and that removing it empties the store. Sharing must send a JPEG
 * picture the receiving app may read. store and item are set by openMessage, so each test calls it
 * before reading them.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.prisania.mobilebank.android.activities.forms.MessageContent;
import com.prisania.mobilebank.android.activities.menus.InboxMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;

import o.AppContext;
import o.MessageItem;
import o.MessageStore;

/** Reading a message of the inbox: rendered with its title, date and label, marked read; removing and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class MessageContentTest {

    private final Start start = new Start();
    /**
     * Set by openMessage; tests read it back to check the opened flag and the page size.
     */
    private MessageStore store;
    private MessageItem item;

    @Test
    public void openingAMessageRendersItsFieldsAndMarksItRead() throws Exception {
        openMessage();
        String text = start.text();
        assertTrue(text, text.contains("Account transfer") && text.contains("2026/12/16") && text.contains("Bank answer"));
        assertTrue(text, text.contains("Amount") && text.contains("2,500,000 Rials") && text.contains("0209-8765-4300-1"));
        // Opening the message must set the opened flag of the first item on page 0.
        assertTrue(((MessageItem) store.page(0).get(0)).opened);
        start.back();
        TextView row = (TextView) start.find("Account transfer");
        // Back in the inbox, the row's start drawable must come from the read-message icon.
        assertEquals(R.drawable.ic_read_msg, shadowOf(row.getCompoundDrawablesRelative()[0]).getCreatedFromResId());
    }

    @Test
    public void thePersianScreenShowsThePersianDate() throws Exception {
        // Launching first makes bank non-null, so openMessage skips its own launch and the Persian
        // locale set next stays in force.
        start.launchQuietly();
        AppContext.setLocale(new Locale("fa"));
        openMessage();
        String text = start.text();
        // 2026/12/16 in the Gregorian calendar is 1405/09/25 in the Persian calendar.
        assertTrue(text, text.contains("1405/09/25") && text.contains("انتقال از حساب"));
    }

    @Test
    public void removingAMessageReturnsToTheInboxWithoutIt() throws Exception {
        openMessage();
        start.tap("message_remove_button");
        assertEquals(InboxMenu.class, start.current().getClass());
        assertTrue(start.text(), !start.text().contains("Account transfer"));
        // Removing the message must leave the first page of the store empty.
        assertEquals(0, store.page(0).size());
    }

    @Test
    public void sharingSendsAPictureOfTheMessageTheReceivingAppMayRead() throws Exception {
        openMessage();
        start.find("screenShot").performClick();
        Intent chooser = shadowOf(start.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // The share must grant the receiving app read access to the picture's URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Left open: closing a ParcelFileDescriptor under Robolectric needs java.io opened to it on JDK 17.
        InputStream in = start.app.getContentResolver().openInputStream(picture);
        // 0xFF 0xD8 is the start-of-image marker every JPEG begins with.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
    }

    /** A transfer answer of the bank, received on 2026-12-16, opened from the inbox. */
    private void openMessage() throws Exception {
        // Launches only when no earlier step has started the app.
        if (start.bank == null) {
            start.launchQuietly();
        }
        store = new MessageStore();
        // The raw bank answer is stored as an inbox message, and item keeps its row id.
        item = store.add("ok$4$0101234567001$0209876543001$2500000$T1234$122500000$RIAL");
        ContentValues date = new ContentValues();
        // GregorianCalendar months start at zero, so 11 is December: 2026-12-16 at 12:00.
        date.put(MessageItem.Columns.DATE.columnName, new GregorianCalendar(2026, 11, 16, 12, 0).getTimeInMillis());
        ContentValues where = new ContentValues();
        where.put(MessageItem.Columns._ID.columnName, item.id);
        // Overwrites the date only on the row whose id matches the stored item.
        store.update(date, where, new ArrayList());
        start.open("com.prisania.mobilebank.android.MAIN_MENU.INBOX");
        start.settle();
        // The inbox row is found by the text of string _4, which it must show for this code-4
        // answer.
        start.tap(AppContext.getContext().getString(R.string._4));
        assertEquals(MessageContent.class, start.current().getClass());
    }
}
