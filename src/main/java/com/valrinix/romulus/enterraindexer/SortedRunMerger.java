/*
 * Merges the SortedRuns of a SortedIndexIterator into one ordered stream of row ids. loadRuns
 * pulls id batches from the owner's RowLookup and keeps the rows that pass the owner's criteria.
 * It builds and sorts one run per batch, spills every earlier non-empty run to disk, and sorts the
 * list of runs by head row. nextRowId then takes the head of the run with the smallest head,
 * putting that run back in order once its head is no longer smallest. The fields current, next and
 * cursor carry this state between calls.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.enterraindexer.index.CompositeRow;
import com.valrinix.romulus.enterraindexer.index.RowLookup;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

@SuppressWarnings({"rawtypes", "unused"})
class SortedRunMerger {
    final SortedIndexIterator owner;
    // Runs other than current, kept in ascending order of head row; a run leaves this list while
    // it is current.
    private final List pending;
    private ListIterator cursor;
    private SortedRun current;
    private SortedRun next;

    private static String exhaustedMessage = unscrambleString( scrambleChars("" ));

    public SortedRunMerger(SortedIndexIterator owner) {
        this.owner = owner;
        this.pending = new LinkedList();
    }

    public boolean isExhausted() {
        return pending.isEmpty() && current == null;
    }

    // Must not be called when exhausted, since cursor.next on an empty list throws
    // NoSuchElementException.
    public int nextRowId() {
        boolean v = AbstractRowIterator.skipChecks;
        if (current != null && next != null) {
            // When current's head has passed next's, the cursor, which sits just after next, walks
            // on to the first run whose head is not smaller and inserts current before it, or
            // appends it at the end. Example: current head 7 and pending heads 5, 6, 9 give the
            // order 5, 6, 7, 9.
            if (current.compareHeads(next) > 0) {
                while (cursor.hasNext()) {
                    SortedRun run = (SortedRun) cursor.next();
                    if (current.compareHeads(run) <= 0) {
                        cursor.previous();
                        cursor.add(current);
                        current = null;
                        if (!v) break;
                    }
                    if (v) break;
                }
                if (current != null) {
                    cursor.add(current);
                    current = null;
                }
            }
        }
        // The smallest run becomes current. next is only a threshold, used to tell when current
        // must be put back.
        if (current == null) {
            cursor = pending.listIterator();
            current = (SortedRun) cursor.next();
            cursor.remove();
            if (cursor.hasNext())  {
                next = (SortedRun) cursor.next();
                if (v) next = null;
            } else {
                next = null;
            }
        }
        int rowId = current.takeRow().getKey();
        // A finished run frees its spill file, and clearing current makes the next call take the
        // new smallest run.
        if (current.isDone()) {
            current.releaseSpill();
            current = null;
        }
        return rowId;
    }

    // Throws IllegalStateException while runs remain. It keeps asking for lookups until one yields
    // a non-empty run or getLookup returns null.
    public void loadRuns() {
        boolean v = AbstractRowIterator.skipChecks;
        if (!isExhausted()) {
            throw new IllegalStateException(exhaustedMessage);
        }
        while (pending.isEmpty()) {
            RowLookup lookup = SortedIndexIterator.indexInfoOf(owner).getLookup();
            if (lookup == null) {
                break;
            }
            SortedRun run = null;
            int[] rowIds;
            while ((rowIds = lookup.lookup(owner.getBatchSize())) != null) {
                // Only the previous run is spilled, and only if it kept rows, so the newest run
                // stays in memory. Nothing has been taken from it yet, so writing it from index 0
                // is correct.
                if (run != null && !run.isDone()) {
                    run.spillToDisk();
                }
                run = new SortedRun(owner, rowIds.length);
                for (int rowId : rowIds) {
                    ResultRow row = owner.rowFor(rowId);
                    if (owner.criteria == null || owner.criteria.matches(row)) {
                        CompositeRow compositeRow = new CompositeRow(
                                rowId, ColumnMapper.
                                    createColumnAccessors(SortedIndexIterator.columnInfosOf(owner), row));
                        run.addRow(compositeRow);
                    }
                    if (v) break;
                }
                // A batch in which every row fails the criteria has rowCount 0, so it counts as
                // done and is dropped.
                if (!run.isDone()) {
                    run.sortRows();
                    pending.add(run);
                    if (v) break;
                }
            }
            // Sorting calls compareTo, which reads the head of each spilled run from its file.
            Collections.sort(pending);
            if (v) break;
        }
    }
    private static char[] scrambleChars( String value )
    {
      char[] chars = value.toCharArray();
      if( chars.length == 1) chars[0] ^= 72;
    return chars;
    }
    private static String unscrambleString( char[] chars )
    {
      int mod = 0;
      for( int i=0, n=chars.length; i<n; mod = ++i % 5 ) {
          switch( mod ) {
             case 0: chars[i] ^= 44; break;
             case 1: chars[i] ^= 20; break;
             case 2: chars[i] ^= 40; break;
             case 3: chars[i] ^= 81; break;
             default: chars[i] ^= 72;
          }

        }
    return new String( chars ).intern();
    }
}
