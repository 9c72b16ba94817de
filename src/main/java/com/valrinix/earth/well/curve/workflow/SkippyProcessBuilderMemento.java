/*
 * Saves the state of a SkippyProcessBuilder and rebuilds a builder from it. refresh copies the
 * builder's collected settings into this memento's fields. buildOriginator returns the live
 * originator, or, when it is null, makes a new builder from a settings object filled from those
 * fields. In both directions a nonzero WellCurveWorkflowClass.stopFlag turns the execute-from-file
 * status into the type-script status.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

public class SkippyProcessBuilderMemento extends WorkflowCaretakerAwareMemento {

	/**
	 * Transient, so the fields below carry the saved state, and buildOriginator falls back to them
	 * when this is null.
	 */
	private transient SkippyProcessBuilder originator;

	private boolean interactive;

	private boolean fromfile;

	private String filename;

	private String source;


	public SkippyProcessBuilderMemento(SkippyProcessBuilder originator) throws SerialisationException {
		super(originator);
		this.originator = originator;
	}

	@Override
	public SkippyProcessBuilder buildOriginator(WorkflowCaretaker caretaker) {
		if (this.originator == null) {
			WorkflowSettings settings = new WorkflowSettings();
			// A nonzero stopFlag turns a saved from-file status into the type-script status and
			// clears fromfile, so the rebuilt builder will not run the file.
			if (fromfile) {
				settings.status = PointSet.EXECUTE_SKIPPY_FROM_FILE;
				if (WellCurveWorkflowClass.stopFlag != 0) {
					settings.status = PointSet.TYPE_SKIPPY_SCRIPT;
				fromfile = false;
					
				}
			} else {
				settings.status = PointSet.TYPE_SKIPPY_SCRIPT;
				fromfile = false;
					
			}

			// flagged, label and comment carry interactive, source and filename; refresh reads
			// them back through the same mapping.
			settings.flagged=interactive;

			settings.label=source;

			settings.comment=filename;

			return new SkippyProcessBuilder(caretaker, settings);
		} else {
			return originator;
		}
	}

	@Override
	public void refresh() throws SerialisationException {
		WorkflowSettings settings = new WorkflowSettings();
		// With no originator, the defaults of a fresh WorkflowSettings are stored.
		if (originator != null) {
			settings = this.originator.collectSettings();
		}
		// This applies the same stopFlag check as buildOriginator, so fromfile is true only for a
		// from-file status while stopFlag is zero.
		if (settings.status == PointSet.EXECUTE_SKIPPY_FROM_FILE) {
			this.fromfile = true;
			if (WellCurveWorkflowClass.stopFlag != 0) {
				fromfile = false;
			}
		} else {
			this.fromfile = false;
		}
		this.interactive = settings.flagged;
		this.source = settings.label;
		this.filename = settings.comment;
	}

}
