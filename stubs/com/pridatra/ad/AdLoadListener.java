// Stand-in for the ad library's load listener (no ad network is rebuilt).
package com.pridatra.ad;

import java.util.List;

public interface AdLoadListener {
    void onAdsLoaded(List<NativeAd> ads);

    void onError(String error);
}
