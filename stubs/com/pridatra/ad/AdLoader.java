// Stand-in for the ad library's loader: serves no ads, every load answers an empty list.
package com.pridatra.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {
    private static final AdLoader INSTANCE = new AdLoader();

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context, List<AdProvider> providers) {
    }

    // Answers on the main thread: NewMainActivity's callback touches views.
    public void loadAds(String placementId, final AdLoadListener listener, int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdsLoaded(new ArrayList<NativeAd>());
            }
        });
    }
}
