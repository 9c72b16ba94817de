/*
 * Mouse listener for one ArrowLabel. A press raises the label to the top of its container, and a
 * popup-trigger press or release opens a one-item menu. A double click opens a color chooser
 * seeded with the label item's color. The popup menu is built on first use and stored on the label
 * through ArrowLabel.setPopupOf, so later triggers reuse the same menu.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ui.components.ColorChooserPanel;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ColorMouseAdapter
	extends MouseAdapter
{
	/**
	 * Label this listener acts on; its container, item and popup are all reached through
	 * ArrowLabel's static accessors.
	 */
	final ArrowLabel panel;

	/**
	 * Creates new {@link ColorMouseAdapter} instance with the specified
	 * parameters.
	 * 
	 * @param panel
	 *            a {@link ArrowLabel} instance
	 */
	private ColorMouseAdapter(ArrowLabel panel)
	{
		super();
		this.panel = panel; 
	}

	/**
	 * The marker argument is not used; construction goes through the private constructor.
	 */
	ColorMouseAdapter(ArrowLabel panel, AccessMarker marker)
	{
		this(panel);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent evt)
	{
		bringToFront();

		// The popup trigger is checked on both press and release because platforms differ on which
		// of the two events reports it.
		if (evt.isPopupTrigger())
		{
			showPopup(evt);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent evt)
	{
		if (evt.isPopupTrigger())
		{
			showPopup(evt);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent evt)
	{
		if (evt.getClickCount() == 2)
		{
			// strings[0] is the dialog title, and the dialog is placed relative to the label's
			// container.
			Color color = new ColorChooserPanel(
				ArrowLabel.itemOf(panel).getColor()).showDialog(
				strings[0], ArrowLabel.containerOf(panel));
			
			// A null result leaves the item's color unchanged; otherwise the new color is stored
			// and the label repainted so it shows at once.
			if (color != null)
			{
				ArrowLabel.itemOf(panel).setColor(color);
				panel.repaint();
			}
		}
	}

	/**
	 * Brings the label to the front of its container.
	 */
	private void bringToFront()
	{
		// Z-order index 0 is the topmost position, so the label paints above overlapping siblings;
		// the container is repainted so the new stacking is visible immediately.
		ArrowLabel.containerOf(panel).setComponentZOrder(panel, 0);
		ArrowLabel.containerOf(panel).repaint();
	}

	/**
	 * Shows the popup menu, creating it on first use.
	 * 
	 * @param evt
	 *            a {@link MouseEvent} instance
	 */
	private void showPopup(final MouseEvent evt)
	{
		// Runs only on the first trigger: the menu gets one item labelled strings[1], whose action
		// is handled by a PanelActionListener bound to this adapter.
		if (ArrowLabel.popupOf(panel) == null)
		{
			ArrowLabel.setPopupOf(panel, new JPopupMenu()); 

			JMenuItem item = new JMenuItem(strings[1]);

			item.addActionListener(new PanelActionListener(this));
			ArrowLabel.popupOf(panel).add(item);
		}

		ArrowLabel.popupOf(panel).show(evt.getComponent(), evt.getX(), evt.getY());
	}
	//Declarations of obfuscated string constants.
    private static String strings[] = {decode(toChars("")),
            decode(toChars(""))};
    private static char[] toChars(String a) {
        char [] chars = a.toCharArray();
        if (chars.length ==  1) {
                        chars[0] = (char)(chars[0] ^ 111);
                }

        return chars;
    }

    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            if (i % 5 == 0) {
                chars[i] = (char)(chars[i] ^ 115);
            } else if (i % 5 == 1) {
                chars[i] = (char)(chars[i] ^ 57);
            } else if (i % 5 == 2) {
                chars[i] = (char)(chars[i] ^ 87);
            } else if (i % 5 == 3) {
                chars[i] = (char)(chars[i] ^ 35);
            } else {
                chars[i] = (char)(chars[i] ^ 111);
            }
        }

        return new String(chars).intern();
    }
}
