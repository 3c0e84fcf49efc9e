package com.pridatra.wifiguard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatra.utils.AppInfo;
import com.pridatra.utils.PackageUtils;
import com.pridatra.utils.SettingsStore;
import com.pridatra.wifiguard.activity.FeedbackActivity;
import com.sun.net.httpserver.HttpServer;

import feedbackserver.FeedbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private Activity main;
    private Intent feedbackIntent;

    // Job 0: step 3 "Yes" of the rate-us guide shown after the first scan opens the feedback screen.
    @Test
    public void guideStep3YesOpensFeedback() throws Exception {
        Activity a = open();
        assertTrue(a instanceof FeedbackActivity);
        assertEquals(View.GONE, main.findViewById(R.id.rate_us_guide_layout).getVisibility());
    }

    // Job 1: a tap selects a type and clears the other; a second tap clears it.
    @Test
    public void typeTapsSelectAndClear() throws Exception {
        Activity a = open();
        ImageView q = (ImageView) a.findViewById(R.id.iv_question);
        ImageView s = (ImageView) a.findViewById(R.id.iv_suggesition);
        String taps = "qssqsqq", shown = "Qn nS nn nn nS Qn nn";
        for (int i = 0; i < taps.length(); i++) {
            a.findViewById(taps.charAt(i) == 'q' ? R.id.ll_question : R.id.ll_suggestion).performClick();
            assertEquals(radio(shown.charAt(3 * i) == 'Q'), shadowOf(q.getDrawable()).getCreatedFromResId());
            assertEquals(radio(shown.charAt(3 * i + 1) == 'S'), shadowOf(s.getDrawable()).getCreatedFromResId());
        }
    }

    // Job 2: sending an empty message shows a toast and stays.
    @Test
    public void emptyMessageToastsAndStays() throws Exception {
        Activity a = open();
        send(a, "");
        assertEquals(a.getString(R.string.feedbackMessage), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Job 3: a message closes the screen, opens the email and reaches the server.
    @Test
    public void sendMailsAndPosts() throws Exception {
        Activity a = open();
        File f = File.createTempFile("feedback", ".txt");
        HttpServer server = FeedbackServer.start(80, f);
        try {
            a.findViewById(R.id.ll_question).performClick();
            send(a, "Scan is slow");
            assertTrue(a.isFinishing());
            String line = received(f);
            assertTrue(line, line.matches("info=\\[\\{\"type\":1,\"message\":\"Scan is slow\".*\\}\\]\tudid="
                    + AppInfo.getUdid() + "\tversionName=" + PackageUtils.getVersionName()
                    + "\tversionCode=" + PackageUtils.getVersionCode()));
            Intent mail = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:", mail.getDataString());
            assertArrayEquals(new String[]{"feedback@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            String text = mail.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith("Type:question\nUdId:" + AppInfo.getUdid() + "\nMessage:Scan is slow\n"));
            assertTrue(text, text.contains("\nVersionCode:" + PackageUtils.getVersionCode() + "\n"));
        } finally {
            server.stop(0);
        }
    }

    // Job 4: a failed send queues the message; the next send posts the queue and clears it.
    @Test
    public void failedSendQueuesAndNextSendPostsQueue() throws Exception {
        Activity a = open();
        SettingsStore.getInstance().putString("feedback", "Earlier");
        File f = File.createTempFile("feedback", ".txt");
        HttpServer server = FeedbackServer.start(80, f);
        try {
            // no email app: sendEmail throws, so the catch runs
            shadowOf(a.getApplication()).checkActivities(true);
            send(a, "No mail app");
            assertQueue("Earlier\u001eNo mail app");
            assertEquals(0, f.length());
            shadowOf(a.getApplication()).checkActivities(false);
            Activity b = AppStart.startActivity(feedbackIntent);
            b.findViewById(R.id.ll_suggestion).performClick();
            send(b, "Add dark mode");
            String line = received(f);
            assertTrue(line, line.matches("info=\\[\\{\"type\":0,\"message\":\"Earlier\".*\\},"
                    + "\\{\"type\":0,\"message\":\"No mail app\".*\\},"
                    + "\\{\"type\":2,\"message\":\"Add dark mode\".*\\}\\]\t.*"));
            assertQueue("");
        } finally {
            server.stop(0);
        }
    }

    private Activity open() throws Exception {
        AppStart.setWifi("HomeWiFi", "02:00:00:00:00:aa", "127.0.0.1");
        main = AppStart.launchMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rate_us_guide_layout).getVisibility());
        main.findViewById(R.id.rate_us_guide_no_1).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rate_us_guide_3).getVisibility());
        main.findViewById(R.id.rate_us_guide_yes_3).performClick();
        feedbackIntent = shadowOf(main).getNextStartedActivity();
        return AppStart.startActivity(feedbackIntent);
    }

    private static void send(Activity a, String msg) {
        ((EditText) a.findViewById(R.id.et_feedback)).setText(msg);
        ViewGroup bar = (ViewGroup) a.findViewById(R.id.back_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(a.getString(R.string.send))) {
                v.performClick();
            }
        }
    }

    private static String received(final File f) throws Exception {
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return f.length() > 0;
            }
        });
        return new String(Files.readAllBytes(f.toPath()), "UTF-8").trim();
    }

    private static void assertQueue(final String v) throws Exception {
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return v.equals(SettingsStore.getInstance().getString("feedback", ""));
            }
        });
        assertEquals(v, SettingsStore.getInstance().getString("feedback", ""));
    }

    private static int radio(boolean selected) {
        return selected ? R.drawable.radio_selected : R.drawable.radio_normal;
    }
}
