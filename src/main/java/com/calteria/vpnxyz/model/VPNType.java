/*
 * Two int constants, ALLOW_APP = 1 and PROHIBIT_APP = 2.
 */
package com.calteria.vpnxyz.model;

public interface VPNType {
    int ALLOW_APP = 0x01;
    int PROHIBIT_APP = 0x02;
}
