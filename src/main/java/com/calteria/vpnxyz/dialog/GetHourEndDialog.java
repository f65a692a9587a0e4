/*
 * Non-cancelable dialog that shows a caller-supplied title. When got_it is tapped, it shows the
 * given pop ad and then dismisses.
 */
package com.calteria.vpnxyz.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.vvli.PopAd;

public class GetHourEndDialog extends BaseDialog {
    PopAd popAd;
    TextView add_time_title;

    public GetHourEndDialog(Context context, PopAd popAd, String title) {
        super(context);
        this.popAd = popAd;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_add_time_end, null, false);
        this.fullWindowCenter(context);
        this.setContentView(view);
        add_time_title = findViewById(R.id.add_time_title);
        add_time_title.setText(title);
        findViewById(R.id.got_it).setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.got_it:
                // A null ad is accepted; in that case the button just closes the dialog.
                if (null != popAd) {
                    popAd.show();
                }
                dismiss();
                break;
        }
    }
}
