package com.calteria.vpnxyz.act;

import android.os.Bundle;

import com.calteria.vpnxyz.R;

/**
 * Displays the language screen layout and adds nothing to what BaseActivity provides.
 */
public class LanguageActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
    }
}
