/*
 * Queue of Component2 items backed by a LinkedList; an item equivalent to the current tail is
 * dropped instead of appended, so consecutive duplicates collapse into one. The generic Queue
 * methods add, offer, peek, element, poll and remove forward to the Component2-typed methods, and
 * the others delegate straight to the list. Only the tail is checked, so equivalent items can
 * still occur further apart.
 */
package com.valrinix.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

class UniqueQueue implements Queue {
	private final LinkedList items = new LinkedList();

	public boolean addUnique(Component2 component2) {
		// A skipped duplicate still reports true, so callers see the add as accepted although the
		// size is unchanged.
		if (isDuplicateOfLast(component2)) return true;
		return items.add(component2);
	}

	// whether the element is equivalent to the last element in the queue
	private boolean isDuplicateOfLast(Component2 component2) {
		// An empty queue has no last item, so the size check lets the first element always go in.
		return items.size() > 0 && ((Component2) items.getLast()).equivalentTo(component2);
	}

	public boolean offerUnique(Component2 component2) {
		if (isDuplicateOfLast(component2)) return true;
		return items.offer(component2);
	}

	public boolean addAll(Collection collection) {
		// Bulk adds are refused with UnsupportedOperationException.
		throw new UnsupportedOperationException(strings);
	}

	/**
	 * element and remove throw NoSuchElementException on an empty queue, while peek and poll
	 * return null.
	 */
	public Component2 getHead() {
		return (Component2) items.element();
	}

	public Component2 peekHead() {
		return (Component2) items.peek();
	}

	public Component2 pollHead() {
		return (Component2) items.poll();
	}

	public Component2 removeHead() {
		return (Component2) items.remove();
	}

	public void clear() {
		items.clear();
	}

	public boolean contains(Object object) {
		return items.contains(object);
	}

	public boolean containsAll(Collection collection) {
		return items.containsAll(collection);
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public Iterator iterator() {
		return items.iterator();
	}

	/**
	 * Removal matches by equals, not by equivalentTo.
	 */
	public boolean remove(Object object) {
		return items.remove(object);
	}

	public boolean removeAll(Collection collection) {
		return items.removeAll(collection);
	}

	public boolean retainAll(Collection collection) {
		return items.retainAll(collection);
	}

	public int size() {
		return items.size();
	}

	public Object[] toArray() {
		return items.toArray();
	}

	public Object[] toArray(Object[] objects) {
		return items.toArray(objects);
	}

	public Object peek() {
		return peekHead();
	}

	public Object element() {
		return getHead();
	}

	public Object poll() {
		return pollHead();
	}

	public Object remove() {
		return removeHead();
	}

	public boolean offer(Object object) {
		// Casts to Component2, so any other argument fails with ClassCastException.
		return offerUnique((Component2) object);
	}

	public boolean add(Object object) {
		return addUnique((Component2) object);
	}

	private static String strings = decode(xorChars(""));

	private static char[] xorChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length== 1) chars[0] ^= 0x11;
		return chars;
	}

	@SuppressWarnings({"UnnecessaryLocalVariable"})
	private static String decode(char[] chars) {
		for (int i = 0, len=chars.length; i<len; i++)
			chars[i] ^= "3\u0012\u001EL\u0011"
					.charAt(i % 5);
		return new String(chars).intern();
	}
}
