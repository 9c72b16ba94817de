/*
 * Places and draws a coloured band with an optional text label for one source value on a
 * WellCurveRenderer plot. update works out visibility, band bounds, label image and label
 * rectangle from the parent renderer, then fires the owner's notifier. paint and paintImage only
 * read that stored state, so they show whatever the last update produced. The constructor
 * registers a listener on the styles' visibleSource.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AbstractBoundedShape;
import com.valrinix.experimental.viewer.model.VolumeStyles;
import com.valrinix.util.math.Point3D;
import com.valrinix.viz.TextPainter;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.event.ChangeListener;

public class LabelOverlay extends AbstractBoundedShape {
    /**
     * Label rectangle, reset in place by update and used by paintImage as the label's top-left
     * corner.
     */
    private final Rectangle bounds2;
    private BufferedImage image;
    private ChangeListener listener;
    final WellCurveRenderer owner;

    LabelOverlay(final WellCurveRenderer owner, final VolumeStyles styles) {
        super(styles);
        this.bounds2 = new Rectangle();
        this.image = null;
        this.listener = new ModelChangeListener3(this);
        this.owner = owner;
        styles.visibleSource.addChangeListener(this.listener);
    }

    Rectangle getBounds2() {
        return this.bounds2;
    }

    void update(final WellCurveRenderer parent) {
        // If these conditions fail, visibility, bounds and image keep their previous values.
        if ((boolean) parent.visibleValue.getValue() && (boolean) parent.dataModel.gatherValue.getValue() && (parent.sectionModel.isSectionVisible() || parent.dataModel.getGather())) {
            final Point2D p = parent.valueAt((double) (float) this.source.bounds.getValue());
            // A null point or a NaN coordinate hides the overlay, and the early return below then
            // also skips the owner notifier.
            this.visible.setValueNotify(p != null && !Double.isNaN(p.getX()) && !Double.isNaN(p.getY()));
            if (!(boolean) this.visible.getValue()) {
                return;
            }
            this.anchor = new Point3D(p.getX(), p.getY(), 0.0);
            // Only width and height matter here, because centerAt next moves the rectangle onto
            // the anchor.
            this.bounds.setRect(this.bounds.getX(), this.bounds.getY(), parent.getHalfWidth() + parent.buildBand(parent.sectionModel.getBandSpec()), this.owner.plotArea.getHeight());
            this.centerAt(this.anchor.getX(), this.anchor.getY());
            if (parent.sectionModel.hasLabel()) {
                final FontRenderContext frc = new FontRenderContext((AffineTransform) null, true, true);
                final Rectangle2D stringBounds = WellCurveRenderer.labelFont.getStringBounds((String) this.source.tag.getValue(), frc);
                this.image = TextPainter.renderTextBlock((String) this.source.tag.getValue(), stringBounds, WellCurveRenderer.labelFont, this.owner.plotArea.getTextColor());
                // Example: anchor (100, 50), half width 10, band rectangle width 30 and text 40 by
                // 12 give x = 100 + (10 + 30) / 2 = 120 and y = 50 - 6 = 44, so in this case the
                // label sits right of the band and is centred on the anchor's height.
                this.bounds2.setRect(this.anchor.getX() + (parent.getHalfWidth() + this.bounds.getWidth()) / 2.0, this.anchor.getY() - stringBounds.getHeight() / 2.0, stringBounds.getWidth(), stringBounds.getHeight());
            }
            this.owner.notifier.fire();
        }
    }

    void paint(final Graphics2D g) {
        if (!(boolean) this.visible.getValue()) {
            return;
        }
        // A copy keeps the fill colour off the caller's Graphics2D, and the finally block disposes
        // it even if filling throws.
        final Graphics2D ig = (Graphics2D) g.create();
        try {
            ig.setColor(this.source.colorFor(this.owner.dataModel));
            ig.fill(this.bounds);
        } finally {
            ig.dispose();
        }
    }

    void paintImage(final Graphics2D g) {
        if (!(boolean) this.visible.getValue() || this.image == null) {
            return;
        }
        final AffineTransform identity = AffineTransform.getTranslateInstance(this.bounds2.getMinX(), this.bounds2.getMinY());
        g.drawRenderedImage(this.image, identity);
    }
}
