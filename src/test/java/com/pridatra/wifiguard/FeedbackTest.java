/*
 * Robolectric tests for the feedback screen, which is opened the way the main screen's rate guide
 * does it. They cover the question and suggestion type toggle, rejection of an empty message, and
 * the email intent. They also cover the HTTPS post, which is captured by a local FeedbackServer
 * writing what it receives to a temp file. A send that fails leaves its message in the
 * SettingsStore "feedback" queue, and the next successful send posts the whole queue and clears
 * it. open() stores the intent it used, so a test can start a second feedback screen later.
 */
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
import com.sun.net.httpserver.HttpServer;

import feedbackserver.FeedbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
    /**
     * Set by open() and reused to start a new feedback screen after a failed send.
     */
    private Intent feedbackIntent;

    // Job 1: a tap on the unselected type selects it and clears the other; a tap on the selected one clears it.
    @Test
    public void typeTapsSelectAndClear() throws Exception {
        Activity feedback = open();
        ImageView questionIcon = (ImageView) feedback.findViewById(R.id.iv_question);
        ImageView suggestionIcon = (ImageView) feedback.findViewById(R.id.iv_suggesition);
        // Traced sequence: question gives 1, suggestion gives 2, question gives 1, question again
        // gives 0, suggestion gives 2, suggestion again gives 0, question gives 1. This covers
        // switching, clearing and reselecting.
        int[] taps = {R.id.ll_question, R.id.ll_suggestion, R.id.ll_question, R.id.ll_question,
                R.id.ll_suggestion, R.id.ll_suggestion, R.id.ll_question};
        int[] typeAfterTap = {1, 2, 1, 0, 2, 0, 1};
        for (int i = 0; i < taps.length; i++) {
            feedback.findViewById(taps[i]).performClick();
            // feedbackType is a private field read by reflection: 0 means no type, 1 question, 2
            // suggestion.
            assertEquals(typeAfterTap[i], (int) ReflectionHelpers.getField(feedback, "feedbackType"));
            // Each icon must show radio_selected only when its own type is the current one, and
            // radio_normal otherwise.
            assertEquals(radio(typeAfterTap[i] == 1), shadowOf(questionIcon.getDrawable()).getCreatedFromResId());
            assertEquals(radio(typeAfterTap[i] == 2), shadowOf(suggestionIcon.getDrawable()).getCreatedFromResId());
        }
    }

    // Job 2: sending an empty message shows a toast and stays.
    @Test
    public void emptyMessageToastsAndStays() throws Exception {
        Activity feedback = open();
        send(feedback, "");
        assertEquals(feedback.getString(R.string.feedbackMessage), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // No intent is started, so neither the email app nor anything else is opened for an empty
        // message.
        assertNull(shadowOf(feedback).getNextStartedActivity());
    }

    // Job 3: a message closes the screen, opens the email and reaches the server over HTTPS.
    @Test
    public void sendMailsAndPosts() throws Exception {
        Activity feedback = open();
        File receivedFile = File.createTempFile("feedback", ".txt");
        // The server listens on port 443 and writes each request it receives to receivedFile. It
        // is stopped in finally so the port is free for the next test.
        HttpServer server = FeedbackServer.start(443, receivedFile);
        try {
            feedback.findViewById(R.id.ll_question).performClick();
            send(feedback, "Scan is slow");
            assertTrue(feedback.isFinishing());
            String line = received(receivedFile);
            // The expected body is an info= JSON array holding one entry of type 1 with the
            // message. It is followed by tab-separated udid, versionName and versionCode fields.
            assertTrue(line, line.matches("info=\\[\\{\"type\":1,\"message\":\"Scan is slow\".*\\}\\]\tudid="
                    + AppInfo.getUdid() + "\tversionName=" + PackageUtils.getVersionName()
                    + "\tversionCode=" + PackageUtils.getVersionCode()));
            Intent mail = shadowOf(feedback).getNextStartedActivity();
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
        Activity feedback = open();
        // The queue is seeded with an earlier unsent message, so the test can check that new
        // messages are appended to it.
        SettingsStore.getInstance().putString("feedback", "Earlier");
        File receivedFile = File.createTempFile("feedback", ".txt");
        HttpServer server = FeedbackServer.start(443, receivedFile);
        try {
            // no email app: sendEmail throws, so the catch runs
            shadowOf(feedback.getApplication()).checkActivities(true);
            send(feedback, "No mail app");
            assertQueue("Earlier\u001eNo mail app");
            assertEquals(0, receivedFile.length());
            shadowOf(feedback.getApplication()).checkActivities(false);
            Activity nextFeedback = AppStart.startActivity(feedbackIntent);
            nextFeedback.findViewById(R.id.ll_suggestion).performClick();
            send(nextFeedback, "Add dark mode");
            String line = received(receivedFile);
            // The two queued messages go out with type 0 because none was selected when they were
            // written, followed by the new suggestion with type 2, all in one array and in order.
            assertTrue(line, line.matches("info=\\[\\{\"type\":0,\"message\":\"Earlier\".*\\},"
                    + "\\{\"type\":0,\"message\":\"No mail app\".*\\},"
                    + "\\{\"type\":2,\"message\":\"Add dark mode\".*\\}\\]\t.*"));
            // An empty string also matches a missing key, because assertQueue reads with "" as the
            // default.
            assertQueue("");
        } finally {
            server.stop(0);
        }
    }

    // opens the feedback screen as the rate-us guide's step 3 "Yes" does
    private Activity open() throws Exception {
        AppStart.setWifi("HomeWiFi", "02:00:00:00:00:aa", "127.0.0.1");
        Activity main = AppStart.launchMain();
        // Step 1 "No" has to be clicked first; only then does step 3's "Yes" start the feedback
        // intent.
        main.findViewById(R.id.rate_us_guide_no_1).performClick();
        main.findViewById(R.id.rate_us_guide_yes_3).performClick();
        feedbackIntent = shadowOf(main).getNextStartedActivity();
        return AppStart.startActivity(feedbackIntent);
    }

    /**
     * The send control is found by its text, matching the localized send string, among the toolbar
     * children, and every match is clicked. If no child matches, nothing happens.
     */
    private static void send(Activity feedback, String message) {
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText(message);
        ViewGroup toolbar = (ViewGroup) feedback.findViewById(R.id.back_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(feedback.getString(R.string.send))) {
                child.performClick();
            }
        }
    }

    /**
     * The helper waits until the server has written something, then reads the file as UTF-8 and
     * trims the trailing line break.
     */
    private static String received(final File receivedFile) throws Exception {
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return receivedFile.length() > 0;
            }
        });
        return new String(Files.readAllBytes(receivedFile.toPath()), "UTF-8").trim();
    }

    private static void assertQueue(final String expected) throws Exception {
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(SettingsStore.getInstance().getString("feedback", ""));
            }
        });
        assertEquals(expected, SettingsStore.getInstance().getString("feedback", ""));
    }

    /**
     * Maps the expected selection state to the drawable resource the radio icon should have been
     * created from.
     */
    private static int radio(boolean selected) {
        return selected ? R.drawable.radio_selected : R.drawable.radio_normal;
    }
}
