/*
 * Change listener that shows the owner's glass pane only when the view model's visibility toggle
 * is not hidden and its value is true, and hides the pane otherwise.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VisibilityListener4 implements ChangeListener {
	
	final ProjectViewPanel owner;
	
	VisibilityListener4(ProjectViewPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		ProjectViewPanel.getGlassPane(owner).setVisible(
			!ProjectViewPanel.getViewModel(owner).visibilityToggle.isHidden()
			&& (Boolean) ProjectViewPanel.getViewModel(owner).visibilityToggle.getValue());
	}
	
}
