/*
 * Feeds MessageUtil.getMessage inbox strings whose fields are split on $ and checks the views it
 * builds. Mostly it checks their text as flattened by text(), otherwise the view type, the row
 * gravity or the clipboard. Handlers that look up names need their rows inserted through the DAOs
 * first. text() reads list rows straight from the adapter and joins each row's non-empty texts
 * with |, so each expected line below is one row.
 */
package com.prisania.mobilebank.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import o.BaseDao;
import o.EvoucherModeChargeAmountDao;
import o.LookupDao;
import o.OperationInfoDao;

/** The inbox's renderer: one message of each handler shape, made up here, and the default path. */
@RunWith(RobolectricTestRunner.class)
public class MessageUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void labelAndValueRowsFormatAmountsAndLookUpTheUnitByName() throws Exception {
        // Amounts gain thousands separators and the unit RIAL becomes Rials, as in 2500000 →
        // 2,500,000 Rials; the destination account is regrouped in fours: 0209876543001 →
        // 0209-8765-4300-1.
        assertEquals("Number of account|0101234567001\nDeposit to account|0209876543001\n"
                        + "Destination account|0209-8765-4300-1\nAmount|2,500,000 Rials\nTracking number|T1234\n"
                        + "Balance|122,500,000 Rials\n",
                render("ok$4$0101234567001$0209876543001$2500000$T1234$122500000$RIAL"));
        assertEquals("Mobile number|09121234567\nOperator|Irancell\nAmount|20,000 Rials\n",
                render("ok$10$09121234567$irancell$20000"));
        assertEquals("Card 6221061234567890|Blocked\n", render("ok$39$Card 6221061234567890$blocked"));
    }

    @Test
    public void statementRowsTellWithdrawalsFromDeposits() throws Exception {
        // After the account and unit, each entry is a date, an amount and a balance; -1,250 reads
        // as Withdrawal and 0 as Deposit, so zero counts as a deposit.
        String text = render("ok$2$0101234567001$RIAL$1405/09/01$-1,250$98750$1405/09/02$0$98750");
        assertTrue(text, text.startsWith("0101234567001\nRecent activity\n"));
        assertTrue(text, text.contains("1405/09/01|Withdrawal|-1,250 Rials|98750"));
        assertTrue(text, text.contains("1405/09/02|Deposit|0 Rials|98750"));
    }

    @Test
    public void rowsNamedByTheBankListsAndAnUnknownOperationShowsNothing() throws Exception {
        // These rows give the handlers for codes 8, 36 and 48 the names they show.
        insert(new EvoucherModeChargeAmountDao(), "evoucher_id", "1", "operator_code", "1", "value", "20000", "name", "MCI 20,000 Rials");
        insert(new LookupDao(), "lookup_key", "2", "value", "Electricity bill");
        insert(new OperationInfoDao(), "operation_code", "101", "name", "Insurance premium");
        assertTrue(render("ok$8$0101234567001$1$Charge$MC0001$7391004418$0$98000000").contains("Charge PIN|7391004418"));
        // The looked-up name is followed by a space in the row.
        assertTrue(render("ok$36$0101234567001$3500000$2$Bill$96500000").contains("Payment for|Electricity bill "));
        assertTrue(render("ok$48$0101234567001$101$700000$Premium$95800000$RIAL").contains("Operation|Insurance premium"));
        // Operation 999 has no row, so getMessage returns null; it is checked directly because
        // text() of null yields an empty string.
        assertNull(MessageUtil.getMessage(context, "ok$48$0101234567001$999$700000$Premium$95800000$RIAL"));
    }

    @Test
    public void groupedRowsFillTheirOwnLayouts() throws Exception {
        assertEquals("Mobile number: 0912|Amount: 20,000 Rials|Operator: MCI|Serial number: MC0001\n",
                render("ok$11$0912$20000$mci$MC0001"));
        // A field written as the text null shows as ---.
        assertEquals("Paya transfer|---|5,000,000 Rials\n", render("ok$29$paya$null$5000000"));
        // NULL and null both show as -.
        assertEquals("6037991111222233|Bank: -|Card type: debit|Account: -|Destination: 0101\n",
                render("ok$30$NULL$debit$null$6037991111222233$0101"));
        assertEquals("Cheque number : 100201|Cheque date: 1405/09/20|Cheque amount: 12000000|Returned\n",
                render("ok$69$100201$1405/09/20$12000000$2"));
    }

    @Test
    public void tokenListAndBuiltViews() throws Exception {
        View token = MessageUtil.getMessage(context, "ok$40$Your last login$ab12cd$1405/09/25 10:30");
        assertTrue(token instanceof ScrollView);
        TextView field = token.findViewById(2131427538);
        // The token is shown upper-cased, ab12cd → AB12CD, and the long click copies that
        // upper-cased text to the clipboard.
        assertEquals("AB12CD", field.getText().toString());
        field.performLongClick();
        assertEquals("AB12CD", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // Code 64 lays its five fields out as one ListView row.
        View table = MessageUtil.getMessage(context, "ok$64$a$b$c$d$e");
        assertTrue(table instanceof ListView);
        assertEquals("a|b|c|d|e\n", text(table));

        assertEquals("Transfer from Number of account 0101\nIBAN IR12\nDestination account : 0209\nAmount : 500 Rials\n"
                + "Description : rent\nYour transfer request has been registered.\n", text(
                MessageUtil.getMessage(context, "ok$147$0101$IR12$0209$500$rent")));
    }

    @Test
    public void messagesWithoutAHandlerFormatTheirStringAndNoticesGetTheirOwnRow() throws Exception {
        View plain = MessageUtil.getMessage(context, "ok$22$sara2");
        assertEquals("Your user name has been changed to sara2.\n", render("ok$22$sara2"));
        View notice = MessageUtil.getMessage(context, "ok$3");
        assertEquals("Your password has been changed.\n", text(notice));
        // Masking with HORIZONTAL_GRAVITY_MASK drops the vertical bits, so only horizontal
        // centering is compared: the notice row is centered, the plain one is not.
        assertTrue((gravity(plain) & Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.CENTER_HORIZONTAL);
        assertEquals(Gravity.CENTER_HORIZONTAL, gravity(notice) & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    private String render(String message) throws Exception {
        View view = MessageUtil.getMessage(context, message);
        return text(view);
    }

    /** The texts of a rendered message: a list's rows (one line each, fields split by |), other views one a line. */
    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // AdapterView is tested before ViewGroup because it is one too; its rows come from the
        // adapter with getView(i, null, parent), so every row is built even without a layout pass.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                StringBuilder row = new StringBuilder();
                fields(list.getAdapter().getView(i, null, (ViewGroup) view), row);
                // substring(1) drops the leading |; a row with no non-empty text leaves the
                // builder empty and throws here.
                text.append(row.substring(1)).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
        } else if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
    }

    private static void fields(View view, StringBuilder row) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                fields(((ViewGroup) view).getChildAt(i), row);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Empty texts are skipped so blank fields add no extra |.
            row.append('|').append(((TextView) view).getText());
        }
    }

    /** The gravity of the first row of a default message (row layout 2130903092 or, for a notice, 2130903093). */
    private static int gravity(View message) {
        ListView list = message.findViewById(2131427518);
        // Assumes the adapter's row view is itself a TextView.
        return ((TextView) list.getAdapter().getView(0, null, list)).getGravity();
    }

    private static void insert(BaseDao dao, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Arguments come in column, value pairs; an odd count reaches past the end at i + 1.
        for (int i = 0; i < columnsAndValues.length; i += 2)
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        dao.insert(values);
    }
}
