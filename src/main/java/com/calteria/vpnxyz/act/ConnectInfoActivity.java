package com.calteria.vpnxyz.act;

import android.os.Bundle;
import android.widget.TextView;

import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.utils.DbUtils;

/**
 * Shows how long the current connection has lasted, as hh:mm:ss, along with the stored profile
 * name. Both are read once from SysConfig when the screen is created.
 */
public class ConnectInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_end);
        initData();
    }

    private final void initData() {
        try {
            SysConfig config = DbUtils.getConfig();

            long l = System.currentTimeMillis() - config.getConnectTime();
            // A connect time in the future would give a negative span, so it is clamped to zero.
            l = l < 0 ? 0 : l;
            l = l / 1000;
            int h = (int) (l / 3600);
            int s = (int) (l % 60);
            // Worked example: 3725 s gives h = 1, s = 5 and m = (3720 % 3600) / 60 = 2, shown as
            // 01:02:05.
            int m = (int) ((l - s) % 3600) / 60;

            StringBuilder sb = new StringBuilder();
            // Each part is zero-padded to two digits; hours of 100 or more print in full.
            if (h < 10) {
                sb.append("0").append(h);
            } else {
                sb.append(h);
            }
            sb.append(":");
            if (m < 10) {
                sb.append("0").append(m);
            } else {
                sb.append(m);
            }
            sb.append(":");
            if (s < 10) {
                sb.append("0").append(s);
            } else {
                sb.append(s);
            }

            ((TextView) findViewById(R.id.leave_time)).setText(sb.toString());
            ((TextView) findViewById(R.id.profile)).setText(config.getProfile());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
