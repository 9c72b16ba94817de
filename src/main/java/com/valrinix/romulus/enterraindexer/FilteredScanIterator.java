/*
 * Walks a RowIterator of ids, resolves each one to a row with rowFor, and yields only rows that
 * the Criteria accepts, or every row when criteria is null. A one-row lookahead in pending lets
 * hasNext be called repeatedly without using up rows. Once no further match exists, the
 * StringStore is closed.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.enterraindexer.index.RowIterator;

import java.util.NoSuchElementException;

public class FilteredScanIterator extends AbstractRowIterator
{
    private final RowIterator rows;
    protected final Criteria criteria;
    private ResultRow pending;

    public FilteredScanIterator(TraceSource database,
            RowIterator rows, StringStore metadata, Criteria criteria)
    {
        super(database, metadata);
        this.rows = rows;
        this.criteria = criteria;
    }

    public boolean hasNext()
    {
        // Searches only when no row is buffered, so calling hasNext twice does not skip a match.
        if (pending == null)
        {
            pending = findNextMatch();
        }
        // The store is closed on every hasNext call that finds no match, not just the first.
        if (pending == null)
        {
            metadata.close();
        }
        return pending != null;
    }

    @SuppressWarnings("UnusedAssignment")
    protected ResultRow findNextMatch()
    {
        ResultRow match = null;
        boolean v = AbstractRowIterator.skipChecks;
        while(rows.hasNext())
        {
            Integer id = (Integer) rows.next();
            ResultRow row = rowFor(id.intValue());
            if (criteria == null || criteria.matches(row))
            {
                match = row;
                if (!v) break;
            }
            if (v) break;
        }
        return match;
    }

    public ResultRow nextRow()
    {
        if (pending == null && !hasNext())
        {
            throw new NoSuchElementException();
        }
        ResultRow row = pending;
        // Clearing pending makes the next hasNext search for a fresh match instead of returning
        // this row again.
        pending = null;
        return row;
    }
}
