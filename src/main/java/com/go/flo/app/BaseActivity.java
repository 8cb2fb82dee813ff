package com.go.flo.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.language.LanguageManager;
import com.go.flo.function.language.LocaleContextWrapper;
import com.go.flo.function.language.event.LanguageDownloadEvent;
import com.go.flo.function.language.event.LanguageSyncEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: typed view look-up and the text hook, run once the screen is built
 * and again whenever the app's language changes.
 */
public class BaseActivity extends AppCompatActivity {
    protected Typeface typeface;

    /**
     * A separate object, so a screen may still register itself on the bus.
     */
    private final EventSubscriber languageSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLanguageChanged(LanguageDownloadEvent event) {
            refreshTexts();
            onBaseEvent();
        }

        /**
         * The saved language is applied while the app loads; a screen built before that catches up.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLanguageLoaded(LanguageSyncEvent event) {
            refreshTexts();
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrapWithSavedLanguage(newBase));
    }

    /**
     * The texts of the language chosen in the app; they follow a change at once.
     */
    @Override
    public Resources getResources() {
        LanguageManager languageManager = App.getInstance().getLanguageManager();
        return languageManager != null ? languageManager.getLanguageResources() : super.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = App.getInstance().getFontManager().getRegularTypeface();
        App.getInstance().getEventBus().register(languageSubscriber);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        refreshTexts();
        onBaseEvent();
    }

    @Override
    protected void onDestroy() {
        App.getInstance().getEventBus().unregister(languageSubscriber);
        super.onDestroy();
    }

    /**
     * Sets the screen's texts; runs after onCreate and after each language change.
     */
    protected void refreshTexts() {
    }

    /**
     * Runs after onCreate and after each language change.
     */
    protected void onBaseEvent() {
    }
}
