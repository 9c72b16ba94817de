/*
 * Fills the grid once, at construction. The property points become samples in a SampleSet, each
 * function is added as a constraint, and the set's default interval maps every grid node to a pair
 * of values. Each node stores half the absolute difference of that pair. The grid starts filled
 * with NaN and is typed as LENGTH.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.property.parametric.PropertyPoint;
import com.valrinix.earth.property.parametric.PropertyPointMap;
import com.valrinix.process.function.BivariateFunction;
import com.valrinix.util.math.AbstractCombiner;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.Point2;
import com.valrinix.util.math.PointMapper;
import com.valrinix.util.math.SampleSet;

import java.util.List;

import org.jscience.physics.units.Unit;

/**
 * Grid holding, at each grid point, half the spread of the two values mapped there from the
 * property points and functions.
 */
public class ParametricGridPropertyMap extends InterpolatedGridPropertyMap {
	public ParametricGridPropertyMap(Extent2 sampleSet, PropertyPointMap propertySet, List functions,
			AbstractCombiner combiner, double noData) {

		super(sampleSet, "", PropertyWorkflowClass.LENGTH, Unit.ONE, NumArrays.filledDoubleMatrix(sampleSet.getRange()
				.size(), sampleSet.getLowerBounds().size(), Double.NaN));

		SampleSet nodes = new SampleSet();

		for (PropertyPoint point : (Iterable<PropertyPoint>) propertySet) {
			Coordinate location = point.getLocation();
			// offset each point slightly
			nodes.addPoint(new Point2(location.getInline() + 0.0001, location.getCrossline() + 0.0001), point.getDoubleValue());
		}

		for (Object function : functions) {
			// Every entry must be a BivariateFunction, otherwise the cast throws
			// ClassCastException.
			nodes.addConstraint(new FunctionPropertyMap((BivariateFunction) function));
		}

		fillGrid(sampleSet, nodes.getDefaultInterval());
	}

	private void fillGrid(Extent2 t, PointMapper source) {
		for (Double aT : (Iterable<Double>) t.getRange()) {
			double inline = aT;
			for (Double aT1 : (Iterable<Double>) t.getLowerBounds()) {
				double xline = aT1;
				double[] result = source.apply(new Point2(inline, xline));
				// For a mapped pair [12, 8] the stored value is |12 - 8| / 2 = 2, and swapping the
				// pair gives the same result.
				setRaw(inline, xline, Math.abs(result[0] - result[1]) / 2);
			}
		}
	}
}
