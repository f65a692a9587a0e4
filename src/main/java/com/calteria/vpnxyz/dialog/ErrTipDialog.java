/*
 * Non-cancelable error dialog whose OK button dismisses it and then finishes the hosting Activity.
 */
package com.calteria.vpnxyz.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calteria.vpnxyz.R;

public class ErrTipDialog extends BaseDialog {

    public ErrTipDialog(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_err_tip, null);
        fullWindowCenter(context);
        setContentView(view);
        setCancelable(false);
        // The cast requires the context to be an Activity. Any exception from dismiss, the cast or
        // finish is caught and only printed.
        findViewById(R.id.ok_btn).setOnClickListener(view -> {
            try {
                dismiss();
                ((Activity) context).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
