/*
 * Keeps the last range it was given and pushes its bounds to a set of QuantityChangeListener
 * objects, both on each change and to each listener as it is added. rangeChanged and
 * rangeTranslated store the range before they notify, and fireRangeChanged sends the stored range
 * again.
 */
package com.valrinix.log.ui;

import com.valrinix.earth.curve.ui.QuantityChangeListener;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.DomainRange;
import com.valrinix.util.math.units.DomainRangeEvent;

import java.util.HashSet;
import java.util.Set;

import org.jscience.physics.quantities.Quantity;

public class RangeEventNotifier implements DomainRangeEvent.Listener {
	private Set<QuantityChangeListener> listeners;
	private Range2 currentRange;

	public RangeEventNotifier() {

		listeners = new HashSet<QuantityChangeListener>();
		// Stays null until the first change, so listeners added before then get nothing when they
		// register.
		currentRange = null;
	}

	public void addListener(final QuantityChangeListener listener) {
		listeners.add(listener);
		// A listener that joins late gets the current bounds at once; adding a listener that is
		// already there pushes to it again, though the HashSet keeps one copy.
		pushRange(listener);
	}

	public void removeListener(final QuantityChangeListener listener) {
		listeners.remove(listener);
	}

	private void pushRange(final QuantityChangeListener listener) {
		if (currentRange != null) {
			// Both bounds are cast to Quantity, with the lower going to onValueChanged and the
			// upper to onUnitChanged; a range of 100..200 calls onValueChanged(100) and then
			// onUnitChanged(200).
			listener.onValueChanged((Quantity) currentRange.getLower());
			listener.onUnitChanged((Quantity) currentRange.getUpper());
		}
	}

	private void pushRangeWithValue(final QuantityChangeListener listener, final Quantity newValue) {
		if (currentRange != null) {
			listener.onRangeChanged((Quantity) currentRange.getLower(), (Quantity) currentRange
					.getUpper(), newValue);
		}
	}

	public void fireRangeChanged() {
		// Uses a null source and passes the stored range back through rangeChanged, which assigns
		// it to itself.
		rangeChanged(null, currentRange);
	}

	public void clearListeners() {
		listeners.clear();
	}

	@Override
	public void rangeTranslated(final DomainRange source, final Range2 range, final Quantity newValue) {
		// When LogTrackPane.testMode is set, only the first listener in HashSet iteration order is
		// notified.
		boolean shortCircuit = LogTrackPane.testMode;
		currentRange = range;
		for (QuantityChangeListener listen : listeners) {
			pushRangeWithValue(listen, newValue);
			if (shortCircuit) {
				break;
			}
		}
	}

	@Override
	public void rangeChanged(final DomainRange source, final Range2 range) {
		boolean shortCircuit = LogTrackPane.testMode;
		currentRange = range;
		for (QuantityChangeListener listen : listeners) {
			pushRange(listen);
			if (shortCircuit) {
				break;
			}
		}
	}
}
