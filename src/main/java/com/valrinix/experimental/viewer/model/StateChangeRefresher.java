/*
 * A change listener that copies the horizontal scale of the settings, with their listeners unbound
 * while it does so.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeRefresher implements ChangeListener {

	final ViewerSettings owner;

	StateChangeRefresher(ViewerSettings host) {
		this.owner = host;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		// Because the copy runs between unbind and bind, the bound listeners do not see the
		// changes it makes.
		ViewerSettings.unbindListenersOf(owner);
		ViewerSettings.copyHorizontalScaleOf(owner);
		ViewerSettings.bindListenersOf(owner);
	}

}
