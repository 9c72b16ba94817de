package com.valrinix.experimental.viewer;

import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

/** A callback that when invoked, reloads the text to be displayed to the user */
class RefreshListener extends AbstractEventListener {

	/** The parent instance passed in the constructor */
	final AbstractTextPresenter owner;

	/** The constructor */
	RefreshListener(AbstractTextPresenter obj) { super(); this.owner = obj; this.details = null; }

	/** The details panel whose detail is shown anew instead (owner then null). */
	final DetailsPanel2 details;

	RefreshListener(DetailsPanel2 panel) { super(); this.owner = null; this.details = panel; }

	/** {@inheritDoc} */
	@Override
	public void onEvent(EventObject e) {
		if (details != null) { new DetailsChangeListener(details).stateChanged(null); return; }
		owner.setText(AbstractTextPresenter.getModel(owner).getTextSource());
		owner.text = AbstractTextPresenter.getModel(owner).getDisplayText();
		owner.update();
	}

}
