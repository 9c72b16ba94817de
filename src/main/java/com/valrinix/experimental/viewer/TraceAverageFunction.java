package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.NamedLink;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.process.function.Function2;

import java.awt.geom.Point2D;

class TraceAverageFunction implements Function2 {
    Series grid;
    final Volume3D volume;
    final NamedLink attribute;
    final KrigingModel owner;
    private static String[] labels =
            {
                    xorString(xorChars("")),
                    xorString(xorChars("")),
                    xorString(xorChars(""))
            };

    TraceAverageFunction(KrigingModel krigingModel,
                         Volume3D volume3D,
                         NamedLink namedLink) {
        owner = krigingModel;
        volume = volume3D;
        attribute = namedLink;
        grid = volume3D.getSeries();
    }

    @Override
    public String toString() {
        return labels[2] + attribute.getName();
    }

    @Override
    public double evaluate(double[] coordinates) {
        int loopGuard = AbstractVolumeLayer.loopGuard;
        double x = coordinates[0];
        double y = coordinates[1];
        double lower = attribute.getLowerSurface().valueAt(x,
                y);
        double upper = attribute.getUpperSurface().valueAt(x,
                y);
        Point2D.Double point = owner.getGeometry().getTransformer().transform(x,
                y);
        if (lower < grid.getStart() || upper > grid.getEnd()) {
            KrigingModel.getLogger().warning(labels[1] + attribute.getName() + labels[0] + point);
            return Double.NaN;
        }
        int j = grid.indexOf(lower);
        int k = grid.indexOf(upper);
        Grid2D trace = volume.getTraceAt((float) point.x,
                (float) point.y);
        if (trace == null) {
            KrigingModel.getLogger().warning(labels[1] + attribute.getName() + labels[0] + point);
            return Double.NaN;
        }
        double values[] = trace.getRowDoubles(j,
                k - j + 1);
        double average = 0.0D;
        double elements[] = values;
        int length = elements.length;
        for (int index = 0; index < length; index++) {
            double value = elements[index];
            average += value;
            if (loopGuard != 0)
                break;
        }

        average /= values.length;
        if (Double.isInfinite(average) || Double.isNaN(average)) {
            KrigingModel.getLogger().warning(labels[1] + attribute.getName() + labels[0] + point);
            return Double.NaN;
        } else {
            return average;
        }
    }

    private static char[] xorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length ==  1) {
            cs[0] = (char) ((int) cs[0] ^ 3);
        }
        return cs;
    }

    private static String xorString(char[] cs) {
        int length = cs.length;
        for (int i = 0; i < length; i++) {
            cs[i] = (char) ((int) cs[i] ^ (i % 5 == 0 ? '3' : (i % 5 == 1 ? 'L' : (i % 5 == 2 ? 's' : (i % 5 == 3 ? 'V' : '\u0003')))));
        }
        return new String(cs).intern();
    }
}
