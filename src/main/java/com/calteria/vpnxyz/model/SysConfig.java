package com.calteria.vpnxyz.model;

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
    long expiration;
    int isVIP;
    int proxy_self;
    long connectTime;

    @Override
    public SysConfig parser(String json) {

        try {
            JSONObject jo = new JSONObject(json);

            this.setDesKey(jo.optString(HttpUtils.decodeString("", "")));
            this.setMain_ad(jo.optInt(HttpUtils.decodeString("", "")));
            this.setVpn_pkgs(jo.optString(HttpUtils.decodeString("", "")));
            this.setVpn_type(jo.optInt(HttpUtils.decodeString("", "")));
            this.setProfile(jo.optString(HttpUtils.decodeString("", "")));

            this.setUsername(jo.optString(HttpUtils.decodeString("", "")));
            this.setPassword(jo.optString(HttpUtils.decodeString("", "")));
            this.setProxy_address(jo.optString(HttpUtils.decodeString("", "")));
            this.setPort(jo.optInt(HttpUtils.decodeString("", "")));
            this.setExpiration(jo.optLong(HttpUtils.decodeString("", "")));
            this.setIsVIP(jo.optInt(HttpUtils.decodeString("", "")));
            this.setProxy_self(jo.optInt(HttpUtils.decodeString("", "")));
            this.setConnectTime(jo.optLong(HttpUtils.decodeString("", "")));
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
            jo.put(HttpUtils.decodeString("", ""), this.getDesKey());
            jo.put(HttpUtils.decodeString("", ""), this.getMain_ad());
            jo.put(HttpUtils.decodeString("", ""), this.getVpn_pkgs());
            jo.put(HttpUtils.decodeString("", ""), this.getVpn_type());
            jo.put(HttpUtils.decodeString("", ""), this.getProfile());

            jo.put(HttpUtils.decodeString("", ""), this.getUsername());
            jo.put(HttpUtils.decodeString("", ""), this.getPassword());
            jo.put(HttpUtils.decodeString("", ""), this.getProxy_address());
            jo.put(HttpUtils.decodeString("", ""), this.getPort());
            jo.put(HttpUtils.decodeString("", ""), this.getExpiration());
            jo.put(HttpUtils.decodeString("", ""), this.getIsVIP());
            jo.put(HttpUtils.decodeString("", ""), this.getProxy_self());
            jo.put(HttpUtils.decodeString("", ""), this.getConnectTime());
            return jo;

        } catch (Exception e) {
            e.printStackTrace();
        }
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
