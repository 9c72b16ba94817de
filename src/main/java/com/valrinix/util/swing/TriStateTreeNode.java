/*
 * Tree model node that presents an observed ExtendedList as rows, with a TriStateNodeView as its
 * editor. Construction builds the view, then fires a structure change on the TreeModelBase for the
 * path from the model root to this node. It then registers a listener, so each later change of the
 * value fires that event again. Row queries read the list fresh on every call and are
 * synchronized. Node lookup and selection are not supported and throw
 * UnsupportedOperationException.
 */
package com.valrinix.util.swing;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.collections.ExtendedList;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.ChangeListener;

public class TriStateTreeNode implements TreeStyle
{
	/**
	 * Message for the exceptions thrown by getNodeInfo and setSelected.
	 */
	private static String unsupportedMessage = decodeString(decodeChars(""));

	private final TreeModelBase property;

	private final String title;
	private Action action;
	private final ObservableValue model;
	private TriStateNodeView view;
	/**
	 * Null until setAction or setActions is called. getNodesFor returns it whatever component is
	 * passed.
	 */
	private List actions;

	private final ChangeListener changeListener = new TreeStateChangeListener(this);

	/**
	 * Order: the view is built first and reads the value at once, then the initial structure event
	 * fires, then the listener that repeats that event on changes is added.
	 */
	public TriStateTreeNode(TreeModelBase property, String title, ObservableValue listener)
	{
		this.property = property;
		this.title = title;
		this.view = new TriStateNodeView(this, listener);
		this.model = listener;
		bindRoot();
		listener.addChangeListenerFirst(changeListener);
	}

	@Override
	public List getNodesFor(Component component)
	{
		return actions;
	}

	public void setAction(Action action)
	{
		setActions(new Action[] { action });
	}

	/**
	 * Arrays.asList gives a fixed-size list backed by the array, so later writes to the array show
	 * through, and add or remove on the list throws.
	 */
	public void setActions(Action[] actions)
	{
		this.actions = Arrays.asList(actions);
	}
	
	private void bindRoot()
	{
		Object rootDescriptor = property.getRoot();
		// Passes null child indices and null children, so listeners receive only the path from the
		// root descriptor to this node.
		property.fireTreeStructureChanged(this, new Object[] { rootDescriptor, this }, null, null);
	}

	/**
	 * Each row call reads the model's current value, so rows follow the list without any caching
	 * here.
	 */
	@Override
	public synchronized int getRowCount()
	{
		return ((ExtendedList) model.getValue()).size();
	}

	@Override
	public synchronized Object getRow(int row)
	{
		return ((ExtendedList) model.getValue()).get(row);
	}

	@Override
	public synchronized int indexOfRow(Object descriptor)
	{
		return ((ExtendedList) model.getValue()).indexOf(descriptor);
	}

	@Override
	public String toString()
	{
		return title;
	}

	@Override
	public Debug getNodeInfo(Object object)
	{
		throw new UnsupportedOperationException(unsupportedMessage);
	}

	@Override
	public void setSelected(Object object)
	{
		throw new UnsupportedOperationException(unsupportedMessage);
	}

	@Override
	public boolean isRootVisible()
	{
		return true;
	}

	@Override
	public Component getEditorComponent()
	{
		return view;
	}

	@Override
	public boolean isDragEnabled()
	{
		return false;
	}

	/**
	 * Static accessors that let TreeStateChangeListener and TriStateNodeView reach the private
	 * bindRoot and title.
	 */
	static void refreshNode(TriStateTreeNode node)
	{
		node.bindRoot();
	}

	static String getTitle(TriStateTreeNode node)
	{
		return node.title;
	}

	private static char[] decodeChars(String s)
	{
		final char[] cs = s.toCharArray();
		if (cs.length == 1)
			cs[0] ^= 0x54;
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
					p = 'M';
					break;
				case 1:
					p = '\'';
					break;
				case 2:
					p = 25;
					break;
				case 3:
					p = 27;
					break;
				default:
					p = 'T';
					break;
			}
			table[i] = (char) (table[i] ^ p);
		}

		return new String(table).intern();
	}

}
