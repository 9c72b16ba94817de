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

public class LongitudeArbLineConverter extends AbstractCoordinateConverter
{

	private final CommonMidpointCS projection;
	private final ArbLineProjectionConverter arbLineConverter;

	/**
	 * Creates a new converter that wraps a converter for the projection's
	 * arbline and converts between its distances and measures.
	 */
	public LongitudeArbLineConverter (CommonMidpointCS projection)
	{
		super (projection, CoordinateFactory.defaultProjection ());
		this.projection = projection;
		this.arbLineConverter = new ArbLineProjectionConverter (
				projection.getArbLine2 ());
	}

	@Override
	protected Converter2 createInverse ()
	{
		return new InverseConverter (this);
	}

	/**
	 * @param source Source coordinates.
	 * @param sourceIndex Starting position of point in source array.
	 * @param destination Destination coordinates.
	 * @param destinationIndex Starting position of point in destination array.
	 */
	@Override
	protected void backwardPoint (double[] source, int sourceIndex,
			double[] destination, int destinationIndex)
	{

		// Convert the measure to an arbline distance before the arbline
		// backward conversion
		double[] correctedSource = new double[] {
				projection.toDistance (source[sourceIndex]),
				source[sourceIndex + 1]
		};

		this.arbLineConverter.backwardPoint (correctedSource, 0, destination,
				destinationIndex);
	}

	@Override
	protected void forwardPoint (double[] source, int sourceIndex,
			double[] destination, int destinationIndex)
	{
		double[] aDestination = new double[2];
		arbLineConverter.forwardPoint (source, sourceIndex, aDestination, 0);
		destination[destinationIndex] = projection.toMeasure (aDestination[0]);
		destination[destinationIndex + 1] = aDestination[1];
	}

	@Override
	public Extent[] convertExtents (Extent[] from)
	{
		return null;
	}

	/**
	 * Compares this converter with another, based on the projection and the
	 * source and target sizes.
	 * 
	 * @param o Object of converter to compare to.
	 * @return True if the supplied object equals this one.
	 */
	@Override
	public boolean equals (Object o)
	{
		if (!(o instanceof LongitudeArbLineConverter))
		{
			return false;
		}
		LongitudeArbLineConverter conv = (LongitudeArbLineConverter) o;
		return new EqualsBuilder ()
				.append (projection, conv.projection)
				.append (sourceSize, conv.sourceSize)
				.append (targetSize, conv.targetSize)
				.isEquals ();
	}

	/**
	 * Returns the hash code of this converter's projection.
	 * 
	 * @return The hash code.
	 */
	@Override
	public int hashCode ()
	{
		return projection.hashCode ();
	}

	@Override
	public Memento getMemento () throws SerialisationException
	{
		throw new NotImplementedException ();
	}
}
