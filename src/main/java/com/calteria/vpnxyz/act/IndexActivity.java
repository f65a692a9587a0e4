package com.calteria.vpnxyz.act;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calteria.vpnxyz.IConstant;
import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.dialog.ErrTipDialog;
import com.calteria.vpnxyz.model.BaseRsp;
import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.utils.DbUtils;
import com.calteria.vpnxyz.utils.HttpUtils;

import org.json.JSONObject;

/**
 * Start-up screen that asks the API for initial settings and then opens MainActivity. When a reply
 * has retCode 0, its data is parsed for the main_ad and proxy_self flags, which are saved into
 * SysConfig before moving on. Parsing problems and most network errors still lead to the main
 * screen. Only an HTTP 404 keeps the user here with an error dialog.
 */
public class IndexActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        loadData();
    }

    private final void toMain() {
        // A reply that arrives after this screen is destroyed must not open MainActivity, so the
        // destroyed flag set by BaseActivity stops it.
        if (destroyed) return;
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    private final void loadData() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The body holds only the decoded action key paired with the decoded init action name.
            jsonObject.put(HttpUtils.decodeString(IConstant.GET_PARAMS1, ""), HttpUtils.decodeString(IConstant.POST_API1, ""));
            HttpUtils.newPostStringRequest(
                    this,
                    String.format(
                            HttpUtils.decodeString(IConstant.API_URL, ""),
                            System.currentTimeMillis()
                    ),
                    jsonObject,
                    response -> {
                        try {
                            SysConfig config = DbUtils.getConfig();
                            BaseRsp baseRsp = new BaseRsp().parser(response);
                            if (baseRsp != null) {
                                // Any other return code leaves the stored config unchanged.
                                if (baseRsp.getRetCode() == 0) {
                                    JSONObject obj = new JSONObject(baseRsp.getData());
                                    // optInt yields 0 when a key is missing or not a number, so
                                    // absent flags are stored as 0.
                                    int main_ad = obj.optInt(HttpUtils.decodeString(IConstant.main_ad, ""));
                                    int proxy_self = obj.optInt(HttpUtils.decodeString(IConstant.proxy_self, ""));
                                    config.setMain_ad(main_ad);
                                    config.setProxy_self(proxy_self);
                                    DbUtils.updateSystemConfig(config);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This call sits outside the try, so the main screen opens even when the
                        // response cannot be parsed.
                        toMain();
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A 404 stops start-up at an error dialog. Timeouts and other failures, where
                    // networkResponse can be null, fall through to toMain.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                        //链接无效
                        ErrTipDialog errTipDialog = new ErrTipDialog(IndexActivity.this);
                        errTipDialog.show();
                    } else
                        toMain();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
