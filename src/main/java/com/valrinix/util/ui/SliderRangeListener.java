/*
 * Keeps a lower and an upper integer model consistent and publishes the range they form. On each
 * change it clamps the lower value and adjusts it through the LinearAxis whose domain matches the
 * selected sample key. It then raises the upper value if the adjusted lower now exceeds it. Both
 * values are written back, and a new LinearAxis built with the current step goes to rangeSink.
 */
package com.valrinix.util.ui;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderRangeListener
	implements ChangeListener
{
	final ObservableValue lowerModel;
	final ObservableValue upperModel;
	final ValueWrapper samples;
	final ObservableValue sampleKey;
	final ObservableValue stepModel;
	final ObservableValue rangeSink;
	
	SliderRangeListener(
		ObservableValue lowerModel,
		ObservableValue upperModel,
		ValueWrapper samples, 
		ObservableValue sampleKey,
		ObservableValue stepModel, 
		ObservableValue rangeSink)
	{
		super();
		this.lowerModel = lowerModel;
		this.upperModel = upperModel;
		this.samples = samples;
		this.sampleKey = sampleKey;
		this.stepModel = stepModel;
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
		Integer min = (Integer) lowerModel.getValue();
		Integer max = (Integer) upperModel.getValue();
		
		// Example: lower 7 and upper 5 gives lower 5, so the lower value never starts above the
		// upper one.
		if (min.intValue() > max.intValue())
		{
			min = max;
		}
		
		@SuppressWarnings("unchecked")
		List<LinearAxis> axes = (List<LinearAxis>) samples.getValue();
		CurveProvider domainType = (CurveProvider) sampleKey.getValue();
		// A null sample list skips the axis adjustment, and the clamped lower value is used as it
		// is.
		if (axes != null)
		{
			for (LinearAxis obj : axes)
			{
				if (obj.getDomain().equals(domainType))
				{
					min = obj.valueOf(min);
				}
				if (debug)
				{
					break;
				}
			}
		}
		
		
		// valueOf may move the lower value past the upper one, so the upper value is raised to
		// match and the published range is never inverted.
		if (min.intValue() > max.intValue())
		{
			max = min;
		}
		
		Integer step = (Integer) stepModel.getValue();

		lowerModel.setValueNotify(min);
		upperModel.setValueNotify(max);

		LinearAxis range = new LinearAxis(domainType, min.intValue(), max
			.intValue(), step.intValue());
		rangeSink.setValueNotify(range);
	}
}
