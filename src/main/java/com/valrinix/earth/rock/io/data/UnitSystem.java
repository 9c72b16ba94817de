package com.valrinix.earth.rock.io.data;

import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.units.PorosityRatio;
import com.valrinix.util.math.units.Slowness;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * Unit system for rock data. Contains predefined standard units like SI and foot based.
 * Also useful to create quantities with predefined standard units.
 */
public class UnitSystem implements MementoProvider
{
    private static UnitSystem siSystem;
    private static UnitSystem footSystem;
    
    private final Unit velocityUnit;
    private final Unit lengthUnit;
    private final Unit timeUnit;
    private final Unit porosityUnit;
    private final Unit densityUnit;
    private final Unit slownessUnit;

	/* 
	 * Support private transient caches of computed values:
	 */
	transient private int cachedHash;
	transient private String cachedString;

	static private String [] toStringLabels = {
		xorToString(stringToChars("")),
		xorToString(stringToChars("")),
		xorToString(stringToChars("")),
		xorToString(stringToChars("")),
		xorToString(stringToChars(""))
	};
	
	/**
	 * Generates UnitSystem based on the Unit objects.
	 * @param lengthUnit for a value that contains length.
	 * @param timeUnit for a value that contains time.
	 * @param velocityUnit for a value that contains velocity.
	 * @param porosityUnit dimensionless.
	 * @param densityUnit for a value that contains density.
	 * @param slownessUnit for a value that contains slowness.
	 * @return the shared SI or foot system when equal to it, otherwise a new UnitSystem with specified units.
	 */
	static public UnitSystem fromUnits
		(Unit lengthUnit, Unit timeUnit,
		 Unit velocityUnit, Unit porosityUnit,
		 Unit densityUnit, Unit slownessUnit)
	{
		UnitSystem result = new UnitSystem(lengthUnit, timeUnit,
			velocityUnit, porosityUnit, densityUnit, slownessUnit);
        if(result.equals(UnitSystem.getSiSystem()))
            return UnitSystem.siSystem;
        if(result.equals(UnitSystem.getFootSystem()))
            return UnitSystem.footSystem;
		return result;
	}
	
	/**
	 * Makes UnitSystem.
	 * @param lengthUnit any length Unit, e.g. SI.METER or NonSI.FOOT.
	 * @param timeUnit any time Unit, e.g. SI.SECOND.
	 * @param velocityUnit any velocity Unit, e.g. SI.METER_PER_SECOND or GeophysicsUnits.footPerSecond.
	 * @param porosityUnit Should be a dimensionless unit from PorosityRatio, e.g. PorosityRatio.ratioUnit.
	 * @param densityUnit any density Unit, e.g. GeophysicsUnits.gramPerCubicCentimeter.
	 * @param slownessUnit any slowness Unit, e.g. GeophysicsUnits.microsecondPerFoot.
	 */
	public UnitSystem (Unit lengthUnit, Unit timeUnit,
		Unit velocityUnit, Unit porosityUnit,
		Unit densityUnit, Unit slownessUnit)
	{
        boolean flag = UnitSelector.stateFlag;
		this.lengthUnit = lengthUnit;
		this.timeUnit = timeUnit;
		this.velocityUnit = velocityUnit;
		this.densityUnit = densityUnit;
		this.porosityUnit = porosityUnit;
        this.slownessUnit = slownessUnit;
        if(Memento.counter!=0) {
            UnitSelector.stateFlag = !flag;
        }
	}

    /**
     * Lazy creation of standard SI system: m, s, m/s
     * @return SI system.
     */
    public synchronized static UnitSystem getSiSystem()
    {
        if(UnitSystem.siSystem == null)
            UnitSystem.siSystem
                = new UnitSystem(SI.METER, SI.SECOND, SI.METER_PER_SECOND,
                PorosityRatio.ratioUnit, GeophysicsUnits.gramPerCubicCentimeter, GeophysicsUnits.microsecondPerMeter);
        return UnitSystem.siSystem;
    }

    /**
     * Lazy creation of system based on feet unit.
     * @return foot based system: ft, s, g/cc, ft/s
     */
    public synchronized static UnitSystem getFootSystem()
    {
        if(UnitSystem.footSystem == null)
            UnitSystem.footSystem
                = new UnitSystem(NonSI.FOOT, SI.SECOND,
                GeophysicsUnits.footPerSecond,
                PorosityRatio.ratioUnit, GeophysicsUnits.gramPerCubicCentimeter, GeophysicsUnits.microsecondPerFoot);
        return UnitSystem.footSystem;
    }

	/**
	 * Gives density unit.
	 * @return density unit.
	 */
	public Unit getDensityUnit() {
		return this.densityUnit;
	}

	/**
	 * Gives porosity unit.
	 * @return porosity unit. Its dimension is 1
	 */
	public Unit getPorosityUnit() {
		return this.porosityUnit;
	}

	/**
	 * Gives velocity unit.
	 * @return velocity unit.
	 */
	public Unit getVelocityUnit() {
		return this.velocityUnit;
	}

	/**
	 * Gives length unit.
	 * @return length unit. Its dimension is L.
	 */
	public Unit getLengthUnit() {
		return this.lengthUnit;
	}

    /**
     * Gives slowness unit.
     * @return slowness unit.
     */
    protected Unit getSlownessUnit() {
        return this.slownessUnit;
    }

	/**
	 * Creates density quantity with specified amount.
	 * @param amount of density in this system units.
	 */
	public VolumetricDensity createDensity(double amount)
	{
		return (VolumetricDensity)VolumetricDensity.valueOf(amount, this.densityUnit);
	}

