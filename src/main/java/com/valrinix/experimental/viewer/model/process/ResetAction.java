package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.SeismicClusterBuilder;
import com.valrinix.experimental.seismic.Volume3D;

import fj.F2;

/** The volume of the bodies the cluster builder grew, at the size limit (the body detection's output volume). */
class ResetAction implements F2 {
	final BodyDetectionProcess owner;

	ResetAction( BodyDetectionProcess owner ) {
		this.owner = owner;
	}

	public Volume3D createVolume( SeismicClusterBuilder clusters, Float limit ) {
		return clusters.createSlice( limit.floatValue() );
	}

	public Object f( Object clusters, Object limit ) {
		return createVolume( (SeismicClusterBuilder) clusters, (Float) limit );
	}
}
