package o;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/** Shows the message screen's share picture pressed while it is touched; the tap itself goes on to the click. */
public class ScreenTouchListener implements View.OnTouchListener {

    public ScreenTouchListener(Activity activity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            view.setAlpha(0.5f);
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
            view.setAlpha(1f);
        return false;
    }
}