	/**
	 * Creates porosity quantity with specified amount.
	 * @param amount of porosity in this system units.
	 */
	public PorosityRatio createPorosity(double amount)
	{
		return (PorosityRatio)PorosityRatio.valueOf(amount, this.porosityUnit);
	}

	/**
	 * Creates velocity quantity with specified amount.
	 * @param amount of velocity in this system units.
	 */
	public Velocity createVelocity(double amount)
	{
		return (Velocity)Velocity.valueOf(amount, this.velocityUnit);
	}

	/**
	 * Creates length quantity with specified amount.
	 * @param amount of length in this system units.
	 */
	public Length createLength(double amount)
	{
		return (Length)Length.valueOf(amount, this.lengthUnit);
	}

    /**
     * Creates slowness quantity with specified amount.
     * @param amount of slowness in this system units.
     * @return slowness quantity with specified amount.
     */
    protected Slowness createSlowness(double amount)
    {
        return (Slowness)Slowness.valueOf(amount, this.slownessUnit);
    }

    /**
     * Gives amount of density represented in this unit system.
     * @param amount - density quantity to place into the unit system.
     * @return amount of density in this system's units.
     */
    public double toDensityAmount(VolumetricDensity amount)
    {
        return ((VolumetricDensity)amount.to(this.densityUnit)).getAmount();
    }

    /**
     * Gives amount of porosity represented in this unit system.
     * @param amount - porosity quantity to place into the unit system.
     * @return amount of porosity in this system's units.
     */
    public double toPorosityAmount(PorosityRatio amount)
    {
        return ((PorosityRatio)amount.to(this.porosityUnit)).getAmount();
    }

    /**
     * Gives amount of velocity represented in this unit system.
     * @param amount - velocity quantity to place into the unit system.
     * @return amount of velocity in this system's units.
     */
    public double toVelocityAmount(Velocity amount)
    {
        return ((Velocity)amount.to(this.velocityUnit)).getAmount();
    }

    /**
     * Gives amount of length represented in this unit system.
     * @param amount - length quantity to place into the unit system.
     * @return amount of length in this system's units.
     */
    public double toLengthAmount(Length amount)
    {
        return ((Length)amount.to(this.lengthUnit)).getAmount();
    }

    /**
     * Gives amount of slowness represented in this unit system.
     * @param amount - slowness quantity to place into the unit system.
     * @return amount of slowness in this system's units.
     */
    protected double toSlownessAmount(Slowness amount)
    {
        return ((Slowness)amount.to(this.slownessUnit)).getAmount();
    }

	@Override
	public boolean equals (Object other)
	{
		//Compare types, handle null case:

		if ((other == null) || !(other instanceof UnitSystem))
			return false;

		UnitSystem that = (UnitSystem) other;

		return
			new EqualsBuilder()
				.append (this.velocityUnit, that.velocityUnit)
				.append (this.lengthUnit, that.lengthUnit)
				.append (this.timeUnit, that.timeUnit)
				.append (this.porosityUnit, that.porosityUnit)
				.append (this.densityUnit, that.densityUnit)
				.isEquals ();
	}

	@Override
	public int hashCode ()
	{
		if ((this.cachedHash == 0))
			this.cachedHash =
				new HashCodeBuilder()
					.append (this.velocityUnit)
					.append (this.lengthUnit)
					.append (this.timeUnit)
					.append (this.porosityUnit)
					.append (this.densityUnit)
					.toHashCode ();

		return this.cachedHash;
	}

	/**
	 * Gives time unit.
	 * @return time unit. Its dimension is T.
	 */
	public Unit getTimeUnit() {
		return this.timeUnit;
	}

    /**
     * Creates a memento for this object.
     * @return created memento.
     */
    public UnitSystem$UnitSystemMemento toMemento() throws SerialisationException
    {
        return (UnitSystem$UnitSystemMemento)Memento.getForInstance(this, UnitSystem$UnitSystemMemento.class);
    }

	@Override
	public String toString ()
	{
		if (this.cachedString == null)
			this.cachedString =
				new ToStringBuilder (this, ToStringStyle.NO_FIELD_NAMES_STYLE)
					.append (UnitSystem.toStringLabels[3], this.velocityUnit)
					.append (UnitSystem.toStringLabels[0], this.lengthUnit)
					.append (UnitSystem.toStringLabels[2], this.timeUnit)
					.append (UnitSystem.toStringLabels[4], this.porosityUnit)
					.append (UnitSystem.toStringLabels[1], this.densityUnit)
					.toString ();

		return this.cachedString;
	}

    /**
     * Gives all unit selectors.
     * To get to the {@link Unit}, use {@link #getUnit(UnitSelector)}.
     * @return all known {@link UnitSelector}s.
     */
    public static UnitSelector[] getUnitSelectors() {
        return UnitSelector.values();
    }

    /**
     * Gives unit of the specified getter.
     * @param getter an element to use to get to the {@link Unit}.
     * @return {@link Unit} from this UnitSystem using getter from the parameters.
     */
    public Unit getUnit(UnitSelector getter)
    {
        return getter.getUnit(this);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return this.toMemento();
    }

    private static char[] stringToChars(String src) {
        final char[] ch = src.toCharArray();
        if (ch.length ==  1) {
		    ch[0] = (char) (ch[0] ^ 'h');
		}
		return ch;
    }

    private static String xorToString(final char[] ch) {
        int i =0;
        for(char c: ch) {
            char b;
        	switch(i % 5) {
                case 0: b = 'o'; break;
                case 1: b = '\036'; break;
                case 2: b = 'a'; break;
                case 3: b = '4'; break;
                default: b = 'h'; break;
            }
            ch[i++] = (char)(c ^ b);
        }
        return new String(ch).intern();
    }

}
