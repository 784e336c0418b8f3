package o;

import android.view.View;

import com.prisania.mobilebank.android.view.ParsianDatePicker.PickerDialog;

import java.time.YearMonth;
import java.util.Locale;

/** Day up in the date picker: after the month's last day comes the 1st. */
public class NextDayListener implements View.OnClickListener {

    private final PickerDialog dialog;

    private final Locale locale;

    public NextDayListener(PickerDialog dialog, Locale locale) {
        this.dialog = dialog;
        this.locale = locale;
    }

    public void onClick(View view) {
        dialog.day = dialog.day >= monthLength(locale, dialog.year, dialog.month) ? 1 : dialog.day + 1;
        PickerDialog.updateDisplay(dialog);
    }

    /** Days in the month: of the Persian calendar for a Persian locale, else of the Gregorian one. */
    static int monthLength(Locale locale, int year, int month) {
        if (!locale.getLanguage().equals("fa"))
            return YearMonth.of(year, month).lengthOfMonth();
        if (month < 12)
            return month <= 6 ? 31 : 30;
        PersianCalendar lastDay = new PersianCalendar();
        lastDay.setPersianDate(year, 12, 30);
        return lastDay.persianMonth == 12 ? 30 : 29;
    }

    /** Keeps the day inside the month after the month or year changed. */
    static void fitDay(PickerDialog dialog, Locale locale) {
        dialog.day = Math.min(dialog.day, monthLength(locale, dialog.year, dialog.month));
        PickerDialog.updateDisplay(dialog);
    }
}
