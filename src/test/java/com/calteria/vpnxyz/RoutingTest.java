/*
 * Tests the per-app routing screen. Packages are registered with the shadow package manager, then
 * the mode radio buttons and each app's switch are tapped. The stored vpn_type and comma-separated
 * vpn_pkgs are checked after each step.
 */
package com.calteria.vpnxyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.calteria.vpnxyz.act.SettingProxyTypeActivity;
import com.calteria.vpnxyz.adapter.AppListAdapter;
import com.calteria.vpnxyz.model.VPNType;
import com.calteria.vpnxyz.utils.DbUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RoutingTest extends BaseAppTest {

    /**
     * Registers a minimal installed package, so package lookups, including the VPN builder's in
     * MServiceTest, find that name.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void toggle(SettingProxyTypeActivity screen, String packageName) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        AppListAdapter apps = (AppListAdapter) grid.getAdapter();
        for (int i = 0; i < apps.getItemCount(); i++) {
            // Matches by package name rather than by position, because stored packages move to the
            // front of the list.
            if (apps.getPosition(i).getPkgName().equals(packageName)) {
                int position = i;
                // Waits until the RecyclerView has laid out a holder for that row, since only then
                // can its switch be clicked.
                runUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
                grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_switch).performClick();
            }
        }
    }

    @Test
    public void screenStoresTheModeAndTheSwitchedAppsWhichComeFirst() throws Exception {
        install("org.example.mail");
        install("org.example.maps");
        SettingProxyTypeActivity screen = open(SettingProxyTypeActivity.class);
        // On a fresh config the prohibit_app button starts checked.
        assertTrue(((RadioButton) screen.findViewById(R.id.prohibit_app)).isChecked());
        click(screen, R.id.allow_app);
        assertEquals(VPNType.ALLOW_APP, DbUtils.getConfig().getVpn_type());
        toggle(screen, "org.example.maps");
        // Each switch writes to the stored config at once, with no save step.
        assertEquals("org.example.maps", DbUtils.getConfig().getVpn_pkgs());
        AppListAdapter apps = (AppListAdapter) ((RecyclerView) open(SettingProxyTypeActivity.class).findViewById(R.id.recycler_view)).getAdapter();
        // Reopened, the screen lists the switched package first, and that item's id is its entry's
        // hashCode.
        assertEquals("org.example.maps", apps.getPosition(0).getPkgName());
        assertEquals(apps.getPosition(0).hashCode(), apps.getItemId(0));
    }

    @Test
    public void switchesAddAndRemoveTheirPackage() throws Exception {
        install("org.example.mail");
        install("org.example.mailbox");
        SettingProxyTypeActivity screen = open(SettingProxyTypeActivity.class);
        toggle(screen, "org.example.mailbox");
        toggle(screen, "org.example.mail");
        toggle(screen, "com.calteria.vpnxyz");
        // Packages are appended in the order they were switched on, the app's own package
        // included.
        assertEquals("org.example.mailbox,org.example.mail,com.calteria.vpnxyz", DbUtils.getConfig().getVpn_pkgs());
        toggle(screen, "org.example.mail");
        // Switching mail off removes only the exact name: mailbox, which starts with the same
        // letters, stays.
        assertEquals("org.example.mailbox,com.calteria.vpnxyz", DbUtils.getConfig().getVpn_pkgs());
        toggle(screen, "org.example.mailbox");
        assertEquals("com.calteria.vpnxyz", DbUtils.getConfig().getVpn_pkgs());
    }
}
