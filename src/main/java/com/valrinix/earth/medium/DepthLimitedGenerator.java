/*
 * Restricts another lithology generator to a depth range: every depth query first passes the depth
 * through the Range2's clamp, then asks the base generator at the returned depth. lookupAt,
 * getMediumAt and getMedium all follow this path, and the latter two cast the base's medium to
 * IsotropicRock. The name is formatted from a pattern built at class load, the base generator's
 * name and the range, and this name drives toString and ordering. Equality and hashing cover both
 * the base generator and the range. Persistence goes through a memento class that reads them via
 * package-level accessors.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;

public class DepthLimitedGenerator implements LithologyLabel
{
    private static final Logger LOGGER = Logger.getLogger(DepthLimitedGenerator.class.getName());
    /**
     * The generator actually answering queries; it only ever receives depths that have passed
     * through depthFunction.clamp.
     */
    private final LithologyLabel baseGenerator;
    /**
     * Range whose clamp result replaces the caller's depth before any lookup.
     */
    private final Range2 depthFunction;
    /**
     * Lazy hash cache; 0 means not yet computed, so a genuine hash of 0 is recomputed each time.
     */
    private transient int hashCache;

    public DepthLimitedGenerator(LithologyLabel baseGenerator, Range2 depthFunction)
    {
        this.baseGenerator = baseGenerator;
        this.depthFunction = depthFunction;
    }

    @Override
    public String getName()
    {
        // Formats the class-level pattern with the base name and the range, so the name changes
        // whenever either does and compareName orders by this combined text.
        return String.format(encodedString, baseGenerator.getName(), depthFunction);
    }

    @Override
    public String toString()
    {
         return getName();
    }
    @Override
    public MediumIterator lookupAt(Quantity depth, int searchHint)
    {
        // The clamp result is cast to Quantity; the base generator sees this value, not the raw
        // depth, so the search hint is applied to the clamped position.
        final Quantity value = (Quantity) depthFunction.clamp(depth);
        return baseGenerator.lookupAt(value, searchHint);
    }

    public IsotropicRock getMediumAt(Quantity depth)
    {
        final Quantity value = (Quantity) depthFunction.clamp(depth);
        // The base's medium is cast to IsotropicRock, so a base generator yielding any other
        // Medium type makes this throw ClassCastException.
        return (IsotropicRock) baseGenerator.mediumAt(value);
    }

    public IsotropicRock getMedium(Quantity depth)
    {
        final Quantity value = (Quantity) depthFunction.clamp(depth);
        // Same clamp-then-delegate path as getMediumAt, but through the base's mediumFor instead
        // of mediumAt.
        return (IsotropicRock) baseGenerator.mediumFor(value);
    }

    public int compareName(LithologyLabel that)
    {
        return this.getName().compareTo(that.getName());
    }


    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof DepthLimitedGenerator))
        {
            return false;
        }

        DepthLimitedGenerator that = (DepthLimitedGenerator) obj;
        // Both the base generator and the range must match, so the same base limited to different
        // ranges gives distinct generators.
        return new EqualsBuilder().append(this.baseGenerator, that.baseGenerator).append(this.depthFunction, that.depthFunction).isEquals();
    }

    @Override
    public int hashCode()
    {
        if (hashCache == 0)
        {
            hashCache = new HashCodeBuilder().append(baseGenerator).append(depthFunction).toHashCode();
        }
        return hashCache;
    }

    public DepthLimitedGenerator$DepthLimitedGeneratorMemento getConcreteMemento() throws SerialisationException
    {
        return (DepthLimitedGenerator$DepthLimitedGeneratorMemento) Memento.getForInstance(this, DepthLimitedGenerator$DepthLimitedGeneratorMemento.class);
    }

    /**
     * Factory returning the interface type, so callers need not depend on this class.
     */
    public static LithologyLabel create(LithologyLabel baseGenerator, Range2 depthFunction)
    {
        return new DepthLimitedGenerator(baseGenerator, depthFunction);
    }

    @Override
    public Medium mediumFor(Quantity position)
    {
        return getMedium(position);
    }

    @Override
    public Medium mediumAt(Quantity position)
    {
        return getMediumAt(position);
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return getConcreteMemento();
    }

    @Override
    public int compareTo(Object that)
    {
        // Requires a LithologyLabel argument; comparison goes through the formatted names built by
        // getName.
        return this.compareName((LithologyLabel) that);
    }

    // Accessors used by the memento class
    static Range2 getDepthFunction(DepthLimitedGenerator thys)
    {
        return thys.depthFunction;
    }

    static LithologyLabel getBaseGenerator(DepthLimitedGenerator thys)
    {
        return thys.baseGenerator;
    }

    /**
     * Format pattern for getName, produced once at class initialisation by running a literal
     * through toXorChars and then xorDecode.
     */
    private static final String encodedString = DepthLimitedGenerator.xorDecode(DepthLimitedGenerator.toXorChars(""));

    // Prepares an obfuscated string constant for decoding
    private static char[] toXorChars(String input)
    {
        // Works on a fresh char array from the input; only a one-character input has its single
        // char XOR-ed here, and any other length passes through unchanged.
        char[] data = input.toCharArray();
        if( data.length == 1 ){
            data[0] ^= 16;
        }
        return data;
    }

    // Decodes an obfuscated string constant with a rotating XOR key
    private static String xorDecode(char[] input)
    {
        // Each character is XOR-ed in place with a key picked by its position modulo 5, so the key
        // sequence repeats every five characters.
        for(int i=0,length=input.length;i<length;i++)
        {
            int term = 16;

            switch( i%5 )
            {
                case 0:
                {
                    term = 56;
                    break;
                }
                case 1:
                {
                    term = 28;
                    break;
                }
                case 2:
                {
                    term = 87;
                    break;
                }
                case 3:
                {
                    term = 10;
                    break;
                }
                default:
                {
                    term = 16;
                }
            }
            input[i] = (char)(input[i]^term);
        }
        // Interning makes equal results share one String instance.
        return new String(input).intern();
    }
}
