/*
 * Shows the inbox as message rows followed by one trailing entry that loads more. populateItems
 * rebuilds items from AccountRepository.loadItems(0), picks a read or unread icon per message, and
 * resolves each title from a string resource. It runs in the constructor, from refreshItems and
 * from onResume, which then refreshes the list. A tap on the last position appends further
 * messages. The reload button opens a confirmation dialog instead of reaching the base click
 * handling.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.InboxMenuViewAdaptor;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

import java.util.ArrayList;
import java.util.List;

import o.AccountRepository;
import o.AppContext;
import o.FormType;
import o.InboxConfirmationDialog;
import o.MessageItem;

public class InboxMenu extends BaseListActivity<AccountRepository>
{
    /**
     * Only rebuilds the items array; it does not rebuild the list view.
     */
    public static void refreshItems(InboxMenu inboxMenu)
    {
        inboxMenu.populateItems();
    }

    public InboxMenu()
    {
        super();

        formType = FormType.INBOX_ENUM;

        populateItems();
    }

    @Override
    public final void refreshList()
    {
        listView = new ListView(getApplicationContext());
        adaptor = new InboxMenuViewAdaptor(getApplicationContext(),
                R.layout.list_page_triple_text);

        super.refreshList();
        findViewById(R.id.reloadButton).setVisibility(View.VISIBLE);
    }

    /**
     * Items are reloaded first so that the list rebuilt by refreshList reflects messages changed
     * while paused.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        this.populateItems();
        this.refreshList();
        this.onStart();
    }

    private void populateItems()
    {
        try
        {
            List inbox = AccountRepository.loadItems(0);

            // one extra slot for the trailing "show inbox" entry
            items = new AccountRepository[inbox.size() + 1];
            // Titles are resolved through the application context returned by AppContext rather
            // than through this activity.
            Context context = AppContext.getContext();
            Resources resources = context.getResources();

            for (int i = 0; i < inbox.size(); i++)
            {
                MessageItem iItem = (MessageItem) inbox.get(i);

                // The icon follows the opened flag. The title comes from the string resource named
                // "_" + titleKey, so a titleKey of "abc" looks up "_abc". If that name is missing,
                // getIdentifier returns 0 and getString throws, so the catch finishes the
                // activity.
                items[i] = new AccountRepository(
                        iItem.opened ? R.drawable.ic_read_msg
                                  : R.drawable.ic_unread_msg,
                        resources.getString(resources.getIdentifier("_" + iItem.titleKey,
                                "string", context.getPackageName())),
                        "",
                        "com.prisania.mobilebank.android.MAIN_MENU.INBOX.CONTENT",
                        iItem);
            }

            // The last slot holds the show-inbox label with null everywhere else, and onItemClick
            // recognises it by position.
            items[items.length - 1] = new AccountRepository(
                    null, resources.getString(R.string.lbl_show_inbox),
                    null, null, null);
        } catch (Exception e)
        {
            e.printStackTrace();
            this.finish();
        }
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // For the reload button, super.onClick is skipped. The user sees a notification dialog
            // with a single line of help text, built with list_all_center as its item layout.
            if (view.equals(this.findViewById(R.id.reloadButton)))
            {
                PersianConfirmationDialog refreshConfirm = new InboxConfirmationDialog(
                        this, this,
                        PersianConfirmationDialog.Type.NOTIFICATION_DIALOG);

                ArrayAdapter<String> helpTexts = new ArrayAdapter<String>(
                        this, R.layout.list_all_center);

                helpTexts.add(this.getResources().getString(
                        R.string.refresh_inbox_confirmation));
                refreshConfirm.setContent(helpTexts);

                refreshConfirm.show();
            } else
                super.onClick(view);
        } catch (Exception e)
        {
            e.printStackTrace();
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int index, long id)
    {
        // Only the last adapter position loads more. Every other tap goes to the base handler.
        if (index == this.adaptor.getCount() - 1)
        {
            Resources resources = getResources();
            
            try
            {
                // The tapped index is passed on, so with 5 messages plus the trailing entry, index
                // is 5 and loadItems(5) is called.
                List inbox = AccountRepository
                        .loadItems(index);
                ArrayList<AccountRepository> nItems = new ArrayList<AccountRepository>();

                for (int i = 0; i < inbox.size(); i++)
                {
                    MessageItem iItem = (MessageItem) inbox.get(i);

                    // These rows are built exactly as in populateItems, except that the package
                    // name comes from this activity's application context.
                    nItems.add(new AccountRepository(
                        iItem.opened ? R.drawable.ic_read_msg : R.drawable.ic_unread_msg,
                        resources.getString(resources.getIdentifier("_" + iItem.titleKey,
                                "string", this.getApplicationContext().getPackageName())),
                        "",
                        "com.prisania.mobilebank.android.MAIN_MENU.INBOX.CONTENT",
                        iItem));
                }

                // The new rows are appended to what is already shown rather than replacing items.
                appendItems(nItems);
            } catch (Exception e)
            {
                // Unlike populateItems, a failure here is only printed, and the activity stays
                // open.
                e.printStackTrace();
            }
        } else
            super.onItemClick(parent, itemView, index, id);
    }
}
