/*
 * A well action that holds a set of logs and hands them to a WellDataProcessor when it is visited.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.well.log.Well;
import com.valrinix.util.Visitable;

public class LogApplyAction extends AbstractWellAction {

	Well[] logs;

	public LogApplyAction (Well3 well,  Well[] logs) {
		super(well);
		this.logs = logs;
	}

	/** Passes the logs to the given processor. */
	public void applyLogs (WellDataProcessor visitor) {
		visitor.processLogs (this.logs);
	}

	@Override
	public void visit(Visitable visitor) {
		// Throws ClassCastException if the visitor is not a WellDataProcessor.
		this.applyLogs ((WellDataProcessor) visitor);
	}
}
