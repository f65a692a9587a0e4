/*
 * Settings menu whose rows each open another screen by explicit intent, except share, which sends
 * a store link through the system chooser.
 */
package com.calteria.vpnxyz.act;

import android.content.Intent;
import android.os.Bundle;

import com.calteria.vpnxyz.R;

public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.vpn_setting).setOnClickListener(v -> startActivity(new Intent(context, SettingProxyTypeActivity.class)));
        findViewById(R.id.language_setting).setOnClickListener(v -> startActivity(new Intent(context, LanguageActivity.class)));
        findViewById(R.id.menu_rate).setOnClickListener(v -> startActivity(new Intent(context, RateActivity.class)));
        // Same share action as the main screen's drawer: plain text holding a store link with this
        // app's package name.
        findViewById(R.id.menu_share).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            intent.setType("text/plain");
            context.startActivity(Intent.createChooser(intent, "SHARE"));
        });
        findViewById(R.id.menu_feed_back).setOnClickListener(v -> startActivity(new Intent(context, FeedBackActivity.class)));
        findViewById(R.id.menu_privacy).setOnClickListener(v -> startActivity(new Intent(context, PrivacyPolicyActivity.class)));
        findViewById(R.id.menu_about).setOnClickListener(v -> startActivity(new Intent(context, AboutUsActivity.class)));
    }

}
