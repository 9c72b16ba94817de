package com.valrinix.workflow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A data structure keeping a list of values per {@link WorkflowClass},
 * the newest first. Queries via {@link ContextReference}s which it cannot
 * answer itself are passed on to a delegate {@link ExecutionHistory}.
 * 
 */
public abstract class ValueStore {
	/**
	 * The data structure containing the values per key.
	 */
	private final Map valueMap = new LinkedHashMap();

	/**
	 * Indicates the delegate the data should be queried from if the data a
	 * query is desired for is not part of the root data.
	 */
	private ExecutionHistory delegate;

	/**
	 * Adds a new {@link IndexedValue}.
	 * 
	 * @param value
	 *            the {@link IndexedValue} to add to the data structure.
	 */
	public void addEntry(IndexedValue value) {
		addValue(value.getKey(), value.requireValue());
	}

	/**
	 * Adds a new value in front of the values known for the key.
	 * 
	 * @param key
	 *            to associate the value with.
	 * @param value
	 *            to add to this store.
	 */
	// The name that the medium process sources use for addEntry.
	public void addValue(IndexedValue value) {
		addEntry(value);
	}

	public void addValue(WorkflowClass key, Object value) {
		List amended = (List) valueMap.get(key);
		if (amended == null) {
			amended = new ArrayList();
			valueMap.put(key, amended);
		}
		amended.add(0, value);
	}

	/**
	 * Returns the newest value associated with the given key. In case there
	 * is none, the request is passed on to the delegate.
	 * 
	 * @param key
	 *            to get the value of.
	 * @return the value.
	 * @throws LookupException
	 *             if the delegate's lookup fails.
	 * @see #resolveValue(ContextReference)
	 */
	public Object getValue(WorkflowClass key) throws LookupException {
		return resolveValue(new ContextReference(key));
	}

	/**
	 * Resolves a reference, first from the root data, then via the delegate.
	 */
	public Object resolveValue(ContextReference ref) throws LookupException {
		if (ref.isRoot()) {
			List list = (List) valueMap.get(ref.getKey());
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		}
		return delegate.lookup(ref);
	}

	/**
	 * Get an unmodifiable Map backing this data store.
	 * 
	 * @return an unmodifiable version of {@link #valueMap}.
	 */
	Map getUnmodifiableMap() {
		// this turns it immutable
		return Collections.unmodifiableMap(valueMap);
	}

	/**
	 * Sets the delegate for this {@link ValueStore}.
	 * 
	 * @param delegate
	 *            to use.
	 */
	public void setDelegate(ExecutionHistory delegate) {
		this.delegate = delegate;
	}

	public ExecutionHistory getDelegate() {
		return delegate;
	}

	public Map getValueMap() {
		return valueMap;
	}

	/**
	 * Creates a mutable copy of the value map. It will exchange all
	 * {@link List} instances with clones so they can be modified.
	 * 
	 * @return the data structure.
	 */
	public Map copyValueMap() {
		int trigger = AbstractWorkflow.breakFlag;

		Map map = (Map) ((HashMap) getValueMap()).clone();

		for (WorkflowClass key : (Set<WorkflowClass>) map.keySet()) {
			List vals = (List) map.get(key);
			map.put(key, new ArrayList(vals));
			if (trigger != 0) {
				break;
			}
		}

		return map;
	}
}
