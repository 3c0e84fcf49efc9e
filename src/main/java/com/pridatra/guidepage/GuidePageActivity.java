/*
 * A page inflated from guide_page whose root view finishes the activity when clicked; start opens
 * it from any context.
 */
package com.pridatra.guidepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pridatra.wifiguard.R;

/** Tells how to rate the app; a tap anywhere closes it. */
public class GuidePageActivity extends AppCompatActivity {

    /**
     * A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is set for
     * it; without the flag startActivity would throw.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GuidePageActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_page);
        findViewById(R.id.guide_page_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
