/*
 * Tiles a watermark image over the painted rectangle at 7% opacity, but only while the static
 * license field equals LicenseType.Trial; for any other value paint draws nothing. One shared
 * INSTANCE is exposed, and the image and its bounds are loaded once, when the class initialises.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.license.LicenseType;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ImageUtils;
import com.valrinix.viz.AbstractBoundsNotifier;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

public class TrialWatermarkPainter extends AbstractBoundsNotifier implements OverlayRenderer2 {
  public static LicenseType license = LicenseType.Trial;
  public static final OverlayRenderer2 INSTANCE = new TrialWatermarkPainter();
  private static final float ALPHA = 0.07F;
  private static final BufferedImage watermark = ImageUtils.toBufferedImage(IconType.WATERMARK.getImageIcon());
  private static final Rectangle watermarkBounds = watermark.getRaster().getBounds();

  @Override
  public void paint(Graphics2D g2, Rectangle rect)
  {
    if (license == LicenseType.Trial) {
      g2.setComposite(AlphaComposite.getInstance(3, ALPHA));
      // A TexturePaint anchored to the image's raster bounds repeats the image across the filled
      // area, so a rectangle of any size is fully covered.
      g2.setPaint(new TexturePaint(watermark, watermarkBounds));
      g2.fill(rect);
    }
  }
}
