/*
 * Editor component for a TriStateTreeNode: a bold label with the node's title beside a tri-state
 * check box built on a selection list. The selection is rebuilt from the descriptors of the
 * SortableItem entries in the observed list, once during construction and again each time the
 * observed value reports a change through stateChanged. The view registers itself on that value
 * with addChangeListenerFirst.
 */
package com.valrinix.util.swing;

import ca.ansir.swing.tristate.TriStateCheckBox;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ObservingBinding;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.serialisation.Memento;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TriStateNodeView extends JComponent implements ChangeListener
{
	/**
	 * BorderLayout constraint for the check box. The label is added without a constraint, so it
	 * goes to the centre.
	 */
	private static String layoutConstraint;
	static
	{
		final String code = decodeString(decodeChars(""));
		layoutConstraint = code;
	}

	private final TriStateCheckBox checkBox;
	/**
	 * Descriptors shown as selected. updateState replaces the whole list in one replaceWith call.
	 */
	private final ItemList2 selection = new ItemList2();
	/**
	 * Wraps selection and is the model handed to the tri-state check box factory.
	 */
	private final ObservingBinding selectionState = new ObservingBinding(selection);
	private JLabel label;
	private final ObservableValue items;
	final TriStateTreeNode node;

	public TriStateNodeView(TriStateTreeNode node, ObservableValue items)
	{
		int flowLevel = Debug.flowLevel;
		this.node = node;
		label = new JLabel(TriStateTreeNode.getTitle(node));
		label.setFont(TreeStyle.treeFontBold);
		this.items = items;
		updateState();
		checkBox = ComponentFactory.createTriStateCheckBox("", selectionState);
		// With opaque false, the view does not fill its own white background. The check box is
		// given white separately.
		setBackground(Color.WHITE);
		checkBox.setBackground(Color.WHITE);
		setOpaque(false);
		setLayout(new BorderLayout());
		add(checkBox, layoutConstraint);
		add(label);
		// Registering here is what makes stateChanged run whenever the items value changes.
		items.addChangeListenerFirst(this);
		if (flowLevel != 0)
		{
			int counter = Memento.flowCounter;
			counter++;
			Memento.flowCounter = counter;
		}
	}

	/**
	 * The observed value must be an ExtendedList whose elements are SortableItem; any other
	 * element type throws ClassCastException. The descriptors are collected into a fresh ItemList2
	 * and swapped in at the end rather than added to selection one by one.
	 */
	private void updateState()
	{
		int flowLevel = Debug.flowLevel;
		ItemList2 items2 = new ItemList2();

		ExtendedList items = (ExtendedList) this.items.getValue();
		for (Object object : items)
		{
			SortableItem sortableItem = (SortableItem) object;
			items2.addItem(sortableItem.getDescriptor());
			if (flowLevel != 0)
				break;
		}

		selection.replaceWith(items2);
	}

	@Override
	public void stateChanged(ChangeEvent evt)
	{
		updateState();
	}

	private static char[] decodeChars(String s)
	{
		final char[] cs = s.toCharArray();
		if (cs.length == 1)
			cs[0] ^= 0x71;
		return cs;
	}

	// XORs each character with a repeating five-value key
	private static String decodeString(final char[] chars)
	{
		int length;
		char[] table = chars;
		for (int i = 0, len = length = table.length; i < len; i++, len = length)
		{
			char p;
			switch (i % 5)
			{
				case 0:
					p = 'o';
					break;
				case 1:
					p = 'J';
					break;
				case 2:
					p = 'N';
					break;
				case 3:
					p = '1';
					break;
				default:
					p = 'q';
					break;
			}
			table[i] = (char) (table[i] ^ p);
		}

		return new String(table).intern();
	}

}
