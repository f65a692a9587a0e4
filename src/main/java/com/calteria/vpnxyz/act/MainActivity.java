/*
 * Runs the main VPN screen: a connect button, a countdown of the remaining connection time,
 * buttons that add time after an ad, and a side drawer of menu links. The VPN time limit lives in
 * the persisted SysConfig expiration. loadData sets it to two hours on connect, the add-hour
 * buttons extend it, and the timer runnable reads it every second to show hh:mm:ss and stop the
 * VPN once it runs out. The static adFlag links a successful connect or a saved profile to the ads
 * shown later in onConnect or vpnConnected. Each pass clears the flag, so the ad and tip dialog
 * appear once per set.
 */
package com.calteria.vpnxyz.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.dialog.ErrDialog;
import com.calteria.vpnxyz.dialog.Get2HourEndDialog;
import com.calteria.vpnxyz.dialog.GetHourEndDialog;
import com.calteria.vpnxyz.dialog.GetHourTipDialog;
import com.calteria.vpnxyz.dialog.SafeDialog;
import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.model.VPNProfile;
import com.calteria.vpnxyz.utils.DbUtils;
import com.calteria.vpnxyz.utils.VPNUtils;
import com.calteria.vpnxyz.vvli.AdListener;
import com.calteria.vpnxyz.vvli.BannerAd;
import com.calteria.vpnxyz.vvli.PopAd;
import com.calteria.vpnxyz.vvli.RewardsAd;

import java.util.List;

public class MainActivity extends BaseActivity {

