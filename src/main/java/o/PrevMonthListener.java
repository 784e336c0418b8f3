package o;

import android.view.View;

import com.prisania.mobilebank.android.view.ParsianDatePicker.PickerDialog;

import java.util.Locale;

/** Month down in the date picker: before the 1st month comes the 12th. */
public class PrevMonthListener implements View.OnClickListener {

    private final PickerDialog dialog;

    private final Locale locale;

    public PrevMonthListener(PickerDialog dialog, Locale locale) {
        this.dialog = dialog;
        this.locale = locale;
    }

    public void onClick(View view) {
        dialog.month = dialog.month == 1 ? 12 : dialog.month - 1;
        NextDayListener.fitDay(dialog, locale);
    }
}
