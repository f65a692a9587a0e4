/*
 * Holds the app's ad unit identifier pools and two shared thread pools. The identifier arrays are
 * grouped by ad network and format and hold three or four string entries each. EXECUTOR_SERVICE is
 * a cached pool that creates threads on demand and reuses idle ones. SCHEDULED_EXECUTOR_SERVICE
 * keeps five core threads for delayed or periodic work. Both pools are static, so every user of
 * this class shares the same threads.
 */
package com.calteria.vpnxyz;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ADIConstant {
    //广告群
    public static final String[] FB_BANNER = {
            "FB_BANNER_PLACEMENT_ID_1",
            "FB_BANNER_PLACEMENT_ID_2",
            "FB_BANNER_PLACEMENT_ID_3",
    };
    public static final String[] FB_POP =    {
            "FB_POP_PLACEMENT_ID_1",
            "FB_POP_PLACEMENT_ID_2",
            "FB_POP_PLACEMENT_ID_3",
    };
    // Banner ID AdMob
    public static final String[] ADMOB_BANNERS = {
            "ADMOB_BANNER_UNIT_ID_1",
            "ADMOB_BANNER_UNIT_ID_2",
            "ADMOB_BANNER_UNIT_ID_3",
            "ADMOB_BANNER_UNIT_ID_4"
    };
    // POP ID AdMob
    public static final String[] ADMOB_POPS = {
            "ADMOB_POP_UNIT_ID_1",
            "ADMOB_POP_UNIT_ID_2",
            "ADMOB_POP_UNIT_ID_3",
            "ADMOB_POP_UNIT_ID_4"
    };
    // Reward ID AdMob
    public static final String[] ADMOB_REWARDS = {
            "ADMOB_REWARD_UNIT_ID_1",
            "ADMOB_REWARD_UNIT_ID_2",
            "ADMOB_REWARD_UNIT_ID_3",
            "ADMOB_REWARD_UNIT_ID_4"
    };
    /**
     * Address of the privacy policy page.
     */
    public static final String PRIVACY_POLICY_URL = "https://www.vendor.example/html/privacy.html";
    /**This is thread executor service */
    public static ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();
    /**This is thread scheduled executor service */
    public static final ScheduledExecutorService SCHEDULED_EXECUTOR_SERVICE = Executors.newScheduledThreadPool(5);
}
