/*
 * Sends the store's install-referrer broadcast and checks that the value is stored as sent. It
 * then sends feedback from the settings tab to a local feedback server and checks that the
 * referrer appears in the device-info field.
 */
package com.go.flo.content.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.content.PrefsManager;
import com.go.flo.function.notification.ReminderRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.FeedbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Play Store's install referrer, kept and sent with the user's feedback. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    /**
     * The value stays percent-encoded, and both the stored text and the sent text must equal it
     * exactly.
     */
    private static final String REFERRER = "utm_source%3Dgoogle-play%26utm_medium%3Dorganic";

    private final FeedbackServer server = new FeedbackServer();

    /**
     * Clearing the property and stopping the server after each test keeps later tests from posting
     * to an address that is gone.
     */
    @After
    public void stopServer() {
        System.clearProperty("flo.feedback.base");
        server.stop();
    }

    @Test
    public void referrerIsKeptAndSentWithFeedback() throws Exception {
        // The server's base address, returned by start, is handed to the app through this system
        // property before any feedback is sent.
        System.setProperty("flo.feedback.base", server.start());
        ReminderRun.useWallClock();
        // The store's broadcast after the install.
        referrerBroadcast(REFERRER);
        assertEquals(REFERRER, storedReferrer());

        Activity main = ReminderRun.mainPage();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        // The fourth tab holds the feedback row.
        tabs.getChildAt(3).performClick();
        main.findViewById(R.id.setting_home_feedback_ll).performClick();
        Activity feedback = ScreenRun.next(main);
        ((EditText) feedback.findViewById(R.id.container_setting_feedback)).setText("The dates are off");
        // One second of main-looper time passes before the send button, the title bar's third
        // child, is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) feedback.findViewById(R.id.title_setting_feedback)).getChildAt(2).performClick();
        ReminderRun.waitFor("feedback sent", () -> !server.getFeedbacks().isEmpty());
        // The devinfo text is the failure message, and the referrer must open a line of its own.
        assertTrue(server.getFeedbacks().get(0).get("devinfo"),
                server.getFeedbacks().get(0).get("devinfo").contains("\nInstallReferrer=" + REFERRER));
    }

    static void referrerBroadcast(String referrer) {
        // setPackage limits delivery to this app's receivers, and with a null referrer the
        // broadcast goes out without the extra.
        Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER").setPackage("com.go.flo");
        if (referrer != null) {
            broadcast.putExtra("referrer", referrer);
        }
        App.getInstance().sendBroadcast(broadcast);
        ReminderRun.settle();
    }

    /** The referrer as a restart reads it: from the stored preferences, through a new PrefsManager. */
    static String storedReferrer() {
        return new PrefsManager(App.getInstance(), App.getInstance().getThreadManager().getHandler())
                .getMainPrefs().getString("k4", "");
    }
}
