/*
 * Draws one rectangle at the layer model's current depth, spanning its primary and secondary
 * ranges, as a windowed layer over a scene viewer. The constructor takes the model and its view
 * state from the scene viewer's second model value. computeLines reads the ranges and depth from
 * that model, returns nothing when either range collapses, and maps the four corners through a
 * copy of the transform built from the axis spec. The label from getLabel is also attached to the
 * tile it produces.
 */
package com.valrinix.experimental.viewer;

import java.util.Collections;
import java.util.List;

import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;

public class BoundingBoxOverlay extends AbstractWindowedLayer
{
    public BoundingBoxOverlay(SceneViewer sceneViewer)
    {
        // The same model value is cast to both BaseViewer and ViewerLayerModel, so the object
        // stored there must be both or construction fails with a ClassCastException.
        super(sceneViewer, (BaseViewer) sceneViewer.getModel2().modelValue.getValue(),
              ((ViewerLayerModel) (sceneViewer.getModel2()).modelValue.getValue()).getViewState(),
              com.valrinix.util.ConstantProperty.unnamed(com.valrinix.experimental.ModelHolder.primary),
              com.valrinix.util.ConstantProperty.unnamed(com.valrinix.experimental.ModelHolder.secondary),
              sceneViewer.styleRef);
    }

    /** The viewer the box is drawn in. */
    public SceneViewer getSourceModel()
    {
        return getDataSource();
    }

    /** The model whose slice the box shows. */
    public BaseViewer getSourceKey()
    {
        return getModel();
    }

    @Override
    public String getLabel()
    {
        // The label is the display mode's string form, a colon, then the depth, so a change in
        // either also changes the label given to the tile in computeLines.
        return window.getDisplayMode() + ":" + ((ViewerLayerModel) model).getDepth();
    }

    @Override
    public ViewModelBase createViewModel(AxisRangeModel xAxisRangeModel, AxisRangeModel yAxisRangeModel)
    {
        // Both axis range arguments are ignored; the view model is whatever the window's view
        // binding currently holds, and it must be a ViewModelBase.
        return (ViewModelBase) window.viewBinding.getValue();
    }

    @Override
    protected List computeLines()
    {
        // Get primary, secondary ranges and depth, then create enclosing rectangle.
        final double x0 = ((ViewerLayerModel) model).getPrimaryRange().getMax();
        final double x1 = ((ViewerLayerModel) model).getPrimaryRange().getScaledMin();
        final double y0 = ((ViewerLayerModel) model).getSecondaryRange().getMax();
        final double y1 = ((ViewerLayerModel) model).getSecondaryRange().getScaledMin();
        // A rectangle of zero width or height gives an empty list rather than a degenerate tile;
        // the approximate comparison means nearly equal bounds count as collapsed too.
        if (com.valrinix.util.math.MathUtil.approxEqual(x0, x1) || com.valrinix.util.math.MathUtil.approxEqual(y0, y1))
            return Collections.emptyList();
        final double z = ((ViewerLayerModel) model).getDepth();
        // The tile is handed its own cloneTyped result rather than the instance used here to place
        // the corners.
        com.valrinix.experimental.interpolation.Matrix4Transform transform = getTransform().cloneTyped();
        // The corners run (x0,y0), (x0,y1), (x1,y1), (x1,y0), which traces the rectangle's edges
        // in order, all at depth z.
        return Collections.singletonList(new SurfaceTile(getLabel(), transform.transformCoords(x0, y0, z),
                                                         transform.transformCoords(x0, y1, z),
                                                         transform.transformCoords(x1, y1, z),
                                                         transform.transformCoords(x1, y0, z), transform.cloneTyped(),
                                                         this, null));
    }

    /**
     * Gets the transform built from the current axis specification.  This transform
     * is cloned each time this is called, permitting callers to mutate it.
     *
     * @return transform to get world-space coordinates
     */
    @Override
    public com.valrinix.experimental.interpolation.Matrix4Transform getTransform()
    {
        // The transform is rebuilt from the context's current axis spec on each call, so an axis
        // change shows up in the next computeLines with no cached state to reset.
        return com.valrinix.experimental.interpolation.Matrix4Transform.from((com.valrinix.experimental.interpolation.AxisSpec) context.axisSpec.getValue()).cloneTyped();
    }
}
