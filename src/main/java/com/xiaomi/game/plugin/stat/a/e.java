package com.xiaomi.game.plugin.stat.a;

import android.os.RemoteException;

/** Reports a stretch of foreground time the way d reports the launch. */
final class e extends d {
    private final long b;

    e(a_2 owner, long duration) {
        super(owner);
        this.b = duration;
    }

    @Override
    void a(com.xiaomi.a.a.a.a service, String packageName) throws RemoteException {
        service.a(packageName, b);
    }

    @Override
    String record(String packageName) {
        return packageName + " in the foreground for " + b + " ms";
    }
}
