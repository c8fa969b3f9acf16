// Replaces the configuration class of Xiaomi's game SDK that a_2 reads: the app's Context, and
// whether the game center's stat service is used.
package com.xiaomi.game.plugin.stat;

import android.content.Context;

public class MiGamePluginStatConfig {
    private final Context context;
    private final boolean useStatService;

    public MiGamePluginStatConfig(Context context, boolean useStatService) {
        this.context = context;
        this.useStatService = useStatService;
    }

    public Context a() {
        return context;
    }

    public boolean g() {
        return useStatService;
    }
}
