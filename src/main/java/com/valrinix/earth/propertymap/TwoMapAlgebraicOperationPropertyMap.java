/*
 * Combines two property maps point by point with an Operation, giving a derived map whose unit is
 * that operation applied to the two source units. Each lookup builds a Position in this map's
 * frame from the target coordinates, reads both sources' quantities there, evaluates the operation
 * on them and converts the result to this map's unit. Sample points can be combined only when both
 * sources sample the very same x and y positions. The static accessors and toMemento expose the
 * two sources and the operation to package code and to Memento.getForInstance.
 */
package com.valrinix.earth.propertymap;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Position;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Quantity;

/** Performs an algebraic operation between two property maps. */
public class TwoMapAlgebraicOperationPropertyMap extends AbstractPropertyMap2
{
    private final PropertyMap2 first;
    private final PropertyMap2 second;
    private final Operation operation;
    /**
     * Index 0 is the toString format, 1 the getX mismatch message, and 2 the separator printed
     * around the centre diagnostics.
     */
    private static String[] strings = {
            decodeString(toXorChars("")), 
            decodeString(toXorChars("")), 
            decodeString(toXorChars(""))
            };

    public TwoMapAlgebraicOperationPropertyMap(final Extent2 targetExtent, final String name, final PropertyWorkflowClass claz,
            final PropertyMap2 first, final PropertyMap2 second, final Operation operation)
    {
        // The unit is derived from operation, first and second before the fields are set, so none
        // of the three can be null.
        super(targetExtent, name, claz, operation.evaluate(first.getUnit(), second.getUnit()));

        // check to see if the grid centres match
        if (!targetExtent.getCentre().equals(first.getExtents().getCentre())
                || !targetExtent.getCentre().equals(second.getExtents().getCentre()))
        {
            // A centre mismatch is only printed to standard output, target then first then second,
            // each between separator lines, and construction still completes.
            System.out.println(strings[2]);
            System.out.println(targetExtent.getCentre());
            System.out.println(strings[2]);
            System.out.println(first.getExtents().getCentre());
            System.out.println(strings[2]);
            System.out.println(second.getExtents().getCentre());
            System.out.println(strings[2]);
        }

        this.first = first;
        this.second = second;
        this.operation = operation;
    }

    /** Chooses the target extents from the extents of the two maps. */
    public TwoMapAlgebraicOperationPropertyMap(String name, PropertyWorkflowClass claz, PropertyMap2 first, PropertyMap2 second,
            Operation operation)
    {
        // widerExtent throws NotImplementedException unless one source extent contains the other,
        // so this constructor works only for nested extents.
        this(TwoMapBlendPropertyMap.widerExtent(first.getExtents(), second.getExtents()), name, claz, first, second, operation);
    }

    @Override
    protected double interpolate(double xTarget, double yTarget)
    {
        // The same Position is used for both sources, so each source converts it into its own
        // frame.
        Position p = getFrame().createPosition(xTarget, yTarget);
        Quantity value1 = first.locateValue(p).getQuantity();
        Quantity value2 = second.locateValue(p).getQuantity();
        // The operation acts on each source's quantity in its own unit; only the combined quantity
        // is converted to getUnit, and getAmount reads it in that unit.
        return operation.evaluate(value1, value2).to(getUnit()).getAmount();
    }

    @Override
    public SamplePoints getX()
    {
        final SamplePoints p1 = first.getX();
        final SamplePoints p2 = second.getX();

        // Sizes are compared first, so arrays of different length fail before the x and y values
        // are compared; any mismatch throws UnsupportedOperationException.
        if (p1.size() != p2.size() || !MathUtil.sameValues(p1.xs, p2.xs) || !MathUtil.sameValues(p1.ys, p2.ys))
        {
            throw new UnsupportedOperationException(strings[1]);
        }

        // Same sample positions.
        final double values[] = new double[p1.size()];
        for (int i = 0; i < p1.size(); ++i)
        {
            // Samples at the same index are combined as plain doubles, with none of the unit
            // conversion that interpolate applies.
            values[i] = operation.evaluate(p1.values[i], p2.values[i]);
        }

        // the resulting operation is now considered a "steal" of the source sample points arrays into a new
        // object
        // belonging to this map.
        return new SamplePoints(new DoubleArrayList(p1.xs), new DoubleArrayList(p1.ys), new DoubleArrayList(values));
    }

    /**
     * The cast matches the memento class requested from getForInstance.
     */
    public TwoMapAlgebraicOperationPropertyMap$TwoMapAlgebraicOperationPropertyMapMemento toMemento() throws SerialisationException
    {
        return (TwoMapAlgebraicOperationPropertyMap$TwoMapAlgebraicOperationPropertyMapMemento) Memento.getForInstance(this,
                TwoMapAlgebraicOperationPropertyMap$TwoMapAlgebraicOperationPropertyMapMemento.class);
    }

    @Override
    public String toString()
    {
        // Fills the format with name, workflow class, the operation described in terms of the two
        // source names, and unit.
        return String.format(strings[0], getName(), getWorkflowClass(), operation.toString(first.getName(), second.getName()),
                getUnit().toString());
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        // Delegates to toMemento so both entry points return the same object type.
        return toMemento();
    }

    /**
     * Package access to the first operand.
     */
    static PropertyMap2 getFirst(TwoMapAlgebraicOperationPropertyMap self)
    {
        return self.first;
    }

    /**
     * Package access to the second operand.
     */
    static PropertyMap2 getSecond(TwoMapAlgebraicOperationPropertyMap self)
    {
        return self.second;
    }

    /**
     * Package access to the operation.
     */
    static Operation getOperation(TwoMapAlgebraicOperationPropertyMap self)
    {
        return self.operation;
    }

    /**
     * Returns the input's characters, XOR-ing the one character with a fixed key only when the
     * input has exactly one character.
     */
    private static char[] toXorChars(final String keyword)
    {
        final char[] p = keyword.toCharArray();
        if (p.length == 1) {
            p[0] ^= 27;
        }
        return p;
    }
    
    /**
     * XORs each character in place with a key chosen by its position modulo 5, then interns the
     * result.
     */
    private static String decodeString(final char[] s)
    {
        for (int x = 0; x < s.length; ++x) {
            int key;
            switch (x % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 27;
                    break;
            }
            s[x] = (char) (s[x] ^ key);
        }
        return new String(s).intern();
    }
}
