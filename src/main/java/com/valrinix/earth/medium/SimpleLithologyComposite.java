package com.valrinix.earth.medium;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.function.GaussianNoiseFunction;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.earth.medium.lithofluid.FluidMixer;

import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;

/**
 * Volumetric composite of two lithologies.
 * @see SimpleFluidComposite
 * @see FluidMixer
 */
public class SimpleLithologyComposite implements LithologyLabel
{

	private static final Logger LOGGER = Logger.getLogger(SimpleLithologyComposite.class.getName());

	/**
	 * Format string for composite names.
	 *
	 * @noinspection FieldCanBeLocal
	 */
	private static String encryptedFormat = decryptString(decryptChars(""));

	/**
	 * Composite name.
	 */
	private final String name;

	/**
	 * First component medium.
	 */
	private final LithologyLabel firstLithology;

	/**
	 * Second component medium.
	 */
	private final LithologyLabel secondLithology;

	/**
	 * Volume ratio of first lithology.
	 */
	private final VolumetricRatio ratio;

	/**
	 * Cached hash code.
	 */
	private transient int hash;

	public SimpleLithologyComposite(final LithologyLabel first,
	                                final LithologyLabel second,
	                                final VolumetricRatio ratio)
	{
		this(String.format(encryptedFormat,
								first.getName(),
								second.getName(),
								ratio.getAmount() * 100,
								NumberFormatter2.absoluteErrorIn(ratio) * 100),
				first,
				second,
				ratio);
	}

	public SimpleLithologyComposite(final String name,
	                                final LithologyLabel firstLithology,
	                                final LithologyLabel secondLithology,
	                                final VolumetricRatio ratio)
	{
		this.name = name;
		this.firstLithology = firstLithology;
		this.secondLithology = secondLithology;
		this.ratio = ratio;
	}

	@Override public MediumIterator lookupAt(final Quantity point, int radius)
	{
		return new MediumIterator(this, point, radius);
	}

	/**
	 * Mixes the lithologies and returns the result lithology,
	 * with the ratio bounded to [0, 1].
	 *
	 * @param tvdss Point abscissa.
	 * @return Lithology mixture.
	 */
	public IsotropicRock mixLithologyClamped(final Quantity tvdss)
	{
		final IsotropicRock firstLithology = (IsotropicRock)this.firstLithology.mediumAt(tvdss);
		final IsotropicRock secondLithology = (IsotropicRock)this.secondLithology.mediumAt(tvdss);

		VolumetricRatio explicitRatio = (VolumetricRatio)GaussianNoiseFunction.sampleWithinBounds(this.ratio,
				VolumetricRatio.ZERO,
				VolumetricRatio.ONE);
		return FluidMixer.mixFluids(explicitRatio, secondLithology, firstLithology);
	}

	/**
	 * Does not clamp outcome.
	 *
	 * @param tvdss True vertical depth.
	 * @return Lithology composite.
	 */
	public IsotropicRock mixLithology(final Quantity tvdss)
	{
		final IsotropicRock firstLithology = (IsotropicRock)this.firstLithology.mediumFor(tvdss);
		final IsotropicRock secondLithology = (IsotropicRock)this.secondLithology.mediumFor(tvdss);

		VolumetricRatio explicitRatio = (VolumetricRatio)NumberFormatter2.copyQuantity(this.ratio);
		return FluidMixer.mixFluids(explicitRatio, secondLithology, firstLithology);
	}

 	/**
	 * @return Name of named producer.
	 */
	@Override public String getName()
	{
		return this.name;
	}

	@Override public String toString() { return this.name; }

	/**
	 * @param o Reference object.
	 * @return Comparison result.
	 * @see Comparable#compareTo(Object)
	 */
	public int compareWith(LithologyLabel o)
	{
		return getName().compareTo(o.getName());
	}

	@Override public boolean equals(final Object obj)
	{
		if (!(obj instanceof SimpleLithologyComposite)) {return false; }

		SimpleLithologyComposite rhs = (SimpleLithologyComposite)obj;

		return new EqualsBuilder()
				.append(this.name, rhs.name)
				.append(this.firstLithology, rhs.firstLithology)
				.append(this.secondLithology, rhs.secondLithology)
				.isEquals()
			&& NumberFormatter2.copyQuantity(this.ratio)
				.equals(NumberFormatter2.copyQuantity(rhs.ratio))
			&& MathUtil.approxEquals(NumberFormatter2.absoluteErrorIn(this.ratio),
				  NumberFormatter2.absoluteErrorIn(rhs.ratio), 0.0001);
		
	}

	@Override public int hashCode()
	{
		int result = this.hash;

		if (result == 0)
		{
			result = new HashCodeBuilder()
					.append(this.name)
					.append(this.firstLithology)
					.append(this.secondLithology)
					.append(NumberFormatter2.copyQuantity(this.ratio))
					.append(NumberFormatter2.absoluteErrorIn(this.ratio))
					.toHashCode();
			this.hash = result;
		}
		
		return result;
	}

	/**
	 * @return Volumetric ratio of first lithology.
	 * @see SimpleLithologyComposite#mixLithology(Quantity)  
	 */
	public VolumetricRatio getRatio()
	{
		return this.ratio;
	}

	/**
	 * @return First component lithology.
	 */
	public LithologyLabel getFirstLithology()
	{
		return this.firstLithology;
	}

	/**
	 * @return Second component lithology.
	 */
	public LithologyLabel getSecondLithology()
	{
		return this.secondLithology;
	}

	public SimpleLithologyComposite$SimpleLithologyCompositeMemento getMemento() throws SerialisationException
	{
		return (SimpleLithologyComposite$SimpleLithologyCompositeMemento) Memento.getForInstance(this, SimpleLithologyComposite$SimpleLithologyCompositeMemento.class);
	}

	/**
	 * @param tvdss Location abscissa.
	 * @return Lithology mixture.
	 * @see SimpleLithologyComposite#mixLithologyClamped(Quantity)
	 */
	@Override public Medium mediumFor(Quantity tvdss)
	{
		return mixLithology(tvdss);
	}

	@Override public Medium mediumAt(Quantity tvdss)
	{
		return mixLithologyClamped(tvdss);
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
		return compareWith((LithologyLabel)o);
	}

	static String peekName(SimpleLithologyComposite c)
	{
		return c.name;
	}

	static LithologyLabel peekFirstLithology(SimpleLithologyComposite c)
	{
		return c.firstLithology;
	}

	static LithologyLabel peekSecondLithology(SimpleLithologyComposite c)
	{
		return c.secondLithology;
	}

	static VolumetricRatio peekRatio(SimpleLithologyComposite c)
	{
		return c.ratio;
	}

	static Logger peekLogger()
	{
		return LOGGER;
	}

	private static char[] decryptChars(final String data)
	{
		final char[] chars = data.toCharArray();
		if (chars.length == 1) chars[0] ^= 't';
		return chars;
	}

	private static String decryptString(final char[] data)
	{
		final int len = data.length;
		char result[] = data;

		for (int i = 0; i < len; i++)
		{
			int key;

			switch (i % 5)
			{
				case 0: key = 'j';  break;
				case 1:  key = '\f';  break;
				case 2:   key = '7'; break;
				case 3: key = '$';  break;
				default:  key = 't';
			}

			result[i] ^= key;
		}

		return new String(result).intern();
	}

}
