package com.go.flo.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the app's screens: typed view look-up and the text hook, run once the screen is built.
 */
public class BaseActivity extends AppCompatActivity {
    protected Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = App.getInstance().getFontManager().getRegularTypeface();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        refreshTexts();
    }

    /**
     * Sets the screen's texts; runs after onCreate.
     */
    protected void refreshTexts() {
    }

    protected void onBaseEvent() {
    }
}
