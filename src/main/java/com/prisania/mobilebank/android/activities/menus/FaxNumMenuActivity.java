/*
 * Lists the session user's fax entries from ReportAccountDao in a ListView drawn by a
 * FaxViewAdaptor. The constructor queries by the USER_ID column. Each row shows the entry's title
 * and address, carries the edit-fax action string, and holds its MediaItem.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.content.ContentValues;
import android.widget.ListView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.FaxViewAdaptor;

import java.util.ArrayList;
import java.util.List;

import o.AccountRepository;
import o.AppContext;
import o.FormType;
import o.MediaItem;
import o.ReportAccountDao;

public class FaxNumMenuActivity extends BaseListActivity<AccountRepository>
{
    @Override
    public final void refreshList()
    {
        listView = new ListView(getApplicationContext());
        adaptor = new FaxViewAdaptor(getApplicationContext(),
                R.layout.list_fax_item);

        super.refreshList();
    }

    public FaxNumMenuActivity()
    {
        super();

        // Set before the try, so formType is assigned even when the lookup below fails.
        formType = FormType.CONNECTION_SETTING_FAX_LIST;

        try
        {
            if (ReportAccountDao.instance == null)
                ReportAccountDao.instance = new ReportAccountDao();

            // The "" prefix turns userId into a String for the clause. A missing session throws,
            // which the catch handles.
            String userId = "" + AppContext.getSession().userId;
            ContentValues clause = new ContentValues();
            clause.put(MediaItem.Column.USER_ID.columnName, userId);

            List faxes = ReportAccountDao.instance
                    .query(clause, new ArrayList<>(), "");

            items = new AccountRepository[faxes.size()];
            for (int i = 0; i < items.length; i++)
            {
                MediaItem report = (MediaItem) faxes.get(i);
                // A row passes the MediaItem's title, then its address, the edit-fax action and
                // the item itself. An empty query gives a zero-length items array.
                items[i] = new AccountRepository(
                        null,
                        report.title,
                        report.address,
                        "com.prisania.mobilebank.android.MAIN_MENU.SETTING.CONNECTION.EDIT_FAX",
                        report);
            }
        } catch (Exception e)
        {
            // Errors are printed, and then finish is requested.
            e.printStackTrace();
            this.finish();
        }
    }
}
