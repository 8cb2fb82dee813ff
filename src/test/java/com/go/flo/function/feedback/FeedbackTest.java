/*
 * Runs feedback from the me tab of the main page to a stub server whose address the app reads from
 * the flo.feedback.base system property. Each test opens the feedback screen through MainPageRun,
 * types text and mail, taps send and waits for a toast. The forms the server captured are then
 * checked. The main page is kept in a field so a test can reopen the screen from it.
 */
package com.go.flo.function.feedback;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.EditText;

import com.go.flo.R;
import com.go.flo.ScreenRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.FeedbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback sent from the me tab to the feedback server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private FeedbackServer server;
    private Activity main;

    /**
     * A new server per test, so every test starts with no feedback captured.
     */
    @Before
    public void startServer() throws Exception {
        server = new FeedbackServer();
        System.setProperty("flo.feedback.base", server.start());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so no later test points the app at a
        // stopped server.
        System.clearProperty("flo.feedback.base");
        server.stop();
    }

    @Test
    public void feedbackFromTheMeTabReachesTheServer() throws Exception {
        Activity feedback = openFeedback();
        type(feedback, "The dates are off", "me@example.com");
        submitAndWait(feedback);

        List<Map<String, String>> sent = server.getFeedbacks();
        assertEquals(1, sent.size());
        assertEquals("The dates are off", sent.get(0).get("detail"));
        assertEquals("me@example.com", sent.get(0).get("contact"));
        // The fixed fields the app adds to each form are compared as the server received them.
        assertEquals("133", sent.get(0).get("pid"));
        assertEquals("4", sent.get(0).get("type"));
        assertEquals("30", sent.get(0).get("versioncode"));
        assertEquals("1.1.9", sent.get(0).get("versionname"));
        assertEquals(feedback.getString(R.string.sendok_setting_feedback), ShadowToast.getTextOfLatestToast());
        // A sent feedback shows the success toast and closes the screen.
        assertTrue(feedback.isFinishing());
    }

    /** The code's refusals: an empty text is not sent; without a network the app says so, and a later try goes. */
    @Test
    public void emptyTextIsRefusedAndWithoutNetworkALaterTryIsSent() throws Exception {
        Activity feedback = openFeedback();
        // Whitespace-only text counts as empty: the refusal toast shows and nothing is sent.
        type(feedback, "   ", "me@example.com");
        submitAndWait(feedback);
        assertEquals(feedback.getString(R.string.no_contain_setting_feedback), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The active network is kept so it can be put back; null stands for no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(feedback, "Reminders come late", "me@example.com");
        submitAndWait(feedback);
        assertEquals(feedback.getString(R.string.common_no_network_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertTrue(server.getFeedbacks().isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The typed text is still in the field, so sending again without retyping posts it.
        submitAndWait(feedback);
        assertEquals(feedback.getString(R.string.sendok_setting_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals("Reminders come late", server.getFeedbacks().get(0).get("detail"));
        assertTrue(feedback.isFinishing());
    }

    /** Not installed by the Play Store: the screen asks once whether the user was tricked, and sends the answer. */
    @Test
    public void sideLoadedInstallIsAskedOnceAndTheAnswerIsSent() throws Exception {
        Activity feedback = openFeedback();
        assertTrue(feedback.findViewById(R.id.ll_forced_install_tips).isShown());
        feedback.findViewById(R.id.tv_tricked_tips_yes).performClick();
        // An empty mail is still accepted, and the yes answer is sent appended to devinfo.
        type(feedback, "It came with another app", "");
        submitAndWait(feedback);
        assertTrue(server.getFeedbacks().get(0).get("devinfo").endsWith("\nTricked=true"));

        main.findViewById(R.id.setting_home_feedback_ll).performClick();
        Activity again = ScreenRun.next(main);
        // Reopened from the kept main page, the question is not shown again.
        assertFalse(again.findViewById(R.id.ll_forced_install_tips).isShown());
    }

    private Activity openFeedback() {
        main = MainPageRun.openMainPage();
        MainPageRun.tapTab(main, R.string.navi_menu_me);
        main.findViewById(R.id.setting_home_feedback_ll).performClick();
        Activity feedback = ScreenRun.next(main);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        return feedback;
    }

    private static void type(Activity feedback, String text, String mail) {
        ((EditText) feedback.findViewById(R.id.container_setting_feedback)).setText(text);
        ((EditText) feedback.findViewById(R.id.mail_setting_feedback)).setText(mail);
    }

    /** Taps the title's send button, then waits for the answer to reach the screen. */
    private void submitAndWait(Activity feedback) throws InterruptedException {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Earlier toasts are cleared so the wait ends only on this send's toast.
        ShadowToast.reset();
        ViewGroup title = feedback.findViewById(R.id.title_setting_feedback);
        // Child 2 of the title bar is the send button.
        title.getChildAt(2).performClick();
        // The wait is in real time, up to 100 × 50 ms = 5 s, since the server answers on other
        // threads; settle runs what they post to the main looper. With no toast the loop just ends
        // and the asserts fail.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ScreenRun.settle();
        }
    }
}
