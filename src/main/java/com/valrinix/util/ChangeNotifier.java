package com.valrinix.util;

/**
 * A source that tells its observers when it changed (change sources, Observable2, are ones).
 */
public interface ChangeNotifier
{
	void fireChanged();
}
