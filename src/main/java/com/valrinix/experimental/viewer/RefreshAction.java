/*
 * Action that calls moveUp on the toggle button's configuration, passing the button's model; the
 * event is ignored.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction {
	RefreshAction(ModelToggleButton cachedModelToggleButton) {
		toggle = cachedModelToggleButton;
	}

	final ModelToggleButton toggle;
	@Override
	public void actionPerformed(final ActionEvent e) {
		 ModelToggleButton.getConfig(toggle).moveUp(ModelToggleButton.getModel(toggle));
	}
}
