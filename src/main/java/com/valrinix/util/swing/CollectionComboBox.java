/*
 * Combo box filled from the collection's toArray at construction, then passed to ComboBinder.bind
 * and given a zero minimum size so layouts can shrink it fully.
 */
package com.valrinix.util.swing;

import java.awt.Dimension;
import java.util.Collection;

import javax.swing.JComboBox;

@SuppressWarnings("serial")
public class CollectionComboBox extends JComboBox
{
	public CollectionComboBox(Collection contents)
	{
		super(contents.toArray());
		ComboBinder.bind(this);
    this.setMinimumSize(new Dimension(0,0));
	}
  public
    Object getSelectedItem()
  { return super.getSelectedItem(); }
	public
	Object[] getSelectedObjects()
	{
		return super.getSelectedObjects();
	}
}
