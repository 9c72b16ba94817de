/*
 * Serves rows from a trace source through criteria queries and plain iteration, refreshing the
 * source before handing either to the subclass hooks doQuery and openIterator. Named lookups parse
 * the request text into a Criteria and then go through query. While the test-assertion flag is
 * set, early queries also store deep copies of their criteria in a bounded list shared by all
 * instances, and check that each copy compares equal to the original. Finalization closes the
 * source.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.core.meta.TraceSourceMetaData;
import com.valrinix.util.TestAssertions;
import com.valrinix.util.serialisation.Mementos;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DataSource extends TraceSource<ResultRow> implements TraceLookup {
	protected DataSource(HeaderRegistry header) {
		super(header);
	}

	@Override
	public boolean isIndexed() {
		// Plain sources report no index; subclasses that keep one override this.
		return false;
	}

	/**
	 * Counts queries per instance. Only the first ten can be recorded for the assertion check.
	 */
	private int callCount = 0;

	/**
	 * Static, so every DataSource shares it. It keeps at most 1000 criteria copies and drops the
	 * oldest first.
	 */
	private static List recentRequests = new ArrayList();

	private static String errorMessage = xorToString(toXorChars(""));
	
	@Override
	public Iterable query(Criteria criteria) {
		boolean breakAfterFirst = TraceSource.breakAfterFirst;
		
		// An empty criteria returns the source itself, so the caller iterates through iterator().
		// That path skips header validation and the call count.
		if (criteria.isEmpty())
			return this;

		criteria.validateIncludes(this.getHeader());

		refresh();

		// The non-short-circuit & increments callCount on every query, even while the flag is off.
		// After ten queries nothing more is recorded, even if the flag is set later.
		if (TestAssertions.isFlagSet() & callCount++ < 10) {
			Criteria tempCriteria = (Criteria) Mementos.deepCopy(criteria);
			recentRequests.add(tempCriteria);
			// Removes from the head until the list size is 1000 or less, so the oldest copies go
			// first.
			while (recentRequests.size() > 1000) {
				recentRequests.remove(0);
				
				if(breakAfterFirst)
					break;
			}

			// the deep copy just added must be found again by equality
			if (!recentRequests.contains(criteria)) {
				criteria.equals(tempCriteria);
				boolean sameHash = criteria.hashCode() == tempCriteria.hashCode();
				throw new AssertionError(errorMessage);
			}
		}

		return doQuery(criteria);
	}

	/** The metadata of this source, with the statistics of its samples. */
	public TraceSourceMetaData getSummary() throws FileNotFoundException, FileOpenException {
		return getMetaData();
	}

	public Iterable getByName(String request) {
		return getByNameFiltered(request, true);
	}

	protected abstract Iterable doQuery(Criteria criteria);

	public Iterable getByNameFiltered(String request, boolean filter) {

		// Filtered requests use Criteria.parse; unfiltered requests use Criteria.parseSortOrder.
		// Both results then go through query, with its validation and refresh.
		if (filter)
			return query(Criteria.parse(request));
		else
			return query(Criteria.parseSortOrder(request));
	}

	@Override
	public final Iterator iterator() {
		// Refreshes first so that the iterator sees current data, matching what query does before
		// doQuery.
		refresh();
		return openIterator();
	}

	protected abstract Iterator openIterator();

	@Override
	protected void finalize() throws Throwable {
		try {
			this.close();
		}
		catch (Exception x) {
			x.printStackTrace();
		}
	}	
	
	// Decodes the obfuscated string constants.
		private static char[] toXorChars(String s) {
			char[] chars = s.toCharArray();
			// A one-character input gets an extra XOR before the keyed pass below.
			if (chars.length ==  1) {
				chars[0] = (char) (chars[0] ^ 78);
			}
			return chars;
		}
	
		/**
		 * XORs each character in place with a key chosen by its index modulo 5, then interns the
		 * result.
		 */
		private static String xorToString(char[] c) {
			char[] buffer = c;
			int i = 0;
			for (int len = c.length; i < len; i++) {
				switch (i % 5) {
				case 0:
					buffer[i] = (char) (buffer[i] ^ 77);
					break;
				case 1:
					buffer[i] = (char) (buffer[i] ^ 103);
					break;
				case 2:
					buffer[i] = (char) (buffer[i] ^ 49);
					break;
				case 3:
					buffer[i] = (char) (buffer[i] ^ 53);
					break;
				default:
					buffer[i] = (char) (buffer[i] ^ 78);
				}
			}
			return new String(buffer).intern();
		}
}
