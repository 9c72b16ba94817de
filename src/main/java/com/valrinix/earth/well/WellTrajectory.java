package com.valrinix.earth.well;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.DoubleTable;
import com.valrinix.util.fileio.MeasurementType;
import com.valrinix.util.fileio.NamedUnit;
import com.valrinix.util.fileio.VariableSource;
import com.valrinix.util.math.NumArrays;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Converter;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * The spatial description of a single borehole. The borehole captures the
 * physical trajectory of a drilled well, where positions at depth within the
 * well are represented as borehole lengths (e.g. measured depth) and true
 * vertical depths.
 *
 * <p>Boreholes are characterized by x, y, measured depth (MD) and true vertical depth (TVD). Together, these
 * values can be used to specify the spatial locations of wells as functions of depth.</p>
 */
public class WellTrajectory {

	// the standard curve names recognized by this class
	private static final MeasurementType[] standardCurves = new MeasurementType[]{
		MeasurementType.absoluteX,
		MeasurementType.absoluteY,
		MeasurementType.measuredDepth,
		MeasurementType.trueVerticalDepth
	};

	private DoubleTable source;
	private Map curvesByName;
	private List curveNames;

	/*
	 * Internal helper method for validation of strictly increasing values.
	 */
	private static boolean isIncreasing(double[] values){
		for(int i = 1, limit = values.length; i < limit; i++){
			if(values[i] <= values[i - 1]){
				return false;
			}
		}
		return true;
	}

	/**
	 * Construct a wrapper on the collection of curves for a single borehole.
	 *
	 * @param source the collection of measured curve data.
	 * @param wrapper provides a description of the curve data in the source.
	 */
	public WellTrajectory(DoubleTable source, VariableSource wrapper){
		// store curve entries by their names
		this.curvesByName = new HashMap();

		// ensure that the required data is available
		requireCurves(source);

		// save the source of the logs
		this.source = source;

		// consult the wrapper for information on the curve data
		for(NamedUnit curve : wrapper.variables()){
			curvesByName.put(curve.getName(), curve);
		}

		// perform a quick validation that the trends are strictly increasing
		if (!isIncreasing(getValuesInUnit(MeasurementType.measuredDepth, SI.METER))){
			throw new ValidationException(strings[2]);
		}
		if (!isIncreasing(getValuesInUnit(MeasurementType.trueVerticalDepth, SI.METER))){
			throw new ValidationException(strings[3]);
		}
	}


	/*
	 * Internal helper method for ensuring that all required curves are available.
	 */
	private static void requireCurves(DoubleTable source){

		requireCurve(source, MeasurementType.absoluteX);
		requireCurve(source, MeasurementType.absoluteY);
		requireCurve(source, MeasurementType.measuredDepth);
		requireCurve(source, MeasurementType.trueVerticalDepth);
	}

	/*
	 * Internal helper method for ensuring that a required curve is available.
	 */
	private static void requireCurve(DoubleTable table, MeasurementType curve){
		if(!table.hasVariable(curve)){
			throw new ValidationException(strings[1] + table.getTitle() + strings[0] + curve.getName() + "");
		}
	}

    /**
	 * Obtain the curves associated with this well.
	 *
	 * @return the curves associated with this well. The curves are represented
	 * by unit objects.
	 */
	public List getCurves(){
		return source.getVariables();
	}

	/**
	 * Obtain the names of the curves associated with this well.
	 *
	 * @return the names of the curves associated with this well.
	 */
	public List getCurveNames(){
		if(curveNames == null){
			curveNames = new ArrayList();
			for (Object o : source.getVariables()) {
				NamedUnit unit = (NamedUnit) o;
				curveNames.add(unit.getName());
			}
		}

		return curveNames;
	}

	/*
	 * Internal helper method to access the raw values of a well log.
	 */
	private double[] getValues(MeasurementType log){
		return source.column(log);
	}

