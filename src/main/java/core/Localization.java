package core;

import android.content.Context;

/** Strings by their resource name, in the chosen language. */
public class Localization {

    public static String getString(String key, Context context) {
        return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }
}
