package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.AbstractBinaryRealFunction;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Mapping;

import java.awt.geom.Point2D;

/**
 * Two-argument function that sends each input point through the Mapping and evaluates sink at the
 * resulting point. Sampling it samples sink in projected coordinates. The double and float
 * overloads use transformPoint and transformPointF, so each keeps the precision of its input.
 */
final class ProjectedGrid extends AbstractBinaryRealFunction
{
	final Mapping projection;
	final BinaryRealFunction sink;
	
	ProjectedGrid(CurveProvider range, CurveProvider domain, 
				  Mapping projection,
				  BinaryRealFunction sink){
		super(range, domain);
		
		this.projection = projection;
		this.sink = sink;
	}
	
	@Override
	public Object value(double x, double y)
	{
        // transform the point, then sample at the projected position
        Point2D.Double imagePoint = projection.transformPoint(x, y);
        // The fields of Point2D.Double are doubles, so this calls sink's double overload.
        return (sink.value(imagePoint.x, imagePoint.y));
	}
	
	@Override
	public Object value(float x, float y)
	{
         Point2D.Float imagePoint = projection.transformPointF(x, y);
         // The fields of Point2D.Float are floats, so this calls sink's float overload.
         return (sink.value(imagePoint.x, imagePoint.y));
	}
	
}
