/*
 * Keeps a shown/hidden flag that each click flips, and reports the new state through an optional
 * listener.
 */
package com.pridatra.wifilist;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.pridatra.wifiguard.R;

/** The header's Wi-Fi icon: a click toggles shown and hidden. */
public class WiFiIconView extends AppCompatImageView {

    public interface OnShowStatusChangeListener {
        void onShow();

        void onHide();
    }

    private OnShowStatusChangeListener listener;
    /**
     * Starts as true, so the first click reports onHide.
     */
    private boolean shown = true;

    public WiFiIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.wifi_icon);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips even when no listener is set, so a listener added later starts
                // from the already toggled state.
                shown = !shown;
                if (listener != null) {
                    if (shown) {
                        listener.onShow();
                    } else {
                        listener.onHide();
                    }
                }
            }
        });
    }

    public void setOnShowStatusChangeListener(OnShowStatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps only the image and leaves the shown flag and the click toggle as they are.
     */
    public void showOffline() {
        setImageResource(R.drawable.wifi_icon_offline);
    }
}
