/*
 * Confirming starts a background thread that makes sure the shared MessageStore exists and fetches
 * into it. It then posts one of two things back to the inbox screen's UI thread: a failure toast,
 * or a rebuild of the screen's items and list. The dialog keeps the InboxMenu only to show toasts
 * and to reach that UI thread.
 */
package o;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.BaseActivity;
import com.prisania.mobilebank.android.activities.menus.InboxMenu;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/** Asks before the inbox is fetched again from the bank; on confirming fetches it and shows the inbox anew. */
public class InboxConfirmationDialog extends PersianConfirmationDialog {

    private final InboxMenu inboxMenu;

    public InboxConfirmationDialog(BaseActivity activity, InboxMenu inboxMenu, Type type) {
        super(activity, type);
        this.inboxMenu = inboxMenu;
    }

    @Override
    public void onConfirmed() {
        ToastUtils.showToast(inboxMenu, R.string.msg_refreshing);
        // The fetch runs off the UI thread, so each later touch of the screen is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The shared store is created on first use if nothing has set it yet.
                    if (MessageStore.instance == null)
                        MessageStore.instance = new MessageStore();
                    MessageStore.instance.fetch();
                } catch (final Exception e) {
                    e.printStackTrace();
                    inboxMenu.runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils.showToast(inboxMenu, R.string.msg_fetch_failed);
                        }
                    });
                    // Returning here skips the refresh, so a failed fetch leaves the list as it
                    // was.
                    return;
                }
                inboxMenu.runOnUiThread(new Runnable() {
                    public void run() {
                        InboxMenu.refreshItems(inboxMenu);
                        inboxMenu.refreshList();
                    }
                });
            }
        }).start();
    }
}
