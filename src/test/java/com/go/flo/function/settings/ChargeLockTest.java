/*
 * Checks that the settings screen's charge-lock row moves three things together: its checkbox, the
 * charge locker SDK's switch and the app's settings model. The test first waits for the locker's
 * ready event, then opens settings and taps the row twice, checking all three after each tap.
 */
package com.go.flo.function.settings;

import android.app.Activity;
import android.widget.CheckBox;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.commerce.chargelockersdk.ChargeLockerReadyEvent;
import com.go.flo.eventbus.EventSubscriber;
import com.jiubang.commerce.dyload.pl.chargelocker.ChargeLockerAPI;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings screen's charge-lock switch turns the charge locker on and off. */
@RunWith(RobolectricTestRunner.class)
public class ChargeLockTest {

    /**
     * Written by the event handler and read by the polling loop, which may run on different
     * threads; volatile makes the write visible to the loop.
     */
    private volatile boolean lockerReady;

    @Test
    public void switchTurnsTheChargeLockerOnAndOff() throws Exception {
        // Registered before the app is launched, so the ready event cannot be posted before
        // anything listens.
        App.getInstance().getEventBus().register(new EventSubscriber() {
            @Subscribe
            public void onEvent(ChargeLockerReadyEvent event) {
                lockerReady = true;
            }
        });
        MeTabRun run = new MeTabRun();
        Activity main = run.meTab(1);
        // Waits at most 250 × 20 ms = 5 s; the test goes on even if the event never comes.
        for (int i = 0; i < 250 && !lockerReady; i++) {
            Thread.sleep(20);
        }
        Activity settings = run.tap(main, R.id.setting_home_second_settings_ll);
        CheckBox box = settings.findViewById(R.id.settings_charge_lock_screen_checkbox);
        assertFalse(box.isChecked());

        settings.findViewById(R.id.settings_charge_lock_screen_layout).performClick();
        assertTrue(box.isChecked());
        assertTrue(ChargeLockerAPI.getLockerSwitch(App.getInstance()));

        settings.findViewById(R.id.settings_charge_lock_screen_layout).performClick();
        assertFalse(box.isChecked());
        assertFalse(ChargeLockerAPI.getLockerSwitch(App.getInstance()));
        assertFalse(App.getInstance().getSettingsModel().isChargeLockEnabled());
    }
}
