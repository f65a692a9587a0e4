/*
 * Lets the user pick a star rating and posts it as a JSON object to a server endpoint. Success or
 * failure each shows a toast and closes the screen.
 */
package com.calteria.vpnxyz.act;

import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.Toast;

import com.calteria.vpnxyz.IConstant;
import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.utils.HttpUtils;

import org.json.JSONObject;

public class RateActivity extends BaseActivity {

    RatingBar rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        rate = findViewById(R.id.rate);
        findViewById(R.id.submit).setOnClickListener((v) -> {
            // A zero rating is ignored, so nothing is sent until at least part of a star is
            // chosen.
            if (rate.getRating() <= 0) return;
            submit(rate.getRating());
        });
    }

    private final void submit(float rate) {
        showLoading();
        try {
            JSONObject object = new JSONObject();
            // Besides the stars value, the body carries one key/value pair whose strings come from
            // HttpUtils.decodeString on constants.
            object.put(HttpUtils.decodeString(IConstant.GET_PARAMS1, ""), HttpUtils.decodeString(IConstant.POST_API3, ""));
            object.put("stars", rate);
            // The URL is a format string filled with the current time in milliseconds, giving each
            // request a different URL.
            HttpUtils.newPostStringRequest(this, String.format(HttpUtils.decodeString(IConstant.API_URL, ""),
                    System.currentTimeMillis()), object, (res) -> {
                Toast.makeText(context,R.string.successful,Toast.LENGTH_LONG).show();
                finish();
            }, (err) -> {
                Toast.makeText(context,R.string.failed,Toast.LENGTH_LONG).show();
                finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
