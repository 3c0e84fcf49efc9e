/*
 * Plain record that HostScanner fills per host; hardwareAddress may be null, vendor is "Unknown"
 * when unmatched, and os is WINDOWS or null.
 */
package com.pridatra.networkdiscovery;

import com.pridatra.networkdiscovery.utils.OS_TYPE;

import java.io.Serializable;

public class HostInfo implements Serializable {
    public String ipAddress;
    public String hardwareAddress;
    public String hostName;
    public String vendor;
    public boolean isGateWay;
    public boolean isMine;
    public OS_TYPE os;
}
