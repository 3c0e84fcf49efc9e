// Stand-in for the ad library's provider type (no ad network is rebuilt).
package com.pridatra.ad;

public interface AdProvider {
}
