package com.calteria.vpnxyz.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.calteria.vpnxyz.IConstant;
import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.utils.HttpUtils;

import org.json.JSONObject;

/**
 * Sends the text the user types as feedback to the app's API and closes the screen once the
 * request ends, whether it succeeded or failed.
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        findViewById(R.id.submit).setOnClickListener(v -> {
            String content = ((EditText) findViewById(R.id.content)).getText().toString();
            // Empty input is ignored, with no message to the user.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            submit(content);
        });
    }

    private final void submit(String content) {
        showLoading();
        try {
            JSONObject jsonObject = new JSONObject();
            // The request body pairs a decoded action key with the decoded feedback action name,
            // plus the raw text under "content".
            jsonObject.put(HttpUtils.decodeString(IConstant.GET_PARAMS1, ""), HttpUtils.decodeString(IConstant.POST_API3, ""));
            jsonObject.put("content", content);
            // The decoded URL template is formatted with the current time in milliseconds for each
            // request.
            HttpUtils.newPostStringRequest(
                    this,
                    String.format(
                            HttpUtils.decodeString(IConstant.API_URL, ""),
                            System.currentTimeMillis()
                    ),
                    jsonObject,
                    response -> {
                        // Success and failure both show a toast and finish; the loading dialog is
                        // then closed by BaseActivity.onDestroy.
                        Toast.makeText(context, R.string.successful, Toast.LENGTH_LONG).show();
                        finish();
                    },
                    error -> {
                        Toast.makeText(context, R.string.failed, Toast.LENGTH_LONG).show();
                        finish();
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
