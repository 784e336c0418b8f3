/*
 * Confirmation dialog for sending a loan report. Confirming creates a ReportServiceConnection of
 * the form, adds it to the form's report list and binds it to LoanStatusService with
 * BIND_AUTO_CREATE.
 */
package o;

import android.content.Context;
import android.content.Intent;

import com.prisania.mobilebank.android.activities.forms.LoanSendReportToMediaFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/** The confirmation of a loan report: the report then goes to {@link LoanStatusService}. */
public class ReportConfirmationDialog extends PersianConfirmationDialog {

    private final LoanSendReportToMediaFormActivity form;

    public ReportConfirmationDialog(LoanSendReportToMediaFormActivity activity, LoanSendReportToMediaFormActivity form,
            Type type) {
        super(activity, type);
        this.form = form;
    }

    @Override
    public void onConfirmed() {
        // No password is read here; each confirmation only creates and binds one connection.
        LoanSendReportToMediaFormActivity.ReportServiceConnection connection = form.new ReportServiceConnection();
        LoanSendReportToMediaFormActivity.getReportItems(form).add(connection);
        form.bindService(new Intent(form, LoanStatusService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
