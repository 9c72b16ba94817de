/*
 * Paints a fixed north arrow icon into one corner of a canvas rectangle, with the corner chosen by
 * the current display mode. The image is loaded once for all instances. The visibility and
 * orientation values are listened to so that changes trigger a repaint through the base binding.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.DisplayMode2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ImageUtils;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class NorthArrowLayer extends AbstractRectangleBinding {
    /**
     * Loaded once when the class initialises and shared by every instance.
     */
    private static final BufferedImage northArrowImage = ImageUtils.toBufferedImage(IconType.NORTH_ARROW.getImageIcon());
    private final ValueWrapper visible;
    private final ValueWrapper orientation;

    
    public NorthArrowLayer(ValueWrapper canvas, ValueWrapper b, ValueWrapper orientation) {
        super(canvas);
        this.visible = b;
        this.orientation = orientation;
        this.visible.addListener(this.sourceListener);
        orientation.addListener(this.sourceListener);
        if (Memento.counter != 0) {
            ViewerFlags.skipRemaining = !ViewerFlags.skipRemaining;
        }
    }

    
    public void paint(Graphics2D g, Rectangle bounds) {
        if (!((Boolean)this.visible.getValue()).booleanValue()) {
            return;
        }
        // The area comes from the canvas value given to the superclass; if it is null, nothing is
        // painted.
        Rectangle areaRect = (Rectangle)this.source.getValue();
        if (areaRect == null) {
            return;
        }
        DisplayMode2 mode = (DisplayMode2)this.orientation.getValue();
        // Left modes align the image to the area's left edge; otherwise it is right-aligned. For
        // example, with maxX 500 and a 32-pixel-wide image, x becomes 468.
        double x = mode.isLeft()?areaRect.getMinX():areaRect.getMaxX() - (double)northArrowImage.getWidth();
        // Top modes align to the area's top edge; otherwise the image's bottom sits on maxY.
        double y = mode.isTop()?areaRect.getMinY():areaRect.getMaxY() - (double)northArrowImage.getHeight();
        g.drawRenderedImage(northArrowImage, AffineTransform.getTranslateInstance(x, y));
    } 
}
