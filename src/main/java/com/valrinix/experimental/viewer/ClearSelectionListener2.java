package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

/** When the interaction's horizon stops being the selected, enabled one: ends a drag and clears the cursor point. */
class ClearSelectionListener2 extends AbstractEventListener {
	final HorizonInteraction owner;

	ClearSelectionListener2(HorizonInteraction owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(EventObject event) {
		// Nothing is done while the horizon is still the selected, enabled one.
		if (HorizonInteraction.getSelection(owner))
			return;
		// The drag is ended before the cursor point is cleared.
		HorizonInteraction.setDragging(owner, false);
		((ViewerSettings) HorizonInteraction.getModel(owner)).cursorPoint.setValueNotify(null);
	}
}
