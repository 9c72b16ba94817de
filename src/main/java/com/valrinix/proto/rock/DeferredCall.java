/*
 * Holds a table model and a flag so that a later call to run() passes the flag to that model's
 * refresh.
 */
package com.valrinix.proto.rock;

class DeferredCall implements Runnable {

	final boolean value;
	final RockTableModel target;

	DeferredCall(RockTableModel target, boolean value) {
		this.target = target;
		this.value = value;
	}


	@Override
	public void run() {
		target.refresh(value);
	}
}
