package com.valrinix.util.ui.components;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * An equivalent of JLabel that supports alpha composition.
 */
public class AlphaLabel extends JLabel {

  /** from 0.0 to 1.0 */
  private float alpha = 1f;

  /**
   * Constructs a new JLabel instance with no image and with an empty string
   * for the title. The label is centered vertically in its display area. The
   * label's contents, once set, will be displayed on the leading edge of the
   * label's display area.
   */
  public AlphaLabel() {
  }

  /**
   * Creates a JLabel instance with the specified image and horizontal
   * alignment. The label is centered vertically in its display area.
   * 
   * @param image the image to be displayed by the label
   * 
   * @param horizontalAlignment one of the following constants defined in
   * SwingConstants: LEFT, CENTER, RIGHT, LEADING or TRAILING
   */
  public AlphaLabel(Icon image, int horizontalAlignment) {
    super(image, horizontalAlignment);
  }

  /**
   * Creates a JLabel instance with the specified image. The label is centered
   * vertically and horizontally in its display area.
   * 
   * @param image The image to be displayed by the label
   */
  public AlphaLabel(Icon image) {
    super(image);
  }

  /**
   * Creates a JLabel instance with the specified text, image, and horizontal
   * alignment. The label is centered vertically in its display area. The text
   * is on the trailing edge of the image.
   * 
   * @param text the text to be displayed by the label
   * 
   * @param icon the image to be displayed by the label
   * 
   * @param horizontalAlignment one of the following constants defined in
   * SwingConstants: LEFT, CENTER, RIGHT, LEADING or TRAILING
   */
  public AlphaLabel(String text, Icon icon, int horizontalAlignment) {
    super(text, icon, horizontalAlignment);
  }

  /**
   * Creates a JLabel instance with the specified text and horizontal alignment.
   * The label is centered vertically in its display area.
   * 
   * @param text the text to be displayed by the label
   * 
   * @param horizontalAlignment one of the following constants defined in
   * SwingConstants: LEFT, CENTER, RIGHT, LEADING or TRAILING
   */
  public AlphaLabel(String text, int horizontalAlignment) {
    super(text, horizontalAlignment);
  }

  /**
   * Creates a JLabel instance with the specified text. The label is centered
   * vertically in its display area. The text is on the leading edge of the
   * label's display area.
   * 
   * @param text the text to be displayed by the label
   */
  public AlphaLabel(String text) {
    super(text);
  }

  /**
   * @return the alpha
   */
  public float getAlpha() {
    return alpha;
  }

  /**
   * @param alpha the alpha to set
   */
  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  /**
   * @param alpha the alpha to set
   */
  public void setAlpha(double alpha) {
    setAlpha((float)alpha);
  }

  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = null;
    try {
       g2 = (Graphics2D)g.create();
       g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
               alpha));
       super.paintComponent(g2);
    }
    finally {
      if (g2 != null) {
        g2.dispose();
      }
    }
  }

}
