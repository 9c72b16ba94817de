/*
 * Builds a statistic as rows are passed to accept, then writes it out. accept tracks the smallest
 * and largest row seen and the previous row, and it counts runs of consecutive equal rows: when
 * the value changes, the finished run's length is added to maxCount and distinctCount grows by
 * one. write emits the Statistic2 part and then the min and max in the row's own value type, so it
 * needs at least one accepted row.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.util.serialisation.Memento;

import java.io.DataOutput;
import java.io.IOException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class StatisticBuilder extends Statistic2
{
    /**
     * Smallest row so far by compareValues; for composite rows that is lexicographic over all
     * columns.
     */
    private Row minRow;
    private Row maxRow;
    /**
     * Previous row passed to accept, used to detect where a run of equal values ends.
     */
    private Row lastRow;

    /**
     * Messages and field names for the exception in write and for toString, built once at class
     * load.
     */
    private static String[] labels = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };
    
    public void write(DataOutput out) throws IOException
    {
        int flag = hits;
        super.write(out);
        // Composite rows write only their first column's key; the lexicographic minimum also
        // carries the smallest first-column value.
        if(minRow instanceof CompositeRow)
        {
            ((CompositeRow)minRow).getValues()[0].writeTo(out);
            ((CompositeRow)maxRow).getValues()[0].writeTo(out);
            if(flag == 0)
            {
                return;
            }
        }
        if(minRow instanceof IntRow)
        {
            out.writeInt(((IntRow)minRow).getValue());
            out.writeInt(((IntRow)maxRow).getValue());
            if(flag == 0)
            {
                return;
            }
        }
        if(minRow instanceof FloatRow)
        {
            out.writeFloat(((FloatRow)minRow).getValue());
            out.writeFloat(((FloatRow)maxRow).getValue());
            if(flag == 0)
            {
                return;
            }
        }
        // ColumnIntKey rows write getColumn of the min and the max as shorts.
        if(minRow instanceof ColumnIntKey)
        {
            out.writeShort(((ColumnIntKey)minRow).getColumn());
            out.writeShort(((ColumnIntKey)maxRow).getColumn());
            if(flag == 0)
            {
                return;
            }
        }
        // Reached only for a row class with no branch above.
        throw new RuntimeException(labels[0] + minRow.getClass() + "");
    }
    
    public void accept(Row row)
    {
        int flag = hits;
        // The first row starts everything: min, max and last are all this row, and the run length
        // is 1.
        if(this.lastRow == null)
        {
            this.minRow = row;
            this.maxRow = row;
            this.lastRow = row;
            this.minCount = -1;
            this.runLength = 1;
            if(flag == 0)
            {
                return;
            }
        }
        // A positive result means the new row sorts below the current minimum.
        if(this.minRow.compareValues(row.getValues()) > 0)
        {
            this.minRow = row;
        }
        if(this.maxRow.compareValues(row.getValues()) < 0)
        {
            this.maxRow = row;
        }
        // Equal consecutive rows extend the current run. For values 3,3,5 the run reaches 2 at the
        // second 3, and then 5 adds 2 to maxCount, adds one distinct value and restarts the run at
        // 1.
        if(this.lastRow.isEqualTo(row))
        {
            this.runLength++;
            
            if(flag != 0)
            {
                this.maxCount += this.runLength;
                this.distinctCount++;
                this.runLength = 1;
            }
        }
        else
        {
            this.maxCount += this.runLength;
            this.distinctCount++;
            this.runLength = 1;
        }

        // The run in progress stays in runLength and is not yet counted in maxCount or
        // distinctCount.
        this.lastRow = row;
    }
    
    public String toString()
    {
        // Lists every row and counter together with the row count, in multi-line style.
        String str = new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
            .append(labels[7], this.minRow)
            .append(labels[6], this.maxRow)
            .append(labels[5], this.minCount)
            .append(labels[8], this.maxCount)
            .append(labels[4], this.lastRow)
            .append(labels[2], this.distinctCount)
            .append(labels[3], this.runLength)
            .append(labels[1], getRowCount())
            .toString();
        
        if(Memento.counter != 0)
        {
            hits++;
        }
        
        return str;
    }
    
    private static char[] toXorChars(String str)
    {
        char[] chars = str.toCharArray();
        if(chars.length == 1)
        {
            // A one-character input also has that character XORed with 0x3d before xorDecode runs.
            chars[0] ^= 0x3d;
        }
        return chars;
    }
    
    private static String xorDecode(char[] chars)
    {
        // Each character is XORed in place with a key picked by its index modulo 5, e.g. index 5
        // uses 0x08; the result is interned.
        for(int i = 0, len = chars.length; i < len; i++)
        {
            switch(i % 5)
            {
            case 0:
                chars[i] ^= 0x08;
                break;
            case 1:
                chars[i] ^= 0x0c;
                break;
            case 2:
                chars[i] ^= 0x26;
                break;
            case 3:
                chars[i] ^= 0x3e;
                break;
            default:
                chars[i] ^= 0x3d;
            }
        }
        return new String(chars).intern();
    }
}
