/*
 * Asks the user to confirm deleting one tree node and, if confirmed, removes it from its parent's
 * fallbackSources list. The held collection is copied into a new SortedList, the node is removed
 * from the copy, and the copy is written back with setValueNotify, so the holder receives a new
 * value rather than an edited one.
 */
package com.valrinix.proto;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.collections.SortedList;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

class DeleteItemListener implements ActionListener {
	final Component owner;
	final NamedTreeNode item;

	DeleteItemListener(NamedTreeNode selection, Component owner) {
		this.item = selection;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The message is built from two labels around the node's name, with the third label as the
		// other argument; nothing changes if the dialog is declined.
		if (ErrorDialogs.confirmWarning(owner, labels[2]+item.nameProperty+labels[0], labels[1])) {
			ObservableValue holder = NamedTreeNode.getParent(item).fallbackSources;
			ExtendedList items = new SortedList((Collection) holder.getValue());
			// If the node is not in the list, remove does nothing and the unchanged copy is still
			// written back.
			items.remove(item);
			holder.setValueNotify(items);
		}
	}
	private static String[] labels; 
	static {
	  labels = new String[3];
	  labels[0] = decodeString(toXorChars("")); //[0]
	  labels[1] = decodeString(toXorChars("")); //[1]
	  labels[2] = decodeString(toXorChars("")); //[2]
	}

	private static char[] toXorChars(String str) {
	  char[] values = str.toCharArray();
	  if (values.length == 1) {
	    values[0] ^= 0x34;
	   	} 
	  return values;
	}
	private static String decodeString(char[] values) {
	  for (int i = 0, length = values.length; i < length; i++) {
	    values[i] ^= i % 5 == 0 ? 0x45 : (i % 5 == 1 ? 0x22 : (i % 5 == 2 ? 0x1d : (i % 5 == 3 ? 0x11 : 0x34)));
	  }
	  return new String(values).intern();    
	} 

}
