/*
 * Like AboutAndHelpActivity, but it also writes the app version into about_version.
 */
package com.pridatra.wifiguard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pridatra.utils.PackageUtils;
import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.base.BaseFeedBackActivity;

public class AboutUsActivity extends BaseFeedBackActivity {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The version view is looked up after super.onCreate, so the layout from
        // getContentLayoutId must already be set by then; the name comes from PackageUtils and is
        // formatted through R.string.about_version.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, PackageUtils.getVersionName()));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected int getTitleResId() {
        return R.string.about_us;
    }
}
