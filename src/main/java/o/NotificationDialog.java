package o;

import android.content.Context;
import android.content.Intent;

import com.prisania.mobilebank.android.activities.BaseActivity;
import com.prisania.mobilebank.android.activities.forms.CardBlockFormActivity;
import com.prisania.mobilebank.android.activities.forms.FetchTransactionFormActivity;
import com.prisania.mobilebank.android.activities.forms.Last3TransactionFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/**
 * A confirmation that asks for no password: the rows the form shows, then, confirmed, the form's request goes to its
 * service (a card block to {@link BankService}; an account's last transactions to {@link AccountService}, a card's to
 * {@link BankService}; a statement sent by fax or e-mail likewise).
 */
public class NotificationDialog extends PersianConfirmationDialog {

    private final BaseActivity form;

    public NotificationDialog(BaseActivity activity, BaseActivity form, Type type) {
        super(activity, type);
        this.form = form;
    }

    @Override
    public void onConfirmed() {
        if (form instanceof FetchTransactionFormActivity) {
            FetchTransactionFormActivity fetch = (FetchTransactionFormActivity) form;
            FetchTransactionFormActivity.FetchServiceConnection connection = fetch.new FetchServiceConnection();
            FetchTransactionFormActivity.getPendingList(fetch).add(connection);
            form.bindService(new Intent(form, FetchTransactionFormActivity.getAccountType(fetch) == 1 ? BankService.class
                    : AccountService.class), connection, Context.BIND_AUTO_CREATE);
            return;
        }
        if (form instanceof Last3TransactionFormActivity) {
            Last3TransactionFormActivity last = (Last3TransactionFormActivity) form;
            Last3TransactionFormActivity.TransactionConnection connection = last.new TransactionConnection();
            Last3TransactionFormActivity.getEntries(last).add(connection);
            form.bindService(new Intent(form, Last3TransactionFormActivity.getSourceType(last) == 1 ? BankService.class
                    : AccountService.class), connection, Context.BIND_AUTO_CREATE);
            return;
        }
        CardBlockFormActivity block = (CardBlockFormActivity) form;
        CardBlockFormActivity.CardBlockConnection connection = block.new CardBlockConnection();
        CardBlockFormActivity.getCards(block).add(connection);
        form.bindService(new Intent(form, BankService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
