/*
 * Click handler that moves the date picker's year back by one, then calls NextDayListener.fitDay
 * with the app locale.
 */
package o;

import android.view.View;

import com.prisania.mobilebank.android.view.ParsianDatePicker.PickerDialog;

/** Year down in the date picker. */
public class PrevYearListener implements View.OnClickListener {

    private final PickerDialog dialog;

    public PrevYearListener(PickerDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.year--;
        NextDayListener.fitDay(dialog, AppContext.getLocale());
    }
}
