/*
 * Runs a Criteria query against a TraceSource, using the index files in indexDir to plan it. Each
 * iterator call plans the query with QueryPlanner over the index sources and chooses an iterator
 * from the shape of the plan: sorted lookup, forward scan, filtered scan, or a plain unindexed
 * query when there is no plan. Results pass through an IteratorCache bounded by a configured size.
 * The criteria are validated against the database header at construction, so a bad query fails
 * before any iteration.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.core.WrappedSource;
import com.valrinix.romulus.enterraindexer.index.ColumnInfo;
import com.valrinix.romulus.enterraindexer.index.ConditionChain;
import com.valrinix.romulus.enterraindexer.index.IndexStore;
import com.valrinix.romulus.enterraindexer.index.IndexValidationException;
import com.valrinix.romulus.enterraindexer.index.LookupSource;
import com.valrinix.romulus.enterraindexer.index.OrderedColumn;
import com.valrinix.romulus.enterraindexer.index.QueryPlanner;
import com.valrinix.romulus.enterraindexer.index.RowIterator;
import com.valrinix.util.ConfigProperty;
import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class IndexedQueryIterable implements Iterable {
    private final IndexedTraceSource context;
    private final TraceSource database;
    private final File indexDir;
    private final StringStore metadata;
    private final Criteria criteria;

    /**
     * Read once per class load from configuration, with 5000 passed as the fallback.
     */
    private static final int cacheSize = ConfigProperty.MAXIMUM_CACHED_QUERY_SIZE.getIntValue(5000);
    private IteratorCache cache = new IteratorCache(cacheSize);
    /**
     * Not final because openIterator replaces it with freshly loaded indexes when planning fails.
     */
    private Collection sources;

    private static String[] messages = new String[]{
        unscrambleString(scrambleChars("" )),
        unscrambleString(scrambleChars("" ))
    };

    /**
     * Opens a StringStore on indexDir and validates the criteria, so construction throws
     * IndexValidationException for criteria that do not fit the database header.
     */
    public IndexedQueryIterable(File indexDir, IndexedTraceSource context, TraceSource database,
                                Criteria criteria, Collection sources) {
        boolean v = IndexedTraceSource.loopBreakFlag;
        this.database = database;
        this.context = context;
        this.indexDir = indexDir;
        this.metadata = new StringStore(indexDir);
        this.criteria = criteria;
        this.sources = sources;

        initCriteria(criteria);
        if (Memento.counter != 0) {
            IndexedTraceSource.loopBreakFlag = !v;
        }
    }

    @Override
    @SuppressWarnings( "unchecked" )
    public synchronized Iterator iterator () {
        return cache.cachingIterator(openIterator());
    }

    private Iterator openIterator() {
        ConditionChain conditions;
        RowIterator current;
        try {
            QueryPlanner query = new QueryPlanner(sources);
            conditions = new IndexQueryBuilder(database.getProperties()).createQuery(criteria);
            current = query.plan(conditions);
        } catch (Exception e) {
            // reload the indexes from disk and plan the query once more
            sources = IndexStore.loadIndexes(indexDir, false);
            // Reloaded sources are kept for later calls; a second failure is wrapped in an
            // unchecked RuntimeException.
            try {
                QueryPlanner query = new QueryPlanner(sources);
                conditions = new IndexQueryBuilder(database.getProperties()).createQuery(criteria);
                current = query.plan(conditions);
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            }
        }
        // LookupSource plans are tested first, so they get the sorted iterator whatever isForward
        // returns. Forward plans yield ids with no further filtering, non-forward plans are
        // checked against the criteria row by row, and a null plan falls back to an unindexed
        // query over the whole database.
        if (current != null && current instanceof LookupSource) {
            OrderedColumn[] indexColumns = conditions.getParts();
            ColumnInfo[] infos = resolveColumnInfos(indexColumns);
            return new SortedIndexIterator(database, current, metadata, criteria, indexColumns, infos);
        } else if (current != null && current.isForward()) {
            return new IndexScanIterator(database, current, metadata);
        } else if (current != null && !current.isForward()) {
            return new FilteredScanIterator(database, current, metadata, criteria);
        } else if (current == null) {
            return new WrappedSource(database).query(criteria).iterator();
        }
        throw new RuntimeException(messages[1]);
    }

    /**
     * Maps each ordered column name to its ColumnInfo from the context header map, keeping the
     * same positions; a name missing from the map leaves a null entry.
     */
    private ColumnInfo[] resolveColumnInfos(OrderedColumn[] indexColumns) {
        boolean v = IndexedTraceSource.loopBreakFlag;
        ColumnInfo[] infos = new ColumnInfo[indexColumns.length];
        Map headerMap = context.getHeaderMap();
        for (int i = 0; i < infos.length; i++) {
            infos[i] = (ColumnInfo) headerMap.get(indexColumns[i].getName());
            if (v) break;
        }
        return infos;
    }

    private void initCriteria(Criteria criteria) {
        try {
            criteria.validateIncludes(database.getHeader());
        } catch (ValidationException e) {
            // The message is built from a fixed prefix followed by the validation exception's
            // text.
            throw new IndexValidationException(messages[0] + e);
        }
    }
    private static char[] scrambleChars( String value )
    {
      char[] chars = value.toCharArray();
      if( chars.length == 1) chars[0] ^= 114;
    return chars;
    }
    private static String unscrambleString( char[] chars )
    {
      int mod = 0;
      for( int i=0, n=chars.length; i<n; mod = ++i % 5 ) {
          switch( mod ) {
             case 0: chars[i] ^= 87; break;
             case 1: chars[i] ^= 58; break;
             case 2: chars[i] ^= 6; break;
             case 3: chars[i] ^= 96; break;
             default: chars[i] ^= 114;
          }

        }
    return new String( chars ).intern();
    }
}