    BannerAd bannerAd;
    DrawerLayout drawerLayout;
    TextView vpn_profile, leave_time;
    /**
     * Starts true and is cleared by checkConnect, so the connection test runs at most once per
     * activity instance, on the first onConnect that finds the VPN running.
     */
    boolean createIn = true;
    /**
     * Refreshes the countdown and the connected/unconnected panels, and re-posts itself every
     * second only while the VPN is running, so the loop ends by itself after a stop.
     */
    Runnable timer = new Runnable() {
        @Override
        public void run() {
            try {
                SysConfig config = DbUtils.getConfig();
                long now = System.currentTimeMillis();
                long diff = config.getExpiration() - now;
                // When the time has run out while connected, the VPN is stopped and the info
                // screen opens a second later.
                if (diff <= 0 && isVPNRunning()) {
                    // 断开连接
                    stopVPN();
                    handler.postDelayed(() -> {
                        startActivity(new Intent(context, ConnectInfoActivity.class));
                    }, 1000);
                }
                // Clamping keeps the display at 00:00:00 instead of showing negative fields once
                // the expiration has passed.
                if (diff < 0) {
                    diff = 0;
                }
                // Splits seconds into fields: for diff 3,725,000 ms, s is 3725, h is 1, m (the
                // seconds field) is 3725 % 60 = 5, hm is 3720 % 3600 = 120, and m2 is 2, giving
                // "01:02:05". Hours are not capped, so 100 or more hours show three digits.
                long s = diff / 1000;
                long h = s / 3600;
                long m = s % 60;
                long hm = (s - m) % 3600;
                int m2 = (int) (hm / 60);
                int h2 = (int) h;
                int s2 = (int) m;
                String xs = h2 < 10 ? "0" + h2 : String.valueOf(h2);
                String xm = m2 < 10 ? "0" + m2 : String.valueOf(m2);
                String xss = s2 < 10 ? "0" + s2 : String.valueOf(s2);
                leave_time.setText(xs + ":" + xm + ":" + xss);
                if (isVPNRunning()) {
                    handler.postDelayed(this, 1000);
                }
                findViewById(R.id.connected_area).setVisibility(isVPNRunning() ? View.VISIBLE : View.GONE);
                findViewById(R.id.un_connected_area).setVisibility(isVPNRunning() ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Static, so it outlives this activity instance. It is set when a profile is saved or a
     * connect succeeds in loadData, and consumed by onConnect or vpnConnected, whichever reaches
     * its ad branch first.
     */
    public static boolean adFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bannerAd = findViewById(R.id.bannerAd);
        drawerLayout = findViewById(R.id.drawerLayout);
        vpn_profile = findViewById(R.id.vpn_profile);
        leave_time = findViewById(R.id.leave_time);
        findViewById(R.id.menus).setOnClickListener(this);
        findViewById(R.id.menu_setting).setOnClickListener(this);
        findViewById(R.id.menu_privacy).setOnClickListener(this);
        findViewById(R.id.menu_rate).setOnClickListener(this);
        findViewById(R.id.menu_about).setOnClickListener(this);
        findViewById(R.id.menu_share).setOnClickListener(this);
        findViewById(R.id.menu_feed_back).setOnClickListener(this);
        findViewById(R.id.choose_vpn).setOnClickListener(this);
        findViewById(R.id.tap_to_stop).setOnClickListener(this);
        findViewById(R.id.tap_to_open).setOnClickListener(this);
        findViewById(R.id.add_1_hour).setOnClickListener(this);
        findViewById(R.id.add_2_hour).setOnClickListener(this);
        findViewById(R.id.vpn_profile).setOnClickListener(this);
        findViewById(R.id.fixed_tools).setOnClickListener(this);
        // A profile already saved in config means a line was chosen before, so the first onConnect
        // that finds the VPN stopped will show the pop ad.
        if (!TextUtils.isEmpty(DbUtils.getConfig().getProfile())) {
            adFlag = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding on resume and unbinding in onPause ties the service connection to the visible
        // lifetime of the screen.
        bindVPNService();
    }

    @Override
    void onConnect() {
        // 检查链接
        checkConnect();
        initUI();
        // Covers the case where a profile exists but the VPN is off. It shows a pop ad inside
        // SafeDialog once, and clears the flag first so a later vpnConnected does not show its ad
        // as well.
        if (adFlag && !isVPNRunning()) {
            adFlag = false;
            PopAd popAd = new PopAd(this, false, new AdListener() {
                @Override
                public void loaded(PopAd popAd) {
                    if (popAd != null) {
                        SafeDialog safeDialog = new SafeDialog(context, popAd);
                        safeDialog.show();
                    }
                }
            });
            popAd.load();
        }
    }

    @Override
    void onDisConnect() {
        initUI();
    }

    @Override
    void vpnConnected() {
        initUI();
        // Without the flag this connection was not started from loadData here, so the loading
        // dialog is closed and no ad is shown.
        if (!adFlag) {
            closeLoading();
            return;
        }
        // 链接之后
        if (bannerAd != null) {
            bannerAd.load();
        }
        adFlag = false;
        // VIP value 1 gets a rewarded ad and any other value gets a pop ad. Either way the loading
        // dialog stays open until the ad callback, and the tip dialog appears only if an ad
        // actually came back.
        if (DbUtils.getConfig().getIsVIP() == 1) {
            RewardsAd rewardedAd = new RewardsAd(this, new AdListener() {
                @Override
                public void rewardsLoaded(RewardsAd rewardsAd) {
                    super.rewardsLoaded(rewardsAd);
                    closeLoading();
                    if (rewardsAd != null){
                        GetHourTipDialog dialog = new GetHourTipDialog(context);
                        dialog.show();
                    }
                }
            });
            rewardedAd.load();
        } else {
            PopAd popAd = new PopAd(this, new AdListener() {
                @Override
                public void loaded(PopAd popAd) {
                    closeLoading();
                    if (popAd != null) {
                        GetHourTipDialog dialog = new GetHourTipDialog(context);
                        dialog.show();
                    }
                }
            });
            popAd.load();
        }
    }

    /**
     * Shows the saved profile name, toggles the connected and unconnected panels by the current
     * VPN state, and starts the countdown when running. Exceptions from config or views are
     * printed and swallowed.
     */
    private final void initUI() {
        try {
            SysConfig config = DbUtils.getConfig();
            if (!TextUtils.isEmpty(config.getProfile())) {
                vpn_profile.setText(config.getProfile());
            }
            findViewById(R.id.connected_area).setVisibility(isVPNRunning() ? View.VISIBLE : View.GONE);
            findViewById(R.id.un_connected_area).setVisibility(isVPNRunning() ? View.GONE : View.VISIBLE);
            if (isVPNRunning()) {
                handler.post(timer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests real connectivity once when the screen first finds the VPN already running, and stops
     * the VPN if the test reports no connection.
     */
    private final void checkConnect() {
        if (isVPNRunning() && createIn) {
            createIn = false;
            // 开启状态，就检测下
            try {
                VPNUtils.connectTestNoProxy((connected) -> {
                    if (!connected) {
                        stopVPN();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unBindVPNService();
    }

    /**
     * Counts loadData attempts within one connect request. Callers reset it to 0 before the first
     * call, and it limits the automatic retry to one.
     */
    int tapConnectCount = 0;

    /**
     * Fetches the server list, picks a country and a line, saves its credentials and a two-hour
     * expiration to config, then starts the VPN. The flag only decides whether this call shows the
     * loading dialog, so retries pass false to avoid showing it twice.
     */
    private final void loadData(boolean flag) {
        tapConnectCount++;
        if (flag) {
            showLoading();
        }
        try {
            VPNUtils.loadVPNDatas(context, (datas) -> {
                // A null or empty list ends the attempt with the error dialog. This is posted to
                // the handler because the callback may arrive off the main thread.
                if (datas == null || datas.isEmpty()) {
                    handler.post(() -> {
                        closeLoading();
                        new ErrDialog(context).show();
                    });
                } else {
                    // 优先选择用户最后链接的国家
                    String lastCountry = VPNUtils.getLastCountry();
                    List<VPNProfile> last = null;
                    if (!TextUtils.isEmpty(lastCountry)) {
                        last = datas.get(lastCountry);
                    }
                    // 否则取第一个国家
                    if (last == null) {
                        // Falls back to the first entry in the map's iteration order when no last
                        // country is stored or it is missing from the new data.
                        last = datas.values().iterator().next();
                    }
                    VPNUtils.chooseVPNItem(last, (profile) -> {
                        // 返回的是空
                        if (profile == null) {
                            handler.post(() -> {
                                // No usable line triggers one retry: the first call makes the
                                // count 1, the retry makes it 2, and a second failure shows the
                                // error dialog.
                                if (tapConnectCount < 2) {
                                    loadData(false);
                                } else {
                                    closeLoading();
                                    new ErrDialog(context).show();
                                }
                            });
                        } else {
                            // 在启动
                            SysConfig config = DbUtils.getConfig();
                            // The profile label is the country code plus a fixed line name, and it
                            // is what initUI later shows in vpn_profile.
                            config.setProfile(profile.getCountry_code() + "-" + "Line 1");
                            config.setPort(profile.getHttp());
                            config.setUsername(profile.getUsername());
                            config.setPassword(profile.getPassword());
                            config.setProxy_address(profile.getProxy_address());
                            // 7200 * 1000 ms is two hours from now. This replaces any earlier
                            // expiration instead of adding to it.
                            config.setExpiration(System.currentTimeMillis() + 7200 * 1000);
                            DbUtils.updateSystemConfig(config);
                            // 设置广告开关
                            adFlag = true;
                            // adFlag is set before startVPN so the following vpnConnected callback
                            // loads the banner and the tip ad.
                            startVPN();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> {
                closeLoading();
                new ErrDialog(context).show();
            });
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.menus) {
            drawerLayout.openDrawer(Gravity.LEFT);
        } else if (id == R.id.fixed_tools) {
            showLoading();
            stopVPN();
            // The one-second delay lets the stop take effect before a fresh line is fetched. The
            // counter is reset so the retry rule starts over.
            handler.postDelayed(() -> {
                tapConnectCount = 0;
                loadData(false);
            }, 1000);
        } else if (id == R.id.vpn_profile || id == R.id.choose_vpn) {
            startActivity(new Intent(context, ChooseLineActivity.class));
        } else if (id == R.id.add_1_hour) {
            showLoading();
            PopAd popAd = new PopAd((Activity) context, false, new AdListener() {
                @Override
                public void loaded(PopAd popAd) {
                    closeLoading();
                    SysConfig config = DbUtils.getConfig();
                    // The hour (3,600,000 ms) is added as soon as the callback fires, before popAd
                    // is checked, so the time grows even when no ad is shown.
                    config.setExpiration(config.getExpiration() + 3600 * 1000);
                    DbUtils.updateSystemConfig(config);
                    if (popAd != null) {
                        GetHourEndDialog dialog = new GetHourEndDialog(context, popAd, getString(R.string.add_1_hour));
                        dialog.show();
                    }
                }
            });
            popAd.load();
        } else if (id == R.id.add_2_hour) {
            showLoading();
            RewardsAd rewardedAd = new RewardsAd((Activity) context, false, new AdListener() {
                @Override
                public void rewardsLoaded(RewardsAd rewardsAd) {
                    closeLoading();
                    if (rewardsAd != null) {
                        Get2HourEndDialog dialog = new Get2HourEndDialog(context, rewardsAd);
                        dialog.show();
                    }
                }

                @Override
                public void rewards(RewardsAd rewardsAd, boolean rewardItem) {
                    SysConfig config = DbUtils.getConfig();
                    // 2 * 3600 * 1000 is 7,200,000 ms and fits in int. The time is added only in
                    // the rewards callback, not when the ad merely loads.
                    config.setExpiration(config.getExpiration() + 2 * 3600 * 1000);
                    DbUtils.updateSystemConfig(config);
                }
            });
            rewardedAd.load();
        } else if (id == R.id.tap_to_open) {
            // 请求数据
            tapConnectCount = 0;
            loadData(true);
        } else if (id == R.id.tap_to_stop) {
            stopVPN();
            // The one-second delay gives the stop time to finish before the connection info screen
            // opens.
            handler.postDelayed(() -> {
                startActivity(new Intent(context, ConnectInfoActivity.class));
            }, 1000);
        } else if (id == R.id.menu_about) {
            drawerLayout.closeDrawers();
            startActivity(new Intent(context, AboutUsActivity.class));
        } else if (id == R.id.menu_feed_back) {
            drawerLayout.closeDrawers();
            startActivity(new Intent(context, FeedBackActivity.class));
        } else if (id == R.id.menu_privacy) {
            try {
                startActivity(new Intent(context, PrivacyPolicyActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.menu_rate) {
            drawerLayout.closeDrawers();
            startActivity(new Intent(context, RateActivity.class));
        } else if (id == R.id.menu_setting) {
            drawerLayout.closeDrawers();
            startActivity(new Intent(context, SettingActivity.class));
        } else if (id == R.id.menu_share) {
            drawerLayout.closeDrawers();
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Shares a store link built from the running app's package name through a system
            // chooser.
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            intent.setType("text/plain");
            context.startActivity(Intent.createChooser(intent, "SHARE"));
        }
    }

}
