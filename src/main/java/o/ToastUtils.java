package o;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Small helpers the screens share: messages, the clear icon of a field, the app's settings files, input checks. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A card or account number in groups of four digits, for reading: 6221061234567890 gives 6221-0612-3456-7890; a
     * number written with dashes already (an account number, 020-9876543-01) is shown as it is.
     */
    public static String format(String number) {
        if (number.indexOf('-') >= 0)
            return number;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < number.length(); i += 4) {
            if (i > 0)
                out.append('-');
            out.append(number, i, Math.min(i + 4, number.length()));
        }
        return out.toString();
    }

    /**
     * Handles a touch on a field's icon: when the finger is lifted over the icon the field is emptied.
     * Returns 1 when it was, 0 otherwise.
     */
    public static int handleDrawableTouch(MotionEvent event, Drawable icon, TextView field) {
        if (event.getAction() != MotionEvent.ACTION_UP)
            return 0;
        Drawable[] drawables = field.getCompoundDrawables();
        int width = icon.getIntrinsicWidth() + field.getCompoundDrawablePadding();
        boolean onLeft = drawables[0] != null && event.getX() <= field.getPaddingLeft() + width;
        boolean onRight = drawables[2] != null && event.getX() >= field.getWidth() - field.getPaddingRight() - width;
        if (!onLeft && !onRight)
            return 0;
        field.setText("");
        return 1;
    }

    /** Reads assets/&lt;name&gt;.properties. */
    public static Properties loadProperties(String name) {
        Properties properties = new Properties();
        try {
            InputStream in = AppContext.getContext().getAssets().open(name + ".properties");
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("assets/" + name + ".properties", e);
        }
        return properties;
    }

    /** Keeps the e-mail address the user last sent a report to. */
    public static void saveEmail(String email) {
        if (email != null)
            AppContext.getContext().getSharedPreferences("com.prisania.mbclient.SETTINGS", Context.MODE_PRIVATE)
                    .edit().putString("last-email", email).commit();
    }

    /** Checks the characters of an account number (type 0) or a card number (type 1). */
    public static boolean validate(int type, String number) {
        if (type == 1)
            return number.matches("[0-9]{16}");
        return number.matches("[0-9]+([.-][0-9]+)*");
    }
}
