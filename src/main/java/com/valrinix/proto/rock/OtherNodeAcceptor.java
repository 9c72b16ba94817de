package com.valrinix.proto.rock;

import com.valrinix.util.swing.Acceptor;

/**
 * Accepts any group other than the owner and the owner's parent.
 */
class OtherNodeAcceptor implements Acceptor {
	
	final RockGroup owner;
	
	OtherNodeAcceptor(RockGroup self) {
		owner = self;
	}
	
	/**
	 * Tell whether the given tree node differs from this node and the parent node.
	 */
	public boolean isOtherNode(RockGroup target) {
		return target != owner && target != owner.getParent();
	}

	@Override
	public boolean accept(Object obj) {
		return isOtherNode((RockGroup) obj);
	}
	
}
