/*
 * Deque capped at a fixed element count; every single or bulk insertion first evicts from the tail
 * until the new elements fit, then delegates to ArrayDeque.
 */
package com.valrinix.util.collections;

import java.util.ArrayDeque;
import java.util.Collection;

public class BoundedArrayDeque extends ArrayDeque {
	private final int maxSize;

	public BoundedArrayDeque(int size) {
		this.maxSize = size;
	}

	public void addFirst(Object e) {
		evictToFit(1);
		super.addFirst(e);
	}

	public void addLast(Object e) {
		evictToFit(1);
		super.addLast(e);
	}


	public boolean add(Object e) {
		evictToFit(1);
		return super.add(e);
	}

	public boolean offerFirst(Object e) {
		evictToFit(1);
		return super.offerFirst(e);
	}

	public boolean offerLast(Object e) {
		evictToFit(1);
		return super.offerLast(e);
	}

	public boolean offer(Object e) {
		evictToFit(1);
		return super.offer(e);
	}

	/**
	 * A batch larger than the whole capacity is refused with false and leaves the deque unchanged.
	 */
	public boolean addAll(Collection values) {
		if (values.size() > this.maxSize) {
			return false;
		}
		evictToFit(values.size());
		return super.addAll(values);
	}

	/**
	 * Evicts from the tail whichever end receives the element: with max 3 holding [a,b,c],
	 * addFirst(x) gives [x,a,b] and addLast(x) gives [a,b,x].
	 */
	private void evictToFit(int newSize) {
		while (size() + newSize > this.maxSize)
			removeLast();
	}
}
