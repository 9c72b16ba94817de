/*
 * Combines a tree style with comparability and exposes an observable descriptor.
 */
package com.valrinix.util.swing;

import com.valrinix.util.ObservableValue;

public interface SortableItem extends TreeStyle, Comparable {

   ObservableValue getDescriptor();
}
