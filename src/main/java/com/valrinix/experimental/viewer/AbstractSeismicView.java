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
    /**
     * This is assigned after AbstractPathLayer's constructor returns, so it is null in anything
     * that constructor calls. It is the same object as changeListener.
     */
    protected final AbstractEventListener listener = changeListener;

    public AbstractSeismicView(AutoScaleModel model, ValueWrapper first, ValueWrapper second, ChangeSource[] dependencies) {
        super(model, first, second, dependencies);
    }

    @Override
    protected void drawShape(Graphics2D g, Shape shape) {
        paintShape(g, shape);
    }

    protected abstract void paintShape(Graphics2D g, Shape shape);

    /** Fills the shape in the fill colour, then outlines it in the line colour (either may be none). */
    protected void fillShape(Graphics2D g, java.awt.Color fill, java.awt.Color line, Shape shape) {
        // The fill comes first so that the outline is drawn over it. The graphics keeps the last
        // colour set.
        if (fill != null) { g.setColor(fill); g.fill(shape); }
        if (line != null) { g.setColor(line); g.draw(shape); }
    }

    /** The index of the trace the view shows: its slice position, rounded. */
    protected int currentIndex() {
        // Math.round on a float rounds half up. A position of 2.5 gives trace 3, and -2.5 gives
        // -2.
        return Math.round(model.getSliceSettings().getPosition());
    }
}
