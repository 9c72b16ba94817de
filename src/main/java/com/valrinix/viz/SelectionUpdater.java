/*
 * Publishes the survey point under the view's current vertical position. It reads that position
 * back through the first cached plot, finds the plane point at that time, attaches a value in the
 * view's chosen unit, and pushes the result to the view's bounds holder with notification.
 */
package com.valrinix.viz;

import com.valrinix.experimental.KeyedSurveyMap;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.SystemUtils;

import java.awt.geom.Point2D;

class SelectionUpdater implements Runnable {
    final ViewportCache view;

    SelectionUpdater(ViewportCache view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // With no plots cached there is no transform to read from, so nothing is published.
            if (ViewportCache.getCache(view).isEmpty()) {
                return;
            }

            AxesPanel panel = (AxesPanel) ViewportCache.getCache(view).values()
                    .iterator().next();
            // Inverse-maps pixel (0, mode) through the first series and keeps only the vertical
            // component, which is used as the time in milliseconds.
            double[] xy =
                    panel.series[0].inverseTransformPoints(new double[]{
                            0, ViewportCache.getMode(view)});
            double x = xy[1];
            Point2D p = ViewportCache.getTransform(view).pointAt(MillisecondUnit.MILLISECOND, x);

            if (p != null) {
                PlanePoint point =
                        PlanePoint.of(p.getX(), p.getY());
                SeismicUnit units =
                        (SeismicUnit) ViewportCache.getScale(view).getValue();
                // Units that are neither milliseconds nor a distance unit leave the source null;
                // distance units first convert the time to depth through the transform's model.
                ValueSource source = null;

                if (units == MillisecondUnit.MILLISECOND) {
                    source = ValueSource.create(units, x);
                } else if (units instanceof DistanceUnit) {
                    source = ValueSource.create(units, ViewportCache.getTransform(view).model.toDepth(x));
                }

                KeyedSurveyMap se =
                        new KeyedSurveyMap(point,
                                                 null,
                                                 source);
                ViewportCache.getBounds(view).setValueNotify(se);
            }
        } catch (Exception e) {
            if (SystemUtils.assertionsChecked) {
                e.printStackTrace();
            }
        }
    }
}
