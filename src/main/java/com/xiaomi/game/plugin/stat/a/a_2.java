package com.xiaomi.game.plugin.stat.a;

import android.app.ActivityManager;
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
    com.xiaomi.a.a.a.a e;
    private long c;
    private ExecutorService a_4 = Executors.newSingleThreadExecutor();
    MiGamePluginStatConfig f;
    private Timer b = null;
    private boolean d = false;
    Object g = new Object();
    private String h = null;
    ServiceConnection i = new b(this);

    public a_2(MiGamePluginStatConfig config)
    {
        this.f = config;
        if (config.g()) {
            if (this.f != null) {
                String str = this.f.a().getPackageName();
                if (!TextUtils.isEmpty(str))
                {
                    if (!TextUtils.equals(str, "com.xiaomi.gamecenter"))
                    {
                        boolean is_mi_version = z.a(this.f.a());
                        if (!is_mi_version) {
                            a_4.execute(new c(this));
                        }
                    }
                }
            }
        }
        b();
        //只要包名不是com.xiaomi.gamecenter就启用轮询
        String packageName = this.f.a().getPackageName();
        if (!TextUtils.isEmpty(packageName))
        {
            if (!TextUtils.equals(packageName, "com.xiaomi.gamecenter"))
            {
                if (this.b == null) {
                    this.c = System.currentTimeMillis();
                    this.b = new Timer();
                    this.b.schedule(new a(), 0L, 1000L);//每秒钟轮询一次前台包名
                    this.b.purge();
                }
            }
        }
    }

    private synchronized void b() {
        a_4.execute(new d(this));
    }

    //轮询前台包名，统计应用在前台的时长
    final class a extends TimerTask
    {
        @Override
        public final void run()
        {
            if (TextUtils.isEmpty(h)) {
                h = f.a().getPackageName();
            }
            String topPackage = a();
            if (!TextUtils.isEmpty(topPackage)) {
                if ((!d) && (h.equals(topPackage))) {//在前台并且包名正确
                    c = System.currentTimeMillis();
                    d = true;
                } else if ((d) && (!h.equals(topPackage))) {
                    long duration = System.currentTimeMillis() - c;
                    c = System.currentTimeMillis();
                    d = false;
                    a(duration);
                }
            }
        }
    }

    private String c() {
        String top_package_name = null;
        try {
            if (this.f.a() != null)
            {
                List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager)this.f.a().getSystemService("activity")).getRunningTasks(1);
                if ((tasks != null) && (tasks.size() > 0)) {
                    top_package_name = tasks.get(0).topActivity.getPackageName();
                }
            }
            return top_package_name;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return top_package_name;
    }

    public final String a()
    {
        String package_name = null;
        if (!z.b(this.f.a().getApplicationContext()))
        {
            com.xiaomi.game.plugin.stat.a.a.a.a();
            package_name = com.xiaomi.game.plugin.stat.a.a.a.b();
        }
        else
        {
            package_name = c();
        }
        return package_name;
    }

    public final void a(final long duration)
    {
        if (this.f == null) {
            return;
        }
        boolean is_mi_version = z.a(this.f.a());
        if (is_mi_version) {
            return;
        }
        a_4.execute(new e(this, duration));
    }
}
