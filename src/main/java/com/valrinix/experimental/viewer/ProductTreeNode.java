/*
 * Tree node for one product entry, labelled with the product's current name value. Its selection
 * follows the entry's toggle value, and its children are the tree model's default selection,
 * filtered to those that match this entry and mapped through renderer bindings.
 */
package com.valrinix.experimental.viewer;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** Tree node of a product entry; its children are the entry's lines. */
class ProductTreeNode extends BaseTreeNode {
    private final ProductEntry item;

    ProductTreeNode(ModelWrapperNode parentNode, ProductEntry item, ProductTreeModel productTree) {
        super(productTree, String.valueOf(item.getProduct().name.getValue()), parentNode);
        this.item = item;
        // The entry's toggle value becomes the source of the node's selection state.
        selectionObservers.setSource(item.value);
        children = ProductTreeModel.getSelectionDefault(productTree).filter(new MatchFilter(this, item))
                .map(new RendererBinding(this, productTree));
        registerListeners();
    }

    @Override
    void setExpanded(boolean b) {
    }

    @Override
    public boolean getAllowsChildren() {
        return true;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    Object getUserObject() {
        return item;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProductTreeNode)) return false;
        ProductTreeNode rhs = (ProductTreeNode) obj;
        // Nodes are equal only when they share both the parent and the entry, so the same entry
        // under two parents gives two distinct nodes; hashCode uses the same two fields.
        return new EqualsBuilder().append(parent, rhs.parent).append(item, rhs.item).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(6131, 3361).append(parent).append(item).toHashCode();
    }
}
