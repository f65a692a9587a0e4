/*
 * Error dialog: it inflates the error layout at screen width and dismisses itself when the OK
 * button is tapped.
 */
package com.calteria.vpnxyz.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calteria.vpnxyz.R;

public class ErrDialog extends BaseDialog {

    public ErrDialog(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_err, null);
        fullWindowCenter(context);
        setContentView(view);
        // This lambda's parameter shadows the view field; it is unused.
        findViewById(R.id.ok_btn).setOnClickListener(view -> {
            dismiss();
        });
    }
}
