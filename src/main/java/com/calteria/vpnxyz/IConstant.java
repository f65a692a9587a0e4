/*
 * Collects the keys, request parameter names, storage names and API endpoint used across the app.
 * Most are stored in encoded form, and the shown callers turn them into plain text with
 * HttpUtils.decodeString(value, "") where they use them.
 */
package com.calteria.vpnxyz;

public final class IConstant {

    public static final boolean IS_DEBUG = false;

    /**
     * These literals are not the values sent or stored; callers decode them before using them as
     * JSON keys, request values or a URL template.
     */
    public static final String ports = "cG9ydHM=";
    public static final String expiration = "ZXhwaXJhdGlvbg==";
    public static final String username = "dXNlcm5hbWU=";
    public static final String password = "cGFzc3dvcmQ=";
    public static final String city = "Y2l0eQ==";
    public static final String port = "cG9ydA==";
    public static final String isVIP = "aXNWSVA=";
    public static final String http = "aHR0cA==";
    public static final String socks5 = "c29ja3M1";
    public static final String connectTime = "Y29ubmVjdFRpbWU=";
    public static final String profile = "cHJvZmlsZQ==";
    public static final String main_ad = "bWFpbl9hZA==";
    public static final String proxy_self = "cHJveHlfc2VsZg==";
    public static final String country_code = "Y291bnRyeV9jb2Rl";
    public static final String desKey = "ZGVzS2V5";
    /**
     * Once decoded, callers pass this to String.format with System.currentTimeMillis() to build a
     * fresh request URL for each call.
     */
    public static final String API_URL = "aHR0cHM6Ly9zdXBlcmFwaS4zeGZhc3RlcnZwbi5jb20vdC5hc3A/dD0lZA==";
    public static final String POST_API1 = "aW5pdA==";
    public static final String POST_API2 = "Z2V0";
    public static final String POST_API3 = "ZmVlZGJhY2s=";
    public static final String GET_PARAMS1 = "YWN0";
    public static final String vpn_type = "dnBuX3R5cGU=";
    /**
     * BaseActivity registers its receiver with this literal as the intent action without decoding
     * it, so a sender must broadcast exactly this string.
     */
    public static final String vpn_connected_action = "dnBuX2Nvbm5lY3RlZF9hY3Rpb24=";
    public static final String vpn_pkgs = "dnBuX3BrZ3M=";
    public static final String proxy_address = "cHJveHlfYWRkcmVzcw==";
    public static final String retCode = "cmV0Q29kZQ==";
    public static final String data = "ZGF0YQ==";
    public static final String DATAS_TABLE = "bWdobmR6";
    public static final String DB_NAME = "b2U=";
    public static final String DB_COLUMN_ID = "dGI=";
    public static final String DB_COLUMN_CONTENT = "cm4=";
    public static final String DES_KEY = "DES_KEY_PLACEHOLDER";
}
