/*
 * Opens the draft report form's condition drop-down when a touch on the field lifts.
 */
package o;

import android.view.MotionEvent;
import android.view.View;

import com.prisania.mobilebank.android.activities.forms.ReportDraftFormActivity;

/** Touching the draft report's condition field opens its list of conditions. */
public class AutoCompleteTouchListener implements View.OnTouchListener {

    private final ReportDraftFormActivity form;

    public AutoCompleteTouchListener(ReportDraftFormActivity form) {
        this.form = form;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acting only on the lift opens the list once per tap, not on each down and move event.
        if (event.getAction() == MotionEvent.ACTION_UP)
            ReportDraftFormActivity.getConditionAutoComplete(form).showDropDown();
        // Returning false leaves the touch to the field, which still gets focus and handles it.
        return false;
    }
}
