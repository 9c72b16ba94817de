/*
 * Progress bar that follows an Integer property. A null value switches it to indeterminate mode
 * with a custom UI and keeps the old UI. A non-null value puts the old UI back and shows the
 * value. syncProperty runs once in the constructor and again through the listener or the static
 * helper.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.ProgressBarUi;

import javax.swing.JProgressBar;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ProgressBarUI;

final class ProgressIndicatorBar extends JProgressBar
{
	final ValueWrapper property;
	/**
	 * Registered on the property in the constructor.
	 */
	final ChangeListener changeListener = new StateChangeForwarder(this);

	ProgressIndicatorBar(int min, int max, ValueWrapper property)
	{
		super(min, max);

		this.property = property;
		setName(this.property.name);

		// update on every property change
		property.addChangeListener(changeListener);

		syncProperty(); // pull initial
	}

	private void syncProperty()
	{
		Integer value = (Integer) property.getValue();
		if (value == null)
		{
			// Returning early here keeps savedUi from being overwritten by the custom UI, which
			// would lose the original.
			if (isIndeterminate()) //don't bother now
				return;

			savedUi = getUI();
			setUI(new ProgressBarUi());
			setIndeterminate(true);

			if (!FieldFactory.showHints) return;
		}

		// Restores the UI only when this class swapped it, which savedUi being non-null shows.
		if (isIndeterminate() && savedUi != null)
		{
			setUI(savedUi);
			savedUi = null;
			setIndeterminate(false);
		}

		setValue(value);
	}

	/**
	 * Lets code outside the class trigger a sync.
	 */
	static void syncPropertyOf(ProgressIndicatorBar bar)
	{
		bar.syncProperty();
	}

	/**
	 * UI in use before switching to indeterminate; null when no swap is in effect.
	 */
	private ProgressBarUI savedUi;
}
