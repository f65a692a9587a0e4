/*
 * Loads one interstitial, from AdMob when the config's main_ad is 1 and from Facebook otherwise,
 * with a single fallback to the other network on an error or an empty ID list. Each successful
 * load calls AdListener.loaded with this object and, when loadShow is set, shows the ad at once;
 * when both networks fail, the listener receives loaded(null) instead. show() can be called later
 * to display whichever ad was stored.
 */
package com.calteria.vpnxyz.vvli;

import android.app.Activity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.calteria.vpnxyz.ADIConstant;
import com.calteria.vpnxyz.utils.DbUtils;

import java.util.Random;

public class PopAd {
    Activity context;
    /**
     * When true, the ad is shown from the load callback as soon as it arrives; the two-argument
     * constructor sets it to true.
     */
    boolean loadShow;

    AdListener adListener;


    /**
     * Assigned as soon as a Facebook load starts, which is why show() checks isAdLoaded before
     * using it.
     */
    com.facebook.ads.InterstitialAd fbPop;
    /**
     * Assigned only in the AdMob success callback, so it stays null until an AdMob ad has loaded.
     */
    InterstitialAd admobPop;


    public PopAd(Activity context, boolean loadShow, AdListener listener) {
        this.context = context;
        this.loadShow = loadShow;
        this.adListener = listener;
    }

    public PopAd(Activity context, AdListener listener) {
        this(context, true, listener);
    }

    /**
     * Tries both networks in turn, each in its own try, so an exception from one still lets the
     * other run.
     */
    public void show() {
        try {
            if (admobPop != null) {
                admobPop.show(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (fbPop != null && fbPop.isAdLoaded()) {
                fbPop.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Each call starts a fresh request and stores the new ad object, replacing any earlier one.
     */
    public void load() {
        try {
            if (DbUtils.getConfig().getMain_ad() == 1) {
                loadADMOB();
            } else {
                loadFB();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Tries AdMob when Facebook was primary; otherwise reports that no ad loaded.
    private final void fbErr() {
        try {
            if (DbUtils.getConfig().getMain_ad() != 1) {
                loadADMOB();
            } else {
                if (adListener != null) {
                    adListener.loaded(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFB() {
        try {
            if (ADIConstant.FB_POP == null || ADIConstant.FB_POP.length <= 0) {
                fbErr();
                return;
            }
            String id = ADIConstant.FB_POP[new Random().nextInt(ADIConstant.FB_POP.length)];

            fbPop = new com.facebook.ads.InterstitialAd(context, id);
            fbPop.buildLoadAdConfig().withAdListener(new AbstractAdListener() {

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    if (adListener != null) {
                        adListener.loaded(PopAd.this);
                    }
                    // With loadShow false, the ad waits in fbPop for a later show().
                    if (loadShow) {
                        fbPop.show();
                    }


                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    // Releases the Facebook ad once the user closes it; fbPop keeps the reference.
                    ad.destroy();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    fbErr();
                }


            }).build();
            fbPop.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Tries Facebook when AdMob was primary; otherwise reports that no ad loaded.
    private final void admobErr() {
        try {
            if (DbUtils.getConfig().getMain_ad() == 1) {
                loadFB();
            } else {
                if (adListener != null) {
                    adListener.loaded(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadADMOB() {
        try {
            if (ADIConstant.ADMOB_POPS == null || ADIConstant.ADMOB_POPS.length <= 0) {
                admobErr();
                return;
            }
            // The length check above guards this random pick, since nextInt(0) throws.
            String id = ADIConstant.ADMOB_POPS[new Random().nextInt(ADIConstant.ADMOB_POPS.length)];


            // The result arrives asynchronously; load() returns before either callback runs.
            InterstitialAd.load(context, id, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    admobPop = interstitialAd;
                    if (adListener != null) {
                        adListener.loaded(PopAd.this);
                    }
                    if (loadShow) {
                        admobPop.show(context);
                    }

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    admobErr();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Default request shared by every AdMob load from this instance.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

}
