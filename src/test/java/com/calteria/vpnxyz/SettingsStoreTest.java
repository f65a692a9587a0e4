/*
 * Checks that every SysConfig setting written through BaseAppTest's edit helper comes back
 * unchanged from DbUtils.getConfig() after the database is closed and the application's onCreate
 * runs again, as on a restart.
 */
package com.calteria.vpnxyz;

import static org.junit.Assert.assertEquals;

import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.utils.DbUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class SettingsStoreTest extends BaseAppTest {

    /**
     * Fixed order, so List.equals compares field by field. desKey is included although the test
     * never sets it, so it must survive the restart as well.
     */
    private static List<Object> values(SysConfig c) {
        return Arrays.asList(c.getDesKey(), c.getMain_ad(), c.getVpn_pkgs(), c.getVpn_type(), c.getProfile(), c.getUsername(),
                c.getPassword(), c.getProxy_address(), c.getPort(), c.getExpiration(), c.getIsVIP(), c.getProxy_self(), c.getConnectTime());
    }

    @Test
    public void settingsSurviveARestartOfTheApp() {
        // Each field gets a distinct value, so two columns mixed up would fail. For example,
        // swapping expiration (123456789) and connectTime (987654321) changes the list.
        SysConfig stored = edit(c -> {
            c.setMain_ad(2);
            c.setVpn_pkgs("org.example.mail");
            c.setVpn_type(1);
            c.setProfile("DE-Line 1");
            c.setUsername("fra-1");
            c.setPassword("e6a813");
            c.setProxy_address("localhost");
            c.setPort(18105);
            c.setExpiration(123456789L);
            c.setIsVIP(1);
            c.setProxy_self(1);
            c.setConnectTime(987654321L);
        });
        // Closing the handle means the read below cannot reuse the open connection; onCreate then
        // runs as it would when the process starts again.
        MyApplication.getDb().close();
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(values(stored), values(DbUtils.getConfig()));
    }
}
