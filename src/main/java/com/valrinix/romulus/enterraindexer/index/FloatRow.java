/*
 * Index row for a single FLOAT column: a float value plus the int key, written as a 4-byte float
 * and then a 4-byte int. Comparisons against plain numbers go through FloatKey.compareFloats, and
 * getValues wraps the value in a FloatKey so that Row.compareRow can treat it like any other row.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class FloatRow extends Row
{
    private final float value;
    /**
     * Built on the first call to getValues and reused after that, so every caller gets the same
     * array.
     */
    private IndexKey[] cache;
    
    public FloatRow(int key, float value)
    {
        super(key);
        this.value = value;
    }
    
    public float getValue()
    {
        return value;
    }
    
    public static Row readRow(DataInput in) throws IOException
    {
        float value = in.readFloat();
        // The value was read first, so the key comes second, in the order write emits them.
        return new FloatRow(in.readInt(), value);
    }

    public void write(DataOutput out) throws IOException
    {
        out.writeFloat(this.value);
        out.writeInt(this.key);
    }
    
    public int compareValues(IndexKey[] values)
    {
        // The comparison is made from values[0]'s side, so it is negated to give this row's side.
        return -values[0].compare(this.value);
    }
    
    public int compareFloat(float value)
    {
        return FloatKey.compareFloats(this.value, value);
    }
    
    public int compareInt(int value)
    {
        // The int widens to float, so ints above 2^24 can lose precision before they are compared.
        return FloatKey.compareFloats(this.value, value);
    }
    
    public int compareShort(short value)
    {
        return FloatKey.compareFloats(this.value, value);
    }
    
    public boolean isEqualTo(Row row)
    {
        float fval = ((FloatRow)row).value;
        // Two NaNs count as equal; otherwise values less than 0.000001 apart are equal, so 1.0 and
        // 1.0000005 match. row must be a FloatRow.
        return (Float.isNaN(fval) && Float.isNaN(this.value)) || 
            Math.abs(this.value - fval) < 0.000001;
    }
    
    public String toString()
    {
        return this.key + "[" + this.value + "]";
    }

    public IndexKey[] getValues()
    {
        if(this.cache == null)
        {
            this.cache = new IndexKey[] { new FloatKey(this.value) };
        }
        return this.cache;
    }
}
