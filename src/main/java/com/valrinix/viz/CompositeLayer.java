/*
 * Groups several chart views into one layer on shared x and y axis scales. The constructor
 * forwards each child's changes to this layer's changeListener, binds dataKey to each child's
 * dataKey in turn, and collects each child's mouse adapter, creating a CompositeMouseListener only
 * when at least one child returns one. Painting draws the container through super and then each
 * child whose model is true. Zooming and selection are allowed only when every child and the base
 * class allow them, and getItemsAt merges the children's hits.
 */
package com.valrinix.viz;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.List;

public class CompositeLayer extends AbstractChartView {

    private final AbstractChartView[] children;

    /**
     * One slot per child in the order of children, null where a child has no mouse listener;
     * CompositeMouseListener reads it through getChildMouseAdapters.
     */
    private final MouseAdapter[] childMouseAdapters;

    /**
     * Stays null when no child is interactive, and createMouseListener then returns null.
     */
    private MouseAdapter mouseAdapter;

    public CompositeLayer(ObservableValue xAxis, ObservableValue yAxis, AbstractChartView[] children) {
        this(new AxisScale2(xAxis), new AxisScale2(yAxis), children);
    }

    public CompositeLayer(AxisScale2 xAxis, AxisScale2 yAxis, AbstractChartView[] children) {
        super(ConstantProperty.trueValue, xAxis, yAxis);

        this.children = children;
        this.childMouseAdapters = new MouseAdapter[children.length];

        boolean hasInteractive = false;

        for(int i = 0; i < children.length; i++) {
            AbstractChartView child = children[i];

            // Propagate change listener
            child.addChangeListener(changeListener);

            // Forward data model
            dataKey.bindTo(child.dataKey);

            // Propagate interactions
            childMouseAdapters[i] = child.createMouseListener();
            hasInteractive |= childMouseAdapters[i] != null;
        }

        if (hasInteractive)
            mouseAdapter = new CompositeMouseListener(this);
    }

    @Override
    public void applyState(AxesPanel settings) {
        super.applyState(settings);

        // Children receive the same settings right after the container.
        for(AbstractChartView child : children) {
            child.applyState(settings);
        }
    }

    @Override
    public void paint(Graphics2D g, Rectangle bounds, PlotTransform screen) {

        // The model value is unboxed, so it must hold a Boolean; when it is false neither the
        // container nor any child is drawn.
        if (false == (Boolean) model.getValue()) {
            // Don't draw on screen
            return;
        }

        // Draw container
        super.paint(g, bounds, screen);

        // Draw children
        for(AbstractChartView child : children) {

            // A child whose model is false is skipped on its own while the others still paint.
            if (false == (Boolean) child.model.getValue()) {
                continue;
            }

            child.paint(g, bounds, screen);
        }
    }

    /**
     * Left empty because the children draw in paint, not through this hook.
     */
    @Override
    public void paintContent(Graphics2D g, Rectangle bounds) {
        // Nothing
    }

    @Override
    public MouseAdapter createMouseListener() {
        return mouseAdapter;
    }

    @Override
    public boolean isZoomable() {
        // An empty children array leaves the decision to super.
        for(AbstractChartView child : children) {
            if (false == child.isZoomable()) {
                return false;
            }
        }

        return super.isZoomable();
    }

    @Override
    public boolean isSelectable() {
        for(AbstractChartView child : children) {
            if (false == child.isSelectable()) {
                return false;
            }
        }

        return super.isSelectable();
    }

    @Override
    public List getItemsAt(int x, int y) {
        List items = new ArrayList();

        // Results are appended in the order of children; a null result adds nothing, and an empty
        // list comes back when no child reports an item.
        for(AbstractChartView child : children) {
            List test = child.getItemsAt(x, y);

            if (null != test) {
                items.addAll(test);
            }
        }

        return items;
    }

    // Access (child mouse adapters)
    static MouseAdapter[] getChildMouseAdapters(CompositeLayer instance) {
        return instance.childMouseAdapters;
    }
}
