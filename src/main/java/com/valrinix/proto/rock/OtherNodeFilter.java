/*
 * Acceptor that rejects only the owner node given at construction and accepts every other node.
 * Nodes are compared by reference identity.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.swing.Acceptor;

class OtherNodeFilter implements Acceptor {
    final ModelNode owner;

    OtherNodeFilter(ModelNode owner) {
        this.owner = owner;
    }

    public boolean isNotOwner(ModelNode node) {
        // Identity, not equals, is compared, so an equal but distinct node is still accepted.
        return node != owner;
    }

    @Override
    public boolean accept(Object candidate) {
        // Non-ModelNode candidates fail here with ClassCastException; a null candidate reaches
        // isNotOwner and is accepted unless the owner is null.
        return isNotOwner((ModelNode) candidate);
    }
}
