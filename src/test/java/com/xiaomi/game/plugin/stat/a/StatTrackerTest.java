/*
 * Runs a_2 against an in-process binder registered for the game center's component, which
 * Robolectric connects during bindService. Each report lands in a queue that the test polls with a
 * timeout. Covers the launch and duration reports, configurations where nothing binds, and the
 * task-polling path used below Android 5.0.
 */
package com.xiaomi.game.plugin.stat.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;

import com.xiaomi.game.plugin.stat.MiGamePluginStatConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatTrackerTest {

    /** The test's stand-in for the game center's stat service: it records each report. */
    static class StatService extends Binder implements com.xiaomi.a.a.a.a {
        /**
         * Reports can come from threads other than the test's, so a blocking queue lets the test
         * wait for them.
         */
        final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

        StatService() {
            // Registering this object under DESCRIPTOR makes asInterface return it directly, so
            // calls skip the Parcel proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public void a(String packageName) {
            reports.add("launch " + packageName);
        }

        @Override
        public void a(String packageName, long millis) {
            reports.add(packageName + " " + millis);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        String next(long millis) throws InterruptedException {
            // Returns null on timeout, which is how a test shows that nothing was reported.
            return reports.poll(millis, TimeUnit.MILLISECONDS);
        }
    }

    private Application app;
    private StatService service;

    @Before
    public void registerGameCenter() {
        app = RuntimeEnvironment.getApplication();
        service = new StatService();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.xiaomi.gamecenter", "StatService"), service);
        // A bind to this component gets this binder, and onServiceConnected runs inside
        // bindService rather than later on the looper.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    @Test
    public void trackerBindsGameCenterReportsLaunchAndDuration() throws Exception {
        a_2 tracker = new a_2(new MiGamePluginStatConfig(app, true));
        // The launch report comes without any other call; the five second poll matches how long d
        // waits for the service.
        assertEquals("launch com.quabetra.wuyi", service.next(5000));
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals("com.xiaomi.gamecenter", bound.getPackage());

        // The value passed here must arrive unchanged as the duration report.
        tracker.a(4321L);
        assertEquals("com.quabetra.wuyi 4321", service.next(5000));
    }

    @Test
    public void nothingIsBoundOrReportedOnXiaomiDevicesOrWithoutStatService() throws Exception {
        // First the flag returned by g() is off; then it is on but Build.MANUFACTURER matches
        // z.a's check. Neither tracker may bind or report within half a second.
        new a_2(new MiGamePluginStatConfig(app, false)).a(100L);
        ShadowBuild.setManufacturer("Xiaomi");
        new a_2(new MiGamePluginStatConfig(app, true)).a(100L);
        assertNull(service.next(500));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    private void top(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    @Test
    public void pollingReportsForegroundTimeWhenTopTaskLeavesTheGame() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Below LOLLIPOP z.b is true, so a_2 watches the top task. SDK_INT is static, so the
        // finally block restores it for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            top("com.quabetra.wuyi");
            new a_2(new MiGamePluginStatConfig(app, true));
            assertEquals("launch com.quabetra.wuyi", service.next(5000));
            // After about 1.5 s in front, moving the top task to another package should bring one
            // duration report. The 1000 to 4000 ms bounds leave room for the timing of the checks.
            Thread.sleep(1500);
            top("com.other.app");
            String report = service.next(3000);
            assertTrue(report, report.startsWith("com.quabetra.wuyi "));
            long millis = Long.parseLong(report.substring("com.quabetra.wuyi ".length()));
            assertTrue(report, millis >= 1000 && millis < 4000);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
