/*
 * Finds where a closed ring of points crosses a slice. project returns null unless the slice's
 * view is in the slice's axis mode and the view's domain matches the container's. It then gathers
 * the view's values as the coordinates to cross. Finally it walks every edge of the ring, passing
 * each to the slice's collectCrossings to fill the result.
 */
package com.valrinix.experimental.viewer.model;


import fj.F;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

class PointListMapper implements F {
    final SliceView slice;

    PointListMapper(final SliceView host) {
        slice = host;
    }

    public List project(final List<Point2D> pairs) {
        final boolean debugMode = ViewModelBase.debugFlag;
        // The mode check compares by reference, so an equal but distinct mode still yields null.
        if (slice.view.getCurrentMode() != slice.axis) return null;

        List cin = null;
        // A trace list must share the container's primary domain (compared by reference) and its
        // values are used as they are.
        if (slice.view instanceof TraceListModel) {
            TraceListModel model = ((TraceListModel) slice.view);
            if (model.domain.getValue() != slice.container.primaryDomain.getValue()) return null;
            cin = model.getData().getValues();
        } else {
            // A sample model must share the secondary domain and its values pass through the
            // model's mapper; a view of neither type leaves cin null for collectCrossings.
            if (slice.view instanceof SampleModel) {
                SampleModel model = ((SampleModel) slice.view);
                if (model.domain.getValue() != slice.container.secondaryDomain.getValue()) return null;
                final List inputs = model.getData().getValues();
                cin = new ArrayList<Double>(inputs.size());
                for (Object input : inputs) {
                    cin.add(model.getMapper().mapPoint((Double) input));
                    if (debugMode) break;
                }
            }
        }

        ArrayList dump = new ArrayList<Point2D>(pairs.size());
        // Starting from the last point closes the ring: for [A, B, C] the edges are C to A, A to B
        // and B to C. An empty list makes get(-1) throw.
        Point2D prev = pairs.get(pairs.size() - 1);
        for (Point2D point : pairs) {
            // collectCrossings returns the point that becomes the start of the next edge.
            prev = slice.collectCrossings(prev, point, dump, cin);
            if (debugMode) break;
        }
        return dump;
    }

    @Override
    public Object f(Object a) {
        // Casts the argument and delegates to project.
        return project((List<Point2D>) a);
    }
}
