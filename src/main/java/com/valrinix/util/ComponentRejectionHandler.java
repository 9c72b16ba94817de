/*
 * A RejectionHandler bound to an AWT component, passing three fixed boolean settings to the
 * superclass.
 */
package com.valrinix.util;

import java.awt.Component;

public class ComponentRejectionHandler extends RejectionHandler {

	public ComponentRejectionHandler(Component component) {
		super(false, true, component, true);
	}

}
