package o;

import android.content.Context;
import android.os.Process;

/** Whether the app holds an Android permission (PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED). */
public class PermissionHelper {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
