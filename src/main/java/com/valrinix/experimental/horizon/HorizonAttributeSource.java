/*
 * Read-side contract for horizon attribute providers: getGrid yields an interpolated surface for
 * one attribute kind, getValues its value range and getType its seismic kind.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.Range2;
import com.valrinix.experimental.seismic.SeismicKind;

import java.awt.Rectangle;

public interface HorizonAttributeSource
{
	Surface getGrid(AttributeKind funcName, float time, InterpolationMethod method, double cellSize, Rectangle extents);

	Range2 getValues(AttributeKind funcName, float time);

	SeismicKind getType();
}
