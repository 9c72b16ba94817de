/*
 * Paints a gray-and-white checkerboard behind its contents so that translucent colors drawn on top
 * stay visible. Two tiled paints are built once, when the class loads. paintComponent fills the
 * current clip with the coarse one on a copy of the Graphics, so the paint setting does not leak
 * to the caller.
 */
package com.valrinix.util.ui.components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class CheckerboardPanel extends JPanel {
   public static final TexturePaint coarsePaint = createCheckerPaint(12);
   public static final TexturePaint finePaint = createCheckerPaint(6);

   CheckerboardPanel() {
   }

   public CheckerboardPanel(LayoutManager manager) {
      super(manager);
   }

   @Override
   protected void paintComponent(Graphics graphics) {
      Graphics2D graphics2d = (Graphics2D)graphics.create();

      try {
         graphics2d.setPaint(coarsePaint);
         graphics2d.fill(graphics2d.getClip());
      } finally {
         graphics2d.dispose();
      }

   }

   private static TexturePaint createCheckerPaint(int cellSize) {
      int imageSize;
      // Doubles the tile edge, starting from two cells, until it reaches 32, keeping it a whole
      // number of cell pairs so the pattern repeats seamlessly: 12 gives 24 then 48, and 6 gives
      // 12, 24, 48. A cellSize of 0 never ends the loop.
      for(imageSize = cellSize * 2; imageSize < 32; imageSize *= 2) {
         ;
      }

      // Type 6 is BufferedImage.TYPE_4BYTE_ABGR.
      BufferedImage image = new BufferedImage(imageSize, imageSize, 6);
      Graphics2D graphics = image.createGraphics();
      graphics.setPaint(Color.WHITE);
      graphics.fillRect(0, 0, imageSize, imageSize);
      graphics.setPaint(Color.GRAY);

      for(int row = 0; row < imageSize / cellSize; ++row) {
         for(int column = 0; column < imageSize / cellSize; ++column) {
            // Cells whose row and column have equal parity are gray, so cell (0,0) is gray and its
            // neighbors alternate.
            if(column % 2 == row % 2) {
               graphics.fillRect(column * cellSize, row * cellSize, cellSize, cellSize);
            }
         }
      }

      TexturePaint paint = new TexturePaint(image, new Rectangle(0, 0, imageSize, imageSize));
      return paint;
   }
}
