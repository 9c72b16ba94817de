/*
 * On each change, pushes the slider's integer value divided by divisor to owner. For example,
 * value 50 with divisor 10 gives 5.0.
 */
package com.valrinix.util;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderChangeListener implements ChangeListener {
	final ObservableValue owner;
	final JSlider slider;
	final float divisor;
	
	SliderChangeListener(ObservableValue owner, JSlider slider, float divisor) {
		this.owner = owner;
		this.slider = slider;
		this.divisor = divisor;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.setValueNotify(slider.getValue()/divisor);
	}
}
