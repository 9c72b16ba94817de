/*
 * A point placed along a polyline at a scale value, forwarding geo-value behaviour to that scale
 * and acting as its own 2D style, which always reports data.
 */
package com.valrinix.experimental;

public class LocatedSample extends ForwardingGeoValue implements Renderable2D
{
	private final PolylinePath source;
	private PlanePoint cachedPoint;

	public static LocatedSample createAt(PolylinePath line, double scale)
	{
		return create(line, ValueSource.create(LengthUnit.METRE, scale));
	}

	public static LocatedSample create(PolylinePath line, GeoValue scale)
	{
		return new LocatedSample(line, scale);
	}

	private LocatedSample(PolylinePath line, GeoValue scale)
	{
		super(scale);
		source = line;
	}

	public PolylinePath getSource2()
	{
		return source;
	}

	@Override
	public synchronized PlanePoint getSurface()
	{
		// The point is computed on the first call and cached under the lock, so later changes to
		// the line or the scale are not reflected.
		if(cachedPoint == null)
		{
			cachedPoint = PlanePoint.of(source.pointAt(getScale()));
		}
		return cachedPoint;
	}

	public double distanceTo(Renderable2D other)
	{
		return getSurface().toPoint2D().distance(other.getSurface().toPoint2D());
	}
	
	@Override
	public boolean hasData()
	{
		return true;
	}
	
	@Override
	public Renderable2D getStyle()
	{
		return this;
	}

}
