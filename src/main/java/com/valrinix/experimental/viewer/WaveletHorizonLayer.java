/*
 * A horizon layer that takes its surfaces from the horizon in milliseconds or in metres, depending
 * on the attribute, and takes its samples from the horizon's auxiliary sample map. It always
 * reports itself as opaque.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;

import java.util.Map;

public class WaveletHorizonLayer extends AbstractHorizonLayer
{
	public WaveletHorizonLayer(final SceneViewer sceneViewer, final HorizonLayer horizonLayer)
	{
		super(sceneViewer, horizonLayer);

		// The mesh is rebuilt whenever the horizon layer's source changes.
		meshProperty.addDependencies(horizonLayer.sourceChanges);
	} // constructor

	@Override
	protected Surface createSurface(final HorizonAttribute horizonAttribute, final Float level)
	{
		// Only the millisecond and distance attributes yield a surface; any other attribute
		// returns null. The level is unboxed, so it must not be null for these two attributes.
		if (horizonAttribute == HorizonAttribute.MILLISECOND) {
			return horizon.getSurface(MillisecondUnit.MILLISECONDS, level.floatValue());
		}
		if (horizonAttribute == HorizonAttribute.DISTANCE) {
			return horizon.getSurface(DistanceUnit.METRE, level.floatValue());
		}
		return null;
	} // createSurface

	@Override
	protected Map collectSamples(final SeismicUnit seismicUnit)
	{
		return horizon.getAuxSampleMap(seismicUnit);
	} // collectSamples

	@Override
	protected boolean isTranslucent()
	{
		// Always opaque, whatever the horizon holds.
		return false;
	} // isTranslucent

} // WaveletHorizonLayer
