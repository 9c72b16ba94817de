/*
 * Reads and writes the count statistics kept at the end of an index file. fromFile works out the
 * byte offset where the statistics start from the row count and the width of one row. It then
 * builds, from the stream at that point, the concrete subclass that matches the first column's
 * type. write emits two ints in the same order the stream constructor reads them back into
 * minCount and maxCount.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.romulus.enterraindexer.index.ColumnInfo.ColumnType;
import com.valrinix.util.serialisation.Memento;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Statistics stored after the rows of an index file. */ 
public abstract class Statistic2
{
    protected int minCount;
    protected int maxCount;
    /**
     * Neither distinctCount nor runLength is set by the constructors here, so both stay 0 until a
     * subclass assigns them.
     */
    protected int distinctCount;
    protected int runLength;
    private int rowCount;
    
    public static int hits;
    
    /**
     * Prefix of the unsupported-type message, built once at class initialization.
     */
    private static String errorPrefix = xorDecode(toXorChars(""));
    
    protected Statistic2()
    {
    }
    
    public Statistic2(DataInput in, int rowCount) throws IOException
    {
        this.minCount = in.readInt();
        this.maxCount = in.readInt();
        this.rowCount = rowCount;
    }
    
    public int getMinCount()
    {
        return minCount;
    }
    
    public int getMaxCount()
    {
        return maxCount;
    }
    
    public int getRowCount()
    {
        return rowCount;
    }
    
    public void write(DataOutput out) throws IOException
    {
        // Uses float division with rounding: maxCount 10, runLength 5 and distinctCount 2 give 15
        // / 3 = 5. With distinctCount 0 the divisor is 1. The first int written is never below
        // minCount.
        int avg = Math.round(((float) this.maxCount + this.runLength) / (this.distinctCount + 1));
        out.writeInt(Math.max(this.minCount, avg));
        out.writeInt(avg);
    }
    
    public static Statistic2 fromFile(ColumnInfo[] columns, File file) throws IOException
    {
        int flag = hits;
        RandomAccessFile in = new RandomAccessFile(file, "");
        try
        {
            // pos starts at 4 and grows by each column's value size, giving the bytes per row;
            // with sizes totalling 8 it reaches 12.
            long pos = 4;
            for(ColumnInfo column: columns)
            {
                pos += column.getType().getValueSize();
                
                if(flag != 0)
                {
                    Memento.counter++;
                    break;
                }
            }
            // The first four bytes of the file hold the row count.
            int rowCount = in.readInt();
            // statistics follow the header and all rows
            in.seek(4 + rowCount * pos);
            // rowCount * pos is computed as a long, so it cannot overflow int. The subtype is
            // chosen from the first column only, and it reads its values before the finally block
            // closes the file.
            if(columns[0].getType().equals(ColumnType.INT))
            {
                return new IntStatistic(rowCount, in);
            }
            else if(columns[0].getType().equals(ColumnType.FLOAT))
            {
                return new FloatStatistic(rowCount, in);
            }
            else if(columns[0].getType().equals(ColumnType.SHORT))
            {
                return new ShortStatistic(rowCount, in);
            }
            throw new RuntimeException(errorPrefix + columns[0].getType() + "");
        }
        finally
        {
            in.close();
        }
    }
    
    private static char[] toXorChars(String str)
    {
        char[] chars = str.toCharArray();
        if(chars.length == 1)
        {
            chars[0] ^= 0x06;
        }
        return chars;
    }
    
    private static String xorDecode(char[] chars)
    {
        for(int i = 0, len = chars.length; i < len; i++)
        {
            switch(i % 5)
            {
            case 0:
                chars[i] ^= 0x01;
                break;
            case 1:
                chars[i] ^= 0x54;
                break;
            case 2:
                chars[i] ^= 0x5e;
                break;
            case 3:
                chars[i] ^= 0x18;
                break;
            default:
                chars[i] ^= 0x06;
            }
        }
        return new String(chars).intern();
    }
}
