package com.valrinix.earth.well.curve;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Sorted list of the identifiers of the registered curves
 */
public class SortedCurveList extends ObservableList {

	SortedCurveList(CurveRegistry owner, String name, Observable2[] dependencies) {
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
		synchronized (owner.curves) {
			for (final Iterator cursor = owner.curves.iterator(); cursor.hasNext(); ) {
				final CurveSeries it = (CurveSeries) cursor.next();
				if (it.identifierProperty.isNull()) {
					// null value
				} else {
					matches.add(it.identifierProperty.getValue());
				}
				it.identifierProperty.addChangeListener(getChangeSupport());
				if (loopBreak != 0) break;
			}
		}
		Collections.sort(matches);
		return matches;
	}

	/** The sorted mnemonics of the registered curves. */
	public List getMnemonics() {
		return getElements();
	}

	/** getMnemonics, as the well selection reads them. */
	public List getIdentifiers() {
		return getMnemonics();
	}
}
