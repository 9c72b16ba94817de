/*
 * A two-argument function that samples the owner's plane source at a unit and value, then passes
 * the samples through the owner's applySegments; f delegates to collect.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import com.valrinix.experimental.seismic.SeismicUnit;

import java.util.List;

class TraceCollector implements F2<SeismicUnit, Float, List> {

	public List collect(SeismicUnit u, Float vl) {
        return ListFilterOwner.applySegments(owner, ListFilterOwner.getPlaneSource(owner).sampleAt(u, vl));
	}

	@Override
	public List f(SeismicUnit u, Float vl) {
		return collect(u, vl);
	}

	TraceCollector(ListFilterOwner listFilterOwner) {
		this.owner = listFilterOwner;
	}

	final ListFilterOwner owner;
}
