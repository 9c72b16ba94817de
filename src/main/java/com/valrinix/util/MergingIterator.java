/*
 * Pairs each value of a primary sorted iterator with the matching entries of several other sorted
 * iterators, merged into one ordered stream. The constructor wraps each secondary iterator with
 * its position and collates them, then reads the first primary value. hasNext drives the matching
 * search in advance, and nextEntry hands the found entry back and marks that a new search is
 * needed. Both streams only ever move forward, and each step is checked against the previous
 * value.
 */
package com.valrinix.util;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.collections.IteratorUtils;

/**
 * An iterator that walks a primary iterator alongside the ordered merge of
 * several other iterators, returning each merged entry whose value matches
 * the current primary value (by the comparator), with that primary value
 * attached. All iterators must yield their elements in non-decreasing order;
 * an AppException is thrown otherwise.
 */
public class MergingIterator implements Iterator
{
	public static MergingIterator of(Iterator first, Iterator[] iterators) { return new MergingIterator(first, new NaturalComparator(), iterators); }
	public static MergingIterator of(Iterator first, Comparator comparator, Iterator[] iterators) { return new MergingIterator(first, comparator, iterators); }
	private MergingIterator(Iterator first, Comparator comparator, Iterator[] iterators)
{	this.first=first; this.comparator=comparator;
	initMerger(new KeyComparator(this), iterators);
	// With needsAdvance set, the first hasNext call performs the initial search. An empty primary
	// leaves hasCurrent false, so no merged entry is ever returned.
	if (first.hasNext()) { current=first.next(); hasCurrent=true; needsAdvance=true; }
	else hasCurrent=needsAdvance=false;
}
public boolean hasNext() { advance(); return hasCurrent; }
/**
 * Setting needsAdvance makes the next hasNext search again. Calling hasNext repeatedly without
 * next returns the same entry.
 */
public IndexedPair nextEntry() { if (hasNext()) { IndexedPair e=currentEntry; needsAdvance=true; return e; } throw new NoSuchElementException(); }
public Object next() { return nextEntry(); }
public void remove() { throw new UnsupportedOperationException(); }
private void advance()
{	if (!hasCurrent || !needsAdvance) return;
	// The state starts at -1, so each search first pulls a new merged entry. After that, the
	// comparison decides the next step: below the primary pulls another entry, above it pulls the
	// next primary value, and equal stops. For example, with primary 1,3 and merged 1,2,3, the
	// second search pulls 2, which is above 1, so it reads primary 3. Since 2 is below 3, it pulls
	// 3, which matches.
	for(int state=-1; ;) {
		if (state<0) {
			if (merged.hasNext()) {
				IndexedPair nextEntry=(IndexedPair)merged.next();
				// currentEntry is null only before the first pull, so the first entry skips the
				// order check.
				if (currentEntry!=null) ensureOrdered(currentEntry.getValue(), nextEntry.getValue());
				currentEntry=nextEntry;
			}
			else { hasCurrent=false; return; }
		}
		else if (state>0) {
			if (first.hasNext()) {
				Object nextCurrent=first.next();
				if (current!=null) ensureOrdered(current, nextCurrent);
				current=nextCurrent;
			}
			else { hasCurrent=false; return; }
		}
		else break;
		state=comparator.compare(currentEntry.getValue(), current);
	}
	needsAdvance=false;
	// The matched primary value is attached to the entry as its extra.
	currentEntry.setExtra(current);
}
private void ensureOrdered(Object previous, Object next)
{	if (comparator.compare(previous, next) > 0) throw new AppException(orderErrorMessage);
}

private void initMerger(Comparator comparator, Iterator[] iterators)
{	IndexedIterator[] indexedIters=new IndexedIterator[iterators.length];
	for(int i=0; i < indexedIters.length; i++) indexedIters[i]=new IndexedIterator(i, iterators[i]);
	// Each wrapper carries its source's position in the array. The collated iterator relies on
	// every input already being sorted.
	merged=IteratorUtils.collatedIterator(comparator, indexedIters);
}

static Comparator getComparator(MergingIterator m) { return m.comparator; }
//--------------------------------------------------------------------------------------------------
private Iterator first;
private Iterator merged;
private Object current;
private IndexedPair currentEntry;
private boolean hasCurrent=false;
private Comparator comparator;
private boolean needsAdvance=true;
public static boolean bypassLoop;
//--------------------------------------------------------------------------------------------------
private static char[] decodeChars(final String str) {
	final char[] carr=str.toCharArray();
	if (carr.length== 1) carr[0]^=0x2d;
	return carr;
}

private static String decodeString(final char[] carr) {
	for(int i=0, len=carr.length; i<len; i++) {
		carr[i]^=i%5==0 ? 45 : i%5==1 ? 126 : i%5==2 ? 37 : i%5==3 ? 21 : 45;
	}
	return new String(carr).intern();
}
private static String orderErrorMessage=decodeString(decodeChars(""));
}
