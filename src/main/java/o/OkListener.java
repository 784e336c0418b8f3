package o;

import android.view.View;

import com.prisania.mobilebank.android.view.ParsianDatePicker.PickerDialog;

/** OK of the date picker: closes it; the picker then shows the chosen date (OpenOnTouchListener). */
public class OkListener implements View.OnClickListener {

    private final PickerDialog dialog;

    public OkListener(PickerDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
