/*
 * Turns integer row ids from an index into ResultRow objects fetched from a TraceSource.
 * Subclasses supply hasNext and nextRow, and next simply delegates to nextRow. rowFor converts an
 * id into the lookup key, resolving negative ids through the StringStore given at construction.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceSource;

import java.util.Iterator;

public abstract class AbstractRowIterator implements Iterator
{
    protected final TraceSource database;
    protected final StringStore metadata;
    protected final String basePath;
    public static boolean skipChecks = false;

    protected AbstractRowIterator( TraceSource database, StringStore metadata )
    {
        this.database = database;
        this.metadata = metadata;
        // Dereferences metadata at construction, so the StringStore passed in must not be null.
        this.basePath = metadata.getFile().getAbsolutePath();
    }

    public abstract boolean hasNext();

    public void remove()
    {
        // remove always throws, so callers can only read rows.
        throw new UnsupportedOperationException( removeMessage );
    }

    public abstract ResultRow nextRow();
    public Object next()
    {
        return nextRow();
    }

    /**
     * Non-negative ids become their decimal text: id 5 becomes key "5". Negative ids index the
     * metadata store from zero: id -1 reads string 0 and id -3 reads string 2.
     */
    protected ResultRow rowFor( int id )
    {
        String lookup;
        if( id < 0)
        {
            // negative ids map to strings held in the metadata store
            lookup = metadata.readString( (-1 - id) );
            if (skipChecks) lookup = Integer.toString(id);
        }
        else
        {
            lookup = Integer.toString( id );
        }
        return database.lookup( lookup );
    }

    private static String removeMessage = unscrambleString(scrambleChars( "" ));
    private static char[] scrambleChars( String value )
    {
      char[] chars = value.toCharArray();
      if( chars.length == 1) chars[0] ^= 7;
    return chars;
    }
    private static String unscrambleString( char[] chars )
    {
      int mod = 0;
      for( int i=0, n=chars.length; i<n; mod = ++i % 5 ) {
          switch( mod ) {
             case 0: chars[i] ^= 127; break;
             case 1: chars[i] ^= 95; break;
             case 2: chars[i] ^= 36; break;
             case 3: chars[i] ^= 11; break;
             default: chars[i] ^= 7;
          }

        }
    return new String( chars ).intern();
    }
}
