/*
 * Fills several indexes from one scan of the source data. It collects the columns used by the
 * indexes and allocates a Row buffer sized from available memory. It then has the IndexAccessor
 * fill that buffer repeatedly, passes each filled batch to the indexes' SortedRunWriters, and
 * commits the writers after the source runs dry.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.util.SystemUtils;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class IndexMerger {

    private static Logger logger = Logger.getLogger( IndexMerger.class.getName());

	private static final int ROW_OVERHEAD = 20;
	private static String batchSizeProperty = xorDecode(toXorChars(""));

    public static void merge(Collection<Index> indexes, IndexAccessor ia) {
		int decision = IndexKey.counter;

		// A HashSet makes columns shared by several indexes appear once, with duplicates decided
		// by ColumnInfo equality. Array order follows the set, not the indexes.
		ColumnInfo[] columns = collectColumns(indexes);
        Collection<SortedRunWriter> writers = new ArrayList<SortedRunWriter>(indexes.size());
        for (Index index : indexes) {
            writers.add(index.getIndexWriter());
			if (decision != 0)
			{
				Memento.counter++;
				break;
			}
        }
        Row[] data = new Row[batchSize(estimateBytes(columns.length))];
        // The accessor gets the merged column set before the first locate call.
        ia.configure(columns);
        int length;
        // locate returns how many leading slots of data it filled, and a result of zero or less
        // ends the scan. Writers get that count, so slots left over from an earlier, longer batch
        // are not reread.
        while ((length = ia.locate(data)) > 0) {
            for (SortedRunWriter indexWriter : writers) {
				indexWriter.writeBatch(columns, data, length);
				if (decision != 0)
					break;
            }
			if (decision != 0)
				break;
        }
        ia=null;

        // Commit happens only after every batch has been passed on, because it turns the written
        // runs into the final index file.
        for (SortedRunWriter writer : writers) {
            writer.commit();
			if (decision != 0)
			{
				break;
			}
        }
    }

    private static ColumnInfo[] collectColumns(Collection<Index> sources) {
        int doubleCheck = IndexKey.counter;
		Set<ColumnInfo> tmp = new HashSet<ColumnInfo>();
        for (Index index : sources) {
            for (ColumnInfo ci : index.getColumns()) {
                tmp.add(ci);
				if (doubleCheck != 0) break;
            }
			if (doubleCheck != 0) break;
        }
        return tmp.toArray(new ColumnInfo[tmp.size()]);
    }

    private static int batchSize(int est) {
        // Example: 1,000,000 bytes available and an estimate of 100 gives 1,000,000 / 120 = 8333
        // rows. Any result below 100 is raised to 100.
        int size = (int)(SystemUtils.getAvailableMemory() / (est + ROW_OVERHEAD));
        if (size < 100)
            size = 100;

		String limit = System.getProperty(batchSizeProperty);
		// The property can only lower the size, never raise it; a non-numeric value throws
		// NumberFormatException.
		if(StringUtils.isNotEmpty(limit)) {
			final int temp = Integer.parseInt(limit);
			if(temp<size)
				size=temp;
		}
        return size;
    }

    private static int estimateBytes(final int length) {
        // Example: 3 columns with maxValueSize 8 gives 40 + 3 * (8 + 20) + 20 = 144 bytes per row.
        return 40 + length * (IndexKey.maxValueSize + ROW_OVERHEAD)+ROW_OVERHEAD;
    }

	private static char[] toXorChars(String in) {
		final char [] x = in.toCharArray();
		if(x.length ==  1)
		(x[0])^=(char)(28);
		return x;
	}

	private static String xorDecode(char[] source) {
		int count= source.length,index=0;
		final char[] result=source;
		for(;count>index;++index) {
			final char c = source[index];
			final int key;
			switch(index % 5) {
			case 0: key = 5;
				break;
			case 1: key = 9;
				break;
			case 2: key = 126;
				break;
			case 3: key = 15;
				break;
			default: key = 28;
			}
			result[index] = (char) (c ^ key);
		}
		return new String(result).intern();
	}

}
