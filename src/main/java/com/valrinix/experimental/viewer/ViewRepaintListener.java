package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A simple change listener that repaints a view whenever {@link #stateChanged(ChangeEvent)} is called */
class ViewRepaintListener implements ChangeListener {

	final AnnotatedLabel view;

	/**
	 * The constructor
	 * @param view The view that will be repainted
	 */
	ViewRepaintListener(AnnotatedLabel view) { this.view = view; }

	/** {@inheritDoc} */
	@Override
	public void stateChanged(ChangeEvent e) { view.repaint(); }

}
