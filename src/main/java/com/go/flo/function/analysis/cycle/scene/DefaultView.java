/*
 * Instantiable view that adds nothing to SceneBase, so only its delegating accessors over the
 * model are available.
 */
package com.go.flo.function.analysis.cycle.scene;

import com.go.flo.function.analysis.cycle.CycleModel;

/**
 * describe 访问者 中间层：该层不做db查询，对外实现接口API，只做对model层数据重新组合加工，以供用
 * 户使用
 * 
 *
 */

public class DefaultView extends SceneBase {

	public DefaultView(CycleModel scene) {
		super(scene);
	}
	
}
