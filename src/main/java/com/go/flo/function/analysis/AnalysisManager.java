package com.go.flo.function.analysis;

import android.app.Application;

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
}
