package com.valrinix.util.ui;

import com.valrinix.util.serialisation.Memento;

import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * An empty action with the specified icon
 * 
 */
public abstract class ToolAction extends AbstractAction
{
	public static int counter;

	ToolAction()
	{}

	/**
	 *
	 * @param iconType
	 *          iconType
	 * @param text
	 *          text
	 */
	public ToolAction(IconType iconType, String text)
	{
		// Empty name and no accelerator; the text becomes the short description.
		this("", text, 0, iconType.getImageIcon());
	}

	/**
	 * Create an empty action with a tooltip and accelerator and an icon
	 * 
	 * @param name
	 *          name
	 * @param shortDescription
	 *          shortDescription
	 * @param accelerator
	 *          accelerator
	 * @param icon
	 *          icon
	 */
	public ToolAction(String name, String shortDescription, int accelerator, ImageIcon icon)
	{
		super();
		 final int val = counter ;
		 
		// strings holds the four property keys, used here for name, short description, icon and
		// accelerator in that index order.
		putValue(strings[0], name);
		putValue(strings[2], icon);
		putValue(strings[1], shortDescription);
		// The accelerator is stored boxed as an Integer.
		putValue(strings[3], Integer.valueOf(accelerator));
		if (val != 0)
		{
			Memento.counter++;
		}
	}

	/**
	 * Constructor with a name only
	 * 
	 * @param name
	 *            name
	 */
	public ToolAction(String name)
	{
		this(name, "", 0, null);
	}
	
	/**
	 * toString
	 * 
	 * @return String
	 */
	@Override
	public String toString()
	{
		// The value stored under the name key; null for actions built with a null name.
		return (String) getValue(strings[0]);
	}

	/**
	 * Creates an action which delegates the actionPerformed method to the
	 * given listener
	 * 
	 * @param name
	 *          name
	 * @param tip
	 *          tip
	 * @param listener
	 *          listener
	 * @return The new Action
	 */
	public static ToolAction createAction(String name, String tip, final ActionListener listener)
	{
		// The forwarder passes actionPerformed to the listener. Only name and tip are set, with no
		// icon.
		ToolAction action = new ActionForwarder(listener);
		action.putValue(strings[0], name);
		action.putValue(strings[1], tip);
		return action;
	}

	/**
	 * Creates an action which delegates the actionPerformed method to the
	 * given listener
	 * 
	 * @param icon
	 *          icon
	 * @param tip
	 *          tip
	 * @param listener
	 *          listener
	 * @return The new Action
	 */
	public static ToolAction createAction(ImageIcon icon, String tip, final ActionListener listener)
	{
		// No name, so the icon stands alone.
		return createAction(null, icon, tip, listener);
	}

	/**
	 * @param name
	 * @param icon
	 * @param tip
	 * @param listener
	 * @return The new Action
	 */
	public static ToolAction createAction(String name, final ImageIcon icon, String tip,
		final ActionListener listener)
	{
		ToolAction action = new ActionForwarderAlt(listener);
		action.putValue(strings[0], name);
		action.putValue(strings[2], icon);
		action.putValue(strings[1], tip);
		return action;
	}

	/**
	 * @param name
	 * @param icon
	 * @param tip
	 * @return The new Action
	 */
	public static ToolAction createAction(String name, ImageIcon icon, String tip)
	{
		int val = counter;
		ToolAction action = new NoOpAction2();
		action.putValue(strings[0], name);
		action.putValue(strings[2], icon);
		action.putValue(strings[1], tip);
		if (Memento.counter != 0)
		{
			counter = val + 1;
		}
		return action;
	}

	/**
	 * Chains to the no-argument constructor, so no property is set; callers put the values
	 * afterwards.
	 */
	ToolAction(ActionForwarder forwarder)
	{
		this();
	}

	private static char[] toXorChars(String text)
	{
		final char[] chars = text.toCharArray();
		if (chars.length ==  1)
		{
			chars[0] = (char) (chars[0] ^ 0x72);
		}
		return chars;
	}

	private static String decode(char[] temp)
	{
		// XORs each char in place with one of five masks chosen by its position modulo 5, then
		// interns the result.
		for (int i = 0, len = temp.length; i < len; i++)
		{
			switch (i % 5)
			{
				case 0:
					temp[i] = (char) (temp[i] ^ 0x44);
					break;
				case 1:
					temp[i] = (char) (temp[i] ^ 0x30);
					break;
				case 2:
					temp[i] = (char) (temp[i] ^ 0x73);
					break;
				case 3:
					temp[i] = (char) (temp[i] ^ 0x73);
					break;
				default:
					temp[i] = (char) (temp[i] ^ 0x72);
					break;
			}
		}
		return new String(temp).intern();
	}

	/**
	 * Keys passed to putValue.
	 */
	private static String[] strings =
	{ decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")) };
}
