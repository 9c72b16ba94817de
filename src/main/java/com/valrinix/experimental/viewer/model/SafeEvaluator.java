/*
 * Triangulates a list and wraps the result in Option.some. An interruption passes through
 * unchanged. Any other failure is reported, sets the owner's hidden flag true and its active flag
 * false, and gives Option.none.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.Triangulator;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.WrappedInterruptedException;

import fj.F;
import fj.data.Option;

import java.util.List;

 class SafeEvaluator implements F<List, Option> {
	final ViewerModel2 owner;
	
	SafeEvaluator(ViewerModel2 aModel2) {
		owner = aModel2;
	}
	
	public Option f(List list) {
		Option option;
		option = null;
		try {
			option = Option.some(Triangulator.triangulate(list));
		} catch (WrappedInterruptedException interruptedexception) {
			// Caught ahead of Throwable so that cancellation reaches the caller instead of being
			// reported and turned into none.
			throw interruptedexception;
		} catch (Throwable e) {
			ExceptionHandler.handleError(e);
			ViewerModel2.hiddenFlagOf(owner).setValueNotify(Boolean.valueOf(true));
			owner.activeFlag.setValueNotify(Boolean.valueOf(false));
			option = Option.none();
		} 
		return option;
	}
	
}
