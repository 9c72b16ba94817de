/*
 * On every Swing change event, calls interruptOthers on the target guard; the event's contents are
 * ignored.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ForwardingChangeListener implements ChangeListener {
	
	final ThreadInterruptGuard target;
	
	ForwardingChangeListener(ThreadInterruptGuard target) {
		this.target = target;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		target.interruptOthers();
	}
}
