/*
 * Supplies one fixed reservoir rock as the medium at every depth, ignoring the depth in both
 * mediumFor and mediumAt. getModel derives a fluid model from the rock's fluid, building a new
 * ConstantFluidGenerator on each call. lookupAt wraps this generator in a MediumIterator. Equality
 * and hashing use only the wrapped reservoir, ordering uses its name, and the memento class reads
 * the reservoir through a package-level accessor.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;

public class ConstantReservoirGenerator implements MediumSource
{
    private static final Logger logger = Logger.getLogger(ConstantReservoirGenerator.class.getName());
    /**
     * The single reservoir answered for every depth; it is not checked for null, so getName,
     * getModel and compareName would throw on a null reservoir.
     */
    private final ReservoirRock reservoir;
    /**
     * Lazily filled hash; 0 doubles as the "not computed" marker, so a true hash of 0 is
     * recomputed on each call. Java serialisation skips it because it is transient.
     */
    private transient int hashCache;

    public ConstantReservoirGenerator(ReservoirRock reservoir)
    {
        this.reservoir = reservoir;
    }

    @Override
    public String getName()
    {
        return reservoir.getName();
    }

    @Override
    public MediumIterator lookupAt(Quantity depth, int searchHint)
    {
        return new MediumIterator(this, depth, searchHint);
    }

    public ReservoirRock getReservoirAt(Quantity depth)
    {
        // The depth plays no part; every call returns the same reservoir instance.
        return reservoir;
    }

    public ReservoirRock getReservoir(Quantity depth)
    {
        return reservoir;
    }

    public int compareName(LithologyLabel that)
    {
        return this.getName().compareTo(that.getName());
    }

    @Override
    public NamedMedium getModel()
    {
        // A fresh fluid generator is created per call from the reservoir's current fluid, so
        // callers comparing results should use equals rather than identity.
        return new ConstantFluidGenerator(reservoir.getFluid());
    }


    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ConstantReservoirGenerator))
        {
            return false;
        }

        ConstantReservoirGenerator that = (ConstantReservoirGenerator) obj;
        // Only the reservoir decides equality, consistent with the hash below.
        return new EqualsBuilder().append(this.reservoir, that.reservoir).isEquals();
    }

    @Override
    public int hashCode()
    {
        if (hashCache == 0)
        {
            hashCache = new HashCodeBuilder().append(reservoir).toHashCode();
        }
        return hashCache;
    }

    public ConstantReservoirGenerator$ConstantReservoirGeneratorMemento getConcreteMemento() throws SerialisationException
    {
        return (ConstantReservoirGenerator$ConstantReservoirGeneratorMemento) Memento.getForInstance(this, ConstantReservoirGenerator$ConstantReservoirGeneratorMemento.class);
    }

    @Override
    public Medium mediumFor(Quantity depth)
    {
        return getReservoir(depth);
    }

    @Override
    public Medium mediumAt(Quantity depth)
    {
        return getReservoirAt(depth);
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return getConcreteMemento();
    }

    @Override
    public int compareTo(Object that)
    {
        // Casts to LithologyLabel, so an argument of any other type throws ClassCastException;
        // ties occur whenever names match.
        return this.compareName((LithologyLabel) that);
    }

    // Accessor used by the memento class
    static ReservoirRock getReservoirOf(ConstantReservoirGenerator thys)
    {
        return thys.reservoir;
    }
}
