package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.SeismicClusterBuilder;
import com.valrinix.experimental.seismic.Volume3D;

import fj.F2;

/** The bodies of the grown clusters whose volume reaches the limit, as a volume. */
class ResetAction implements F2<SeismicClusterBuilder, Float, Volume3D> {
	final BodyDetectionProcess owner;

	ResetAction( BodyDetectionProcess owner ) {
		this.owner = owner;
	}

	@Override
	public Volume3D f( SeismicClusterBuilder clusters, Float limit ) {
		return clusters.createSlice( limit.floatValue() );
	}
}
