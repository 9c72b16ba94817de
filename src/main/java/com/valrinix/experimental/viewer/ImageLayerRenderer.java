/*
 * Draws a horizon image over the view, using the model's zoom value as the alpha for blending.
 * Image pixels are mapped onto the image's model bounds through the view transform, and image or
 * zoom changes trigger repaints.
 */
package com.valrinix.experimental.viewer;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.RenderedImage;

import com.valrinix.experimental.viewer.model.HorizonImage;
import com.valrinix.experimental.viewer.model.ViewerSettings;

/**
 * Renders a horizon image as a translucent viewer layer placed at the image's model bounds.
 */
public class ImageLayerRenderer extends AbstractOverlay implements OverlayRenderer2 {
    private final HorizonImage imageModel;

    public ImageLayerRenderer(ViewerSettings viewModel, HorizonImage model) {
        super(viewModel);
        this.imageModel = model;
        model.imageProperty.addListener(changeListener);
        model.zoom.addListener(changeListener);
    }

    @Override
    protected void initialize() { }

    @Override
    public void paint(Graphics2D g, Rectangle bounds) {
        if (!imageModel.hasImage()) return;
        // The zoom observable must hold a Float; AlphaComposite rejects alpha outside 0 to 1.
        float fade = ((Float) imageModel.zoom.getValue()).floatValue();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fade));
        RenderedImage image = imageModel.getImage();
        Rectangle2D rect = imageModel.getImageBounds();
        AffineTransform at = new AffineTransform(((ViewerSettings) model).getViewTransform());
        // The origin sits at the bounds' max Y and the Y scale is negated, so image row 0 lands at
        // the top; e.g. a 100-pixel-high image over bounds of height 50 scales Y by -0.5.
        at.translate(rect.getMinX(), rect.getMaxY());
        at.scale(rect.getWidth() / image.getWidth(), -rect.getHeight() / image.getHeight());
        g.drawRenderedImage(image, at);
    }
}
