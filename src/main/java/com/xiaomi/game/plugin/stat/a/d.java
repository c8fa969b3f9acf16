/*
 * Waits for b to supply the stat service, then sends one report through report(). When no service
 * arrives, or the call fails or is interrupted, it prints record()'s text instead. Subclasses such
 * as e change only those two methods.
 */
package com.xiaomi.game.plugin.stat.a;

import android.os.RemoteException;

/** Reports the game's launch once the stat service is connected; with none, the record is dropped. */
class d implements Runnable {
    static final long WAIT_MILLIS = 5000L;
    final a_2 owner;

    d(a_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String packageName = owner.config.a().getPackageName();
        try {
            com.xiaomi.a.a.a.a service;
            synchronized (owner.lock) {
                // One timed wait, not a loop: a timeout or an early wake-up both fall through to
                // the null check below.
                if (owner.statService == null) {
                    owner.lock.wait(WAIT_MILLIS);
                }
                service = owner.statService;
            }
            if (service == null) {
                System.err.println("stat service not connected, dropped: " + record(packageName));
                return;
            }
            report(service, packageName);
        } catch (RemoteException | InterruptedException ex) {
            System.err.println("stat report failed, dropped: " + record(packageName) + " " + ex);
        }
    }

    void report(com.xiaomi.a.a.a.a service, String packageName) throws RemoteException {
        service.a(packageName);
    }

    String record(String packageName) {
        return "launch " + packageName;
    }
}
