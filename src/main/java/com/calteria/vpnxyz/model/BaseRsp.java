/*
 * Response envelope: parser reads an integer code and a string payload from a JSON object into
 * this instance and returns it. If the text is not valid JSON, it returns null.
 */
package com.calteria.vpnxyz.model;

import com.calteria.vpnxyz.IConstant;
import com.calteria.vpnxyz.utils.HttpUtils;

import org.json.JSONObject;

public final class BaseRsp extends BaseModel<BaseRsp> {

    int retCode;
    String data;

    @Override
    public BaseRsp parser(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // The opt getters return defaults (0 and an empty string) when a key is absent, so a
            // missing field does not fail the parse.
            this.setRetCode(jo.optInt(HttpUtils.decodeString(IConstant.retCode, "")));
            this.setData(jo.optString(HttpUtils.decodeString(IConstant.data, "")));
            return this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure, null is returned, and any field assigned before the exception stays on this
        // instance.
        return null;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
