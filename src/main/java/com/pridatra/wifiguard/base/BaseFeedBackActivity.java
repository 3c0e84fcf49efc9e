/*
 * Builds a shared screen frame for subclasses: a fixed layout with a toolbar and a content area,
 * into which each subclass inflates its own layout. Subclasses supply the content layout and the
 * title resource. They may also add a right-aligned toolbar view and override the back behaviour,
 * which by default closes the activity.
 */
package com.pridatra.wifiguard.base;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pridatra.wifilist.resources.ResourceStrings;
import com.pridatra.wifiguard.R;

public abstract class BaseFeedBackActivity extends BaseActivity {

    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;

    private FrameLayout contentLayout;


    /**
     * Layout inflated into the content frame; it must be a valid layout id or inflation fails.
     */
    protected abstract int getContentLayoutId();

    /**
     * Zero means no title, and the toolbar then shows an empty string.
     */
    protected abstract int getTitleResId();

    protected View getToolbarView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.base_back_activity_coordinator_layout);
        toolbar = (Toolbar) findViewById(R.id.back_toolbar);

        //setTitle
        if (getTitleResId() != 0) {
            toolbar.setTitle(ResourceStrings.getString(getTitleResId()));
        } else {
            toolbar.setTitle("");
        }
        // The toolbar becomes the support action bar here, so getSupportActionBar below returns
        // it.
        setSupportActionBar(toolbar);

        View toolbarView = getToolbarView();
        if (toolbarView != null) {
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Gravity.RIGHT);
            toolbar.addView(toolbarView, params);
        }

        contentLayout = (FrameLayout) findViewById(R.id.base_back_content);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Passing the frame as root attaches the subclass layout to it directly.
        layoutInflater.inflate(getContentLayoutId(), contentLayout);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });

        // Raised last so the shadow draws above the content just inflated into the frame.
        findViewById(R.id.title_shadow).bringToFront();
    }

    public void onBackClick() {
        finish();
    }

}
