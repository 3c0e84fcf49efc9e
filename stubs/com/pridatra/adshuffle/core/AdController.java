// Stand-in for the ad-shuffle library's controller: shows nothing.
package com.pridatra.adshuffle.core;

public class AdController {
    public AdController(AdLoader loader) {
    }

    public void show() {
    }

    public boolean isShowing() {
        return false;
    }

    public void dismiss() {
    }
}
