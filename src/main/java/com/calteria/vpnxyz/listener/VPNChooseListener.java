/*
 * Callback invoked with the VPN profile that was chosen.
 */
package com.calteria.vpnxyz.listener;

import com.calteria.vpnxyz.model.VPNProfile;

public interface VPNChooseListener {
    void onVPNChoose(VPNProfile vpnProfile);
}
