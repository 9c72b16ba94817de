/*
 * Lets the user pick a colour together with its alpha, by pairing a Swing JColorChooser with a
 * vertical 0–255 slider and a preview panel. It can also show itself in a modal dialog that
 * returns the pick. The same ChangeListener instance is registered on both the slider and the
 * chooser's selection model. Package-level static accessors at the bottom expose the private
 * chooser, slider, dialog, colour and cancelled flag to helper classes in the package.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.ui.GraphicsUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

public class ColorChooserPanel extends JPanel
{
  private static final Dimension previewSize = new Dimension(400, 100);

  private final JColorChooser colorChooser = new JColorChooser();

  /**
   * Slider value is the alpha channel, starting fully opaque at 255; the constructor moves it to
   * the given colour's alpha when that colour is not null.
   */
  private final JSlider alphaSlider = new JSlider(SwingConstants.VERTICAL, 0, 255, 255);

  /**
   * Value that getColor and showDialog report; it changes only through the constructor and the
   * static setColor accessor.
   */
  private Color color;
  
  /**
   * One shared instance, so a slider move and a chooser selection change reach the same handler.
   */
  private final ChangeListener changeListener = new AlphaColorListener(this);
  
  /**
   * showDialog reads this after the modal dialog closes, to decide between returning null and the
   * colour.
   */
  private boolean cancelled = false;
  
  /**
   * Replaced by a new dialog on every showDialog call; null before the first call.
   */
  private JDialog dialog;

  private static String[] strings = 
                                  {
                                                          fromXorChars(
      toXorChars(
      "")), 
                                                          fromXorChars(
      toXorChars(
      "")), 
                                              fromXorChars(
      toXorChars(
      "")), 
                                                  fromXorChars(
      toXorChars(
      "")), 
                                              fromXorChars(
      toXorChars(
      "")), 
                                                      fromXorChars(
      toXorChars(
      "")), 
                        fromXorChars(
      toXorChars(
      "")), 
                                                fromXorChars(
      toXorChars(
      "")), 
                                          fromXorChars(
      toXorChars(
      "")), 
                                                              fromXorChars(
      toXorChars(
      ""))};

  public ColorChooserPanel(Color color)
  {
    this.color = color;

    // Major tick spacing equal to the full range puts the painted labels at 0 and 255 only.
    alphaSlider.setToolTipText(strings[8]);
    alphaSlider.setMajorTickSpacing(255);
    alphaSlider.setPaintLabels(true);
    alphaSlider.addChangeListener(changeListener);
    // The listener is attached first, so a colour whose alpha is not 255 (e.g. 128) fires it here;
    // an opaque colour leaves the value unchanged and fires nothing.
    if (color != null) alphaSlider.setValue(color.getAlpha());

    ColoredPanel previewPanel = new ColoredPanel(this);
    previewPanel.setPreferredSize(previewSize);
    colorChooser.setColor(color);
    colorChooser.setPreviewPanel(previewPanel);
    colorChooser.revalidate();
    // Registered after setColor, so the initial selection does not reach the listener through the
    // selection model.
    colorChooser.getSelectionModel().addChangeListener(changeListener);
    // The constraints below place the chooser in column 2 spanning rows 2–4, the label at (4,2)
    // and the slider at (4,4), so the column and row specs must define at least four of each.
    setLayout(new FormLayout(strings[7],strings[6]));
CellConstraints cc = new CellConstraints();
add(colorChooser, cc.xywh(2, 2, 1, 3));
    add(new JLabel(strings[5]), cc.xy(4, 2));
    add(alphaSlider, cc.xy(4, 4));
  }

  public Color getColor()
  {
    return color;
  }

  /**
   * Builds a fresh modal dialog owned by the parent's ancestor frame, with this panel in the
   * centre area and the buttons below it. setVisible(true) blocks until the dialog is hidden, and
   * then the cancelled flag selects null or the colour. parent must not be null, because its
   * isShowing is called.
   */
  public Color showDialog(String title, Component parent)
  {
	  dialog = new JDialog(
    GraphicsUtils.getAncestorFrame(parent),
                                       title, true);
	  dialog.getContentPane().setLayout(new BorderLayout());
	  dialog.getContentPane().add(this, strings[4]);
	  dialog.getContentPane().add(buildButtons(), strings[3]);
	  dialog.pack();
    // getLocationOnScreen throws IllegalComponentStateException on a component that is not
    // showing, so the screen position is used only in this branch.
    if (parent.isShowing())
    {
      dialog.setLocation(parent.getLocationOnScreen());
      if (DataTableEntry.shortCircuit)
      {
        dialog.setLocation(parent.getLocation());
      }
    }
    else
      dialog.setLocation(parent.getLocation());
    dialog.setName(strings[2]);
    dialog.setVisible(true);
    return cancelled ? null : getColor();
  }

    /**
     * Creates the dialog's button panel.
     * 
     * @return A button panel.
     */
