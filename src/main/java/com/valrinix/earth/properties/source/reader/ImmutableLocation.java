/*
 * Takes a location's axes and coordinates once at construction and then rejects every mutator
 * declared here by throwing UnsupportedOperationException. The instance can therefore be passed
 * around without its ordinates changing through these methods.
 */
package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Space;
import org.jscience.physics.quantities.Quantity;

/**
 * This class represents an immutable version of a Coordinate class.<br>
 */
public class ImmutableLocation extends Coordinate {
    private static String messages = decodeString(encodeChars(""));

    /**
     * Creates an immutable copy of the specified location.<br>
     */
    public ImmutableLocation(Coordinate location) {
        // Goes through super because this class's own setAxesAndOrdinates throws; calling the
        // override here would make construction fail.
        super.setAxesAndOrdinates(location.getAxisList(), location.getCoordinates());
    }

    /**
     * Like every setter below, this always throws, whatever the arguments.
     */
    @Override
    public void setAxesAndOrdinates(Space space, double[] ordinates) {
        throw new UnsupportedOperationException(messages);
    }

    @Override
    public void setAxes(Space space) {
        throw new UnsupportedOperationException(messages);
    }

    @Override
    public void setOrdinateFor(Dimension2 dimension, double value) {
        throw new UnsupportedOperationException(messages);
    }

    public Quantity replaceQuantity(int i, Quantity quantity) {
        throw new UnsupportedOperationException(messages);
    }

    @Override
    public void setOrdinate(int index, double value) throws IndexOutOfBoundsException {
        throw new UnsupportedOperationException(messages);
    }

    /**
     * List-style set is routed to replaceQuantity and therefore also throws. The cast to Quantity
     * runs first, so a non-Quantity element raises ClassCastException instead.
     */
    @Override
    public Object set(int index, Object element) {
        return replaceQuantity(index, (Quantity) element);
    }

    private static char[] encodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x4b;
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        for (int i = 0; (length) > i; i++) {
            int c = buffer[i];
            int key;
            switch (i % 5) {
                case 0:{
                    key = 17;
                    break;
                }
                case 1:{
                    key = 54;
                    break;
                }
                case 2:{
                    key = 96;
                    break;
                }
                case 3:{
                    key = 3;
                    break;
                }
                case 4:{
                    key = 75;
                    break;
                }
                default:{
                    key = 0;
                    break;
                }
            }
            buffer[i] = (char) (c ^ key);
        }
        return new String(buffer).intern();
    }
}
