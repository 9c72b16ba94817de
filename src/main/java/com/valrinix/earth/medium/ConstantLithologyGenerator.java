/*
 * Supplies one fixed isotropic rock as the medium at every depth. Both depth queries, mediumFor
 * and mediumAt, ignore the depth and return the rock given at construction, and lookupAt hands
 * this generator to a new MediumIterator. Equality and hashing derive from the wrapped rock, and
 * ordering derives from its name. State is saved through a memento class that reads the rock via a
 * package-level accessor.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;

public class ConstantLithologyGenerator implements LithologyLabel
{
    private static final Logger logger = Logger.getLogger(ConstantLithologyGenerator.class.getName());
    /**
     * The single rock answered for every depth; the constructor does not check it, so a null rock
     * makes getName and compareName throw NullPointerException.
     */
    private final IsotropicRock lithology;
    /**
     * Lazily filled hash where 0 means "not yet computed", so a hash that really is 0 is rebuilt
     * on every call; being transient, Java serialisation does not carry it.
     */
    private transient int hashCache;

    public ConstantLithologyGenerator(IsotropicRock lithology)
    {
        this.lithology = lithology;
    }

    @Override
    public String getName()
    {
        return lithology.getName();
    }

    @Override
    public MediumIterator lookupAt(Quantity depth, int searchHint)
    {
        return new MediumIterator(this, depth, searchHint);
    }

    /**
     * The depth is ignored; the same rock comes back whatever value is passed, including null.
     */
    public IsotropicRock getLithologyAt(Quantity depth)
    {
        return lithology;
    }

    public IsotropicRock getLithology(Quantity depth)
    {
        return lithology;
    }

    public int compareName(LithologyLabel that)
    {
        return this.getName().compareTo(that.getName());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ConstantLithologyGenerator))
        {
            return false;
        }

        ConstantLithologyGenerator that = (ConstantLithologyGenerator) obj;
        // Equality rests only on the wrapped rock, so two generators built from equal rocks are
        // interchangeable as map keys.
        return new EqualsBuilder().append(this.lithology, that.lithology).isEquals();
    }

    @Override
    public int hashCode()
    {
        if (hashCache == 0)
        {
            // Computed once from the rock alone, matching the field used by equals.
            hashCache = new HashCodeBuilder().append(lithology).toHashCode();
        }
        return hashCache;
    }

    public ConstantLithologyGenerator$ConstantLithologyGeneratorMemento getConcreteMemento() throws SerialisationException
    {
        return (ConstantLithologyGenerator$ConstantLithologyGeneratorMemento) Memento.getForInstance(this, ConstantLithologyGenerator$ConstantLithologyGeneratorMemento.class);
    }

    @Override
    public Medium mediumFor(Quantity depth)
    {
        return getLithology(depth);
    }

    @Override
    public Medium mediumAt(Quantity depth)
    {
        return getLithologyAt(depth);
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return getConcreteMemento();
    }

    @Override
    public int compareTo(Object that)
    {
        // The argument must be a LithologyLabel or a ClassCastException is thrown; ordering is by
        // name only, so two unequal generators whose rocks share a name compare as 0.
        return this.compareName((LithologyLabel) that);
    }

    // Accessor used by the memento class
    static IsotropicRock getLithologyOf(ConstantLithologyGenerator thys)
    {
        return thys.lithology;
    }
}
