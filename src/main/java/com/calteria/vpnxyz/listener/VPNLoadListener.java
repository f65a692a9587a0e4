/*
 * Callback that receives loaded VPN profiles grouped in an insertion-ordered map from string keys
 * to profile lists.
 */
package com.calteria.vpnxyz.listener;

import com.calteria.vpnxyz.model.VPNProfile;

import java.util.LinkedHashMap;
import java.util.List;

public interface VPNLoadListener {
    void onVPNLoaded(LinkedHashMap<String, List<VPNProfile>> lhm);
}
