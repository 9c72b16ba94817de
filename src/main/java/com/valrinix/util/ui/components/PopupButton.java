package com.valrinix.util.ui.components;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A button that opens its content in a popup below itself. While active it
 * shows its active icon (set with {@link #setDisabledIcon(Icon)}) or its
 * text; while inactive its plain icon or inactive text.
 */
public class PopupButton extends JButton implements ActionListener {

	boolean active = true;
	Icon icon;
	Icon disabledIcon;
	private final String text;
	private final String inactiveText;
	private JComponent content;
	private JPopupMenu popup;
	private boolean popupEnabled = true;

	public PopupButton(Icon icon, String text) {
		this(icon, text, null);
	}

	public PopupButton(Icon icon, String text, JComponent content) {
		super(text, icon);
		this.icon = icon;
		this.text = text;
		this.inactiveText = text;
		addActionListener(this);
		addKeyListener(new EscapeKeyAdapter(this));
		// Without content the popup stays null, and a press opens nothing until setContent is
		// called.
		if (content != null)
			setContent(content);
	}

	public static PopupButton create(Icon icon, JComponent content) {
		return new PopupButton(icon, null, content);
	}

	/** Puts the component in the popup. */
	public void setContent(JComponent component) {
		content = component;
		// A new menu is built on each call; the earlier one is dropped, not reused.
		popup = new JPopupMenu();
		popup.add(component);
	}

	/** Puts another component in the popup, also while it is showing. */
	public void replaceContent(JComponent component) {
		// Read before closeWriter, which makes the popup invisible.
		boolean showing = popup != null && popup.isVisible();
		closeWriter();
		setContent(component);
		if (showing)
			showPopup();
	}

	public void setPopupEnabled(boolean enabled) {
		popupEnabled = enabled;
		if (!enabled)
			closeWriter();
	}

	/** The icon shown while the button is active. */
	@Override
	public void setDisabledIcon(Icon disabledIcon) {
		this.disabledIcon = disabledIcon;
		// The look is updated later on the event queue, not within this call.
		EventQueue.invokeLater(new ButtonStateUpdater(this));
	}

	/** Sets the icon shown both while active and while inactive. */
	public void setIconAndDisabled(Icon icon) {
		this.icon = icon;
		setDisabledIcon(icon);
	}

	public void setActive(boolean active) {
		this.active = active;
		EventQueue.invokeLater(new ButtonStateUpdater(this));
	}

	/** Size of the popup; null for the content's preferred size. */
	public Dimension getPopupSize() {
		return null;
	}

	/** Tells the listeners of a subclass that its value changed. */
	public void fireChanged() {
	}

	/** Hides the popup. */
	public void closeWriter() {
		if (popup != null)
			popup.setVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A press while the popup is showing does nothing, and so does a press while disabled or
		// without content.
		if (popupEnabled && popup != null && !popup.isVisible())
			showPopup();
	}

	private void showPopup() {
		Dimension size = getPopupSize();
		// A non-null size replaces the content's preferred size each time the popup opens.
		if (size != null)
			content.setPreferredSize(size);
		popup.pack();
		// Opens just below the button, with the left edges aligned.
		popup.show(this, 0, getHeight());
	}

	static String getText(PopupButton button) {
		return button.text;
	}

	static String getInactiveText(PopupButton button) {
		return button.inactiveText;
	}
}
