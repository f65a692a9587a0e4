/*
 * Empty callback base: subclasses override only the ad events they need.
 */
package com.calteria.vpnxyz.vvli;

public class AdListener {
    public void loaded(PopAd ad) {


    }



    public void rewards(RewardsAd ad, boolean rewarded) {

    }

    public void rewardsLoaded(RewardsAd ad) {

    }
}
