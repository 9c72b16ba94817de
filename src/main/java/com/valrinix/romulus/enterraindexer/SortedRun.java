/*
 * Holds one sorted batch of CompositeRows for the external merge sort in SortedIndexIterator. Rows
 * are added up to a fixed capacity, sorted with a RowComparator over the owner's index columns,
 * and then read head-first through takeRow. compareTo orders runs by their current head row, so a
 * list of runs can be kept sorted. A run may be spilled to a temporary file beside the metadata
 * file; after that its rows are read back one at a time from a stream, and the in-memory array is
 * dropped.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.AvailableClampingInputStream;
import com.valrinix.romulus.enterraindexer.index.CompositeRow;
import com.valrinix.romulus.enterraindexer.index.Row;
import com.valrinix.util.serialisation.Memento;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

class SortedRun implements Comparable {
    private final RowComparator comparator;
    final SortedIndexIterator owner;
    private CompositeRow[] rows;
    private File spillFile;
    /**
     * Number of rows added; for a spilled run it is also the number of records to read back.
     */
    private int rowCount;
    private int readPos;
    private DataInputStream spillIn;
    /**
     * Cached head row read from the spill file; null means the next record has not been read yet.
     */
    private CompositeRow currentRow;

    private static String tempFileSuffix = unscrambleString( scrambleChars("" ));

    /**
     * size is a hard capacity, because addRow writes into the fixed array without growing it.
     */
    public SortedRun(SortedIndexIterator owner, int size) {
        this.owner = owner;
        rows = new CompositeRow[size];
        comparator = new RowComparator(owner, SortedIndexIterator.indexColumnsOf(owner));
    }

    public int compareHeads(SortedRun other) {
        return comparator.compareRows(peekRow(), other.peekRow());
    }

    /**
     * Clearing currentRow makes the next peek read the following record from the spill file.
     * Callers check isDone before taking.
     */
    public Row takeRow() {
        CompositeRow row = peekRow();
        readPos++;
        currentRow = null;
        return row;
    }

    /**
     * For a spilled run the stream is opened on first use and records are read in order, so
     * records must sit in the file in the order they are taken. Once readPos reaches rowCount this
     * returns null.
     */
    private CompositeRow peekRow() {
        if (spillFile != null) {
            if (currentRow == null && readPos < rowCount) {
                try {
                    if (spillIn == null) {
                        spillIn = new DataInputStream(new AvailableClampingInputStream(
                                new FileInputStream(spillFile), 40000));
                    }
                    currentRow = (CompositeRow) CompositeRow.readRow(spillIn, SortedIndexIterator.columnInfosOf(owner));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            return currentRow;
        }
        return rows[readPos];
    }

    public void addRow(CompositeRow row) {
        rows[rowCount++] = row;
    }

    public boolean isDone() {
        return readPos >= rowCount;
    }

    public void sortRows() {
        if (SortedIndexIterator.indexColumnsOf(owner) != null) {
            // Sorts only the unread range from readPos to rowCount. With no index columns the rows
            // keep their insertion order.
            Arrays.sort(rows, readPos, rowCount, comparator);
        }
    }

    /**
     * Writes rows 0 to rowCount in array order, so it has to run after sortRows and before any row
     * is taken. The file name adds the current time and a random number to the metadata file name,
     * so runs do not collide. Dropping the array afterwards frees memory and routes peekRow to the
     * file.
     */
    public void spillToDisk() {
        boolean v = AbstractRowIterator.skipChecks;
        try {
            spillFile = new File(owner.metadata.getFile().getParentFile(),
                    owner.metadata.getFile().getName() + tempFileSuffix +
                            System.currentTimeMillis() + "" + Math.random());
            FileOutputStream fileOut = new FileOutputStream(spillFile);
            try {
                DataOutputStream buffer = new DataOutputStream(
                        new BufferedOutputStream(fileOut, 20000));
                for (int i = 0; i < rowCount; i++) {
                    rows[i].write(buffer);
                    if (v) {
                        Memento.counter++;
                        break;
                    }
                }
                buffer.close();
            } finally {
                fileOut.close();
                // deleteOnExit is a backstop in case releaseSpill is never called for this run.
                spillFile.deleteOnExit();
            }
            rows = null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Called once the run is finished: it closes the read stream and deletes the spill file.
     */
    public void releaseSpill() {
        try {
            if (spillIn != null) spillIn.close();
            if (spillFile != null) spillFile.delete();
            rows = null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int compareTo(Object o) {
        return compareHeads((SortedRun) o);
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
             case 0: chars[i] ^= 9; break;
             case 1: chars[i] ^= 21; break;
             case 2: chars[i] ^= 98; break;
             case 3: chars[i] ^= 79; break;
             default: chars[i] ^= 72;
          }

        }
    return new String( chars ).intern();
    }
}
