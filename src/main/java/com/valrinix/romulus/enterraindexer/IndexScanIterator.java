/*
 * Yields a row for every id the RowIterator produces, with no filtering, resolving each id through
 * rowFor, and closes the StringStore once the ids run out.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.enterraindexer.index.RowIterator;

public class IndexScanIterator extends AbstractRowIterator
{
    private final RowIterator rows;

    public IndexScanIterator(TraceSource database,
            RowIterator rows, StringStore metadata)
    {
        super(database, metadata);
        this.rows = rows;
    }

    public boolean hasNext()
    {
        boolean result = rows.hasNext();
        if (!result)
        {
            metadata.close();
        }
        return result;
    }

    public ResultRow nextRow()
    {
        // Ids arrive as boxed Integers from the raw iterator, so each one is unboxed before
        // lookup.
        Integer id = (Integer) rows.next();
        return rowFor(id.intValue());
    }
}
