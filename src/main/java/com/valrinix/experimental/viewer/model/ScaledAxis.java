package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Range2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * The view of an offset section (SurfaceSettings): the offsets of its view state's range across, the section's
 * vertical unit down. offsetValue is the offset index the offset bound falls on; panel, the view shown in the scroll
 * view, marks it while the view state is visible.
 */
public class ScaledAxis extends ViewModelBase {
    private final SurfaceSettings settings;
    private final AxisRangeModel offsetAxis;
    public final ValueWrapper offsetValue;
    public final JComponent panel = new JComponent() {
        @Override
        public Dimension getPreferredSize() {
            // Sized from the pixel extents of both axes, so the scroll pane can scroll the whole
            // picture.
            return new Dimension(getPrimaryPixelWidth(), getSecondaryPixelHeight());
        }

        @Override
        protected void paintComponent(Graphics g) {
            Object offset = settings.offsetSource.getValue();
            // Nothing is drawn while the view state is hidden or no offset is set.
            if (!((Boolean) settings.getViewState().visibleFlag.getValue()).booleanValue() || offset == null) return;
            // Only x is needed from the transform; the mark spans the full height whatever y maps
            // to.
            Point2D p = ((AffineTransform) primaryTransform.getValue()).transform(new Point2D.Double(((Number) offset).doubleValue(), 0.0), null);
            g.setColor(Color.RED);
            g.drawLine((int) p.getX(), 0, (int) p.getX(), getHeight());
        }
    };

    public ScaledAxis(SurfaceSettings settings, ValueWrapper offsetSource) {
        super(settings);
        this.settings = settings;
        this.offsetAxis = new AxisRangeModel(settings.getPrimaryDomain());
        // Null gives offset index 0; other values round to the nearest index, with halves going
        // up: 3.5 gives 4, -2.5 gives -2.
        this.offsetValue = offsetSource.map(v -> Integer.valueOf(v == null ? 0 : Math.round(((Number) v).floatValue())));
        // Keeps the offset axis's range following the view state's range on every later change.
        settings.getViewState().range.addChangeListener(e -> offsetAxis.range.setValueNotify((Range2) settings.getViewState().range.getValue()));
        // The listener above fires only on changes, so the current range is copied once here.
        offsetAxis.range.setValueNotify(settings.getViewState().range.getValue());
        attachAxisListeners();
    }

    @Override
    public AxisRangeModel primaryAxis() {
        return offsetAxis;
    }

    @Override
    public AxisRangeModel secondaryAxis() {
        return sectionModel.getAxisRangeFor(settings.getSecondaryDomain());
    }
}
