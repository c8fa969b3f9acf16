/*
 * Measures how long the configured package stays the top task and hands each foreground stretch to
 * a background task. A Timer polls the top package once a second, flips inForeground and
 * foregroundSince on entry and exit, and passes the elapsed milliseconds to a(long). All reporting
 * work goes to one single-thread executor, so the launch task and the duration tasks run one at a
 * time in submission order. No timer starts when the package is "com.xiaomi.gamecenter".
 */
package com.xiaomi.game.plugin.stat.a;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ServiceConnection;
import android.text.TextUtils;

import com.xiaomi.game.plugin.stat.MiGamePluginStatConfig;
import com.xiaomi.gamecenter.sdk.z;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2
{
    com.xiaomi.a.a.a.a statService;
    /**
     * Start time in milliseconds of the current stretch; written both by the constructor and by
     * the timer thread.
     */
    private long foregroundSince;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    MiGamePluginStatConfig config;
    private Timer timer = null;
    private boolean inForeground = false;
    Object lock = new Object();
    private String ownPackage = null;
    ServiceConnection connection = new b(this);

    public a_2(MiGamePluginStatConfig config)
    {
        this.config = config;
        // Because the executor has one thread, c (when submitted) runs before the d task queued by
        // reportLaunch.
        if (config.g()) {
            if (this.config != null) {
                String packageName = this.config.a().getPackageName();
                if (!TextUtils.isEmpty(packageName))
                {
                    if (!TextUtils.equals(packageName, "com.xiaomi.gamecenter"))
                    {
                        boolean isMiui = z.a(this.config.a());
                        if (!isMiui) {
                            executor.execute(new c(this));
                        }
                    }
                }
            }
        }
        reportLaunch();
        //只要包名不是com.xiaomi.gamecenter就启用轮询
        String packageName = this.config.a().getPackageName();
        if (!TextUtils.isEmpty(packageName))
        {
            if (!TextUtils.equals(packageName, "com.xiaomi.gamecenter"))
            {
                if (this.timer == null) {
                    this.foregroundSince = System.currentTimeMillis();
                    this.timer = new Timer();
                    // The first poll runs at once, then every 1000 ms, so a stretch is measured
                    // only to within about a second.
                    this.timer.schedule(new ForegroundPoll(), 0L, 1000L);//每秒钟轮询一次前台包名
                    this.timer.purge();
                }
            }
        }
    }

    private synchronized void reportLaunch() {
        executor.execute(new d(this));
    }

    //轮询前台包名，统计应用在前台的时长
    final class ForegroundPoll extends TimerTask
    {
        @Override
        public final void run()
        {
            if (TextUtils.isEmpty(ownPackage)) {
                ownPackage = config.a().getPackageName();
            }
            String topPackage = a();
            if (!TextUtils.isEmpty(topPackage)) {
                // Only transitions act: entering sets the start time and leaving reports the gap,
                // e.g. entry seen at 10000 ms and exit at 25000 ms gives a(15000). A null or empty
                // top package leaves the state unchanged.
                if ((!inForeground) && (ownPackage.equals(topPackage))) {//在前台并且包名正确
                    foregroundSince = System.currentTimeMillis();
                    inForeground = true;
                } else if ((inForeground) && (!ownPackage.equals(topPackage))) {
                    long duration = System.currentTimeMillis() - foregroundSince;
                    foregroundSince = System.currentTimeMillis();
                    inForeground = false;
                    a(duration);
                }
            }
        }
    }

    private String getTopTaskPackage() {
        String topPackageName = null;
        try {
            if (this.config.a() != null)
            {
                // Asks for at most one running task and takes its top activity's package; any
                // exception is printed and null is returned.
                List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager)this.config.a().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
                if ((tasks != null) && (tasks.size() > 0)) {
                    topPackageName = tasks.get(0).topActivity.getPackageName();
                }
            }
            return topPackageName;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return topPackageName;
    }

    public final String a()
    {
        String topPackageName = null;
        // When z.b(...) is false the package comes from the a.a.a helper's b() after calling its
        // a(); otherwise it comes from the running-task list.
        if (!z.b(this.config.a().getApplicationContext()))
        {
            com.xiaomi.game.plugin.stat.a.a.a.a();
            topPackageName = com.xiaomi.game.plugin.stat.a.a.a.b();
        }
        else
        {
            topPackageName = getTopTaskPackage();
        }
        return topPackageName;
    }

    public final void a(final long duration)
    {
        if (this.config == null) {
            return;
        }
        // Durations are dropped when config is null or z.a(...) returns true; otherwise an e task
        // carrying the value is queued.
        boolean isMiui = z.a(this.config.a());
        if (isMiui) {
            return;
        }
        executor.execute(new e(this, duration));
    }
}
