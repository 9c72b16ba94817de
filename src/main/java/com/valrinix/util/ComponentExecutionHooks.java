package com.valrinix.util;

import java.awt.Component;

/**
 * Execution hooks of a pool that works for a component: a failed task is logged and shown in an error dialog over
 * the component; the pool keeps running.
 */
class ComponentExecutionHooks extends RejectionHandler {

	ComponentExecutionHooks(Component parent) {
		// parent is the component the error dialog is shown over.
		super(true, true, parent, false);
	}
}
