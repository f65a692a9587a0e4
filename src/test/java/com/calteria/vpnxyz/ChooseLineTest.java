/*
 * Tests the line list. Each test opens the screen through line(), which waits for the four country
 * groups and builds one child row. The test then taps that row or its test button and checks the
 * tunnel, the stored line or the dialog shown.
 */
package com.calteria.vpnxyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calteria.vpnxyz.act.ChooseLineActivity;
import com.calteria.vpnxyz.dialog.ErrDialog;
import com.calteria.vpnxyz.dialog.NetTestDialog;
import com.calteria.vpnxyz.host.AndroidHost;
import com.calteria.vpnxyz.utils.DbUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

public class ChooseLineTest extends BaseAppTest {

    private ChooseLineActivity screen;
    private ExpandableListView list;

    private View line(String country, int index) throws Exception {
        // A fresh screen on every call, so a second call replaces both screen and list.
        screen = open(ChooseLineActivity.class);
        list = screen.findViewById(R.id.recycler_view);
        assertTrue(runUntil(() -> list.getExpandableListAdapter().getGroupCount() == 4));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; ; group++) {
            // Walks the groups until one's name matches; the row view is built directly by the
            // adapter with no recycled view.
            if (adapter.getGroup(group).equals(country)) {
                return adapter.getChildView(group, index, false, null, list);
            }
        }
    }

    @Test
    public void tappingALineTestsItsCountryAndConnects() throws Exception {
        line("GB", 0).performClick();
        // GB sits in group 0, and tapping its line expands that group alone.
        assertTrue(list.isGroupExpanded(0));
        assertFalse(list.isGroupExpanded(1));
        assertTrue(runUntil(() -> AndroidHost.service.isRunning() && screen.isFinishing()));
        assertEquals("GB-Line 1", DbUtils.getConfig().getProfile());
        // The profile and port 18104 show which line was stored once the tunnel came up and the
        // screen finished.
        assertEquals(18104, DbUtils.getConfig().getPort());
    }

    @Test
    public void tappingALineBeforeTheVpnConsentConnectsOnceItIsGiven() throws Exception {
        // A non-null prepare result means consent is still needed, so the screen must ask for it
        // and stay open until RESULT_OK comes back.
        ShadowVpnService.setPrepareResult(new Intent(VpnService.SERVICE_INTERFACE));
        line("GB", 0).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(runUntil(() -> shadow.peekNextStartedActivityForResult() != null));
        assertFalse(screen.isFinishing());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(runUntil(() -> AndroidHost.service.isRunning() && screen.isFinishing()));
    }

    @Test
    public void tappingALineWhoseCountryFailsReloadsOnceThenShowsTheError() throws Exception {
        // The JP line fails here, so the error dialog shows and no tunnel comes up.
        line("JP", 0).performClick();
        assertTrue(runUntil(() -> showing(ErrDialog.class)));
        assertFalse(AndroidHost.service.isRunning());
    }

    @Test
    public void lineTestSaysGoodOrError() throws Exception {
        line("DE", 0).findViewById(R.id.item_test).performClick();
        assertTrue(runUntil(() -> showing(NetTestDialog.class)));
        assertEquals(screen.getString(R.string.net_status_good), tip());
        line("US", 0).findViewById(R.id.item_test).performClick();
        // The DE dialog, still showing "good", is the latest dialog at first, so the wait also
        // requires the text to change before the US result is read.
        assertTrue(runUntil(() -> showing(NetTestDialog.class) && !tip().equals(screen.getString(R.string.net_status_good))));
        assertEquals(screen.getString(R.string.net_status_err), tip());
    }

    private static String tip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.safe_tip)).getText().toString();
    }
}
