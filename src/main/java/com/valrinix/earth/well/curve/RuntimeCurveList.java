/*
 * Builds the observable list of curves whose source is Runtime by taking each mnemonic from the
 * owning registry's notifier and looking it up through the registry.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runtime generated curves.
 */
class RuntimeCurveList extends ObservableList {

	RuntimeCurveList(CurveRegistry owner, String name, Observable2[] dependencies) {
		super(name, dependencies);
		this.owner = owner;
	}

	final CurveRegistry owner;

	/**
	 * Compute the list.
	 * @return a new list instance
	 * @see com.valrinix.util.ObservableList#computeElements()
	 */
	@Override
	protected List computeElements() {
		final int loopBreak = LogCurve.loopBreak;
		final List matches = new ArrayList();
		for (final Iterator cursor = owner.notifier.getMnemonics().iterator(); cursor.hasNext(); ) {
			final CurveSeries c = owner.findCurve((Mnemonic) cursor.next());
			// Mnemonics with no registered curve are skipped like non-runtime curves, so no
			// mnemonics yields an empty list.
			if (c != null && c.sourceType == CurveSource.Runtime) {
				matches.add(c);
			}
			if (loopBreak != 0) break;
		}
		return matches;
	}
}
