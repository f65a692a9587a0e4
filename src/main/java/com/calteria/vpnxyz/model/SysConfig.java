/*
 * App configuration that round-trips through JSON. parser fills all thirteen fields from a JSON
 * string, and toJSONObject writes the same thirteen back under the same keys. BaseModel.toString
 * uses that JSON as the text form. Both directions obtain each key from HttpUtils.decodeString on
 * an IConstant value, so a key change must be made in both methods. The dialogs read this through
 * DbUtils.getConfig, update expiration and save it with DbUtils.updateSystemConfig.
 */
package com.calteria.vpnxyz.model;

import com.calteria.vpnxyz.IConstant;
import com.calteria.vpnxyz.utils.HttpUtils;

import org.json.JSONObject;

public final class SysConfig extends BaseModel<SysConfig> {

    String desKey;
    int main_ad;
    String vpn_pkgs;
    int vpn_type;
    String profile;
    String username;
    String password;
    String proxy_address;
    int port;
    /**
     * Treated as epoch milliseconds: the countdown subtracts System.currentTimeMillis() from it,
     * and each reward adds 7,200,000.
     */
    long expiration;
    int isVIP;
    int proxy_self;
    long connectTime;

    @Override
    public SysConfig parser(String json) {

        // The opt getters return defaults for absent keys, so only an exception such as malformed
        // JSON reaches the catch and yields null. Fields set before the exception remain on this
        // instance.
        try {
            JSONObject jo = new JSONObject(json);

            this.setDesKey(jo.optString(HttpUtils.decodeString(IConstant.desKey, "")));
            this.setMain_ad(jo.optInt(HttpUtils.decodeString(IConstant.main_ad, "")));
            this.setVpn_pkgs(jo.optString(HttpUtils.decodeString(IConstant.vpn_pkgs, "")));
            this.setVpn_type(jo.optInt(HttpUtils.decodeString(IConstant.vpn_type, "")));
            this.setProfile(jo.optString(HttpUtils.decodeString(IConstant.profile, "")));

            this.setUsername(jo.optString(HttpUtils.decodeString(IConstant.username, "")));
            this.setPassword(jo.optString(HttpUtils.decodeString(IConstant.password, "")));
            this.setProxy_address(jo.optString(HttpUtils.decodeString(IConstant.proxy_address, "")));
            this.setPort(jo.optInt(HttpUtils.decodeString(IConstant.port, "")));
            // An absent key gives 0, which the countdown treats as already expired and shows as
            // 00:00:00.
            this.setExpiration(jo.optLong(HttpUtils.decodeString(IConstant.expiration, "")));
            this.setIsVIP(jo.optInt(HttpUtils.decodeString(IConstant.isVIP, "")));
            this.setProxy_self(jo.optInt(HttpUtils.decodeString(IConstant.proxy_self, "")));
            this.setConnectTime(jo.optLong(HttpUtils.decodeString(IConstant.connectTime, "")));
            // Returns the same instance it filled, so callers can write new
            // SysConfig().parser(json).
            return this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONObject toJSONObject() {
        try {
            JSONObject jo = new JSONObject();
            // org.json removes a key whose value is null, so null string fields are left out of
            // the output. On the next parse they come back as empty strings.
            jo.put(HttpUtils.decodeString(IConstant.desKey, ""), this.getDesKey());
            jo.put(HttpUtils.decodeString(IConstant.main_ad, ""), this.getMain_ad());
            jo.put(HttpUtils.decodeString(IConstant.vpn_pkgs, ""), this.getVpn_pkgs());
            jo.put(HttpUtils.decodeString(IConstant.vpn_type, ""), this.getVpn_type());
            jo.put(HttpUtils.decodeString(IConstant.profile, ""), this.getProfile());

            jo.put(HttpUtils.decodeString(IConstant.username, ""), this.getUsername());
            jo.put(HttpUtils.decodeString(IConstant.password, ""), this.getPassword());
            jo.put(HttpUtils.decodeString(IConstant.proxy_address, ""), this.getProxy_address());
            jo.put(HttpUtils.decodeString(IConstant.port, ""), this.getPort());
            jo.put(HttpUtils.decodeString(IConstant.expiration, ""), this.getExpiration());
            jo.put(HttpUtils.decodeString(IConstant.isVIP, ""), this.getIsVIP());
            jo.put(HttpUtils.decodeString(IConstant.proxy_self, ""), this.getProxy_self());
            jo.put(HttpUtils.decodeString(IConstant.connectTime, ""), this.getConnectTime());
            return jo;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception, this returns the base result null, so toString falls back to Object's
        // text.
        return super.toJSONObject();
    }

    public String getDesKey() {
        return desKey;
    }

    public void setDesKey(String desKey) {
        this.desKey = desKey;
    }

    public int getMain_ad() {
        return main_ad;
    }

    public void setMain_ad(int main_ad) {
        this.main_ad = main_ad;
    }

    public String getVpn_pkgs() {
        return vpn_pkgs;
    }

    public void setVpn_pkgs(String vpn_pkgs) {
        this.vpn_pkgs = vpn_pkgs;
    }

    public int getVpn_type() {
        return vpn_type;
    }

    public void setVpn_type(int vpn_type) {
        this.vpn_type = vpn_type;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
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

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public int getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }

    public int getProxy_self() {
        return proxy_self;
    }

    public void setProxy_self(int proxy_self) {
        this.proxy_self = proxy_self;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }
}
