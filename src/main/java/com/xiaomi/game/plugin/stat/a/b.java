/*
 * Keeps a_2's statService in step with the binding: on connect it wraps the binder with
 * asInterface, stores it under a_2's lock and wakes threads waiting there, such as d; on
 * disconnect it clears it.
 */
package com.xiaomi.game.plugin.stat.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** a_2's connection to the game center's stat service. */
final class b implements ServiceConnection {
    private final a_2 owner;

    b(a_2 owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (owner.lock) {
            owner.statService = com.xiaomi.a.a.a.a.asInterface(service);
            owner.lock.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (owner.lock) {
            owner.statService = null;
        }
    }
}
