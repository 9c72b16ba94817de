package com.valrinix.experimental.viewer;

import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

/** A callback that when invoked, reloads the text to be displayed to the user */
class RefreshListener extends AbstractEventListener {

	/** The parent instance passed in the constructor */
	final AbstractTextPresenter owner;

	/** The constructor */
	RefreshListener(AbstractTextPresenter obj) { super(); this.owner = obj; }

	/** {@inheritDoc} */
	@Override
	public void onEvent(EventObject e) {
		owner.setText(AbstractTextPresenter.getModel(owner).getTextSource());
		owner.text = AbstractTextPresenter.getModel(owner).getDisplayText();
		owner.update();
	}

}
