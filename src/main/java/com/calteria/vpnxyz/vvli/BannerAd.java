/*
 * A FrameLayout that fills itself with one banner from either Facebook Audience Network or AdMob.
 * load() reads the configured main network (1 selects AdMob, anything else Facebook), picks a
 * random unit ID from the matching ADIConstant array and swaps the ad view in. A load error or an
 * empty ID list falls back once to the other network. isLoaded is set only by a success callback
 * and makes later load() calls return at once until the view is detached, which destroys both ad
 * views.
 */
package com.calteria.vpnxyz.vvli;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.calteria.vpnxyz.ADIConstant;
import com.calteria.vpnxyz.utils.DbUtils;

import java.util.Random;

public class BannerAd extends FrameLayout {
    /**
     * Current Facebook banner; destroyed and replaced on each Facebook load and on detach.
     */
    com.facebook.ads.AdView fbad;
    AdView admobad;
    boolean isLoaded;

    public BannerAd(Context context) {
        super(context);


    }

    public BannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BannerAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns at once only after a successful load; isLoaded stays false while a request is
     * pending, so calling again then starts another request and replaces the pending view.
     */
    public final void load() {
        if (isLoaded) {
            return;
        }
        try {
            // Any exception from reading the config is only printed, leaving the view empty.
            if (DbUtils.getConfig().getMain_ad() == 1) {
                loadAdmob();
            } else {
                loadFB();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag lets load() rebuild the banner if the view is attached again.
        isLoaded = false;

        // Each destroy sits in its own try, so a failure in one network's teardown still lets the
        // other run.
        try {
            if (fbad != null) {
                fbad.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (admobad != null) {
                admobad.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // Falls back to AdMob only when Facebook was the primary network.
    private final void fbErr() {
        try {
            // With main_ad 1 a failed AdMob load calls loadFB, and a Facebook failure then stops
            // here, so the two networks cannot bounce back and forth.
            if (DbUtils.getConfig().getMain_ad() != 1) {
                loadAdmob();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void loadFB() {
        // Keeps a single ad view attached: whatever the last load added is removed first,
        // including an AdMob banner when this runs as the fallback.
        removeAllViews();
        try {
            // The length check also keeps nextInt from receiving zero, which would throw.
            if (ADIConstant.FB_BANNER == null || ADIConstant.FB_BANNER.length <= 0) {
                fbErr();
                return;
            }
            // A unit is picked at random on each call; with three IDs, nextInt(3) yields 0, 1 or
            // 2.
            String id = ADIConstant.FB_BANNER[new Random().nextInt(ADIConstant.FB_BANNER.length)];
            if (fbad != null) {
                fbad.destroy();
            }
            fbad = new com.facebook.ads.AdView(getContext(), id, AdSize.BANNER_HEIGHT_90);
            fbad.buildLoadAdConfig().withAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    fbErr();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    // Only this callback and its AdMob counterpart set the flag that stops repeat
                    // loads.
                    isLoaded = true;
                }
            }).build();
            fbad.loadAd();
            // The view is added right away, before the ad finishes loading.
            addView(fbad);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Falls back to Facebook only when AdMob was the primary network.
    private final void admobErr() {
        try {
            if (DbUtils.getConfig().getMain_ad() == 1) {
                loadFB();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private final void loadAdmob() {
        removeAllViews();
        try {
            if (ADIConstant.ADMOB_BANNERS == null || ADIConstant.ADMOB_BANNERS.length <= 0) {
                admobErr();
                return;
            }
            String id = ADIConstant.ADMOB_BANNERS[new Random().nextInt(ADIConstant.ADMOB_BANNERS.length)];
            if (admobad != null) {
                admobad.destroy();
            }
            admobad = new AdView(getContext());
            admobad.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            admobad.setAdUnitId(id);
            admobad.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    admobErr();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    isLoaded = true;
                }
            });
            admobad.loadAd(adRequest);
            addView(admobad);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Built when the view is constructed, because instance initializers run before constructor
     * bodies, and reused for every AdMob request from this view.
     */
    AdRequest adRequest = new AdRequest.Builder().build();


}
