/*
 * On each action, adds the stored view state to the segments of the editor panel's state, then
 * rebuilds the panel.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyAction2 implements ActionListener {
	ApplyAction2(final HorizonEditorPanel control, final ViewState settings) {
		this.control = control;
		this.settings = settings;
	}

	public void actionPerformed(final ActionEvent event) {
		((CloneableViewState) this.control.state).segments.addItem(this.settings);
		this.control.rebuild();
	}
	
	final ViewState settings;
	final HorizonEditorPanel control;
}
