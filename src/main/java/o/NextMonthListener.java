package o;

import android.view.View;

import com.prisania.mobilebank.android.view.ParsianDatePicker.PickerDialog;

/** Month up in the date picker: after the 12th month comes the 1st. */
public class NextMonthListener implements View.OnClickListener {

    private final PickerDialog dialog;

    public NextMonthListener(PickerDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.month = dialog.month % 12 + 1;
        NextDayListener.fitDay(dialog, AppContext.getLocale());
    }
}
