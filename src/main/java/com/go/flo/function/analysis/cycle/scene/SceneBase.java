/*
 * Base for the views: holds the cycle model and caches its record list and cycle beans at
 * construction, and every other method delegates straight to the model. Subclasses override
 * getCycleOn, getDayOfCycle, getCurrentCycle, getCycles or getCycleDuration to change what those
 * delegations return.
 */
package com.go.flo.function.analysis.cycle.scene;

import com.go.flo.function.analysis.cycle.CycleBean;
import com.go.flo.function.analysis.cycle.CycleModel;
import com.go.flo.function.analysis.cycle.StateBean;
import com.go.flo.function.record.c.RecordBean;

import java.util.Date;
import java.util.List;

/**
 * describe 访问者 中间层：该层不做db查询，对外只实现接口API
 *
 */

public abstract class SceneBase {

	protected CycleModel scene;

	protected List<RecordBean> records;
	protected List<CycleBean> cycles;	

	public SceneBase(CycleModel scene) {
		// The scene must not be null. The records and cycles fields are assigned only here, and
		// reset() reloads the model without reassigning them.
		this.scene = scene;
		this.records = this.scene.getRecordList();
		this.cycles = this.scene.getCycleBeans();
	}

	public int getDayOfCycle(Date date) {

		// Reads the model's day state directly; CycleLookup overrides this to use the cycle
		// resolved by its own getCycleOn.
		return scene.getDayState(date);
	}

	public int getDayIndexIn(Date date, CycleBean bean) {
		return scene.computeDayState(date, bean);
	}

	public boolean needsPrediction() {

		return scene.needsPrediction();
	}

	public RecordBean getRecordOn(Date date) {

		return scene.getRecord(date);
	}

	public int getCycleDuration() {

		return scene.getCycleLength();
	}

	public boolean isLastCycleLate(Date date) {

		return scene.isLastCycleLate(date);
	}

	// find next after bean
	public CycleBean getNextCycle(CycleBean bean) {

		return scene.getNextBean(bean);
	}

	public List<StateBean> getSpans(CycleBean bean) {

		return scene.buildStateBeans(bean);
	}

	public CycleBean getCycleOn(Date date) {

		return scene.findBeanForDate(date);
	}

	public CycleBean getCurrentCycle() {

		return scene.getCurrentBean();
	}

	public List<CycleBean> getCycles() {

		// Returns the cached list reference, so changes made through it reach every holder of that
		// list.
		return this.cycles;
	}

	public int getPeriodLength() {

		return scene.getPeriodLength();
	}

	public CycleBean getUpcomingCycle() {

		return scene.getUpcomingBean();
	}

	public boolean isFallback() {

		return scene.isFallback();
	}

	public boolean isLastCycleLateToday() {

		return scene.isLastCycleLateToday();
	}

	public Date getToday() {
		
		return scene.getToday();
	}

	public void reset() {
		scene.reload();
	}

}
