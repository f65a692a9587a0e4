/*
 * Drives the app's screens under Robolectric through BaseAppTest's open, click and runUntil
 * helpers. Each check taps a view, takes the intent Robolectric recorded for it, and compares the
 * started activity's class. opens() then builds that screen from the intent and checks that its
 * back button finishes it. The tests cover the drawer entries of MainActivity, the rows of
 * SettingActivity, the About screen with its policy page, and the share entry on both screens.
 */
package com.calteria.vpnxyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.calteria.vpnxyz.act.AboutUsActivity;
import com.calteria.vpnxyz.act.ChooseLineActivity;
import com.calteria.vpnxyz.act.FeedBackActivity;
import com.calteria.vpnxyz.act.LanguageActivity;
import com.calteria.vpnxyz.act.MainActivity;
import com.calteria.vpnxyz.act.PrivacyPolicyActivity;
import com.calteria.vpnxyz.act.RateActivity;
import com.calteria.vpnxyz.act.SettingActivity;
import com.calteria.vpnxyz.act.SettingProxyTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends BaseAppTest {

    /**
     * Robolectric keeps started activities in a queue, and each call takes one from it. A tap that
     * started nothing leaves null here, so the caller's getComponent() fails.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps each entry; each opens its screen, whose ic_previous closes it. */
    private static void opens(Activity from, Object... entries) {
        // entries alternate a view id and the activity class that id should open, so the loop
        // steps by two. For example, (R.id.menu_rate, RateActivity.class) is one pair; an odd
        // count runs past the array's end.
        for (int i = 0; i < entries.length; i += 2) {
            click(from, (Integer) entries[i]);
            Intent intent = next();
            assertEquals(((Class<?>) entries[i + 1]).getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) entries[i + 1], intent).setup().get();
            screen.findViewById(R.id.ic_previous).performClick();
            // isFinishing() is true only if the back button's handler called finish().
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void drawerAndSettingsOpenEachScreen() throws Exception {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.menus);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // Only the draw pass matters here, not the pixels, so a 1x1 bitmap is enough to draw into.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Robolectric draws no frames; drawing one moves the drawer's slide along.
        assertTrue(runUntil(() -> {
            main.getWindow().getDecorView().draw(frame);
            return drawer.isDrawerOpen(Gravity.LEFT);
        }));
        // Both choose_vpn and vpn_profile lead to ChooseLineActivity.
        opens(main, R.id.menu_setting, SettingActivity.class, R.id.menu_privacy, PrivacyPolicyActivity.class,
                R.id.menu_rate, RateActivity.class, R.id.menu_about, AboutUsActivity.class,
                R.id.menu_feed_back, FeedBackActivity.class, R.id.choose_vpn, ChooseLineActivity.class,
                R.id.vpn_profile, ChooseLineActivity.class);
        // The settings screen reuses several of the drawer's view ids (menu_rate, menu_feed_back,
        // menu_privacy, menu_about), so the same targets are expected from a second layout.
        opens(open(SettingActivity.class), R.id.vpn_setting, SettingProxyTypeActivity.class,
                R.id.language_setting, LanguageActivity.class, R.id.menu_rate, RateActivity.class,
                R.id.menu_feed_back, FeedBackActivity.class, R.id.menu_privacy, PrivacyPolicyActivity.class,
                R.id.menu_about, AboutUsActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePolicyPage() {
        AboutUsActivity about = open(AboutUsActivity.class);
        assertEquals("Version 1.1.3", ((TextView) about.findViewById(R.id.v_name)).getText().toString());
        opens(about, R.id.privacy_policy, PrivacyPolicyActivity.class);
        // A fresh policy screen is opened because opens() has already finished the one it built.
        PrivacyPolicyActivity policy = open(PrivacyPolicyActivity.class);
        assertEquals(ADIConstant.PRIVACY_POLICY_URL, shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void shareSendsTheStoreLinkFromTheDrawerAndSettings() {
        // Both activities are created before the loop, and each must produce the same share
        // intent.
        for (Activity from : new Activity[]{open(MainActivity.class), open(SettingActivity.class)}) {
            click(from, R.id.menu_share);
            // The share entry wraps ACTION_SEND in a chooser, so the intent that carries the text
            // sits in the chooser's EXTRA_INTENT.
            Intent chooser = next();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.calteria.vpnxyz", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
