package com.valrinix.util;

/**
 * A source that notifies visitable observers of its changes.
 */
public interface Notifier {

	void addObserver(Visitable observer);

	void removeObserver(Visitable observer);

	/** Tells the observers that the source changed. */
	void fireChanged();
}
