// Stand-in for the ad library's ad unit (no ad network is rebuilt): holds what it is given.
package com.pridatra.ad;

public class AdUnit {
    private final AdProvider provider;
    private final String type;
    private final String placementId;
    private int count = 1;

    public AdUnit(AdProvider provider, String type, String placementId) {
        this.provider = provider;
        this.type = type;
        this.placementId = placementId;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
