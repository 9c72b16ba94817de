/*
 * Renders list cells with the default label look, then replaces the icon: a blank icon for null
 * cells, otherwise one of two icons depending on whether an observable list holds the item.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

import com.valrinix.util.ObservableList;
import com.valrinix.util.ui.IconType;

final class IconListCellRenderer extends DefaultListCellRenderer {
	
	/**
	 * Fetched once per renderer and reused for every null cell.
	 */
	final ImageIcon emptyIcon = IconType.EMPTY.getImageIcon();
	
	 /**
	  * Checked on every render, so membership changes show the next time the list repaints.
	  */
	 final ObservableList itemSource;
	
	final Icon matchedIcon, unmatchedIcon;
	
	IconListCellRenderer(
		final ObservableList _itemSource
		, final Icon _matchedIcon, final Icon _unmatchedIcon
		
	) {
		itemSource = _itemSource;
		matchedIcon = _matchedIcon;
		unmatchedIcon = _unmatchedIcon;		
	}
	
    @Override
    public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus
	) {
    	// The superclass sets text, colours and selection state; only the icon is replaced
    	// afterwards.
    	final JLabel r = (JLabel)super.getListCellRendererComponent(
    		list, value, index, isSelected, cellHasFocus);

    	// A null value gets the empty icon; otherwise the icon shows whether itemSource contains
    	// the value.
    	final Icon icon = null == value
	    	? emptyIcon
	    	: (itemSource.getElements().contains(value)
		    	? matchedIcon
		    	: unmatchedIcon);
    	
    	r.setIcon(icon);
    	
    	return r;
    }
}
