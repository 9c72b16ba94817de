/*
 * Reads an index file whose first four bytes hold the row count, followed by fixed-size rows, and
 * returns the rows from the last one back to the first. Rows are loaded in blocks of at most
 * 50001. remaining counts the rows not yet returned, and loaded counts the buffered rows not yet
 * returned. hasNext takes buffer entries from the top down and refills the buffer from the file
 * when loaded reaches zero. Each fill opens the file and closes it again, so no stream stays open
 * between calls.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.romulus.AvailableClampingInputStream;
import com.valrinix.util.serialisation.Memento;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class FileIndexIterator extends AbstractIndexIterator
{

    /**
     * Reads the count with readInt, sizes the buffer to min(50001, count) and loads the first
     * block before closing this stream. For example, a count of 3 gives a three-slot buffer; a
     * count of zero gives an empty buffer and a fill that reads nothing.
     */
    public FileIndexIterator(File file, ColumnInfo columns[])
        throws IOException
    {
        super(file, columns);
        int i = guard;
        InputStream inputstream = new FileInputStream(this.file);
        try
        {
            remaining = (new DataInputStream(inputstream)).readInt();
            buffer = new Row[Math.min(50001, remaining)];
            fillBuffer();
        }
        finally
        {
            inputstream.close();
        }
        if (Memento.counter != 0)
            guard = i + 1;
    }

    // Loads the last block of not yet returned rows; rows are handed out from the end of the file backwards.
    private void fillBuffer()
    {
        int i = guard;
        int j = Math.min(buffer.length, remaining);
        try
        {
            InputStream inputstream = new FileInputStream(file);
            try
            {
                inputstream.skip(4 + rowSize * (remaining - j));
                DataInputStream datainputstream = new DataInputStream(new AvailableClampingInputStream(inputstream, 10000));
                int k = 0;
                do
                {
                    if (k >= j)
                    {
                        // loaded is set only after the whole block has been read, so handing out
                        // starts at buffer[j - 1] and moves downward.
                        loaded = j;
                        return;
                    }
                    buffer[k] = CompositeRow.readRow(datainputstream, columns);
                    k++;
                } while (i == 0);
                loaded = j;
                return;
            }
            finally
            {
                inputstream.close();
            }
        }
        catch (IOException ioexception)
        {
            throw new RuntimeException(ioexception);
        }
    }

    /**
     * When nothing is pending, takes the topmost buffered row and lowers both counters by one.
     * Repeated calls without nextRecord return true for the same row. Returns false once remaining
     * is zero and the last row has been taken.
     */
    public boolean hasNext()
    {
        if (pending == null && remaining > 0)
        {
            if (loaded == 0)
                fillBuffer();
            loaded--;
            remaining--;
            pending = buffer[loaded];
        }
        return pending != null;
    }

    /**
     * Adds the buffer capacity to the superclass text.
     */
    public String toString()
    {
        return (new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)).appendSuper(super.toString()).append(labels, buffer.length).toString();
    }

    private static char[] toXorChars(String s)
    {
        char chars[] = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x17;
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
                key = 27;
                break;

            case 1: // '\001'
                key = 3;
                break;

            case 2: // '\002'
                key = 110;
                break;

            case 3: // '\003'
                key = 83;
                break;

            default:
                key = 23;
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        return (new String(chars)).intern();
    }

    /**
     * Rows in the file that have not yet moved into pending.
     */
    private int remaining;
    /**
     * Rows in buffer[0] up to buffer[loaded - 1] that are still to be returned.
     */
    private int loaded;
    /**
     * Holds one block in file order; its length caps every later block.
     */
    private final Row buffer[];
    private static String labels = xorDecode(toXorChars(""));

}
