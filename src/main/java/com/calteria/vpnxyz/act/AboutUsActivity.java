/*
 * Shows the about screen, with a link that opens PrivacyPolicyActivity and the installed app's
 * version name placed into the version string.
 */
package com.calteria.vpnxyz.act;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.calteria.vpnxyz.R;

public class AboutUsActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        findViewById(R.id.privacy_policy).setOnClickListener(v ->
                startActivity(new Intent(context, PrivacyPolicyActivity.class)));

        try {
            // Flags 0 ask only for basic package data, which includes versionName.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView v_name = findViewById(R.id.v_name);
            v_name.setText(getString(R.string.version, pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version text keeps its layout default.
            e.printStackTrace();
        }
    }
}
