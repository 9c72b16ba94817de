/*
 * Turns the stack rotation's rows, each a product tagged with an integer angle, into gathers over
 * an evenly spaced angle axis. The rows are sorted by angle and checked: there must be at least
 * two, evenly spaced, all from one source configuration, and all loaded. 3D products are then
 * wrapped as a Volume4D indexed by angle. 2D products become per-line gathers that fetch each
 * angle's stack line on demand. Any failed check returns right with a message.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.AngleUnit;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.VolumeProductEntry;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;
import fj.P;
import fj.data.Either;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stack rotation's rows (a product per angle, degrees) as gathers over the angle axis: left, the model the
 * products share with the 3D gathers (left) or the 2D gathers by line name (right); right, why they cannot be.
 */
class GatherCollector implements F<List, Either> {
    final StackRotationSettings owner;

    GatherCollector(StackRotationSettings owner) {
        this.owner = owner;
    }

    @Override
    public Either f(List rows) {
        // The TreeMap sorts rows by angle, and a later row with the same angle replaces an earlier
        // one; rows whose value is not a VolumeProduct are skipped.
        TreeMap<Integer, VolumeProduct> byAngle = new TreeMap<Integer, VolumeProduct>();
        if (rows != null)
            for (Object row : rows) {
                Object product = ((VolumeProductEntry) row).product.getValue();
                if (product instanceof VolumeProduct)
                    byAngle.put((Integer) ((VolumeProductEntry) row).index.getValue(), (VolumeProduct) product);
            }
        if (byAngle.size() < 2)
            return Either.right("At least two angle stacks are needed");
        List<VolumeProduct> products = new ArrayList<VolumeProduct>(byAngle.values());
        // The step is the gap between the first two angles: 0, 10, 20 gives a step of 10, while 0,
        // 10, 30 fails because 20 is expected third.
        int first = byAngle.firstKey(), step = byAngle.higherKey(first) - first;
        ViewerModel5 model = products.get(0).getSourceConfig();
        int angle = first;
        for (Map.Entry<Integer, VolumeProduct> entry : byAngle.entrySet()) {
            if (entry.getKey() != angle)
                return Either.right("The angles must be evenly spaced");
            // The source configuration is compared by identity, and an unloaded product (null
            // current value) also fails here.
            if (entry.getValue().getSourceConfig() != model || entry.getValue().getCurrentValue() == null)
                return Either.right("The angle stacks must be loaded from one survey");
            angle += step;
        }
        final LinearAxis angles = new LinearAxis(AngleUnit.DEGREE, first, byAngle.lastKey(), step);
        // The first product's type chooses the branch, and the casts that follow require every
        // product to be of that kind.
        if (!(products.get(0) instanceof Volume2DProduct)) {
            final Volume3D[] volumes = new Volume3D[products.size()];
            for (int i = 0; i < volumes.length; i++)
                volumes[i] = (Volume3D) products.get(i).getCurrentValue();
            Volume4D gathers = new Volume4D(volumes[0].getSurvey(), volumes[0].getInlineAxis(), volumes[0].getCrosslineAxis(),
                    volumes[0].getSampleAxis(), angles, volumes[0].getCurveProvider()) {
                @Override
                public Grid2D getTrace2(int inline, int crossline, int angleIndex) {
                    // The angle index is a position in the sorted products, which matches the axis
                    // because the spacing was checked.
                    return volumes[angleIndex].getTrace(inline, crossline);
                }
            };
            return Either.left(P.p(model, Either.left(gathers)));
        }
        Map lines = new HashMap();
        // The lines are taken from the first product, and each line's gathers are stored under the
        // line's name.
        for (Object o : ((Volume2DProduct) products.get(0)).getLines()) {
            Volume2DLine line = (Volume2DLine) o;
            // Each line gets its own lookup built from the rows, the angle axis and the line
            // geometry, so stack lines are fetched per trace request rather than up front.
            final F<Integer, Volume2DLine> lineAt = new LineFunction(this, rows, angles, line.getGeometry());
            lines.put(line.getGeometry().getName(), new Volume2DLineGathers(line.getGeometry(), line.getTraceAxis(),
                    line.getSampleAxis(), angles, line.getOffsets()) {
                @Override
                public Grid2D getGatherTrace(int trace, int angleIndex) {
                    Volume2DLine stack = lineAt.f(angleIndex);
                    // When no stack line is found for an angle, the trace is null.
                    return stack == null ? null : stack.getTrace(trace);
                }
            });
        }
        return Either.left(P.p(model, Either.right(lines)));
    }

    /** The product of the row at the angle. */
    static VolumeProduct findProductFor(GatherCollector collector, List rows, double angle) {
        // Linear scan that returns the first row whose index equals the angle exactly and whose
        // value is a VolumeProduct, so 15.0 matches index 15; it returns null when no row matches.
        for (Object row : rows) {
            VolumeProductEntry entry = (VolumeProductEntry) row;
            if (((Integer) entry.index.getValue()).doubleValue() == angle && entry.product.getValue() instanceof VolumeProduct)
                return (VolumeProduct) entry.product.getValue();
        }
        return null;
    }
}
