/*
 * An acceptor that rejects only the item that is currently the secondary selection of the given
 * node's group.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.swing.Acceptor;

class NotCurrentItemFilter implements Acceptor {

	final ModelNode dataItem;

	NotCurrentItemFilter(ModelNode dataItem) {
		this.dataItem = dataItem;
	}
		
	@Override
	public boolean accept(Object item) {
		// The group and its selection are read anew on every call, and the comparison is by
		// identity.
		return (item != ModelNode.getGroupOf(dataItem).secondarySelection.getValue());
	}
}
