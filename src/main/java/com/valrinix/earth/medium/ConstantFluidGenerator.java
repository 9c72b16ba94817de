package com.valrinix.earth.medium;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;

/**
 * QuasiStatic. Wrapper around static fluids.
 */
public class ConstantFluidGenerator implements NamedMedium
{
	/**
	 * Class's logger.
	 */
	private static final Logger logger = Logger.getLogger(ConstantFluidGenerator.class.getName());

	/**
	 * Wrapped fluid.
	 */
	private final FluidMedium rock;

	/**
	 * Hash code cache.
	 */
	private transient int hash;

	public ConstantFluidGenerator(FluidMedium rock)
	{
		this.rock = rock;
	}

	@Override public String getName()
	{
		return this.rock.getName();
	}

	@Override public MediumIterator lookupAt(final Quantity point, int radius)
	{
		return new MediumIterator(this, point, radius);
	}

	/**
	 * @param tvdss TVDSS
	 * @return The wrapped fluid.
	 */
	public FluidMedium getRockAt(final Quantity tvdss)
	{
		return this.rock;
	}

	/**
	 * @param tvdss TVDSS
	 * @return The wrapped fluid.
	 */
	public FluidMedium getRockAtDefault(final Quantity tvdss)
	{
		return this.rock;
	}

	/**
	 * @param o Reference object.
	 * @return Comparison result.
	 * @see Comparable#compareTo(Object)
	 */
	public int compareWith(NamedMedium o)
	{
		return getName().compareTo(o.getName());
	}

	/**
	 * @param obj Reference object.
	 * @return True if the two objects are equal.
	 * @see Object#equals(Object)
	 */
	@Override public boolean equals(final Object obj)
	{
		if (!(obj instanceof ConstantFluidGenerator)) {return false; }

		ConstantFluidGenerator rhs = (ConstantFluidGenerator)obj;
		return new EqualsBuilder()
				.append(this.rock, rhs.rock)
				.isEquals();
	}

	/**
	 * @return Object's hash code.
	 */
	@Override public int hashCode()
	{
		int result = this.hash;

		if (result == 0)
		{
			result = new HashCodeBuilder().append(this.rock).toHashCode();
			this.hash = result;
		}

		return result;
	}

	public ConstantFluidGeneratorMemento getMemento() throws SerialisationException
	{
		return (ConstantFluidGeneratorMemento) Memento.getForInstance(this, ConstantFluidGeneratorMemento.class);
	}

	@Override public Medium mediumFor(Quantity tvdss)
	{
		return getRockAtDefault(tvdss);
	}

	@Override public Medium mediumAt(Quantity tvdss)
	{
		return getRockAt(tvdss);
	}

	@Override public Memento createMemento() throws SerialisationException
	{
		return getMemento();
	}

	/**
	 * Compares this object with the specified object for order.  Returns a
	 * negative integer, zero, or a positive integer as this object is less
	 * than, equal to, or greater than the specified object.
	 *
	 * @param o the Object to be compared.
	 * @return a negative integer, zero, or a positive integer as this object
	 *         is less than, equal to, or greater than the specified object.
	 */
	@Override public int compareTo(Object o)
	{
		return compareWith((NamedMedium)o);
	}

	static FluidMedium peekRock(ConstantFluidGenerator generator)
	{
		return generator.rock;
	}
}
