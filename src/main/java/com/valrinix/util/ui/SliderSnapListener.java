/*
 * Snaps a step value, trims the range ceiling to match it, and publishes the result. The step is
 * forced to at least 1. For an axis whose domain matches the selected key and whose step2 is
 * nonzero, the step is rounded down to a multiple of step2. The ceiling is cut so that floor to
 * ceiling covers whole steps, both models are updated, and a LinearAxis of floor, ceiling and step
 * goes to rangeSink.
 */
package com.valrinix.util.ui;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderSnapListener
	implements ChangeListener
{
	final ObservableValue valueModel; 
	final ValueWrapper samples;
	final ObservableValue sampleKey;
	final ObservableValue maxModel; 
	final ObservableValue minModel;
	final ObservableValue rangeSink;

	SliderSnapListener(
		ObservableValue valueModel, 
		ValueWrapper samples, 
		ObservableValue sampleKey,
		ObservableValue maxModel, 
		ObservableValue minModel, 
		ObservableValue rangeSink)
	{
		super();
		this.valueModel = valueModel;
		this.samples = samples;
		this.sampleKey = sampleKey;
		this.maxModel = maxModel;
		this.minModel = minModel;
		this.rangeSink = rangeSink;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(final ChangeEvent evt)
	{
		boolean debug = PanelFactory.toggled;
		Integer oValue = (Integer) valueModel.getValue();
		// Zero or negative readings become 1, so when no axis matches the published step is still
		// at least 1.
		Integer value = Math.max(1, oValue);

		@SuppressWarnings("unchecked")
		List<LinearAxis> axes = (List<LinearAxis>) samples.getValue();
		CurveProvider domainType = (CurveProvider) sampleKey.getValue();
		if (axes != null)
		{
			for (LinearAxis range : axes)
			{
				if (range.getDomain().equals(domainType))
				{
					// A zero step2 would divide by zero, so such axes leave the value alone.
					// Otherwise a reading of 17 with step2 5 gives 15, and a reading of 3 gives 5,
					// never less than one step2.
					if (range.getStep2() != 0)
					{
						value = Math.max(range.getStep2(), oValue.intValue()
							/ range.getStep2() * range.getStep2());
					}
				}
				if (debug)
				{
					break;
				}
			}
		}

		Integer oldCeiling = (Integer) maxModel.getValue();
		Integer ceiling = Math.max(1, oldCeiling);

		Integer floor = (Integer) minModel.getValue();
		// The ceiling is cut to the last whole multiple of the read step above floor: floor 0,
		// ceiling 100 and a reading of 15 give 90. A zero reading keeps the old ceiling, raised to
		// at least 1.
		if (oValue.intValue() != 0)
		{	
			ceiling = floor + (oldCeiling - floor)/oValue.intValue() * oValue.intValue();  
		}
		
		maxModel.setValueNotify(ceiling);
		valueModel.setValueNotify(value);

		LinearAxis range = new LinearAxis(
			domainType, floor.intValue(), ceiling.intValue(), value.intValue());
		rangeSink.setValueNotify(range);
	}
}
