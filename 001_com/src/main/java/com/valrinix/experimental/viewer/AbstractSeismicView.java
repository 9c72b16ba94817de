package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AutoScaleModel;
import com.valrinix.util.AbstractEventListener;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Base of the section overlays that draw one trace of a product over an auto-scaled view (the RMO product views):
 * AbstractPathLayer's trace path, painted by the subclass (paintShape). Its change listener is also named listener.
 */
public abstract class AbstractSeismicView extends AbstractPathLayer {
    protected final AbstractEventListener listener = changeListener;

    public AbstractSeismicView(AutoScaleModel model, ValueWrapper first, ValueWrapper second, ChangeSource[] dependencies) {
        super(model, first, second, dependencies);
    }

    @Override
    protected void drawShape(Graphics2D g, Shape shape) {
        paintShape(g, shape);
    }

    protected abstract void paintShape(Graphics2D g, Shape shape);

    /** The index of the trace the view shows: its slice position, rounded. */
    protected int currentIndex() {
        return Math.round(model.getSliceSettings().getPosition());
    }
}
