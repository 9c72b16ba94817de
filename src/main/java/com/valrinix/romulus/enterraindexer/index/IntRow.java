/*
 * Index row for a single INT column: an int value plus the int key, stored as two 4-byte ints with
 * the value first. Int and short comparisons use IntKey.compareInts, float comparisons widen the
 * value and use FloatKey.compareFloats, and getValues wraps the value in an IntKey for generic row
 * comparison.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class IntRow extends Row
{
    private final int value;
    /**
     * Built on the first call to getValues and then reused.
     */
    private IndexKey[] cache;
    
    public IntRow(int key, int value)
    {
        super(key);
        this.value = value;
    }
    
    public int getValue()
    {
        return value;
    }
    
    public static Row readRow(DataInput in) throws IOException
    {
        int value = in.readInt();
        // The value precedes the key, matching write.
        return new IntRow(in.readInt(), value);
    }

    public void write(DataOutput out) throws IOException
    {
        out.writeInt(this.value);
        out.writeInt(this.key);
    }
    
    public int compareValues(IndexKey[] values)
    {
        // Negated because the comparison is made from values[0]'s side.
        return -values[0].compare(this.value);
    }

    public int compareInt(int value)
    {
        return IntKey.compareInts(this.value, value);
    }
    
    public int compareShort(short value)
    {
        // The short widens to int before it is compared.
        return IntKey.compareInts(this.value, value);
    }
    
    public int compareFloat(float value)
    {
        return FloatKey.compareFloats(this.value, value);
    }
    
    public boolean isEqualTo(Row row)
    {
        // Exact equality; row must be an IntRow or a ClassCastException is thrown.
        return this.value == ((IntRow)row).value;
    }
    
    public String toString()
    {
        return this.key + "[" + this.value + "]";
    }

    public IndexKey[] getValues()
    {
        if(this.cache == null)
        {
            this.cache = new IndexKey[] { new IntKey(this.value) };
        }
        return this.cache;
    }
}
