/*
 * Turns a message string made of "$"-separated parts into an Android view that can be shown to the
 * user. getMessage takes the second part as a message id and uses reflection to call the public
 * instance method named get{id}Message on a new MessageUtil. Ids that have no such method go to
 * buildDefaultMessage, which formats a string resource. Most handlers inflate
 * R.layout.message_container, build one map per row keyed by R.id view ids, and pass the list to
 * MessageGeneralAdaptor with a row layout; statements, tables, the token view and get147Message
 * build other layouts. Parts are read at fixed positions, so a message with fewer parts than a
 * handler reads throws, unless that handler catches everything and returns null. A few handlers
 * also read local tables through lazily created DAO singletons, or read static fields of
 * SatnaTransferFormActivity.
 */
package com.prisania.mobilebank.android.utils;

import com.prisania.mobilebank.android.R;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prisania.mobilebank.android.activities.forms.SatnaTransferFormActivity;
import com.prisania.mobilebank.android.view.MessageGeneralAdaptor;
import com.prisania.mobilebank.android.view.MessageLastTransactionAdaptor;
import com.prisania.mobilebank.android.view.PersianDefaultEditText;
import com.prisania.mobilebank.android.view.PersianTextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.AmountTextWatcher;
import o.AppContext;
import o.EvoucherModeChargeAmount;
import o.EvoucherModeChargeAmountDao;
import o.LookupDao;
import o.MessageLongClickListener;
import o.OperationInfo;
import o.OperationInfoDao;
import o.ToastUtils;

/**
 * The class has no fields, so every handler works only from its Context and message string. The
 * get{id}Message methods are instance methods only because getMessage invokes them on a new
 * instance. A handler that is renamed, given other parameter types or made non-public can no
 * longer be found by getMethod, and its id silently falls back to the default string-resource
 * view. None of the methods here reads part 0 of the message; part 1 is always the id.
 */
public class MessageUtil {

    /**
     * Builds the view for a "$"-separated message. The second part is the message id; a method named
     * get{id}Message handles it when present, otherwise the generic string resource "m{id}" is used.
     */
    public static View getMessage(Context ctx, String pattern)
            throws IllegalAccessException, InvocationTargetException {
        // Assigned only when the reflective lookup succeeds; the catch block returns before the
        // variable would be read.
        Method initMethod;
        // The character class [$] makes split match the dollar sign literally instead of treating
        // it as an end-of-input anchor. For "x$12$a$b" the id is "12". A pattern with no dollar
        // sign splits into a one-element array, and index 1 throws ArrayIndexOutOfBoundsException
        // before any lookup. split also drops trailing empty strings, so "x$7$a$$" gives three
        // parts, not five.
        String id = pattern.split("[$]")[1];
        try {
            // getMethod finds only public methods, including inherited ones, whose parameter list
            // is exactly (Context, String). The id is inserted unchanged: "12" looks up
            // get12Message, while " 12" or "012" match no method and take the default path.
            initMethod = MessageUtil.class.getMethod("get" + id + "Message", new Class[] { Context.class,
                    String.class });
        } catch (NoSuchMethodException e) {
            // Ids that have no handler here, for example 3 or 12, are rendered from a string
            // resource instead. The pattern is passed on whole because buildDefaultMessage splits
            // it again.
            return buildDefaultMessage(ctx, pattern);
        }
        // The handlers are instance methods, so a new MessageUtil serves as the receiver; there is
        // no instance state for them to read. An exception thrown inside a handler reaches the
        // caller wrapped in InvocationTargetException. Handlers that catch their own exceptions
        // return null, and the cast passes that null on to the caller unchanged.
        return (View) initMethod.invoke(new MessageUtil(), new Object[] { ctx, pattern });
    }

    /**
     * Renders an id that has no handler. It looks up the string resource named "m" plus the id,
     * fills that string's format placeholders from parts 2 onward, and shows the result as one
     * row. The row layout depends on whether the id appears in R.array.msg_notice_ids.
     */
    private static LinearLayout buildDefaultMessage(Context ctx, String pattern) {
        // Split again because only the full pattern string is passed in; the id is part 1, as in
        // getMessage.
        String[] patternParts = pattern.split("[$]");
        String id = patternParts[1];
        Resources res = ctx.getResources();
        // getIdentifier returns 0 when no string with that name exists (for id 5 the name is
        // "m5"), and getString(0) then throws Resources.NotFoundException. An id without a handler
        // therefore needs a matching resource, or the message cannot be shown.
        String message = ctx.getString(res.getIdentifier("m" + id, "string", ctx.getPackageName()));

        // Parts from index 2 become the format arguments, in order. For "x$5$100$abc" there are
        // four parts, messageParams is {"100", "abc"}, and these fill the first and second
        // placeholders of m5. With only two parts, String.format is never called, so the resource
        // text is shown exactly as stored, including any literal percent signs.
        if (patternParts.length > 2) {
            String[] messageParams = new String[patternParts.length - 2];
            for (int i = 2; i < patternParts.length; i++) {
                messageParams[i - 2] = patternParts[i];
            }
            // The String[] is passed as the varargs Object[]. Fewer arguments than placeholders
            // throws MissingFormatArgumentException; extra arguments are ignored. Formatting uses
            // the default locale.
            message = String.format(message, messageParams);
        }

        LayoutInflater inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout_ attributes on the root are not applied until a
        // caller attaches the view to a container.
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);

