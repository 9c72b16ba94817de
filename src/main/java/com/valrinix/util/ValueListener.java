package com.valrinix.util;

import java.util.List;

/**
 * Observer of an observable list: told when the whole list was recomputed,
 * when one element changed and when one element was removed.
 */
public interface ValueListener {

	/** The list changed from {@code oldList} to {@code newList}. */
	void updateLists(List oldList, List newList);

	/** The element {@code value} was added to the list or changed in it. */
	void updateValue(Object value);

	/** The element {@code value} was removed from the list. */
	void removeValue(Object value);
}
