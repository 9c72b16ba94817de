/*
 * Shows a LinkFactory on every action. The LinkFactory is created on the first action from the
 * label, tooltip, index and enabled flag given at construction, and that one instance is reused
 * for all later actions.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Creates its LinkFactory on first use and shows it on every action.
 */

final class LazyActionListener implements ActionListener {

	final   String        label;
    final   String        tooltip;
	final   int           index;
	final   boolean       enabled;
    private LinkFactory   delegate;

	LazyActionListener( final String _label, final String _tooltip, final int _index, final boolean _enabled ) {
		super();

		label   = _label;
		tooltip = _tooltip;
		index   = _index;
		enabled = _enabled;
		}

	@Override
	public void actionPerformed( final ActionEvent event ) {
    if ( delegate == null ) {
        delegate = new LinkFactory( label, tooltip, index, enabled );
        }
		
    delegate.show();
    }
}
