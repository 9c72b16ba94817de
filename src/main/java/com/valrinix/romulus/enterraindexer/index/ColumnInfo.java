/*
 * Describes one index column by its name and value type, and reads that column's data from a
 * DataInput by branching on the type. Equality and hashing use the name alone, so two columns with
 * the same name but different types count as equal; Index.containsColumns and Index.isIncluded
 * match columns this way. readValue yields one IndexKey, as CompositeRow.readRow needs for each
 * column, while readSimpleRow reads a whole Row of the matching single-value class.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.DataInput;
import java.io.IOException;
import java.io.Serializable;

/** Represents a column in an index with its name and type */
public class ColumnInfo implements Serializable
{
    private static final long serialVersionUID = -5137862226515308282L;

    private final String name;
    private final ColumnType type;
    
    /**
     * Message prefix built once at class load by the two XOR helpers below; both read methods put
     * it before the type name in their exception.
     */
    private static String decoded = xorDecode(toXorChars(""));

    public ColumnInfo(String name, ColumnType type)
    {
        this.name = name;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public ColumnType getType()
    {
        return type;
    }

    public int hashCode()
    {
        return this.name.hashCode();
    }

    @Override
    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        }
        if(!(o instanceof ColumnInfo))
        {
            return false;
        }
        // The type is not compared, so a SHORT column and an INT column with the same name are
        // equal.
        return this.name.equals(((ColumnInfo)o).getName());
    }

    public String toString()
    {
        return name + "" + type + "";
    }
    
    public IndexKey readValue(DataInput in) throws IOException
    {
        // The stream must be positioned at a value of this column's type, because the chosen key
        // class reads the value from there.
        if(type.equals(ColumnType.INT))
        {
            return new IntKey(in);
        }
        else if(type.equals(ColumnType.FLOAT))
        {
            return new FloatKey(in);
        }
        else if(type.equals(ColumnType.SHORT))
        {
            return new ShortKey(in);
        }
        else
        {
            throw new RuntimeException(decoded + type + "");
        }
    }
    
    public Row readSimpleRow(DataInput in) throws IOException
    {
        if(type.equals(ColumnType.INT))
        {
            return IntRow.readRow(in);
        }
        else if(type.equals(ColumnType.FLOAT))
        {
            return FloatRow.readRow(in);
        }
        else if(type.equals(ColumnType.SHORT))
        {
            // SHORT rows are read through ColumnIntKey rather than a separate short row class.
            return ColumnIntKey.readFrom(in);
        }
        else
        {
            throw new RuntimeException(decoded + type + "");
        }
    }

    /** Type of the values of a column, with the number of bytes a value takes in an index file. */
    public enum ColumnType
    {
        /**
         * The argument is the width in bytes of one value, e.g. 4 for a 32-bit int and 2 for a
         * short.
         */
        INT(4),
        FLOAT(4),
        SHORT(2);

        private final int valueSize;

        ColumnType(int valueSize)
        {
            this.valueSize = valueSize;
        }

        public int getValueSize()
        {
            return valueSize;
        }
    }

    /**
     * A one-character input also has that character XORed with 0x02 here, before xorDecode runs.
     */
    private static char[] toXorChars(String str)
    {
        char[] chars = str.toCharArray();
        if(chars.length == 1)
        {
            chars[0] ^= 0x02;
        }
        return chars;
    }
    
    private static String xorDecode(char[] chars)
    {
        // Each character is XORed in place with a key chosen by its index modulo 5, e.g. index 7
        // uses 0x66; the result is interned.
        for(int i = 0, len = chars.length; i < len; i++)
        {
            switch(i % 5)
            {
            case 0:
                chars[i] ^= 0x18;
                break;
            case 1:
                chars[i] ^= 0x60;
                break;
            case 2:
                chars[i] ^= 0x66;
                break;
            case 3:
                chars[i] ^= 0x19;
                break;
            default:
                chars[i] ^= 0x02;
            }
        }
        return new String(chars).intern();
    }
}