private Component buildButtons() {
	// Left button gets the close listener and right button the confirm listener, in FlowLayout
	// order.
	JButton JButton = new JButton(strings[1]);
	JButton JButton1 = new JButton(strings[0]);
	JButton.addActionListener(new DialogCloseListener(this));
	JButton1.addActionListener(new DialogConfirmListener(this));
	JPanel JPanel = new JPanel();
	JPanel.add(JButton);
	JPanel.add(JButton1);
	return JPanel;
}

  /**
   * Demo: shows an empty frame, opens the dialog starting at red, prints the result (null when
   * cancelled), then hides the frame.
   */
  public static void main(String args[])
  {
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    JPanel panel = new JPanel();
    frame.getContentPane().add(panel);
    frame.setSize(400, 400);
    frame.setVisible(true);
    System.out.println(new ColorChooserPanel(Color.RED).showDialog(strings[9], panel));
    frame.setVisible(false);
  }

 
  /**
   * Static accessors give package classes access to private state; each setter returns the value
   * it assigned.
   */
  static JColorChooser getColorChooser(ColorChooserPanel colorchooserpanel) {
		return colorchooserpanel.colorChooser;
	}
static JSlider getAlphaSlider(ColorChooserPanel colorchooserpanel) {
	return colorchooserpanel.alphaSlider;
}
static Color setColor(ColorChooserPanel colorchooserpanel, Color color1) {
	return colorchooserpanel.color = color1;
}
static JDialog getDialog(ColorChooserPanel colorchooserpanel) {
	return colorchooserpanel.dialog;
}
static boolean setCancelled(ColorChooserPanel colorchooserpanel, boolean flag) {
	return colorchooserpanel.cancelled = flag;
}
static Color getColor(ColorChooserPanel colorchooserpanel) {
	return colorchooserpanel.color;
}
/**
 * Alters only a one-character string, XORing it with 92; longer strings pass through unchanged.
 */
private static char[] toXorChars(String string) {
	char[] achar = string.toCharArray();
	if (achar.length == 1) {
		achar[0] ^= 92;
	}
	return achar;
}
/**
 * XORs each char in place with a key picked by index mod 5 from 82, 72, 31, 20 and 92 (e.g. index
 * 7 → 7 % 5 = 2 → 31), then interns the result.
 */
private static String fromXorChars(char[] achar) {
	int nChars = achar.length;
char[] arrc = achar;
for (int i = 0; i < nChars; ++i) {
	int n;
	switch (i % 5) {
	case 0: {
		n = 82;
		break;
	}
	case 1: {
		n = 72;
		break;
	}
	case 2: {
		n = 31;
		break;
	}
	case 3: {
		n = 20;
		break;
	}
	default: {
		n = 92;
	}
	}
	arrc[i] = (char) (arrc[i] ^ n);
	
}
return new String(arrc).intern();
}
}
