/*
 * One proxy server entry parsed from JSON: credentials, address, HTTP and SOCKS5 ports read from a
 * nested object, country code and city. parser fills this instance and returns it, or returns null
 * when parsing throws. Keys are decoded from IConstant values, as in SysConfig. isAd is never read
 * from JSON and changes only through setAd. There is no toJSONObject override, so toString falls
 * back to Object's text.
 */
package com.calteria.vpnxyz.model;

import com.calteria.vpnxyz.IConstant;
import com.calteria.vpnxyz.utils.HttpUtils;

import org.json.JSONObject;

public class VPNProfile extends BaseModel<VPNProfile> {
    String username;
    String password;
    String proxy_address;
    int http;
    int socks5;
    String country_code;
    String city;
    /**
     * Defaults to false, because parser never assigns it.
     */
    boolean isAd;

    @Override
    public VPNProfile parser(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            this.setUsername(jo.optString(HttpUtils.decodeString(IConstant.username, "")));
            this.setPassword(jo.optString(HttpUtils.decodeString(IConstant.password, "")));
            this.setProxy_address(jo.optString(HttpUtils.decodeString(IConstant.proxy_address, "")));
            // The ports live in a nested object. If that object is absent or not an object, http
            // and socks5 stay at their default of 0.
            JSONObject jop = jo.optJSONObject(HttpUtils.decodeString(IConstant.ports, ""));
            if (jop != null) {
                this.setHttp(jop.optInt(HttpUtils.decodeString(IConstant.http, "")));
                this.setSocks5(jop.optInt(HttpUtils.decodeString(IConstant.socks5, "")));
            }
            // Missing keys give empty strings rather than null, because optString supplies a
            // default.
            this.setCountry_code(jo.optString(HttpUtils.decodeString(IConstant.country_code, "")));
            this.setCity(jo.optString(HttpUtils.decodeString(IConstant.city, "")));
            return this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned after any exception; fields assigned before the failure remain set on this
        // instance.
        return null;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProxy_address() {
        return proxy_address;
    }

    public void setProxy_address(String proxy_address) {
        this.proxy_address = proxy_address;
    }

    public int getHttp() {
        return http;
    }

    public void setHttp(int http) {
        this.http = http;
    }

    public int getSocks5() {
        return socks5;
    }

    public void setSocks5(int socks5) {
        this.socks5 = socks5;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }
}
