package com.go.flo.function.analysis;

import android.app.Application;

import com.go.flo.app.App;
import com.go.flo.business.config.ad.bean.AdConfig;
import com.go.flo.function.analysis.cycle.CycleModel;
import com.go.flo.function.analysis.cycle.PregnancyModel;
import com.go.flo.manager.BaseManager;

/**
 * Owns the cycle model (built from the current account's records and profile) and the pregnancy
 * model. Both are built on first use, on the main thread.
 */
public class AnalysisManager extends BaseManager {
    private CycleModel cycleModel;
    private PregnancyModel pregnancyModel;

    public AnalysisManager(Application application) {
        super(application);
    }

    public CycleModel getCycleModel() {
        if (cycleModel == null) {
            cycleModel = new CycleModel();
        }
        return cycleModel;
    }

    public PregnancyModel getPregnancyModel() {
        if (pregnancyModel == null) {
            pregnancyModel = new PregnancyModel();
        }
        return pregnancyModel;
    }

    /**
     * The sex analysis sits behind its lock dialog: the switch is on until the user rates five
     * stars there.
     */
    public boolean isUnlockSwitchOn() {
        return true;
    }

    public boolean hasUnlockedSex() {
        return App.getInstance().getPrefsManager().getMainPrefs().getBoolean("k42", false);
    }

    /**
     * Kept in the main prefs: the lock dialog's "Rate 5 stars" lifts the lock for good.
     */
    public void unlockSex() {
        App.getInstance().getPrefsManager().getMainPrefs().putBoolean2("k42", true);
    }

    /**
     * The ad config of the analysis screens.
     */
    public AdConfig getAdConfig() {
        return App.getInstance().getAbTestManager().getAdConfig();
    }
}
