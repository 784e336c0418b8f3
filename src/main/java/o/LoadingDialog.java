package o;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.prisania.mobilebank.android.R;

/** A waiting dialog shown while the bank is asked; the answer's handler dismisses it. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        setCanceledOnTouchOutside(false);
    }
}
