/*
 * Checks whether a fixed test URL can be reached, either directly or through the HTTP proxies that
 * VPNProfile describes. It picks the first working profile among the first three in a list, and
 * loads the server's profile list grouped by key. The probe methods return at once, run on the
 * shared executor, and call their listeners on that worker thread. loadVPNDatas reports through
 * Volley's response and error callbacks instead.
 */
package com.calteria.vpnxyz.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calteria.vpnxyz.ADIConstant;
import com.calteria.vpnxyz.IConstant;
import com.calteria.vpnxyz.listener.VPNCheckListener;
import com.calteria.vpnxyz.listener.VPNChooseListener;
import com.calteria.vpnxyz.listener.VPNLoadListener;
import com.calteria.vpnxyz.model.BaseRsp;
import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.model.VPNProfile;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class VPNUtils {

    /**
     * URL probed by every check. A proxied check succeeds on any 2xx response; the direct check
     * succeeds only on exactly 200.
     */
    public static final String CHECK_URL = "https://www.bing.com";

    /**
     * Returns the first two characters of the stored profile string only when that string is
     * longer than two characters. For example, "USx" gives "US", while exactly "US" or an empty
     * profile gives null.
     */
    public static final String getLastCountry() {
        SysConfig configEntity = DbUtils.getConfig();
        if (!TextUtils.isEmpty(configEntity.getProfile()) && configEntity.getProfile().length() > 2) {
            return configEntity.getProfile().substring(0, 2);
        }
        return null;
    }

    /**
     * Builds a single-use OkHttp client with 1-minute connect and read timeouts that routes
     * through the profile's HTTP proxy, then requests CHECK_URL. It reports true on a 2xx status,
     * and false on any other status or any exception.
     */
    public static final void connectTest(VPNProfile vpn, VPNCheckListener listener) {
        ADIConstant.EXECUTOR_SERVICE.submit(() -> {
            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .proxy(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(vpn.getProxy_address(), vpn.getHttp())))
                        .proxyAuthenticator((route, response) -> {
                            String credential = Credentials.basic(vpn.getUsername(), vpn.getPassword());
                            return response.request().newBuilder().header("Proxy-Authorization", credential).build();
                        }).build();
                Call call = client.newCall(new Request.Builder().url(CHECK_URL).build());
                Response result = call.execute();
                result.close();
                if (null != result && result.isSuccessful()) {
                    if (null != listener)
                        listener.onVPNStatusChecked(true);
                } else {
                    if (null != listener)
                        listener.onVPNStatusChecked(false);
                }
            } catch (Exception e) {
                if (null != listener)
                    listener.onVPNStatusChecked(false);
            }
        });
    }

    /**
     * 测试是否可以在不使用VPN的情况下直接访问网络
     */
    public static final void connectTestNoProxy(VPNCheckListener listener) {
        // Opens a plain connection with no proxy and a 60-second connect timeout. Only an exact
        // 200 counts as reachable; any other code or any exception reports false.
        ADIConstant.EXECUTOR_SERVICE.submit(() -> {
            try {
                URL url = new URL(CHECK_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(false);
                connection.setConnectTimeout(60000);
                connection.connect();
                int responseCode = connection.getResponseCode();
                connection.disconnect();
                if (HttpURLConnection.HTTP_OK == responseCode) {
                    if (null != listener)
                        listener.onVPNStatusChecked(true);
                } else {
                    if (null != listener)
                        listener.onVPNStatusChecked(false);
                }
            } catch (Exception e) {
                if (null != listener)
                    listener.onVPNStatusChecked(false);
            }
        });
    }

    /**
     * 选择可用的vpn地址
     */
    public static final void chooseVPNItem(List<VPNProfile> vpnList, VPNChooseListener listener) {
        // A null or empty list reports null straight away. Otherwise up to the first three
        // profiles are probed in order, the same way as connectTest, stopping at the first
        // success. Profiles after the third are never tried.
        ADIConstant.EXECUTOR_SERVICE.submit(() -> {
            if (null == vpnList || vpnList.isEmpty()) {
                if (null != listener)
                    listener.onVPNChoose(null);
                return;
            }
            // 依次检测前3个节点
            boolean success = false;
            int index = 0;
            // The for-update increments index even after a success, so the index-- below offsets
            // it. Trace: profile 0 fails and index becomes 1; profile 1 succeeds, index-- makes it
            // 0, the update makes it 1, and the loop exits, so get(1) is chosen.
            for (; !success && index < 3 && index < vpnList.size(); index++) {
                VPNProfile vpn = vpnList.get(index);
                try {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(1, TimeUnit.MINUTES)
                            .readTimeout(1, TimeUnit.MINUTES)
                            .proxy(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(vpn.getProxy_address(), vpn.getHttp())))
                            .proxyAuthenticator((route, response) -> {
                                String credential = Credentials.basic(vpn.getUsername(), vpn.getPassword());
                                return response.request().newBuilder().header("Proxy-Authorization", credential).build();
                            }).build();
                    Call call = client.newCall(new Request.Builder().url(CHECK_URL).build());
                    Response result = call.execute();
                    // A successful probe sets success, which also ends the loop.
                    result.close();
                    if (null != result && result.isSuccessful()) {
                        success = true;
                        index--;
                    }
                } catch (Exception e) {
                }
            }
            // Reports null when none of the probed profiles answered successfully.
            if (null != listener)
                listener.onVPNChoose(success ? vpnList.get(index) : null);
        });
    }

    /**
     * 加载vpn地址列表
     */
    public static final void loadVPNDatas(Context ctx, VPNLoadListener listener) throws Exception {
        // Builds a one-field payload from decoded constants and posts it to the API URL. On
        // retCode 0, the data is a JSON object whose keys map to arrays of profile strings. These
        // become a map in key-iteration order, and keys whose arrays are empty are dropped. A
        // non-zero retCode, a parse failure or a network error reports null. Only building the
        // payload can throw to the caller.
        JSONObject payload = new JSONObject();
        payload.put(HttpUtils.decodeString(IConstant.GET_PARAMS1, ""), HttpUtils.decodeString(IConstant.POST_API2, ""));
        // The current time in milliseconds is formatted into the URL, so each call requests a
        // different URL.
        HttpUtils.newPostStringRequest(ctx, String.format(HttpUtils.decodeString(IConstant.API_URL, ""), System.currentTimeMillis()), payload, (response) -> {
            try {
                BaseRsp rspEntity = new BaseRsp().parser(response);
                if (rspEntity.getRetCode() == 0) {
                    JSONObject json = new JSONObject(rspEntity.getData());
                    LinkedHashMap<String, List<VPNProfile>> allDatas = new LinkedHashMap<>();
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        JSONArray array = json.getJSONArray(key);
                        List<VPNProfile> profiles = new ArrayList<>();
                        for (int i = 0, len = array.length(); i < len; i++) {
                            // Each array element is a string, which VPNProfile parses into a
                            // profile.
                            profiles.add(new VPNProfile().parser(array.getString(i)));
                        }
                        if (!profiles.isEmpty())
                            allDatas.put(key, profiles);
                    }
                    if (null != listener)
                        listener.onVPNLoaded(allDatas);
                } else if (null != listener)
                    listener.onVPNLoaded(null);
            } catch (Exception e) {
                e.printStackTrace();
                if (null != listener)
                    listener.onVPNLoaded(null);
            }
        }, (error) -> {
            if (null != listener)
                listener.onVPNLoaded(null);
        });
    }

}
