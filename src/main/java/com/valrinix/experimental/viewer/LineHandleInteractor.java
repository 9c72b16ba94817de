/*
 * Lets the user drag a line across a section view to change a layer's value along the reference's
 * y axis. The constructor hands the y-axis setting, model state, executor and a survey-derived
 * thunk to the base class. It also picks a cursor angled along the reference's x range at its
 * starting y. getLine spans the x axis from its minimum to its maximum at the current value, which
 * follows the drag anchor while selected. hitTest and applyValue convert between screen and model
 * points through the same GeoReference.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.util.ui.ImageUtils;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.Thunk;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Interactor allowing to move line props.
 */
public class LineHandleInteractor extends AbstractHandleInteractor {

    /**
     * Set only in the constructor, so the cursor angle reflects the view transform at that moment.
     */
    private Cursor cursor;
    private final GeoReference point;
    private final SeismicViewerModel model20;

    public LineHandleInteractor(ViewerSettings viewModel0, SeismicViewerModel model2, VolumeModel source) {

        super(viewModel0, model2.getAxisSetting(
                ((GeoReference) source.getSource()).yAxis),
                model2.modelState, 
                source.executor, 
                Thunk.extractValueOf(model2.currentSurvey,
                source));

        model20 = model2;
        point = (GeoReference) source.getSource();
        Point2D topStart = viewModel0.toScreenPoint(
                point.getXRange().getStart(),
                point.getYRange().getStart(),
                point);
        Point2D topEnd = viewModel0.toScreenPoint(
                point.getXRange().getEnd(),
                point.getYRange().getStart(),
                point);
        // The angle is atan2(dy, dx) of the top edge on screen; for example, dx 100 and dy 0 gives
        // 0, a horizontal cursor.
        cursor = ImageUtils.cursorForAngle(Math.atan2(topEnd.getY() - topStart.getY(), topEnd.getX() - topStart.getX()));
    }

    protected Line2D getLine() {
        float currentValue = getCurrentValue();
        // Both ends share the same y value, so the line runs along the x axis at the current
        // value.
        Point2D start = ((ViewerSettings) viewModel).toScreenPoint(getLowerBound(), currentValue, point);
        Point2D end = ((ViewerSettings) viewModel).toScreenPoint(getUpperBound(), currentValue, point);
        return new Line2D.Double(start.getX(), start.getY(), end.getX(), end.getY());
    }

    private float getUpperBound() {
        return model20.getAxisSetting(point.xAxis).getMaxValue();
    }

    private float getLowerBound() {
        return model20.getAxisSetting(point.xAxis).getMinValue();
    }

    private float getCurrentValue() {
        // While a drag is active, the value comes from the anchor's model y, so the line tracks
        // the pointer before applyValue commits it.
        if (selected) {
            Point2D modelPoint = ((ViewerSettings) viewModel).toModelPoint(anchor.x, anchor.y, point);
            return layer.toValue(modelPoint.getY());
        }
        return layer.currentValue();
    }

    protected boolean hitTest(Point targetPoint) {
        double xPosition = ((ViewerSettings) viewModel).toModelPoint(targetPoint.x, targetPoint.y, point).getX();
        // The x position is clamped to the axis range, so a pointer past an end is tested against
        // that end; with bounds 0 to 100, x 130 becomes 100.
        xPosition = Math.min(Math.max(xPosition, getLowerBound()), getUpperBound());
        return ((ViewerSettings) viewModel).toScreenPoint(
                xPosition,
                layer.currentValue(), point).distance(targetPoint) < 5;
    }

    protected void applyValue() {
        Point2D modelPoint = ((ViewerSettings) viewModel).toModelPoint(anchor.x, anchor.y, point);
        // Commits the value by the same anchor-to-model conversion that getCurrentValue uses
        // during the drag.
        layer.setValue(layer.toValue(modelPoint.getY()));
    }

    protected Cursor getCursor() {
        return cursor;
    }
}
