// Replaces the device checks of Xiaomi's game SDK that a_2 calls.
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.os.Build;

public class z {
    /** Whether the device runs Xiaomi's own system: its maker is Xiaomi. */
    public static boolean a(Context context) {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether getRunningTasks still sees other apps' tasks, as it does below Android 5.0. */
    public static boolean b(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
