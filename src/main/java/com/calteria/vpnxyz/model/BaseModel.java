/*
 * Base class for JSON-backed models. Subclasses parse a JSON string into T. toString prints the
 * result of toJSONObject, falling back to Object's text when that result is null, as it is by
 * default.
 */
package com.calteria.vpnxyz.model;

import org.json.JSONObject;

public abstract class BaseModel<T> {

    public abstract T parser(String json);

    public JSONObject toJSONObject() {
        return null;
    }

    @Override
    public String toString() {
        JSONObject jo = this.toJSONObject();
        if (null != jo) {
            return jo.toString();
        } else {
            return super.toString();
        }
    }
}
