/*
 * A Volley StringRequest fixed to the POST method. It hands Volley the caller's form parameters,
 * which Volley form-encodes into the body, and adds the caller's headers on top of Volley's
 * default headers.
 */
package com.calteria.vpnxyz.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public final class PostStringRequest extends StringRequest {

    Map<String, String> params, headers;

    public PostStringRequest(String url, Map<String, String> params, Map<String, String> headers, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Starts from the default headers. When the caller supplied headers, same-named entries
        // replace the defaults; a null map leaves the defaults as they are.
        Map<String, String> merged = super.getHeaders();
        if (null != headers)
            merged.putAll(headers);
        return merged;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returned as given. Volley URL-encodes these pairs into the POST body.
        return params;
    }
}
