/*
 * Wraps one LineEntry as a childless tree node labelled with its toString. The constructor points
 * selectionObservers at the entry's value and registers listeners, and setting the expanded state
 * does nothing. Equality and the hash code use the parent node and the entry, so the same entry
 * under two parents gives two unequal leaves.
 */
package com.valrinix.experimental.viewer;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** Leaf of the product tree: one line of a product entry. */
class ProcessTreeLeaf extends BaseTreeNode {
    private final LineEntry item;

    ProcessTreeLeaf(ProductTreeModel productTree, LineEntry item, ProductTreeNode parentNode) {
        super(productTree, item.toString(), parentNode);
        this.item = item;
        selectionObservers.setSource(item.value);
        registerListeners();
    }

    @Override
    void setExpanded(boolean b) {
    }

    @Override
    public boolean getAllowsChildren() {
        return false;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    Object getUserObject() {
        return item;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProcessTreeLeaf)) return false;
        ProcessTreeLeaf rhs = (ProcessTreeLeaf) obj;
        return new EqualsBuilder().append(parent, rhs.parent).append(item, rhs.item).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(4271, 8093).append(parent).append(item).toHashCode();
    }
}
