/*
 * Forwards a touch on a non-empty field to ToastUtils.handleDrawableTouch, together with the
 * field's icon drawable.
 */
package o;

import android.view.MotionEvent;
import android.view.View;

import com.prisania.mobilebank.android.view.PersianCustomEditText;

/** Touch on a field's clear icon empties the field. */
public class EditTextTouchListener implements View.OnTouchListener {

    private final PersianCustomEditText field;

    public EditTextTouchListener(PersianCustomEditText field) {
        this.field = field;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (field.length() > 0)
            ToastUtils.handleDrawableTouch(event, field.getResources().getDrawable(field.iconResId), field);
        // Returning false leaves the touch to the field itself, so focus and cursor still work.
        return false;
    }
}
