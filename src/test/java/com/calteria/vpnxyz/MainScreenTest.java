/*
 * Drives the main screen end to end. Connect picks a line, counts down and shows a banner, and
 * failures end in the error dialog. Stop, repair and expiry take the tunnel down, and the add-hour
 * buttons extend the stored expiration. Start-up shows the safety tip or stops a tunnel left
 * running.
 */
package com.calteria.vpnxyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.calteria.vpnxyz.act.ConnectInfoActivity;
import com.calteria.vpnxyz.act.MainActivity;
import com.calteria.vpnxyz.dialog.ErrDialog;
import com.calteria.vpnxyz.dialog.Get2HourEndDialog;
import com.calteria.vpnxyz.dialog.GetHourEndDialog;
import com.calteria.vpnxyz.dialog.GetHourTipDialog;
import com.calteria.vpnxyz.dialog.SafeDialog;
import com.calteria.vpnxyz.host.AndroidHost;
import com.calteria.vpnxyz.host.ApiServer;
import com.calteria.vpnxyz.host.ShadowVpnBuilder;
import com.calteria.vpnxyz.service.MService;
import com.calteria.vpnxyz.utils.DbUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends BaseAppTest {

    @Test
    public void connectTakesTheFirstLineThatAnswersAndCountsDown() throws Exception {
        long before = System.currentTimeMillis();
        MainActivity main = connected();
        assertEquals("US-Line 1", DbUtils.getConfig().getProfile());
        assertEquals(18102, DbUtils.getConfig().getPort());
        // About two hours from the test's start, within one minute, which leaves room for the time
        // the connect took.
        assertEquals(before + 2 * 3600 * 1000, DbUtils.getConfig().getExpiration(), 60 * 1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.connected_area).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.un_connected_area).getVisibility());
        // Reads 02:00:00 if no whole second has passed since the expiration was set, and 01:59:ss
        // otherwise.
        assertTrue(((TextView) main.findViewById(R.id.leave_time)).getText().toString().matches("01:59:\\d\\d|02:00:00"));
        // One child in the banner container means one banner ad was added.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.bannerAd)).getChildCount());
    }

    @Test
    public void connectRetriesOnceThenShowsTheError() throws Exception {
        // Storing the JP line as the profile makes the connect fail.
        edit(c -> c.setProfile("JP-Line 1"));
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tap_to_open);
        assertTrue(runUntil(() -> showing(ErrDialog.class)));
        assertFalse(AndroidHost.service.isRunning());
        // Both requests went through the one request queue, so its threads did not pile up.
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count());
    }

    @Test
    public void connectShowsTheErrorWhenTheApiRefusesTheLineList() throws Exception {
        // A non-zero retCode from ApiServer is enough to end the connect in the error dialog.
        ApiServer.retCode = 1;
        click(open(MainActivity.class), R.id.tap_to_open);
        assertTrue(runUntil(() -> showing(ErrDialog.class)));
    }

    @Test
    public void disconnectStopsAndShowsTheTimeConnected() throws Exception {
        MainActivity main = connected();
        click(main, R.id.tap_to_stop);
        // Tapping stop starts the connection info screen, and the tunnel is down by then.
        assertTrue(runUntil(() -> started(ConnectInfoActivity.class)));
        assertFalse(AndroidHost.service.isRunning());
        ConnectInfoActivity info = open(ConnectInfoActivity.class);
        // Only a few seconds passed since connecting, so the time connected reads 00:00:0x.
        assertTrue(((TextView) info.findViewById(R.id.leave_time)).getText().toString().matches("00:00:0\\d"));
        assertEquals("US-Line 1", ((TextView) info.findViewById(R.id.profile)).getText().toString());
    }

    @Test
    public void repairStopsAndConnectsAgain() throws Exception {
        MainActivity main = connected();
        // Kept by identity: a rebuilt tunnel gets a new config object, so the second wait passes
        // only after a fresh connect.
        Object first = ShadowVpnBuilder.lastConfig;
        click(main, R.id.fixed_tools);
        assertTrue(runUntil(() -> !AndroidHost.service.isRunning()));
        assertTrue(runUntil(() -> AndroidHost.service.isRunning() && ShadowVpnBuilder.lastConfig != first));
    }

    @Test
    public void addOneHourShowsAnInterstitialFirst() throws Exception {
        // An expiration of 5000 lies far in the past, and the hour is added to it rather than to
        // now, giving exactly 5000 + 3,600,000.
        long expiration = edit(c -> c.setExpiration(5000)).getExpiration();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.add_1_hour);
        assertTrue(runUntil(() -> showing(GetHourEndDialog.class)));
        assertEquals(expiration + 3600 * 1000, DbUtils.getConfig().getExpiration());
        ShadowDialog.getLatestDialog().findViewById(R.id.got_it).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addTwoHoursOnTheRewardFromTheMainScreenAndTheTip() throws Exception {
        long expiration = edit(c -> c.setExpiration(System.currentTimeMillis() + 3600 * 1000)).getExpiration();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.add_2_hour);
        assertTrue(runUntil(() -> showing(Get2HourEndDialog.class)));
        // With about an hour left the countdown reads 00:59:ss or 01:00:00, hence the 0[01]
        // pattern.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.leave_time)).getText().toString().matches("0[01]:\\d\\d:\\d\\d"));
        // Nothing is added while the dialog shows; the two hours land when got_it is tapped.
        assertEquals(expiration, DbUtils.getConfig().getExpiration());
        ShadowDialog.getLatestDialog().findViewById(R.id.got_it).performClick();
        assertEquals(expiration + 2 * 3600 * 1000, DbUtils.getConfig().getExpiration());

        // The tip dialog's get_1_hour button runs the same flow, adding two more hours for four in
        // total.
        new GetHourTipDialog(main).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.get_1_hour).performClick();
        assertTrue(runUntil(() -> showing(Get2HourEndDialog.class)));
        ShadowDialog.getLatestDialog().findViewById(R.id.got_it).performClick();
        assertEquals(expiration + 4 * 3600 * 1000, DbUtils.getConfig().getExpiration());
    }

    @Test
    public void expiryStopsTheTunnelAndShowsTheTimeConnected() throws Exception {
        connected();
        // An expiration of 1 is long past, so the running countdown stops the tunnel and opens the
        // connection info screen.
        edit(c -> c.setExpiration(1));
        assertTrue(runUntil(() -> !AndroidHost.service.isRunning() && started(ConnectInfoActivity.class)));
    }

    @Test
    public void startWithAStoredLineAndNoTunnelShowsTheSafetyTip() throws Exception {
        storeLine(0);
        open(MainActivity.class);
        // A stored line with no tunnel running brings up the safety dialog, whose text names the
        // app.
        assertTrue(runUntil(() -> showing(SafeDialog.class)));
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.safe_tip);
        assertTrue(tip.getText().toString().contains(RuntimeEnvironment.getApplication().getString(R.string.app_name)));
    }

    @Test
    public void unreachableNetworkOnTheFirstBindStopsTheTunnel() throws Exception {
        storeLine(0);
        MService.start(RuntimeEnvironment.getApplication());
        assertTrue(runUntil(() -> AndroidHost.service.isRunning()));
        // The tunnel is already up before the main screen opens; a 503 from ApiServer then makes
        // the screen stop it.
        ApiServer.failWith = 503;
        open(MainActivity.class);
        assertTrue(runUntil(() -> !AndroidHost.service.isRunning()));
    }
}
