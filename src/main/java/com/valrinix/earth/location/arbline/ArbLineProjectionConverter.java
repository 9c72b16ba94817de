/*
 * Maps planar points onto the geometry of an ArbLine2 and back, as a coordinate converter whose
 * source space is that line and whose target is the default projection. The forward direction asks
 * the geometry to interpolate each point and writes two of the returned values, or NaN when the
 * geometry returns null. The backward direction copies the first two values of the geometry's
 * distanceDerivatives. Equality and hashing both rest on the wrapped line.
 */
package com.valrinix.earth.location.arbline;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.converter.AbstractCoordinateConverter;
import com.valrinix.earth.location.converter.Converter2;
import com.valrinix.earth.location.converter.InverseConverter;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.builder.EqualsBuilder;

/** 
 * Converts coordinates to positions relative to an arbline geometry. 
 */
public class ArbLineProjectionConverter extends AbstractCoordinateConverter
{
	/**
	 * Line consulted for every point; it is also the source space handed to the superclass, so
	 * equals and hashCode depend on it.
	 */
	private ArbLine2 source;

	/**
	 * Creates a new converter for the geometry of the given line.
	 */
	public ArbLineProjectionConverter (ArbLine2 source)
	{
		super (source, CoordinateFactory.defaultProjection ());
		this.source = source;		
	}

	@Override
	protected Converter2 createInverse ()
	{
		return new InverseConverter (this);
	}

	@Override
	public Memento getMemento () throws SerialisationException
	{
		throw new NotImplementedException ();
	}

	@Override
	public int hashCode ()
	{
		return source.hashCode ();
	}

	/**
	 * Writes NaN to the destination when the point cannot be projected.
	 */
	@Override
	protected void forwardPoint (double[] source, int sourceIndex,
			double[] destination, int destinationIndex)
	{
		double x = source[sourceIndex];
		double y = source[sourceIndex + 1];
		// The geometry is fetched from the line on every call rather than held in a field.
		double[] r = this.source.getGeometry ().interpolate (x, y);
        if (r == null)
        {
            destination[destinationIndex] = Double.NaN;
            destination[destinationIndex+1] = Double.NaN;
            return;
        }
        // Element 3 of the interpolation result becomes the first output and element 2 the second,
        // so the output order is the reverse of the array's.
        destination[destinationIndex] = r[3];
		destination[destinationIndex + 1] = r[2];
	}

	@Override
	protected void backwardPoint (double[] source, int sourceIndex,
			double[] destination, int destinationIndex)
	{
		try
		{
            double x = source[sourceIndex];
            double y = source[sourceIndex+1];
            double[] derivatives = this.source.getGeometry ().distanceDerivatives (x, y);
            destination[destinationIndex] = derivatives[0];
            destination[destinationIndex + 1] = derivatives[1];
		}
		catch (RuntimeException e)
		{
			// A RuntimeException is printed and swallowed, so the destination slots keep whatever
			// values they held before the call.
			e.printStackTrace ();
		}
	}

	@Override
	public Extent[] convertExtents (Extent[] from)
	{
		return null;
	}

	@Override
	public boolean equals (Object o)
	{
		if (!(o instanceof ArbLineProjectionConverter))
		{
			return false;
		}
		ArbLineProjectionConverter conv = (ArbLineProjectionConverter) o;
		// The inherited source and target sizes are compared along with the line; equal converters
		// therefore share a line and hence a hashCode.
		return new EqualsBuilder ()
				.append (sourceSize, conv.sourceSize)
				.append (source, conv.source)
				.append (targetSize, conv.targetSize)
				.isEquals ();
	}
}
