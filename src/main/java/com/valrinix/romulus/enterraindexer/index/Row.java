/*
 * Base for index rows: each row holds an int key and one or more column values, and subclasses
 * decide how those values are written, compared and exposed as an IndexKey array. Natural ordering
 * compares values and not keys.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.DataOutput;
import java.io.IOException;

public abstract class Row implements Comparable
{
    protected final int key;

    protected Row(int key)
    {
        this.key = key;
    }
    
    public int getKey()
    {
        return key;
    }
    
    public int compareRow(Row row)
    {
        // Goes through the other row's IndexKey array, so rows of different subclasses can still
        // be compared.
        return this.compareValues(row.getValues());
    }
    
    public abstract void write(DataOutput out) throws IOException;
    
    public abstract int compareValues(IndexKey[] values);
    
    public abstract int compareInt(int i);
    
    public abstract int compareFloat(float f);
    
    public abstract int compareShort(short s);
    
    public abstract boolean isEqualTo(Row values);
    
    public abstract IndexKey[] getValues();
    
    public int compareTo(Object o)
    {
        // Raw Comparable: o must be a Row or a ClassCastException is thrown.
        return compareRow((Row)o);
    }
}
