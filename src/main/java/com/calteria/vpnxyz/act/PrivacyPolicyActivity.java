/*
 * Lays out a screen holding a web view and loads the privacy policy address from ADIConstant into
 * it when the activity is created.
 */
package com.calteria.vpnxyz.act;

import android.os.Bundle;
import android.webkit.WebView;

import com.calteria.vpnxyz.ADIConstant;
import com.calteria.vpnxyz.R;

public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ((WebView) findViewById(R.id.web_view)).loadUrl(ADIConstant.PRIVACY_POLICY_URL);
    }
}
