/*
 * Reads fixed-size rows of a given column layout from an index file and hands them out one at a
 * time through the Iterator interface. The constructor works out the byte size of one row from the
 * column types, then checks the file's trailer with TrailerFile before any row is read. Subclasses
 * put the next row into pending from hasNext, and nextRecord takes it and clears the field, so
 * each row is returned once.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.File;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public abstract class AbstractIndexIterator
    implements Iterator
{

    /**
     * While guard is zero, each pass adds one column's getValueSize to the total and loops again;
     * for example, columns of sizes 4 and 8 give a rowSize of 4 + 4 + 8 = 16. The file is checked
     * only after rowSize and file are set.
     */
    protected AbstractIndexIterator(File file, ColumnInfo columns[])
    {
        int i = guard;
        this.columns = columns;
        // Each row starts with a 4-byte key followed by the column values.
        int size = 4;
        ColumnInfo infos[] = columns;
        int length = infos.length;
        int index = 0;
        do
        {
next:
            {
                if (index < length)
                {
                    ColumnInfo info = infos[index];
                    size += info.getType().getValueSize();
                    index++;
                    if (i == 0)
                        break next;
                }
                rowSize = size;
                this.file = file;
                (new TrailerFile(file)).verifyTrailer();
                return;
            }
        } while (true);
    }

    /**
     * Rows can never be removed through this iterator, so this always throws.
     */
    public void remove()
    {
        throw new UnsupportedOperationException(labels[0]);
    }

    /**
     * hasNext is called only when nothing is pending, so a row already fetched by hasNext is not
     * skipped. Clearing pending makes the next call fetch a new row, and NoSuchElementException is
     * thrown when hasNext finds none.
     */
    public Row nextRecord()
    {
        if (pending == null && !hasNext())
        {
            throw new NoSuchElementException();
        } else
        {
            Row row = pending;
            pending = null;
            return row;
        }
    }

    public String toString()
    {
        return (new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)).append(labels[2], columns).append(labels[1], rowSize).toString();
    }

    public Object next()
    {
        return nextRecord();
    }

    private static char[] toXorChars(String s)
    {
        char chars[] = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x55;
        return chars;
    }

    // Undoes the position-dependent XOR applied to the stored text.
    private static String xorDecode(char chars[])
    {
        int i = chars.length;
        for (int j = 0; i > j; j++)
        {
            char c = chars[j];
            byte key;
            switch (j % 5)
            {
            case 0: // '\0'
                key = 15;
                break;

            case 1: // '\001'
                key = 117;
                break;

            case 2: // '\002'
                key = 115;
                break;

            case 3: // '\003'
                key = 94;
                break;

            default:
                key = 85;
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        return (new String(chars)).intern();
    }

    public static int guard;
    private static String labels[];
    /**
     * Column layout that every row in the file follows, in stored order.
     */
    protected final ColumnInfo columns[];
    /**
     * Bytes per stored row, counting the 4-byte key; fixed at construction.
     */
    protected final int rowSize;
    /**
     * Row fetched by hasNext but not yet returned; null when there is none.
     */
    protected Row pending;
    protected final File file;

    static 
    {
        labels = (new String[] {
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
        });
    }
}
