/*
 * Function object mapping a HorizonProcessor to the operation returned by its getType. Any input
 * to f must be a HorizonProcessor.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonOperation;
import com.valrinix.experimental.viewer.model.horizon.HorizonProcessor;

import fj.F;

final class HorizonSurfaceFunction implements F
{
	public HorizonOperation toOperation(HorizonProcessor processor)
	{
		return processor.getType();
	}
	@Override
	public Object f(Object a)
	{
		return toOperation(((HorizonProcessor) a));
	}
}
