/*
 * A screen whose only code of its own supplies layout and title resource ids to
 * BaseFeedBackActivity, plus a start helper.
 */
package com.pridatra.wifiguard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.base.BaseFeedBackActivity;

public class AboutAndHelpActivity extends BaseFeedBackActivity {

    /**
     * A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is added
     * for it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutAndHelpActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_about_and_help;
    }

    @Override
    protected int getTitleResId() {
        return R.string.about_and_help;
    }
}
