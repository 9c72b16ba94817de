/*
 * Toggle button whose colours follow the editor model's selection: selected items are yellow, and
 * unselected items are the toolbar light colour when inactive or black otherwise.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ItemList;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ui.components.ToolbarEditPanel;
import com.valrinix.experimental.viewer.model.ViewerItem;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;

class SelectionHighlighter extends ModelToggleButton {

     final VolumeProductEditor owner;
    
    SelectionHighlighter(VolumeProductEditor el, Component parent, final ItemList2 selectedObject, ItemList object2, ViewerItem hostObject, JComponent[] placeholder) {
		super(parent, (ItemList2)selectedObject, object2, hostObject, placeholder);
		owner = el;
	}
     
	@Override
	public void refreshColors(boolean isActive) {

		Color color = Color.BLACK;
		
		boolean showOnly = (Boolean) owner.model.showOnlyFlag.getValue();
		
		boolean isSelected = ((List)owner.model.selectedItems.getValue()).contains(owner.item);
		
		// With the show-only flag on, every unselected item counts as inactive and takes the light
		// colour, whatever state was passed.
		if(showOnly && !isSelected) isActive = false;

		if(isSelected) color = Color.YELLOW;

		if(!isSelected && !isActive) color = ToolbarEditPanel.lightColor;

		setColors(color, color);		
	}
}
