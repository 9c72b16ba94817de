package com.valrinix.romulus.enterraindexer.index;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Key type used to store "short"-sized data.
 */
public class ShortKey extends IndexKey {

    private final short val;

    public ShortKey(short val) {
        this.val = val;
    }

    public ShortKey(DataInput in) throws IOException {
        val = in.readShort();
    }

    public short getValue() {
        return val;
    }

    @Override
	public void writeTo(DataOutput out) throws IOException {
        out.writeShort(val);
    }

    @Override
	public int compareKey(IndexKey other) {
        if (other instanceof ShortKey)
            return compare(((ShortKey) other).val);
        else if (other instanceof IntKey)
            return compare(((IntKey) other).getValue());

        return compare(((FloatKey) other).getValue());
    }

    @Override
    public int compare(short otherValue) {
        return compareShorts(val, otherValue);
    }

    /** Compares two short values.
     * @param int1 First short
     * @param int2 Second short
     * @return -1 if first is smaller than second, 0 if both values are equal, 1 otherwise
     */
    protected static int compareShorts(short int1, short int2) {
        if (int1 < int2)
            return -1;
        if (int1 > int2)
            return 1;

        return 0;
    }

    @Override
    public int compare(float otherValue) {
        boolean isNull = val == Short.MIN_VALUE;
        boolean isNaN = Float.isNaN(otherValue); // NaN counts as null here

        if (isNull || isNaN) {
            if (isNull && isNaN)
                return 0;

            if (isNull)
                return -1;

            return 1;
        }

        // Can use direct floating point compare
        if (this.val < otherValue)
            return -1;
        if (this.val > otherValue)
            return 1;

        return 0;
    }

    @Override
    public int compare(int otherValue) {
        return IntKey.compareInts(val, otherValue);
    }

    @Override
    public String toString() {
        return Short.toString(val);
    }

    @Override
    public int compareTo(Object obj) {
        return compareKey((IndexKey) obj);
    }
}
