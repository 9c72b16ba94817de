/*
 * Reacts to changes by re-checking the owner panel's selected mnemonic against the model's current
 * mnemonics. When a selection remains, it is replaced with the first mnemonic that matches a
 * workflow alias. Workflows are tried in allTypes order, mnemonics in list order and aliases in
 * their given order.
 */
package com.valrinix.viz;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.identifiers.Mnemonic;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WorkflowChangeListener implements ChangeListener {
	final WellCurvePanel owner;

	WorkflowChangeListener(final WellCurvePanel owner) {
		this.owner= owner;
	}

	@Override
	public void stateChanged(final ChangeEvent event) {
		boolean output= ChartDataset.debugMode;

		final List mnemonics= WellCurvePanel.getModel(owner).curveSet.notifier.getMnemonics();
		// A selection no longer among the available mnemonics is cleared first, which also makes
		// the next check return early.
		if (!mnemonics.contains(WellCurvePanel.getRange(owner).getValue())) {
			WellCurvePanel.getRange(owner).clear();
		}
		if (!WellCurvePanel.getRange(owner).hasValue()) {
			return;
		}

		// Stays null when no mnemonic contains any alias, in which case the selection is set to
		// null.
		Mnemonic target= null;

		outer:
		for (final WellCurveWorkflowClass workflow : WellCurveWorkflowClass.allTypes) {
			for (final Object mnemonic : mnemonics) {
				for (final String search : workflow.getAliases()) {
					// This is a substring match: an alias "AB" matches a mnemonic "XABY".
					if (((Mnemonic) mnemonic).getMnemonic().contains(search)) {
						target= (Mnemonic) mnemonic;
						break outer;
					}
					if (output) break;
				}
				if (output) break;
			}
		}

		WellCurvePanel.getRange(owner).setValueNotify(target);
	}
}
