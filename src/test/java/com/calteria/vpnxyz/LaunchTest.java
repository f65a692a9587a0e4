/*
 * Launch tests of the index screen. A good settings call stores its values and opens the main
 * screen, and a 404 shows a tip whose OK finishes the index screen. Other failures still go on to
 * the main screen.
 */
package com.calteria.vpnxyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calteria.vpnxyz.act.IndexActivity;
import com.calteria.vpnxyz.act.MainActivity;
import com.calteria.vpnxyz.dialog.ErrTipDialog;
import com.calteria.vpnxyz.host.ApiServer;
import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.utils.DbUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends BaseAppTest {

    @Test
    public void launchStoresTheSettingsAndOpensTheMainScreen() throws Exception {
        open(IndexActivity.class);
        assertTrue(runUntil(() -> started(MainActivity.class)));
        SysConfig config = DbUtils.getConfig();
        // Both stored fields equal what ApiServer served, which shows the response reached the
        // database.
        assertEquals(ApiServer.mainAd, config.getMain_ad());
        assertEquals(ApiServer.proxySelf, config.getProxy_self());
    }

    @Test
    public void notFoundShowsTheTipWhoseOkClosesTheApp() throws Exception {
        ApiServer.failWith = 404;
        IndexActivity index = open(IndexActivity.class);
        assertTrue(runUntil(() -> showing(ErrTipDialog.class)));
        // The tip's OK button alone is what finishes the index screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(index.isFinishing());
        // With the call failed, the stored main_ad reads 1.
        assertEquals(1, DbUtils.getConfig().getMain_ad());
    }

    @Test
    public void otherFailuresStillOpenTheMainScreen() throws Exception {
        ApiServer.failWith = 500;
        open(IndexActivity.class);
        assertTrue(runUntil(() -> started(MainActivity.class)));
    }
}
