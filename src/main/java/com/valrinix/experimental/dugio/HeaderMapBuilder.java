/*
 * Builds maps from SEG-Y header fields to values for a trace placed at a given inline, crossline
 * and z position. The static factories pick the keys for each volume kind. 3D and 4D volumes key
 * position by INLINE and CROSSLINE, and 2D lines by CDP alone. The ensemble variants write
 * coordinates to ENSEMBLEX/ENSEMBLEY instead of GX/GY. Every factory ends in build, which fixes
 * the constant values and the z key once. buildHeaderMap then layers position values, scaled
 * coordinates, the trace's own headers and finally the constants.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.earth.curve.CurveUtils;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.OptionalTrace;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.util.math.MathUtil;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HeaderMapBuilder {

	/**
	 * Values from CurveUtils.buildHeader on the sample axis; added last in buildHeaderMap, so they
	 * override any equal key.
	 */
	private final Map constantValues;
	private final SegyHeaderField2 inlineKey;
	private final SegyHeaderField2 crosslineKey;
	/**
	 * Null when there is no gather axis, in which case putValue drops z.
	 */
	private final SegyHeaderField2 zKey;
	private final SegyHeaderField2 xKey;
	private final SegyHeaderField2 yKey;
	/**
	 * Maps inline and crossline to survey x and y before SCALCO scaling.
	 */
	private final Mapping transform;

	public static HeaderMapBuilder ofSurvey(Volume3D volume) {
		return create(volume.getSampleAxis(), null, volume.getSurvey().getTransform(), SegyHeaderField2.INLINE,
				SegyHeaderField2.CROSSLINE);
	}

	public static HeaderMapBuilder ofEnsemble(Volume3D ensemble) {
		return createEnsemble(ensemble.getSampleAxis(), null, ensemble.getSurvey().getTransform(),
				SegyHeaderField2.INLINE, SegyHeaderField2.CROSSLINE);
	}

	public static HeaderMapBuilder ofSurvey(Volume4D volume) {
		return create(volume.getSampleAxis(), volume.getGatherAxis(), volume.getSpace().getTransform(),
				SegyHeaderField2.INLINE, SegyHeaderField2.CROSSLINE);
	}

	public static HeaderMapBuilder ofEnsemble(Volume4D ensemble) {
		return createEnsemble(ensemble.getSampleAxis(), ensemble.getGatherAxis(), ensemble.getSpace().getTransform(),
				SegyHeaderField2.INLINE, SegyHeaderField2.CROSSLINE);
	}

	public static HeaderMapBuilder ofLine(Volume2DLine line) {
		// 2D lines have no inline key, so the inline argument only feeds the coordinate transform.
		return create(line.getSampleAxis(), null, line.getGeometry().getDefaultSampler(), null, SegyHeaderField2.CDP);
	}

	public static HeaderMapBuilder ofEnsemble(Volume2DLine ensemble) {
		return createEnsemble(ensemble.getSampleAxis(), null, ensemble.getGeometry().getDefaultSampler(), null,
				SegyHeaderField2.CDP);
	}

	public static HeaderMapBuilder ofGathers(Volume2DLineGathers gathers) {
		return create(gathers.getSampleAxis(), gathers.getGatherAxis(), gathers.getGeometry().getDefaultSampler(), null,
				SegyHeaderField2.CDP);
	}

	public static HeaderMapBuilder ofEnsemble(Volume2DLineGathers ensemble) {
		return createEnsemble(ensemble.getSampleAxis(), ensemble.getGatherAxis(),
				ensemble.getGeometry().getDefaultSampler(), null, SegyHeaderField2.CDP);
	}

	private static HeaderMapBuilder create(Series inlineAxis, Series crosslineAxis, Mapping transform,
			SegyHeaderField2 inlineKey, SegyHeaderField2 crosslineKey) {
		return build(inlineAxis, crosslineAxis, transform, inlineKey, crosslineKey, SegyHeaderField2.GX,
				SegyHeaderField2.GY);
	}

	private static HeaderMapBuilder createEnsemble(Series inlineAxis, Series crosslineAxis, Mapping transform,
			SegyHeaderField2 inlineKey, SegyHeaderField2 crosslineKey) {
		return build(inlineAxis, crosslineAxis, transform, inlineKey, crosslineKey, SegyHeaderField2.ENSEMBLEX,
				SegyHeaderField2.ENSEMBLEY);
	}

	private static HeaderMapBuilder build(Series inlineAxis, Series crosslineAxis, Mapping transform,
			SegyHeaderField2 inlineKey, SegyHeaderField2 crosslineKey, SegyHeaderField2 xKey, SegyHeaderField2 yKey) {
		Map constantValues = CurveUtils.buildHeader(inlineAxis);
		SegyHeaderField2 zKey = keyFor(crosslineAxis);
		return new HeaderMapBuilder(constantValues, inlineKey, crosslineKey, zKey, xKey, yKey, transform);
	}

	/**
	 * Prefers the header field the axis kind names through getUnit, else looks one up from the
	 * lower-cased unit name of the kind, ignoring case.
	 */
	private static SegyHeaderField2 keyFor(Series axis) {
		if (axis == null)
			return null;
		SeismicKind kind = (SeismicKind) axis.getKind();
		{
			SegyHeaderField2 seg;
			if ((seg = kind.getUnit()) != null)
				return seg;
		}
		return SegyHeaderField2.findIgnoreCase(Units.nameOf(kind).toLowerCase());
	}

	private HeaderMapBuilder(Map constantValues, SegyHeaderField2 inlineKey, SegyHeaderField2 crosslineKey,
			SegyHeaderField2 zKey, SegyHeaderField2 xKey, SegyHeaderField2 yKey, Mapping transform) {
		this.constantValues = constantValues;
		this.inlineKey = inlineKey;
		this.crosslineKey = crosslineKey;
		this.zKey = zKey;
		this.xKey = xKey;
		this.yKey = yKey;
		this.transform = transform;
	}

	public Map toHeaderMap(OptionalTrace value, float inline, float crossline, float z) {
		// The wrapped trace may be null; buildHeaderMap then writes only position, coordinate and
		// constant values.
		return buildHeaderMap(value.trace, inline, crossline, z);
	}

	public Map buildHeaderMap(HeaderAccessor accessor, float inline, float crossline, float z) {
		Map values = new HashMap();
		putValue(values, inlineKey, inline);
		putValue(values, crosslineKey, crossline);
		putValue(values, zKey, z);

		// Coordinates are stored scaled according to the SCALCO header
		Number scalco = accessor == null ? null : accessor.getNumberHeader(SegyHeaderField2.SCALCO);
		// Zero or absent SCALCO counts as 1. Example: SCALCO -100 gives scalarCoords 0.01, so a
		// survey x of 1234.56 is stored as 123456; SCALCO 10 stores 1234.56 as 123.456.
		int intScalco = (scalco == null || scalco.intValue() == 0) ? 1 : scalco.intValue();
		double scalarCoords = intScalco < 0 ? (1d / (-intScalco)) : intScalco;
		// The transform gets the raw inline and crossline, before any float-to-integer conversion
		// applied to the stored position keys.
		Point2D.Double surveyXY = transform.transformPoint((double) inline, (double) crossline);
		double x = surveyXY.x / scalarCoords;
		double y = surveyXY.y / scalarCoords;
		putDoubleValue(values, xKey, x);
		putDoubleValue(values, yKey, y);

		// Copies every header the trace carries, so they replace the computed position and
		// coordinate values on the same keys.
		if (accessor != null)
			for (Iterator iterator = SegyHeaderField2.listValues().iterator(); iterator.hasNext();) {
				SegyHeaderField2 key = (SegyHeaderField2) iterator.next();
				if (accessor.hasHeader(key))
					values.put(key, accessor.getNumberHeader(key));
			}

		// Constants go last and win over trace headers.
		values.putAll(constantValues);
		return values;
	}

	private void putValue(Map values, SegyHeaderField2 key, float value) {
		if (key == null)
			return;
		// Float header types keep the value as is; others are converted to an integer by MathUtil.
		if (key.getHeaderType().isFloat())
			values.put(key, value);
		else
			values.put(key, MathUtil.floatToInteger(value));
	}

	private void putDoubleValue(Map values, SegyHeaderField2 key, double value) {
		if (key == null)
			return;
		if (key.getHeaderType().isFloat())
			values.put(key, value);
		else
			values.put(key, MathUtil.doubleToInteger(value));
	}
}
