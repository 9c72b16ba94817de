/*
 * Tree node for one ModelWrapper. The constructor adds the wrapper's node value, name value and
 * model value to the data, state and selection observers. Its children are the tree's volume
 * products that ValueMatcher accepts, each mapped through LayerFactory, and expanding or
 * collapsing the node is forwarded to the wrapper. Equality and the hash code use only the parent
 * and the wrapper, so two nodes for the same wrapper under the same parent are equal.
 */
package com.valrinix.experimental.viewer;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

class ModelWrapperNode extends BaseTreeNode {

	protected final ModelWrapper wrapper;

	public ModelWrapperNode(final ProductTreeModel productTree, final ModelWrapper wrapper, final BaseTreeNode parentNode) {
		super(productTree, wrapper.getName(), parentNode);
		this.wrapper = wrapper;
		dataObservers.add(wrapper.getModel().getNodeValue());
		stateObservers.add(wrapper.nameValue);
		selectionObservers.add(wrapper.modelValue);
		children = ProductTreeModel.getVolumeProducts(productTree).filter(new ValueMatcher(this, wrapper)).map(
				new LayerFactory(this, productTree));
		// Runs only after all three observer lists and the children have been filled.
		registerListeners();
	}

	@Override
	void setExpanded(final boolean b) {
		wrapper.setExpanded(b);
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
		return wrapper;
	}

	@Override
	public boolean equals(final Object obj) {
		// The instanceof test also rejects null before the cast.
		if (!(obj instanceof ModelWrapperNode)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		final ModelWrapperNode rhs = (ModelWrapperNode) obj;
		return new EqualsBuilder().append(parent, rhs.parent).append(wrapper, rhs.wrapper).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(5717, 7481).append(this.parent).append(wrapper).toHashCode();
	}

}
