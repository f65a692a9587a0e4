/*
 * Non-cancelable dialog that shows a live HH:MM:SS countdown to the stored expiration time and
 * offers a rewarded ad. The constructor posts the timer once. Each run reads SysConfig through
 * DbUtils, formats the remaining time and reposts itself one second later while the dialog is
 * showing and time remains. Tapping got_it shows the supplied ad, if any, and then dismisses;
 * ic_close only dismisses.
 */
package com.calteria.vpnxyz.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.utils.DbUtils;
import com.calteria.vpnxyz.vvli.RewardsAd;

public class Get2HourEndDialog extends BaseDialog {
    RewardsAd rewardsAd;
    TextView leave_time;

    public Get2HourEndDialog(Context context, RewardsAd rewardsAd) {
        super(context);
        this.rewardsAd = rewardsAd;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_get_2hour_end, null, false);
        this.fullWindowCenter(context);
        this.setContentView(view);
        findViewById(R.id.got_it).setOnClickListener(this);
        findViewById(R.id.ic_close).setOnClickListener(this);
        leave_time = findViewById(R.id.leave_time);
        setCancelable(false);
        handler.post(timer);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.got_it:
                if (null != rewardsAd) {
                    rewardsAd.show();
                }
                dismiss();
                break;
            case R.id.ic_close:
                dismiss();
                break;
        }
    }

    /**
     * Field initializers run before the constructor body, so both handler and timer already exist
     * when the constructor posts timer.
     */
    private final Handler handler = new Handler();

    Runnable timer = new Runnable() {
        public void run() {
            try {
                SysConfig sysConfig = DbUtils.getConfig();
                long now = System.currentTimeMillis();
                long leaveTime = sysConfig.getExpiration() - now;
                // A past expiration is clamped to zero, which displays 00:00:00 and stops the
                // rescheduling.
                if (leaveTime < 0) {
                    leaveTime = 0;
                }
                // Example: 3,725,000 ms left becomes 3725 s, giving hour 1, second 5 and minute
                // (3720 % 3600) / 60 = 2, displayed as 01:02:05. Hours are not capped, so 100 or
                // more shows three digits.
                leaveTime = leaveTime / 1000;
                int hour = (int) (leaveTime / 3600);
                int second = (int) (leaveTime % 60);
                int minute = (int) ((leaveTime - second) % 3600) / 60;
                String shour = hour < 10 ? "0" + hour : String.valueOf(hour);
                String sminute = minute < 10 ? "0" + minute : String.valueOf(minute);
                String ssecond = second < 10 ? "0" + second : String.valueOf(second);
                leave_time.setText(shour + ":" + sminute + ":" + ssecond);
                // Rescheduling stops once the dialog is dismissed or the countdown reaches zero.
                if (isShowing() && leaveTime > 0) {
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                // Any failure, such as a config read that throws, ends the ticking after the
                // exception is printed.
                e.printStackTrace();
            }
        }
    };

}
