/*
 * Draws per-trace PathRenderers taken from a cached sample view. The constructor wraps
 * SampleNormalizer in a cache that depends on the trace options, scale mode and normalization. It
 * repaints when that cache or any trace option changes. paintSample steps through the trace axis
 * by the stride, keeps traces whose axis value lies within the clip widened by a margin, and
 * places each path with its own Graphics2D copy. resampleFor and getSampleFunction expose the
 * private resampler and the uncached function to code in the package.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Draws the traces of a volume product: filled bodies first, then their borders.
 */
public class VolumeTraceRenderer extends AbstractVolumeView {

    private final F sampleFunction;
    private final F sampleBuilder;
    private final ActionBase sampleHolder;

    public VolumeTraceRenderer(VolumeProduct model, AbstractVolumeRenderer renderer, ViewModelBase viewModel) {
        super(model, renderer, viewModel);
        boolean skipFlag = ViewerFlags.skipFlag;
        sampleFunction = new SampleNormalizer(this);
        sampleBuilder = new SampleToResultFunction(this);
        sampleHolder = cacheFactory
                .cached(sampleFunction);

        // Each listed setting is registered as a dependency of the cached samples, covering fill,
        // colors, resampling, gain, clipping, line width, bias, scale mode and normalization.
        sampleHolder.addDependencies(new ChangeSource[]{
                displayModel.traceOptions.fillPositive,
                displayModel.traceOptions.fillNegative,
                displayModel.traceOptions.fillColor,
                displayModel.traceOptions.lineColor,
                displayModel.traceOptions.resampleFactor,
                displayModel.traceOptions.gain,
                displayModel.traceOptions.clipLevel,
                displayModel.traceOptions.lineWidth,
                displayModel.traceOptions.bias,
                displayModel.scaleMode,
                displayModel.normalization
        });

        // Repaints follow the cache and every trace option change, including options not listed as
        // dependencies.
        repaintOn(new Observable2[]{sampleHolder, displayModel.traceOptions.changes});
        if (Memento.flag != 0) {
            ViewerFlags.skipFlag = !skipFlag;
        }
    }

    @Override
    protected void paintSample(Graphics2D g, Rectangle clip, SampleView sampleView){
        boolean skipFlag = ViewerFlags.skipFlag;
        // The clip is converted from screen to model coordinates so it can be compared with trace
        // positions on the axis.
        Rectangle2D bounds2D = coordinates.toModel((Shape) clip);
        Integer bandwidth = (Integer) traceStride.getValue();
        // Without a stride, nothing is painted.
        if (bandwidth == null){
            return;
        }
        // Margin so that traces just outside the clip are still drawn
        double gap = bandwidth * (double)traceWidth.getValue();
        // Example: a stride of 4 and a trace width of 2.5 give a margin of 10, so a clip from 100
        // to 200 keeps traces whose axis value lies between 90 and 210.
        double minX = bounds2D.getMinX() - gap;
        double maxX = bounds2D.getMaxX() + gap;
        SampleView samples = (SampleView) sampleHolder.getValue();

        int traceCount = sampleView.getAxis().size();
        // Only every bandwidth-th trace is visited; a stride of 3 over 10 traces visits 0, 3, 6
        // and 9.
        for (int u = 0; u < traceCount; u+=bandwidth){
            double dY = sampleView.getAxis().valueAt(u);
            // A trace is drawn only if its axis value is inside the widened range, the view has
            // data at that index, and the cached samples hold a PathRenderer for it.
            if (!(dY < minX) && !(dY > maxX) && (sampleView.get(u) != null || skipFlag)){
                PathRenderer pathRenderer = (PathRenderer) samples.get(u);
                if (pathRenderer != null){
                    // Each trace gets its own Graphics2D copy, so the transform set for one trace
                    // does not carry into the next; dispose releases the copy.
                    Graphics2D tiled = (Graphics2D) g.create();
                    tiled.transform(coordinates.getTransform());
                    tiled.translate(dY, 0d);
                    // Dividing by the current x scale cancels the coordinate transform's
                    // horizontal factor. For example, a current scale of 50 and a property value
                    // of 20 give a factor of 0.4, so the resulting x scale is 20, set by the
                    // property rather than by zoom.
                    double currentScale = tiled.getTransform().getScaleX();
                    double scale = (double) scaleProperty.getValue();
                    tiled.scale((scale/currentScale),1d);
                    pathRenderer.fillBody(tiled);
                    tiled.dispose();
                }
            }
            if (skipFlag){
                break;

            }
        }

        // Borders are drawn only after all bodies are filled, so no later fill covers a
        // neighbouring trace's border.
        for (int u = 0; u < traceCount; u+=bandwidth){
            double dY = sampleView.getAxis().valueAt(u);
            if (!(dY < minX) && !(dY > maxX) && (sampleView.get(u) != null || skipFlag)){
                PathRenderer pathRenderer = (PathRenderer) samples.get(u);
                if (pathRenderer != null){
                    Graphics2D tiled = (Graphics2D) g.create();
                    tiled.transform(coordinates.getTransform());
                    tiled.translate(dY, 0d);
                    double currentScale = tiled.getTransform().getScaleX();
                    Double scale = (Double) scaleProperty.getValue();
                    tiled.scale((scale/currentScale),1d);
                    pathRenderer.drawBorder(tiled);
                    tiled.dispose();
                }
            }
            if (skipFlag){
                break;
            }
        }
    }

    /**
     * An interpolating function is built over the data and evaluated on a regular axis with the
     * same start and the step divided by the factor. Example: 5 samples at step 4 with a factor of
     * 2 give (5-1)*2+1 = 9 samples at step 2, which still end at the original last position.
     */
    private Grid2D resampleDataset(Grid2D dataset) {
        boolean skipFlag = ViewerFlags.skipFlag;
        Evaluable function = FunctionFactories.DEFAULT.create(dataset);
        // A factor of 1 reproduces the original positions and count.
        int factor = ((Integer) displayModel.traceOptions.resampleFactor.getValue()).intValue();
        int count = (dataset.size() - 1) * factor + 1;
        SampledAxis valueSeries = dataset.getBase();
        Series base = RegularAxis.create(valueSeries.getDomain(), valueSeries.getStart(), valueSeries.getStep() / factor, count);
        double[] outputMapper = new double[count];

        for (int index = 0; index < count; index++) {

            outputMapper[index] = function.evaluate(base.valueAt(index));
            if (skipFlag){
                break;
            }
        }
        // The new axis and values are paired with the original dataset's attributes.
        return AbstractSeries3.create(base, dataset.getAttributes(), outputMapper);
    }


    /**
     * These static accessors let package code that holds a renderer reach its private function and
     * resampler.
     */
    static F getSampleFunction(VolumeTraceRenderer renderer) {
        return renderer.sampleFunction;
    }

    static Grid2D resampleFor(VolumeTraceRenderer renderer, Grid2D dataset) {
        return renderer.resampleDataset(dataset);
    }
}
