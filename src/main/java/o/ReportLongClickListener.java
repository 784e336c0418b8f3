package o;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.LoanSendReportToMediaFormActivity;

import java.util.ArrayList;

/**
 * A long press on the loan report's target: the user's saved fax numbers (fax chosen) or e-mail addresses (e-mail
 * chosen) to pick one from; the picked one goes into the field.
 */
public class ReportLongClickListener implements View.OnLongClickListener {

    private final LoanSendReportToMediaFormActivity form;

    public ReportLongClickListener(LoanSendReportToMediaFormActivity form) {
        this.form = form;
    }

    @Override
    public boolean onLongClick(View view) {
        final ArrayList saved = form.methodSpinner.getSelectedItemPosition() == 0
                ? LoanSendReportToMediaFormActivity.getFaxList(form)
                : LoanSendReportToMediaFormActivity.getEmailList(form);
        if (saved == null || saved.isEmpty())
            return false;
        String[] targets = new String[saved.size()];
        for (int i = 0; i < targets.length; i++)
            targets[i] = saved.get(i).toString();
        new AlertDialog.Builder(form)
                .setTitle(R.string.choose_report_target)
                .setItems(targets, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        form.reportTargetField.setText(saved.get(which).toString());
                    }
                })
                .show();
        return true;
    }
}
