/*
 * Yields rows in index order by pulling row ids from a SortedRunMerger and turning each into a
 * result row through the inherited rowFor. The constructor checks that the index columns and
 * column infos line up by name, then stores them along with the row source cast to LookupSource.
 * It builds the merger last, and the merger can reach those fields through the package-level
 * static accessors. findNextMatch reloads runs whenever the merger runs dry.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.enterraindexer.index.ColumnInfo;
import com.valrinix.romulus.enterraindexer.index.LookupSource;
import com.valrinix.romulus.enterraindexer.index.OrderedColumn;
import com.valrinix.romulus.enterraindexer.index.RowIterator;
import com.valrinix.util.serialisation.Memento;

public class SortedIndexIterator extends FilteredScanIterator
{
    private final LookupSource indexInfo;
    private final OrderedColumn[] indexColumns;
    private final ColumnInfo[] columnInfos;
    private SortedRunMerger sorter;

    private static String[] messages = new String[] {
        unscrambleString(scrambleChars( "" )),
        unscrambleString(scrambleChars( "" )) };


    public SortedIndexIterator(TraceSource database, RowIterator rows,
            StringStore metadata, Criteria criteria, 
            OrderedColumn[] indexColumns, ColumnInfo[] columnInfos)
    {
        super(database, rows, metadata, criteria);
        boolean v = AbstractRowIterator.skipChecks;
        // The row source must also be a LookupSource; otherwise this cast throws
        // ClassCastException before the other fields are set.
        this.indexInfo = (LookupSource) rows;
        // The pairing check runs only when both arrays are given. A length mismatch, or any
        // position where the two names differ, throws.
        if (indexColumns != null && columnInfos != null)
        {
            if (indexColumns.length != columnInfos.length)
            {
                throw new RuntimeException(messages[0]);
            }
            for (int i = 0; i < indexColumns.length; i++)
            {
                if (!indexColumns[i].getName().equals(columnInfos[i].getName()))
                {
                    throw new RuntimeException(messages[0]);
                }
                if (v) break;
            }
        }
        this.indexColumns = indexColumns;
        this.columnInfos = columnInfos;
        // Created last, so every field is already assigned if the merger reads them through the
        // static accessors while it is being built.
        this.sorter = new SortedRunMerger(this);
        if (Memento.counter != 0)
        {
            AbstractRowIterator.skipChecks = !v;
        }
    }

    @Override
    protected ResultRow findNextMatch()
    {
        ResultRow result = null;
        // An exhausted merger gets one reload attempt; if it is still exhausted afterwards, this
        // call returns null.
        if (sorter.isExhausted())
        {
            sorter.loadRuns();
        }
        if (!sorter.isExhausted())
        {
            result = rowFor(sorter.nextRowId());
        }
        return result;
    }

    protected int getBatchSize()
    {
        // Reads an integer system property named by messages[1], falling back to 100000 when the
        // property is unset or not a valid integer.
        return Integer.getInteger(messages[1], 100000).intValue();
    }

    /**
     * These static accessors take the iterator as an argument and expose its private fields to
     * other classes in the package.
     */
    static LookupSource indexInfoOf(SortedIndexIterator owner) { return owner.indexInfo; }

    static ColumnInfo[] columnInfosOf(SortedIndexIterator owner) { return owner.columnInfos; }

    static OrderedColumn[] indexColumnsOf(SortedIndexIterator owner) { return owner.indexColumns; }
    private static char[] scrambleChars( String value )
    {
      char[] chars = value.toCharArray();
      if( chars.length == 1) chars[0] ^= 32;
    return chars;
    }
    private static String unscrambleString( char[] chars )
    {
      int mod = 0;
      for( int i=0, n=chars.length; i<n; mod = ++i % 5 ) {
          switch( mod ) {
             case 0: chars[i] ^= 83; break;
             case 1: chars[i] ^= 21; break;
             case 2: chars[i] ^= 90; break;
             case 3: chars[i] ^= 73; break;
             default: chars[i] ^= 32;
          }

        }
    return new String( chars ).intern();
    }
}
