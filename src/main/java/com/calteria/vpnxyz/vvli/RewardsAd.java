/*
 * Loads and shows an AdMob rewarded ad only, with no Facebook path or fallback. A success stores
 * the ad, calls rewardsLoaded with this object and, if loadShow is set, shows it right away; an
 * empty ID list or a load failure calls rewardsLoaded(null). When the user earns the reward during
 * show(), the listener gets rewards(this, true).
 */
package com.calteria.vpnxyz.vvli;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.calteria.vpnxyz.ADIConstant;

import java.util.Random;

public class RewardsAd {
    Activity context;
    boolean loadShow;

    AdListener adListener;

    /**
     * Null until the first successful load; show() does nothing before then.
     */
    RewardedAd admobReward;


    public RewardsAd(Activity context, boolean loadShow, AdListener listener) {
        this.context = context;
        this.loadShow = loadShow;
        this.adListener = listener;
    }

    public RewardsAd(Activity context, AdListener listener) {
        this(context, true, listener);
    }

    public void show() {


        try {
            if (admobReward != null) {
                // The lambda runs only when the SDK reports an earned reward, so rewards is never
                // called with false here.
                admobReward.show(context, rewardItem -> {
                    if (adListener != null) {
                        adListener.rewards(RewardsAd.this, true);
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void load() {
        try {
            loadADMOB();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void admobErr() {
        try {
            if (adListener != null) {
                adListener.rewardsLoaded(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadADMOB() {
        try {
            // The length check also keeps nextInt away from zero, which would throw.
            if (ADIConstant.ADMOB_REWARDS == null || ADIConstant.ADMOB_REWARDS.length <= 0) {
                admobErr();
                return;
            }
            String id = ADIConstant.ADMOB_REWARDS[new Random().nextInt(ADIConstant.ADMOB_REWARDS.length)];


            RewardedAd.load(context, id, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    admobReward = rewardedAd;

                    if (adListener != null) {
                        adListener.rewardsLoaded(RewardsAd.this);
                    }

                    if (loadShow) {
                        // Going through show() wires the reward callback the same way as a manual
                        // call.
                        show();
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
     * Default request built with the instance and reused for each load.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

}
