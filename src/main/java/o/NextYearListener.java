/*
 * Moves the picker's year up by one.
 */
package o;

import android.view.View;

import com.prisania.mobilebank.android.view.ParsianDatePicker.PickerDialog;

/** Year up in the date picker. */
public class NextYearListener implements View.OnClickListener {

    private final PickerDialog dialog;

    public NextYearListener(PickerDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.year++;
        // Month 12's length depends on the year, so day 30 may become 29 here.
        NextDayListener.fitDay(dialog, AppContext.getLocale());
    }
}
