/*
 * Non-cancelable prompt offering extra time through a rewarded ad. get_later only dismisses.
 * get_1_hour dismisses, shows a LoadingDialog and loads a RewardsAd. Its listener closes the
 * loading dialog once the ad loads and opens Get2HourEndDialog with that ad. The reward callback
 * extends the expiration that is stored through DbUtils.
 */
package com.calteria.vpnxyz.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.utils.DbUtils;
import com.calteria.vpnxyz.vvli.AdListener;
import com.calteria.vpnxyz.vvli.RewardsAd;

public class GetHourTipDialog extends BaseDialog {
    LoadingDialog loadingDialog;

    public GetHourTipDialog(Context context) {
        super(context);
        setCancelable(false);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_get_hour_tip, null, false);
        this.fullWindowCenter(context);
        this.setContentView(view);
        findViewById(R.id.get_later).setOnClickListener(this);
        findViewById(R.id.get_1_hour).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_later:
                dismiss();
                break;
            case R.id.get_1_hour:
                dismiss();
                // The context is later cast to Activity for the ad, so this dialog must be built
                // with an Activity.
                loadingDialog = new LoadingDialog(context);
                loadingDialog.show();
                RewardsAd rewardsAd = new RewardsAd((Activity) context, false, new AdListener() {
                    @Override
                    public void rewardsLoaded(RewardsAd ad) {
                        super.rewardsLoaded(ad);
                        loadingDialog.dismiss();
                        // The loading dialog is dismissed even when the ad is null; in that case
                        // nothing further is shown.
                        if (ad != null) {
                            new Get2HourEndDialog(context, ad).show();
                        }
                    }

                    @Override
                    public void rewards(RewardsAd rewardsAd, boolean complete) {
                        super.rewards(rewardsAd, complete);
                        SysConfig systemConfig = DbUtils.getConfig();
                        long expiration = systemConfig.getExpiration();
                        // 2 * 60 * 60 * 1000 = 7,200,000 ms, or two hours, is added to the stored
                        // expiration and saved. Get2HourEndDialog's countdown then reads the new
                        // value on its next tick.
                        expiration += 2 * 60 * 60 * 1000;
                        systemConfig.setExpiration(expiration);
                        DbUtils.updateSystemConfig(systemConfig);
                    }
                });
                rewardsAd.load();
                break;
        }
    }
}
