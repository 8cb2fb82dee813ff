package com.go.flo.function.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.content.PrefStore;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.home.page.RealMainActivity;
import com.go.flo.function.settings.CyceSettingActivity;
import com.go.flo.function.start.fragment.DueDayChooseFragment;
import com.go.flo.function.start.fragment.ModeChooseFragment;
import com.go.flo.function.start.fragment.PredictingFragment;
import com.go.flo.function.start.fragment.SceneFragment;
import com.go.flo.function.start.fragment.StartFragment;
import com.go.flo.function.start.fragment.TipFragment;
import com.go.flo.function.storage.UserProfile;
import com.tortetix.liveaccountsdk.AccountSdk;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First run: hosts the start fragments and moves between them on StepEvent.
 * 1 sign-in page, 2 greeting, 3 mode choice, 4 due date (pregnant), 6 cycle settings then the
 * main page (tracking the cycle or trying to conceive), 7 loader while the main page opens.
 */
public class StartActivity extends BaseActivity {

    /**
     * Read and cleared by StartFragment: when set, its entrance animation does not run. Set when
     * the activity is rebuilt from saved state, so the restored page does not play it again.
     */
    public boolean skipAnim;

    private final EventSubscriber eventSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(StepEvent event) {
            onStep(event.step);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getEventBus().register(eventSubscriber);
        if (savedInstanceState == null) {
            showPage(new SceneFragment());
        } else {
            // The fragment manager restores the current page itself.
            skipAnim = true;
        }
    }

    private void onStep(int step) {
        switch (step) {
            case 1:
                showPage(new StartFragment());
                break;
            case 2:
                showPage(new TipFragment());
                break;
            case 3:
                showPage(new ModeChooseFragment());
                break;
            case 4:
                showPage(new DueDayChooseFragment());
                break;
            case 6:
                openCycleSettings();
                break;
            case 7:
                // The due-date page is only hidden: its view opens the main page 2.5 s later.
                getSupportFragmentManager().beginTransaction()
                        .hide(getSupportFragmentManager().findFragmentById(android.R.id.content))
                        .add(android.R.id.content, new PredictingFragment())
                        .commitNowAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Committed at once, so a page shown on a step already receives the events posted right
     * after it (PredictDueFragment posts DueDateEvent just after step 4).
     */
    private void showPage(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * Tracking the cycle or trying to conceive: the set-up ends here. The main page is opened
     * under the cycle settings, whose first use asks for the period and cycle lengths, so going
     * back from them lands on the main page.
     */
    private void openCycleSettings() {
        UserProfile profile = App.getInstance().getUserManager().getUserProfile();
        profile.setLoggedIn(true);
        App.getInstance().getUserManager().saveUser(profile.getAccountId());
        recordRegisterTime();
        startActivities(new Intent[]{
                new Intent(this, RealMainActivity.class),
                new Intent(this, CyceSettingActivity.class)});
        finish();
    }

    /**
     * Keeps the first registration time ("k28"), as the due-date page does.
     */
    private void recordRegisterTime() {
        PrefStore prefs = App.getInstance().getPrefsManager().getMainPrefs();
        if (prefs.getLong("k28", 0L) == 0) {
            prefs.putLong2("k28", System.currentTimeMillis());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in results go to the account SDK, as on the main page.
        AccountSdk.handleFacebookResult(requestCode, resultCode, data);
        AccountSdk.handleMobileResult(requestCode, resultCode, data);
        AccountSdk.handleInstagramResult(requestCode, resultCode, data);
        AccountSdk.handleGoogleResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().getEventBus().unregister(eventSubscriber);
    }
}
