/*
 * Responds to an action by appending a new PrototypeNode to the contexts list of the owner's
 * group, built from the owner's properties with UnitSystem.METRIC and the next color from
 * ModelNode's static color source.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.proto.PrototypeNode;
import com.valrinix.util.collections.ExtendedList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddItemListener2 implements ActionListener {
    final ModelNode owner;

    AddItemListener2(final ModelNode owner) {
	this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
	((ExtendedList) ModelNode.getGroupOf(owner).contexts.getValue()).add(new PrototypeNode(ModelNode.getGroupOf(owner), owner.getProperties(), UnitSystem.METRIC, ModelNode.colorSource.nextColor(), true));
    }
}
