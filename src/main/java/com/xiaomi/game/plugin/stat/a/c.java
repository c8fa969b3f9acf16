/*
 * Makes one bindService call from the context in a_2's config. setPackage makes the intent
 * explicit, so only the game center's service matches, and BIND_AUTO_CREATE creates that service
 * when it is not running; b is told once it connects.
 */
package com.xiaomi.game.plugin.stat.a;

import android.content.Context;
import android.content.Intent;

/** Binds the game center's stat service with a_2's connection. */
final class c implements Runnable {
    static final String ACTION = "com.xiaomi.gamecenter.action.STAT";
    static final String GAME_CENTER = "com.xiaomi.gamecenter";
    private final a_2 owner;

    c(a_2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Intent intent = new Intent(ACTION);
        intent.setPackage(GAME_CENTER);
        owner.config.a().bindService(intent, owner.connection, Context.BIND_AUTO_CREATE);
    }
}
