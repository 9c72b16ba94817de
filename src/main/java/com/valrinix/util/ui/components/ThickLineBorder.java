package com.valrinix.util.ui.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

/** Line border which uses a separate line width and a separate inset
 * for each side. */
public class ThickLineBorder extends LineBorder {
  private int left, right, top, bottom;
  private int leftWidth, rightWidth, topWidth, bottomWidth;

  /** Sets all insets to the same value. */
  public void setInsets(int insets) {
    bottom = top = right = left = insets;
  }

  /** Sets all line widths to the same value. */
  public void setLineWidths(int lineWidths) {
    bottomWidth = topWidth = rightWidth = leftWidth = lineWidths;
  }

  /** Sets the line width for each side individually.
   * @see #setLineWidths */
  public void setLineWidthsPerSide(int top, int left, int bottom, int right) {
    leftWidth = left;
    rightWidth = right;
    topWidth = top;
    bottomWidth = bottom;
  }

  /** Sets the insets for each side individually.
   * @see #setInsets */
  public void setInsetsPerSide(int top, int left, int bottom, int right) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  @Override
  public Insets getBorderInsets(Component c) {
    return new Insets(top, left, bottom, right);
  }

  @Override
  public Insets getBorderInsets(Component c, Insets insets) {
    insets.left = left;
    insets.top = top;
    insets.right = right;
    insets.bottom = bottom;
    return insets;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
    Color oldColor = g.getColor();
    g.setColor(lineColor);

    for(int i = 0; i < leftWidth; i++) {
        g.drawLine(x + i, y, x + i, y + h);
    }
    for(int i = 0; i < rightWidth; i++) {
        g.drawLine((x + w - 1) - i, y, (x + w - 1) - i, y + h);
    }
    for(int i = 0; i < topWidth; i++) {
        g.drawLine(x, y + i, x + w, y + i);
    }
    for(int i = 0; i < bottomWidth; i++) {
        g.drawLine(x, (y + h - 1) - i, x + w, (y + h - 1) - i);
    }

    g.setColor(oldColor);
  }

  /** Default LineBorder constructor. */
  public ThickLineBorder(Color c) {
    super(c);
    setInsets(getThickness()); // Use default insets based on 1px border
  }

  /** Shortcut constructor to create a border of equal thickness
   * in each direction. */
  public ThickLineBorder(Color c, int lineWidths) {
    super(c);
    setLineWidths(lineWidths);
    setInsets(lineWidths);
  }

  /** Shortcut constructor to create a border of uniform thickness with
   * uniform insets.
   * @see #setInsets */
  public ThickLineBorder(Color c, int lineWidths, int insets) {
    super(c);
    setLineWidths(lineWidths);
    setInsets(insets);
  }

  /** Constructor with the same line width for each side.
   * @see #setInsetsPerSide */
  public ThickLineBorder(Color c, int lineWidths, int top, int left, int bottom, int right) {
    super(c);
    setLineWidths(lineWidths);
    setInsetsPerSide(top, left, bottom, right);
  }

  /** Generic constructor with per-side line widths and insets.
   * @see #setInsetsPerSide */
  public ThickLineBorder(Color c, int top, int left, int bottom, int right, int ti, int li, int bi, int ri) {
    super(c);
    setLineWidthsPerSide(top, left, bottom, right);
    setInsetsPerSide(ti, li, bi, ri);
  }
}
