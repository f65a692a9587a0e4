/*
 * Base for tests that drive the real activities and service under Robolectric. startHost brings up
 * AndroidHost and resets the static switches, and stopApp tears the service and database down. The
 * helpers open screens, tap views, poll for conditions and edit the stored SysConfig. connected()
 * chains them into the full connect flow that several tests start from.
 */
package com.calteria.vpnxyz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.calteria.vpnxyz.host.AndroidHost;
import com.calteria.vpnxyz.host.ApiServer;
import com.calteria.vpnxyz.act.MainActivity;
import com.calteria.vpnxyz.dialog.GetHourTipDialog;
import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.utils.DbUtils;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The app as Android runs it, against the replacements in stubs/host. */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseAppTest {

    /**
     * Every flag here is static, so without this reset a failure code or ad no-fill set by one
     * test would carry into the next.
     */
    @Before
    public void startHost() throws Exception {
        AndroidHost.start();
        MainActivity.adFlag = false;
        ApiServer.failWith = 0;
        ApiServer.retCode = 0;
        ApiServer.received.clear();
        LoadAdError.noFill = false;
        AdError.noFill = false;
    }

    /** As the app's process ends: the tunnel and the database closed. */
    @After
    public void stopApp() {
        AndroidHost.service.onDestroy();
        // Closes the connection this test's MyApplication opened so it does not outlive the test.
        MyApplication.getDb().close();
    }

    protected static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        return AndroidHost.runUntil(done);
    }

    protected static <T extends Activity> T open(Class<T> activity) {
        // setup() takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(activity).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static boolean showing(Class<? extends Dialog> dialog) {
        // Only the most recent dialog counts, so an older one still showing does not satisfy the
        // check.
        Dialog latest = ShadowDialog.getLatestDialog();
        return dialog.isInstance(latest) && latest.isShowing();
    }

    protected static boolean started(Class<? extends Activity> activity) {
        // Peeking leaves the intent queued, so started() can be polled repeatedly inside runUntil.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName());
    }

    protected static SysConfig edit(Consumer<SysConfig> change) {
        // Reads, changes and writes back the whole config row, and returns it so callers can read
        // values such as the resulting expiration.
        SysConfig config = DbUtils.getConfig();
        change.accept(config);
        DbUtils.updateSystemConfig(config);
        return config;
    }

    /** Stores the Dallas line of stubs/host/lines.csv, as a connect would. */
    protected static void storeLine(int proxySelf) {
        edit(c -> {
            c.setProfile("US-Line 1");
            c.setProxy_address("localhost");
            c.setPort(18102);
            c.setUsername("dal-1");
            c.setPassword("c81e4d");
            c.setProxy_self(proxySelf);
            // One hour ahead, so the stored line is still valid when a screen reads it.
            c.setExpiration(System.currentTimeMillis() + 3600 * 1000);
        });
    }

    /** The main screen after tap_to_open, with the tunnel up and the tip dialog shown. */
    protected static MainActivity connected() throws Exception {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tap_to_open);
        // If the tunnel and the tip dialog are not both present before runUntil gives up, the test
        // fails here with a plain message.
        if (!runUntil(() -> AndroidHost.service.isRunning() && showing(GetHourTipDialog.class))) {
            throw new AssertionError("not connected");
        }
        return main;
    }
}