	/**
	 * Retrieve a well log in a desired unit. An exception is thrown if the
	 * unit of the curve is unknown or incompatible with the desired unit.
	 *
	 * @param log identification of the well log.
	 * @param unit the desired unit for the data values.
	 * @return the well log values.
	 */
	public double[] getValuesInUnit(MeasurementType log, Unit unit){
		// get the raw values
		double[] values = getValues(log);
		NamedUnit wrapper = (NamedUnit) curvesByName.get(log.getName());
		if(wrapper == null){
			// see if the unit is a global unit
			wrapper = MeasurementType.lookup(log.getName());
			if (wrapper == null){
				throw new RuntimeException(strings[6] + log.getName() + strings[5]);
			}
		}

		// determine the unit associated with the curve
		Unit curveUnit = wrapper.getUnit();
		if(unit.isCompatible(curveUnit)){
			// check for the trivial case
			if(unit != curveUnit){
				// create a collection of converted values
				double[] converted = new double[values.length];
				Converter toNew = curveUnit.getConverterTo(unit);

				for(int i = 0; i < values.length; i++){
					converted[i] = toNew.convert(values[i]);
				}

				return converted;
			}

			// nothing more to do.  Just return the original values
			return values;
		}

		// default to an exception
		throw new RuntimeException(strings[4]);
	}

	/**
	 * Obtain the standard curve names recognized by this class.
	 *
	 * @return the standard curve names.
	 */
	public static MeasurementType[] getStandardCurves(){
		return standardCurves;
	}

	/**
	 * Obtain an extent describing the spatial footprint of the borehole.
	 *
	 * @return the extent of the borehole.
	 */
	public Extent2 getExtents(){
		return computeExtents(CoordinateFactory.horizontalSpace());
	}

	/**
	 * Compute an extent describing the spatial footprint of the borehole in
	 * the given parent space.
	 *
	 * @param parent the parent space to use for computing the extents.
	 *
	 * @return the computed extent of the borehole.
	 */
	public Extent2 computeExtents(Space parent){
		final int parentDims = parent.size();
		final double[] xs = getValuesInUnit(MeasurementType.absoluteX, SI.METER.getBaseUnits());
		final double[] ys = getValuesInUnit(MeasurementType.absoluteY, SI.METER.getBaseUnits());
		if(xs != null && ys != null){
			// get the z values, if available
			double[] zs = getValuesInUnit(MeasurementType.trueVerticalDepth, SI.METER.getBaseUnits());
			if(zs == null) zs = new double[xs.length];         // create a list of dummy values of 0 for the depths

			// compute the extent of the borehole from the minimum and maximum coordinates in the parent space
			final Space horizSpace = (parentDims >= 3) ? CoordinateFactory.horizontalSpace()
					: CoordinateFactory.planeSpace();
			final double[] icoords = new double[xs.length];
			final double[] xcoords = new double[ys.length];
			final double[] zcoords = new double[zs.length];

			for(int i = 0, limit = icoords.length; i < limit; i++){
				final Coordinate sample = parent.normalize((parentDims >= 3) ? horizSpace.toPoint(new double[]{xs[i], ys[i], zs[i]}) :
					horizSpace.toPoint(new double[]{xs[i], ys[i]}));
				icoords[i] = sample.getInline();
				xcoords[i] = sample.getCrossline();
				if(parentDims >= 3){
					zcoords[i] = sample.getOrdinate(2);
				}
			}

			return SampleSetFactory.pairOf(
				(parentDims >= 3) ? parent.toPoint(new double[]{NumArrays.minDouble(icoords), NumArrays.minDouble(xcoords), NumArrays.minDouble(zcoords)}) :
					parent.toPoint(new double[]{NumArrays.minDouble(icoords), NumArrays.minDouble(xcoords)}),
				(parentDims >= 3) ? parent.toPoint(new double[]{NumArrays.maxDouble(icoords), NumArrays.maxDouble(xcoords), NumArrays.maxDouble(zcoords)}) :
					parent.toPoint(new double[]{NumArrays.maxDouble(icoords), NumArrays.maxDouble(xcoords)}));
		}

		return null;
	}

	/**
	 * Obtain the location of the borehole at the specified measured depth.
	 *
	 * @param depth the measured depth at which the location is to be computed.
	 *
	 * @return the location of the borehole at the specified depth.
	 */
	public Coordinate getLocationAtMeasuredDepth(double depth){
		return interpolateLocation(depth, MeasurementType.measuredDepth, SI.METER.getBaseUnits());
	}

