/*
 * Lists the session user's saved email contacts, one row per ContactItem, in a ListView drawn by
 * an EmailViewAdaptor. The constructor reads ContactDao, filtered by the session's userId, and
 * each row carries the edit-email action string plus its contact.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.content.ContentValues;
import android.widget.ListView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.EmailViewAdaptor;

import java.util.ArrayList;
import java.util.List;

import o.AccountRepository;
import o.AppContext;
import o.ContactDao;
import o.ContactItem;
import o.FormType;

public class EmailAddMenuActivity extends BaseListActivity<AccountRepository>
{
    @Override
    public final void refreshList()
    {
        listView = new ListView(getApplicationContext());
        adaptor = new EmailViewAdaptor(getApplicationContext(),
                R.layout.list_email_item);

        super.refreshList();
    }

    public EmailAddMenuActivity()
    {
        super();

        try
        {
            formType = FormType.CONNECTION_SETTING_EMAIL_LIST;

            if (ContactDao.instance == null)
                ContactDao.instance = new ContactDao();

            // Concatenating with "" makes a String of userId whatever its type. A missing session
            // throws here and lands in the catch.
            String userId = "" + AppContext.getSession().userId;
            ContentValues clause = new ContentValues();
            // The clause pairs the USER_ID column name with the session user's id.
            clause.put(ContactItem.Column.USER_ID.columnName, userId);

            List contacts = ContactDao.instance.query(
                    clause, new ArrayList<>(), "");

            items = new AccountRepository[contacts.size()];

            for (int i = 0; i < items.length; i++)
            {
                ContactItem cItem = (ContactItem) contacts.get(i);

                // The contact address is used as the row title, with an empty string in the next
                // slot and the ContactItem as the last argument.
                items[i] = new AccountRepository(
                        null,
                        cItem.address,
                        "",
                        "com.prisania.mobilebank.android.MAIN_MENU.SETTING.CONNECTION.EDIT_EMAIL",
                        cItem);
            }
        } catch (Exception e)
        {
            // The failure is only printed, and the activity is asked to finish.
            e.printStackTrace();
            finish();
        }
    }
}
