/*
 * On each action, appends a new PrototypeNode to the owning group's factory context list. The node
 * gets the group's properties, metric units, and a color drawn from the shared default style.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.proto.PrototypeNode;
import com.valrinix.util.collections.ExtendedList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRockItemListener implements ActionListener {

    final RockGroup owner;
    
    AddRockItemListener( RockGroup group )
    {
        owner = group;
    }
    
    @Override
    public void actionPerformed( ActionEvent e )
    {
        // The contexts value must be an ExtendedList, or the cast throws ClassCastException.
        ExtendedList list = (ExtendedList) RockGroup.factoryOf(owner).contexts.getValue();
        PrototypeNode prop = new PrototypeNode( RockGroup.factoryOf(owner),
                owner.getProperties(), UnitSystem.METRIC,
                RockGroup.defaultStyle.nextColor(), true );
        list.add( prop );
    }
}
