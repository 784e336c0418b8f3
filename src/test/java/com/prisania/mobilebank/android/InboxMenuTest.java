/*
 * Tests the inbox list built from MessageStore. Rows come newest first, unread rows carry the
 * unread icon, and only PAGE_SIZE rows show until the more-messages row loads the rest. A
 * confirmed reload fetches the bank's messages, and afterwards the bank holds none for the
 * customer. The last test reloads with a cleared session and checks that exactly one refused row
 * is shown and stored.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import o.MessageItem;
import o.MessageStore;
import o.SessionStore;

/** The inbox: the bank's answers newest first, a page at a time, and fetching the bank's messages again. */
@RunWith(RobolectricTestRunner.class)
public class InboxMenuTest {

    private final Start start = new Start();

    @Test
    public void listsTheAnswersNewestFirstAndReloadFetchesTheBanksMessages() throws Exception {
        start.launchLoggedIn();
        MessageStore store = new MessageStore();
        store.add("ok$15");
        // The short pause keeps the two adds apart in time, which the newest-first order depends
        // on.
        Thread.sleep(5);
        store.add("ok$22$ali2");
        start.open("com.prisania.mobilebank.android.MAIN_MENU.INBOX");
        start.settle();
        String text = start.text();
        assertTrue(text, text.indexOf("User name change") < text.indexOf("Transfer password change"));
        assertTrue(text, text.contains("Show more messages"));
        TextView row = (TextView) start.find("User name change");
        // The row's first relative drawable is read through its shadow to compare with the unread
        // icon's id.
        assertEquals(R.drawable.ic_unread_msg, shadowOf(row.getCompoundDrawablesRelative()[0]).getCreatedFromResId());

        start.tap("reloadButton");
        assertTrue(start.text(), start.text().contains("Fetch your messages from the bank again?"));
        start.tap("confirmShareButton");
        start.settle();
        text = start.text();
        assertTrue(text, text.contains("Card status") && text.contains("Account balance"));
        // The fetched messages appear above the rows that were already stored.
        assertTrue(text, text.indexOf("Card status") < text.indexOf("User name change"));
        assertEquals(null, start.bank.bank().find("messages", "customer", "1001"));
    }

    @Test
    public void theLastRowLoadsTheNextPage() throws Exception {
        start.launchLoggedIn();
        MessageStore store = new MessageStore();
        // With PAGE_SIZE + 2 answers, the two added first fall on the second page, and the other
        // PAGE_SIZE fill the first.
        for (int i = 0; i < MessageStore.PAGE_SIZE + 2; i++)
            store.add(i < 2 ? "ok$3" : "ok$67");
        start.open("com.prisania.mobilebank.android.MAIN_MENU.INBOX");
        start.settle();
        assertEquals(MessageStore.PAGE_SIZE, count(start.text(), "Local password change"));
        // count compares whole lines, so 'Local password change' rows are not counted as 'Password
        // change'.
        assertEquals(0, count(start.text(), "Password change"));
        start.tap("Show more messages");
        start.settle();
        assertEquals(2, count(start.text(), "Password change"));
    }

    @Test
    public void aReloadWithoutASessionKeepsTheBanksRefusal() throws Exception {
        start.launchQuietly();
        // The session is cleared before the reload so that the bank refuses it.
        SessionStore.put(null, null);
        start.open("com.prisania.mobilebank.android.MAIN_MENU.INBOX");
        start.settle();
        start.tap("reloadButton");
        start.tap("confirmShareButton");
        start.settle();
        assertEquals(1, count(start.text(), "Refused request"));
        // The refusal is stored too: it is the first item of page 0 and carries the refused label
        // key.
        assertEquals("msg_label_refused", ((MessageItem) new MessageStore().page(0).get(0)).labelKey);
    }

    private static int count(String text, String line) {
        int n = 0;
        for (String l : text.split("\n"))
            if (l.trim().replaceFirst("^#\\S+ ", "").equals(line))
                n++;
        return n;
    }
}
