/*
 * Reads a SkippyProcessBuilder's section into a fresh WorkflowSettings, using four keys from
 * SettingsWriter.keyOf, and passes the result to SkippyProcessBuilder.applySettingsOf. If the
 * section is absent, nothing is applied.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

/**
 * Reads back the settings of a {@link SkippyProcessBuilder} that {@link SettingsWriter} writes, and applies them.
 */
class SWaveTerm extends DelegatingGraphSource {

	final SkippyProcessBuilder owner;

	SWaveTerm(SkippyProcessBuilder owner, GraphSettingsStore source) {
		super(source);
		this.owner = owner;
	}

	public void write() {
		if (!openSection(SettingsWriter.keyOf(1))) {
			return;
		}
		try {
			// Fields start at the WorkflowSettings defaults, which the reads below keep whenever a
			// key is absent.
			WorkflowSettings settings = new WorkflowSettings();
			String status = readString(SettingsWriter.keyOf(2));
			if (status != null) {
				// The stored text must be an exact PointSet constant name, or valueOf throws
				// IllegalArgumentException. The section is still closed in that case.
				settings.status = PointSet.valueOf(status);
			}
			settings.flagged = readBoolean(SettingsWriter.keyOf(4), settings.flagged);
			settings.label = getStringOr(SettingsWriter.keyOf(0), settings.label);
			settings.comment = getStringOr(SettingsWriter.keyOf(3), settings.comment);
			SkippyProcessBuilder.applySettingsOf(owner, settings);
		} finally {
			closeSection();
		}
	}
}
