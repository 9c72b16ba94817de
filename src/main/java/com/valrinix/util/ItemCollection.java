package com.valrinix.util;

import java.util.Collection;
import java.util.List;

/**
 * A list of items that can be added to: what {@link ItemList2} gives.
 */
public interface ItemCollection {

    List getElements();

    boolean addItem(Object item);

    boolean appendCollection(Collection items);
}
