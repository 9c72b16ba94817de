/*
 * Turns a seismic line and a list into one list. A non-empty list is returned as it is. Otherwise
 * the line is wrapped as a one-element list, and with no line the result is the shared empty list.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.SeismicLine;

import fj.F2;

import java.util.Collections;
import java.util.List;

class ListOrSingletonCombiner implements F2<SeismicLine, List, List> {
	final SeismicViewerModel model;
	
	ListOrSingletonCombiner(SeismicViewerModel model1) {
		model = model1;
	}
	
	public List f(SeismicLine visibleX, List b) {
		List a = null;
		// An empty list counts the same as null, so a null line with an empty list gives
		// Collections.EMPTY_LIST.
		if (b != null && b.size() > 0)
			a = b;
		else if (visibleX != null)
			a = Collections.singletonList(visibleX);
		else
			a = Collections.EMPTY_LIST;
		return a;
	}
	
}
