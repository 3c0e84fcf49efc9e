// Stand-in for the ad-shuffle library's loader (no ad network is rebuilt).
package com.pridatra.adshuffle.core;

import android.app.Activity;

public class AdLoader {
    public AdLoader(Activity activity) {
    }
}
