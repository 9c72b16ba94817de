/*
 * Keeps a position only when it belongs to the reference volume: f returns its argument if the
 * section model is the same object as the volume's geometry, and null otherwise or for null input.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.VolumeModel;

class MatchingDataFilter implements F {

	final VolumeModel reference;
	final DataFilterOwner owner;

	MatchingDataFilter(final DataFilterOwner _outer, final VolumeModel _dap) {
		owner = _outer;
		reference = _dap;
	}

	public SeismicPositionModel filterMatching(SeismicPositionModel _spm) {
		if (_spm == null) {
			return null;
		}
		if (_spm.getSectionModel() != reference.getGeometry()) {
			return null;
		}
		return _spm;
	}

	@Override
	public Object f(Object o) {
		return filterMatching((SeismicPositionModel) o);
	}
}
