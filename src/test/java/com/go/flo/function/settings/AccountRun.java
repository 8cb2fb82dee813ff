package com.go.flo.function.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.function.record.c.RecordQueryResult;
import com.go.flo.function.record.db.RecordCursorQuery;
import com.sun.net.httpserver.HttpExchange;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.AccountServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the account tests: signs in from the me tab's "log in" dialog (the sign-in
 * stand-ins read flo.signin.id) and waits for the server's answers.
 */
public final class AccountRun {
    private AccountRun() {
    }

    /**
     * On the me tab of the main page: taps "log in now", then the platform's row of the dialog, as
     * the account id; Google's sign-in screen (request 4405) hands its result back to the main page.
     */
    public static void signIn(Activity main, String platform, String id) {
        System.setProperty("flo.signin.id", id);
        System.setProperty("flo.signin.name", "Ann");
        ShadowToast.reset();
        main.findViewById(R.id.fragment_log_in_btn).performClick();
        MeTabRun.idle(1);
        for (TextView row : MeTabRun.find(MeTabRun.dialog().getWindow().getDecorView(), TextView.class)) {
            if (platform.contentEquals(row.getText())) {
                row.performClick();
            }
        }
        for (int i = 0; i < 200; i++) {
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            if (started != null && started.requestCode == 4405) {
                shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
            }
            step();
            // saveUser(id) makes the account the kept current one once the server has answered
            // (a failure or a cancel shows its toast)
            String toast = ShadowToast.getTextOfLatestToast();
            if (id.equals(App.getInstance().getPrefsManager().getLaunchPrefs().getString("k1", ""))
                    || main.getString(R.string.start_text_login_error).equals(toast)
                    || main.getString(R.string.start_btn_login_cancle).equals(toast)) {
                break;
            }
        }
        // Google's sign-in screens were answered above; nothing else was opened.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        awaitDatabase();
        MeTabRun.idle(1);
    }

    /** Waits until the database has done the work handed to it so far and its answer is back. */
    public static void awaitDatabase() {
        final boolean[] done = {false};
        App.getInstance().getDatabaseManager().getDatabase().query(
                new RecordCursorQuery("RecordDataTable", null, "0", null) {
                    @Override
                    protected void onResult(RecordQueryResult result) {
                        done[0] = true;
                    }
                });
        waitFor("the database", () -> done[0]);
    }

    /** Runs the app (main looper, its threads, the database, the HTTP answers) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 300; i++) {
                if (condition.call()) {
                    return;
                }
                step();
            }
            assertTrue("timed out: " + what, condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ScreenRun.settle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** After a test: no sign-in set, no server, and Facebook's session (kept by its SDK) ended. */
    public static void clear() {
        com.facebook.login.LoginManager.getInstance().logOut();
        System.clearProperty("flo.signin.id");
        System.clearProperty("flo.signin.name");
        System.clearProperty("flo.api.base");
    }

    /** An account server that answers every request of that method with 500. */
    public static AccountServer failing(final String method) {
        return new AccountServer() {
            @Override
            protected void handle(HttpExchange exchange) throws Exception {
                if (method.equals(exchange.getRequestMethod())) {
                    send(exchange, 500, "application/json; charset=utf-8", "{}");
                } else {
                    super.handle(exchange);
                }
            }
        };
    }
}
