/*
 * A dialog whose whole content is the inflated loading layout, stored in the inherited view field
 * before it is set.
 */
package com.calteria.vpnxyz.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.calteria.vpnxyz.R;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null, false);
        this.setContentView(view);
    }
}
