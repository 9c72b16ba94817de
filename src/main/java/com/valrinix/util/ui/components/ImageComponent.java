/*
 * Paints a fixed image from the top-left corner and reports one square size, side by side, as its
 * minimum, preferred and maximum size, so layouts cannot stretch or shrink it. The image is drawn
 * at its own size, not scaled to the side.
 */
package com.valrinix.util.ui.components;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

final class ImageComponent extends JComponent
  {	
  
    ImageComponent(int side, BufferedImage image) {
    super();
    this.side      = side;
    this.image     = image;
    this.size      = new Dimension(this.side, this.side);
  }
    
  @Override
  public Dimension getMaximumSize() {
    return this.size;
  }
    
  @Override
  public Dimension getMinimumSize() {
    return this.size;
  }
    
  @Override
  public Dimension getPreferredSize() {
    return this.size;
  }
    
  @Override
  protected void paintComponent(final Graphics graphics) {
    graphics.drawImage(this.image, 0, 0, null);
  }
    
  final int side;
  final BufferedImage image;
  private final Dimension size;

}
