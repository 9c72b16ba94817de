/*
 * Sample provider for one well that builds each of its three samples from a curve returned by the
 * holder's builder function. getSample uses the pimp curve with DefaultNamedUnit, getPrimarySample
 * uses the simp curve with SeismicMarker, and getSecondarySample uses the rho curve with
 * DefaultUnit. Each call asks the builder again and casts the result to UniformSampleCurve.
 */
package com.valrinix;

import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.CurveKind;
import com.valrinix.earth.well.WellLogKind;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.DefaultNamedUnit;
import com.valrinix.experimental.seismic.DefaultUnit;
import com.valrinix.experimental.seismic.SeismicMarker;
import com.valrinix.experimental.viewer.model.SampleProvider;

class WellSeismicSource extends SampleProvider {
	final WellTraceHolder context;
	final WellLogKind wellHandle;
	final WellLogModel logModel;

	WellSeismicSource(WellLogModel owner, WellTraceHolder welltraceholder, WellLogKind wellhandle) {
		super();
		logModel = owner;
		context = welltraceholder;
		wellHandle = wellhandle;
	}

	@Override
	public Grid2D getSample() {
		return PointType.sampleFromCurve(DefaultNamedUnit.INSTANCE, (UniformSampleCurve) context.builder.f(CurveKind.pimp, wellHandle));
	}

	@Override
	public Grid2D getPrimarySample() {
		return PointType.sampleFromCurve(SeismicMarker.INSTANCE, (UniformSampleCurve) context.builder.f(CurveKind.simp, wellHandle));
	}

	@Override
	public Grid2D getSecondarySample() {
		return PointType.sampleFromCurve(DefaultUnit.INSTANCE, (UniformSampleCurve) context.builder.f(CurveKind.rho, wellHandle));
	}
}
