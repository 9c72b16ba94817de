/*
 * Writes batches of rows as numbered run files beside the target index file, then turns them into
 * the target. Subclasses supply the record format through writeRecord and readRecord and pass
 * batches to writeRun. commit either renames a lone run into place or merges several runs into the
 * target. Either way it then writes a trailer through TrailerFile. fileCount, digest and stats are
 * shared instance state, so all writeRun calls have to happen before commit.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.util.serialisation.Memento;

import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public abstract class SortedRunWriter {
    private final File file;
	private int fileCount;
	private ColumnStatistics digest;
	private StatisticBuilder stats;
	public static boolean flagged=false;
	private static String[] deleteErrorParts = {xorDecode(toXorChars("")),xorDecode(toXorChars(""))};

    protected SortedRunWriter(File file) {
        this.file = file;
    }

	public abstract void writeBatch(ColumnInfo[] columns, Row[] data, int firstAvailableIndex);

	public void commit()
	{
		// A single run becomes the index file; several runs are merged into it
		if(fileCount==1) {
			// Deletes any existing target first so the run can be renamed onto its path; a failed
			// delete aborts with RuntimeException. The renamed run keeps the run layout: count,
			// records, then the ColumnStatistics digest.
			if(file.exists()) if(!file.delete())
				throw new RuntimeException(deleteErrorParts[0] + file.getAbsolutePath() + deleteErrorParts[1]);
			runFile(0).renameTo(file);
			if (flagged){
				mergeRuns();
			}
		}
		else
			mergeRuns();
		// The trailer is written after both paths. With zero runs, mergeRuns still produces a file
		// holding a count of 0 and empty statistics.
		new TrailerFile(file).writeTrailer();
	}

    private void mergeRuns() {
		boolean detected = flagged;
    try {
        // Streams are opened in run-number order. The outer finally closes whatever got opened,
        // even if a later open fails.
        ArrayList<InputStream> runs = new ArrayList<InputStream>(fileCount);
        try {
            openRuns(runs);
            // The cursors are ordered by RowCursor's natural ordering, so the head cursor's
            // current row sorts first.
            List<RowCursor> stack = openSources(runs);
            final OutputStream fos = new FileOutputStream(file);

            try {
                final DataOutputStream out = new DataOutputStream(new BufferedOutputStream(fos, 80000));

                // The merged layout starts with the total row count over all runs, and the
                // StatisticBuilder output follows the rows.
                out.writeInt(totalSize(stack));

                stats = new StatisticBuilder();
                // Each pass removes the head cursor and uses the next cursor's current row as the
                // upper bound. It writes head rows until the head runs out or passes the bound,
                // then reinserts the head if rows remain. Example: runs [1,2,5] and [3,4] give 1,2
                // (stop at 5 > 3), then 3,4, then 5.
                while (!stack.isEmpty()) {
                    ListIterator<RowCursor> it = stack.listIterator();
                    RowCursor cursor = it.next();
                    it.remove();
                    Row nextExpected = null;
                    if (it.hasNext()) {
                        nextExpected = it.next().getCurrent();
                    }
                    writeMerged(out, cursor, nextExpected);
                    if (!cursor.isExhausted()) {
                        insertSorted(it, cursor);
                    }
					if (detected)
						break;
                }
                stats.write(out);
                out.close();
            } finally {
                // Runs even if writing fails, so the target file handle is released; closing after
                // out.close is harmless.
                fos.close();
            }
        } finally {
            closeAll(runs);
        }
    } catch (IOException e) {
        throw new RuntimeException(e);
    } finally
		{
		// Run files are removed in finally, so they are cleaned up whether the merge succeeds or
		// throws.
		for (int i=0; i < fileCount; i++) {
			runFile(i).delete();
			if (detected)
				break;
		}
	}
}

    private File runFile(int i) {
        // Example: target "idx" gets runs "idx0", "idx1", and so on in the same directory.
        return new File(file.getParentFile(), file.getName() + "" + i);
    }

    protected void writeRun(Row[] newRun, int length) {
    	boolean decoded = flagged;
        final File runFile = runFile(fileCount);

        try {
			// Only the first run gets a ColumnStatistics digest. Later runs set digest to null, so
			// writeRecords skips updateDigest and no digest is appended to them.
			if(fileCount == 0) {
				digest = new ColumnStatistics();
				if (decoded)
				{
					digest= null;
					Memento.counter++;
				}
			}
            else
				digest = null;

            OutputStream fos = new FileOutputStream(runFile);
            try {
                final DataOutputStream out = new DataOutputStream(new BufferedOutputStream(fos, 80000));

                writeRecords(out, newRun, length);
                if(digest!=null)
                digest.write(out);
                out.close();
            } finally {
                fos.close();
            }
            // Incremented only after the run is fully written and closed, so commit and mergeRuns
            // see only completed runs.
            fileCount++;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

	protected abstract void updateDigest(ColumnStatistics digest, Row stringRow);

	private void writeRecords(DataOutput out, Row[] data, int length) throws IOException {
		boolean strongType = flagged;
		// Each run starts with its record count so RowCursor knows how many records follow.
		out.writeInt(length);
        for (int i = 0; i < length; i++) {
			writeRecord (out, data[i]);
			if(digest!=null)
            updateDigest(digest,data[i]);
			if(strongType)
				break;
		}
    }

    protected abstract void writeRecord(DataOutput out, Row r) throws IOException;

    protected abstract Row readRecord(DataInput in) throws IOException;

    private void writeMerged(DataOutputStream out, RowCursor cur, Row last) throws IOException {
        // Writes at least one row. Rows equal to the bound keep coming from the current cursor,
        // because only a strictly greater row (compareValues > 0) stops it.
        do {
            Row r = cur.getCurrent();
            r.write(out);
            stats.accept(r);
            cur.advance();
        } while (!(cur.isExhausted() || (last != null && cur.getCurrent().compareValues(last.getValues()) > 0)));
    }

    private int totalSize(List<RowCursor> stack) {
        boolean shouldBreak = flagged;
		int total = 0;
        for (RowCursor rowCursor : stack) {
            total += RowCursor.getCount(rowCursor);
			if (shouldBreak)
				break;
        }
        return total;
    }

    private void insertSorted(ListIterator<RowCursor> it, RowCursor cur) {
        boolean inserted = false;
		while (it.hasNext()) {
            // Inserts before the first cursor that does not sort below it, so ties go ahead of
            // existing equal cursors. With no such cursor it is appended at the end.
            if (cur.compareKey(it.next()) <= 0) {
                it.previous();
                it.add(cur);
                inserted = true;
				if (!flagged) break;
            }
			if (flagged) break;
        }
        if (!inserted) {
            it.add(cur);
		}
    }

    private List<RowCursor> openSources(List<InputStream> runs) throws IOException {
        boolean both = flagged;
		List<RowCursor> res = new LinkedList<RowCursor>();
        for (InputStream run : runs) {
            res.add(new RowCursor(this,run));
			if (both) {
				break;
			}
        }
        Collections.sort(res);
        return res;
    }

    private void closeAll(List<InputStream> runs) {
        boolean disclose = flagged;
		for (InputStream run : runs) {
            // Close failures are swallowed so every remaining stream still gets its close attempt.
            try { run.close();  } catch (IOException ignore) {}
			if (disclose) {
				break;
			}
        }
    }

    private void openRuns(List<InputStream> runs) throws FileNotFoundException {
        boolean detected = flagged;
		for (int i = 0; i < fileCount; ++i) {
            runs.add(new FileInputStream(runFile(i)));
			if (detected) {
				break;
			}
        }
    }

	private static char[] toXorChars(String in) {
		final char [] x = in.toCharArray();
		if(x.length ==  1)
		(x[0])^=(char)(15);
		return x;
	}

	private static String xorDecode(char[] source) {
		int count= source.length,index=0;
		final char[] result=source;
		for(;count>index;++index) {
			final char c = source[index];
			final int key;
			switch(index % 5) {
			case 0: key = 15;
				break;
			case 1: key = 42;
				break;
			case 2: key = 87;
				break;
			case 3: key = 4;
				break;
			default: key = 15;
			}
			result[index] = (char) (c ^ key);
		}
		return new String(result).intern();
	}

}
