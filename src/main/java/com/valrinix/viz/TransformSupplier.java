/*
 * Builds a fresh pixel-to-data Mapping for one panel on each getValue call, from the plot's two
 * data ranges and scale types and the panel's margins and plot size. Renderers for both axes are
 * made first. A non-linear scale on either axis gives a PointPairTransform over those renderers.
 * When both scales are linear, the result is a single AffineTransform wrapped in a TransformedView
 * that still carries the renderers.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.PointPairTransform;
import com.valrinix.experimental.interpolation.SharedBuffers;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueSource;

import java.awt.geom.AffineTransform;

class TransformSupplier implements ValueSource {
    final AxesPanel series;
    final AbstractChartView plot;

    TransformSupplier(AbstractChartView plot, AxesPanel series) {
        this.plot = plot;
        this.series = series;
    }

    public Mapping createTransform() {
        Range2 primaryRange = (Range2) plot.primaryRange.getValue();
        Range2 secondaryRange = (Range2) plot.secondaryRange.getValue();
        ScaleType primaryScale = (ScaleType) plot.primaryAxis.scaleType.getValue();
        ScaleType secondaryScale = (ScaleType) plot.secondaryAxis.scaleType.getValue();
        int leftMargin = (Integer) series.leftMargin.getValue();
        int topMargin = (Integer) series.topMargin.getValue();
        int plotWidth = series.plotWidth;
        int plotHeight = series.plotHeight;
        boolean leftAxisFirst = series.leftAxisFirst;
        // Primary renderer spans the left margin and width; the secondary spans the top margin and
        // height and receives the panel's leftAxisFirst flag.
        Transformation startView =
                plot.primaryAxis.createRenderer(SharedBuffers.bufferB,
                                                VizFactory.xAxis,
                                                leftMargin,
                                                plotWidth,
                                                true);
        Transformation endView =
                plot.secondaryAxis.createRenderer(SharedBuffers.bufferC,
                                                  VizFactory.yAxis,
                                                  topMargin,
                                                  plotHeight,
                                                  leftAxisFirst);
        if (primaryScale != ScaleType.Linear
                 || secondaryScale != ScaleType.Linear) {
            return new PointPairTransform(startView,
                                          endView,
                                          SharedBuffers.bufferA,
                                          VizFactory.instance);
        } else {
            double dx = primaryRange.getLength();
            double dy = secondaryRange.getLength();
            // AffineTransform applies its steps to points in reverse call order: the final
            // translate removes the margins, the scale converts pixels to data units, and this
            // translate adds the range minimums.
            AffineTransform transform = new AffineTransform();
            transform.translate(primaryRange.getMin(), secondaryRange.getMin());

            // Maps pixel coordinates inside the margins onto the data ranges.
            if (!series.leftAxisFirst) {
                // Negative Y scale puts the data minimum at the bottom edge. Example: top 10,
                // height 200, range 0 to 50: pixel y 210 gives (210 - 210) * 0.25 = 0 and pixel y
                // 10 gives (210 - 10) * 0.25 = 50.
                transform.scale(dx / plotWidth, -dy / plotHeight);
                transform.translate(-leftMargin, -(plotHeight + topMargin));
            } else {
                // Without the flip, the data minimum sits at the top margin and values grow
                // downwards; a zero plot width or height makes the factors infinite or NaN rather
                // than throwing.
                transform.scale(dx / plotWidth, dy / plotHeight);
                transform.translate(-leftMargin, -topMargin);

                if (AbstractChartView.cacheMode != 0) {
                    transform.scale(dx / plotWidth, -dy / plotHeight);
                    transform.translate(-leftMargin, -(plotHeight + topMargin));
                }
            }

            return new TransformedView(this,
                                       SharedBuffers.bufferA,
                                       VizFactory.instance,
                                       transform,
                                       startView,
                                       endView);
        }
    }

    @Override
    public Object getValue() {
        return createTransform();
    }
}
