package com.valrinix.romulus;

import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.core.meta.Format2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seismic data stored in comma-separated (CSV) text form.  Each trace
 * occupies a single line of text.
 *
 * <p>Only the columns named by the header layout are read from each
 * record, in the order they appear in the record.  A line whose first
 * visible character is {@link #COMMENT} is a comment and is ignored, as
 * are blank lines.</p>
 *
 * <p>The identifier used by {@link #lookup(String)} is the offset of the
 * line that supports the record.</p>
 */
public class CsvDataSource extends TraceSource
{
    
    /** Character used to introduce a comment. */
    public static final char COMMENT = '#';

    /** The source that supplies the lines of records. */
    private DieType source;
    
    /** The names of the columns to be extracted. */
    private String[] columnNames;
    
    /** The header layout of this source. */
    private HeaderLayout descriptor;
    
    /**
     * Create a CSV trace data source.
     *
     * @param file the source from which to obtain data.
     *
     * @param layout the header layout supplying the columns of interest.
     */
    protected CsvDataSource(DieType file, HeaderLayout layout)
    {
        super(layout);

        this.source = file;
        this.descriptor = layout;
        
        //  Store the names of the columns required from each record.
        
        columnNames = new String[layout.getColumns().size()];
        for (int i = 0; i < columnNames.length; i++)
            columnNames[i] = ((HeaderEntry) layout.getColumns().get(i)).getHeaderKey();
    }
    
    /**
     * Return the record that has the specified identifier.
     *
     * @param identifier the identifier of the record of interest.
     *
     * @return the record associated with the specified identifier.
     *
     * @throws IllegalArgumentException if no data line is available for
     * the identifier.
     */
    @Override
    public ResultRow lookup(String identifier)
    {
        Block representation = source.getEntry(Long.parseLong(identifier));
        
        //  Obtain the line that supports the record.
        
        CharSequence line = nextRecord(representation);
        if (line == null) {
            throw new IllegalArgumentException(messages[5]);
        }
        
        return parseRecord(representation.getLineStart(), line); 
    }
    
    /**
     * Return the endianess associated with this source.
     *
     * @return Endianess.BIG_ENDIAN.
     */
    @Override
    public Endianess getFormat() {
        return Endianess.BIG_ENDIAN;
    }
    
    /**
     * Return the state of this source.
     *
     * @return always <code>true</code>.
     */
    @Override
    public boolean isValid()
    {
        return true;
    }

    /**
     * Release the reference to the line source.
     */
    @Override
    public void close()
    {
        if (source != null) {
            source = null;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getKeyName(ResultRow record)
    {
        return ((CsvTrace) record).serializeToString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator iterator()
    {
        return new RecordIterator(this);
    }

    /**
     * Obtain the next line that carries data.
     *
     * <p>Blank lines, and lines which commence with the comment indicator,
     * are discarded.</p>
     *
     * @param representation the Block containing the source set of lines.
     *
     * @return the next available data line, otherwise <code>null</code>.
     */
    static CharSequence nextRecord(Block representation)
    {
        CharSequence result = null;
                
        while ((result = representation.readLine2()) != null) {
            if (isBlankOrComment(result)) {
                continue;
            }
            else break;
        }
        
        return result;
    }

    /** 
     * Is the line supplied blank, or a comment line.
     *
     * @param line the line under examination.
     *
     * @return <code>true</code> if the line is blank or a comment line;
     * otherwise <code>false</code>.
     */
    public static boolean isBlankOrComment(CharSequence line)
    {
        for (int i = 0; i < line.length(); i++) {
            char next = line.charAt(i);
            if (next == COMMENT)
                return true;
            else if (!Character.isWhitespace(next))
                return false;
        }
        
        return true;
    }
    
    /**
     * Break out the sequence of values that define a record.
     *
     * <p>Values are ended by white space, the comment character, or one
     * of the separator characters comma, pipe, colon, back slash, forward
     * slash and semi-colon.</p>
     *
     * @param record the record supplied as a sequence of characters.
     *
     * @return the listing of values.
     */
    static String[] splitFields(CharSequence record)
    {
        int i = 0;
        List tempList = new ArrayList();
        
        // Parse the line string to find data.
        char nextChar = record.charAt(i);
        final int length = record.length();
        
        // Skip any leading white space and comment characters.
        while (nextChar == COMMENT || Character.isWhitespace(nextChar)) {
            if (++i == length) {
                break;
            }
            
            nextChar = record.charAt(i);
        }
        
        while ((nextChar != COMMENT) && (i < length)) {
            final int start = i;
            boolean foundSplitter = false;
            
            // step to end of each field value.
            while (!Character.isWhitespace(nextChar)) {
                boolean stepOn = true;
                switch (nextChar) {
                    case ',': // comma
                    case '|': // pipe
                    case ':': // colon
                    case '\\': // back slash 
                    case '/': // forward slash  
                    case ';': // semi-colon
                        foundSplitter = true;
                        // fall through
                    case COMMENT:
                        stepOn = false;
                        break;
                }

                if (stepOn) {
                    if (++i == length) {
                        break;
                    }

                    nextChar = record.charAt(i);
                    continue;
                }
                
                break;
            }

            // extract value.
            tempList.add(record.subSequence(start, i).toString());
            
            // Skip white space and any separators that follow a separator.
            while (nextChar != COMMENT && ++i < length) {
                nextChar = record.charAt(i);
                
                if (Character.isWhitespace(nextChar)) {
                    continue;
                }
                
                if (foundSplitter) {
                    switch (nextChar) {
                        case ',': // comma
                        case '|': // pipe
                        case ':': // colon
                        case '\\': // back slash 
                        case '/': // forward slash  
                        case ';': // semi-colon
                            continue;
                    }
                }
                
                break; 
            }
        }
        
        return (String[]) tempList.toArray(new String[tempList.size()]);
    }
    
    /**
     * Build the record of the trace associated with the supplied line.
     *
     * <p>The values are stored under the column names in column order;
     * the value of the third column is passed to the trace.</p>
     *
     * @param offset the offset of the line.
     *
     * @param line the text of the line that supports the data record.
     *
     * @return the record built from the line.
     *
     * @throws IllegalArgumentException if the line has too few values or
     * a value is not numeric.
     */
    private ResultRow parseRecord(long offset, CharSequence line)
    {
        // Parse the line string to find data.
        String tempStrings[] = splitFields(line);
        
        // Each record must supply a value for every column.
        if (tempStrings.length < columnNames.length) {
            throw new IllegalArgumentException(messages[4] + offset);
        }
        
        Map valueTable = new LinkedHashMap();
        
        // transfer columns into numerical values
        for (int i = 0; i < columnNames.length; i++) {
            try {
                valueTable.put(columnNames[i], Double.valueOf(tempStrings[i]));
            }
            catch(NumberFormatException nfex) { 
                throw new IllegalArgumentException(messages[0] + tempStrings[i] + 
                    messages[3] + offset + messages[1] + columnNames[i] + 
                    messages[2]);
            }
        }
        
        float value = ((Number) valueTable.get(columnNames[2])).floatValue();

        // CSV format requires a CsvTrace representation.
        CsvTrace trace = new CsvTrace(descriptor, 0L, valueTable, value);

        trace.setOffset(offset);
        return trace;
    }
    
    /**
     * Return the format of this file.
     *
     * @return <code>Format.CSV</code>.
     */
    @Override
    public Format2 getEndianness() {
        return Format2.CSV;
    }
    
    /**
     * Release the line source.
     */
    @Override
    public void refresh()
    {
        source.release();
    }
    
    /** Obtain the line source of this CsvDataSource. */
    static DieType getSource(CsvDataSource instance)
    {
        return instance.source;
    }
    
    /** Obtain the table of column names of this CsvDataSource. */
    static String[] getColumnNames(CsvDataSource instance)
    {
        return instance.columnNames;
    }
    
    /** Access the parseRecord method of this CsvDataSource. */
    static ResultRow parseRecordOf(CsvDataSource instance, long offset,
        CharSequence line)
    {
        return instance.parseRecord(offset, line);
    }
    
    private static char[] toXorChars(String text)
    {
        char[] result = text.toCharArray();
        if (result.length == 1)
            result[0] ^= 83;
            
        return result;
    }
    
    private static String decodeString(char[] chars)
    {
        for (int i = 0, length = chars.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
                
        return new String(chars).intern();
    }
        
    private static String[] messages = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };
}
