/*
 * Mixes two property maps using a third as a per-point weight: the value is first times w plus
 * second times (1 minus w), given in first's unit. The extent comes from widerExtent, which
 * TwoMapAlgebraicOperationPropertyMap also uses. Every lookup samples all three maps at one
 * Position built in this map's frame.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Position;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.NotImplementedException;
import org.jscience.physics.quantities.Quantity;

/** A property map formed by blending one map with another, using a third as blend coefficient. */
public class TwoMapBlendPropertyMap extends AbstractPropertyMap2
{
    private final PropertyMap2 first;
    private final PropertyMap2 second;
    private final PropertyMap2 blend;
    private static String[] strings = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
            
            };

    public TwoMapBlendPropertyMap(String name, PropertyWorkflowClass claz, PropertyMap2 first, PropertyMap2 second,
            PropertyMap2 blend)
    {
        // The unit comes from first only; the blend map's unit is never consulted.
        super(widerExtent(first.getExtents(), second.getExtents()), name, claz, first.getUnit());
        this.first = first;
        this.second = second;
        this.blend = blend;

    }

    public static Extent2 widerExtent(Extent2 a, Extent2 b)
    {
        // When a contains b, b is returned; when only b contains a, a is returned; extents that
        // are disjoint or only overlap throw NotImplementedException.
        if (a.containsExtent(b))
        {
            return b;
        }
        if (b.containsExtent(a))
        {
            return a;
        }

        throw new NotImplementedException(strings[2]);
    }

    @Override
    protected double interpolate(double sourceX, double sourceY)
    {
        Position p = getFrame().createPosition(sourceX, sourceY);
        Quantity value1 = first.locateValue(p).getQuantity();
        Quantity value2 = second.locateValue(p).getQuantity();

        // The weight is taken as a bare amount in the blend map's own unit, with no conversion.
        double blendValue = blend.locateValue(p).getQuantity().getAmount();
        // For example, weight 0.25 with values 10 and 20 gives 2.5 + 15 = 17.5; weight 1 yields
        // first alone, 0 yields second alone, and a weight outside 0 to 1 extrapolates, such as
        // 1.5 giving 1.5 times first minus 0.5 times second.
        return value1.times(blendValue).plus(value2.times(1 - blendValue)).to(getUnit()).getAmount();
    }

    public TwoMapBlendPropertyMap$TwoMapBlendPropertyMapMemento toMemento() throws SerialisationException
    {
        // The cast matches the memento class requested from getForInstance.
        return (TwoMapBlendPropertyMap$TwoMapBlendPropertyMapMemento) Memento.getForInstance(this, TwoMapBlendPropertyMap$TwoMapBlendPropertyMapMemento.class);
    }

    @Override
    public String toString()
    {
        // The third argument is a fixed message string, so the source names do not appear in the
        // text.
        return String.format(strings[1], getName(), getWorkflowClass(), strings[0], getUnit().toString());
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return toMemento();
    }

    /**
     * Package access to the first map.
     */
    static PropertyMap2 getFirst(TwoMapBlendPropertyMap self)
    {
        return self.first;
    }

    /**
     * Package access to the second map.
     */
    static PropertyMap2 getSecond(TwoMapBlendPropertyMap self)
    {
        return self.second;
    }

    /**
     * Package access to the weight map.
     */
    static PropertyMap2 getBlend(TwoMapBlendPropertyMap self)
    {
        return self.blend;
    }

    /**
     * Returns the input's characters, XOR-ing the one character with a fixed key only when the
     * input has exactly one character.
     */
    private static char[] toXorChars(final String keyword)
    {
        final char[] p = keyword.toCharArray();
        if (p.length == 1) {
            p[0] ^= 61;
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
                    key = 49;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 61;
                    break;
            }
            s[x] = (char) (s[x] ^ key);
        }
        return new String(s).intern();
    }
}
