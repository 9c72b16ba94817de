/*
 * Replaces a group inside its parent with a new ModelNode when an action fires. The group is
 * detached first. The new node is built from the group's factory, its name holder's String value
 * and its Color. It takes the group's enabled and expanded values before joining the same parent.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.ObservableModelList;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddPageListener implements ActionListener {

    final RockGroup owner;
    
    AddPageListener( RockGroup group )
    {
        owner = group;
    }
    
    @Override
    public void actionPerformed( ActionEvent e )
    {
        owner.getParent().removeChild( owner );
        
        ModelNode g2g = new ModelNode( RockGroup.factoryOf(owner),
                new ObservableModelList( (String) RockGroup.nameHolderOf(owner).getValue() ), true, (Color) owner.colorProp.getValue() );
        
        g2g.enabledProp.setValueNotify( owner.enabledProp.getValue() );
        g2g.expandedProp.setValueNotify( owner.expandedProp.getValue() );
        
        owner.getParent().addChild( g2g );
    }
}
