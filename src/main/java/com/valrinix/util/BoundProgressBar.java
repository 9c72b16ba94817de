/*
 * Builds a progress bar with the given bounds, takes its component name from an ObservableValue,
 * and registers an IntegerChangeListener on that value ahead of other listeners.
 */
package com.valrinix.util;

import javax.swing.JProgressBar;
import javax.swing.event.ChangeListener;

final class BoundProgressBar extends JProgressBar
{
	final ObservableValue setting;

	BoundProgressBar(int min, int max, ObservableValue setting) {
		super(min, max);
		this.setting = setting;
		setName(this.setting.name);
		// The field initialiser below runs right after super, so changeListener is already set
		// here.
		this.setting.addChangeListenerFirst(changeListener);
	}

	final ChangeListener changeListener = new IntegerChangeListener(this);
}
