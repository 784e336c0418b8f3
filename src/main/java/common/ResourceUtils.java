package common;

import android.content.Context;

/** Strings of the app's resources. */
public class ResourceUtils {

    /** The string, in the chosen language, formatted with the arguments. */
    public static String getString(Context context, int resId, Object[] args) {
        return context.getString(resId, args);
    }
}
