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

    public static final String getDesKey(String packageName) {
        StringBuilder key = new StringBuilder();
        if (!TextUtils.isEmpty(packageName)) {
            key.append(packageName);
        }
        if (key.length() > 16) {
            key.delete(16, key.length());
        }
        while (key.length() < 16) {
            key.append("0");
        }
        return key.toString();
    }

    public static final List<AppInfo> queryAppList(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            List<AppInfo> appInfos = new ArrayList<>();
            for (PackageInfo pkgInfo : packages) {
                AppInfo ti = new AppInfo();
                ti.setSystem((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                ti.setPkgName(pkgInfo.packageName);
                ti.setAppName(pkgInfo.applicationInfo.loadLabel(pm));
                ti.setVaersionName(pkgInfo.versionName);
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

    public static final
    int getCountryRes(String city) {
        int city_res = R.drawable.us;
        switch (city) {
            case "US":
                city_res = R.drawable.us;
                break;
            case "GB":
                city_res = R.drawable.gb;
                break;
            case "DE":
                city_res = R.drawable.de;
                break;
            case "FR":
                city_res = R.drawable.fr;
                break;
            case "AU":
                city_res = R.drawable.au;
                break;
            case "CA":
                city_res = R.drawable.ca;
                break;
            case "BR":
                city_res = R.drawable.br;
                break;
            case "ES":
                city_res = R.drawable.es;
                break;
            case "IT":
                city_res = R.drawable.it;
                break;
            case "HK":
                city_res = R.drawable.hk;
                break;
            case "IL":
                city_res = R.drawable.il;
                break;
            case "IN":
                city_res = R.drawable.in;
                break;
            case "JP":
                city_res = R.drawable.jp;
                break;
            case "KR":
                city_res = R.drawable.kr;
                break;
            case "NO":
                city_res = R.drawable.no;
                break;
            case "PL":
                city_res = R.drawable.pl;
                break;
            case "SG":
                city_res = R.drawable.sg;
                break;
            case "TR":
                city_res = R.drawable.tr;
                break;
            case "CH":
                city_res = R.drawable.ch;
                break;
            case "FI":
                city_res = R.drawable.fi;
                break;
            case "NL":
                city_res = R.drawable.nl;
                break;
        }
        return city_res;
    }

    public static final String getCountryName(String city) {
        String city_name = "United States";
        switch (city) {
            case "US":
                city_name = "United States";
                break;
            case "GB":
                city_name = "United Kingdom";
                break;
            case "DE":
                city_name = "Germany";
                break;
            case "FR":
                city_name = "France";
                break;
            case "AU":
                city_name = "Australia";
                break;
            case "CA":
                city_name = "Canada";
                break;
            case "BR":
                city_name = "Brazil";
                break;
            case "ES":
                city_name = "Spain";
                break;
            case "IT":
                city_name = "Italy";
                break;
            case "HK":
                city_name = "Hong Kong";
                break;
            case "IL":
                city_name = "Israel";
                break;
            case "IN":
                city_name = "India";
                break;
            case "JP":
                city_name = "Japan";
                break;
            case "KR":
                city_name = "Korea";
                break;
            case "NO":
                city_name = "Norway";
                break;
            case "PL":
                city_name = "Poland";
                break;
            case "SG":
                city_name = "Singapore";
                break;
            case "TR":
                city_name = "Turkey";
                break;
            case "CH":
                city_name = "Switzerland";
                break;
            case "FI":
                city_name = "Finland";
                break;
            case "NL":
                city_name = "Netherlands";
                break;
        }
        return city_name;
    }

}
