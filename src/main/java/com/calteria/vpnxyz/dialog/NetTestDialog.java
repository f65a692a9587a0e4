/*
 * Dialog that reports a network check: the constructor picks the good or error status string from
 * isConnected and writes it into safe_tip. got_it dismisses the dialog.
 */
package com.calteria.vpnxyz.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.model.VPNProfile;

public class NetTestDialog extends BaseDialog {
    String name;
    VPNProfile vpnProfile;

    public NetTestDialog(Context context, String name, VPNProfile vpnProfile, boolean isConnected) {
        super(context);
        this.name = name;
        this.vpnProfile = vpnProfile;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_net_test, null, false);
        this.fullWindowCenter(context);
        this.setContentView(view);
        findViewById(R.id.got_it).setOnClickListener((v) -> {
            dismiss();
        });
        // Must run after setContentView, because findViewById only finds views once content is
        // set.
        showResult(isConnected);
    }

    /**
     * Any exception while resolving the string or the view is printed, and the text is left as
     * inflated.
     */
    private final void showResult(boolean isConnected) {
        try {
            String tip;
            if (isConnected) {
                tip = context.getString(R.string.net_status_good);
            } else {
                tip = context.getString(R.string.net_status_err);
            }
            ((TextView) findViewById(R.id.safe_tip)).setText(tip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
