/*
 * Tree menu builder tied to one ModelNode. Choosing a RockGroup through onSelect adds that
 * ModelNode as a child of the chosen group.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.swing.Acceptor;
import com.valrinix.util.swing.TreeMenuBuilder;

import javax.swing.tree.DefaultMutableTreeNode;

class SelectionHandler extends TreeMenuBuilder {
    final ModelNode owner;
    SelectionHandler(ModelNode model,DefaultMutableTreeNode node,Acceptor master,boolean standalone) {
        super(node,master,standalone);
        owner=model;
    } //end constructor
    public void selectNode(RockGroup parentNode) {
        // A null group is ignored and nothing is added.
        if(parentNode!=null) {
            parentNode.addChild(owner);
        }
    } //end method                    
    /**
     * Anything other than a RockGroup or null throws ClassCastException.
     */
    public void onSelect(Object node) {
        selectNode((RockGroup)node);
    } //end interface method
} //end class
