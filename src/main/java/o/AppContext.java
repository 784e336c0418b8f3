package o;

import android.app.Application;
import android.content.Context;

/** The application object: holds the context every non-activity class reaches through {@link #getContext()}. */
public class AppContext extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
