/*
 * Turns a pair of input values into a drawable path overlay through a chain of derived values. The
 * constructor combines the two wrappers into firstChannel and feeds it, with secondChannel, into a
 * task on WorkerThreadPool.EXECUTOR that yields a Grid2D sample. That sample is mapped to a path
 * with PathFunction and then through the view model's transform. paint reads the end of that
 * chain, pathFilter, and hands the shape to the subclass's drawShape; toPath and createSampleGrid
 * are static helpers for building geometry and samples. Subclasses supply drawShape and
 * createTrace.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.serialisation.Memento;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Path2D;

public abstract class AbstractPathLayer extends AbstractOverlay implements OverlayRenderer2 {
    protected final com.valrinix.util.ValueWrapper firstSource;
    protected final com.valrinix.util.ValueWrapper secondSource;
    protected final com.valrinix.util.Thunk firstChannel;
    protected final com.valrinix.util.ActionBase secondChannel;
    protected final com.valrinix.util.Thunk sampleChannel;
    protected final com.valrinix.util.ValueWrapper sampleSetting;
    protected final com.valrinix.util.ActionBase sampleFilter;
    protected final com.valrinix.util.ActionBase pathFilter;
    public static boolean skipFlag;
    /** firstChannel as the layers name it when they add what their trace is recomputed (and redrawn) on. */
    protected final com.valrinix.util.Thunk redrawTrigger;

    /**
     * Each derived value is built from ones created on earlier lines, and the channels are
     * registered with the view model only after the whole chain exists.
     */
    public AbstractPathLayer(com.valrinix.experimental.viewer.model.ViewModelBase viewModel, com.valrinix.util.ValueWrapper firstWrapper, com.valrinix.util.ValueWrapper secondWrapper, com.valrinix.util.ChangeSource[] dependencies) {
        super(viewModel);

        boolean flag = skipFlag;
        this.firstSource = firstWrapper;
        this.secondSource = secondWrapper;
        // Cached combination of both wrappers through SampleFunction2; the caller's dependencies
        // are added so that changes in them also feed into it.
        this.firstChannel = com.valrinix.util.Thunk.cachedOptions().combine(firstWrapper, secondWrapper, new SampleFunction2(this, viewModel));

        this.firstChannel.addDependencies(dependencies);
        this.redrawTrigger = this.firstChannel;
        this.secondChannel = new RootNodeValueSupplier(this, new com.valrinix.util.ChangeSource[]{secondWrapper});

        // The sample is computed on the shared worker pool rather than in paint, with
        // firstChannel, secondChannel and the first wrapper as its sources.
        this.sampleChannel = new SampleComputeTask(this, WorkerThreadPool.EXECUTOR, new com.valrinix.util.ChangeSource[]{this.firstChannel, this.secondChannel, firstWrapper}, firstWrapper);

        this.sampleChannel.setLoopGuardOff(true);
        // sampleSetting is the Range2 storage of each computed grid (see SampleHeaderMapper); it
        // is handed to the view model's receive below.
        this.sampleSetting = this.sampleChannel.getOutput().map(new SampleHeaderMapper(this));

        // sampleFilter turns the computed grid into a path via PathFunction and also depends on
        // the task's output, so a new result reaches it.
        this.sampleFilter = com.valrinix.util.ActionBase.mapOfWith(this.sampleChannel, new PathFunction(this));

        this.sampleFilter.addDependencies(new com.valrinix.util.ChangeSource[]{this.sampleChannel.getOutput()});

        // pathFilter is sampleFilter mapped through the view model's transform; paint and hasData
        // read only this end of the chain.
        this.pathFilter = com.valrinix.util.ActionBase.mapOfWith(this.sampleFilter, viewModel.transform);

        // Attaching the task and its output makes this overlay observe both.
        attachSources(new com.valrinix.util.Observable2[]{this.sampleChannel, this.sampleChannel.getOutput()});

        viewModel.register(this.firstChannel);

        viewModel.register(this.secondChannel);

        ((com.valrinix.experimental.viewer.model.Receiver) viewModel).receive(this.sampleSetting);
        if (flag) {
            int i = Memento.counter;

            i++;
            Memento.counter = i;
        }
    }

    @Override
    public void paint(Graphics2D paramGraphics2D, Rectangle paramRectangle) {
        // Nothing is drawn until a sample has been cached and the transformed path exists.
        if (!hasData()) {
            return;
        }

        Shape localShape = (Shape) this.pathFilter.getValue();
        if (localShape == null) return;
        // Shapes entirely outside the clip rectangle are skipped.
        if (!localShape.intersects(paramRectangle)) {
            return;
        }

        // With skipFlag false, each visible shape gets exactly one drawShape call, whether or not
        // the clip fully contains it.
        if (!paramRectangle.contains(localShape.getBounds2D())) {
            drawShape(paramGraphics2D, localShape);

            if (!skipFlag) return;
        }
        drawShape(paramGraphics2D, localShape);
    }

    /**
     * Requires both a cached sample and a non-null path; pathFilter.getValue() is read here and
     * again in paint.
     */
    protected boolean hasData() {
        return (this.sampleChannel.getCached().isSome()) && (this.pathFilter.getValue() != null);
    }

    protected abstract void drawShape(Graphics2D paramGraphics2D, Shape paramShape);

    /**
     * Sets the color and stroke on the passed Graphics2D without restoring them, so they stay in
     * effect for whatever draws next; a null shape leaves the graphics untouched.
     */
    protected void drawStyled(Graphics2D graphics, Color color, Stroke stroke, Shape shape) {
        if (shape == null) {
            return;
        }

        graphics.setColor(color);
        graphics.setStroke(stroke);
        graphics.draw(shape);
    }

    /**
     * Casts the second wrapper's current value; anything other than a SeismicUnit there throws
     * ClassCastException.
     */
    protected final com.valrinix.experimental.seismic.SeismicUnit getSeismicData() {
        return (com.valrinix.experimental.seismic.SeismicUnit) this.secondSource.getValue();
    }

    protected abstract com.valrinix.experimental.interpolation.Evaluable createTrace();

    /**
     * Builds a polyline whose x values come from the grid's base axis and whose y values come from
     * the grid, starting a new subpath after each NaN so gaps stay open. For y = [1, 2, NaN, 4, 5]
     * the path is moveTo(x0,1), lineTo(x1,2), then moveTo(x3,4), lineTo(x4,5).
     */
    public static Path2D.Float toPath(com.valrinix.experimental.sample.Grid2D paramGrid2D) {
        boolean flag = skipFlag;
        Path2D.Float localFloat = new Path2D.Float();

        // The previous y starts as NaN so the first valid sample begins with moveTo.
        float f1 = (0.0F / 0.0F);
        int i = 0;
        while (i < paramGrid2D.getBase().getCount()) {
            float f2 = paramGrid2D.getBase().getFloatValue(i);
            float f3 = paramGrid2D.getFloat(i);
            // NaN samples add no point but are still remembered as the previous value below.
            if (!Float.isNaN(f3)) {
                if (Float.isNaN(f1)) {
                    localFloat.moveTo(f2, f3);
                    if (flag) {
                        localFloat.lineTo(f2, f3);
                    }
                } else {
                    localFloat.lineTo(f2, f3);
                }
            }

            // Stored even when NaN, which is what makes the next valid point open a new subpath.
            f1 = f3;
            i++;
            if (flag) {
                return localFloat;
            }
        }
        return localFloat;
    }

    /**
     * Returns a SampleAccessor over the view's domain, built from the given curve provider, view,
     * function factories and trace.
     */
    public static com.valrinix.experimental.sample.Grid2D createSampleGrid(com.valrinix.experimental.sample.SampleView paramSampleView, com.valrinix.experimental.interpolation.Evaluable paramEvaluable, com.valrinix.experimental.interpolation.CurveProvider paramCurveProvider, com.valrinix.experimental.interpolation.FunctionFactories paramFunctionFactories) {
        return new SampleAccessor(paramSampleView.getDomain(), paramCurveProvider, paramSampleView, paramFunctionFactories, paramEvaluable);
    }

    /**
     * Evaluates the current sample grid as a function at the given position using the CONSTANT_C
     * factory; before the first grid is available the result is NaN.
     */
    protected double convertDouble(double paramDouble) {
        com.valrinix.experimental.sample.Grid2D localGrid2D = (com.valrinix.experimental.sample.Grid2D) this.sampleChannel.getValue();
        if (localGrid2D == null) return (0.0D / 0.0D);
        return com.valrinix.experimental.interpolation.FunctionFactories.CONSTANT_C.toFunction(localGrid2D).evaluate(paramDouble);
    }

    /**
     * Float counterpart of convertDouble, with the same NaN result when no grid exists yet.
     */
    protected float convertFloat(float paramFloat) {
        com.valrinix.experimental.sample.Grid2D localGrid2D = (com.valrinix.experimental.sample.Grid2D) this.sampleChannel.getValue();
        if (localGrid2D == null) return (0.0F / 0.0F);
        return com.valrinix.experimental.interpolation.FunctionFactories.CONSTANT_C.toFunction(localGrid2D).evaluate(paramFloat);
    }
}
