package common;

import android.app.Activity;

/** The base of the screens the third-party channel shows. */
public class BaseActivity extends Activity {
}
