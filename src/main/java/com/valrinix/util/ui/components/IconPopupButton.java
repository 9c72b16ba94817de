/*
 * A borderless, non-focusable button that paints its model's icon centred on top of the normal
 * button painting and owns a popup menu. The constructor wires a popup close listener, an open
 * listener on presses, a theme listener on the optional info source and an icon listener on the
 * model. Static accessors give the package the popup and the last close time.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.SwingDialogs;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeListener;

/**
 * Button that draws the icon held by its model and owns a popup menu
 */
@SuppressWarnings("serial")
public class IconPopupButton extends JButton {

	private final JPopupMenu popupMenu = new JPopupMenu();
	private long lastClosedTime;
	private ValueWrapper model;
  /**
   * Given the button's bounds through setValueNotify on every paint.
   */
  public final ObservableValue painter = new ObservableValue(strings);
	private ChangeListener iconListener = new RepaintOnChangeListener(this);
	private ChangeListener themeListener = new HideOnChangeListener(this);

	public IconPopupButton(ComponentSource source) {
		super();
		setBorder(null);
		setFocusable(false);

		popupMenu.addPopupMenuListener(new PopupCloseListener(this));
		addActionListener(new PopupOpenListener(this, source));
		Observable2 info = source.getInfo();
		if(info != null){
			info.addChangeListenerFirst(themeListener);
		}
		model = source.getModel();
		// Run once with a null event before being registered, so the initial icon gets the same
		// handling as later changes; the listener must accept a null event.
		iconListener.stateChanged(null);
		model.addChangeListener(iconListener);
	}
	public void setPopupSize(Dimension size) {
		SwingDialogs.setFixedSizes (size, new JComponent[]{popupMenu});
	}

	@Override
        public void paintComponent(Graphics g2d) {
            super.paintComponent(g2d);
            Rectangle bounds = getBounds();
            painter.setValueNotify(bounds);
            ImageIcon icon = (ImageIcon) model.getValue();
            if (icon != null) {
                     Graphics2D g = (Graphics2D) g2d;
               int x = (bounds.width - icon.getIconWidth()) / 2;
               // A 30 by 20 button with a 16 by 16 icon draws it at 7, 2; only the width and
               // height of the bounds matter, and an icon larger than the button gets negative
               // offsets.
               int y = (bounds.height - icon.getIconHeight()) / 2;
               g.drawImage(icon.getImage(), x, y, null);
            }
	  }
	@Override
	public void setEnabled(boolean enabled) {
		// Closing the popup first leaves no open menu on a disabled button.
		if (enabled == false) {
			popupMenu.setVisible(false);
		}
		super.setEnabled(enabled);
	}

	/**
	 * Wraps the icon in an unnamed ConstantProperty and pairs it with the value source in a
	 * ModelComponentBinding, which serves as the ComponentSource.
	 */
	public static IconPopupButton create(ImageIcon icon, ValueSource source) {
		ConstantProperty pro = ConstantProperty.unnamed(icon);
		ModelComponentBinding page = new ModelComponentBinding(source, pro);
		return new IconPopupButton(page);
	}
  private static String strings = decode(toChars(""
     )); 
  static long setLastClosedTime(IconPopupButton source, long value) {
    return source.lastClosedTime = value;
  }
  static long getLastClosedTime(IconPopupButton source) {
    return source.lastClosedTime;
  }
  static JPopupMenu getPopupMenu(IconPopupButton source) {
    return source.popupMenu;
  }
private static char[] toChars(String value) {
  char[] c = value.toCharArray();
  if (c.length ==  1) {
      c[0] = (char) (c[0] ^ 101);
  }
  return c;
}
/**
 * Keys 113, 31, 30, 37 and 101 by index modulo 5; toChars XORs a one-character input with 101.
 */
private static String decode(char[] c) {
  for (int i = 0, len = c.length; i < len; i++) {
      switch (i % 5) {
          case 0:
              c[i] = (char) (c[i] ^ 113);
              break;
          case 1:
              c[i] = (char) (c[i] ^ 31);
              break;
          case 2:
              c[i] = (char) (c[i] ^ 30);
              break;
          case 3:
              c[i] = (char) (c[i] ^ 37);
              break;
          default:
              c[i] = (char) (c[i] ^ 101);
      }
  }
  return new String(c).intern();
}
}
