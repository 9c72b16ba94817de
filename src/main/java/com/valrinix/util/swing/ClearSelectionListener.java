/*
 * Empties the selection of the JList given at construction whenever it fires; ListDemo attaches it
 * to a popup menu's clear item.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

final class ClearSelectionListener implements ActionListener
{
	final JList list;
	ClearSelectionListener(JList list)
	{
		this.list = list;
	}
	public void actionPerformed( ActionEvent ae )
	{
		list.getSelectionModel().clearSelection();
	}
}
