package o;

import android.view.View;

import com.prisania.mobilebank.android.view.ParsianDatePicker.PickerDialog;

/** Day down in the date picker: before the 1st comes the month's last day. */
public class PrevDayListener implements View.OnClickListener {

    private final PickerDialog dialog;

    public PrevDayListener(PickerDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.day = dialog.day <= 1 ? NextDayListener.monthLength(AppContext.getLocale(), dialog.year, dialog.month) : dialog.day - 1;
        PickerDialog.updateDisplay(dialog);
    }
}
