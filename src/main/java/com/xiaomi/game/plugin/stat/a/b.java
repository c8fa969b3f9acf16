package com.xiaomi.game.plugin.stat.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** a_2's connection to the game center's stat service. */
final class b implements ServiceConnection {
    private final a_2 a;

    b(a_2 owner) {
        this.a = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (a.g) {
            a.e = com.xiaomi.a.a.a.a.asInterface(service);
            a.g.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (a.g) {
            a.e = null;
        }
    }
}
