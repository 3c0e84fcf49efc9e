/*
 * A ProgressBar that adds nothing but the two-argument constructor that XML inflation calls.
 */
package com.pridatra.wifiguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressView2 extends ProgressBar {

    public MyProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