        // Each row is a map from a view id to its text. The same list of maps is handed to
        // MessageGeneralAdaptor together with the row layout that contains those ids; here the
        // single row fills R.id.msg_text.
        Map<Integer, String> messageMap = new HashMap<Integer, String>();
        messageMap.put(R.id.msg_text, message);

        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(messageMap);

        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        // On each non-matching value this sets the adapter for row layout R.layout.message_text_row; on a match
        // it sets R.layout.message_notice_row and stops. The net result: an id listed in the int array gets
        // R.layout.message_notice_row, any other id gets R.layout.message_text_row. If the array is empty, no adapter is set and
        // the list shows nothing.
        for (int val : res.getIntArray(R.array.msg_notice_ids)) {
            if (id.equals(String.valueOf(val))) {
                lst.setAdapter(new MessageGeneralAdaptor(messageList, ctx, R.layout.message_notice_row));
                break;
            }
            lst.setAdapter(new MessageGeneralAdaptor(messageList, ctx, R.layout.message_text_row));
        }
        // A transparent cache colour hint keeps the list from painting a solid fill behind its
        // rows while scrolling over the container's background. Every list built in this class
        // sets it for the same reason.
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows one row. The label is part 2 as received; the value is part 3 passed through
     * AmountTextWatcher.format, then a space and a unit. The unit is the string resource named by
     * part 4 in upper case, so "x$1$Total$1000$abc" looks up "ABC". A name with no resource makes
     * getIdentifier return 0, and getString then throws Resources.NotFoundException. At least five
     * parts are needed.
     */
    public View get1Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);

        Map<Integer, String> tmpMap = new HashMap<Integer, String>();
        tmpMap.put(R.id.msg_row_label, pattern[2]);
        String unit = resources.getString(resources.getIdentifier(pattern[4].toUpperCase(), "string",
                context.getPackageName()));
        tmpMap.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[3]) + " " + unit);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Builds an account statement. Part 2 is the account number shown under the fixed title
     * R.string.msg_recent_activity, part 3 names the unit resource, and every later part belongs
     * to a transaction row. The rows go to MessageLastTransactionAdaptor, keyed by the
     * R.id.msg_tx_ ids, instead of the general adaptor. Nothing is caught, so any exception
     * reaches getMessage.
     */
    public View get2Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // R.layout.message_statement supplies the number and title views as well as the
        // R.id.msg_items list; the layout's root is cast to LinearLayout, and any other root type
        // would throw ClassCastException here.
        LinearLayout mainView = (LinearLayout) inflator.inflate(R.layout.message_statement, null, false);
        TextView accountNO = (TextView) mainView.findViewById(R.id.msg_statement_number);
        TextView accountOwner = (TextView) mainView.findViewById(R.id.msg_statement_title);
        accountNO.setText(pattern[2]);
        accountOwner.setText(resources.getString(R.string.msg_recent_activity));
        // Looked up before the loop, so an unknown unit name throws even when the statement has no
        // transactions.
        String unit = resources.getString(resources.getIdentifier(pattern[3].toUpperCase(), "string",
                context.getPackageName()));
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        // Each pass consumes three parts: i advances twice inside the body and once in the loop
        // header. For i = 4 the row reads the date at 4, the amount at 5 and the balance at 6, and
        // the next row starts at 7. Parts after index 3 must come in whole groups of three, or
        // pattern[i] throws ArrayIndexOutOfBoundsException. With exactly four parts the list is
        // empty.
        for (int i = 4; i < pattern.length; i++) {
            Map<Integer, String> tmpMap = new HashMap<Integer, String>();
            tmpMap.put(R.id.msg_tx_date, pattern[i++]);
            // Commas and U+066C are removed before parsing, so "-1,500" parses as -1500 and the
            // row is labelled a withdrawal; zero and positive amounts are labelled deposits. A
            // decimal point, a space or any other character makes Long.parseLong throw
            // NumberFormatException.
            boolean type = (Long.parseLong(pattern[i].replaceAll("[,\u066c]", "")) < 0);
            tmpMap.put(R.id.msg_tx_type, type ? resources.getString(R.string.msg_withdrawal)
                    : resources.getString(R.string.msg_deposit));
            // The sign test above reads the same part before this line advances i; the text shown
            // is that part passed through AmountTextWatcher.format with the unit appended.
            tmpMap.put(R.id.msg_tx_amount, AmountTextWatcher.format(pattern[i++]) + " " + unit);
            // The balance is shown exactly as received, with no formatting and no unit.
            tmpMap.put(R.id.msg_tx_balance, pattern[i]);
            messageList.add(tmpMap);
        }
        ListView lst = (ListView) mainView.findViewById(R.id.msg_items);
        lst.setAdapter(new MessageLastTransactionAdaptor(messageList, context));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return mainView;
    }

    /**
     * Shows six label/value rows for a transfer to an account: account number (part 2),
     * destination (part 3, shown twice, once raw and once through ToastUtils.format), amount (4),
     * tracking number (5) and balance (6). Amount and balance share the unit named by part 7. The
     * unit is looked up first, so a missing unit resource fails before anything is inflated. At
     * least eight parts are needed.
     */
    public View get4Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        String unit = resources.getString(resources.getIdentifier(pattern[7].toUpperCase(), "string",
                context.getPackageName()));
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " "
                + resources.getString(R.string.msg_account));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_deposit) + " "
                + resources.getString(R.string.msg_to) + " " + resources.getString(R.string.msg_account));
        tmpMap2.put(R.id.msg_row_value, pattern[3]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_destination_account));
        // The same part 3 as the row above, passed through ToastUtils.format, so the two rows can
        // differ only in how that helper rewrites the text.
        tmpMap3.put(R.id.msg_row_value, ToastUtils.format(pattern[3]));
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_amount));
        tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[4]) + " " + unit);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_tracking_number));
        tmpMap5.put(R.id.msg_row_value, pattern[5]);
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
        tmpMap6.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[6]) + " " + unit);
        // Rows appear in the order they are added to this list.
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Builds the same six rows and looks up the unit the same way as get4Message. The destination
     * account row, however, shows part 8 as received instead of a formatted copy of part 3, so at
     * least nine parts are needed.
     */
    public View get5Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        String unit = resources.getString(resources.getIdentifier(pattern[7].toUpperCase(), "string",
                context.getPackageName()));
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " "
                + resources.getString(R.string.msg_account));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_deposit) + " "
                + resources.getString(R.string.msg_to) + " " + resources.getString(R.string.msg_account));
        tmpMap2.put(R.id.msg_row_value, pattern[3]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_destination_account));
        tmpMap3.put(R.id.msg_row_value, pattern[8]);
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_amount));
        tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[4]) + " " + unit);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_tracking_number));
        tmpMap5.put(R.id.msg_row_value, pattern[5]);
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
        tmpMap6.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[6]) + " " + unit);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Builds the same layout as get4Message. Only the second row's label differs, ending in the
     * card string instead of the account string; the destination row is still ToastUtils.format of
     * part 3.
     */
    public View get6Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        String unit = resources.getString(resources.getIdentifier(pattern[7].toUpperCase(), "string",
                context.getPackageName()));
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " "
                + resources.getString(R.string.msg_account));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_deposit) + " "
                + resources.getString(R.string.msg_to) + " " + resources.getString(R.string.msg_card));
        tmpMap2.put(R.id.msg_row_value, pattern[3]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_destination_account));
        tmpMap3.put(R.id.msg_row_value, ToastUtils.format(pattern[3]));
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_amount));
        tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[4]) + " " + unit);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_tracking_number));
        tmpMap5.put(R.id.msg_row_value, pattern[5]);
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
        tmpMap6.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[6]) + " " + unit);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a transfer by IBAN: account (2), IBAN (3, upper-cased), destination (4, rewritten by
     * formatDashPairs), amount (5), description (6) and balance (7), with the unit named by part
     * 8. For a part 4 of "a-b,c-d" the destination row reads "a b , c d". At least nine parts are
     * needed.
     */
    public View get7Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        String unit = resources.getString(resources.getIdentifier(pattern[8].toUpperCase(), "string",
                context.getPackageName()));
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " "
                + resources.getString(R.string.msg_account));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_iban));
        tmpMap2.put(R.id.msg_row_value, pattern[3].toUpperCase());
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_destination_account));
        tmpMap3.put(R.id.msg_row_value, formatDashPairs(pattern[4]));
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_amount));
        tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[5]) + " " + unit);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_description));
        tmpMap5.put(R.id.msg_row_value, pattern[6]);
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
        tmpMap6.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[7]) + " " + unit);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Part 3 is the EV_ID key. Part 7 is never read, and the last amount comes from part 8 with
     * the fixed unit string R.string.msg_rial.
     */
    public View get8Message(Context context, String msg) {
        // The rows shown are account (2), description (4), charge serial (5), charge PIN (6) and
        // balance (8). Nothing here is caught, so any failure reaches getMessage wrapped in
        // InvocationTargetException.
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        ContentValues contentValues = new ContentValues();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        // The query filter holds one column, EV_ID, set to part 3.
        contentValues.put(EvoucherModeChargeAmount.Column.EV_ID.columnName, pattern[3]);

        // The DAO is created on first use and then stays in its static field, shared with every
        // other handler that reads it.
        if (EvoucherModeChargeAmountDao.instance == null) {
            EvoucherModeChargeAmountDao.instance = new EvoucherModeChargeAmountDao();
        }

        // moreInfo.get(0) below runs even though its row is not displayed. If no entry matches
        // part 3, get(0) throws and the whole message fails.
        List<EvoucherModeChargeAmount> moreInfo = EvoucherModeChargeAmountDao.instance.query(contentValues,
                new ArrayList<EvoucherModeChargeAmount>(), "");
        // This row is built but not shown in the list below.
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_charge_type));
        tmpMap1.put(R.id.msg_row_value, tmpMap1.put(R.id.msg_row_label, moreInfo.get(0).name));
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " "
                + resources.getString(R.string.msg_account));
        tmpMap2.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_description));
        tmpMap3.put(R.id.msg_row_value, pattern[4]);
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_charge_serial));
        tmpMap4.put(R.id.msg_row_value, pattern[5]);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_charge_pin));
        tmpMap5.put(R.id.msg_row_value, pattern[6]);
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
        tmpMap6.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[8]) + " " + resources.getString(R.string.msg_rial));
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a bill payment from an account: account (2), bill id (3), payment id (4), description
     * (5) and balance (7) in rial. Part 6 is never read. At least eight parts are needed, because
     * a shorter array throws at pattern[7].
     */
    public View get9Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " " + resources.getString(R.string.msg_account));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_bill_id));
        tmpMap2.put(R.id.msg_row_value, pattern[3]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_payment_id));
        tmpMap3.put(R.id.msg_row_value, pattern[4]);
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_description));
        tmpMap4.put(R.id.msg_row_value, pattern[5]);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
        tmpMap5.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[7]) + " " + resources.getString(R.string.msg_rial));
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a mobile top-up summary in three rows: mobile number (2), operator (3) and amount (4)
     * in the fixed rial unit.
     */
    public View get10Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_mobile_number));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_operator));
        // The operator name is the string resource named by part 3 in upper case. It is resolved
        // in the package of AppContext's context and read through this context's Resources. A name
        // without a resource throws Resources.NotFoundException.
        tmpMap2.put(R.id.msg_row_value, resources.getString(resources.getIdentifier(pattern[3].toUpperCase(), "string",
                AppContext.getContext().getPackageName())));
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_amount));
        tmpMap3.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[4]) + " " + resources.getString(R.string.msg_rial));
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Lists several top-ups, one R.layout.message_charge_row per group of parts. Each field
     * carries its own label string followed by ": ", and the amount always uses the rial unit.
     */
    public View get11Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);

        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        // Each row takes four consecutive parts.
        for (int i = 2; i < pattern.length; i++) {
            // Trace for i = 2: the mobile number is part 2 and i++ leaves i at 3 for the amount;
            // ++i then reads the operator at 4 and the serial at 5, and the header's i++ starts
            // the next row at 6. A final group with fewer than four parts throws
            // ArrayIndexOutOfBoundsException. A message with only two parts shows an empty list.
            Map<Integer, String> tmpMap = new HashMap<Integer, String>();
            tmpMap.put(R.id.msg_charge_mobile, resources.getString(R.string.msg_mobile_number) + ": " + pattern[i++]);
            tmpMap.put(
                    R.id.msg_charge_amount,
                    resources.getString(R.string.msg_amount) + ": "
                            + AmountTextWatcher.format(pattern[i]) + " "
                            + resources.getString(R.string.msg_rial));
            tmpMap.put(
                    R.id.msg_charge_operator,
                    resources.getString(R.string.msg_operator)
                            + ": "
                            + resources.getString(resources.getIdentifier(pattern[++i].toUpperCase(), "string",
                                    AppContext.getContext().getPackageName())));
            tmpMap.put(R.id.msg_charge_serial, resources.getString(R.string.msg_serial_number) + ": "
                    + pattern[++i]);
            messageList.add(tmpMap);
        }
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        // Rows use their own four-field layout, keyed by R.id.msg_charge_mobile to R.id.msg_charge_serial, not the
        // label/value pair used elsewhere.
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context,
                R.layout.message_charge_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Builds the same single row as get1Message: label from part 2, formatted amount from part 3,
     * and the unit named by part 4.
     */
    public View get13Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, pattern[2]);
        String unit = resources.getString(resources.getIdentifier(pattern[4].toUpperCase(), "string",
                context.getPackageName()));
        tmpMap1.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[3]) + " " + unit);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Card version of get2Message. It uses the same three-part transaction rows, the same sign
     * rule and the same separator stripping. The title is R.string.msg_recent_card_activity, and
     * part 2 goes into the same number view.
     */
    public View get14Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mainView = (LinearLayout) inflator.inflate(R.layout.message_statement, null, false);
        inflator.inflate(R.layout.last_transaction_list_item, null, false);
        TextView accountNO = (TextView) mainView.findViewById(R.id.msg_statement_number);
        TextView accountOwner = (TextView) mainView.findViewById(R.id.msg_statement_title);
        accountNO.setText(pattern[2]);
        accountOwner.setText(resources.getString(R.string.msg_recent_card_activity));
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        String unit = resources.getString(resources.getIdentifier(pattern[3].toUpperCase(), "string",
                context.getPackageName()));
        // Each row consumes a date, an amount and a balance. With eight parts, the rows start at 4
        // and 7, and the second row runs past the end when it reads the amount at index 8.
        for (int i = 4; i < pattern.length; i++) {
            Map<Integer, String> tmpMap = new HashMap<Integer, String>();
            tmpMap.put(R.id.msg_tx_date, pattern[i++]);
            // A negative value after the separators are removed marks a withdrawal; "-2,000"
            // becomes -2000. Zero counts as a deposit.
            boolean type = (Long.parseLong(pattern[i].replaceAll("[,\u066c]", "")) < 0);
            tmpMap.put(R.id.msg_tx_type, type ? resources.getString(R.string.msg_withdrawal)
                    : resources.getString(R.string.msg_deposit));
            tmpMap.put(R.id.msg_tx_amount, AmountTextWatcher.format(pattern[i++]) + " " + unit);
            tmpMap.put(R.id.msg_tx_balance, pattern[i]);
            messageList.add(tmpMap);
        }
        ListView lst = (ListView) mainView.findViewById(R.id.msg_items);
        lst.setAdapter(new MessageLastTransactionAdaptor(messageList, context));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return mainView;
    }

    /**
     * Shows six rows for a card transfer: card number (2), destination card (3), destination
     * account (8), amount (4), description (5) and balance (6). The amount rows share the unit
     * named by part 7. At least nine parts are needed.
     */
    public View get16Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        String unit = resources.getString(resources.getIdentifier(pattern[7].toUpperCase(), "string",
                context.getPackageName()));
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " "
                + resources.getString(R.string.msg_card));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_deposit) + " "
                + resources.getString(R.string.msg_to) + " " + resources.getString(R.string.msg_card));
        tmpMap2.put(R.id.msg_row_value, pattern[3]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_destination_account));
        tmpMap3.put(R.id.msg_row_value, pattern[8]);
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_amount));
        tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[4]) + " " + unit);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_description));
        tmpMap5.put(R.id.msg_row_value, pattern[5]);
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
        tmpMap6.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[6]) + " " + unit);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a card-to-account transfer: card number (2), destination account (3, then again
     * through ToastUtils.format), amount (4), description (5) and balance (6), with the unit named
     * by part 7.
     */
    public View get17Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        String unit = resources.getString(resources.getIdentifier(pattern[7].toUpperCase(), "string",
                context.getPackageName()));
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " "
                + resources.getString(R.string.msg_card));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_deposit) + " "
                + resources.getString(R.string.msg_to) + " " + resources.getString(R.string.msg_account));
        tmpMap2.put(R.id.msg_row_value, pattern[3]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_destination_account));
        tmpMap3.put(R.id.msg_row_value, ToastUtils.format(pattern[3]));
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_amount));
        tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[4]) + " " + unit);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_description));
        tmpMap5.put(R.id.msg_row_value, pattern[5]);
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
        tmpMap6.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[6]) + " " + unit);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Card version of get8Message. Everything, including the EV_ID lookup for part 3, runs inside
     * a catch-all block. A missing part, a missing resource or an empty lookup result prints the
     * stack trace and returns null to getMessage, which passes the null on to its caller.
     */
    public View get18Message(Context context, String msg) {
        try {
            String[] pattern = msg.split("[$]");
            Resources resources = context.getResources();
            ContentValues contentValues = new ContentValues();
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
            contentValues.put(EvoucherModeChargeAmount.Column.EV_ID.columnName, pattern[3]);
            // Same lazy creation as in get8Message; the instance made here is the one later
            // handlers reuse.
            if (EvoucherModeChargeAmountDao.instance == null) {
                EvoucherModeChargeAmountDao.instance = new EvoucherModeChargeAmountDao();
            }
            List<EvoucherModeChargeAmount> moreInfo = EvoucherModeChargeAmountDao.instance.query(contentValues,
                    new ArrayList<EvoucherModeChargeAmount>(), "");
            // This row is built but not shown in the list below.
            Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
            tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_charge_type));
            tmpMap1.put(R.id.msg_row_value, tmpMap1.put(R.id.msg_row_label, moreInfo.get(0).name));
            Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
            tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " "
                    + resources.getString(R.string.msg_card));
            tmpMap2.put(R.id.msg_row_value, pattern[2]);
            Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
            tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_description));
            tmpMap3.put(R.id.msg_row_value, pattern[4]);
            Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
            tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_charge_serial));
            tmpMap4.put(R.id.msg_row_value, pattern[5]);
            Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
            tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_charge_pin));
            tmpMap5.put(R.id.msg_row_value, pattern[6]);
            Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
            tmpMap6.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
            // Here the unit comes from part 8 and the balance amount from part 7. get8Message
            // instead reads part 8 as the balance, with a fixed unit.
            String unit = resources.getString(resources.getIdentifier(pattern[8].toUpperCase(), "string",
                    context.getPackageName()));
            tmpMap6.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[7]) + " " + unit);
            List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
            messageList.add(tmpMap2);
            messageList.add(tmpMap3);
            messageList.add(tmpMap4);
            messageList.add(tmpMap5);
            messageList.add(tmpMap6);
            ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
            lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
            lst.setCacheColorHint(Color.TRANSPARENT);
            return linearLayout;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Card version of get9Message: card number (2), bill id (3), payment id (4), description (5)
     * and balance (7). Part 6 is not read. The unit named by part 8 is looked up before inflation,
     * so at least nine parts are needed.
     */
    public View get19Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        String unit = resources.getString(resources.getIdentifier(pattern[8].toUpperCase(), "string",
                context.getPackageName()));
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " "
                + resources.getString(R.string.msg_card));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_bill_id));
        tmpMap2.put(R.id.msg_row_value, pattern[3]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_payment_id));
        tmpMap3.put(R.id.msg_row_value, pattern[4]);
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_description));
        tmpMap4.put(R.id.msg_row_value, pattern[5]);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
        tmpMap5.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[7]) + " " + unit);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a loan summary in three rows: loan number (2), loan amount (3) and remaining debt (4);
     * both amounts use the rial unit.
     */
    public View get21Message(Context context, String msg) {
        String[] msgPatterns = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_loan_number));
        tmpMap1.put(R.id.msg_row_value, msgPatterns[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_loan_amount));
        tmpMap2.put(R.id.msg_row_value, AmountTextWatcher.format(msgPatterns[3]) + " "
                + resources.getString(R.string.msg_rial));
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_remaining_debt));
        tmpMap3.put(R.id.msg_row_value, AmountTextWatcher.format(msgPatterns[4]) + " "
                + resources.getString(R.string.msg_rial));

        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);

        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows five rows: transaction number (2), card number (3), amount (4), description (5) and
     * balance (6), with the unit named by part 7.
     */
    public View get23Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        String unit = resources.getString(resources.getIdentifier(pattern[7].toUpperCase(), "string",
                context.getPackageName()));
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_transaction_number));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " "
                + resources.getString(R.string.msg_card));
        tmpMap2.put(R.id.msg_row_value, pattern[3]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_amount));
        tmpMap3.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[4]) + " " + unit);
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_description));
        tmpMap4.put(R.id.msg_row_value, pattern[5]);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
        tmpMap5.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[6]) + " " + unit);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a loan payment result. Rows are added in display order, not part order: account (5),
     * loan number (6), amount (3), balance (4) and payment date (2). Both amounts use the fixed
     * rial unit. At least seven parts are needed.
     */
    public View get24Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_payment_date));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_amount));
        tmpMap3.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[3]) + " " + resources.getString(R.string.msg_rial));
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
        tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[4]) + " " + resources.getString(R.string.msg_rial));
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " " + resources.getString(R.string.msg_account));
        tmpMap5.put(R.id.msg_row_value, pattern[5]);
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, resources.getString(R.string.msg_loan_number));
        tmpMap6.put(R.id.msg_row_value, pattern[6]);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        // This add order sets the on-screen order; the map names follow the order in which the
        // rows were built, not the order they appear.
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap1);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows an instalment payment. The list shows account (7), loan number (8), instalment number
     * (4), instalment amount (3), penalty (5), balance (6) and payment date (2); all amounts are
     * in rial. At least nine parts are needed.
     */
    public View get25Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_payment_date));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_instalment_amount));
        tmpMap2.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[3]) + " " + resources.getString(R.string.msg_rial));
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_instalment_number));
        tmpMap3.put(R.id.msg_row_value, pattern[4]);
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_penalty));
        tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[5]) + " " + resources.getString(R.string.msg_rial));
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
        tmpMap5.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[6]) + " " + resources.getString(R.string.msg_rial));
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " " + resources.getString(R.string.msg_account));
        tmpMap6.put(R.id.msg_row_value, pattern[7]);
        Map<Integer, String> tmpMap7 = new HashMap<Integer, String>();
        tmpMap7.put(R.id.msg_row_label, resources.getString(R.string.msg_loan_number));
        tmpMap7.put(R.id.msg_row_value, pattern[8]);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        // The add order below, not the map numbering, decides where each row appears.
        messageList.add(tmpMap6);
        messageList.add(tmpMap7);
        messageList.add(tmpMap3);
        messageList.add(tmpMap2);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap1);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows loan details in part order: the loan number (2), then six rial amounts from parts 3 to
     * 8 (loan amount, paid, remaining, overdue, penalty and next instalment).
     */
    public View get26Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_loan_number));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_loan_amount));
        tmpMap2.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[3]) + " " + resources.getString(R.string.msg_rial));
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_paid_amount));
        tmpMap3.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[4]) + " " + resources.getString(R.string.msg_rial));
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_remaining_amount));
        tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[5]) + " " + resources.getString(R.string.msg_rial));
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_overdue_amount));
        tmpMap5.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[6]) + " " + resources.getString(R.string.msg_rial));
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, resources.getString(R.string.msg_penalty));
        tmpMap6.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[7]) + " " + resources.getString(R.string.msg_rial));
        Map<Integer, String> tmpMap7 = new HashMap<Integer, String>();
        tmpMap7.put(R.id.msg_row_label, resources.getString(R.string.msg_next_instalment));
        tmpMap7.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[8]) + " " + resources.getString(R.string.msg_rial));
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        messageList.add(tmpMap7);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a request status in three rows, all taken as received: request number (2), status (3)
     * and date (4).
     */
    public View get27Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);

        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_request_number));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_status));
        tmpMap2.put(R.id.msg_row_value, pattern[3]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_date));
        tmpMap3.put(R.id.msg_row_value, pattern[4]);

        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);

        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows free-form pairs. Each two consecutive parts from index 2 form one
     * R.layout.message_pair_row: the first goes into R.id.msg_pair_first and the second into
     * R.id.msg_pair_second. No resources are read.
     */
    public View get28Message(Context context, String msg) {
        String[] msgParts = msg.split("[$]");
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);

        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        // i advances once in the body and once in the header, so "x$28$a$b$c$d" gives the rows (a,
        // b) and (c, d). An odd number of parts after the id leaves a last part with no partner,
        // and msgParts[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 2; i < msgParts.length; i++) {
            Map<Integer, String> tmpMap = new HashMap<Integer, String>();
            tmpMap.put(R.id.msg_pair_first, msgParts[i++]);
            tmpMap.put(R.id.msg_pair_second, msgParts[i]);

            messageList.add(tmpMap);

        }
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_pair_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows limits, one R.layout.message_limit_row per group of three parts: a limit code, then
     * two amounts. The code is translated into its text through two parallel string arrays.
     */
    public View get29Message(Context context, String msg) {
        final String[] patt = msg.split("[$]");
        Resources res = context.getResources();

        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        // Both arrays come from AppContext's resources rather than from the given context, so they
        // follow that context's configuration.
        String errors[] = AppContext.getContext().getResources().getStringArray(R.array.msg_limit_codes);
        String messages[] = AppContext.getContext().getResources().getStringArray(R.array.msg_limit_texts);
        // The arrays are matched by position: the text for a code is the entry in msg_limit_texts
        // at the same index as the code in msg_limit_codes. The two arrays must therefore stay the
        // same length and in the same order.
        List<String> errorList = Arrays.asList(errors);
        List<String> messageList = Arrays.asList(messages);
        List<Map<Integer, String>> data = new ArrayList<Map<Integer, String>>();
        for (int i = 2; i < patt.length; i++) {
            // The code is upper-cased before the search, so a code received in lower case matches
            // an upper-case entry. A code missing from the list gives indexOf -1, and get(-1)
            // throws, failing the whole message.
            String id = patt[i++].toUpperCase();
            String error = messageList.get(errorList.indexOf(id));
            Map<Integer, String> map = new HashMap<Integer, String>();
            map.put(R.id.msg_limit_title, error);
            // An amount of "null" or "" shows as "---" instead of a formatted rial value. Trace
            // for i = 2: the code is part 2, i is 3 here for the first amount, ++i moves to 4 for
            // the second, and the header starts the next row at 5.
            String val1 = ("null".equals(patt[i]) || "".equals(patt[i])) ? "---"
                    : (AmountTextWatcher.format(patt[i]) + " " + res.getString(R.string.msg_rial));
            // split drops trailing empty strings. An empty second amount at the very end of the
            // message is therefore removed rather than kept as "", and patt[++i] throws
            // ArrayIndexOutOfBoundsException. An empty amount in the middle is kept and shown as
            // "---".
            String val2 = ("null".equals(patt[++i]) || "".equals(patt[i])) ? "---"
                    : (AmountTextWatcher.format(patt[i]) + " " + res.getString(R.string.msg_rial));
            map.put(R.id.msg_limit_first, val1);
            map.put(R.id.msg_limit_second, val2);
            data.add(map);
        }
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(data, context, R.layout.message_limit_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Lists cards, five parts per R.layout.message_card_row: bank, card type, account, card number
     * and destination. The loop steps by five and reads i to i + 4 directly, so a final group of
     * fewer than five parts throws ArrayIndexOutOfBoundsException.
     */
    public View get30Message(Context context, String msg) {
        final String[] patt = msg.split("[$]");
        Resources res = context.getResources();

        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        List<Map<Integer, String>> data = new ArrayList<Map<Integer, String>>();
        for (int i = 2; i < patt.length; i += 5) {
            Map<Integer, String> map = new HashMap<Integer, String>();
            // The text "null" in any case, such as "NULL", shows as "-" for bank, account and
            // destination. Card type and card number are shown exactly as received.
            String bankText = (patt[i].toLowerCase().equals("null") ? "-" : patt[i]);
            map.put(R.id.msg_card_bank, res.getString(R.string.msg_bank) + ": " + bankText);
            String debitText = patt[i + 1];
            map.put(R.id.msg_card_type, res.getString(R.string.msg_card_type) + ": " + debitText);
            String accountNo = (patt[i + 2].toLowerCase().equals("null") ? "-" : patt[i + 2]);
            map.put(R.id.msg_card_account, res.getString(R.string.msg_account_word) + ": " + accountNo);
            String cardNo = patt[i + 3];
            // The card number gets no label prefix, unlike the other four fields.
            map.put(R.id.msg_card_number, cardNo);
            String destText = (patt[i + 4].toLowerCase().equals("null") ? "-" : patt[i + 4]);
            map.put(R.id.msg_card_destination, res.getString(R.string.msg_destination) + ": " + destText);

            data.add(map);
        }

        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(data, context, R.layout.message_card_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a payment from an account: account (2), amount (3) in rial, the lookup result for part
     * 4, description (5) and balance (6). Nothing is caught, so getMessage wraps any failure.
     */
    public View get36Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        // The lookup DAO is created lazily and shared through its static field, as the other DAOs
        // are.
        if (LookupDao.instance == null) {
            LookupDao.instance = new LookupDao();
        }
        // LookupDao.find returns an untyped list. Only its first element is shown, turned into
        // text by string concatenation with a trailing space. An empty result makes codes.get(0)
        // throw.
        List<?> codes = LookupDao.instance.find(pattern[4]);

        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " "
                + resources.getString(R.string.msg_account));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);

        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_payment_amount));
        tmpMap2.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[3]) + " "
                + resources.getString(R.string.msg_rial));

        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_payment_for));
        tmpMap3.put(R.id.msg_row_value, codes.get(0) + " ");

        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_description));
        tmpMap4.put(R.id.msg_row_value, pattern[5]);

        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
        tmpMap5.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[6]) + " "
                + resources.getString(R.string.msg_rial));

        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);

        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Card version of get36Message, with the unit named by part 7. The unit lookup and the
     * inflation sit outside the try block, so a missing unit resource still reaches getMessage as
     * an exception. Failures inside the block, such as an empty lookup result or a missing part,
     * print the stack trace and return null.
     */
    public View get37Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        String unit = resources.getString(resources.getIdentifier(pattern[7].toUpperCase(), "string",
                context.getPackageName()));
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        try {
            if (LookupDao.instance == null) {
                LookupDao.instance = new LookupDao();
            }
            List<?> codes = LookupDao.instance.find(pattern[4]);

            Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
            tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " "
                    + resources.getString(R.string.msg_card));
            tmpMap1.put(R.id.msg_row_value, pattern[2]);

            Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
            tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_payment_amount));
            tmpMap2.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[3]) + " " + unit);

            Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
            tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_payment_for));
            tmpMap3.put(R.id.msg_row_value, codes.get(0) + " ");

            Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
            tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_description));
            tmpMap4.put(R.id.msg_row_value, pattern[5]);

            Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
            tmpMap5.put(R.id.msg_row_label, resources.getString(R.string.msg_balance));
            tmpMap5.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[6]) + " " + unit);

            List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
            messageList.add(tmpMap1);
            messageList.add(tmpMap2);
            messageList.add(tmpMap3);
            messageList.add(tmpMap4);
            messageList.add(tmpMap5);

            ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
            lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
            lst.setCacheColorHint(Color.TRANSPARENT);
            return linearLayout;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows one row. The label is part 2 as received; the value is the string resource named
     * "card" followed by part 3 in upper case, so part 3 "ab" looks up "cardAB" in AppContext's
     * package. An unknown name throws Resources.NotFoundException.
     */
    public View get39Message(Context context, String msgPattern) {
        String[] msgParts = msgPattern.split("[$]");
        Resources res = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, msgParts[2]);
        String desc = res.getString(res.getIdentifier("card" + msgParts[3].toUpperCase(), "string",
                AppContext.getContext().getPackageName()));
        tmpMap1.put(R.id.msg_row_value, desc);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a token screen from R.layout.message_token instead of the list container. Part 2 is
     * the message text, part 3 is the token in upper case inside a PersianDefaultEditText, and
     * part 4 is the time text. The title is fixed to R.string.msg_recent_activity.
     */
    public View get40Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root of this layout is cast to ScrollView; any other root type throws
        // ClassCastException here.
        ScrollView linearLayout = (ScrollView) inflator.inflate(R.layout.message_token, null, false);
        TextView message = (TextView) linearLayout.findViewById(R.id.msg_token_text);
        TextView title = (TextView) linearLayout.findViewById(R.id.msg_token_title);
        TextView txt_last_authenticate_time = (TextView) linearLayout.findViewById(R.id.msg_token_time);
        PersianDefaultEditText lastRandomToken = (PersianDefaultEditText) linearLayout
                .findViewById(R.id.msg_token);
        title.setText(R.string.msg_recent_activity);
        message.setText(pattern[2]);
        txt_last_authenticate_time.setText(pattern[4]);
        lastRandomToken.setText(pattern[3].toUpperCase());
        // The listener receives this MessageUtil instance, the token field and the context; what
        // happens on a long press is decided by MessageLongClickListener.
        lastRandomToken.setOnLongClickListener(new MessageLongClickListener(this, lastRandomToken, context));
        return linearLayout;
    }

    /**
     * Shows one label/value row whose texts are parts 2 and 3 as received, laid out with
     * R.layout.message_wide_row. No resources or units are involved, and at least four parts are
     * needed.
     */
    public View get41Message(Context context, String msgParam) {
        String[] msgParts = msgParam.split("[$]");
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        fields.put(R.id.msg_row_label, msgParts[2]);
        fields.put(R.id.msg_row_value, msgParts[3]);
        List<Map<Integer, String>> values = new ArrayList<Map<Integer, String>>();
        values.add(fields);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(values, context, R.layout.message_wide_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Same as get41Message, except that the row uses R.layout.message_row.
     */
    public View get42Message(Context context, String msgParam) {
        String[] msgParts = msgParam.split("[$]");
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        fields.put(R.id.msg_row_label, msgParts[2]);
        fields.put(R.id.msg_row_value, msgParts[3]);
        List<Map<Integer, String>> values = new ArrayList<Map<Integer, String>>();
        values.add(fields);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(values, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a bill summary: description (2), bill type from the string resource named by part 3 in
     * upper case, and amount (4) followed by the unit named by part 5. Both resource lookups throw
     * Resources.NotFoundException for an unknown name.
     */
    public View get43Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        String unit = resources.getString(resources.getIdentifier(pattern[5].toUpperCase(), "string",
                context.getPackageName()));
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_description));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_bill_type));
        tmpMap2.put(R.id.msg_row_value,
                resources.getString(resources.getIdentifier(pattern[3].toUpperCase(), "string",
                        AppContext.getContext().getPackageName())));
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_amount));
        // The amount is shown as received here, without AmountTextWatcher.format.
        tmpMap3.put(R.id.msg_row_value, pattern[4] + " " + unit);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows two rows: mobile number (2) and amount (3) in rial.
     */
    public View get44Message(Context context, String msgParam) {
        String[] msgParts = msgParam.split("[$]");
        Resources res = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, res.getString(R.string.msg_mobile_number));
        tmpMap1.put(R.id.msg_row_value, msgParts[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, res.getString(R.string.msg_amount));
        tmpMap2.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[3]) + " "
                + res.getString(R.string.msg_rial));
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a transfer by destination IBAN. The list shows account (2), destination IBAN (3),
     * amount (4) in rial, description (5) and balance (6) in rial.
     */
    public View get47Message(Context context, String msgParam) {
        String[] msgParts = msgParam.split("[$]");
        Resources res = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, res.getString(R.string.msg_number_of) + " "
                + res.getString(R.string.msg_account));
        tmpMap1.put(R.id.msg_row_value, msgParts[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, res.getString(R.string.msg_destination_iban));
        tmpMap2.put(R.id.msg_row_value, msgParts[3]);
        // The owner rows are built but not shown in the list below.
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, res.getString(R.string.msg_owner_name));
        // lastOwnerName and lastOwnerFamily are static fields of SatnaTransferFormActivity, read
        // at the moment this runs; they are not parts of the message.
        tmpMap3.put(R.id.msg_row_value, SatnaTransferFormActivity.lastOwnerName);
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, res.getString(R.string.msg_owner_family));
        tmpMap4.put(R.id.msg_row_value, SatnaTransferFormActivity.lastOwnerFamily);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, res.getString(R.string.msg_amount));
        tmpMap5.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[4]) + " "
                + res.getString(R.string.msg_rial));
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, res.getString(R.string.msg_description));
        tmpMap6.put(R.id.msg_row_value, msgParts[5]);
        Map<Integer, String> tmpMap7 = new HashMap<Integer, String>();
        tmpMap7.put(R.id.msg_row_label, res.getString(R.string.msg_balance));
        tmpMap7.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[6]) + " "
                + res.getString(R.string.msg_rial));

        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        messageList.add(tmpMap7);

        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a payment for an operation code: account (2), the operation name found for code part
     * 3, amount (4), description (5) and balance (6). The amounts share the unit named by part 7.
     * All of it, the unit lookup included, sits inside a catch-all that prints the stack trace and
     * returns null.
     */
    public View get48Message(Context context, String msgParam) {
        try {
            String[] msgParts = msgParam.split("[$]");
            Resources res = context.getResources();
            String unit = res.getString(res.getIdentifier(msgParts[7].toUpperCase(), "string",
                    context.getPackageName()));
            ContentValues contValues = new ContentValues();
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
            // Filters on the OPERATION_CODE column, with part 3 as the value.
            contValues.put(OperationInfo.Column.OPERATION_CODE.columnName, msgParts[3]);
            if (OperationInfoDao.instance == null) {
                OperationInfoDao.instance = new OperationInfoDao();
            }
            // Two lookups use the same code. query with the column filter feeds the service row
            // that is not shown; queryByCode feeds the operation row that is shown. Both results
            // are read at index 0, so if either is empty the method ends in the null return.
            List<OperationInfo> baseInfo = OperationInfoDao.instance.query(contValues, new ArrayList<OperationInfo>(), "");
            if (OperationInfoDao.instance == null) {
                OperationInfoDao.instance = new OperationInfoDao();
            }
            List<OperationInfo> moreInfo = OperationInfoDao.instance.queryByCode(msgParts[3]);
            // This row is built but not shown in the list below.
            Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
            tmpMap1.put(R.id.msg_row_label, res.getString(R.string.msg_service));
            tmpMap1.put(R.id.msg_row_value, baseInfo.get(0).name);
            Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
            tmpMap2.put(R.id.msg_row_label, res.getString(R.string.msg_number_of) + " "
                    + res.getString(R.string.msg_account));
            tmpMap2.put(R.id.msg_row_value, msgParts[2]);
            Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
            tmpMap3.put(R.id.msg_row_label, res.getString(R.string.msg_operation));
            tmpMap3.put(R.id.msg_row_value, moreInfo.get(0).name);
            Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
            tmpMap4.put(R.id.msg_row_label, res.getString(R.string.msg_payment_amount));
            tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[4]) + " " + unit);
            Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
            tmpMap5.put(R.id.msg_row_label, res.getString(R.string.msg_description));
            tmpMap5.put(R.id.msg_row_value, msgParts[5]);

            Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
            tmpMap6.put(R.id.msg_row_label, res.getString(R.string.msg_balance));
            tmpMap6.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[6]) + " " + unit);

            List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
            messageList.add(tmpMap2);
            messageList.add(tmpMap3);
            messageList.add(tmpMap4);
            messageList.add(tmpMap5);
            messageList.add(tmpMap6);

            ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
            lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
            lst.setCacheColorHint(Color.TRANSPARENT);
            return linearLayout;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a transfer report of eight rows in part order: account (2), destination IBAN (3),
     * receiver (4), amount (5) in rial, destination bank (6), transfer date (7), status (8) and
     * description (9). At least ten parts are needed.
     */
    public View get49Message(Context context, String msgParam) {
        String[] msgParts = msgParam.split("[$]");
        Resources res = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, res.getString(R.string.msg_number_of) + " "
                + res.getString(R.string.msg_account));
        tmpMap1.put(R.id.msg_row_value, msgParts[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, res.getString(R.string.msg_destination_iban));
        tmpMap2.put(R.id.msg_row_value, msgParts[3]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, res.getString(R.string.msg_receiver));
        tmpMap3.put(R.id.msg_row_value, msgParts[4]);
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, res.getString(R.string.msg_amount));
        tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[5]) + " " + res.getString(R.string.msg_rial));
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, res.getString(R.string.msg_destination_bank));
        tmpMap5.put(R.id.msg_row_value, msgParts[6]);
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, res.getString(R.string.msg_transfer_date));
        tmpMap6.put(R.id.msg_row_value, msgParts[7]);
        Map<Integer, String> tmpMap7 = new HashMap<Integer, String>();
        tmpMap7.put(R.id.msg_row_label, res.getString(R.string.msg_transfer_status));
        // The status is the string resource named "satna" followed by part 8, with its case
        // unchanged; for part 8 "2" the name is "satna2". A name with no resource throws
        // Resources.NotFoundException.
        tmpMap7.put(R.id.msg_row_value, res.getString(res.getIdentifier("satna" + msgParts[8], "string",
                context.getPackageName())));

        Map<Integer, String> tmpMap8 = new HashMap<Integer, String>();
        tmpMap8.put(R.id.msg_row_label, res.getString(R.string.msg_description));
        tmpMap8.put(R.id.msg_row_value, msgParts[9]);

        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        messageList.add(tmpMap7);
        messageList.add(tmpMap8);

        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a card payment for an operation: card number (2), the operation name for code part 3,
     * amount (4), description (5) and balance (6), with the unit named by part 7. Every step sits
     * inside a catch-all that prints the stack trace and returns null.
     */
    public View get51Message(Context context, String msgParam) {
        try {
            String[] msgParts = msgParam.split("[$]");
            Resources res = context.getResources();
            String unit = res.getString(res.getIdentifier(msgParts[7].toUpperCase(), "string",
                    context.getPackageName()));
            ContentValues contValues = new ContentValues();
            contValues.put(EvoucherModeChargeAmount.Column.EV_ID.columnName, msgParts[3]);
            if (EvoucherModeChargeAmountDao.instance == null) {
                EvoucherModeChargeAmountDao.instance = new EvoucherModeChargeAmountDao();
            }
            EvoucherModeChargeAmountDao.instance.query(contValues,
                    new ArrayList<EvoucherModeChargeAmount>(), "");
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
            // Created on first use and kept in the static field, shared with get48Message.
            if (OperationInfoDao.instance == null) {
                OperationInfoDao.instance = new OperationInfoDao();
            }
            // The row with label R.string.msg_operation needs at least one match; an empty list throws inside
            // the try and ends in a null return.
            List<OperationInfo> moreInfo = OperationInfoDao.instance.queryByCode(msgParts[3]);
            Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
            tmpMap1.put(R.id.msg_row_label, res.getString(R.string.msg_number_of) + " "
                    + res.getString(R.string.msg_card));
            tmpMap1.put(R.id.msg_row_value, msgParts[2]);
            Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
            tmpMap2.put(R.id.msg_row_label, res.getString(R.string.msg_operation));
            tmpMap2.put(R.id.msg_row_value, moreInfo.get(0).name);
            Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
            tmpMap3.put(R.id.msg_row_label, res.getString(R.string.msg_payment_amount));
            tmpMap3.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[4]) + " " + unit);
            Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
            tmpMap4.put(R.id.msg_row_label, res.getString(R.string.msg_description));
            tmpMap4.put(R.id.msg_row_value, msgParts[5]);
            Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
            tmpMap5.put(R.id.msg_row_label, res.getString(R.string.msg_balance));
            tmpMap5.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[6]) + " " + unit);

            List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
            messageList.add(tmpMap1);
            messageList.add(tmpMap2);
            messageList.add(tmpMap3);
            messageList.add(tmpMap4);
            messageList.add(tmpMap5);

            ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
            lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
            lst.setCacheColorHint(Color.TRANSPARENT);
            return linearLayout;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows rows for a transfer from a card: card number (2), destination card (3), destination
     * account as ToastUtils.format of part 3, amount (4), description (5) and balance (6). The
     * amounts use the unit named by part 7.
     */
    public View get53Message(Context context, String msgParam) {
        String[] msgParts = msgParam.split("[$]");
        Resources res = context.getResources();
        String unit = res.getString(res.getIdentifier(msgParts[7].toUpperCase(), "string",
                context.getPackageName()));
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, res.getString(R.string.msg_number_of) + " "
                + res.getString(R.string.msg_card));
        tmpMap1.put(R.id.msg_row_value, msgParts[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, res.getString(R.string.msg_deposit)
                + " "
                + res.getString(R.string.msg_to) + " "
                + res.getString(R.string.msg_card));
        tmpMap2.put(R.id.msg_row_value, msgParts[3]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, res.getString(R.string.msg_destination_account));
        tmpMap3.put(R.id.msg_row_value, ToastUtils.format(msgParts[3]));
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, res.getString(R.string.msg_amount));
        tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[4]) + " " + unit);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, res.getString(R.string.msg_description));
        tmpMap5.put(R.id.msg_row_value, msgParts[5]);
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, res.getString(R.string.msg_balance));
        tmpMap6.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[6]) + " " + unit);

        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Like get16Message, except that the second row's label ends in the account string. Rows are
     * card number (2), destination (3), destination account (8), amount (4), description (5) and
     * balance (6), with the unit from part 7. At least nine parts are needed.
     */
    public View get54Message(Context context, String msgParam) {
        String[] msgParts = msgParam.split("[$]");
        Resources res = context.getResources();
        String unit = res.getString(res.getIdentifier(msgParts[7].toUpperCase(), "string",
                context.getPackageName()));
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, res.getString(R.string.msg_number_of) + " "
                + res.getString(R.string.msg_card));
        tmpMap1.put(R.id.msg_row_value, msgParts[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, res.getString(R.string.msg_deposit) + " "
                + res.getString(R.string.msg_to) + " " + res.getString(R.string.msg_account));
        tmpMap2.put(R.id.msg_row_value, msgParts[3]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, res.getString(R.string.msg_destination_account));
        tmpMap3.put(R.id.msg_row_value, msgParts[8]);
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, res.getString(R.string.msg_amount));
        tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[4]) + " " + unit);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, res.getString(R.string.msg_description));
        tmpMap5.put(R.id.msg_row_value, msgParts[5]);
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, res.getString(R.string.msg_balance));
        tmpMap6.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[6]) + " " + unit);

        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a transfer summary. Rows are source account (3), destination number (4), name (5),
     * family name (6), operator type (7), charge kind (8) and amount (9) with the unit named by
     * part 10, followed by the tracking number (2) last. At least eleven parts are needed.
     */
    public View get60Message(Context context, String msgParam) {
        String[] msgParts = msgParam.split("[$]");
        Resources res = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, res.getString(R.string.msg_tracking_number));
        tmpMap1.put(R.id.msg_row_value, msgParts[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, res.getString(R.string.msg_source_account));
        tmpMap2.put(R.id.msg_row_value, msgParts[3]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, res.getString(R.string.msg_destination_number));
        tmpMap3.put(R.id.msg_row_value, msgParts[4]);
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, res.getString(R.string.msg_name));
        tmpMap4.put(R.id.msg_row_value, msgParts[5]);
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, res.getString(R.string.msg_family_name));
        tmpMap5.put(R.id.msg_row_value, msgParts[6]);
        Map<Integer, String> tmpMap6 = new HashMap<Integer, String>();
        tmpMap6.put(R.id.msg_row_label, res.getString(R.string.msg_operator_type));
        String[] operatorTypeTitles = res.getStringArray(R.array.msg_operator_types);
        // Part 7 is a 1-based position in R.array.msg_operator_types: "1" picks the first title.
        // "0" or a value past the array's length throws ArrayIndexOutOfBoundsException, and a
        // non-numeric part throws NumberFormatException. Nothing is caught.
        String tmpOprt = operatorTypeTitles[Integer.valueOf(msgParts[7]) - 1];
        tmpMap6.put(R.id.msg_row_value, tmpOprt);
        Map<Integer, String> tmpMap7 = new HashMap<Integer, String>();
        tmpMap7.put(R.id.msg_row_label, res.getString(R.string.msg_charge_kind));
        tmpMap7.put(R.id.msg_row_value, msgParts[8]);

        // The unit is looked up here, after the operator title, so a bad operator type fails
        // before the unit resource is checked.
        String unit = res.getString(res.getIdentifier(msgParts[10].toUpperCase(), "string",
                context.getPackageName()));
        Map<Integer, String> tmpMap8 = new HashMap<Integer, String>();
        tmpMap8.put(R.id.msg_row_label, res.getString(R.string.msg_transfer_amount));
        tmpMap8.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[9]) + " " + unit);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap2);
        messageList.add(tmpMap3);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap6);
        messageList.add(tmpMap7);
        messageList.add(tmpMap8);
        messageList.add(tmpMap1);

        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows an IBAN transfer summary: source account (3), IBAN (4, upper-cased), amount (5) with
     * the unit named by part 6, and the tracking number (2) last.
     */
    public View get61Message(Context context, String msgParam) {
        String[] msgParts = msgParam.split("[$]");
        Resources res = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, res.getString(R.string.msg_tracking_number));
        tmpMap1.put(R.id.msg_row_value, msgParts[2]);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, res.getString(R.string.msg_source_account));
        tmpMap2.put(R.id.msg_row_value, msgParts[3]);

        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, res.getString(R.string.msg_iban));
        tmpMap4.put(R.id.msg_row_value, msgParts[4].toUpperCase());

        String unit = res.getString(res.getIdentifier(msgParts[6].toUpperCase(), "string",
                context.getPackageName()));
        Map<Integer, String> tmpMap5 = new HashMap<Integer, String>();
        tmpMap5.put(R.id.msg_row_label, res.getString(R.string.msg_transfer_amount));
        tmpMap5.put(R.id.msg_row_value, AmountTextWatcher.format(msgParts[5]) + " " + unit);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap2);
        messageList.add(tmpMap4);
        messageList.add(tmpMap5);
        messageList.add(tmpMap1);

        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Builds the same single row as get1Message and get13Message: label from part 2, amount from
     * part 3, and the unit named by part 4.
     */
    public View get63Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, pattern[2]);
        String unit = resources.getString(resources.getIdentifier(pattern[4].toUpperCase(), "string",
                context.getPackageName()));
        tmpMap1.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[3]) + " " + unit);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap1);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a five-column table. The root of R.layout.message_table is cast to ListView, and every
     * five parts from index 2 become one R.layout.message_table_row with cells R.id.msg_cell_1 to
     * R.id.msg_cell_5. All cells are shown as received.
     */
    public View get64Message(Context context, String msg) {
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ListView mainView = (ListView) inflator.inflate(R.layout.message_table, null, false);

        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        String msgs[] = msg.split("[$]");
        // Each row takes five consecutive parts.
        for (int i = 2; i < msgs.length; i++) {
            // For i = 2 the cells take parts 2 to 6, the pre-increments leave i at 6, and the
            // header moves to 7. A last group shorter than five throws
            // ArrayIndexOutOfBoundsException; two parts alone give an empty table.
            Map<Integer, String> tmpMap = new HashMap<Integer, String>();
            tmpMap.put(R.id.msg_cell_1, msgs[i]);
            tmpMap.put(R.id.msg_cell_2, msgs[++i]);
            tmpMap.put(R.id.msg_cell_3, msgs[++i]);
            tmpMap.put(R.id.msg_cell_4, msgs[++i]);
            tmpMap.put(R.id.msg_cell_5, msgs[++i]);
            messageList.add(tmpMap);
        }
        // findViewById checks the view itself before its children, so this returns mainView itself
        // when the root ListView carries the R.id.msg_items id.
        ListView lst = (ListView) mainView.findViewById(R.id.msg_items);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_table_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return mainView;
    }

    /**
     * Identical to get64Message, so a second message id renders the same five-column table.
     */
    public View get65Message(Context context, String msg) {
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ListView mainView = (ListView) inflator.inflate(R.layout.message_table, null, false);

        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        String msgs[] = msg.split("[$]");
        // Each row takes five consecutive parts.
        for (int i = 2; i < msgs.length; i++) {
            // As in get64Message, each row reads five parts starting at i, and a short final group
            // throws.
            Map<Integer, String> tmpMap = new HashMap<Integer, String>();
            tmpMap.put(R.id.msg_cell_1, msgs[i]);
            tmpMap.put(R.id.msg_cell_2, msgs[++i]);
            tmpMap.put(R.id.msg_cell_3, msgs[++i]);
            tmpMap.put(R.id.msg_cell_4, msgs[++i]);
            tmpMap.put(R.id.msg_cell_5, msgs[++i]);
            messageList.add(tmpMap);
        }
        ListView lst = (ListView) mainView.findViewById(R.id.msg_items);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_table_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return mainView;
    }

    /**
     * Shows a cheque registration summary: cheque number (5), account (2), amount (3) with the
     * unit named by part 6, and registration date (4), in that order.
     */
    public View get68Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        String unit = resources.getString(resources.getIdentifier(pattern[6].toUpperCase(), "string",
                context.getPackageName()));
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        Map<Integer, String> tmpMap1 = new HashMap<Integer, String>();
        tmpMap1.put(R.id.msg_row_label, resources.getString(R.string.msg_number_of) + " "
                + resources.getString(R.string.msg_account));
        tmpMap1.put(R.id.msg_row_value, pattern[2]);
        Map<Integer, String> tmpMap4 = new HashMap<Integer, String>();
        tmpMap4.put(R.id.msg_row_label, resources.getString(R.string.msg_amount));
        tmpMap4.put(R.id.msg_row_value, AmountTextWatcher.format(pattern[3]) + " " + unit);
        Map<Integer, String> tmpMap2 = new HashMap<Integer, String>();
        tmpMap2.put(R.id.msg_row_label, resources.getString(R.string.msg_cheque_number));
        tmpMap2.put(R.id.msg_row_value, pattern[5]);
        Map<Integer, String> tmpMap3 = new HashMap<Integer, String>();
        tmpMap3.put(R.id.msg_row_label, resources.getString(R.string.msg_registration_date));
        tmpMap3.put(R.id.msg_row_value, pattern[4]);

        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        messageList.add(tmpMap2);
        messageList.add(tmpMap1);
        messageList.add(tmpMap4);
        messageList.add(tmpMap3);

        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Lists cheques, four parts each (number, date, amount and state), in
     * R.layout.message_cheque_list_row. The amount is shown as received. The number label is
     * followed by " : ", while the other labels use ": ".
     */
    public View get69Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        for (int i = 2; i < pattern.length; i += 4) {
            Map<Integer, String> tmpMap = new HashMap<Integer, String>();
            tmpMap.put(R.id.msg_cheque_number, resources.getString(R.string.msg_cheque_number) + " : " + pattern[i]);
            tmpMap.put(R.id.msg_cheque_date, resources.getString(R.string.msg_cheque_date) + ": " + pattern[i + 1]);
            tmpMap.put(R.id.msg_cheque_amount, resources.getString(R.string.msg_cheque_amount) + ": "
                    + pattern[i + 2]);
            // The state part is a 1-based index into R.array.msg_cheque_states, so "1" shows the
            // first entry. "0", a value past the array's end or a non-number throws. A final group
            // shorter than four throws ArrayIndexOutOfBoundsException when pattern[i + k] is read.
            tmpMap.put(R.id.msg_cheque_state, resources.getStringArray(R.array.msg_cheque_states)[Integer.valueOf(
                    pattern[i + 3]).intValue() - 1]);
            messageList.add(tmpMap);
        }
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_cheque_list_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Shows a single cheque row with the number (2), the date (3) and the fixed note
     * R.string.msg_cheque_not_paid. It uses R.layout.message_cheque_row instead of the list row
     * layout, and reads no amount or state.
     */
    public View get70Message(Context context, String msg) {
        String[] pattern = msg.split("[$]");
        Resources resources = context.getResources();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.message_container, null, false);
        List<Map<Integer, String>> messageList = new ArrayList<Map<Integer, String>>();
        Map<Integer, String> tmpMap = new HashMap<Integer, String>();
        tmpMap.put(R.id.msg_cheque_number, resources.getString(R.string.msg_cheque_number) + " : " + pattern[2]);
        tmpMap.put(R.id.msg_cheque_date, resources.getString(R.string.msg_cheque_date) + ": " + pattern[3]);
        tmpMap.put(R.id.msg_cheque_note, resources.getString(R.string.msg_cheque_not_paid));
        messageList.add(tmpMap);
        ListView lst = (ListView) linearLayout.findViewById(R.id.msg_list);
        lst.setAdapter(new MessageGeneralAdaptor(messageList, context, R.layout.message_cheque_row));
        lst.setCacheColorHint(Color.TRANSPARENT);
        return linearLayout;
    }

    /**
     * Builds its view in code instead of inflating one: a vertical LinearLayout with six
     * PersianTextView lines, each added at full width and wrapped height. The lines show the
     * account (2) after a transfer-from prefix, the IBAN (3), the destination account (4), the
     * amount (5) as received with the rial string, the description (6), and the fixed text
     * R.string.msg_transfer_registered.
     */
    public View get147Message(Context context, String msg) {
        Resources res = context.getResources();
        String[] pattern = msg.split("[$]");
        LinearLayout mainLayoutSimple = new LinearLayout(context);
        mainLayoutSimple.setOrientation(LinearLayout.VERTICAL);
        mainLayoutSimple.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        PersianTextView title = new PersianTextView(context);
        // Alignment follows R.string.msg_direction: exactly "ltr" aligns left, and any other value
        // aligns right. The same test is repeated for every line.
        title.setGravity(res.getString(R.string.msg_direction).equals("ltr") ? Gravity.LEFT : Gravity.RIGHT);
        title.setText(res.getString(R.string.msg_transfer_from) + " " + res.getString(R.string.msg_number_of) + " "
                + res.getString(R.string.msg_account) + " " + pattern[2]);
        PersianTextView sourceIBAN = new PersianTextView(context);
        sourceIBAN.setGravity(res.getString(R.string.msg_direction).equals("ltr") ? Gravity.LEFT : Gravity.RIGHT);
        sourceIBAN.setText(res.getString(R.string.msg_iban) + " " + pattern[3]);
        PersianTextView desAcc = new PersianTextView(context);
        desAcc.setGravity(res.getString(R.string.msg_direction).equals("ltr") ? Gravity.LEFT : Gravity.RIGHT);
        desAcc.setText(res.getString(R.string.msg_destination_account) + " : " + pattern[4]);
        PersianTextView amount = new PersianTextView(context);
        amount.setGravity(res.getString(R.string.msg_direction).equals("ltr") ? Gravity.LEFT : Gravity.RIGHT);
        amount.setText(res.getString(R.string.msg_amount) + " : " + pattern[5] + " "
                + res.getString(R.string.msg_rial));
        PersianTextView desc = new PersianTextView(context);
        desc.setGravity(res.getString(R.string.msg_direction).equals("ltr") ? Gravity.LEFT : Gravity.RIGHT);
        desc.setText(res.getString(R.string.msg_description) + " : " + pattern[6]);
        PersianTextView trackingNumber = new PersianTextView(context);
        trackingNumber.setGravity(res.getString(R.string.msg_direction).equals("ltr") ? Gravity.LEFT
                : Gravity.RIGHT);
        trackingNumber.setText(res.getString(R.string.msg_transfer_registered));
        mainLayoutSimple.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayoutSimple.addView(sourceIBAN, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayoutSimple.addView(desAcc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayoutSimple.addView(amount, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayoutSimple.addView(desc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayoutSimple.addView(trackingNumber, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return mainLayoutSimple;
    }

    /** Turns "a-b,c-d" into "a b , c d"; entries without a dash are skipped. */
    private static String formatDashPairs(String value) {
        // Entries are split on commas, and each entry on dashes. Only the first two dash parts are
        // kept, so "a-b-c" becomes "a b". An empty value yields one empty entry, which has no dash
        // and is skipped, so the result is "".
        String[] pairs = value.split(",");
        String out = "";
        // i is the 1-based position of the current entry among all entries, and it decides whether
        // a separator follows.
        int i = 1;
        for (String string : pairs) {
            String[] parts = string.split("-");
            if (parts.length >= 2) {
                out += parts[0] + " " + parts[1];
                if (i < pairs.length) {
                    out += " , ";
                }
            }
            i++;
        }
        return out;
    }

}
