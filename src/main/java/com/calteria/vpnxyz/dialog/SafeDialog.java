/*
 * Non-cancelable notice that fills safe_tip with a formatted string containing the app name.
 * got_it dismisses the dialog first and then shows the pop ad, if one was given.
 */
package com.calteria.vpnxyz.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.vvli.PopAd;

public class SafeDialog extends BaseDialog {
    PopAd popAd;
    TextView safe_tip;

    public SafeDialog(Context context, PopAd popAd) {
        super(context);
        setCancelable(false);
        this.popAd = popAd;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_safe, null, false);
        this.fullWindowCenter(context);
        this.setContentView(view);
        safe_tip = findViewById(R.id.safe_tip);
        // The app_name string is passed as the format argument of the safe_tip resource.
        safe_tip.setText(context.getString(R.string.safe_tip, context.getString(R.string.app_name)));
        findViewById(R.id.got_it).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.got_it:
                dismiss();
                if (null != popAd) {
                    popAd.show();
                }
                break;
        }
    }
}
