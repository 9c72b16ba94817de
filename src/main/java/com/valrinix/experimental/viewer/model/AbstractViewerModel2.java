/*
 * Shows a section along a polyline that is kept in an observable holder. The overlay path, the
 * primary range from zero to its total length, the extra curve and the position of a seismic
 * source along the line all come from the holder's current PolylineModel. The constructor
 * registers the holder as a source and hooks the change listener onto the current model. It then
 * listens to the holder so that the hook moves to each new model. Query methods read the holder
 * directly through getCurrentModel. The currentModel field only records which model carries
 * changeListener.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.ViewerFlags;
import com.valrinix.experimental.LengthUnit;
import com.valrinix.experimental.LocatedSample;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.Curve2D;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.IdentityFunction2;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.Range2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeListener;

public abstract class AbstractViewerModel2 extends BaseViewer implements ViewerMarker {
    public final ObservableValue modelHolder;
    public final Property visible = new Property(null,
            Boolean.valueOf(false));
    /**
     * The model that changeListener is attached to right now; it is kept only so that
     * refreshCurrent can detach from it later.
     */
    protected PolylineModel currentModel;
    private final ChangeListener refreshListener = new RefreshListener6(this);
    private final ChangeListener changeListener = new ModelChangeListener4(this);

    public PolylineModel getCurrentModel() {
        return (PolylineModel) this.modelHolder.getValue();
    }

    public PolylineModel getPolyline() {
        return getCurrentModel();
    }

    /**
     * Detaches from the old model before taking the new one, so a model that has been replaced
     * stops notifying this viewer; a null on either side is skipped.
     */
    private void refreshCurrent() {
        if (this.currentModel != null) {
            this.currentModel.state.removeChangeListener(this.changeListener);
        }
        this.currentModel = ((PolylineModel) this.modelHolder.getValue());
        if (this.currentModel != null) {
            this.currentModel.state.addChangeListener(this.changeListener);
        }
    }

    public AbstractViewerModel2(SeismicViewerModel paramSeismicViewerModel) {
        // Uses the viewer model's defaultModelHolder as the polyline holder.
        this(paramSeismicViewerModel, paramSeismicViewerModel.defaultModelHolder);
    }

    public AbstractViewerModel2(SeismicViewerModel paramSeismicViewerModel,
                                ObservableValue paramObservableValue) {
        super(paramSeismicViewerModel);
        this.modelHolder = paramObservableValue;
        addSource(this.modelHolder);
        // Hooks the initial value by hand, because the holder fires no change event for a value it
        // already holds.
        refreshCurrent();
        this.modelHolder.addChangeListenerFirst(this.refreshListener);
        // Visibility follows the viewer model's visibilityProperty rather than being set here.
        this.visible.bind(paramSeismicViewerModel.visibilityProperty);
    }

    /**
     * Also returned by getPrimaryDomain, so a subclass that overrides it changes the primary
     * domain too.
     */
    public LengthUnit defaultUnit() {
        return LengthUnit.METRE;
    }

    @Override
    public PolylinePath getOverlay() {
        return getCurrentModel() == null ? null : getCurrentModel().getPolyline();
    }

    /**
     * Builds the sub-path between two distances along the overlay: a point at the start distance,
     * a point at each length lengthsBetween returns, and a point at the end distance. If
     * lengthsBetween returns [250] for 100 and 400, the result has points at 100, 250 and 400. It
     * returns null when there is no overlay or when both distances are equal.
     */
    @Override
    public PolylinePath getOverlayAt(double paramDouble1,
                                     double paramDouble2) {
        boolean flag = ViewerFlags.enabled;
        PolylinePath overlay = getOverlay();
        if (overlay == null) {
            return null;
        }
        if (paramDouble1 == paramDouble2) {
            return null;
        }
        ArrayList points = new ArrayList();
        ((List) points).add(overlay.pointAt(paramDouble1));
        List lengthsCollection = overlay.lengthsBetween(paramDouble1, paramDouble2);
        Iterator lengths = lengthsCollection.iterator();
        while (lengths.hasNext()) {
            Double length = (Double) lengths.next();
            ((List) points).add(overlay.pointAt(length.doubleValue()));
            if (flag) {
                break;
            }
        }
        ((List) points).add(overlay.pointAt(paramDouble2));
        return new PolylinePath(points);
    }

    /**
     * With a polyline the range runs from 0 to its total length; without one it falls back to the
     * inherited range.
     */
    @Override
    public Range2 getPrimaryData() {
        Range2 localRange2 = null;
        PolylinePath localPolylinePath = getOverlay();
        if (localPolylinePath == null) {
            localRange2 = super.getPrimaryData();
        } else {
            localRange2 = new Range2(0.0D,
                    localPolylinePath.getTotalLength());
        }
        return localRange2;
    }

    @Override
    public Curve2D getExtraData() {
        PolylinePath localPolylinePath = getOverlay();
        if (localPolylinePath == null) {
            return null;
        }
        return localPolylinePath.getBuilder().getCurve();
    }

    /**
     * Returns NaN (0.0/0.0) when the source has no data or there is no polyline. Otherwise it
     * gives the X of what the path builder's distanceTo returns for the source's surface location.
     */
    @Override
    public double getX2(SeismicSource paramSeismicSource) {
        if (!paramSeismicSource.hasData()) {
            return (0.0D / 0.0D);
        }
        PolylinePath localPolylinePath = getOverlay();
        if (localPolylinePath == null) {
            return (0.0D / 0.0D);
        }
        PlanePoint localPlanePoint = paramSeismicSource.getStyle().getSurface();
        return localPolylinePath.getBuilder().distanceTo(localPlanePoint.toPoint2D()).getX();
    }

    /**
     * Only the first coordinate, the distance along the path, is used to place the sample; the
     * second is ignored.
     */
    @Override
    public Renderable2D locatePoint(double paramDouble1,
                                    double paramDouble2) {
        PolylinePath localPolylinePath = getOverlay();
        return localPolylinePath == null ? null
                : LocatedSample.createAt(localPolylinePath, paramDouble1);
    }

    /**
     * Fixed to metres, even when a subclass overrides defaultUnit.
     */
    @Override
    public Transformation getSidePanel() {
        return IdentityFunction2.ofDomain(LengthUnit.METRE);
    }

    /**
     * The tool wraps whatever model is current at call time, which may be null.
     */
    @Override
    public ModelBase getTool() {
        return new SegmentHolder(getCurrentModel());
    }

    /**
     * Accepts only a SegmentHolder whose segment is the current model by identity (==), so a tool
     * made before the holder changed is refused.
     */
    @Override
    public boolean isToolAllowed(ModelBase tool) {
        if (!(tool instanceof SegmentHolder)) {
            return false;
        }
        return getCurrentModel() == ((SegmentHolder) tool).segment;
    }

    @Override
    public CurveProvider getPrimaryDomain() {
        return defaultUnit();
    }

    /**
     * Lets other classes in the package run the private refresh for a given model.
     */
    static void refreshCurrent(AbstractViewerModel2 model) {
        model.refreshCurrent();
    }
}
