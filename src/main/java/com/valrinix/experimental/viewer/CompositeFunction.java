/*
 * A surface over primary and secondary coordinates that returns the first non-NaN value from a
 * list of surfaces, taken in list order. Its range comes from the first function, so the list must
 * be non-empty and its first element must be a Surface.
 */
package com.valrinix.experimental.viewer;

import java.util.List;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.AbstractBiFunction;
import com.valrinix.experimental.interpolation.Surface;

class CompositeFunction extends AbstractBiFunction {
	private final List functions;
	final AbstractVolumeLayer owner;

	public CompositeFunction(AbstractVolumeLayer owner, List functions2) {
		super(ModelHolder.primary, ModelHolder.secondary, ((Surface) functions2.get(0)).getRange());
		this.owner = owner;
		this.functions = functions2;
	}

	@Override
	public double valueAt(double primary, double secondary) {

		// When loopGuard is non-zero, only the first function is consulted, and a NaN there ends
		// the search.
		boolean nav = AbstractVolumeLayer.loopGuard != 0;

		for (Surface f : (List<Surface>) functions) {
			double value = f.valueAt(primary, secondary);

			if(!Double.isNaN(value))
				return value;

			if(nav)
				break;
		}

		// Reached when every consulted function gives NaN, or when the loop is cut short after the
		// first.
		return Double.NaN;
	}
}
