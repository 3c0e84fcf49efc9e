// Stand-in for the ad library's native ad (no ad network is rebuilt).
package com.pridatra.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

public interface NativeAd {
    View getView(ViewGroup viewGroup);

    View getView(Context context);

    String getId();

    void bindAds(Collection<NativeAd> ads);

    default View createView(Context context) {
        return getView(context);
    }
}
