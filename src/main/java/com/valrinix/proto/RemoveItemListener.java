/*
 * Removes a prototype node from its project's context list once the user confirms a warning dialog
 * whose message contains the node's title.
 */
package com.valrinix.proto;

import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveItemListener
	implements ActionListener
{
	/**
	 * Follows the assertion setting of PrototypeNode, so the check after removal runs only when
	 * assertions are enabled for that class.
	 */
	static final boolean assertionsDisabled = !PrototypeNode.class.desiredAssertionStatus();
	final Component component;
	final PrototypeNode owner;

	RemoveItemListener(PrototypeNode model, Component component)
	{
		owner = model;
		this.component = component;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Nothing changes if the user declines.
		if (ErrorDialogs.confirmWarning(component, strings[2] + owner.title + strings[0], strings[1])) {
			// remove reports false when the node was not in the list; with assertions on, that
			// raises AssertionError.
			boolean removed = ((ExtendedList)owner.project.contexts.getValue()).remove(owner);
			if (!assertionsDisabled && !removed) {
				throw new AssertionError();
			}
		}
	}

		private static String[] strings;

		private static char[] toScrambled(String v)
	{
		char buf[] = v.toCharArray();
		if (buf.length == 1) buf[0] ^= 1;
		return buf;
	}

	/**
	 * XORs each char in place with the char of the five-char key at index modulo 5 and interns the
	 * result.
	 */
	private static String fromScrambled(char[] v)
	{
		for (int i = 0, c = v.length; i < c; i++)
			v[i] ^= "i0Y\033\001".charAt(i % 5);
		return new String(v).intern().intern();
	}

	static
	{
		strings = new String[]
		{
			fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled(""))
		};
	}
}
