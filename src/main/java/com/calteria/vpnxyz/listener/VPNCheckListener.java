/*
 * Callback that receives the outcome of a VPN status check, with true meaning connected.
 */
package com.calteria.vpnxyz.listener;

public interface VPNCheckListener {
    void onVPNStatusChecked(boolean isConnected);
}
