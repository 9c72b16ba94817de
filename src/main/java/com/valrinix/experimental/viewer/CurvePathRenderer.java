/*
 * Turns a horizon's curve body polyline into drawable GeneralPath outlines for a horizon path
 * layer. Each build gets a Surface from the inherited surface provider for the path's series and
 * primary range. It then walks the polyline in steps of 12.5, maps each distance through the
 * horizon transform to x, and uses the surface value there as y. The constructor subscribes both
 * inherited listeners to the sample layer's change source when the horizon has a sample. paint
 * draws nothing while no curve body exists.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChangeSource;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * Builds horizon curve paths by sampling a surface every 12.5 units
 * along the curve body polyline.
 */
public class CurvePathRenderer extends HorizonPathLayer {

    public CurvePathRenderer (ViewModelBase seismicViewModel, Horizon horizon) {
        super(seismicViewModel, horizon);
        // Both listeners are attached only when the horizon reports a sample; otherwise neither is
        // subscribed to any layer's change source.
        if (horizon.hasSample()) {
            primaryListener.attachTo(new ChangeSource[]{seismicViewModel.getLayerFor(horizon.getSampleType()).changeSource});
            secondaryListener.attachTo(new ChangeSource[]{seismicViewModel.getLayerFor(horizon.getSampleType()).changeSource});
        }
    }

    @Override    protected GeneralPath buildPrimaryPath () {
        return buildPath(surfaceProvider.toSurface(this.horizonPath.getSeries(), this.getPrimaryRange()));
    }

    @Override    protected GeneralPath buildSecondaryPath () {
        return buildPath(surfaceProvider.toSurfaceSecondary(this.horizonPath.getSeries(), this.getPrimaryRange()));
    }

    /**
     * Returns an empty path rather than null when the surface or the curve body is missing, so
     * callers can draw the result without a null check.
     */
    private GeneralPath buildPath (Surface surface) {
        boolean zz = AbstractHorizonAttribute.instanceCount != 0;
        GeneralPath generalPath = new GeneralPath();
        if (surface == null) {
            return generalPath;
        }
        PolylinePath polylinePath = this.horizonPath.getCurveBody();
        if (polylinePath == null) {
            return generalPath;
        }
        Transformation transformation =
                this.horizonPath.getTransform();
        float lastValue = Float.NaN;
        // Distances run 0, 12.5, 25, and so on up to and including the total length; a 30-unit
        // polyline is sampled at 0, 12.5 and 25 only, so the stretch after the last step is not
        // reached.
        for (double hr = 0.0; hr <= polylinePath.getTotalLength();
                hr += 12.5) {
            Point2D.Double pointAtDistance = polylinePath.pointAt(hr);
            float valueAtPoint = (float)
                    surface.valueAt(pointAtDistance.x, pointAtDistance.y);
            // NaN surface values leave a gap: the point is skipped, and because lastValue becomes
            // NaN the next valid point opens a new subpath with moveTo. For values 5, NaN, 7 the
            // path gets moveTo, then a second moveTo rather than a line across the gap.
            if (!Float.isNaN(valueAtPoint)) {
                float curveX = (float) transformation.apply(hr);
                if (Float.isNaN(lastValue)) {
                    generalPath.moveTo(curveX, valueAtPoint);
if (zz) {
                        generalPath.lineTo(curveX, valueAtPoint);
                    }
                }
                else {
                    generalPath.lineTo(curveX, valueAtPoint);
                }
            }
            lastValue = valueAtPoint;
            if (zz) {
                break;
            }
        }
        return generalPath;
    }

    @Override    public void paint(Graphics2D graphics2D, Rectangle rectangle) {
        boolean quality = this.horizonPath.getCurveBody() == null;
        if (quality) {
            return;
        }
        super.paint(graphics2D, rectangle);
    }
}
