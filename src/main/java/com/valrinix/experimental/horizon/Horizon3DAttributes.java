/*
 * Builds horizon attributes for a 3D volume and serves them through HorizonAttributeSource. The
 * surface is projected into survey coordinates, the volume's traces are warped along it within
 * w1..w2, and registerAttributes fills a map with one DataVolume per kind. getGrid interpolates a
 * stored volume into a surface and maps it back through the survey's inverse projection, while
 * getValues returns that volume's bounds.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.Volume3D;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

public class Horizon3DAttributes extends AttributeMapBuilder implements HorizonAttributeSource
{
	private final GeoReference survey;
	private final SeriesSource source;
	/**
	 * AttributeKind to DataVolume; MaxAbsGrid2D combinations are stored here too and cast to
	 * DataVolume on lookup.
	 */
	private final Map volumes = new HashMap();

	public Horizon3DAttributes(Volume3D volume, Surface surface, double w1, double w2)
	{
		survey = volume.getSurvey();
		source = volume.warpTraces(survey.getProjection().project(surface), (float)w1, (float)w2);
		// Runs only after survey and source are assigned, since registerFunction maps samplers
		// over source.
		registerAttributes();
	}

	protected void registerFunction(AttributeKind type, HorizonAttribute sampler)
	{
		volumes.put(type, source.mapValues(sampler));
	}

	protected void registerCombination(AttributeKind type, AttributeKind left, AttributeKind right)
	{
		volumes.put(type, new MaxAbsGrid2D((DataVolume)volumes.get(left), (DataVolume)volumes.get(right)));
	}

	public DataVolume getVolume(AttributeKind type)
	{
		return (DataVolume)volumes.get(type);
	}

	public Surface getGrid(AttributeKind kind, float time, InterpolationMethod method, double cellSize, Rectangle extents)
	{
		final DataVolume samples = (DataVolume)volumes.get(kind);
		final Surface surface = InterpolationMethod.getInterpolation2D(method).interpolate(samples);
		return survey.getInverseProjection().project(surface);
	}

	public Range2 getValues(AttributeKind funcName, float time)
	{
		// An unregistered kind gives null here and a NullPointerException on the next line.
		DataVolume volume = (DataVolume)volumes.get(funcName);
		return volume.getBounds();
	}

	/**
	 * Attributes built here always report SeismicKind.NONE.
	 */
	public SeismicKind getType()
	{
		return SeismicKind.NONE;
	}
}
