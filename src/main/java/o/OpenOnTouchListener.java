/*
 * Opens a fresh picker dialog for the date field on each finished touch. Whenever that dialog
 * closes, it writes the calendar's date into the field, in Persian form for a Persian locale.
 */
package o;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import com.prisania.mobilebank.android.view.ParsianDatePicker;

/** A touch on a date field opens its picker; when the picker closes, the field shows the calendar's date. */
public class OpenOnTouchListener implements View.OnTouchListener {

    private final ParsianDatePicker picker;

    public OpenOnTouchListener(ParsianDatePicker picker) {
        this.picker = picker;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP opens it, so a tap gives one dialog, not one per event.
        if (event.getAction() == MotionEvent.ACTION_UP)
            open();
        return true;
    }

    void open() {
        ParsianDatePicker.PickerDialog dialog = picker.new PickerDialog(picker.getContext());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // The locale is checked at close time.
                boolean persian = picker.getResources().getConfiguration().locale.getLanguage().equals("fa");
                picker.setText(persian ? picker.calendar.getPersianDate() : picker.calendar.getDate());
            }
        });
        dialog.show();
    }
}
