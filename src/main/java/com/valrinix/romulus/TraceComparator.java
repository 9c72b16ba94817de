/*
 * Orders ResultRows by the order-by headers of a Criteria. For each row header object, the header
 * tokens are resolved to column names once and cached. Rows are then compared key by key as ints,
 * and the first non-zero result decides.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.SortDirection;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TraceComparator implements Comparator {

	/**
	 * Maps a row header object to its resolved key list. It is filled lazily and never cleared.
	 */
	private Map sortKeys = new HashMap();
	private Criteria headerSource;

	public TraceComparator(Criteria hf) {
		this.headerSource = hf;
	}
	
	/**
	 * Explicit comparison avoids the overflow of subtraction: MIN_VALUE - 1 would wrap to a
	 * positive value.
	 */
	static int compareInts(int a, int b) {
		if (a == b) {
			return 0;
		} else if (a < b) {
			return -1;
		} else {
			return 1;
		}
	}

	/**
	 * Keys come only from x's header, so y is read by the names resolved for x. Example with keys
	 * a ascending and b descending: x(a=1, b=5) and y(a=1, b=7) tie on a, then compareInts(7, 5) =
	 * 1 puts x after y.
	 */
	public int compareTraces(ResultRow x, ResultRow y) {
		buildSortKeys(x);
		List keys = (List) sortKeys.get(x.getHeader());
		for (Iterator it = keys.iterator(); it.hasNext();) {
			NamedHeader key = (NamedHeader) it.next();
			int xn = x.getInt(key.name);
			int yn = y.getInt(key.name);

			int res;
			// key.header holds the direction. Anything other than ASCENDING sorts descending.
			if (key.header.equals(SortDirection.ASCENDING)) {
				res = compareInts(xn, yn);
			} else {
				res = compareInts(yn, xn);
			}
			if (res != 0) {
				return res;
			}
		}
		return 0;
	}

	/**
	 * Key priority follows the iteration order of the map returned by getOrderBy.
	 */
	private void buildSortKeys(ResultRow x) {
		if (!sortKeys.containsKey(x.getHeader())) {
			List keys = new ArrayList();
			Map orderBy = headerSource.getOrderBy();
			for (Iterator it = orderBy.keySet().iterator(); it.hasNext();) {
				HeaderToken h = (HeaderToken) it.next();
				String header = h.getHeader(x.getHeader().getNamesByHeader());
				keys.add(new NamedHeader(header, (SortDirection) orderBy.get(h)));
			}
			sortKeys.put(x.getHeader(), keys);
		}
	}

	@Override
	public int compare(Object x, Object y) {
		return compareTraces((ResultRow) x, (ResultRow) y);
	}

}
