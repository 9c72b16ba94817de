/*
 * Presents another property map's values rescaled: each query reads the source at the same point
 * and multiplies the result by the owner's default value.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.propertymap.AbstractPropertyMap2;
import com.valrinix.earth.propertymap.PropertyMap2;

import org.jscience.physics.units.Unit;

class ScaledPropertyGrid extends AbstractPropertyMap2
{
    final PropertyMap2 valueSource;
	final KrigModel3D owner;

	ScaledPropertyGrid(KrigModel3D owner, Extent2 extents, String name, PropertyWorkflowClass type, Unit unit, PropertyMap2 valueSource)
	{
		super(extents, name, type, unit);
		this.owner = owner;
		this.valueSource = valueSource;
	}

	@Override
	protected double interpolate(double utmX, double utmY)
	{
		//Halve the value, convert from ms to s and scale by the owner's span; NaN becomes 0
		double interpolatedValue = valueSource.copyOrdinates(new double[]{utmX, utmY});
		// For a source value of 400 and a default of 3000: 400 / 2 / 1000 * 3000 = 600. The
		// default is read on every call, so a change to it applies at once.
		double scaledValue = interpolatedValue / 2d /* time slice */ / 1000d /* ms/s */ * owner.getDefaultValue();
		// A NaN from the source carries through the arithmetic, so this single check covers it.
		if (Double.isNaN(scaledValue)) return 0;
		return scaledValue;
	}
}
