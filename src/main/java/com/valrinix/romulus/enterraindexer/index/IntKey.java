package com.valrinix.romulus.enterraindexer.index;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Key type used to store Integer data.
 */
public class IntKey extends IndexKey {

    private final int value;

    public IntKey(int value) {
        this.value = value;
    }

    public IntKey(DataInput in) throws IOException {
        value = in.readInt();
    }

    public int getValue() {
        return value;
    }

    @Override
	public void writeTo(DataOutput dataWriter) throws IOException {
        dataWriter.writeInt(value);
    }

    @Override
	public int compareKey(IndexKey other) {
        if (other instanceof IntKey)
            return compare(((IntKey) other).value);
        else if (other instanceof FloatKey)
            return compare(((FloatKey) other).getValue());

        return compare(((ShortKey) other).getValue());
    }

    @Override
    public int compare(int otherValue) {
        return compareInts(value, otherValue);
    }

    /** Compares two integer values.
     * @param int1 First Integer
     * @param int2 Second Integer
     * @return -1 if first is smaller than second, 0 if both values are equal, 1 otherwise
     */
    protected static int compareInts(int int1, int int2) {
        if (int1 < int2)
            return -1;
        if (int1 > int2)
            return 1;

        return 0;
    }

    @Override
    public int compare(float otherValue) {
        boolean thisIsNull = value == Integer.MIN_VALUE;
        boolean otherIsNaN = Float.isNaN(otherValue); // NaN counts as null here

        if (thisIsNull || otherIsNaN) {
            if (thisIsNull && otherIsNaN)
                return 0;

            if (thisIsNull)
                return -1;

            return 1;
        }

        // Can use direct floating point compare
        if (this.value < otherValue)
            return -1;
        if (this.value > otherValue)
            return 1;

        return 0;
    }

    @Override
    public int compare(short otherValue) {
        return compare((int) otherValue);
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }

    @Override
    public int compareTo(Object obj) {
        return compareKey((IndexKey) obj);
    }
}
