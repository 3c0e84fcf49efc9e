/*
 * Sets up native ads and loads them for callers. loadAds registers one Facebook provider, with one
 * ad unit, on the shared AdLoader. loadAdsAsync later asks that loader, on a background thread,
 * for the ads of the callback's placement and returns them through the callback. Each non-empty
 * result is wrapped in AdWrapper, which restyles the call-to-action button of the Facebook
 * large-size layout. AdManager keeps no state of its own and is a lazily created singleton.
 */
package com.pridatra.wifiguard.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pridatra.ad.AdLoadListener;
import com.pridatra.ad.AdLoader;
import com.pridatra.ad.AdProvider;
import com.pridatra.ad.AdUnit;
import com.pridatra.ad.NativeAd;
import com.pridatra.facebookad.FacebookAdProvider;
import com.pridatra.facebookad.FacebookLargeSizeAdLinearLayout;
import com.pridatra.utils.ListUtils;
import com.pridatra.utils.ThreadUtils;
import com.pridatra.wifiguard.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdManager {

    private static AdManager instance;

    private AdManager() {

    }


    public void loadAds(Context context) {
        List<AdProvider> adProviders = new ArrayList<AdProvider>(2);
        adProviders.add(createFacebookAd(context));
        AdLoader.getInstance().init(context, adProviders);
    }



    private AdProvider createFacebookAd(Context context) {
        FacebookAdProvider adProvider = new FacebookAdProvider(context);
        adProvider.init();

        List<AdUnit> fbAds = new ArrayList<AdUnit>(2);
        AdUnit adUnit = createAdUnit(adProvider, "home_page", "YOUR_FB_PLACEMENT_ID");
        adUnit.setCount(3);
        fbAds.add(adUnit);

        adProvider.setAdUnits(fbAds);
        return adProvider;
    }

    private AdUnit createAdUnit(AdProvider adProvider, String type, String placementId) {
        return new AdUnit(adProvider, type, placementId);
    }

    /**
     * Synchronized so two threads calling at the same moment cannot create two instances.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Runs on whichever thread calls it; loadAdsAsync routes it through ThreadUtils.
     */
    private void loadNativeAds(final AdCallback adCallback) {
        if (adCallback != null) {
            AdLoader.getInstance().loadAds(adCallback.getPlacementId(), new AdLoadListener() {

                @Override
                public void onAdsLoaded(List<NativeAd> list) {
                    // An empty result is passed through unwrapped. Otherwise each ad is wrapped
                    // one for one, so callers get AdWrapper items in the same order.
                    if(ListUtils.isEmpty(list)){
                        adCallback.onLoaded(list);
                    }else {
                        List<AdWrapper> wrappers = new ArrayList<AdWrapper>();
                        for (NativeAd nativeAd : list) {
                            wrappers.add(new AdWrapper(nativeAd));
                        }
                        adCallback.onLoaded(wrappers);
                    }

                }

                @Override
                public void onError(String error) {
                    adCallback.onError(error);
                }
            }, adCallback.getAdCount());
        }
    }

    public void loadAdsAsync(final AdCallback adCallback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (adCallback != null) {
                    loadNativeAds(adCallback);
                }
            }
        });
    }

    /**
     * Supplies the placement and the number of ads to request, and receives either the loaded list
     * or the loader's error message.
     */
    public static interface AdCallback {

        String getPlacementId();

        void onLoaded(List<? extends NativeAd> nativeAds);

        void onError(String errorMsg);

        int getAdCount();
    }

    /**
     * Delegates every call to the wrapped ad and changes only the views of Facebook large-size
     * layouts.
     */
    public static class AdWrapper implements NativeAd {

        public NativeAd ad;

        public AdWrapper (NativeAd nativeAd){
            ad = nativeAd;
        }


        @Override
        public View getView(ViewGroup viewGroup) {
            View view = ad.getView(viewGroup);
            // Only the large Facebook layout gets the blue action-button background; any other
            // view comes back untouched.
            if (view != null && view instanceof FacebookLargeSizeAdLinearLayout) {
                View fbActionView = view.findViewById(R.id.fb_large_ad_action);
                if (fbActionView != null) {
                    fbActionView.setBackgroundResource(R.drawable.btn_blue_bg);
                }
            }
            return view;

        }

        @Override
        public View getView(Context context) {
            View view = ad.getView(context);
            if (view != null && view instanceof FacebookLargeSizeAdLinearLayout) {
                View fbActionView = view.findViewById(R.id.fb_large_ad_action);
                if (fbActionView != null) {
                    fbActionView.setBackgroundResource(R.drawable.btn_blue_bg);
                }
                // Unlike the ViewGroup overload, this one also sets the background colour of the
                // whole view.
                view.setBackgroundResource(R.color.fb_default_background);
            }
            return view;
        }

        @Override
        public String getId() {
            return ad.getId();
        }


        @Override
        public void bindAds(Collection<NativeAd> collection) {
            ad.bindAds(collection);
        }
    }
}
