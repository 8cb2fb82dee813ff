/*
 * Tests language choice from the app's start against a LanguagePackServer that holds one French
 * pack. The server's base address goes into the system property flo.i18n.base, which is cleared
 * afterwards. The tests check the list marks, a German switch that survives a fresh
 * LanguageManager, a French download that fails while stopped and succeeds after restart, and the
 * tip shown under a French locale.
 */
package com.go.flo.function.language;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.content.PrefsManager;
import com.go.flo.function.settings.MeTabRun;
import com.go.flo.function.settings.SettingsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubserver.LanguagePackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The language jobs, each from the app's start: the screen, a built-in language, a pack, the tip. */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobsTest {
    /**
     * A new server is made before each test and stopped after it; the pack test also restarts it
     * partway through.
     */
    private LanguagePackServer server;

    @Before
    public void startServer() throws Exception {
        server = new LanguagePackServer();
        server.addPack("fr", "Français", LanguagePackServer.buildPack(
                Collections.singletonMap("language_settings_title", "Langue")));
        // start() returns the base address, and the pack test sets the property again after
        // restarting because the port changes.
        System.setProperty("flo.i18n.base", server.start());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("flo.i18n.base");
    }

    @Test
    public void screenListsBuiltInsAndServerPacksWithTheCurrentMarked() {
        LanguageRun run = new LanguageRun();
        run.meTab();
        Activity screen = run.languageScreen();
        // The French row appears only once the server list has arrived, so the marks are read
        // after it shows.
        LanguageRun.waitFor(() -> LanguageRun.row(screen, "Français") != null);

        // state gives the row's drawable id: the selected mark for the current language, 0 for an
        // unchosen built-in, and the download icon for a pack not yet fetched.
        assertEquals(R.drawable.icon_sidebar_selected, LanguageRun.state(screen, "English"));
        assertEquals(0, LanguageRun.state(screen, "Deutsch"));
        assertEquals(R.drawable.common_download, LanguageRun.state(screen, "Français"));
    }

    @Test
    public void builtInLanguageShowsAtOnceAndAfterRestart() {
        LanguageRun run = new LanguageRun();
        run.meTab();
        Activity screen = run.languageScreen();
        LanguageRun.choose(screen, "Deutsch");

        assertTrue(ScreenRun.texts(screen).contains("Sprache"));
        assertEquals(R.drawable.icon_sidebar_selected, LanguageRun.state(screen, "Deutsch"));
        Activity main = run.run.back(screen);
        assertTrue(ScreenRun.texts(main).containsAll(Arrays.asList("Sprache", "Einstellungen", "Ich")));

        // Restart: the saved language is read back from its file and applied by a new manager.
        PrefsManager prefs = new PrefsManager(App.getInstance(), App.getInstance().getThreadManager().getHandler());
        assertEquals("de_DE", new SettingsModel(App.getInstance(), prefs).getLanguage());
        LanguageManager fresh = new LanguageManager(App.getInstance());
        fresh.loadData();
        assertEquals("de_DE", fresh.getCurrentKeyCode());
        assertEquals("Sprache", fresh.getLanguageResources().getString(R.string.me_language));
        assertTrue(ScreenRun.texts(run.run.meTabAgain()).contains("Einstellungen"));
    }

    @Test
    public void packDownloadsAndApplies_aFailedDownloadCanBeTriedAgain() throws Exception {
        LanguageRun run = new LanguageRun();
        run.meTab();
        Activity screen = run.languageScreen();
        LanguageRun.waitFor(() -> LanguageRun.row(screen, "Français") != null);
        // Stopping the server after the list has arrived makes the French download fail while its
        // row stays listed.
        server.stop();
        LanguageRun.choose(screen, "Français");
        LanguageRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.permisson_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.common_download, LanguageRun.state(screen, "Français"));
        assertEquals("en_US", LanguageManager.getInstance().getCurrentKeyCode());

        // Tried again: back on line (a new port), the screen opened again fetches the list anew.
        System.setProperty("flo.i18n.base", server.start());
        // Reopening the screen fetches the list again, and the wait holds until French's download
        // address points at the restarted server.
        run.run.back(screen);
        Activity again = run.languageScreen();
        LanguageRun.waitFor(() -> LanguageManager.getInstance().getLanguageItem("fr_FR").getDownloadUrl()
                .startsWith(server.getBaseUrl()));
        LanguageRun.row(again, "Français").performClick();
        // Right after the click the row shows the spinner, before the download completes.
        assertEquals(LanguageRun.SPINNER, LanguageRun.state(again, "Français"));
        LanguageRun.waitFor(() -> "fr_FR".equals(LanguageManager.getInstance().getCurrentKeyCode()));
        assertTrue(ScreenRun.texts(again).contains("Langue"));
        assertEquals(R.drawable.icon_sidebar_selected, LanguageRun.state(again, "Français"));
        // The downloaded pack is kept as a file under the fr_FR key.
        assertTrue(LanguageFiles.hasLanguageResFile(App.getInstance(), "fr_FR"));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void tipOffersThePhonesLanguageAndAcceptingSwitches() {
        MeTabRun run = new MeTabRun();
        run.consent();
        MeTabRun.visitorSetUp();
        Activity main = run.launch();
        // Under the fr-rFR qualifier the tip comes up after launch with no click, so the test
        // waits for it.
        LanguageRun.waitFor(() -> LanguageRun.tip("Français") != null);

        Dialog tip = LanguageRun.tip("Français");
        assertNotNull(tip);
        assertEquals(main.getString(R.string.tip_language_support, main.getString(R.string.app_name), "Français"),
                ((TextView) tip.findViewById(R.id.common_dialog_content_tv)).getText().toString());
        // Accepting with the right button switches to fr_FR, after which the pack's title string
        // is read from the main activity.
        tip.findViewById(R.id.common_dialog_button_right).performClick();
        LanguageRun.waitFor(() -> "fr_FR".equals(LanguageManager.getInstance().getCurrentKeyCode()));
        assertFalse(tip.isShowing());
        assertEquals("Langue", main.getString(R.string.language_settings_title));
    }
}
