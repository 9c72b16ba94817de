/*
 * Sends the inherited range callbacks as RangeChanged events to an AsyncCommandQueue, which has a
 * DomainRangeForwarder built on this relay as its listener. forwardRange skips the queue and runs
 * the inherited rangeChanged directly, which stores the range and notifies listeners.
 */
package com.valrinix.log.ui;

import com.valrinix.util.AsyncCommandQueue;
import com.valrinix.util.WeakObserverRegistry;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.DomainRange;
import com.valrinix.util.math.units.DomainRangeEvent;

import org.jscience.physics.quantities.Quantity;

public class RangeChangeRelay extends RangeEventNotifier {

	private WeakObserverRegistry rangeEvents;
	DomainRangeEvent.Listener rangeListener;

	RangeChangeRelay() {
		this.rangeEvents = new AsyncCommandQueue();
		rangeListener = new DomainRangeForwarder(this);
		rangeEvents.addListener(rangeListener);
	}

	void forwardRange(final DomainRange source, final Range2 range) {
		super.rangeChanged(source, range);
	}

	@Override
	public void rangeTranslated(final DomainRange source, final Range2 range, final Quantity newValue) {
		// Posts the same event as rangeChanged, so newValue is not part of what is sent on.
		rangeEvents.notifyObservers(new DomainRangeEvent.RangeChanged(source, range));
	}

	@Override
	public void rangeChanged(final DomainRange source, final Range2 range) {
		rangeEvents.notifyObservers(new DomainRangeEvent.RangeChanged(source, range));
	}
}
