/*
 * Maps keys to sorted sets by delegating to an inner MultiValueMap whose factory makes a TreeSet
 * per new key. Values therefore need a natural ordering, get creates and stores an empty set for
 * an unseen key, and size counts elements across all sets rather than keys.
 */
package com.valrinix.util.collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

public class SortedSetMultiMap implements Map {
	private final MultiValueMap multiMap = new MultiValueMap(
			new TreeSetFactory(this));

	public SortedSetMultiMap() {
	}

	public void clear() {
		this.multiMap.clear();
	}

	public boolean containsKey(Object key) {
		return this.multiMap.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return this.multiMap.containsValue(value);
	}

	public Set entrySet() {
		return this.multiMap.entrySet();
	}

	public SortedSet getSortedSet(Object key) {
		return (SortedSet) this.multiMap.getOrCreate(key);
	}

	public boolean isEmpty() {
		return this.multiMap.isEmpty();
	}

	public Set keySet() {
		return this.multiMap.keySet();
	}

	/**
	 * Merges into an existing key's set and returns that set; for a new key stores the given set
	 * and returns null.
	 */
	public SortedSet putSortedSet(Object key, SortedSet values) {
		return (SortedSet) this.multiMap.putAllValues(key, values);
	}

	/**
	 * Entries are copied straight into the inner map, replacing any existing sets.
	 */
	public void putAll(Map t) {
		this.multiMap.putAll(t);
	}

	public SortedSet removeSortedSet(Object key) {
		return (SortedSet) this.multiMap.removeKey(key);
	}

	public int size() {
		return this.multiMap.size();
	}

	public Collection values() {
		return this.multiMap.values();
	}

	public void addValue(Object key, Object value) {
		this.multiMap.addValue(key, value);
	}

    public Object remove(Object key) {
        return this.removeSortedSet(key);
    }
    
    public Object put(Object key, Object value) {
        return this.putSortedSet(key, (SortedSet) value);
    }
    
    public Object get(Object key) {
        return getSortedSet(key);
    }
    
}
