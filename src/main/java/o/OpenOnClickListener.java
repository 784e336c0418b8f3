package o;

import android.view.View;

import com.prisania.mobilebank.android.view.ParsianDatePicker;

/** A click on a date field (older Androids) opens its picker, as a touch does on newer ones. */
public class OpenOnClickListener implements View.OnClickListener {

    private final ParsianDatePicker picker;

    public OpenOnClickListener(ParsianDatePicker picker) {
        this.picker = picker;
    }

    public void onClick(View view) {
        new OpenOnTouchListener(picker).open();
    }
}
