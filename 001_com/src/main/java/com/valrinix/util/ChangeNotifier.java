package com.valrinix.util;

/**
 * A source that tells its observers when it changed.
 */
public interface ChangeNotifier
{
	void fireChanged();

	void addChangeListener(Visitable observer);

	void removeChangeListener(Visitable observer);
}
