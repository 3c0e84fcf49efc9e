// Stand-in for the Facebook ad provider (no ad network is rebuilt): sets nothing up.
package com.pridatra.facebookad;

import android.content.Context;

import com.pridatra.ad.AdProvider;
import com.pridatra.ad.AdUnit;

import java.util.List;

public class FacebookAdProvider implements AdProvider {
    private List<AdUnit> adUnits;

    public FacebookAdProvider(Context context) {
    }

    public void init() {
    }

    public void setAdUnits(List<AdUnit> adUnits) {
        this.adUnits = adUnits;
    }
}
