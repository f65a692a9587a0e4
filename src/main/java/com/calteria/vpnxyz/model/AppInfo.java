/*
 * Serializable holder for one app's details: display name, icon, package name, installer package
 * and name, install time, version name and a system flag. It is filled and read only through plain
 * getters and setters, which do no validation or conversion.
 */
package com.calteria.vpnxyz.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable {
    CharSequence appName;
    Drawable icon;
    String pkgName;
    String installPkg;
    CharSequence installName;
    /**
     * Stays 0 until setInstallTime is called; the unit is whatever callers supply.
     */
    long     installTime;
    String versionName;
    /**
     * The getter for this flag is isSystem() and the setter is setSystem().
     */
    boolean isSystem;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public CharSequence getAppName() {
        return appName;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public void setInstallName(CharSequence installName) {
        this.installName = installName;
    }

    public CharSequence getInstallName() {
        return installName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getInstallPkg() {
        return installPkg;
    }

    public void setInstallPkg(String installPkg) {
        this.installPkg = installPkg;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        this.isSystem = system;
    }
}
