/*
 * Checks the order in which PopAd, BannerAd and RewardsAd try the two ad networks. main_ad decides
 * which network goes first. AdMob fails while LoadAdError.noFill is set, and Facebook fails while
 * AdError.noFill is set. Both answer on the main looper, so each load is waited out with runUntil.
 * With main_ad 1, AdMob goes first; with 2, Facebook goes first; the other network is the
 * fallback, and null comes when both fail. Rewarded ads use AdMob only.
 */
package com.calteria.vpnxyz.vvli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calteria.vpnxyz.BaseAppTest;
import com.calteria.vpnxyz.act.LanguageActivity;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;

public class AdsTest extends BaseAppTest {

    /**
     * Both flags are static, so all three values are set on every call; otherwise a case would
     * inherit the fill flags of the one before.
     */
    private static void networks(int mainAd, boolean adMobFills, boolean facebookFills) {
        edit(c -> c.setMain_ad(mainAd));
        LoadAdError.noFill = !adMobFills;
        AdError.noFill = !facebookFills;
    }

    /** Loads an interstitial and returns what loaded() was given. */
    private static PopAd pop(Activity activity, int mainAd, boolean adMobFills, boolean facebookFills) throws Exception {
        networks(mainAd, adMobFills, facebookFills);
        PopAd[] result = new PopAd[1];
        // done[0] marks that loaded() was heard; done[1] records whether the ad was ready at that
        // moment, checked after the wait.
        boolean[] done = new boolean[2];
        new PopAd(activity, false, new AdListener() {
            @Override
            public void loaded(PopAd ad) {
                result[0] = ad;
                // What show() needs is in place when loaded() is heard.
                done[1] = ad == null || ad.admobPop != null || ad.fbPop != null && ad.fbPop.isAdLoaded();
                done[0] = true;
            }
        }).load();
        assertTrue(runUntil(() -> done[0]));
        assertTrue(done[1]);
        return result[0];
    }

    @Test
    public void interstitialTriesThePrimaryNetworkThenTheOtherThenGivesNull() throws Exception {
        Activity activity = open(LanguageActivity.class);
        PopAd ad = pop(activity, 1, true, true);
        // AdMob filled first, so Facebook was never created.
        assertTrue(ad.admobPop != null && ad.fbPop == null);
        ad = pop(activity, 1, false, true);
        assertTrue(ad.admobPop == null && ad.fbPop.isAdLoaded());
        assertNull(pop(activity, 1, false, false));
        ad = pop(activity, 2, true, true);
        assertTrue(ad.admobPop == null && ad.fbPop.isAdLoaded());
        // Facebook goes first with main_ad 2 but fails, so AdMob's interstitial is used.
        ad = pop(activity, 2, true, false);
        assertNotNull(ad.admobPop);
        assertNull(pop(activity, 2, false, false));
    }

    @Test
    public void bannerShowsThePrimaryNetworkOrTheOther() throws Exception {
        Activity activity = open(LanguageActivity.class);
        // Each row holds main_ad, whether AdMob fills, whether Facebook fills, and the view class
        // expected. The Facebook AdView is fully qualified to tell it from AdMob's.
        Object[][] cases = {{1, true, true, AdView.class}, {1, false, true, com.facebook.ads.AdView.class},
                {2, true, true, com.facebook.ads.AdView.class}, {2, true, false, AdView.class}};
        for (Object[] c : cases) {
            networks((Integer) c[0], (Boolean) c[1], (Boolean) c[2]);
            BannerAd banner = new BannerAd(activity);
            banner.load();
            assertTrue(runUntil(() -> banner.isLoaded));
            // Exactly one child, so in the fallback rows the failed network's view is not left in
            // the banner.
            assertEquals(1, banner.getChildCount());
            // assertSame on the Class object requires that exact class.
            assertSame(c[3], banner.getChildAt(0).getClass());
        }
    }

    @Test
    public void rewardedUsesAdMobAloneAndRewardsWhenShown() throws Exception {
        Activity activity = open(LanguageActivity.class);
        RewardsAd[] loaded = new RewardsAd[1];
        boolean[] done = new boolean[2];
        AdListener listener = new AdListener() {
            @Override
            public void rewardsLoaded(RewardsAd ad) {
                loaded[0] = ad;
                done[0] = true;
            }

            @Override
            public void rewards(RewardsAd ad, boolean rewarded) {
                done[1] = rewarded;
            }
        };
        // Facebook is preferred here and is set to fail, yet the rewarded ad still loads, so
        // RewardsAd ignores main_ad.
        networks(2, true, false);
        RewardsAd rewards = new RewardsAd(activity, false, listener);
        rewards.load();
        assertTrue(runUntil(() -> done[0]));
        assertSame(rewards, loaded[0]);
        // The rewarded ad grants its reward inside show(), so done[1] is set without waiting.
        rewards.show();
        assertTrue(done[1]);

        networks(1, false, true);
        // loaded[0] still holds the ad from the first load, so the null assertion below proves the
        // listener was called again, with null: Facebook filling does not stand in for a failed
        // AdMob rewarded ad.
        done[0] = false;
        new RewardsAd(activity, false, listener).load();
        assertTrue(runUntil(() -> done[0]));
        assertNull(loaded[0]);
    }
}
