/*
 * Describes a named fluid whose properties follow trends: a velocity function maps a position to a
 * velocity, and a density function maps that velocity to a density. Both medium queries run the
 * two functions in that order and wrap the results in a FluidMedium: mediumAt uses the scaled
 * evaluate and mediumFor uses evaluateUnscaled. toRockData exports the same two functions as
 * curves in a RockDataSet. Equality and hashing use the name and both functions, while ordering
 * compares names only. Persistence goes through a memento class that reads the fields via
 * package-level accessors.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.rock.io.RockDataSet;
import com.valrinix.earth.rock.io.data.CurveType;
import com.valrinix.util.math.function.TemplateFunction;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

public class TrendyFluid implements NamedMedium
{
    private static final Logger LOGGER = Logger.getLogger(TrendyFluid.class.getName());

    /**
     * Takes a velocity as its input, not a position.
     */
    private final TemplateFunction densityFunction;
    /**
     * Takes a position as its input and must yield a Velocity.
     */
    private final TemplateFunction velocityFunction;
    private final String name;
    /**
     * Lazily filled hash; 0 marks "not computed", so a real hash of 0 is rebuilt on each call.
     */
    private transient int hashCache;

    public TrendyFluid(String name, TemplateFunction velocityFunction, TemplateFunction densityFunction)
    {
        this.name = name;
        this.velocityFunction = velocityFunction;
        this.densityFunction = densityFunction;
    }

    /**
     * Chains the two trends; velocity must be computed first because it is the density function's
     * input.
     */
    public FluidMedium computeFluid(Quantity distance)
    {
        // The result is cast to Velocity, so a velocity function with another output quantity
        // throws ClassCastException here.
        Velocity velocity = (Velocity) velocityFunction.evaluate(new Quantity[]{distance});
        // Density is evaluated at the velocity just found rather than at the position.
        VolumetricDensity density = (VolumetricDensity) densityFunction.evaluate(new Velocity[]{velocity});
        // The fluid's name is copied into each FluidMedium produced.
        return FluidMedium.create(name, velocity, density);
    }

    @Override
    public MediumIterator lookupAt(Quantity position, int searchHint)
    {
        return new MediumIterator(this, position, searchHint);
    }

    @Override
    public String getName()
    {
        return name;
    }

    public TemplateFunction getVelocityFunction()
    {
        return velocityFunction;
    }

    public TemplateFunction getDensityFunction()
    {
        return densityFunction;
    }

    @Override
    public String toString()
    {
        return getName();
    }

    public TrendyFluid$TrendyFluidMemento getConcreteMemento() throws SerialisationException
    {
        return (TrendyFluid$TrendyFluidMemento) Memento.getForInstance(this, TrendyFluid$TrendyFluidMemento.class);
    }


    /**
     * Same chain as computeFluid but through evaluateUnscaled; mediumFor reaches this path,
     * mediumAt the scaled one.
     */
    public FluidMedium computeFluidAt(Quantity position)
    {
        Velocity velocity = (Velocity) velocityFunction.evaluateUnscaled(new Quantity[]{position});
        VolumetricDensity density = (VolumetricDensity) densityFunction.evaluateUnscaled(new Velocity[]{velocity});
        return FluidMedium.create(name,  velocity, density);
    }


     @Override
     public boolean equals(Object obj)
    {
        if (!(obj instanceof TrendyFluid))
        {
            return false;
        }

        TrendyFluid that = (TrendyFluid) obj;
        // All three fields must match, so two fluids with one name but different trends are
        // unequal while still comparing as 0 in compareTo.
        return new EqualsBuilder().append(this.densityFunction, that.densityFunction).append(this.velocityFunction, that.velocityFunction).append(this.name, that.name).isEquals();
    }

     @Override
     public int hashCode()
    {
        if (hashCache == 0)
        {
            // Built from the same three fields as equals.
            hashCache = new HashCodeBuilder().append(densityFunction).append(velocityFunction).append(name).toHashCode();
        }
        return hashCache;
    }


     public int compareName(NamedMedium that)
    {
        return this.getName().compareTo(that.getName());
    }


    public RockDataSet toRockData()
    {
        // The description carries only the fluid's name and a fixed false flag.
        LithologyDescription description = new LithologyDescription(getName(), false);
        RockDataSet dataSet = new RockDataSet(description);
        // The label at index 2 names this curve's first argument and reappears as the density
        // curve's second argument, tying the two curves together.
        dataSet.putCurve(CurveType.VP_vs_TVDBML, getVelocityFunction().evaluateNamed(encodedStrings[2], encodedStrings[1]));
        // Density curve labels use index 0 first, then the shared index 2.
        dataSet.putCurve(CurveType.RHOB_vs_VP, getDensityFunction().evaluateNamed(encodedStrings[0], encodedStrings[2]));
        return dataSet;
    }

    @Override
    public Medium mediumFor(Quantity position)
    {
        // mediumFor goes through the unscaled evaluation.
        return computeFluidAt(position);
    }

    @Override
    public Medium mediumAt(Quantity position)
    {
        // mediumAt goes through the scaled evaluation.
        return computeFluid(position);
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return getConcreteMemento();
    }

    @Override
    public int compareTo(Object that)
    {
        // The argument must be a NamedMedium or a ClassCastException is thrown; only names are
        // compared.
        return this.compareName((NamedMedium) that);
    }

    // Accessors used by the memento class
    static String getName(TrendyFluid thys)
    {
        return thys.name;
    }

    static TemplateFunction getVelocityFunction(TrendyFluid thys)
    {
        return thys.velocityFunction;
    }

    static TemplateFunction getDensityFunction(TrendyFluid thys)
    {
        return thys.densityFunction;
    }

    /**
     * Three curve labels built once at class initialisation; toRockData reads them by index.
     */
    private static String[] encodedStrings = new String[]{TrendyFluid.xorDecode(TrendyFluid.toXorChars("")), TrendyFluid.xorDecode(TrendyFluid.toXorChars("")), TrendyFluid.xorDecode(TrendyFluid.toXorChars("")),};

    // Prepares an obfuscated string constant for decoding
    private static char[] toXorChars(String input)
    {
        // Only a one-character input has its char XOR-ed; other lengths are returned as plain char
        // arrays.
        char[] data = input.toCharArray();
        if( data.length == 1 ){
            data[0] ^= 19;
        }
        return data;
    }

    // Decodes an obfuscated string constant with a rotating XOR key
    private static String xorDecode(char[] input)
    {
        // Each character is XOR-ed in place with a key chosen by position modulo 5, so keys cycle
        // every five characters.
        for(int i=0,length=input.length;i<length;i++)
        {
            int term = 19;

            switch( i%5 )
            {
                case 0:
                {
                    term = 10;
                    break;
                }
                case 1:
                {
                    term = 63;
                    break;
                }
                case 2:
                {
                    term = 51;
                    break;
                }
                case 3:
                {
                    term = 16;
                    break;
                }
                default:
                {
                    term = 19;
                }
            }
            input[i] = (char)(input[i]^term);
        }
        // Interned so that equal labels share one String instance.
        return new String(input).intern();
    }
}