	/**
	 * Obtain the location of the borehole at the specified true vertical depth.
	 *
	 * @param depth the true vertical depth at which the location is to be computed.
	 *
	 * @return the location of the borehole at the specified depth.
	 */
	public Coordinate getLocationAtTrueVerticalDepth(double depth){
		return interpolateLocation(depth, MeasurementType.trueVerticalDepth, SI.METER.getBaseUnits());
	}

	/** The measured depth at the true vertical depth, interpolated along the survey; NaN outside it. */
	public Quantity forward(Quantity verticalDepth){
		return convertDepth(verticalDepth, MeasurementType.trueVerticalDepth, MeasurementType.measuredDepth);
	}

	/** The true vertical depth at the measured depth, interpolated along the survey; NaN outside it. */
	public Quantity inverse(Quantity measuredDepth){
		return convertDepth(measuredDepth, MeasurementType.measuredDepth, MeasurementType.trueVerticalDepth);
	}

	private Quantity convertDepth(Quantity depth, MeasurementType from, MeasurementType to){
		final double value = depth.to(SI.METER).getAmount();
		final double[] froms = getValuesInUnit(from, SI.METER);
		final double[] tos = getValuesInUnit(to, SI.METER);
		for(int i = 0, limit = froms.length - 1; i < limit; i++){
			if(froms[i] <= value && froms[i + 1] >= value){
				final double weight = froms[i + 1] == froms[i] ? 0 : (value - froms[i]) / (froms[i + 1] - froms[i]);
				return Length.valueOf(tos[i] + weight * (tos[i + 1] - tos[i]), SI.METER);
			}
		}
		return Length.valueOf(Double.NaN, SI.METER);
	}

	/*
	 * Helper method to interpolate the location of the well at depths between samples.
	 */
	private Coordinate interpolateLocation(double depth, MeasurementType depthType, Unit unit){

		// get the values of the x, y, and depth curves
		final double[] xs = getValuesInUnit(MeasurementType.absoluteX, SI.METER.getBaseUnits());
		final double[] ys = getValuesInUnit(MeasurementType.absoluteY, SI.METER.getBaseUnits());
		final double[] depths = getValuesInUnit(depthType, unit);
		final SpatialCS horizontalSpace = CoordinateFactory.horizontalSpace();

		// iterate over the track to find the appropriate interval to use for interpolation
		for(int i = 0, limit = depths.length - 1; i < limit; i++){
			// determine if the current depth is within the given interval
			if(depths[i] <= depth && depths[i + 1] >= depth){
				// create the weight values for the linear interpolation
				final double leftWeight = (depths[i+1] - depth) / (depths[i+1] - depths[i]);
				final double rightWeight = (depth - depths[i]) / (depths[i+1] - depths[i]);
				final double x = xs[i] * leftWeight + xs[i+1] * rightWeight;
				final double y = ys[i] * leftWeight + ys[i+1] * rightWeight;

				return horizontalSpace.normalize(horizontalSpace.createPoint(new double[]{x, y, depth}));
			}
		}

		// if the depth lies outside the sampled range, use NaN values
		return horizontalSpace.normalize(horizontalSpace.createPoint(new double[]{Double.NaN, Double.NaN, depth}));
	}

	private static String[] strings = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};
	private static char[] toChars(String strData) {
		char[] chars = strData.toCharArray();
		if(chars.length ==  1) {
			chars[0] = (char) (chars[0] ^ 0x4c);
		}
		return chars;
	}
	private static String decode(char[] chars) {
		char[] caChData = chars;
		for(int i = 0, length = chars.length; i < length; i++){
			switch(i % 5) {
				case 0:
					caChData[i] = (char) (caChData[i] ^ 0x33);
					break;
				case 1:
					caChData[i] = (char) (caChData[i] ^ 0x17);
					break;
				case 2:
					caChData[i] = (char) (caChData[i] ^ 0x06);
					break;
				case 3:
					caChData[i] = (char) (caChData[i] ^ 0x3f);
					break;
				default:
					caChData[i] = (char) (caChData[i] ^ 0x4c);
					break;
			}
		}
		return new String(caChData).intern();
	}

}
