package o;

import android.view.View;
import android.widget.AdapterView;

import com.prisania.mobilebank.android.activities.forms.ReportDraftFormActivity;

/** A condition picked in the draft report's list is the one the report asks for (its position in the list). */
public class AutoCompleteItemClickListener implements AdapterView.OnItemClickListener {

    private final ReportDraftFormActivity form;

    public AutoCompleteItemClickListener(ReportDraftFormActivity form) {
        this.form = form;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReportDraftFormActivity.setConditionDraft(form, position);
    }
}
