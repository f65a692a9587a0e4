/*
 * Sends form-encoded POST requests through one lazily created Volley queue, and supplies the
 * Base64 helpers that the database and network code use to turn strings to and from their stored
 * or sent form. The request's JSON payload is encoded and placed under a single form field, whose
 * name is itself decoded from a constant.
 */
package com.calteria.vpnxyz.utils;

import android.content.Context;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.calteria.vpnxyz.IConstant;
import com.calteria.vpnxyz.model.SysConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class HttpUtils {

    /**
     * Created on the first request from the application context, then shared by all later
     * requests. Access is guarded by the class lock.
     */
    private static RequestQueue queue;

    /**
     * A null context returns at once, with no callback. A null payload sends an empty form. The
     * payload is encoded with the key taken from the stored config. The retry policy allows 60000
     * ms per attempt, with Volley's default retry count and backoff. If building the request
     * throws, the exception is printed and neither listener is called.
     */
    public static final void newPostStringRequest(Context ctx, String url, JSONObject p, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        if (null == ctx) return;
        try {
            Map<String, String> params = new HashMap<>();
            Map<String, String> headers = new HashMap<>();
            if (null != p) {
                SysConfig config = DbUtils.getConfig();
                params.put(HttpUtils.decodeString(IConstant.data, "PLACEHOLDER_KEY"), HttpUtils.encodeString(p.toString(), config.getDesKey()));
            }
            PostStringRequest request = new PostStringRequest(url, params, headers, listener, errorListener);
            request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            synchronized (HttpUtils.class) {
                // Uses the application context because the queue outlives the calling component.
                if (queue == null) queue = Volley.newRequestQueue(ctx.getApplicationContext());
            }
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes Base64 without line wrapping. If the input is not valid Base64, Base64.decode throws
     * IllegalArgumentException, which is caught, and the original bytes come back unchanged. For
     * example, "aGk=" decodes to "hi", while plain text passes through as it is.
     */
    static final byte[] decode(byte[] bytes, String key) {
        byte[] result = bytes;
        try {
            result = Base64.decode(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * getBytes uses the platform default charset. A null text throws NullPointerException.
     */
    public static final byte[] decode(String text, String key) {
        return decode(text.getBytes(), key);
    }

    public static final String decodeString(String text, String key) {
        return new String(decode(text, key));
    }

    public static final String decodeString(byte[] bytes, String key) {
        return new String(decode(bytes, key));
    }

    public static final String encodeString(String text, String key) {
        return new String(encode(text, key));
    }

    public static final String encodeString(byte[] bytes, String key) {
        return new String(encode(bytes, key));
    }

    /**
     * NO_WRAP produces a single line with no line breaks, so the result fits one database column
     * or form field. For example, "hi" encodes to "aGk=". On failure the input bytes are returned
     * as they are.
     */
    public static final byte[] encode(byte[] bytes, String key) {
        byte[] result = bytes;
        try {
            result = Base64.encode(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final byte[] encode(String text, String key) {
        return encode(text.getBytes(), key);
    }

}
