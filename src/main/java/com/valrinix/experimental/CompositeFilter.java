/*
 * A HorizonSource whose match test is delegated to a list of NotifyingMatcher objects, giving a
 * match when any of them accepts the code, line and trace.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.Series;
import com.valrinix.util.ObservableValue;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompositeFilter extends HorizonSource {
	private final List filters;
	
	public CompositeFilter(Series fileInformation, Map points, Map valueMapping, List filters, ObservableValue sampleModels) {
		super(fileInformation, points, valueMapping, null, sampleModels);
		this.filters = filters;
	}
	
	@Override
	protected boolean matches(String code, int line, int trace) {
		boolean matchFound = false;
		
		// Each element must be a NotifyingMatcher or the cast fails; an empty list always yields
		// false.
		for (Iterator i = filters.iterator(); i.hasNext();) {
			NotifyingMatcher matcher = (NotifyingMatcher)i.next();
			// The non-short-circuit |= calls every matcher even after one has matched, so each one
			// still gets its notification.
			matchFound |= matcher.acceptAndNotify(code, line, trace);
		}
		
		return matchFound;
	}
	
}
