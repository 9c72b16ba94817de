/*
 * Change listener that copies the current value of a Thunk into an ObservableValue each time it
 * fires. It uses setValueNotify, so the target's own listeners are told; the owner panel is only
 * stored.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectionSyncListener2 implements ChangeListener {

	final ObservableValue target;
	final Thunk source;
	final VolumeSettingsPanel owner;

	SelectionSyncListener2(VolumeSettingsPanel owner, ObservableValue target, Thunk source) {
		this.owner = owner;
		this.target = target;
		this.source = source;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		target.setValueNotify(source.getValue());
	}

}
