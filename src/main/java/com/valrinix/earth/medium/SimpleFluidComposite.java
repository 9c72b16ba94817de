package com.valrinix.earth.medium;

import com.valrinix.earth.FluidMixingModel;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.function.GaussianNoiseFunction;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;

/**
 * Volumetric composite of two simple fluid producers.
 * @see SimpleLithologyComposite
 */
public class SimpleFluidComposite implements NamedMedium
{

	private static final Logger LOGGER = Logger.getLogger(SimpleFluidComposite.class.getName());

	/**
	 * Format string for composite names.
	 *
	 * @noinspection FieldCanBeLocal
	 */
	private static String encryptedFormat = decryptString(decryptChars(""));

	/**
	 * Creates a composite generator from primitive single-rocks.
	 * @param mixer Mixing strategy.
	 * @param first Primary component rock.
	 * @param second Secondary component rock.
	 * @param proportion Volumetric proportion of first rock.
	 * @return Composite generator based on single rocks.
	 */
	public static SimpleFluidComposite createFromRocks(final FluidMixingModel mixer,
	                                                   final FluidMedium first,
	                                                   final FluidMedium second,
	                                                   final VolumetricRatio proportion)
	{
		ConstantFluidGenerator generatorA = new ConstantFluidGenerator(first);
		ConstantFluidGenerator generatorB = new ConstantFluidGenerator(second);

		return new SimpleFluidComposite(mixer, generatorA, generatorB, proportion);
	}


	/**
	 * Composite name.
	 */
	private final String name;

	/**
	 * First component generator.
	 */
	private final NamedMedium firstFluid;

	/**
	 * Second component generator.
	 */
	private final NamedMedium secondFluid;

	/**
	 * Volume ratio of first fluid.
	 */
	private final VolumetricRatio ratio;

	/**
	 * Fluid mix.
	 */
	private final FluidMixingModel mixer;

	/**
	 * Cached hash code.
	 */
	private transient int hash;

	public SimpleFluidComposite(final FluidMixingModel mixer,
	                            final NamedMedium firstFluid,
	                            final NamedMedium secondFluid,
	                            final VolumetricRatio ratio)
	{
		this(String.format(encryptedFormat,
								firstFluid.getName(),
								secondFluid.getName(),
								ratio.getAmount() * 100,
								NumberFormatter2.absoluteErrorIn(ratio) * 100),
				mixer,
				firstFluid,
				secondFluid,
				ratio);
	}

	public SimpleFluidComposite(final String name,
	                            final FluidMixingModel mixer,
	                            final NamedMedium firstFluid,
	                            final NamedMedium secondFluid,
	                            final VolumetricRatio ratio)
	{
		this.name = name;
		this.firstFluid = firstFluid;
		this.secondFluid = secondFluid;
		this.mixer = mixer;
		this.ratio = ratio;
	}

	@Override public MediumIterator lookupAt(final Quantity point, int radius)
	{
		return new MediumIterator(this, point, radius);
	}

	/**
	 * Mixes the fluids at the given point, with the ratio bounded to [0, 1].
	 * @param point Point abscissa.
	 * @return Fluid mixture.
	 */
	public FluidMedium mixRockClamped(final Quantity point)
	{
		FluidMedium firstFluidAt = (FluidMedium)this.firstFluid.mediumAt(point);
		FluidMedium secondFluidAt = (FluidMedium)this.secondFluid.mediumAt(point);

		VolumetricRatio explicit = (VolumetricRatio)GaussianNoiseFunction.sampleWithinBounds(this.ratio,
				VolumetricRatio.ZERO,
				VolumetricRatio.ONE);

		Medium mix = this.mixer.getComposite(secondFluidAt, firstFluidAt, explicit);

		return FluidMedium.create(mix.getName(), mix.getVelocityP(), mix.getDensity());
	}

	/**
	 * @return Name of named producer.
	 */
	@Override public String getName()
	{
		return this.name;
	}

	@Override public String toString() { return this.name; }

	public VolumetricRatio getRatio()
	{
		return this.ratio;
	}

	public NamedMedium getFirstFluid()
	{
		return this.firstFluid;
	}

	public NamedMedium getSecondFluid()
	{
		return this.secondFluid;
	}

	public FluidMixingModel getMixer()
	{
		return this.mixer;
	}

	/**
	 * Mixes the fluids at the given depth without bounding the ratio.
	 * @param tvdss Location abscissa.
	 * @return Fluid mixture.
	 * @see SimpleFluidComposite#mixRockClamped(Quantity)
	 */
	public FluidMedium mixRock(final Quantity tvdss)
	{
		FluidMedium rockA = (FluidMedium)this.firstFluid.mediumFor(tvdss);
		FluidMedium rockB = (FluidMedium)this.secondFluid.mediumFor(tvdss);

		VolumetricRatio proportion = (VolumetricRatio)NumberFormatter2.copyQuantity(this.ratio);
		Medium composite = this.mixer.getComposite(rockB, rockA, proportion);

		return FluidMedium.create(composite.getName(), composite.getVelocityP(), composite.getDensity());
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

	public SimpleFluidCompositeMemento getMemento() throws SerialisationException
	{
		return (SimpleFluidCompositeMemento) Memento.getForInstance(this, SimpleFluidCompositeMemento.class);
	}

	/**
	 * @param obj Reference object.
	 * @return True if the two objects are equal.
	 */
	@Override public boolean equals(final Object obj)
	{
		if (!(obj instanceof SimpleFluidComposite)) {return false; }

		SimpleFluidComposite rhs = (SimpleFluidComposite)obj;

		return new EqualsBuilder()
				.append(this.name, rhs.name)
				.append(this.firstFluid, rhs.firstFluid)
				.append(this.secondFluid, rhs.secondFluid)
				.append(this.mixer, rhs.mixer)
				.isEquals()
			&& NumberFormatter2.copyQuantity(this.ratio)
				.equals(NumberFormatter2.copyQuantity(rhs.ratio));
	}

	/**
	 * @return Object's hash code.
	 */
	@Override public int hashCode()
	{
		int result = this.hash;

		if (result == 0)
		{
			result = new HashCodeBuilder()
				.append(this.name)
				.append(this.firstFluid)
				.append(this.secondFluid)
				.append(this.mixer)
				.append(NumberFormatter2.copyQuantity(this.ratio))
						.toHashCode();
			this.hash = result;
		}
		
		return result;
	}

	@Override public Medium mediumFor(Quantity tvdss)
	{
		return mixRock(tvdss);
	}

	@Override public Medium mediumAt(Quantity tvdss)
	{
		return mixRockClamped(tvdss);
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

	static String peekName(SimpleFluidComposite c)
	{
		return c.name;
	}

	static NamedMedium peekFirstFluid(SimpleFluidComposite c)
	{
		return c.firstFluid;
	}

	static NamedMedium peekSecondFluid(SimpleFluidComposite c)
	{
		return c.secondFluid;
	}

	static FluidMixingModel peekMixer(SimpleFluidComposite c)
	{
		return c.mixer;
	}

	static VolumetricRatio peekRatio(SimpleFluidComposite c)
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
		if (chars.length == 1) chars[0] ^= '[';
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
				case 0: key = 'E';  break;
				case 1:  key = '3';  break;
				case 2:   key = 't'; break;
				case 3: key = 'u';  break;
				default:  key = '[';
			}

			result[i] ^= key;
		}

		return new String(result).intern();
	}
	
}
