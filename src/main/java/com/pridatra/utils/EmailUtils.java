/*
 * Opens a mail app's compose screen with the recipients, subject and body filled in. The mailto:
 * data with ACTION_SENDTO restricts the handlers to email apps, and a context that is not an
 * Activity gets FLAG_ACTIVITY_NEW_TASK.
 */
package com.pridatra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class EmailUtils {
    public static void sendEmail(Context context, String[] addresses, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
