/*
 * Describes an index file kept in the same directory as the data file it indexes, together with
 * the ordered columns it covers. Only the index file identifies an index, since equals and
 * hashCode ignore the columns and the data file. The data file reference is transient, so after
 * deserialisation resetFileOnDeserialisation has to restore it and rebuild the index file path
 * beside it. The index file's modification time is recorded at construction and on reset, and
 * validate compares the current time against that record. The Statistic2 is loaded from the index
 * file on first request and then cached.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/** An index file stored beside the data file it indexes, over a list of columns. */
public class Index implements Serializable
{
    private static final long serialVersionUID = 2958230989167005506L;
    
    /**
     * Transient, so it is null after deserialisation until resetFileOnDeserialisation sets it.
     */
    private transient File indexedFile;
    /**
     * Placed in the data file's directory; a reset keeps only its name.
     */
    private File indexFile;
    private final ColumnInfo[] columns;
    /**
     * Transient cache filled by getStatistic, so a deserialised index reads it from the file
     * again.
     */
    private transient Statistic2 statistic;
    /** used to detect external changes to the index file */
    private long lastModified;
    
    /**
     * Message and field labels built once at class load by the XOR helpers below.
     */
    private static String[] labels = { 
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };

    public Index(File dataFile, String indexFileName, ColumnInfo[] columns)
    {
        if(dataFile == null)
        {
            throw new NullPointerException(labels[1]);
        }
        this.indexedFile = dataFile;
        // The name is resolved against the data file's directory; if getParentFile returns null,
        // File treats the name as a relative path.
        this.indexFile = new File(dataFile.getParentFile(), indexFileName);
        this.columns = columns;
        // Snapshot for validate; File.lastModified returns 0 when the file does not exist yet.
        this.lastModified = indexFile.lastModified();
    }

    public File getIndexedFile()
    {
        return indexedFile;
    }
    
    public File getIndexFile()
    {
        return this.indexFile;
    }

    public ColumnInfo[] getColumns()
    {
        return columns;
    }

    /**
     * Order matters: [a,b] does not match [b,a]. Columns are compared by name only, and the
     * lengths must be equal.
     */
    public boolean containsColumns(ColumnInfo[] cols)
    {
        int guard = IndexKey.counter;
        if(this.columns.length == cols.length)
        {
            for(int i = 0; i < this.columns.length; i++)
            {
                if(!(this.columns[i].equals(cols[i])))
                {
                    return false;
                }
                if(guard != 0)
                {
                    break;
                }
            }
            if(guard != 0)
            {
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * True when the argument's columns are a prefix of this index's columns, e.g. an index on
     * [a,b,c] includes one on [a,b] but not one on [b].
     */
    public boolean isIncluded(Index index)
    {
        int guard = IndexKey.counter;
        if(this.columns.length >= index.columns.length)
        {
            for(int i = 0; i < index.columns.length; i++)
            {
                ColumnInfo column = index.columns[i];
                if(!column.equals(this.columns[i]))
                {
                    return false;
                }
                if(guard != 0)
                {
                    break;
                }
            }
            if(guard != 0)
            {
                return false;
            }
            return true;
        }
        return false;
    }
    
    public SortedRunWriter getIndexWriter()
    {
        // A single column gets a SingleColumnIndex writer; any other count, including zero, gets a
        // MultiColumnIndex.
        if(this.columns.length == 1)
        {
            return new SingleColumnIndex(getIndexFile(), this.columns[0]);
        }
        else
        {
            return new MultiColumnIndex(getIndexFile(), getColumns());
        }
    }

    public Statistic2 getStatistic()
    {
        // Once loaded, the cached statistic is returned even if the file changes later; an I/O
        // failure becomes a FileValidationException that names the index file.
        if(statistic == null)
        {
            try
            {
                statistic = Statistic2.fromFile(this.columns, this.indexFile);
            }
            catch(IOException e)
            {
                throw new FileValidationException(e, getIndexFile());
            }
        }
        return this.statistic;
    }
    
    public String toString()
    {
        return new ToStringBuilder(this)
            .append(labels[5], indexFile)
            .append(labels[3], indexedFile)
            .append(labels[6], columns)
            .append(labels[4], statistic)
            .toString();
    }
    
    /**
     * Points the index at the directory of file, keeping only the old index file's name, and takes
     * a new modification time so that validate accepts the file as it is now.
     */
    public void resetFileOnDeserialisation(File file)
    {
        indexedFile = file;
        this.indexFile = new File(indexedFile.getParentFile(), this.indexFile.getName());
        this.lastModified = this.indexFile.lastModified();
    }
    
    @Override
    public boolean equals(Object obj)
    {
        // instanceof also rejects null.
        if(!(obj instanceof Index))
        {
            return false;
        }
        Index index = (Index) obj;
        return new EqualsBuilder()
            .append(indexFile, index.indexFile)
            .isEquals();
    }
    
    @Override
    public int hashCode()
    {
        // The two constants seed the builder; only indexFile is hashed, to match equals.
        return new HashCodeBuilder(336485687, -862046071)
            .append(indexFile)
            .toHashCode();
    }

    public String toShortString()
    {
        int guard = IndexKey.counter;
        StringBuilder sb = new StringBuilder();
        // Appends a label and the column names, then drops the final character of the result.
        sb.append(labels[2]);
        for(ColumnInfo col: this.columns)
        {
            sb.append(col.getName() + "");
            if(guard != 0)
            {
                break;
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append("");
        return sb.toString();
    }

    public void validate()
    {
        // Throws IllegalStateException when the file's modification time differs from the
        // snapshot, e.g. after the file is rewritten, or after it is deleted and lastModified
        // reads 0.
        if(lastModified != this.indexFile.lastModified())
        {
            throw new IllegalStateException(String.format(labels[0],
                this.indexFile.getAbsolutePath()));
        }
    }
    
    private static char[] toXorChars(String str)
    {
        char[] chars = str.toCharArray();
        if(chars.length == 1)
        {
            // A one-character input also has that character XORed with 0x6e before xorDecode runs.
            chars[0] ^= 0x6e;
        }
        return chars;
    }
    
    private static String xorDecode(char[] chars)
    {
        // Each character is XORed in place with a key picked by its index modulo 5, e.g. index 6
        // uses 0x57; the result is interned.
        for(int i = 0, len = chars.length; i < len; i++)
        {
            switch(i % 5)
            {
            case 0:
                chars[i] ^= 0x4f;
                break;
            case 1:
                chars[i] ^= 0x57;
                break;
            case 2:
                chars[i] ^= 0x59;
                break;
            case 3:
                chars[i] ^= 0x13;
                break;
            default:
                chars[i] ^= 0x6e;
            }
        }
        return new String(chars).intern();
    }
}
