package com.xiaomi.game.plugin.stat.a;

import android.os.RemoteException;

/** Reports a stretch of foreground time the way d reports the launch. */
final class e extends d {
    private final long duration;

    e(a_2 owner, long duration) {
        super(owner);
        this.duration = duration;
    }

    @Override
    void report(com.xiaomi.a.a.a.a service, String packageName) throws RemoteException {
        // This is the same path as the launch report, with a duration in milliseconds. The
        // wait-and-drop rules are d's.
        service.a(packageName, duration);
    }

    @Override
    String record(String packageName) {
        return packageName + " in the foreground for " + duration + " ms";
    }
}
