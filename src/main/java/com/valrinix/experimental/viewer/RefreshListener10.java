/*
 * Change listener that marks its ProfileRenderer as needing a rebuild and then refreshes it. The
 * flag is set before refresh is called.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener10 implements ChangeListener {
	final ProfileRenderer owner;

	RefreshListener10(final ProfileRenderer owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent changeevent) {
		owner.needsRebuild = true;
		owner.refresh();
	}
}
