/*
 * On each change event, shows the owning toggle button when its model is not hidden and hides it
 * otherwise.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener implements ChangeListener {

	final ModelToggleButton owner;

	SliderChangeListener(final ModelToggleButton _outer) {
		owner = _outer;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		owner.setVisible(!ModelToggleButton.getModel(owner).isHidden());
	}

}
