/*
 * Copies a JSlider's integer position into an ObservableValue as a Float divided by a fixed
 * divisor. For example, position 250 with divisor 100 gives 2.5.
 */
package com.valrinix.util;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderValueSync
	implements ChangeListener
{
	final ObservableValue target;
	final JSlider slider;
	final float divisor;

	SliderValueSync(ObservableValue observablevalue, JSlider jslider, float f)
	{
		target = observablevalue;
		slider = jslider;
		divisor = f;
	}

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		// This is float division, so a divisor of 0 gives infinity, or NaN for position 0, rather
		// than an exception.
		target.setValueNotify(Float.valueOf((float)slider.getValue() / divisor));
	}
}
