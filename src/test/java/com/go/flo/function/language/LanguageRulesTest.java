package com.go.flo.function.language;

import android.app.Activity;
import android.app.Dialog;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.function.settings.MeTabRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.LanguagePackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under the language jobs: a pack's texts and their fallback, the tip's conditions. */
@RunWith(RobolectricTestRunner.class)
public class LanguageRulesTest {
    private LanguagePackServer server;

    @Before
    public void startServer() throws Exception {
        server = new LanguagePackServer();
        server.addPack("fr", "Français", LanguagePackServer.buildPack(
                Collections.singletonMap("language_settings_title", "Langue")));
        System.setProperty("flo.i18n.base", server.start());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("flo.i18n.base");
    }

    /** A pack serves its own texts only, stays after a restart, and gives way to a built-in. */
    @Test
    public void packTextsFallBackToEnglishSurviveARestartAndGiveWayToABuiltIn() {
        LanguageRun run = new LanguageRun();
        run.meTab();
        Activity screen = run.languageScreen();
        LanguageRun.waitFor(() -> LanguageRun.row(screen, "Français") != null);
        LanguageRun.choose(screen, "Français");
        LanguageRun.waitFor(() -> "fr_FR".equals(LanguageManager.getInstance().getCurrentKeyCode()));
        server.stop();

        LanguageManager fresh = new LanguageManager(App.getInstance());
        fresh.loadData();
        assertEquals("fr_FR", fresh.getCurrentKeyCode());
        assertEquals("Langue", fresh.getLanguageResources().getString(R.string.language_settings_title));
        assertEquals("Feedback", fresh.getLanguageResources().getString(R.string.me_feedback));

        LanguageRun.choose(screen, "English");
        assertTrue(ScreenRun.texts(screen).contains("Language"));
        assertEquals("Language", App.getInstance().getString(R.string.language_settings_title));
    }

    /** The phone in a built-in language: the first start is in it, and no tip is offered. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void phoneInABuiltInLanguageStartsInItWithoutATip() {
        LanguageRun run = new LanguageRun();
        Activity main = run.meTab();
        assertEquals("de_DE", LanguageManager.getInstance().getCurrentKeyCode());
        assertTrue(ScreenRun.texts(main).contains("Einstellungen"));
        assertNull(LanguageRun.tip("Deutsch"));
    }

    /** A declined tip leaves the language as it is and is not offered again at the next launch. */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void declinedTipKeepsTheLanguageAndIsNotOfferedAgain() {
        MeTabRun run = new MeTabRun();
        run.consent();
        MeTabRun.visitorSetUp();
        run.launch();
        LanguageRun.waitFor(() -> LanguageRun.tip("Français") != null);
        Dialog tip = LanguageRun.tip("Français");
        tip.findViewById(R.id.common_dialog_button_left).performClick();
        MeTabRun.idle(1);
        assertFalse(tip.isShowing());
        assertEquals("en_US", LanguageManager.getInstance().getCurrentKeyCode());

        run.meTabAgain();
        assertNull(LanguageRun.tip("Français"));
    }
}
