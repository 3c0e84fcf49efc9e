// Stand-in for the Facebook large ad's layout class (no ad network is rebuilt).
package com.pridatra.facebookad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FacebookLargeSizeAdLinearLayout extends LinearLayout {
    public FacebookLargeSizeAdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
