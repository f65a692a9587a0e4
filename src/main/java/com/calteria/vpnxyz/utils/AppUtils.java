/*
 * Static helpers that build a fixed 16-character key from a package name, take a snapshot of the
 * installed packages as AppInfo objects, and map two-letter country codes to a flag drawable and
 * an English display name. The two country lookups recognise the same 21 codes. Both fall back to
 * the United States entry for any code they do not recognise.
 */
package com.calteria.vpnxyz.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public final class AppUtils {

    /**
     * Pads or truncates the package name to exactly 16 characters. For example,
     * "com.calteria.vpnxyz" (19 characters) is cut to "com.calteria.vpn", and "a.b" becomes "a.b"
     * followed by thirteen '0' characters. A null or empty name adds nothing before the padding
     * step, so the result is still 16 characters long.
     */
    public static final String getDesKey(String packageName) {
        StringBuilder key = new StringBuilder();
        if (!TextUtils.isEmpty(packageName)) {
            key.append(packageName);
        }
        // Keeps only the first 16 characters and drops the rest.
        if (key.length() > 16) {
            key.delete(16, key.length());
        }
        // Pads on the right with '0' until the length reaches 16, so callers can rely on a
        // fixed-length key.
        while (key.length() < 16) {
            key.append("0");
        }
        return key.toString();
    }

    /**
     * Flags 0 asks PackageManager for the basic package data only. Each package becomes one
     * AppInfo with its system flag, name, label, version, install time and icon. The label and
     * icon are loaded eagerly for every package, so this can be slow on devices with many apps.
     * Any exception discards the partial list and returns null, so callers must handle null.
     */
    public static final List<AppInfo> queryAppList(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            List<AppInfo> appInfos = new ArrayList<>();
            for (PackageInfo pkgInfo : packages) {
                AppInfo ti = new AppInfo();
                // Bitmask test: the package counts as a system app when the FLAG_SYSTEM bit is set
                // in its ApplicationInfo flags.
                ti.setSystem((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                ti.setPkgName(pkgInfo.packageName);
                // The label and the icon below each go through PackageManager for every package,
                // which is where most of the time is spent.
                ti.setAppName(pkgInfo.applicationInfo.loadLabel(pm));
                ti.setVersionName(pkgInfo.versionName);
                ti.setInstallTime(pkgInfo.firstInstallTime);
                ti.setIcon(pkgInfo.applicationInfo.loadIcon(pm));
                appInfos.add(ti);
            }
            return appInfos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts from the US flag, so an unknown code such as "XX", or a lowercase "us", returns the
     * US drawable. Switching on a String throws NullPointerException when the code is null. Any
     * code added here also needs a matching case in getCountryName.
     */
    public static final
    int getCountryRes(String countryCode) {
        int countryRes = R.drawable.us;
        switch (countryCode) {
            case "US":
                countryRes = R.drawable.us;
                break;
            case "GB":
                countryRes = R.drawable.gb;
                break;
            case "DE":
                countryRes = R.drawable.de;
                break;
            case "FR":
                countryRes = R.drawable.fr;
                break;
            case "AU":
                countryRes = R.drawable.au;
                break;
            case "CA":
                countryRes = R.drawable.ca;
                break;
            case "BR":
                countryRes = R.drawable.br;
                break;
            case "ES":
                countryRes = R.drawable.es;
                break;
            case "IT":
                countryRes = R.drawable.it;
                break;
            case "HK":
                countryRes = R.drawable.hk;
                break;
            case "IL":
                countryRes = R.drawable.il;
                break;
            case "IN":
                countryRes = R.drawable.in;
                break;
            case "JP":
                countryRes = R.drawable.jp;
                break;
            case "KR":
                countryRes = R.drawable.kr;
                break;
            case "NO":
                countryRes = R.drawable.no;
                break;
            case "PL":
                countryRes = R.drawable.pl;
                break;
            case "SG":
                countryRes = R.drawable.sg;
                break;
            case "TR":
                countryRes = R.drawable.tr;
                break;
            case "CH":
                countryRes = R.drawable.ch;
                break;
            case "FI":
                countryRes = R.drawable.fi;
                break;
            case "NL":
                countryRes = R.drawable.nl;
                break;
        }
        return countryRes;
    }

    /**
     * Uses the same codes and the same United States fallback as getCountryRes. For example, "KR"
     * gives "Korea" and "XX" gives "United States". A null code throws NullPointerException at the
     * switch.
     */
    public static final String getCountryName(String countryCode) {
        String countryName = "United States";
        switch (countryCode) {
            case "US":
                countryName = "United States";
                break;
            case "GB":
                countryName = "United Kingdom";
                break;
            case "DE":
                countryName = "Germany";
                break;
            case "FR":
                countryName = "France";
                break;
            case "AU":
                countryName = "Australia";
                break;
            case "CA":
                countryName = "Canada";
                break;
            case "BR":
                countryName = "Brazil";
                break;
            case "ES":
                countryName = "Spain";
                break;
            case "IT":
                countryName = "Italy";
                break;
            case "HK":
                countryName = "Hong Kong";
                break;
            case "IL":
                countryName = "Israel";
                break;
            case "IN":
                countryName = "India";
                break;
            case "JP":
                countryName = "Japan";
                break;
            case "KR":
                countryName = "Korea";
                break;
            case "NO":
                countryName = "Norway";
                break;
            case "PL":
                countryName = "Poland";
                break;
            case "SG":
                countryName = "Singapore";
                break;
            case "TR":
                countryName = "Turkey";
                break;
            case "CH":
                countryName = "Switzerland";
                break;
            case "FI":
                countryName = "Finland";
                break;
            case "NL":
                countryName = "Netherlands";
                break;
        }
        return countryName;
    }

}
