/*
 * On each change event, builds an axis from the current value of target and three numeric
 * arguments and publishes it through output. kind picks integer arguments for a LinearAxis or
 * double arguments for RegularAxis.ofStep. Values are read when the event fires, so each rebuild
 * uses whatever the observables hold at that moment.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.skippy.ValueType;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractAxis;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SampleTypeListener implements ChangeListener
{
	final ValueType kind;

	final ValueWrapper target;

	final ObservableValue firstArg;

	final ObservableValue secondArg;

	final ObservableValue thirdArg;

	final ObservableValue output;
	
	SampleTypeListener
	(final ValueType kind, final ValueWrapper target, final ObservableValue firstArg, final ObservableValue secondArg, final ObservableValue thirdArg, final ObservableValue output)
	{
		this.kind = kind;
		this.target = target;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.thirdArg = thirdArg;
		this.output = output;
	}

	@Override
	public void stateChanged(final ChangeEvent dummy)
	{
		// For a kind other than _Int and _Double, axis stays null and null is still pushed to
		// output.
		AbstractAxis axis = null;

		switch(kind)
		{
			case _Int:
				// intValue truncates fractional inputs, so 2.7 becomes 2 for this axis.
				axis = new LinearAxis
				(
					(CurveProvider)       target.getValue(),
					((Number)             firstArg.getValue()).intValue(),
					((Number)             secondArg.getValue()).intValue(),
					((Number)             thirdArg.getValue()).intValue()
				);
				break;
				
			case _Double:	
				axis = RegularAxis.ofStep
				(
					(CurveProvider)       target.getValue(),
					((Number)             firstArg.getValue()).doubleValue(),
					((Number)             secondArg.getValue()).doubleValue(),
					((Number)             thirdArg.getValue()).doubleValue()
				);
				break;
		}

		// The event itself is never read; only the stored observables decide the result.
		output.setValueNotify(axis);
	}
}
