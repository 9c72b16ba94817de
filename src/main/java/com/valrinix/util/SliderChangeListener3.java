/*
 * Pushes the slider's position, boxed as an Integer, into the observable value through
 * setValueNotify on every slider change event.
 */
package com.valrinix.util;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderChangeListener3 implements ChangeListener{

	SliderChangeListener3(ObservableValue obj, JSlider js){
		this.obj = obj;
		this.js = js;
	}

	@Override
	public void stateChanged(ChangeEvent arg0) {
		this.obj.setValueNotify(Integer.valueOf(this.js.getValue()));
	}
	
	final ObservableValue obj;
	final JSlider js;
}
